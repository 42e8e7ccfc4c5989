/*
 * Runs the add-expense page: it binds the amount, category, account, time, remark and photo rows,
 * fills the category and account lists, and sets the trade time, either from the edited
 * transaction or from now. Taps on a row open either the digit panel through panelCallback or a
 * wheel panel, which is built once per row, cached in cachedViews and writes each pick back into
 * category, the page account or targetId before updateRows redraws the labels. onDataReady checks
 * the amount, category and account, copies them into transactionVo, then adds or updates it in
 * MoneyDatabase and closes the activity. transType decides expense or income, and the income
 * subclass changes only that value.
 */
package com.ixterio.moneysdk.ui.addtrans.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.cache.DataCache;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.adapter.AccountAdapter;
import com.ixterio.moneysdk.ui.addtrans.adapter.CategoryAdapter;
import com.ixterio.moneysdk.ui.addtrans.launcher.TradeTimeUtil;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.addtrans.widget.AmountTextWatcher;
import com.ixterio.moneysdk.ui.addtrans.widget.DigitInputFilter;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.NewWheelDatePicker;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.OnWheelChangedListener;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.WheelView;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.util.TimeUtil2;
import com.ixterio.moneysdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The expense page: amount, category, account, time and remark. The income page is the same with
 * income categories and the account on the receiving side.
 */
public class AddTransExpendFragment extends AddTransBaseFragment implements View.OnClickListener {

    /**
     * Categories of this page's type only, refilled by loadData; the category wheel maps a wheel
     * position straight to an index in this list.
     */
    private final List<Category> categories = new ArrayList<>();
    /**
     * All cached accounts; the account wheel maps a wheel position straight to an index in this
     * list.
     */
    private final List<Account> accounts = new ArrayList<>();

    public static AddTransExpendFragment newInstance(Bundle args) {
        AddTransExpendFragment f = new AddTransExpendFragment();
        f.setArguments(args);
        return f;
    }

    /** 0 expense, 1 income. */
    protected int transType() {
        // Type 0 makes the page read and write buyerAccount and save an expense.
        return 0;
    }

    /** The account the money leaves (expense) or reaches (income). */
    protected Account pageAccount() {
        // The type picks which of the two inherited account fields this page owns, so one page
        // never touches the other side's account.
        return transType() == 0 ? buyerAccount : sellerAccount;
    }

    protected void setPageAccount(Account account) {
        if (transType() == 0) buyerAccount = account;
        else sellerAccount = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_trans_expense, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        costTextView = (TextView) v.findViewById(R.id.tv_add_trans_cost);
        costDetailTextView = (TextView) v.findViewById(R.id.tv_add_trans_cost_detail);
        remarkEditText = (EditText) v.findViewById(R.id.et_add_trans_extra);
        panelLayout = (LinearLayout) v.findViewById(R.id.ll_add_trans_panel_layout);
        photoImageView = (ImageView) v.findViewById(R.id.iv_add_trans_photo_picture);
        photoNameLabel = (TextView) v.findViewById(R.id.tv_add_trans_photo_name);
        photoIconImageView = (ImageView) v.findViewById(R.id.iv_add_trans_photo_icon);
        // The filter limits what can be typed into the amount, and the watcher shrinks the text as
        // the amount gets longer.
        costTextView.setFilters(new android.text.InputFilter[]{new DigitInputFilter()});
        costTextView.addTextChangedListener(new AmountTextWatcher(costTextView, getContext()));
        // Each of these six rows and buttons sends its tap to onClick, which tells them apart by
        // view id.
        for (int id : new int[]{R.id.tv_add_trans_cost, R.id.ll_add_trans_category, R.id.ll_add_trans_account,
                R.id.ll_add_trans_time, R.id.iv_add_trans_panel_close, R.id.ll_add_trans_photo}) {
            v.findViewById(id).setOnClickListener(this);
        }
        // Panels cached for an earlier view would point at views and lists from before, so they
        // are dropped and built again on first use.
        cachedViews.clear();
        // This must run before updateRows, because the row labels read the category and account
        // chosen here.
        loadData();
        if (isEditMode) {
            // In edit mode targetId holds the stored trade time in milliseconds, and the date
            // wheels start from it.
            targetId = transactionVo.getTradeTime();
            costTextView.setText(MoneyFormatUtil.formatPlain(transactionVo.getTradeMoney()));
            remarkEditText.setText(transactionVo.getMemo());
            showStoredPhoto();
        } else {
            targetId = System.currentTimeMillis();
        }
        updateRows();
        // A new entry opens the digit panel right away when initialFocus names this page's type,
        // by faking a tap on the amount.
        if (!isEditMode && initialFocus == transType()) {
            costTextView.performClick();
        }
    }

