/*
 * Provides the shared screen for adding or editing a category: a name field, an icon preview, and
 * a toolbar save action. onCreate sets the layout and then binds the views. bindViews reads the
 * intent and lets the subclass set titles, so subclasses can rely on categoryId and the views
 * being ready in setupTitles. Tapping the icon opens an icon picker. The picked icon comes back
 * through onActivityResult into iconData, and refreshIcon redraws it. The toolbar's right action
 * calls the subclass's onSaveClicked.
 */
package com.ixterio.moneysdk.ui.category.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.helper.IconCatalog;
import com.ixterio.moneysdk.ui.common.icon.SelectIconActivity;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.toobar.ToolbarMenuItem;

public abstract class BaseAddOrEditCategoryActivity extends BaseToolbarActivity {
	/**
	 * 0 means no existing category. It is read from the "category_id" extra.
	 */
	protected long categoryId;
	/**
	 * The icon chosen for the pending first-level category, kept while iconData is reused for the
	 * sub-category.
	 */
	protected String originalIcon;
	protected String iconData;
	protected EditText categoryNameEdit;
	protected RelativeLayout iconContainer;
	protected ImageView iconView;
	protected MoneyDatabase categoryDb;
	protected String categoryName;
	private final String logTag = BaseAddOrEditCategoryActivity.class.getSimpleName();

	/**
	 * Resolves the icon in three steps. A catalog resource id is used if known; otherwise a loaded
	 * bitmap; otherwise the default shop icon.
	 */
	protected void loadIcon(ImageView imageView, String iconData) {
		int icon;
		if (IconCatalog.hasIcon(iconData)) {
			icon = IconCatalog.getIconResId(iconData);
		} else {
			Bitmap iconBitmap = IconCatalog.loadIconBitmap(iconData);
			if (iconBitmap != null) {
				imageView.setImageBitmap(iconBitmap);
				// Returns early so the bitmap is not overwritten by the resource set below.
				return;
			}
			icon = IconCatalog.DEFAULT_SHOP_ICON;
		}
		imageView.setImageResource(icon);
	}

	protected void parseIntent() {
		categoryId = getIntent().getLongExtra("category_id", 0);
	}

	abstract void setupTitles();

	abstract void onSaveClicked();

	@Override
	protected void onRightMenuClick(ToolbarMenuItem item) {
		super.onRightMenuClick(item);
		onSaveClicked();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_or_edit_category);
		bindViews();
	}

	protected void bindViews() {
		categoryNameEdit = (EditText) findViewById(R.id.et_category_name);
		iconContainer = (RelativeLayout) findViewById(R.id.rl_icon_container);
		iconView = (ImageView) findViewById(R.id.iv_category_icon);
		categoryDb = MoneyDatabase.getInstance();
		// parseIntent must run before setupTitles, because subclasses pick titles and load data
		// from the parsed id and flags.
		parseIntent();
		setupTitles();
		showKeyboard();
		iconContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseAddOrEditCategoryActivity.this, SelectIconActivity.class);
				// The same extra key carries the current icon to the picker and the chosen icon
				// back.
				intent.putExtra("extra_select_icon_date", iconData);
				startActivityForResult(intent, 1);
			}
		});
	}

	protected void refreshIcon() {
		loadIcon(iconView, iconData);
	}

	protected void showKeyboard() {
		categoryNameEdit.requestFocus();
		((InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the icon picker. A cancelled pick leaves the current icon unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			iconData = data.getStringExtra("extra_select_icon_date");
			refreshIcon();
		}
	}
}
