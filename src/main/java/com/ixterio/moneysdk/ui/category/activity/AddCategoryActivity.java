/*
 * Drives a two-step wizard for adding a category: the user first names a first-level category,
 * then a sub-category under it. The first-level name and icon are held in memory until the
 * sub-category is saved. At that point both rows are written: the parent only if it has no id yet,
 * then the child. The flags read in parseIntent choose the titles and the category type. When the
 * activity starts with a non-zero category id, it opens directly at the sub-category step for that
 * existing parent, and Back closes it.
 */
package com.ixterio.moneysdk.ui.category.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.ToastUtil;

public class AddCategoryActivity extends BaseAddOrEditCategoryActivity {
	private final String logTag = AddCategoryActivity.class.getSimpleName();
	private boolean isAddPayoutCategory;
	private boolean isAddFirstCategory;
	/**
	 * Set in onCreate when the intent carried an existing parent id. Back then closes the activity
	 * instead of returning to the first-level step.
	 */
	private boolean isEditMode;

	@Override
	protected void parseIntent() {
		super.parseIntent();
		// Both flags default to true, so an intent without extras opens the first-level step for a
		// payout category.
		isAddPayoutCategory = getIntent().getBooleanExtra("is_add_payout_category", true);
		isAddFirstCategory = getIntent().getBooleanExtra("is_add_first_category", true);
	}

	@Override
	void setupTitles() {
		if (isAddFirstCategory) {
			setTitleRes(isAddPayoutCategory ? R.string.category_select_category_res_id_4 : R.string.category_select_category_res_id_6);
			setRightTitleRes(R.string.category_select_category_res_id_8);
		} else {
			setTitleRes(isAddPayoutCategory ? R.string.category_select_category_res_id_5 : R.string.category_select_category_res_id_7);
			setRightTitleRes(R.string.category_select_category_res_id_9);
		}
		// Every title change resets the icon to empty. Callers that need to keep an icon must
		// store or restore it around this call.
		iconData = "";
		refreshIcon();
	}

	@Override
	void onSaveClicked() {
		// Checks run in order: empty name, then a name already in the database, then the step.
		// Only the last two branches save or reject against the pending first-level name.
		String name = categoryNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.category_select_category_res_id_10, Toast.LENGTH_SHORT).show();
		} else if (categoryDb.categoryNameExists(name)) {
			Toast.makeText(this, R.string.category_select_category_res_id_11, Toast.LENGTH_SHORT).show();
		} else if (isAddFirstCategory) {
			// Remember the first-level category and continue with its sub category
			categoryName = name;
			// Stored before setupTitles, because setupTitles clears iconData.
			originalIcon = iconData;
			isAddFirstCategory = false;
			setupTitles();
			Toast.makeText(this, R.string.category_select_category_res_id_13, Toast.LENGTH_SHORT).show();
			clearNameAndShowKeyboard();
		} else if (categoryName == null || !TextUtils.equals(categoryName, name)) {
			try {
				saveCategory(name, iconData);
			} catch (DatabaseException e) {
				ErrorLogger.logError(logTag, e);
				ToastUtil.showShortToast(this, "");
			}
		} else if (TextUtils.equals(categoryName, name)) {
			Toast.makeText(this, R.string.category_select_category_res_id_12, Toast.LENGTH_SHORT).show();
		}
	}

	private void saveCategory(String name, String iconName) throws DatabaseException {
		// Payout categories get type 0 and all others type 1. The parent and child always share
		// the type.
		int type = isAddPayoutCategory ? 0 : 1;
		// The first-level category is created first when it does not exist yet
		if (categoryId == 0) {
			Category category = new Category();
			category.setName(categoryName);
			category.setParentId(-1);
			category.setType(type);
			category.setDepth(1);
			category.setIconName(originalIcon);
			// The new row id becomes the parent of the sub-category. If it comes back as 0, no
			// sub-category is written and the activity stays open.
			categoryId = categoryDb.addCategory(category);
		}
		if (categoryId != 0) {
			Category category = new Category();
			category.setName(name);
			category.setParentId(categoryId);
			category.setType(type);
			category.setDepth(2);
			category.setIconName(iconName);
			long subCategoryId = categoryDb.addCategory(category);
			ToastUtil.showShortToast(this, getString(R.string.category_edit_category_res_id_0));
			Intent intent = new Intent();
			// The id of the new sub-category, not the parent, is returned to the caller under
			// "categoryIdReturn".
			intent.putExtra("categoryIdReturn", subCategoryId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void clearNameAndShowKeyboard() {
		categoryNameEdit.setText("");
		showKeyboard();
	}

	@Override
	public void onBackPressed() {
		if (isAddFirstCategory || isEditMode) {
			super.onBackPressed();
		} else {
			// Go back from the sub category step to the first-level category step
			isAddFirstCategory = true;
			if (!TextUtils.isEmpty(categoryName))
				categoryNameEdit.setText(categoryName);
			setupTitles();
			// Restored after setupTitles, which would otherwise leave the icon empty.
			iconData = originalIcon;
			refreshIcon();
			showKeyboard();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By now super.onCreate has bound the views and run parseIntent, so categoryId already
		// holds the intent value.
		if (categoryId != 0) {
			isEditMode = true;
		}
	}
}
