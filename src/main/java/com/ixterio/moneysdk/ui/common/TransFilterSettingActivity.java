/*
 * Lets the user edit the transaction filter kept in UserSession, on a dimmed window that closes
 * when a touch lands outside its content. bindFilter copies the session's QueryCriteria into
 * filter, and every control reads and writes only that copy: time and type check views set fields
 * and are redrawn from it, while the category and account rows open selector activities under
 * request codes 1 and 2 whose replies onActivityResult folds back in. saveFilter validates the
 * amount inputs and only then writes the copy back to the session and returns RESULT_OK; reset, or
 * leaving without saving, discards the edits. Null id arrays mean nothing selected and empty
 * arrays mean everything.
 */
package com.ixterio.moneysdk.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.common.selection.CommonMultipleChoiceVo;
import com.ixterio.moneysdk.ui.common.selection.MultiLevelBasicDataSelectorActivity;
import com.ixterio.moneysdk.ui.common.selection.OneLevelBasicDataSelectorActivity;
import com.ixterio.moneysdk.ui.common.selection.ParentWithChildrenMultipleChoiceVo;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.ScreenUtil2;
import com.ixterio.util.android.StatusBarUtil2;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.widget.CheckView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransFilterSettingActivity extends BaseActivity2 implements View.OnClickListener {
    private ScrollView scrollView;
    private CheckView timeAllCheck;
    private CheckView timeMonthCheck;
    private CheckView timeYearCheck;
    private CheckView timeDayCheck;
    private CheckView timeWeekCheck;
    private CheckView timeSeasonCheck;

    private FrameLayout transTypeSet;
    private LinearLayout transTypeContainer;
    private CheckView transTypeAllCheck;
    private CheckView transTypePayoutCheck;
    private CheckView transTypeIncomeCheck;
    private CheckView transTypeTransferCheck;

    private EditText minMoneyInput;
    private EditText maxMoneyInput;

    private RelativeLayout categorySet;
    private TextView categoryDesc;
    private RelativeLayout accountSet;
    private TextView accountDesc;

    private EditText keywordInput;

    private TextView resetButton;
    private TextView saveButton;

    /**
     * Working copy of the session filter: the time range lives in rangeType, transaction type in
     * accountIds, categories in tagIds (parents) and memberIds (children), accounts in bookIds,
     * and the min amount, max amount and keyword text in keyword, category and note.
     */
    private QueryCriteria filter;

    /**
     * Source page read from the "from" extra, 0 when absent; initViews hides rows according to it.
     */
    private int fromPage;

    /**
     * Width in pixels of a 66dp strip along the left edge where a down touch is swallowed.
     */
    private float leftEdgeWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_filter_setting);

        fromPage = getIntent().getIntExtra("from", 0);
        leftEdgeWidth = ScreenUtil2.dpToPx(66f);

        dimBackground();
        initViews();

        // Must run after initViews, because it writes the filter into the views found there.
        bindFilter();
    }

    @Override
    protected void hideSystemUi() {
        StatusBarUtil2.hideStatusBar(getWindow());
    }

    /**
     * Receives only touches that no view handled, that is touches outside the filter content. A
     * down inside the left 66dp strip is consumed; any up ends the activity without saving, so a
     * tap on the uncovered area dismisses the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < leftEdgeWidth) {
                    // 这里直接拦截，不往下传播
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                finish();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Dims whatever lies behind this window to half brightness.
     */
    private void dimBackground() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Request 1 carries the category selector's reply and request 2 the account selector's; any
     * result other than RESULT_OK leaves the filter untouched. A missing selectStatus reads as 0
     * (all) for categories but as 1 (none) for accounts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                int selectStatus = data.getIntExtra("selectStatus", 0);
                List<ParentWithChildrenMultipleChoiceVo> selectedList = data.getParcelableArrayListExtra
                        ("selectedChoices");
                applyCategoryResult(selectStatus, selectedList);
            } else if (requestCode == 2) {
                int selectStatus = data.getIntExtra("selectStatus", 1);
                List<CommonMultipleChoiceVo> selectedList = data.getParcelableArrayListExtra
                        ("selectedChoices");
                applyAccountResult(selectStatus, selectedList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Time checks set rangeType 0 to 5 and then refresh the time row; type checks set
        // accountIds and refresh the type row; the other rows start their own flow and return
        // without a refresh. Ids not listed fall to the final else and do nothing.
        int id = v.getId();
        if (id == R.id.time_all) {
            filter.setRangeType(0);
        } else if (id == R.id.time_month) {
            filter.setRangeType(1);
        } else if (id == R.id.time_year) {
            filter.setRangeType(2);
        } else if (id == R.id.time_day) {
            filter.setRangeType(3);
        } else if (id == R.id.time_week) {
            filter.setRangeType(4);
        } else if (id == R.id.time_season) {
            filter.setRangeType(5);
        } else {
            if (id == R.id.trans_type_all) {
                // An empty array means every transaction type; transfer stores two codes, 3 and 2,
                // and updateTransTypeChecks recognises it by the first one.
                filter.setAccountIds(new int[0]);
            } else if (id == R.id.trans_type_payout) {
                filter.setAccountIds(new int[]{0});
            } else if (id == R.id.trans_type_income) {
                filter.setAccountIds(new int[]{1});
            } else if (id == R.id.trans_type_transfer) {
                filter.setAccountIds(new int[]{3, 2});
            } else if (id == R.id.category_set) {
                openCategorySelector();
                return;
            } else if (id == R.id.account_set) {
                openAccountSelector();
                return;
            } else if (id == R.id.reset) {
                resetFilter();
                return;
            } else {
                if (id == R.id.save) {
                    saveFilter();
                }
                return;
            }
            updateTransTypeChecks();
            return;
        }
        updateTimeChecks();
    }

    /**
     * Status 0 selects all by storing empty arrays, status 1 selects none with nulls, and any
     * other status rebuilds the id lists from selectedList. Example: parent A with state 1 adds A
     * to tagIds; parent B with state 2 and children b1 (state 1) and b2 (state 0) adds only b1 to
     * memberIds. Bit 1 is tested first, so a parent with state 3 counts as wholly selected and its
     * children are skipped.
     */
    private void applyCategoryResult(int selectStatus,
                                     List<ParentWithChildrenMultipleChoiceVo> selectedList) {
        if (selectStatus == 0) {
            filter.setTagIds(new long[0]);
            filter.setMemberIds(new long[0]);
        } else if (selectStatus == 1) {
            filter.setTagIds(null);
            filter.setMemberIds(null);
        } else {
            List<Long> tagIdList = new ArrayList<Long>();
            List<Long> memberIdList = new ArrayList<Long>();
            int size = selectedList.size();
            for (int i = 0; i < size; i++) {
                CommonMultipleChoiceVo parent = selectedList.get(i).getParent();
                // 父级标记 1 时取父级 id，标记 2 时取标记为 1 的子级 id
                if ((parent.getSelectState() & 1) == 1) {
                    tagIdList.add(parent.getChoiceId());
                } else if ((parent.getSelectState() & 2) == 2) {
                    // 拿到子的选中情况
                    List<CommonMultipleChoiceVo> childList = selectedList.get(i).getChildren();
                    int selectedSize = childList.size();
                    for (int j = 0; j < selectedSize; j++) {
                        CommonMultipleChoiceVo child = childList.get(j);
                        if ((child.getSelectState() & 1) == 1) {
                            memberIdList.add(child.getChoiceId());
                        }
                    }
                }
            }
            // An empty list is stored as null, not as an empty array, because an empty array would
            // read as select all in updateCategoryDesc and openCategorySelector. If both lists end
            // up empty, the row shows select none.
            if (tagIdList.size() > 0) {
                size = tagIdList.size();
                long[] tagIdArray = new long[size];
                for (int i = 0; i < size; i++) {
                    tagIdArray[i] = tagIdList.get(i).longValue();
                }
                filter.setTagIds(tagIdArray);
            } else {
                filter.setTagIds(null);
            }
            if (memberIdList.size() > 0) {
                size = memberIdList.size();
                long[] memberIdArray = new long[size];
                for (int i = 0; i < size; i++) {
                    memberIdArray[i] = memberIdList.get(i).longValue();
                }
                filter.setMemberIds(memberIdArray);
            } else {
                filter.setMemberIds(null);
            }
        }
        updateCategoryDesc();
    }

    /**
     * Same status codes as for categories, over one flat list: every returned choice id is taken
     * as is, and an empty result becomes null, which reads as select none.
     */
    private void applyAccountResult(int selectStatus, List<CommonMultipleChoiceVo> selectedList) {
        if (selectStatus == 0) {
            filter.setBookIds(new long[0]);
        } else if (selectStatus == 1) {
            filter.setBookIds(null);
        } else {
            List<Long> accountIdList = new ArrayList<Long>();
            int size = selectedList.size();
            for (int i = 0; i < size; i++) {
                accountIdList.add(selectedList.get(i).getChoiceId());
            }
            size = accountIdList.size();
            if (size > 0) {
                long[] accountIdArray = new long[size];
                for (int i = 0; i < size; i++) {
                    accountIdArray[i] = accountIdList.get(i).longValue();
                }
                filter.setBookIds(accountIdArray);
            } else {
                filter.setBookIds(null);
            }
        }
        updateAccountDesc();
    }

    /**
     * Finds every control, sets the check labels in code and routes all clicks to onClick, then
     * hides rows by fromPage: 1 hides the account row, 2 hides the category row and both
     * transaction-type views, 4 and 5 hide the transaction-type views, and any other value keeps
     * every row.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Pads the scroll view by the status bar height so the first row sits below that area.
        int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
        scrollView.setPadding(0, statusBarHeight, 0, 0);
        timeAllCheck = (CheckView) findViewById(R.id.time_all);
        timeMonthCheck = (CheckView) findViewById(R.id.time_month);
        timeYearCheck = (CheckView) findViewById(R.id.time_year);
        timeDayCheck = (CheckView) findViewById(R.id.time_day);
        timeWeekCheck = (CheckView) findViewById(R.id.time_week);
        timeSeasonCheck = (CheckView) findViewById(R.id.time_season);

        transTypeSet = (FrameLayout) findViewById(R.id.trans_type_set);
        transTypeContainer = (LinearLayout) findViewById(R.id.trans_type_container);
        transTypeAllCheck = (CheckView) findViewById(R.id.trans_type_all);
        transTypePayoutCheck = (CheckView) findViewById(R.id.trans_type_payout);
        transTypeIncomeCheck = (CheckView) findViewById(R.id.trans_type_income);
        transTypeTransferCheck = (CheckView) findViewById(R.id.trans_type_transfer);

        minMoneyInput = (EditText) findViewById(R.id.min_money);
        maxMoneyInput = (EditText) findViewById(R.id.max_money);

        categorySet = (RelativeLayout) findViewById(R.id.category_set);
        categoryDesc = (TextView) findViewById(R.id.category_desc);
        accountSet = (RelativeLayout) findViewById(R.id.account_set);
        accountDesc = (TextView) findViewById(R.id.account_desc);

        keywordInput = (EditText) findViewById(R.id.keyword);

        resetButton = (TextView) findViewById(R.id.reset);
        saveButton = (TextView) findViewById(R.id.save);

        timeAllCheck.setText("全部时间");
        timeMonthCheck.setText("本月");
        timeYearCheck.setText("本年");
        timeDayCheck.setText("今天");
        timeWeekCheck.setText("本周");
        timeSeasonCheck.setText("本季");
        transTypeAllCheck.setText("全部");
        transTypePayoutCheck.setText("支出");
        transTypeIncomeCheck.setText("收入");
        transTypeTransferCheck.setText("转账");

        timeAllCheck.setOnClickListener(this);
        timeMonthCheck.setOnClickListener(this);
        timeYearCheck.setOnClickListener(this);
        timeDayCheck.setOnClickListener(this);
        timeWeekCheck.setOnClickListener(this);
        timeSeasonCheck.setOnClickListener(this);
        transTypeAllCheck.setOnClickListener(this);
        transTypePayoutCheck.setOnClickListener(this);
        transTypeIncomeCheck.setOnClickListener(this);
        transTypeTransferCheck.setOnClickListener(this);
        categorySet.setOnClickListener(this);
        accountSet.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // 按来源页面隐藏不需要设置的过滤条件
        if (fromPage == 1) {
            accountSet.setVisibility(View.GONE);
        } else if (fromPage == 2) {
            categorySet.setVisibility(View.GONE);
            transTypeSet.setVisibility(View.GONE);
            transTypeContainer.setVisibility(View.GONE);
        } else if (fromPage == 4 || fromPage == 5) {
            transTypeSet.setVisibility(View.GONE);
            transTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a fresh copy of the session filter, so edits here never reach the session before
     * saveFilter, and calling it again drops all unsaved edits. The amount boxes are filled from
     * keyword and category and the keyword box from note, the same fields saveFilter writes them
     * to.
     */
    private void bindFilter() {
        filter = new QueryCriteria();
        filter.copyFrom(UserSession.getInstance().getInfo());

        updateTimeChecks();
        updateTransTypeChecks();
        updateCategoryDesc();
        updateAccountDesc();
        minMoneyInput.setText(filter.getKeyword());
        maxMoneyInput.setText(filter.getCategory());
        keywordInput.setText(filter.getNote());
    }

    /**
     * Exactly one time check ends up checked: cases 1 to 5 check their own view and clear the
     * rest, then the line after the switch clears the all check; rangeType 0 or any unknown value
     * takes default, which checks all and returns early so it stays checked.
     */
    private void updateTimeChecks() {
        switch (filter.getRangeType()) {
            case 1:
                timeMonthCheck.setChecked(true);
                timeYearCheck.setChecked(false);
                timeDayCheck.setChecked(false);
                timeWeekCheck.setChecked(false);
                timeSeasonCheck.setChecked(false);
                break;
            case 2:
                timeYearCheck.setChecked(true);
                timeMonthCheck.setChecked(false);
                timeDayCheck.setChecked(false);
                timeWeekCheck.setChecked(false);
                timeSeasonCheck.setChecked(false);
                break;
            case 3:
                timeMonthCheck.setChecked(false);
                timeYearCheck.setChecked(false);
                timeDayCheck.setChecked(true);
                timeWeekCheck.setChecked(false);
                timeSeasonCheck.setChecked(false);
                break;
            case 4:
                timeMonthCheck.setChecked(false);
                timeYearCheck.setChecked(false);
                timeDayCheck.setChecked(false);
                timeWeekCheck.setChecked(true);
                timeSeasonCheck.setChecked(false);
                break;
            case 5:
                timeMonthCheck.setChecked(false);
                timeYearCheck.setChecked(false);
                timeDayCheck.setChecked(false);
                timeWeekCheck.setChecked(false);
                timeSeasonCheck.setChecked(true);
                break;
            default:
                timeMonthCheck.setChecked(false);
                timeYearCheck.setChecked(false);
                timeDayCheck.setChecked(false);
                timeWeekCheck.setChecked(false);
                timeSeasonCheck.setChecked(false);
                timeAllCheck.setChecked(true);
                return;
        }
        timeAllCheck.setChecked(false);
    }

    /**
     * Looks only at the first code: null or empty checks all, 0 payout, 1 income, 3 or 2 transfer.
     * The first three branches reach the last line, which clears transfer; the transfer branch
     * returns after checking it. An unknown first code returns with every check left as it was.
     */
    private void updateTransTypeChecks() {
        int[] accountIds = filter.getAccountIds();
        if (accountIds == null || accountIds.length == 0) {
            transTypeAllCheck.setChecked(true);
            transTypeIncomeCheck.setChecked(false);
            transTypePayoutCheck.setChecked(false);
        } else if (accountIds[0] == 0) {
            transTypeAllCheck.setChecked(false);
            transTypeIncomeCheck.setChecked(false);
            transTypePayoutCheck.setChecked(true);
        } else if (accountIds[0] == 1) {
            transTypeAllCheck.setChecked(false);
            transTypeIncomeCheck.setChecked(true);
            transTypePayoutCheck.setChecked(false);
        } else if (accountIds[0] == 3 || accountIds[0] == 2) {
            transTypeAllCheck.setChecked(false);
            transTypeIncomeCheck.setChecked(false);
            transTypePayoutCheck.setChecked(false);
            transTypeTransferCheck.setChecked(true);
            return;
        } else {
            return;
        }
        transTypeTransferCheck.setChecked(false);
    }

    /**
     * Both null shows select none; an empty array on either side shows select all even if the
     * other side holds ids. Otherwise it lists up to three names, tags first then members,
     * skipping ids the database cannot resolve, and appends the count string. Example: tagIds {5}
     * and memberIds {8, 9, 12}, all resolved, give the names of 5, 8 and 9 joined by commas,
     * followed by the count 4.
     */
    private void updateCategoryDesc() {
        long[] tagIdArray = filter.getTagIds();
        long[] memberIdArray = filter.getMemberIds();
        if (tagIdArray == null && memberIdArray == null) {
            categoryDesc.setText(getResources().getString(R.string.filter_condition_select_none));
        } else if ((tagIdArray != null && tagIdArray.length == 0)
                || (memberIdArray != null && memberIdArray.length == 0)) {
            categoryDesc.setText(getResources().getString(R.string.filter_condition_select_all));
        } else {
            StringBuilder builder = new StringBuilder();
            int total = 0;
            if (tagIdArray != null) {
                int length = tagIdArray.length;
                for (int i = 0; i < length; i++) {
                    if (total < 3) {
                        long tagId = tagIdArray[i];
                        Category category = MoneyDatabase.getInstance().getCategory(tagId);
                        if (category != null) {
                            builder.append(category.getName());
                            builder.append(",");
                            total++;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (memberIdArray != null) {
                int length = memberIdArray.length;
                for (int i = 0; i < length; i++) {
                    if (total < 3) {
                        long tagId = memberIdArray[i];
                        Category category = MoneyDatabase.getInstance().getCategory(tagId);
                        if (category != null) {
                            builder.append(category.getName());
                            builder.append(",");
                            total++;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Each name is followed by a comma, so the last character is that comma; when no name
            // resolved nothing was appended and nothing is removed.
            if (builder.lastIndexOf(",") != -1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            // The count covers every stored id, including ones beyond the three names and ones the
            // database did not resolve.
            int selectedCount = 0;
            if (tagIdArray != null) {
                selectedCount += tagIdArray.length;
            }
            if (memberIdArray != null) {
                selectedCount += memberIdArray.length;
            }
            builder.append(getResources().getString(R.string.filter_condition_select_size,
                    selectedCount));
            categoryDesc.setText(builder.toString());
        }
    }

    /**
     * Account version of the same text: null is none, empty is all, otherwise up to three resolved
     * account names followed by the count of all stored ids.
     */
    private void updateAccountDesc() {
        long[] accountIdArray = filter.getBookIds();
        if (accountIdArray == null) {
            accountDesc.setText(getResources().getString(R.string.filter_condition_select_none));
        } else if (accountIdArray.length == 0) {
            accountDesc.setText(getResources().getString(R.string.filter_condition_select_all));
        } else {
            StringBuilder builder = new StringBuilder();
            int length = accountIdArray.length;
            int total = 0;
            for (int i = 0; i < length; i++) {
                if (total < 3) {
                    long tagId = accountIdArray[i];
                    Account account = MoneyDatabase.getInstance().getAccount(tagId);
                    if (account != null) {
                        builder.append(account.getName());
                        builder.append(",");
                        total++;
                    }
                } else {
                    break;
                }
            }
            if (builder.lastIndexOf(",") != -1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(getResources().getString(R.string.filter_condition_select_size,
                    accountIdArray.length));
            accountDesc.setText(builder.toString());
        }
    }

    /**
     * Rebuilds from the session, dropping every unsaved change.
     */
    private void resetFilter() {
        bindFilter();
    }

    /**
     * Each non-empty amount must parse with MoneyFormatUtil.parseAmount; a failure shows a toast
     * and returns with nothing saved and the panel still open. Empty boxes count as zero and skip
     * the range check.
     */
    private void saveFilter() {
        final String minMoneyStr = minMoneyInput.getText().toString();
        final String maxMoneyStr = maxMoneyInput.getText().toString();

        BigDecimal minMoney = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(minMoneyStr)) {
            try {
                minMoney = MoneyFormatUtil.parseAmount(minMoneyStr);
            } catch (Exception e) {
                ToastUtil.showShortToast(TransFilterSettingActivity.this, getString(R.string.filter_condition_minmoney_not_correct));
                return;
            }
        }

        BigDecimal maxMoney = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(maxMoneyStr)) {
            try {
                maxMoney = MoneyFormatUtil.parseAmount(maxMoneyStr);
            } catch (Exception e) {
                ToastUtil.showShortToast(TransFilterSettingActivity.this, getString(R.string.filter_condition_maxmoney_not_correct));
                return;
            }
        }

        // The order is checked only when both boxes are filled: min 100 with max 50 is rejected,
        // while min 100 with an empty max is saved.
        if(!TextUtils.isEmpty(minMoneyStr) && !TextUtils.isEmpty(maxMoneyStr)
                && minMoney.compareTo(maxMoney) > 0) {
            ToastUtil.showShortToast(TransFilterSettingActivity.this, getString(R.string.filter_condition_maxmoney_bigger_than_minmoney));
            return;
        }

        // The raw text is stored, not the parsed amounts, so bindFilter shows exactly what was
        // typed next time.
        filter.setKeyword(minMoneyStr);
        filter.setCategory(maxMoneyStr);

        final String keyword = keywordInput.getText().toString();
        filter.setNote(keyword);
        // Only here does the working copy reach the session; RESULT_OK tells the caller the filter
        // changed.
        UserSession.getInstance().setInfo(filter);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Encodes the current choice for the selector with the same codes it returns: 1 for none, 0
     * for all, 2 with the parent and child id arrays, either of which may be null. The reply comes
     * back in onActivityResult under request code 1.
     */
    private void openCategorySelector() {
        Intent intent = new Intent(TransFilterSettingActivity.this, MultiLevelBasicDataSelectorActivity.class);
        long[] tagIdArray = filter.getTagIds();
        long[] memberIdArray = filter.getMemberIds();
        if (tagIdArray == null && memberIdArray == null) {
            intent.putExtra("selectStatus", 1);
        } else if ((tagIdArray != null && tagIdArray.length == 0)
                || (memberIdArray != null && memberIdArray.length == 0)) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("firstLevelIds", tagIdArray);
            intent.putExtra("secondLevelIds", memberIdArray);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Same encoding for accounts, with a single id array under selectedIds; the reply comes back
     * under request code 2.
     */
    private void openAccountSelector() {
        Intent intent = new Intent(TransFilterSettingActivity.this, OneLevelBasicDataSelectorActivity.class);
        long[] accountIdArray = filter.getBookIds();
        if (accountIdArray == null) {
            intent.putExtra("selectStatus", 1);
        } else if (accountIdArray.length == 0) {
            intent.putExtra("selectStatus", 0);
        } else {
            intent.putExtra("selectStatus", 2);
            intent.putExtra("selectedIds", accountIdArray);
        }
        startActivityForResult(intent, 2);
    }
}
