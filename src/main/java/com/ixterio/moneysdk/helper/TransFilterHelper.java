/*
 * Turns lists of Transaction records into report data: account balances under a fixed list of
 * account groups, a two-level category tree, and BudgetItem lists grouped by category, month, day,
 * date key or account. The grouping methods first bucket transactions by a string key, and most of
 * them skip records that isHidden rejects for the selected account, where 0 means all accounts.
 * They then total each bucket into income and expense, either inline or through splitTotals,
 * taking getRate for synced records and getTradeMoney otherwise. Buckets and items are returned
 * together in a ReportData, and the category and account groupings sort their items with the
 * comparator classes at the end.
 */
package com.ixterio.moneysdk.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.util.IdentifierUtil;
import com.ixterio.moneysdk.vo.AccountItem;
import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.vo.BudgetItem;
import com.ixterio.moneysdk.vo.ReportData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TransFilterHelper {

    /**
     * Signs an amount from the depth of the account's group and the transaction type. Depths 0 and
     * 2 negate types 0 and 3, depth 1 negates types 1 and 2, and any other depth contributes 0.
     * For example, depth 1 with type 2 and amount 40 gives -40, while depth 1 with type 0 gives
     * +40.
     */
    private static double applySign(int depth, int transType, double amount) {
        switch (depth) {
            case 0:
                if (transType == 0 || transType == 3) {
                    return -amount;
                }
                return amount;
            case 1:
                if (transType == 1 || transType == 2) {
                    return -amount;
                }
                return amount;
            case 2:
                if (transType == 0 || transType == 3) {
                    return -amount;
                }
                return amount;
            default:
                return 0;
        }
    }

    public static List<AccountItem> buildAccountSummary(MoneyDatabase db, List<Transaction> trans) {
        // 按固定顺序排列账户组
        List<AccountGroup> groups = new ArrayList<AccountGroup>(8);
        AccountGroup commonCard = AccountGroupCache.getGroupById(2l);
        groups.add(commonCard);
        AccountGroup lendGroup = AccountGroupCache.getGroupById(14l);
        groups.add(lendGroup);
        AccountGroup credit = AccountGroupCache.getGroupById(4l);
        groups.add(credit);
        AccountGroup investGroup = AccountGroupCache.getGroupById(8);
        groups.add(investGroup);
        AccountGroup jdGroup = AccountGroupCache.getGroupById(12);
        groups.add(jdGroup);
        AccountGroup fundGroup = AccountGroupCache.getGroupById(15);
        groups.add(fundGroup);
        AccountGroup receivable = AccountGroupCache.getGroupById(23);
        groups.add(receivable);
        AccountGroup property = AccountGroupCache.getGroupById(31);
        groups.add(property);
        List<AccountItem> retn = new ArrayList<AccountItem>();
        if (trans.size() > 0) {
            // Keyed by the parent id of each account's group, so an account is collected under the
            // listed group whose id equals that parent id.
            Map<Long, List<Account>> groupAccounts = new HashMap<Long, List<Account>>();
            for (Transaction tran : trans) {
                final int type = tran.getType();
                Account account = null;
                // Types accepted by isTransferType use the seller account and types 0 and 3 use
                // the buyer account; a transaction without that account is skipped.
                if (isTransferType(type)) {
                    account = tran.getSellerAccount();
                } else {
                    account = tran.getBuyerAccount();
                }
                if (account != null) {
                    double sum = applySign(account.getAccountGroup().getDepth(), type, tran.getTradeMoney());
                    long parentId = account.getAccountGroup().getParentId();
                    // Group 14 is keyed by its own id instead of its parent, so the loop below
                    // finds its accounts when it looks up id 14.
                    if (account.getAccountGroup().getId() == 14) {
                        parentId = account.getAccountGroup().getId();
                    }
                    List<Account> _accounts = groupAccounts.get(parentId);
                    if (_accounts == null) {
                        List<Account> accounts = new ArrayList<Account>();
                        // The Account instance taken from the transaction is reused. Its stored
                        // balance is overwritten with this first signed amount, and later sums for
                        // the same account are added onto it.
                        account.setBalance(sum);
                        accounts.add(account);
                        groupAccounts.put(parentId, accounts);
                    } else {
                        // indexOf depends on Account.equals, so two transactions merge into one
                        // row only when their accounts compare equal. The total builds up on the
                        // instance that was added first.
                        int index = _accounts.indexOf(account);
                        if (index == -1) {
                            account.setBalance(sum);
                            _accounts.add(account);
                        } else {
                            Account _account = _accounts.get(index);
                            _account.setBalance(_account.getBalance() + sum);
                        }
                    }
                }
            }
            // Each group that has accounts adds its header item first and then one item per
            // account, so the flat list reads as a header followed by its rows. Groups with no
            // accounts are left out.
            for (AccountGroup group : groups) {
                List<Account> accounts = groupAccounts.get(group.getId());
                if (accounts != null && accounts.size() > 0) {
                    double totalSum = 0.0d;
                    AccountItem item = new AccountItem(group);
                    retn.add(item);
                    for (Account account : accounts) {
                        // Example: if db.getRate returns 6.5, a foreign balance of 10 adds 65 to
                        // the group total, while the account row still shows 10.
                        if (TextUtils.equals(IdentifierUtil.getCurrencyCode(), account.getCurrencyType())) {
                            totalSum += account.getBalance();
                        } else {
                            //本币币种时，直接使用余额，非本币币种，转换为本币币种价格
                            totalSum += account.getBalance() * db.getRate(account.getCurrencyType());
                        }
                        AccountItem _item = new AccountItem(account);
                        _item.setAmount(account.getBalance());
                        retn.add(_item);
                    }
                    // Set after the loop because the header item was already added to retn before
                    // its total was known.
                    item.setAmount(totalSum);
                }
            }
        }
        return retn;
    }

    /**
     * Totals per category become leaf nodes, which are grouped under the category from
     * db.getCategories(type) whose id equals their parent id. Returns an empty list when either
     * list is empty.
     */
    public static List<AccountTreeNode> buildCategorySummary(MoneyDatabase db, List<Transaction> trans, int type) {
        List<AccountTreeNode> retn = new ArrayList<AccountTreeNode>();
        List<Category> categories = db.getCategories(type);
        if (trans.size() > 0 && categories.size() > 0) {
            Map<Category, Double> accountSumMap = new HashMap<Category, Double>();
            for (Transaction tran : trans) {
                Category category = tran.getCategory();
                if (category != null) {
                    int ttype = tran.getType();
                    // Only types 0 and 1 count, and only when the transaction's type matches its
                    // category's type.
                    if ((ttype == 0 && category.getType() == 0)
                            || (ttype == 1 && category.getType() == 1)) {
                        double sum = 0.0d;
                        if (tran.isSynced()) {
                            sum = tran.getRate();
                        } else {
                            sum = tran.getTradeMoney();
                        }

                        Double amount = accountSumMap.get(category);
                        // Category is a HashMap key, so records whose categories compare equal
                        // through equals and hashCode share one total.
                        accountSumMap.put(category, amount == null ? sum : amount + sum);
                    }
                }
            }
            List<AccountTreeNode> tnodes = new ArrayList<AccountTreeNode>();
            for (Map.Entry<Category, Double> entry : accountSumMap.entrySet()) {
                AccountTreeNode node = new AccountTreeNode(entry.getKey());
                node.setAmount(entry.getValue());
                // Leaves are created unselected; the parent nodes built below are marked selected.
                node.setSelected(false);
                tnodes.add(node);
            }
            if (tnodes.size() > 0) {//按父节点分组并组装为树
                Map<Long, List<AccountTreeNode>> group = new HashMap<Long, List<AccountTreeNode>>();
                for (AccountTreeNode node : tnodes) {
                    List<AccountTreeNode> list = group.get(node.getAccount().getParentId());
                    if (list == null) {
                        List<AccountTreeNode> ns = new ArrayList<AccountTreeNode>();
                        ns.add(node);
                        group.put(node.getAccount().getParentId(), ns);
                    } else {
                        list.add(node);
                    }
                }
                // Parents follow the order of categories, and leaves whose parent id matches no
                // category are dropped. Example: leaves of 30 and 20 under parent id 5 produce a
                // node for category 5 with amount 50.
                for (Category category : categories) {
                    List<AccountTreeNode> allNodes = group.get(category.getId());
                    if (allNodes != null && allNodes.size() > 0) {
                        AccountTreeNode treeNode = new AccountTreeNode(category);
                        treeNode.setSelected(true);
                        treeNode.setChildren(allNodes);
                        double sum = 0.0d;
                        for (AccountTreeNode node : allNodes) {
                            sum += node.getAmount();
                        }
                        treeNode.setAmount(sum);
                        retn.add(treeNode);
                    }
                }
            }
        }
        return retn;
    }

    //是否转账类型
    private static boolean isTransferType(int type) {
        // Returns true for every type other than 0 and 3.
        return type != 0 && type != 3;
    }

    //根据账户选择，在计算合计的时候，是否应该将此条记录隐藏
    private static boolean isHidden(Transaction trans, long accountId) {
        // With all accounts selected, only type 2 is hidden. With one account selected, a type 2
        // is hidden unless its seller account is that account, and a type 3 is hidden unless its
        // buyer account is. Other types are never hidden.
        if (isAllAccounts(accountId)) {
            if (trans.getType() == 2) {
                return true;
            }
        } else {
            if (trans.getType() == 2 && trans.getSellerAccount().getId() != accountId) {
                return true;
            }
            if (trans.getType() == 3 && trans.getBuyerAccount().getId() != accountId) {
                return true;
            }
        }
        return false;
    }


    public static ReportData groupByCategory(List<Transaction> transactions) {
        return groupByCategory(transactions, 0l);
    }

    /**
     * 按分类进行分组
     */
    public static ReportData groupByCategory(List<Transaction> transactions, long accountId) {
        ReportData data = new ReportData();
        final List<BudgetItem> items = new ArrayList<BudgetItem>();
        Map<String, List<Transaction>> groupedTrans = new HashMap<String, List<Transaction>>();
        if (transactions.size() > 0) {
            for (int i = 0, len = transactions.size(); i < len; i++) {
                Transaction trans = transactions.get(i);
                if (isHidden(trans, accountId)) {
                    continue;
                }
                // Records are bucketed by category name; a null or empty name collects under the
                // empty-string key.
                String category = trans.getCategory().getName();
                if (TextUtils.isEmpty(category)) {
                    category = "";
                }
                if (groupedTrans.containsKey(category)) {
                    groupedTrans.get(category).add(trans);
                } else {
                    List<Transaction> ts = new ArrayList<Transaction>();
                    ts.add(trans);
                    groupedTrans.put(category, ts);
                }
            }
            if (groupedTrans.size() > 0) {
                // HashMap keys come out in no set order, so the final item order comes only from
                // the sort below.
                for (String category : groupedTrans.keySet()) {
                    List<Transaction> ts = groupedTrans.get(category);
                    double income = 0.0d;
                    double expense = 0.0d;
                    // Starts true, turns false on a type 1 and back to true on a type 0. It
                    // therefore ends up matching the last type-0 or type-1 record in the bucket,
                    // and stays true if the bucket has neither.
                    boolean isOverBudget = true;
                    for (int i = 0; i < ts.size(); i++) {
                        Transaction trans = ts.get(i);
                        if (trans.getType() == 1) {
                            if (isOverBudget) {
                                isOverBudget = !isOverBudget;
                            }
                            income += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                        } else if (trans.getType() == 0) {
                            if (!isOverBudget) {
                                isOverBudget = !isOverBudget;
                            }
                            expense += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                        }
                    }
                    // Here remaining is the bucket's own larger absolute total, not a maximum
                    // across buckets. Example: income 80 and expense -120 give 120.
                    double remaining = 0.0d;
                    if (Math.abs(income) > remaining) {
                        remaining = Math.abs(income);
                    }
                    if (Math.abs(expense) > remaining) {
                        remaining = Math.abs(expense);
                    }
                    BudgetItem bd = new BudgetItem(category);
                    bd.setCategory(category);
                    // Income is stored as spent and expense as budget; the comparators read the
                    // values back under those names.
                    bd.setSpent(income);
                    bd.setBudget(expense);
                    bd.setOverBudget(isOverBudget);
                    // Items are marked archived whenever a single account is selected.
                    bd.setArchived(!isAllAccounts(accountId));
                    bd.setRemaining(remaining);
                    items.add(bd);
                }
                Collections.sort(items, new CategorySuperTransGroupComparator());
            }
        }
        data.setGroupedTransactions(groupedTrans);
        data.setItems(items);
        return data;
    }

    //判断是否选中全部账户
    private static boolean isAllAccounts(long accountId) {
        return accountId == 0l;
    }

    public static ReportData groupByMonth(List<Transaction> trans) {
        return groupByMonth(trans, 0l);
    }

    /**
     * 按月分组
     */
    public static ReportData groupByMonth(List<Transaction> trans, long accountId) {
        ReportData retn = new ReportData();
        final List<BudgetItem> list = new ArrayList<BudgetItem>();
        // LinkedHashMap keeps buckets in first-seen order, so item order follows the input list.
        LinkedHashMap<String, List<Transaction>> ret = new LinkedHashMap<String, List<Transaction>>();
        if (trans.size() > 0) {
            for (int i = 0, N = trans.size(); i < N; i++) {
                Transaction tran = trans.get(i);
                if (isHidden(tran, accountId)) {
                    continue;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(tran.getTradeTime());
                // Month is Calendar.MONTH plus one and is not padded, so March becomes 3. The key
                // is split back on '-' below.
                String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                if (ret.containsKey(date)) {
                    ret.get(date).add(tran);
                } else {
                    List<Transaction> temp = new ArrayList<Transaction>();
                    temp.add(tran);
                    ret.put(date, temp);
                }
            }
            if (ret.size() > 0) {
                // Running maximum of absolute income and expense across all months.
                double remaining = 0;
                for (String date : ret.keySet()) {
                    final List<Transaction> t = ret.get(date);
                    Pair<Double, Double> result = splitTotals(t, accountId);
                    double expense = result.first;
                    double income = result.second;
                    if (Math.abs(income) > remaining) {
                        remaining = Math.abs(income);
                    }
                    if (Math.abs(expense) > remaining) {
                        remaining = Math.abs(expense);
                    }
                    String year = date.split("-")[0];
                    String month = date.split("-")[1];
                    BudgetItem item = new BudgetItem(date);
                    // Category holds the month number and note holds the year.
                    item.setCategory(Integer.parseInt(month) + "");
                    item.setNote(Integer.parseInt(year) + "");
                    item.setSpent(income);
                    item.setBudget(expense);
                    // Each item first gets the maximum so far. The loop after the buckets
                    // overwrites every item with the final maximum, so all items share one scale.
                    // Example: month totals of 50 and then 200 leave the first item at 50 until
                    // that loop sets it to 200.
                    item.setRemaining(remaining);
                    item.setArchived(!isAllAccounts(accountId));
                    list.add(item);
                }
                for (int i = 0, N = list.size(); i < N; i++) {
                    list.get(i).setRemaining(remaining);
                }
            }
        }
        retn.setGroupedTransactions(ret);
        retn.setItems(list);
        return retn;
    }

    public static ReportData groupByDateKey(List<Transaction> trans) {
        return groupByDateKey(trans, 0l);
    }

    /**
     * 按时间键进行分组
     */
    public static ReportData groupByDateKey(List<Transaction> trans, long accountId) {
        ReportData retn = new ReportData();
        final List<BudgetItem> list = new ArrayList<BudgetItem>();
        LinkedHashMap<String, List<Transaction>> ret = new LinkedHashMap<String, List<Transaction>>();
        final int N = trans.size();
        if (N > 0) {
            for (int i = 0; i < N; i++) {
                Transaction tran = trans.get(i);
                if (isHidden(tran, accountId)) {
                    continue;
                }
                // Keys are the string form of DateFormatUtil.getDateKey for the trade time, so
                // records with the same key share a bucket.
                String date = DateFormatUtil.getDateKey(tran.getTradeTime()) + "";
                if (ret.containsKey(date)) {
                    ret.get(date).add(tran);
                } else {
                    List<Transaction> temp = new ArrayList<Transaction>();
                    temp.add(tran);
                    ret.put(date, temp);
                }
            }
            if (ret.size() > 0) {
                double remaining = 0;
                for (String date : ret.keySet()) {
                    final List<Transaction> t = ret.get(date);
                    Pair<Double, Double> result = splitTotals(t, accountId);
                    double expense = result.first;
                    double income = result.second;
                    if (Math.abs(income) > remaining) {
                        remaining = Math.abs(income);
                    }
                    if (Math.abs(expense) > remaining) {
                        remaining = Math.abs(expense);
                    }
                    BudgetItem item = new BudgetItem(date);
                    item.setCategory(date + "");
                    item.setSpent(income);
                    item.setBudget(expense);
                    item.setRemaining(remaining);
                    item.setArchived(!isAllAccounts(accountId));
                    list.add(item);
                }
                // Rescales every item to the final maximum, as in groupByMonth.
                for (int i = 0, N1 = list.size(); i < N1; i++) {
                    list.get(i).setRemaining(remaining);
                }
            }
        }
        retn.setGroupedTransactions(ret);
        retn.setItems(list);
        return retn;
    }


    public static ReportData groupByAccount(List<Transaction> transactions) {
        return groupByAccount(transactions, 0l);
    }

    /**
     * 按账户进行分组
     */
    public static ReportData groupByAccount(List<Transaction> transactions, long accountId) {
        ReportData data = new ReportData();
        final List<BudgetItem> items = new ArrayList<BudgetItem>();
        Map<String, List<Transaction>> groupedTrans = new HashMap<String, List<Transaction>>();
        if (transactions.size() > 0) {
            for (int i = 0, len = transactions.size(); i < len; i++) {
                Transaction trans = transactions.get(i);
                // The key is an account name: the seller account for types that isTransferType
                // accepts and the buyer account otherwise. Two accounts with the same name
                // therefore share a bucket.
                String category = "";
                //如果是转账，取卖家账户，否则取买家账户
                if (isTransferType(trans.getType())) {
                    category = trans.getSellerAccount().getName();
                } else {
                    category = trans.getBuyerAccount().getName();
                }
                if (groupedTrans.containsKey(category)) {
                    groupedTrans.get(category).add(trans);
                } else {
                    List<Transaction> ts = new ArrayList<Transaction>();
                    ts.add(trans);
                    groupedTrans.put(category, ts);
                }
            }
            if (groupedTrans.size() > 0) {
                double max = 0.0d;
                for (String category : groupedTrans.keySet()) {
                    List<Transaction> ts = groupedTrans.get(category);
                    double income = 0.0d;
                    double expense = 0.0d;
                    for (int i = 0; i < ts.size(); i++) {
                        Transaction trans = ts.get(i);
                        // Types 1, 2, 8 and 10 add to income and types 0, 3 and 9 add to expense,
                        // the same as the single-account rules in splitTotals; other types add
                        // nothing.
                        if (trans.getType() == 1
                                || trans.getType() == 2
                                || trans.getType() == 8
                                || trans.getType() == 10) {
                            income += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                        } else if (trans.getType() == 0
                                || trans.getType() == 3
                                || trans.getType() == 9) {
                            expense += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                        }
                    }
                    if (Math.abs(income) > max) {
                        max = Math.abs(income);
                    }
                    if (Math.abs(expense) > max) {
                        max = Math.abs(expense);
                    }
                    BudgetItem bd = new BudgetItem(category);
                    bd.setCategory(category);
                    bd.setSpent(income);
                    bd.setBudget(expense);
                    bd.setRemaining(max);
                    // Marked archived whatever accountId is.
                    bd.setArchived(true);
                    items.add(bd);
                }
                // Each item above got the maximum so far; this pass gives every item the final
                // maximum.
                for (int i = 0, N = items.size(); i < N; i++) {
                    items.get(i).setRemaining(max);
                }
                // Sorts by spent minus budget; see SuperTransGroupComparator.
                Collections.sort(items, new SuperTransGroupComparator());
            }
        }
        data.setGroupedTransactions(groupedTrans);
        data.setItems(items);
        return data;
    }

    public static ReportData groupByDay(List<Transaction> trans) {
        return groupByDay(trans, 0l);
    }

    /**
     * 按天进行分组
     */
    public static ReportData groupByDay(List<Transaction> trans, long accountId) {
        ReportData retn = new ReportData();
        final List<BudgetItem> list = new ArrayList<BudgetItem>();
        LinkedHashMap<String, List<Transaction>> ret = new LinkedHashMap<String, List<Transaction>>();
        if (trans.size() > 0) {
            for (int i = 0, N = trans.size(); i < N; i++) {
                Transaction tran = trans.get(i);
                if (isHidden(tran, accountId)) {
                    continue;
                }
                // Keys have the form year-month-day with no zero padding; the loop below splits
                // them into three parts on '-'.
                String date = formatDate(tran.getTradeTime());
                if (ret.containsKey(date)) {
                    ret.get(date).add(tran);
                } else {
                    List<Transaction> temp = new ArrayList<Transaction>();
                    temp.add(tran);
                    ret.put(date, temp);
                }
            }
            if (ret.size() > 0) {
                double remaining = 0;
                for (String date : ret.keySet()) {
                    final List<Transaction> t = ret.get(date);
                    Pair<Double, Double> result = splitTotals(t, accountId);
                    double expense = result.first;
                    double income = result.second;
                    if (Math.abs(income) > remaining) {
                        remaining = Math.abs(income);
                    }
                    if (Math.abs(expense) > remaining) {
                        remaining = Math.abs(expense);
                    }
                    String year = date.split("-")[0];
                    String month = date.split("-")[1];
                    String day = date.split("-")[2];
                    // A month below 10 gets a leading zero, so 3 becomes 03, and is then joined
                    // with the year. The day stays unpadded.
                    String monthd = (Integer.parseInt(month) < 10 ? ("0" + Integer.parseInt(month)) : Integer.parseInt(month)) + "/" + year;
                    BudgetItem item = new BudgetItem(date);
                    item.setCategory(day + "");
                    item.setNote(monthd);
                    item.setSpent(income);
                    item.setBudget(expense);
                    item.setRemaining(remaining);
                    item.setArchived(!isAllAccounts(accountId));
                    list.add(item);
                }
                for (int i = 0, N = list.size(); i < N; i++) {
                    list.get(i).setRemaining(remaining);
                }
            }
        }
        retn.setGroupedTransactions(ret);
        retn.setItems(list);
        return retn;
    }


    //格式化时间，年-月-日格式
    private static String formatDate(long date) {
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can fall
        // on different days on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 计算Transaction列表中的支出与收入合计
     *
     * @param transactions 统计基数
     * @param accountId    账户ID，0表示所有账户
     * @return Pair{支出，收入}
     */
    public static Pair<Double, Double> splitTotals(List<Transaction> transactions, long accountId) {
        // With all accounts, only type 1 counts as income and type 0 as expense. With a single
        // account, the wider sets of types below count. Amounts are added as stored, with no
        // change of sign.
        double expense = 0.0d;
        double income = 0.0d;
        for (Transaction trans : transactions) {
            if (isAllAccounts(accountId)) {
                //全部账户情况
                if (trans.getType() == 1) {//收入
                    income += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                } else if (trans.getType() == 0) {//支出
                    expense += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                }
            } else {
                if (trans.getType() == 1
                        || trans.getType() == 2
                        || trans.getType() == 8
                        || trans.getType() == 10) {
                    income += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                } else if (trans.getType() == 0
                        || trans.getType() == 3
                        || trans.getType() == 9) {
                    expense += trans.isSynced() ? trans.getRate() : trans.getTradeMoney();
                }
            }
        }
        // first is expense and second is income; callers unpack them in that order.
        return new Pair<Double, Double>(expense, income);
    }

    /**
     * Puts items whose overBudget flag is false before those whose flag is true. Among false items
     * larger spent comes first, and among true items larger budget comes first. Example: items
     * with spent 90 (false), spent 40 (false) and budget 70 (true) sort as 90, 40, 70.
     */
    private static class CategorySuperTransGroupComparator implements Serializable, Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareByCategory((BudgetItem) o, (BudgetItem) t1);
        }

        public int compareByCategory(BudgetItem first, BudgetItem second) {
            boolean firstOverBudget = first.getOverBudget();
            boolean secondOverBudget = second.getOverBudget();
            if (firstOverBudget && secondOverBudget) {
                double firstBudget = first.getBudget();
                double secondBudget = second.getBudget();
                if (firstBudget > secondBudget) {
                    return -1;
                }
                if (firstBudget < secondBudget) {
                    return 1;
                }
            } else if (!firstOverBudget) {
                if (secondOverBudget) {
                    return -1;
                }
                double firstSpent = first.getSpent();
                double secondSpent = second.getSpent();
                if (firstSpent > secondSpent) {
                    return -1;
                }
                if (firstSpent < secondSpent) {
                    return 1;
                }
            } else {
                // The first item is over budget and the second is not, so the second goes first.
                return 1;
            }
            return 0;
        }
    }

    /**
     * Orders by spent minus budget: positive differences come before negative ones, and within one
     * sign the larger absolute difference comes first. Example: spent 100 with budget 30 (70)
     * comes before spent 20 with budget 50 (-30), and 70 comes before 10.
     */
    private static class SuperTransGroupComparator implements Serializable, Comparator {
        @Override
        public int compare(Object o, Object t1) {
            return compareByBalance((BudgetItem) o, (BudgetItem) t1);
        }

        public int compareByBalance(BudgetItem first, BudgetItem second) {
            double firstOverspend = first.getSpent() - first.getBudget();
            double secondOverspend = second.getSpent() - second.getBudget();
            // Zero satisfies both sign tests, so a zero difference is compared by size against
            // either sign and sorts after any nonzero one.
            if (firstOverspend >= 0.0D && secondOverspend >= 0.0D
                    || firstOverspend <= 0.0D && secondOverspend <= 0.0D) {
                if (Math.abs(firstOverspend) < Math.abs(secondOverspend)) return 1;
                if (Math.abs(firstOverspend) > Math.abs(secondOverspend)) {
                    return -1;
                }
            } else if (firstOverspend > 0.0D && secondOverspend < 0.0D) {
                return -1;
            }
            if (firstOverspend < 0.0D && secondOverspend > 0.0D) {
                return 1;
            }
            return 0;
        }
    }
}
