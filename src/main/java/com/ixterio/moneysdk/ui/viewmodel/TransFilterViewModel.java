/*
 * Turns the transactions matching a QueryCriteria into a TransRowList for a filtered transaction
 * list. getResults starts an RxJava job that queries MoneyDatabase on the io scheduler and runs
 * buildRows on that same thread. It then posts the rows to a LiveData on the main thread. The rows
 * are grouped under month sections, with a header row of income, expense and balance totals. Call
 * setFilter before getResults, because the filter field is read only when the query runs. Pending
 * work is disposed in onCleared.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.trans.TransRowList;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.util.MoneyFormatUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.ReportHeaderView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransFilterViewModel extends ViewModel {

    private MoneyDatabase database;
    /**
     * Read by the background query each time loadTransactions runs; it is never copied.
     */
    private QueryCriteria filter;

    /**
     * Created lazily by getResults, and reused so that observers keep one instance across reloads.
     */
    private MutableLiveData<TransRowList> results;
    /**
     * Collects every load's subscription, so that onCleared can cancel those still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public TransFilterViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Walks the list once, carrying the previous row's day and month keys to decide section
     * breaks. It sums income and expense, preferring the converted amount when there is one. The
     * header is inserted at index 0 only after the loop, because the totals are not known until
     * then.
     */
    private TransRowList buildRows(List<Transaction> items) {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        TransRowList data = new TransRowList();

        String lastMonth = null;
        String lastDateText = null;
        double totalExpense = 0;
        double totalIncome = 0;

        int i = 0;
        int transSize = items.size();
        for (; i < transSize; i++) {
            Transaction trans = items.get(i);
            // type 1: income, 0: expense, 2: transfer (not listed)
            if (trans.getType() == 1) {
                totalIncome += trans.hasConvertedAmount() ? trans.getConvertedAmount() : trans.getTradeMoney();
            } else if (trans.getType() == 0) {
                totalExpense += trans.hasConvertedAmount() ? trans.getConvertedAmount() : trans.getTradeMoney();
            } else if (trans.getType() == 2) {
                // Transfers add no row and no total, while types other than 0, 1 and 2 get a row
                // but no total.
                continue;
            }
            long time = trans.getTradeTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayText = twoDigits(day);
            String dateText = DateFormatUtil.formatDate(time);

            // Joins the year with the zero-based Calendar month, so the key differs whenever
            // either the month or the year changes.
            String monthText = "" + year + month;

            final TransactionItem transItem = new TransactionItem(trans);
            transItem.setTitle(dayText);
            transItem.setSubtitle(dateText);

            // A row on the same day and month as the previous row gets setHidden(false). The first
            // row of each new day gets setHidden(true).
            if (TextUtils.equals(dayText, lastDateText) && TextUtils.equals(monthText, lastMonth)) {
                transItem.setHidden(false);
                dayText = lastDateText;
            } else {
                transItem.setHidden(true);
            }
            // A section title is added whenever the month key changes. A list not grouped by month
            // would therefore repeat a month's section.
            if (!TextUtils.equals(monthText, lastMonth)) {
                Date date = new Date(time);
                String title = localSimpleDateFormat.format(date);
                TransRowList.SectionRow sectionRow = new TransRowList.SectionRow(title);
                data.addItem(sectionRow);
            } else {
                monthText = lastMonth;
            }
            if (i == transSize - 1) {
                transItem.setHighlighted(true);
            }

            TransRowList.TransRow row = new TransRowList.TransRow(transItem);
            data.addItem(row);
            lastDateText = dayText;
            lastMonth = monthText;
        }
        ReportHeaderView.HeaderData headerData = new ReportHeaderView.HeaderData();
        // The header labels mean "balance", "income" and "expense", and the balance is income
        // minus expense.
        headerData.setTopLabel("结余");
        String totalRemainText = MoneyFormatUtil.formatAmount(totalIncome - totalExpense);
        headerData.setTopValue(totalRemainText);
        headerData.setLeftLabel("收入");
        String totalIncomeText = MoneyFormatUtil.formatAmount(totalIncome);
        headerData.setLeftValue(totalIncomeText);
        headerData.setRightLabel("支出");
        String totalExpenseText = MoneyFormatUtil.formatAmount(totalExpense);
        headerData.setRightValue(totalExpenseText);

        TransRowList.HeaderRow headerRow = new TransRowList.HeaderRow(headerData);
        int position = 0;
        // Placing the header at position 0 puts it ahead of every section and transaction row.
        data.insertItem(position, headerRow);
        return data;
    }

    /**
     * Pads days below ten with a zero, so 5 becomes "05" and 12 stays "12".
     */
    private String twoDigits(int val) {
        String prefix;
        if (val < 10) {
            prefix = "0";
        } else {
            prefix = "";
        }
        return prefix + val;
    }

    private void loadTransactions() {
        // The map step comes before observeOn, so buildRows also runs on the io thread. Only
        // setValue runs on the main thread, which LiveData.setValue requires.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<Transaction>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Transaction>> emitter) {
                List<Transaction> result = database.getTransactions(filter);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).map(new Function<List<Transaction>, TransRowList>() {
            @Override
            public TransRowList apply(List<Transaction> items) {
                return buildRows(items);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TransRowList>() {
                    @Override
                    public void accept(TransRowList data) {
                        results.setValue(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the error is only logged, and results keeps its previous
                        // value.
                        ErrorLogger.logError("TransFilterViewModel", throwable);
                    }
                });
        disposables.add(disposable);
    }

    public MutableLiveData<TransRowList> getResults() {
        if (results == null) {
            results = new MutableLiveData<>();
        }
        // Every call starts a new query, even when results already exists.
        loadTransactions();
        return results;
    }

    /**
     * Doesn't reload results, so call getResults afterwards to refresh the list.
     */
    public void deleteTransaction(long id) throws DatabaseException {
        database.deleteTrans(id);
    }

    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the running loads, so no result is posted after the ViewModel is gone.
        disposables.clear();
    }
}