    private void loadData() {
        categories.clear();
        categories.addAll(MoneyDatabase.getInstance().getCategoriesOfType(transType()));
        accounts.clear();
        accounts.addAll(DataCache.getInstance().getAccounts());
        // a category given for the other page's kind is not preselected here
        if (!isEditMode && category.getType() != transType()) category = Category.createEmpty();
        // Id 0 means nothing is chosen; with an empty list it stays 0 and onDataReady refuses to
        // save.
        if (category.getId() == 0 && !categories.isEmpty()) category = categories.get(0);
        // Same fallback for the account; an account that is already set, as in edit mode, is kept.
        if (pageAccount().getId() == 0 && !accounts.isEmpty()) setPageAccount(accounts.get(0));
    }

    private void updateRows() {
        // A row whose id is 0 shows an empty label instead of a name.
        View v = getView();
        ((TextView) v.findViewById(R.id.tv_add_trans_category)).setText(category.getId() == 0 ? "" : category.getName());
        ((TextView) v.findViewById(R.id.tv_add_trans_account)).setText(pageAccount().getId() == 0 ? "" : pageAccount().getDisplayName());
        ((TextView) v.findViewById(R.id.tv_add_trans_time)).setText(TimeUtil2.formatShortTime(targetId));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The soft keyboard from the remark field is hidden first so it does not cover the panel
        // that opens next.
        hideKeyboard();
        if (id == R.id.tv_add_trans_cost) {
            // The amount tap closes any wheel panel and then asks the host to show the digit
            // panel.
            hidePanel();
            focusedViewId = id;
            updateCostViews();
            if (panelCallback != null) panelCallback.setDigitPanelShow(true, true);
        } else if (id == R.id.iv_add_trans_panel_close) {
            hidePanel();
        } else if (id == R.id.ll_add_trans_photo) {
            showPhotoDialog();
        } else if (id == R.id.ll_add_trans_category || id == R.id.ll_add_trans_account || id == R.id.ll_add_trans_time) {
            // A second tap on the row whose panel is already open closes that panel, so the rows
            // work as toggles.
            if (isPanelShown && focusedViewId == id) {
                hidePanel();
                return;
            }
            // The digit panel is hidden before a wheel panel opens, so only one panel is shown at
            // a time.
            if (panelCallback != null) panelCallback.setDigitPanelShow(false, false);
            focusedViewId = id;
            showPanelFor(id);
        }
    }

