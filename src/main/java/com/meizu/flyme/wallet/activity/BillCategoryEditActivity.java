/*
 * Reuses the add-category screen to rename or re-icon an existing category passed in the launch
 * intent. The money-flow row is hidden and the entry's name is prefilled. Once categories load,
 * the adapter selects the entry's icon. Saving goes through the save service as an update for the
 * entry's id. When an update-category intent comes back to this activity, it broadcasts
 * ACTION_CATEGORY_EDITED locally and closes the screen.
 */
package com.meizu.flyme.wallet.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.SysUtils;

public class BillCategoryEditActivity extends BillCategoryAddActivity {
    private static final String EXTRA_DATA = "extra_data";
    private CategoryEntry mCategoryEntry;
    public static final String ACTION_CATEGORY_EDITED = "com.meizu.flyme.wallet.ACTION_CATEGORY_EDITED";

    @Override
    protected void initViews() {
        super.initViews();
        mMoneyFlowPanel.setVisibility(View.GONE);
        findViewById(R.id.divider_2).setVisibility(View.GONE);
        // This runs after super.initViews, so the name view and the save button already exist.
        initIntentExtras();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        // Selecting the entry's icon has to wait until the adapter's list is filled by the load.
        mAdapter.setSelectedPosition(mCategoryEntry);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_save) {
            // Saving does nothing when neither the name nor the icon has changed.
            if (isCategoryEdited()) {
                doSave();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Other actions are ignored here, including the add action that the parent class handles.
        if(TextUtils.equals(intent.getAction(),"com.meizu.flyme.wallet.ACTION_UPDATE_CATEGORY")){
            Intent broadcastIntent = new Intent(ACTION_CATEGORY_EDITED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
            this.finish();
        }
    }



    private void doSave() {
        if (TextUtils.isEmpty(getCategoryName())) {
            Toast.makeText(this, R.string.category_name_not_null, Toast.LENGTH_SHORT).show();
        } else {
            ContentValues contentValues = new ContentValues();
            // Only category, label, read_only and icon are written, so the stored type, position,
            // color and uuid stay as they are.
            contentValues.put("category", getCategoryIcon());
            contentValues.put("label", getCategoryName());
            contentValues.put("read_only", 0);
            contentValues.put("icon", getCategoryIcon());
            // The action passed here matches the one onNewIntent waits for before broadcasting and
            // finishing.
            startService(WalletSaveService.createUpdateCategoryIntent(this, Long.valueOf(mCategoryEntry.id), contentValues,
                    BillCategoryEditActivity.class, "com.meizu.flyme.wallet.ACTION_UPDATE_CATEGORY"));
        }
    }

    private boolean isCategoryEdited() {
        // The stored category key is resolved to a localized string before the comparison, so an
        // untouched name does not count as a change.
        String i18Category = SysUtils.getStringResByName(mCategoryEntry.category);
        boolean isNameChanged = !TextUtils.equals(i18Category, getCategoryName());
        boolean isIconChanged = false;
        if (mIconPosition != 0) {
            // icon position != 0, it's changed
            isIconChanged = true;
        }
        return isNameChanged || isIconChanged;
    }


    private void initIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra(EXTRA_DATA)) {
            mCategoryEntry = (CategoryEntry) getIntent().getParcelableExtra(EXTRA_DATA);
            mCategoryNameTextView.setText(mCategoryEntry.getCategoryName());
            mSaveButton.setEnabled(!TextUtils.isEmpty(mCategoryEntry.getCategoryName()));
        }
    }

    /**
     * Builds the launch intent with the entry as a parcelable extra, which initIntentExtras reads
     * back.
     */
    public static Intent newIntent(Context context, CategoryEntry katr) {
        final Intent intent = new Intent(context, BillCategoryEditActivity.class);
        intent.putExtra(EXTRA_DATA, katr);
        return intent;
    }
}
