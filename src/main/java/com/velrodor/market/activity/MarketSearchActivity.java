/*
 * Stock search screen: each edit of the search box schedules a lookup on a private worker thread,
 * and the result is handed back to the main thread for display. Typing is debounced:
 * onSearchTextChanged cancels the pending SearchRunnable and reposts it 200 ms later, so only the
 * text present after a pause is searched. SearchRunnable queries local market data, then either
 * sorts the matches with SearchResultComparator or falls back to recent history, and calls
 * postResult. postResult stores the list in the single SearchResultRunnable and posts it to
 * uiHandler. The worker thread lives from onCreate to onDestroy, and the screen opens showing
 * search history.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.common.stats.UiStatistics;
import com.velrodor.market.adapter.SearchResultAdapter;
import com.velrodor.market.storage.SearchHistoryStore;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.request.MarketClient;
import com.velrodor.sdk.user.OptionalDataListener;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 股票搜索界面
 *
 */
public class MarketSearchActivity extends UPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OptionalDataListener {
    private EditText searchInput;
    private View clearInputView;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;
    private View emptyView;
    private View resultNoneView;
    private View historyTitleView;
    private View clearHistoryView;

    /**
     * Created on the thread that builds the activity, so posts to it run on the main thread, where
     * views may be touched.
     */
    private Handler uiHandler = new Handler();
    /**
     * Handler of the Search_WorkThread looper; null before startWorkThread and after
     * stopWorkThread, so onSearchTextChanged relies on it being set between onCreate and
     * onDestroy.
     */
    private Handler workHandler;
    /**
     * Single reusable instances: each reschedule removes and reposts the same object, so a newer
     * keyword or result overwrites the pending one instead of queuing another.
     */
    private SearchRunnable searchTask = new SearchRunnable();
    private SearchResultRunnable resultTask = new SearchResultRunnable();
    private Comparator<UPMarketData> comparator = new SearchResultComparator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_search_activity);
        searchInput = findViewById(R.id.search_input);
        clearInputView = findViewById(R.id.clear_input);
        resultList = findViewById(R.id.result_list);
        emptyView = findViewById(R.id.empty_view);
        resultNoneView = findViewById(R.id.result_none_view);
        historyTitleView = findViewById(R.id.history_title);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearchTextChanged();
            }
        });
        resultList.setOnTouchListener(new SearchTouchListener(this));
        resultList.setOnItemClickListener(this);

        clearInputView.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // The footer is added before setAdapter below; older ListView versions require footers to
        // be added before an adapter is set.
        setupFooter();

        resultAdapter = new SearchResultAdapter(this);
        resultList.setAdapter(resultAdapter);

        startWorkThread();
        OptionalManager.register(this, this);
        // Shows recent history at once, without going through the worker thread, flagged as
        // history so the history title and clear button appear when the list is not empty.
        postResult(null, getHistoryList(), true);
        UiStatistics.recordUiEnter("");

    }

    private void setupFooter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View footer = inflater.inflate(R.layout.market_search_list_footer, null);
        clearHistoryView = footer.findViewById(R.id.clear_history);
        clearHistoryView.setOnClickListener(this);
        resultList.addFooterView(footer);
    }

    final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper discards any search still waiting in the worker queue.
        stopWorkThread();

        OptionalManager.unregister(this, this);
    }

    private void startWorkThread() {
        if (workHandler == null) {
            // The null check keeps a second call from starting another worker thread.
            HandlerThread worker = new HandlerThread("Search_WorkThread");
            worker.start();
            Looper looper = worker.getLooper();
            workHandler = new Handler(looper);
        }
    }

    private void stopWorkThread() {
        if (workHandler != null) {
            // After quit the thread ends; clearing the field lets startWorkThread build a fresh
            // one.
            workHandler.getLooper().quit();
            workHandler = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every Enter key event, both down and up, so Enter never reaches the input field
        // or triggers any submit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onOptionalDataChange(List<UPOptional> list) {
        // Only redraws the rows so any optional-stock state shown by the adapter is refreshed; the
        // passed list itself is not used.
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_input) {
            // Setting null text fires afterTextChanged, which schedules a search for the empty
            // string and so brings the history back.
            searchInput.setText(null);
            clearInputView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.clear_history) {
            SearchHistoryStore store = SearchHistoryStore.getInstance(this);
            store.clearHistory();
            // Posts a null keyword and a null list; if the adapter then reports empty, the result
            // runnable shows the empty view rather than the no-result view.
            postResult(null, null, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions for which getDataAt returns null are ignored; for a real item the stock screen
        // opens, the item is saved to history and this screen closes.
        UPMarketData item = resultAdapter.getDataAt(position);
        if (item != null) {
            MarketNavigator.openStock(this, item);

            SearchHistoryStore store = SearchHistoryStore.getInstance(this);
            store.saveHistory(item);

            finish();
        }
    }

    final void onSearchTextChanged() {
        String keyword = searchInput.getText().toString();
        clearInputView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
        searchTask.setKeyword(keyword);
        workHandler.removeCallbacks(searchTask);
        // 200 ms debounce: typing a, ab, abc with less than 200 ms between keys leaves a single
        // pending search, for abc.
        workHandler.postDelayed(searchTask, 200);
    }

    private List<UPMarketData> getHistoryList() {
        SearchHistoryStore store = SearchHistoryStore.getInstance(this);
        // At most the 10 most recent entries.
        return store.getRecentHistory(10);
    }

    private void postResult(String keyword, List<UPMarketData> list, boolean history) {
        resultTask.setData(keyword, list, history);
        // Removing first keeps at most one pending update; because resultTask is shared, the
        // newest setData wins.
        uiHandler.removeCallbacks(resultTask);
        uiHandler.post(resultTask);
    }

    private class SearchRunnable implements Runnable {
        /**
         * Fixed filter passed to the local lookup together with every keyword.
         */
        String defaultFilter = "(setcode IN (1,0) AND category<9)";
        String keyword;

        void setKeyword(String text) {
            keyword = text;
        }

        @Override
        public void run() {
            // Reads the keyword once so the query and the posted result refer to the same text
            // even if the UI thread calls setKeyword in the meantime.
            String text = keyword;
            List<UPMarketData> list = MarketClient.loadLocalData(MarketSearchActivity.this, text, false, defaultFilter);
            boolean isHistory = false;
            // Three outcomes: matches are sorted by SearchResultComparator; no match with an empty
            // keyword loads history; no match with a non-empty keyword posts the empty or null
            // list, which the UI shows as the no-result view.
            if (list != null && list.size() > 0) {
                Collections.sort(list, comparator);
            } else if (TextUtils.isEmpty(keyword)) {
                list = getHistoryList();
                isHistory = true;
            }
            postResult(text, list, isHistory);
        }
    }

    private class SearchResultRunnable implements Runnable {
        String keyword;
        List<UPMarketData> results;
        boolean showHistory;

        void setData(String text, List<UPMarketData> list, boolean history) {
            keyword = text;
            results = list;
            showHistory = history;
        }

        @Override
        public void run() {
            // Visibility rules: an empty adapter with an empty keyword shows emptyView, an empty
            // adapter with a keyword shows resultNoneView, and a non-empty list shows the history
            // title and clear-history footer only when showHistory is set.
            resultAdapter.setData(results);
            if (resultAdapter.isEmpty()) {
                historyTitleView.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(keyword)) {
                    emptyView.setVisibility(View.VISIBLE);
                    resultNoneView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    resultNoneView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                resultNoneView.setVisibility(View.GONE);
                if (showHistory) {
                    historyTitleView.setVisibility(View.VISIBLE);
                    clearHistoryView.setVisibility(View.VISIBLE);
                } else {
                    historyTitleView.setVisibility(View.GONE);
                    clearHistoryView.setVisibility(View.GONE);
                }
            }
        }
    }

}