    private void showPanelFor(int id) {
        LinearLayout container = (LinearLayout) getView().findViewById(R.id.ll_add_trans_panel_container);
        // The container holds one panel at a time; a cached panel is taken out here before another
        // one is added.
        container.removeAllViews();
        View content = cachedViews.get(id);
        if (content == null) {
            if (id == R.id.ll_add_trans_time) {
                // The date picker starts from the fields of targetId.
                TradeTimeUtil.TradeTime t = TradeTimeUtil.fromLong(targetId);
                datePicker = new NewWheelDatePicker(getContext(), isDatePickerVisible);
                datePicker.setDate(t.year, t.month, t.day, t.hour, t.minute, t.second, t.millisecond,
                        new NewWheelDatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(NewWheelDatePicker view, int year, int month, int day, int hour,
                                                      int minute, int second, int millisecond) {
                                // Every wheel move rebuilds targetId, and updateTime limits the
                                // day to the month's length, e.g. day 31 picked with April gives
                                // April 30.
                                targetId = TradeTimeUtil.updateTime(targetId, year, month, day, hour, minute, second, millisecond);
                                updateRows();
                            }
                        });
                content = datePicker;
            } else {
                WheelView wheel = new WheelView(getContext());
                wheel.setVisibleItems(5);
                if (id == R.id.ll_add_trans_category) {
                    CategoryAdapter adapter = new CategoryAdapter(getContext(), R.layout.add_trans_wheelview_simple_item_gravity_center);
                    adapter.setItems(categories);
                    wheel.setViewAdapter(adapter);
                    // indexOf gives -1 when the current category is not in the list; the wheel
                    // then starts at 0, but category changes only once the wheel is moved.
                    wheel.setCurrentItem(Math.max(0, categories.indexOf(category)), false);
                    wheel.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView w, int oldValue, int newValue) {
                            category = categories.get(newValue);
                            updateRows();
                        }
                    });
                } else {
                    AccountAdapter adapter = new AccountAdapter(getContext(), R.layout.add_trans_wheelview_second_level_account_item);
                    adapter.setShowIcon(false);
                    adapter.setItems(accounts);
                    wheel.setViewAdapter(adapter);
                    // Same start rule as the category wheel, using the page's account.
                    wheel.setCurrentItem(Math.max(0, accounts.indexOf(pageAccount())), false);
                    wheel.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView w, int oldValue, int newValue) {
                            setPageAccount(accounts.get(newValue));
                            updateRows();
                        }
                    });
                }
                content = wheel;
            }
            // The cache is keyed by row id, so reopening a row shows the same wheel with its
            // position and listener.
            cachedViews.put(id, content);
        }
        container.addView(content, fullLayoutParams);
        panelLayout.setVisibility(View.VISIBLE);
        // onClick reads isPanelShown for the toggle, and onRemarkShown marks the focused row as
        // selected.
        isPanelShown = true;
        onRemarkShown();
        if (panelCallback != null) panelCallback.onPanelShow(false);
    }

    @Override
    public void onRemarkShown() {
        // getView is null once the view is destroyed, so a late call does nothing.
        View row = getView() == null ? null : getView().findViewById(focusedViewId);
        if (row != null) row.setSelected(true);
    }

    @Override
    public void onRemarkHidden() {
        // Clears the selected state that onRemarkShown set on the focused row.
        View row = getView() == null ? null : getView().findViewById(focusedViewId);
        if (row != null) row.setSelected(false);
    }

    @Override
    public void onDataReady() {
        double amount = parseAmount(costTextView);
        // An empty or zero amount is caught here, assuming parseAmount returns 0 or less for such
        // text.
        if (amount <= 0) {
            ToastUtil.showShortToast(getContext(), getString(R.string.add_trans_dialog_tip3));
            return;
        }
        // Id 0 means no category or account was chosen, so there is nothing valid to save.
        if (category.getId() == 0 || pageAccount().getId() == 0) {
            ToastUtil.showShortToast(getContext(), getString(R.string.add_trans_dialog_tip12));
            return;
        }
        transactionVo.setType(transType());
        transactionVo.setTradeMoney(amount);
        transactionVo.setCategory(category);
        // Only this page's side of the transaction is filled: the buyer account for an expense and
        // the seller account for income.
        if (transType() == 0) {
            transactionVo.setBuyerAccount(buyerAccount);
        } else {
            transactionVo.setSellerAccount(sellerAccount);
        }
        transactionVo.setTradeTime(targetId);
        String memo = remarkEditText.getText().toString();
        transactionVo.setMemo(TextUtils.isEmpty(memo) ? "" : memo);
        boolean saved;
        try {
            // updateTrans reports success directly; addTrans returns the new row's id, and 0
            // counts as failure.
            saved = isEditMode ? MoneyDatabase.getInstance().updateTrans(transactionVo)
                    : MoneyDatabase.getInstance().addTrans(transactionVo) != 0L;
        } catch (DatabaseException e) {
            ErrorLogger.log("AddTransExpendFragment", e);
            // A database error is logged and then treated like a failed save, so the user sees the
            // same toast.
            saved = false;
        }
        if (!saved) {
            ToastUtil.showShortToast(getContext(), getString(R.string.add_trans_dialog_tip12));
            return;
        }
        ToastUtil.showShortToast(getContext(), getString(R.string.add_trans_dialog_tip4));
        // The activity may already be gone, so finish is called only while the fragment is
        // attached.
        if (getActivity() != null) getActivity().finish();
    }
}
