/*
 * Holds a fixed, in-memory tree of account groups that is built once when the class is initialized
 * and then only read. The first static block fills allGroups with localized names. The second
 * indexes that list into three places: maps by name and by id, an array of view objects slotted by
 * id minus one, and lists of child view objects keyed by parent id, with custom groups left out of
 * those lists. Lookups by id or name fall back to a fresh empty group instead of null, and
 * getChildVos hands out copies of the child lists. getSelectGroups flattens the levels below the
 * root into a pick list sorted by sort order.
 */
package com.ixterio.moneysdk.cache;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.ui.account.group.AccountGroupVo;
import com.ixterio.moneysdk.ui.account.group.SelectAccountGroupVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountGroupCache {

    /**
     * 账户组
     * ID         账户组组名     level  parentId
     * 1          根            0        0
     * 2          现金          1        1
     * 3          现金口袋      2        2
     * 4          金融          1        1
     * 5          借记卡        2        4
     * 6          存折          2        4
     * 7          理财产品       2        4
     * 8          虚拟          1        1
     * 9          网络账号       2        8
     * 10         现金券        2        8
     * 11         储值卡        2        8
     * 12         负债          1        1
     * 13         应付款        2        12
     * 14         信用卡        2        12
     * 15         债权          1        1
     * 16         应收款        2        15
     * <p>
     * 自定义账户组
     * 20         定期存款      2        4
     * 21         债务         2        12
     * 22         贷款         2        12
     * 23         投资         1        1
     * 24         基金         2        23
     * 25         股票         2        23
     * 26         外汇         2        23
     * 27         债券         2        23
     * 28         期货         2        23
     * 29         黄金         2        23
     * 30         其他投资      2        23
     * 31         保险        1        1
     * 32         社保        2        31
     * 33         车险        2        31
     * 34         人身保险     2        31
     * 35         投资保险     2        31
     * 36         货币保险     2        31
     * 37         其他保险     2        31
     */
    private static final List<AccountGroup> allGroups = new ArrayList<>();

    static {
        // Every name below comes from MoneySDK.sApplication.getString, so sApplication must
        // already be non-null when this class is first used; otherwise the static initializer
        // throws and the class cannot be loaded. Going by the table above, the third value matches
        // the parentId column and the fourth the level column; for example, id 5 has parent 4 and
        // level 2, and only the root has parent 0.
        allGroups.add(new AccountGroup(1L, "root", 0, 0, -1));
        allGroups.add(new AccountGroup(2, MoneySDK.sApplication.getString(R.string.account_group_xianjin), 1, 1, 0));
        allGroups.add(new AccountGroup(3, MoneySDK.sApplication.getString(R.string.account_group_xianjin_koudai), 2, 2, 0));
        allGroups.add(new AccountGroup(4, MoneySDK.sApplication.getString(R.string.account_group_jinrong), 1, 1, 0));
        allGroups.add(new AccountGroup(5, MoneySDK.sApplication.getString(R.string.account_group_debit_card), 4, 2, 0));
        allGroups.add(new AccountGroup(6, MoneySDK.sApplication.getString(R.string.account_group_cunzhe), 4, 2, 0));
        allGroups.add(new AccountGroup(7, MoneySDK.sApplication.getString(R.string.account_group_licai_chanpin), 4, 2, 0));
        allGroups.add(new AccountGroup(8, MoneySDK.sApplication.getString(R.string.account_group_xuni), 1, 1, 0));
        allGroups.add(new AccountGroup(9, MoneySDK.sApplication.getString(R.string.account_group_online_pay), 8, 2, 0));
        allGroups.add(new AccountGroup(10, MoneySDK.sApplication.getString(R.string.account_group_xianjinquan), 8, 2, 0));
        allGroups.add(new AccountGroup(11, MoneySDK.sApplication.getString(R.string.account_group_chuzhika), 8, 2, 0));
        allGroups.add(new AccountGroup(12, MoneySDK.sApplication.getString(R.string.account_group_fuzhai), 1, 1, 1));
        allGroups.add(new AccountGroup(13, MoneySDK.sApplication.getString(R.string.account_group_yingfu), 12, 2, 1));
        allGroups.add(new AccountGroup(14, MoneySDK.sApplication.getString(R.string.account_group_xinyongka), 12, 2, 1));
        allGroups.add(new AccountGroup(15, MoneySDK.sApplication.getString(R.string.account_group_zhaiquan), 1, 1, 2));
        allGroups.add(new AccountGroup(16, MoneySDK.sApplication.getString(R.string.account_group_yingshou), 15, 2, 2));

        // 自定义账户组
        allGroups.add(new AccountGroup(20, MoneySDK.sApplication.getString(R.string.account_group_dingqi_cunkuan), 4, 2, 0));
        allGroups.add(new AccountGroup(21, MoneySDK.sApplication.getString(R.string.account_group_zhaiwu), 12, 2, 1));
        allGroups.add(new AccountGroup(22, MoneySDK.sApplication.getString(R.string.account_group_daikuan), 12, 2, 1));

        // Groups 23 and 31 hang directly from the root, but because their ids fall in 20 to 37
        // they only join the root's child list if AccountGroup.TYPES contains them; each of their
        // children is tested the same way on its own.
        allGroups.add(new AccountGroup(23, MoneySDK.sApplication.getString(R.string.account_group_touzi), 1, 1, 0));
        allGroups.add(new AccountGroup(24, MoneySDK.sApplication.getString(R.string.account_group_jijin), 23, 2, 0));
        allGroups.add(new AccountGroup(25, MoneySDK.sApplication.getString(R.string.account_group_gupiao), 23, 2, 0));
        allGroups.add(new AccountGroup(26, MoneySDK.sApplication.getString(R.string.account_group_waihui), 23, 2, 0));
        allGroups.add(new AccountGroup(27, MoneySDK.sApplication.getString(R.string.account_group_bond), 23, 2, 0));
        allGroups.add(new AccountGroup(28, MoneySDK.sApplication.getString(R.string.account_group_qihuo), 23, 2, 0));
        allGroups.add(new AccountGroup(29, MoneySDK.sApplication.getString(R.string.account_group_huangjin), 23, 2, 0));
        allGroups.add(new AccountGroup(30, MoneySDK.sApplication.getString(R.string.account_group_qita_touzi), 23, 2, 0));

        allGroups.add(new AccountGroup(31, MoneySDK.sApplication.getString(R.string.account_group_baoxian), 1, 1, 0));
        allGroups.add(new AccountGroup(32, MoneySDK.sApplication.getString(R.string.account_group_shehui_baoxian), 31, 2, 0));
        allGroups.add(new AccountGroup(33, MoneySDK.sApplication.getString(R.string.account_group_car_baoxian), 31, 2, 0));
        allGroups.add(new AccountGroup(34, MoneySDK.sApplication.getString(R.string.account_group_body_baoxian), 31, 2, 0));
        allGroups.add(new AccountGroup(35, MoneySDK.sApplication.getString(R.string.account_group_invest_baoxian), 31, 2, 0));
        allGroups.add(new AccountGroup(36, MoneySDK.sApplication.getString(R.string.account_group_money_baoxian), 31, 2, 0));
        allGroups.add(new AccountGroup(37, MoneySDK.sApplication.getString(R.string.account_group_other_baoxian), 31, 2, 0));
    }

    /**
     * Builds a new placeholder on every call, with id 0 and type -1; no cached group has id 0.
     * getGroupById and getGroupByName return it on a miss, so callers always get a non-null group
     * and can change it without affecting the cache.
     */
    public static AccountGroup newEmptyGroup() {
        AccountGroup group = new AccountGroup();
        group.setId(0L);
        group.setType(-1);
        group.setName(MoneySDK.sApplication.getString(R.string.account_group_null));
        return group;
    }

    /**
     * Keyed by the localized text resolved at class initialization. If two groups resolved to the
     * same name, the later one in allGroups would replace the earlier here, while both would stay
     * reachable by id.
     */
    private static final Map<String, AccountGroup> groupsByName = new HashMap<>();
    private static final Map<Long, AccountGroup> groupsById = new HashMap<>();
    private static final Map<Long, List<AccountGroupVo>> childVosByParentId = new HashMap<>();
    /**
     * Length 38 gives slots 0 to 37, enough for ids 1 to 38. A group id above 38 would throw
     * ArrayIndexOutOfBoundsException during class initialization.
     */
    private static final AccountGroupVo[] groupVosByIndex = new AccountGroupVo[38];

    static {
        // This block must stay below the map and array fields. Static initializers run in source
        // order, so those fields would still be null if it came first. Slot id - 1 gets the group
        // with that id; slots for ids 17 to 19 and slot 37 stay null.
        int count = allGroups.size();
        for (int i = 0; i < count; i++) {
            AccountGroup group = allGroups.get(i);
            if (group == null) {
                continue;
            }

            groupsByName.put(group.getName(), group);
            groupsById.put(group.getId(), group);

            // The cast applies before the subtraction; for example, id 20 gives slot 19.
            int index = (int) group.getId() - 1;
            groupVosByIndex[index] = toVo(group);

            long parentId = group.getParentId();
            // The parentId > 0 test keeps the root, whose parent is 0, out of every child list.
            // Custom groups still go into both maps and the array above; they are left out only of
            // child lists.
            if ((parentId > 0) && !isCustomGroup(group.getId())) {
                List<AccountGroupVo> children = childVosByParentId.get(parentId);
                if (children == null) {
                    children = new ArrayList<AccountGroupVo>();
                    childVosByParentId.put(parentId, children);
                }
                // The child list holds the same view object as the array slot, so each group has
                // one shared view instance.
                children.add(groupVosByIndex[index]);
            }
        }
    }

    /**
     * A hit returns the cached instance, so all callers asking for the same id share one object;
     * an unknown id such as 0 or 18 yields a new empty group.
     */
    public static AccountGroup getGroupById(long groupId) {
        AccountGroup group = groupsById.get(groupId);
        return group != null ? group : newEmptyGroup();
    }

    /**
     * Matches only the exact resolved text, so the root is found by the key "root"; any other
     * string, including null, gives a new empty group.
     */
    public static AccountGroup getGroupByName(String groupName) {
        AccountGroup group = groupsByName.get(groupName);
        return group != null ? group : newEmptyGroup();
    }

    public static AccountGroupVo toVo(AccountGroup group) {
        return AccountGroupVo.fromAccountGroup(group);
    }

    /**
     * Accepts ids 2 to 38: for id 7, tmpGroupId is 6, and slot 6 holds group 7's view object. Ids
     * of 1 or less fail the first test and ids above 38 the second, both returning null. Ids in
     * the gaps, such as 18, and id 38 reach an empty slot and also return null.
     */
    public static AccountGroupVo getGroupVo(long groupId) {
        long tmpGroupId = groupId - 1;
        if (tmpGroupId > 0 && tmpGroupId < groupVosByIndex.length) {
            return groupVosByIndex[(int) groupId - 1];
        }
        return null;
    }

    /**
     * Walks the root's child list in allGroups order. Group 4 contributes itself plus group 7,
     * group 8 contributes only itself, and every other child is replaced by its own children, so a
     * child without children adds nothing. Each call builds a new list.
     */
    public static List<SelectAccountGroupVo> getSelectGroups() {
        List<SelectAccountGroupVo> selectGroups = new ArrayList<>();

        List<AccountGroupVo> secondGroups = getChildVos(1L);
        for (AccountGroupVo secondGroup : secondGroups) {
            if (secondGroup.getGroupId() == 4) {// 金融 展开理财产品
                selectGroups.add(new SelectAccountGroupVo(secondGroup));
                // Group 7 is taken straight from the array rather than from group 4's child list,
                // so group 4's other children are not offered.
                selectGroups.add(new SelectAccountGroupVo(getGroupVo(7L)));//理财产品
            } else if (secondGroup.getGroupId() == 8) {// 虚拟 不显示子账户
                selectGroups.add(new SelectAccountGroupVo(secondGroup));
            } else {//其他账户展开子类型
                List<AccountGroupVo> thirdGroups = getChildVos(secondGroup.getGroupId());
                for (AccountGroupVo thirdVo : thirdGroups) {
                    selectGroups.add(new SelectAccountGroupVo(thirdVo));
                }
            }
        }

        // Compares with explicit tests instead of subtracting, so large sort orders cannot
        // overflow. Collections.sort is stable, so entries with equal sort order keep the order in
        // which they were added.
        Collections.sort(selectGroups, new Comparator<SelectAccountGroupVo>() {
            @Override
            public int compare(SelectAccountGroupVo lhsVo, SelectAccountGroupVo rhsVo) {
                if (lhsVo.getSortOrder() < rhsVo.getSortOrder()) {
                    return -1;
                } else if (lhsVo.getSortOrder() > rhsVo.getSortOrder()) {
                    return 1;
                }
                return 0;
            }
        });

        return selectGroups;
    }

    /**
     * Returns a new ArrayList on every call, empty for an unknown or childless id, so callers can
     * add or remove entries without changing the cached list; the view objects inside are still
     * shared.
     */
    public static List<AccountGroupVo> getChildVos(long groupId) {
        List<AccountGroupVo> children = childVosByParentId.get(groupId);
        return children != null ? new ArrayList<AccountGroupVo>(children) : new ArrayList<AccountGroupVo>();
    }

    /**
     * True only for ids 20 to 37 that are missing from AccountGroup.TYPES. An
     * id outside that range is never custom.
     */
    private static boolean isCustomGroup(long groupId) {
        if (groupId >= 20 && groupId <= 37) {
            // 20-37
            for (int i=0; i<AccountGroup.TYPES.length; i++) {
                // Any match returns at once; for example, if TYPES held 20, group 20 would not
                // count as custom and would join group 4's child list.
                if (AccountGroup.TYPES[i] == groupId) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
}
