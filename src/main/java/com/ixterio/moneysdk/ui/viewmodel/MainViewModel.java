/*
 * Builds the main screen's list model in the background and publishes it through a LiveData. Each
 * load creates an EntryList and adds a summary entry first. The summary holds this month's totals
 * and a run of month-end net balances. After it come either one row per listed transaction or a
 * single empty-state row. Work runs on the io scheduler and the result is set on the main thread.
 * The filter given to setFilter is read at the next load, and pending loads are disposed when the
 * view model is cleared.
 */
package com.ixterio.moneysdk.ui.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Pair;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.main.AmountEntry;
import com.ixterio.moneysdk.ui.main.EntryList;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.vo.TransactionItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainViewModel extends ViewModel {

    private MoneyDatabase database;

    /**
     * Month span passed to the transaction query in fillState; the summary's history loop uses its
     * own count of seven.
     */
    private final int monthCount = 6;

    /**
     * Null until setFilter or the first fillState, which puts a default QueryCriteria here and
     * keeps it for later loads.
     */
    private QueryCriteria filter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by getState and written only from the main-thread subscriber in loadState.
     */
    MutableLiveData<EntryList> state;

    public MainViewModel(MoneyDatabase database) {
        this.database = database;
    }

    /**
     * Net between two instants, as pair.second minus pair.first of the database totals; the
     * summary's first value uses the same subtraction.
     */
    private double calcNet(long dateFrom, long dateTo) {
        Pair<Double, Double> pair = database.getTotalsBetween(dateFrom, dateTo);
        return pair.second - pair.first;
    }

    /**
     * Zero-pads day numbers below ten, e.g. 7 becomes "07" while 12 stays "12", so day titles are
     * always two characters and compare as equal strings in buildItems.
     */
    private String padTwoDigits(int num) {
        return (num < 10 ? "0" : "") + num;
    }

    /**
     * Adds one summary entry with current-month totals plus a history of cumulative nets, each
     * measured from DateFormatUtil.getStartTime().
     */
    private void loadSummary(EntryList entryList) {
        Pair<Double, Double> pair = database.getTotalsBetween(
                DateFormatUtil.getCurrentMonthStart(), DateFormatUtil.getCurrentMonthEnd());
        // Each value goes with the label set right after it, not with its setter's name: the
        // income slot holds second minus first, the expense slot holds second, and the balance
        // slot holds first.
        EntryList.SummaryEntry summary = new EntryList.SummaryEntry();
        summary.setIncomeText("本月结余");
        summary.setIncome(pair.second - pair.first);
        summary.setExpense(pair.second);
        summary.setExpenseText("本月收入");
        summary.setBalance(pair.first);
        summary.setBalanceText("本月支出");
        List<AmountEntry> details = new ArrayList<>();
        Date current = new Date();
        long dateFrom = DateFormatUtil.getStartTime();
        long dateTo = Calendar.getInstance().getTimeInMillis();
        // Newest point: net from the start time up to now, keyed by the current instant.
        details.add(new AmountEntry(dateTo, BigDecimal.valueOf(calcNet(dateFrom, dateTo))));
        // Seven steps back, each ending at the end of the month before the previous point and
        // inserted at index 0, so the list is oldest first with eight points; run in June, the
        // points are the month ends of November through May, then now.
        for (int i = 0; i < 7; i++) {
            current.setTime(dateTo);
            long time = DateFormatUtil.getPreviousMonth(current).getTime();
            dateTo = DateFormatUtil.getMonthEnd(DateFormatUtil.getYear(time), DateFormatUtil.getMonth(time));
            details.add(0, new AmountEntry(dateTo, BigDecimal.valueOf(calcNet(dateFrom, dateTo))));
        }
        summary.setDetails(details);
        entryList.addEntry(summary);
    }

    /**
     * Adds rows to entryList after the summary and sets its visibility flag to true only when no
     * transaction row is listed.
     */
    private void fillState(EntryList entryList) {
        if(filter == null)
            filter = new QueryCriteria();

        List<Transaction> list = database.getTransactions(filter, monthCount);

        List<EntryList.ListEntry> result = new ArrayList<>();
        boolean emptyState = false;
        // The check is on the built items, so a result holding only type 2 rows still gets an
        // EmptyEntry.
        List<TransactionItem> itemList = buildItems(list);
        if (itemList.isEmpty()) {
            EntryList.EmptyEntry emptyEntry = new EntryList.EmptyEntry();
            result.add(emptyEntry);
            emptyState = true;
        } else {
            for (TransactionItem item : itemList) {
                EntryList.TransEntry transEntry = new EntryList.TransEntry();
                transEntry.setTrans(item);
                result.add(transEntry);
            }
        }
        entryList.setVisible(emptyState);
        entryList.addEntries(result);
    }

    /**
     * Turns query rows into list items, skipping type 2. Title is the two-digit day and subtitle
     * the week name. Hidden is true on the first item of each day and false on the rest of that
     * day. Note gets the year-month text only on the first item of each month. Example: rows on
     * the 5th, 5th and 3rd of one month give hidden true, false, true, with a note only on the
     * first.
     */
    private List<TransactionItem> buildItems(List<Transaction> list) {
        List<TransactionItem> result = new ArrayList<>();
        String dateTemp = null;
        String monthTemp = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Transaction transaction = list.get(i);
            // transactions of type 2 are not listed
            if (transaction.getType() == 2)
                continue;

            TransactionItem transItem = new TransactionItem(transaction);
            long transTime = transaction.getTradeTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(transTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            String day = padTwoDigits(calendar.get(Calendar.DATE));
            String week = DateFormatUtil.getWeekName(transTime);
            // Calendar.MONTH is zero-based; this key is only compared for equality, never shown.
            String monthPair = "" + year + month;
            transItem.setTitle(day);
            transItem.setSubtitle(week);
            // dateTemp changes only here, so a row with the same day number in a new month still
            // counts as a new day through the monthPair check.
            if (!TextUtils.equals(day, dateTemp) || !TextUtils.equals(monthPair, monthTemp)) {
                dateTemp = day;
                transItem.setHidden(true);
            } else {
                transItem.setHidden(false);
            }
            if (!TextUtils.equals(monthPair, monthTemp)) {
                monthTemp = monthPair;
                transItem.setNote(simpleDateFormat.format(new Date(transTime)));
            }
            // Compares against the raw list, so if the last row is type 2 and skipped, no item is
            // highlighted.
            if (i == len - 1) {
                transItem.setHighlighted(true);
            }
            result.add(transItem);
        }
        return result;
    }

    /**
     * The summary is built before the rows, so it is always the first entry. On failure the error
     * is logged and state keeps its last value.
     */
    private void loadState() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<EntryList>() {
            @Override
            public void subscribe(ObservableEmitter<EntryList> emitter) {
                EntryList result = new EntryList();
                loadSummary(result);
                fillState(result);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EntryList>() {
                    @Override
                    public void accept(EntryList itemList) {
                        // Runs on the main thread because of observeOn, which setValue requires.
                        state.setValue(itemList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorLogger.log("MainViewModel",throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Each call starts a fresh load and adds its subscription to disposables, so observers get a
     * new EntryList per call.
     */
    public MutableLiveData<EntryList> getState() {
        if(state == null)
            state = new MutableLiveData<>();

        loadState();
        return state;
    }

    /**
     * Does not reload; the filter applies from the next getState call.
     */
    public void setFilter(QueryCriteria filter) {
        this.filter = filter;
    }

    /**
     * Disposing pending loads stops a finished background load from writing to state after the
     * view model is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
