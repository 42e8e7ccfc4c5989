/*
 * Lets the user create a bill category by choosing a money-flow direction, a name and an icon,
 * then hands the row to a save service. onCreate sets the layout, then initComponents starts the
 * category loader and initViews binds the views. The loader's results fill the icon adapter's
 * category list, which the save step uses both to check for duplicate names and to pick the new
 * position. Saving starts the service with an add action, and onNewIntent closes the screen when
 * an intent carrying that same action arrives. The edit subclass overrides initViews, onClick,
 * onLoadFinished and onNewIntent.
 */
package com.meizu.flyme.wallet.activity;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.common.util.NavigationBarUtils;
import com.meizu.flyme.wallet.adapter.BillCategoryIconAdapter;
import com.meizu.flyme.wallet.base.activity.WalletBillBaseActivity;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.dialog.EditBillCateNameDialog;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.entry.CategoryIconEntry;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.widget.WrapContentGridLayoutManager;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BillCategoryAddActivity extends WalletBillBaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These are the type codes written to the "type" column. The money-flow dialog maps its first
     * choice to OUTCOME and any other choice to INCOME.
     */
    private static final int INCOME = 2;
    private static final int OUTCOME = 1;
    private static final String TAG = "BillCategoryAddActivity";
    public BillCategoryIconAdapter mAdapter;
    public TextView mCategoryNameTextView;
    public View mMoneyFlowPanel;
    public TextView mMoneyFlowTextView;
    public Button mSaveButton;
    /**
     * Holds the last icon position tapped in the grid. It stays 0 until the user taps an icon, and
     * the edit subclass reads 0 as an unchanged icon.
     */
    protected int mIconPosition;
    /**
     * Defaults to spending, which matches the label set in initViews.
     */
    private int mType = OUTCOME;

    private static final int LOADER_CATEGORY_ID = 1011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NavigationBarUtils.setNavigationBarColor(getWindow(), getResources().getColor(R.color.bottom_bar_color));
        setContentView(R.layout.activity_category_add);
        initComponents();
        initViews();
    }

    protected void initComponents() {
        // The bundle is null here, so onCreateLoader never sets a type on the loader and only
        // filters by visibility.
        getLoaderManager().initLoader(LOADER_CATEGORY_ID, null, this);
    }

    protected void initViews() {
        mMoneyFlowPanel = findViewById(R.id.money_flow_area);
        mMoneyFlowPanel.setOnClickListener(this);
        findViewById(R.id.cate_edit_area).setOnClickListener(this);

        mMoneyFlowTextView = (TextView) findViewById(R.id.money_flow_desc);
        mMoneyFlowTextView.setText(R.string.spending);

        mCategoryNameTextView = (TextView) findViewById(R.id.tv_cate_edit_name);
        MzRecyclerView recyclerView = (MzRecyclerView) findViewById(R.id.recyclerView);
        // The icon grid shows six icons per row.
        RecyclerView.LayoutManager layoutManager = new WrapContentGridLayoutManager(this, 6);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BillCategoryIconAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The position is stored here as well as in the adapter, because the edit subclass
                // compares this field with 0.
                mIconPosition = position;
                mAdapter.setSelectedPosition(position);
            }
        });

        mSaveButton = (Button) findViewById(R.id.btn_save);
        mSaveButton.setOnClickListener(this);
    }

    public String getCategoryName() {
        return mCategoryNameTextView.getText().toString().trim();
    }

    protected String getCategoryIcon() {
        // Returns the name of the adapter's current icon, or an empty string when the adapter
        // returns no item.
        CategoryIconEntry entry = mAdapter.getItem();
        String iconName = "";
        if (entry != null) {
            iconName = entry.getName();
        }
        return iconName;
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.money_flow_area) {
            // The dialog preselects index 0 for spending and 1 for income, so it opens on the
            // current choice.
            DialogUtils.showSingleChoiceDialog(this, R.array.money_flow_array, (mType == OUTCOME) ? 0 : 1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] choiceTitles = getResources().getStringArray(R.array.money_flow_array);
                            // Example: picking the second entry (which = 1) sets mType to INCOME
                            // (2), and the label shows that same array entry.
                            mType = (which == 0 ? OUTCOME : INCOME);
                            mMoneyFlowTextView.setText(choiceTitles[which]);
                            dialog.dismiss();
                        }
                    });
        } else if (id == R.id.cate_edit_area) {
            EditBillCateNameDialog.getInstance(this, getCategoryName(), new EditBillCateNameDialog.OnCateNameChangedListener() {
                @Override
                public void onCateNameChanged(String old, String newName) {
                    // Only a real change updates the label. The save button is then enabled only
                    // when the trimmed name is non-empty, so a name made only of spaces keeps it
                    // disabled.
                    if (!TextUtils.equals(old, newName)) {
                        mCategoryNameTextView.setText(newName);
                        if (!TextUtils.isEmpty(getCategoryName())) {
                            mSaveButton.setEnabled(true);
                        } else {
                            mSaveButton.setEnabled(false);
                        }
                    }
                }
            }).show();

        } else if (id == R.id.btn_save) {
            // Any loaded category whose name equals the trimmed name blocks saving and shows a
            // duplicate message instead. With an empty or missing list, the name is accepted and
            // the position is 0.
            int categorySize = 0;
            List<CategoryEntry> entryList = mAdapter.getCategoryEntryList();
            boolean isLegal = true;
            if (!ListUtils.isEmpty(entryList)) {
                for (CategoryEntry entry : entryList) {
                    if (TextUtils.equals(entry.getCategoryName(), getCategoryName())) {
                        isLegal = false;
                        break;
                    }
                }
                categorySize = entryList.size();
            }
            if (isLegal) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("label", getCategoryName());
                contentValues.put("type", mType);
                CategoryIconEntry entry = mAdapter.getItem();
                contentValues.put("category", entry.getName());
                contentValues.put("visibility", 1);
                contentValues.put("read_only", 0);
                contentValues.put("icon", getCategoryIcon());
                // The new category goes after the existing ones: with 12 loaded categories it gets
                // position 12.
                contentValues.put("position", categorySize);
                contentValues.put("color", entry.getColor());
                // The selected icon's name fills category, icon and uuid alike, and the color
                // comes from the same icon entry.
                contentValues.put("uuid", entry.getName());
                // The action string passed here is the one onNewIntent checks before finishing.
                startService(WalletSaveService.createAddCategoryIntent(this, contentValues,
                        BillCategoryAddActivity.class, "com.meizu.flyme.wallet.ACTION_ADD_CATEGORY"));
            } else {
                DialogUtils.showMessageDialog(this, getString(R.string.category_name_duplicated, getCategoryName()), android.R.string.ok, null);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The screen finishes only for the add-category action; any other new intent leaves it
        // open.
        if (TextUtils.equals("com.meizu.flyme.wallet.ACTION_ADD_CATEGORY", intent.getAction())) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == LOADER_CATEGORY_ID) {
            CategoryLoader categoryLoader = new CategoryLoader(this);
            if (bundle != null) {
                categoryLoader.setType(bundle.getInt("type"));
            }
            categoryLoader.setVisibility(true);
            return categoryLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mAdapter != null) {
            // The cursor is converted to a fresh list on every load. The adapter keeps that list
            // for the duplicate check and the position count in onClick.
            ArrayList<CategoryEntry> list = CategoryLoader.getCatesByCursor(cursor);
            mAdapter.setCategoryList(list);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
