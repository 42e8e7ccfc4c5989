/*
 * Lets the user type a keyword and shows matching accounts, categories and transactions in a list,
 * with a time and filter bar for transaction searches. Text changes are debounced into message 1,
 * which handle turns into searchByKeyword, and that passes the keyword to SearchResultViewModel.
 * The LiveData observed in initViewModel pushes each result list into SearchAdapter. The filter
 * settings screen and this screen pass a QueryCriteria through the UserSession singleton: the
 * current filter is stored there before that screen opens, and updateFilterText copies it back
 * when that screen returns RESULT_OK. Tapping a result either returns its record key to the caller
 * or opens a detail, edit or full-result screen.
 */
package com.ixterio.moneysdk.ui.common.search;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.common.TransFilterSettingActivity;
import com.ixterio.moneysdk.ui.common.search.item.SearchEntry;
import com.ixterio.moneysdk.ui.common.search.item.SearchItemBase;
import com.ixterio.moneysdk.ui.common.search.item.SearchTransactionItem;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.ui.trans.TransFilterResultActivity;
import com.ixterio.moneysdk.ui.viewmodel.SearchResultViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.DateFormatUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity2 {
    /**
     * When true, tapping an account or category entry ends this screen with that entry's record
     * key as the result instead of opening its transactions; it also hides the filter bar.
     */
    private boolean fromSearch;
    /**
     * Search mode passed to the view model. The intent default is 1, the only mode that takes its
     * filter from UserSession; modes 2 and 3 hide the filter bar, and mode 3 also sets a category
     * id.
     */
    private int searchType;
    /**
     * Only used when searchType is 3, where it is passed to the view model as the category id.
     */
    private int categoryType;

    // 搜索框
    private EditText searchEditText;

    // 取消
    private TextView cancelButton;

    // 过滤布局
    private RelativeLayout filterToolbarLayout;

    // 时间筛选
    private LinearLayout timeSetLayout;

    // 时间显示文本
    private TextView timeText;

    // 过滤筛选
    private LinearLayout filterSetLayout;
    
    private RecyclerView recyclerView;
    private SearchAdapter adapter;

    private SearchResultViewModel viewModel;

    /**
     * Last keyword sent to the view model, also used as the title of the full-result screen. It is
     * still null when initViews and initViewModel run.
     */
    private String keyword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        
        // All three extras are read before initViews and initViewModel, because both of them
        // branch on these values.
        fromSearch = getIntent().getBooleanExtra("searchFrom", false);
        searchType = getIntent().getIntExtra("searchType", 1); 
        categoryType = getIntent().getIntExtra("categoryType", 0); 

        initViews();
        initViewModel();
    }

    private void initViews(){
        searchEditText = findViewById(R.id.search);
        cancelButton = findViewById(R.id.cancel);
        filterToolbarLayout = findViewById(R.id.filter_toolbar_layout);
        timeSetLayout = findViewById(R.id.time_set_ly);
        timeText = findViewById(R.id.time_tv);
        filterSetLayout = findViewById(R.id.filter_set_ly);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new SearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchItemBase item) {
                // View types are 3 for an account or category entry, 2 for a transaction and 4 for
                // the "more" row; section headers (type 1) fall through and do nothing.
                if (item.getViewType()==3) {
                    SearchEntry searchEntry = (SearchEntry) item;
                    // Entry type 1 is an account and type 2 is a category. Both return the same
                    // result extra, but they open SuperTransActivity with different transType and
                    // id extras.
                    if (searchEntry.getType() == 1) {
                        if (fromSearch) {
                            Intent intent = new Intent();
                            intent.putExtra("basicDataReturn", searchEntry.getRecordKey());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent=new Intent(SearchActivity.this, SuperTransActivity.class);
                            intent.putExtra("transType",1);
                            intent.putExtra("accountId",searchEntry.getRecordKey());
                            startActivity(intent);
                        }
                    }else if (searchEntry.getType() == 2) {
                        if (fromSearch) {
                            Intent intent = new Intent();
                            intent.putExtra("basicDataReturn", searchEntry.getRecordKey());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent=new Intent(SearchActivity.this, SuperTransActivity.class);
                            intent.putExtra("transType",2);
                            intent.putExtra("categoryId",searchEntry.getRecordKey());
                            startActivity(intent);
                        }
                    }
                }else if (item.getViewType()==2) {
                    // Only a transaction item that carries a transaction opens the edit screen;
                    // one without a transaction is ignored.
                    Transaction transaction = ((SearchTransactionItem) item).getTransaction();
                    if (transaction!=null) {
                        AddTransLauncher.openEditTrans(SearchActivity.this, transaction);
                    }
                }else if (item.getViewType()==4) {
                    // The full-result screen gets the current filter through UserSession rather
                    // than through the intent; only the keyword travels as the title extra.
                    UserSession.getInstance().setInfo(viewModel.getFilter());
                    Intent intent=new Intent(SearchActivity.this, TransFilterResultActivity.class);
                    intent.putExtra("title", keyword);
                    startActivity(intent);
                }
            }
        });
        timeSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time and filter areas behave the same. Each stores the current filter in
                // UserSession before opening the settings screen with request code 2, and
                // onActivityResult reads the edited filter back from there.
                hideKeyboard();
                UserSession.getInstance().setInfo(viewModel.getFilter());
                Intent intent = new Intent(SearchActivity.this, TransFilterSettingActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        filterSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                UserSession.getInstance().setInfo(viewModel.getFilter());
                Intent intent = new Intent(SearchActivity.this, TransFilterSettingActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        cancelButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 延迟搜索，输入停止 500ms 后再查询
                helper.removeMessages(1);
                helper.sendEmptyMessageDelayed(1,500);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The time and filter bar only applies to a transaction search that is not being used to
        // pick an account or category.
        filterToolbarLayout.setVisibility((fromSearch || searchType == 2
                || searchType == 3) ? View.GONE : View.VISIBLE);
        // keyword has not been assigned yet at this point, so the check passes and the search box
        // takes focus.
        if (TextUtils.isEmpty(keyword)) {
            searchEditText.requestFocus();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
        }
    }

    private void initViewModel(){
        ViewModelFactory viewModelFactory = new ViewModelFactory(MoneyDatabase.getInstance());
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SearchResultViewModel.class);
        viewModel.setSearchMode(searchType);
        // Mode 3 narrows the search by category; mode 1 starts from a copy of the session filter,
        // so later edits to the view model's filter do not change the stored one.
        if (searchType==3){
            viewModel.setCategoryId(categoryType);
        }else if (searchType==1){
            QueryCriteria criteria = new QueryCriteria();
            criteria.copyFrom(UserSession.getInstance().getInfo());
            viewModel.setFilter(criteria);
        }
        // Keyword is null here, so the first search has no keyword. The observer is tied to this
        // activity's lifecycle and replaces the adapter's whole list on each emission.
        viewModel.search(keyword).observe(this, new Observer<List<SearchItemBase>>() {
            @Override
            public void onChanged(List<SearchItemBase> items) {
                if (adapter!=null){
                    adapter.setItems(items);
                }
            }
        });
    }

    private void searchByKeyword(){
        keyword = searchEditText.getText().toString();
        // The LiveData this returns is not observed here; the list only updates through the
        // observer registered in initViewModel.
        viewModel.search(keyword);
    }

    private void updateFilterText() {
        // Overwrites the view model's current filter with the one the settings screen left in
        // UserSession, then rebuilds the time label and the search box from it.
        QueryCriteria queryCriteria = viewModel.getFilter();
        queryCriteria.copyFrom(UserSession.getInstance().getInfo());
        switch (queryCriteria.getRangeType()) {
            case 1: // 今日、月、年、本周、本季都以开始日期-结束日期
            case 2:
            case 3:
            case 4:
            case 5:
                // Range types 1 to 5 all show a label and a span such as
                // "<label>/yyyy.MM.dd-MM.dd", where only the start date has a year. In the code, 1
                // maps to month, 2 to year, 3 to today, 4 to week and 5 to quarter; any other
                // range shows the "all" label with no dates.
                int re = R.string.filter_condition_time_month;
                String start = DateFormatUtil.format(queryCriteria.getStartTime(), "yyyy.MM.dd");
                String end = DateFormatUtil.format(queryCriteria.getEndTime(), "MM.dd");
                if (queryCriteria.getRangeType() == 1) {
                    re = R.string.filter_condition_time_month;
                } else if (queryCriteria.getRangeType() == 2) {
                    re = R.string.filter_condition_time_year;
                } else if (queryCriteria.getRangeType() == 3) {
                    re = R.string.filter_condition_time_today;
                } else if (queryCriteria.getRangeType() == 4) {
                    re = R.string.filter_condition_time_week;
                } else if (queryCriteria.getRangeType() == 5) {
                    re = R.string.filter_condition_time_quarter;
                }
                timeText.setText(getString(re) + "/" + start + "-" + end);
                break;
            default:
                timeText.setText(getString(R.string.filter_condition_time_all));
                break;
        }
        keyword = queryCriteria.getNote();
        // Setting the text fires the TextWatcher, so a debounced search for the same note follows
        // 500 ms after the direct search below.
        searchEditText.setText(queryCriteria.getNote());
        if (!TextUtils.isEmpty(queryCriteria.getNote())) {
            // The cursor goes after the restored note; it is skipped for an empty or null note.
            searchEditText.setSelection(queryCriteria.getNote().length());
        }
        viewModel.search(queryCriteria.getNote());
    }

    @Override
    public void handle(Message msg) {
        // Message 1 is the debounced search posted from the TextWatcher.
        if (msg.what==1) {
            searchByKeyword();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK return refreshes; a cancelled settings screen leaves the filter and
            // list unchanged.
            if (requestCode == 2) {
                updateFilterText();
            } else if (requestCode == 1)
                updateFilterText();
        }

    }
}
