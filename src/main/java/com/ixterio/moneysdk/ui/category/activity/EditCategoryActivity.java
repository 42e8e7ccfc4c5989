/*
 * Edits the name and icon of one existing category, loaded by the id that the base class parses
 * from the intent.
 */
package com.ixterio.moneysdk.ui.category.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.util.ToastUtil;

public class EditCategoryActivity extends BaseAddOrEditCategoryActivity {
	private Category category;
	private final String logTag = EditCategoryActivity.class.getSimpleName();

	@Override
	void setupTitles() {
		setTitleRes(R.string.category_select_category_res_id_14);
		setRightTitleRes(R.string.category_select_category_res_id_15);

		String iconName = "";
		if (categoryId != 0) {
			// Fills both the name field and the icon from the stored row. Without an id, the field
			// stays empty and the icon falls back through loadIcon.
			category = categoryDb.getCategory(categoryId);
			iconName = category.getIconName();
			categoryNameEdit.setText(category.getName());
		}
		iconData = iconName;
		refreshIcon();
	}

	@Override
	void onSaveClicked() {
		String name = categoryNameEdit.getText().toString().trim();
		// The duplicate check runs only when the name changed, so saving with the same name and a
		// new icon passes.
		if (category != null && !TextUtils.equals(category.getName(), name) && categoryDb.categoryNameExists(name)) {
			Toast.makeText(this, R.string.category_select_category_res_id_11, Toast.LENGTH_SHORT).show();
		} else {
			// With no loaded category, nothing is written, but the success toast still shows and
			// the activity still closes.
			if (category != null) {
				category.setName(name);
				category.setIconName(iconData);
				categoryDb.updateCategory(category);
			}
			ToastUtil.showShortToast(this, getString(R.string.category_edit_category_res_id_0));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
