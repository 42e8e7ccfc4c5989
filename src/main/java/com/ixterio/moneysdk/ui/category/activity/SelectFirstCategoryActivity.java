/*
 * Lists categories of one type so the user can pick a first-level category for a new sub-category.
 * It can also start a new first-level category from the toolbar. Both paths open
 * AddCategoryActivity for a result. When that result succeeds, this screen closes. It passes the
 * new id on only when it was opened from transaction entry. Categories load on an IO thread and
 * are handed to the adapter on the main thread.
 */
package com.ixterio.moneysdk.ui.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.category.adapter.CategoryPickerAdapter;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectFirstCategoryActivity extends BaseToolbarActivity {
	private final String logTag = SelectFirstCategoryActivity.class.getSimpleName();
	/**
	 * Request code for AddCategoryActivity, checked in onActivityResult.
	 */
	private final int addRequestCode = 0;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private CategoryPickerAdapter adapter;
	/**
	 * When true, the new category id is forwarded to this activity's caller.
	 */
	private boolean fromAddTrans;
	private int categoryType;

	private void startAddCategory(boolean isAddFirstCategory, long categoryId) {
		Intent intent = new Intent(this, AddCategoryActivity.class);
		// Type 0 starts a payout category. Every other value, including -1, starts the other type.
		if (categoryType == 0) {
			intent.putExtra("is_add_payout_category", true);
		} else {
			intent.putExtra("is_add_payout_category", false);
		}
		intent.putExtra("is_add_first_category", isAddFirstCategory);
		// 0 when starting from the first-level step. Otherwise it is the picked parent, which puts
		// AddCategoryActivity at the sub-category step.
		intent.putExtra("category_id", categoryId);
		startActivityForResult(intent, addRequestCode);
	}

	private void initViews() {
		setTitleRes(R.string.category_select_category_res_id_0);
		setRightIconRes(R.drawable.icon_toolbar_add);
		categoryType = getIntent().getIntExtra("category_type", 0);
		fromAddTrans = getIntent().getBooleanExtra("fromAddTrans", false);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_category_selector);

		adapter = new CategoryPickerAdapter();
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		adapter.setOnCategoryClickListener(new CategoryPickerAdapter.OnCategoryClickListener() {
			@Override
			public void onCategoryClick(String categoryName, long categoryId) {
				// Picking an existing category skips its first-level step. The click's category
				// name is not used here.
				startAddCategory(false, categoryId);
			}
		});
		loadCategories();
	}

	private void loadCategories() {
		Observable.create(new ObservableOnSubscribe<List<Category>>() {
			@Override
			public void subscribe(ObservableEmitter<List<Category>> emitter) {
				// -1 lists payout and income categories together
				if (categoryType == -1) {
					List<Category> payoutList = MoneyDatabase.getInstance().getCategories(0);
					List<Category> incomeList = MoneyDatabase.getInstance().getCategories(1);
					List<Category> resultList = new ArrayList<>();
					resultList.addAll(payoutList);
					resultList.addAll(incomeList);
					emitter.onNext(resultList);
				} else {
					emitter.onNext(MoneyDatabase.getInstance().getCategories(categoryType));
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Category>>() {
			@Override
			public void accept(List<Category> it) {
				adapter.setCategories(it);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable e) {
				// A failed load is only logged, and the adapter keeps whatever list it had.
				ErrorLogger.logError(logTag, e);
			}
		});
	}

	@Override
	protected void onRightMenuClick(ToolbarMenuItem item) {
		super.onRightMenuClick(item);
		// The toolbar add action starts a new first-level category, which has no id yet.
		startAddCategory(true, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == addRequestCode) {
			// Defaults to 0 if the extra is absent.
			long categoryId = data.getLongExtra("categoryIdReturn",0);
			if (fromAddTrans) {
				Intent intent = new Intent();
				intent.putExtra("categoryIdReturn", categoryId);
				setResult(RESULT_OK, intent);
			}
			// Closes on every successful add, whether or not a result is returned.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_first_category);
		initViews();
	}
}
