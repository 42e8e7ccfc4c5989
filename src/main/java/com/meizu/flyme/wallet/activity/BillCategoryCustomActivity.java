/*
 * Lists the visible bill categories sorted by position, and lets the user edit, delete or add a
 * category. The loader fills mCacheData, and refreshData pushes it into the adapter and recomputes
 * whether every icon is already used, which disables the add menu item. A delete tap runs a
 * confirmation through BillCategoryHelper and records the row. The row leaves the list only when a
 * delete-category intent later reaches onNewIntent. The cached list is saved in the instance state
 * and restored through the same refresh path.
 */
package com.meizu.flyme.wallet.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.meizu.flyme.wallet.adapter.BillCategoryCustomAdapter;
import com.meizu.flyme.wallet.base.activity.WalletBillBaseActivity;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.BillCategoryHelper;
import com.meizu.flyme.wallet.utils.BillCategoryIconUtils;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BillCategoryCustomActivity extends WalletBillBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, MzRecyclerView.OnItemClickListener, WalletSaveService.Listener {
    private static final String TAG = "BillCategoryCustomActivity";

    private static final int LOADER_CATEGORY_ID = 1011;
    private static final String CATE_CACHE = "bill_cate_custom_cache";

    private BillCategoryCustomAdapter mAdapter;
    private BillCategoryHelper mBillCategoryHelper;
    /**
     * Holds the latest list from the loader or from restored state; refreshData and
     * onSaveInstanceState both read it.
     */
    private List<CategoryEntry> mCacheData;
    /**
     * Is true when every icon is taken. It is applied both when the menu is created and on each
     * refresh, because either can happen first.
     */
    private boolean mAllAdded = false;
    private MenuItem mAddCategoryButton;
    /**
     * Holds the row confirmed for deletion. The adapter removes it only when the delete intent
     * arrives, so a second confirmation before then overwrites it.
     */
    private int mDeletedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_custom);
        initViews();
        getLoaderManager().initLoader(LOADER_CATEGORY_ID, null, this);
    }


    private void initViews() {
        MzRecyclerView customCategorysView = (MzRecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        customCategorysView.setLayoutManager(layoutManager);
        mAdapter = new BillCategoryCustomAdapter();
        customCategorysView.setItemAnimator(null);
        customCategorysView.setAdapter(mAdapter);
        customCategorysView.setOnItemClickListener(this);
        mAdapter.setOnCategoryDeleteClickListener(new BillCategoryCustomAdapter.onCategoryDeleteClickListener() {
            @Override
            public void onCategoryDeleted(final int position) {
                CategoryEntry entry = mAdapter.getItem(position);
                if (entry != null) {
                    // A new helper is created for each delete tap and stored in the field,
                    // replacing any earlier one.
                    mBillCategoryHelper = new BillCategoryHelper(BillCategoryCustomActivity.this, entry);
                    mBillCategoryHelper.deleteCategory(new BillCategoryHelper.OnCategoryConfirmDelete() {
                        @Override
                        public void onConfirmDelete(boolean confirm) {
                            if (confirm) {
                                mDeletedPosition = position;
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (TextUtils.equals("com.meizu.flyme.wallet.ACTION_DELETE_CATEGORY", intent.getAction())) {
            if (mAdapter != null) {
                mAdapter.removeItem(mDeletedPosition);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Taps on the first two rows never open the editor.
        if (position == 0 || position == 1) {
            return;
        }
        CategoryEntry entry = mAdapter.getItem(position);
        if (entry != null) {
            startActivity(BillCategoryEditActivity.newIntent(this, entry));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_categ, menu);
        mAddCategoryButton = menu.findItem(R.id.action_add_category);
        // The menu can be created after the first load, so the flag that refreshData computed is
        // applied here too.
        mAddCategoryButton.setEnabled(!mAllAdded);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_category) {
            startActivity(new Intent(this, BillCategoryAddActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.setOnCategoryDeleteClickListener(null);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        if (id == LOADER_CATEGORY_ID) {
            CategoryLoader categoryLoader = new CategoryLoader(this);
            if (bundle != null) {
                categoryLoader.setType(bundle.getInt("type"));
            }
            categoryLoader.setVisibility(true);
            // Unlike the add screen, this loader sorts rows by their stored position.
            categoryLoader.setSortByPosition(true);
            return categoryLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mAdapter != null) {
            mCacheData = CategoryLoader.getCatesByCursor(cursor);
            refreshData(mCacheData);
        }
    }

    private void refreshData(List<CategoryEntry> cacheData) {
        // Both callers pass mCacheData, so the parameter and the field are the same list.
        mAdapter.setCategoryList(mCacheData);
        if (cacheData != null) {
            // The flag is true only when the icon count exceeds the category count by exactly one.
            // With 20 icons and 19 categories the add item is disabled; with 18 categories it
            // stays enabled. A null list leaves the flag unchanged.
            mAllAdded = BillCategoryIconUtils.getAllCategoryIconNumber(this) - cacheData.size() == 1;
        }
        // The menu item is null until onCreateOptionsMenu runs, and that method applies the flag
        // itself.
        if(mAddCategoryButton != null){
            mAddCategoryButton.setEnabled(!mAllAdded);
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mCacheData is only ever assigned from getCatesByCursor or getParcelableArrayList, both
        // of which yield an ArrayList, so the cast holds.
        outState.putParcelableArrayList(CATE_CACHE, (ArrayList) mCacheData);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This callback runs after onCreate, so mAdapter already exists and the restored list is
        // shown right away.
        mCacheData = savedInstanceState.getParcelableArrayList(CATE_CACHE);
        if (mAdapter != null) {
            refreshData(mCacheData);
        }
    }

}
