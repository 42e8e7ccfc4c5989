/*
 * Provides the screen for adding a new bill or editing an existing one: the user types an amount
 * on a dialpad, picks a category from a grid, writes a note, chooses a date and can attach a
 * photo, and the result is handed to WalletSaveService. onCreate starts the category loader. When
 * categories arrive, a new bill gets a fresh mAfterEntry; an existing bill starts the bill loader,
 * which fills mBeforeEntry and clones it into mAfterEntry. UI callbacks then change mAfterEntry
 * and re-check the OK button. Photo decoding runs on a shared thread pool and reports back through
 * mHandler; a save requested meanwhile waits until that work completes. onNewIntent handles the
 * service's action and closes the screen.
 */
package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.util.GradientDrawableFactory;
import com.meizu.common.widget.DatePicker;
import com.meizu.common.widget.DatePickerDialog;
import com.meizu.flyme.sdk.ContextBuilder;
import com.meizu.flyme.wallet.adapter.CategRecyclerAdapter;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.base.activity.WalletBillBaseActivity;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.FontsUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NavigationBarUtils;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.widget.DialpadView;
import com.meizu.flyme.wallet.widget.ItemDragHelperCallback;
import com.meizu.flyme.wallet.widget.SectorLoadingView;
import com.meizu.flyme.wallet.widget.SimpleAnimationListener;
import com.meizu.flyme.wallet.widget.WrapContentGridLayoutManager;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;
import flyme.support.v7.widget.helper.ItemTouchHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditBillActivity extends WalletBillBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, TextWatcher, DialpadView.InputPadListener, CategRecyclerAdapter.ModeChangedListener, View.OnTouchListener {

    private static final String TAG = "EditBillActivity";
    /**
     * Cached pool shared by all instances; it runs the photo decoding in onActivityResult so large
     * images are not decoded on the main thread.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Placeholder shown when no amount is entered; isOkBtnEnabled also compares the visible text
     * against it, so both must stay equal.
     */
    private static final String INITIAL_ZERO = "0";
    private static final String DOUBLE_ZERO = "00";
    private static final String TRIBLE_ZERO = "000";
    /**
     * The bill loader is started only after the first category load, because bindView needs the
     * category grid to already hold the bill's category.
     */
    private static final int LOADER_CATEGORY_ID = 1011;
    /**
     * Intent extra holding the row id of the bill to edit; missing or -1 means a new bill is being
     * added.
     */
    public static final String EXTRA_BILL_ID = "bill_id";
    private static final int LOADER_BILL_ID = 1012;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState for the category list and
     * the working entry.
     */
    private static final String CATE_CACHE = "edit_bill_cache";
    private static final String EXTRA_ENTRY = "extra_entry";
    /**
     * Upper bound for a typed amount, just under one hundred million; onInputChanged undoes any
     * keystroke that goes above it.
     */
    private static final double MAX_AMOUNT = 9.999999999E7d;
    /**
     * Smallest accepted non-zero decimal amount; see onInputChanged for how shorter partial inputs
     * still pass.
     */
    private static final double MIN_AMOUNT = 0.01d;
    /**
     * Used for both add and update requests, so onNewIntent closes the screen in either case.
     */
    private static final String ACTION_ADD_BILL = "action_add_bill";
    private static final String ACTION_DELETE_CATEGORY = "action_delete_category";
    /**
     * Activity request codes; onActivityResult acts only on the gallery and view-photo codes.
     */
    private static final int REQUEST_CODE_CAMERA_WITH_DATA = 1001;
    private static final int REQUEST_CODE_GALLERY_WITH_DATA = 1002;
    private static final int REQUEST_CODE_VIEW_PHOTO = 1003;
    private static final int REQUEST_CODE_FAST_CAPTURE_PHOTO = 1004;
    /**
     * Message codes handled by LeakHandler: a decoded bitmap to show, or a text to toast when an
     * image could not be read.
     */
    private static final int MSG_BITMAP_LOADED = 101;
    private static final int MSG_BITMAP_DAMAGED = 102;

    /**
     * Shown only when a save takes longer than 500 ms, through mShowSaveDialogRunnable; it cannot
     * be cancelled by the user.
     */
    private android.app.ProgressDialog mSaveDialog;

    /**
     * Snapshot of the bill as loaded from the database; null while adding. doSave and
     * onActivityResult compare it with mAfterEntry to decide which photo files to delete.
     */
    protected BillEntry mBeforeEntry;
    /**
     * Holds the chosen date; its day of month is shown in the toolbar, and its millis are written
     * into mAfterEntry.date.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private View mCalendarLayout;
    private TextView mTvCalendar;
    private ViewGroup mCateAnimRoot;
    private View mCateAnimView;
    private View mDialopadAnimView;
    protected ImageView mPicImageView;
    protected SectorLoadingView mPicLoadingView;
    private MzRecyclerView mRecyclerView;
    private CategRecyclerAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private Point mScreenPoint;
    private DialpadView mInputpadView;
    private EditText mComment;
    protected FrameLayout mRootView;
    private TextView mAmountView;
    private Button mOkBtn;
    private Button mDeleteBtn;
    /**
     * Height of one collapsed row of the category area, captured on the first expand; 0 until
     * then.
     */
    private int mRowHeight;
    /**
     * Row id of the bill being edited, read from EXTRA_BILL_ID; -1 for a new bill.
     */
    private long mBillId = -1;
    /**
     * Set when OK is tapped. It blocks repeated taps, and lets onCompleteProcess run a save that
     * was deferred during photo work. Only the failure path of doSave clears it.
     */
    private boolean mSaving;
    /**
     * Working copy that every edit writes into and doSave reads. It stays null until the first
     * category load (new bill) or the bill load (edit), which is why handlers test it for null.
     */
    protected BillEntry mAfterEntry;
    /**
     * True while a picked photo is being decoded and stored; doSave is held back while it is set.
     */
    protected boolean mPhotoProcessing;

    /**
     * Brackets background photo work so the UI can show progress and postpone saving.
     */
    public interface PhotoProcessCallback {

        void onStartProcess();

        void onCompleteProcess();
    }

    /**
     * The indicator and the image's enabled state change only when the flag actually flips, so
     * repeated start or complete calls are harmless. Completion also runs a save that was
     * requested while the photo was processing.
     */
    protected PhotoProcessCallback mPhotoProcessCallback = new PhotoProcessCallback() {
        @Override
        public void onStartProcess() {
            if (!mPhotoProcessing) {
                mPicLoadingView.setVisibility(View.VISIBLE);
                mPicImageView.setEnabled(false);
            }
            mPhotoProcessing = true;
        }

        @Override
        public void onCompleteProcess() {
            if (mPhotoProcessing) {
                mPicLoadingView.setVisibility(View.GONE);
                mPicImageView.setEnabled(true);
            }
            mPhotoProcessing = false;
            if (mSaving) {
                doSave();
            }
        }
    };
    /**
     * Posted with a 500 ms delay from the OK handler and removed once the save ends, so quick
     * saves never flash the dialog. The checks avoid showing it for a dead or finishing activity,
     * or showing it twice.
     */
    private Runnable mShowSaveDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSaveDialog != null) {
                Activity ownerActivity = mSaveDialog.getOwnerActivity();
                if (ownerActivity != null
                        && !ownerActivity.isDestroyed()
                        && !ownerActivity.isFinishing()
                        && !mSaveDialog.isShowing()) {
                    mSaveDialog.show();
                }
            }
        }
    };

    /**
     * Keeps only a weak reference to the activity, so queued messages do not hold a closed screen
     * in memory; messages arriving after the activity is collected are dropped. It is built on the
     * main thread with the field initialiser, so messages run on the UI thread.
     */
    private static class LeakHandler extends Handler {
        private final WeakReference<EditBillActivity> mActivity;

        public LeakHandler(EditBillActivity activity) {
            mActivity = new WeakReference<EditBillActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditBillActivity reference = mActivity.get();
            if (reference != null) {
                switch (msg.what) {
                    case MSG_BITMAP_LOADED:
                        Bitmap bitmap = (Bitmap) msg.obj;
                        if (bitmap != null) {
                            reference.mPicImageView.setImageBitmap(bitmap);
                        }
                        // A new or removed photo does not change the amount, but the OK state is
                        // recomputed so it matches the current entry.
                        reference.mOkBtn.setEnabled(reference.isOkBtnEnabled());
                        break;
                    case MSG_BITMAP_DAMAGED:
                        if (msg.obj != null) {
                            String content = String.valueOf(msg.obj);
                            if (content != null) {
                                Toast.makeText(reference, content, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        break;
                }
            }
        }
    }

    private LeakHandler mHandler = new LeakHandler(this);

    /**
     * Grid taps: item id -1 is the expand cell, id -2 opens the category editor, and any other id
     * selects that category into mAfterEntry.
     */
    private MzRecyclerView.OnItemClickListener mItemClickListener = new MzRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // -1 is the no-position value that can be delivered for a stale view; it is ignored.
            if (position == -1) {
                return;
            }
            long categoryId = mAdapter.getItemId(position);
            if (categoryId == -1) {
                expandAllCateView();
            } else if (categoryId == -2) {
                startCategoryCustomActivity();
            } else {
                if (mAfterEntry != null) {
                    mAdapter.setSelectedCategoryId(categoryId);
                    mAdapter.notifyDataSetChanged();
                    mAfterEntry.categoryId = categoryId;
                    mOkBtn.setEnabled(isOkBtnEnabled());
                } else {
                    LogUtils.e("can not set categoryId for null bill");
                }
            }
        }
    };

    /**
     * Expanding the grid also hides the keyboard and the dialpad so the full grid has room on
     * screen.
     */
    private void expandAllCateView() {
        showAllCateView();
        hideSystemInputView();
        hideDialpadView();
    }

    /**
     * Lets the user reorder categories by dragging. It is installed only for new bills, and the
     * ItemTouchHelper is started by hand because isLongPressDragEnabled returns false.
     */
    private MzRecyclerView.OnItemLongClickListener OnItemLongClickListener = new MzRecyclerView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
            long categoryId = mAdapter.getItemId(position);
            // The special expand and custom cells, and the first two grid positions, are never
            // draggable.
            if (categoryId == -1
                    || categoryId == -2
                    || position == 0
                    || position == 1) {
                return false;
            }
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            // When collapsed, the grid is expanded first and the drag starts 400 ms later, after
            // the expand transition has had time to run; starting at once would drag inside the
            // one-row layout.
            if (!mAdapter.getShowFullMode()) {
                expandAllCateView();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mItemTouchHelper.startDrag(holder);
                    }
                }, 400);
            } else {
                mItemTouchHelper.startDrag(holder);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillId = getIntent().getLongExtra(EXTRA_BILL_ID, -1);
        mScreenPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(mScreenPoint);
        LayoutInflater flymeInflater = LayoutInflater.from(ContextBuilder.build(this, true, true));
        setContentView(flymeInflater.inflate(R.layout.activity_bill_edit, null, false));
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        initView();
        // Only the category loader starts here; the bill loader is chained from onLoadFinished.
        getLoaderManager().initLoader(LOADER_CATEGORY_ID, null, this);
    }

    /**
     * Wires views and listeners. For a new bill the delete button is removed and OK is widened to
     * a fixed width with no side margins. The dialpad stays disabled until mAfterEntry exists,
     * because onInputChanged writes into it.
     */
    private void initView() {
        mSaveDialog = new ProgressDialog(this);
        mSaveDialog.setCancelable(false);
        mSaveDialog.setMessage(getString(R.string.saving));
        mCateAnimRoot = (ViewGroup) findViewById(R.id.cate_anim_root);
        mCateAnimView = findViewById(R.id.cate_anim_layout);
        mDialopadAnimView = findViewById(R.id.dialpad_layout);
        mRootView = (FrameLayout) findViewById(R.id.rootView);
        mOkBtn = (Button) findViewById(R.id.doneBtn);
        mOkBtn.setOnClickListener(this);
        mOkBtn.setEnabled(false);
        mDeleteBtn = (Button) findViewById(R.id.deleteBtn);
        mDeleteBtn.setBackground(GradientDrawableFactory.getStateListDrawable(this, 0xffb2b2b2));
        mDeleteBtn.setOnClickListener(this);
        if (mBillId < 0) {
            mDeleteBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mOkBtn.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.bill_edit_bottom_btn_width);
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            mOkBtn.setLayoutParams(layoutParams);
        }
        // With a navigation bar present, the button row loses its top margin.
        if (NavigationBarUtils.hasNavigationBar(this)) {
            LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.btn_container);
            ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                buttonLayout.setLayoutParams(params);
            }
        }
        mInputpadView = (DialpadView) findViewById(R.id.dialpad);
        mInputpadView.setInputPadListener(this);
        mInputpadView.setEnabled(false);
        mRecyclerView = (MzRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Six categories per row; the expand and collapse height maths assume full rows of this
        // grid.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 6));
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        if (mBillId == -1) {
            mRecyclerView.setOnItemLongClickListener(OnItemLongClickListener);
        }
        mAdapter = new CategRecyclerAdapter(this, null);
        mAdapter.setModeChangedListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // While an item is dragged, item clicks are detached and then restored in clearView, so
        // dropping an item is not also read as selecting it.
        ItemDragHelperCallback callback = new ItemDragHelperCallback() {
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                mRecyclerView.setOnItemClickListener(null);
            }

            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mRecyclerView.setOnItemClickListener(mItemClickListener);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAmountView = (TextView) findViewById(R.id.amount);
        mAmountView.setOnClickListener(this);
        mAmountView.setTypeface(FontsUtils.getRobotoMedium());
        mComment = (EditText) findViewById(R.id.categEditText);
        mComment.setOnTouchListener(this);
        mComment.addTextChangedListener(this);
        mPicImageView = (ImageView) findViewById(R.id.picImgV);
        mPicImageView.setOnClickListener(this);
        mPicLoadingView = (SectorLoadingView) findViewById(R.id.picLoadingView);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        switch (id) {
            case LOADER_CATEGORY_ID:
                loader = new CategoryLoader(this);
                if (args != null) {
                    ((CategoryLoader) loader).setType(args.getInt("type"));
                }
                ((CategoryLoader) loader).setVisibility(true);
                ((CategoryLoader) loader).setSortByPosition(true);
                break;
            case LOADER_BILL_ID:
                loader = new BillLoader(this, mBillId);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.isClosed()) {
            LogUtils.w("can not process NULL or closed cursor.");
            return;
        }
        switch (loader.getId()) {
            case LOADER_CATEGORY_ID:
                mAdapter.changeCursor(data);
                // In expanded mode the area height is recomputed, because the row count may have
                // changed with the new cursor.
                if (mAdapter.getShowFullMode()) {
                    ViewGroup.LayoutParams params = mCateAnimView.getLayoutParams();
                    params.height = mRowHeight * mAdapter.getRowCount();
                    mCateAnimView.setLayoutParams(params);
                }
                if (mRecyclerView.getAdapter() == null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
                if (mAfterEntry == null) {
                    mAdapter.selectDefaultCategory();
                    // Editing: default category first, then load the bill, whose bindView selects
                    // the bill's own category.
                    if (mBillId != -1) {
                        getLoaderManager().initLoader(LOADER_BILL_ID, null, this);
                    } else {
                        // New bill: dated now, with the default category, and the dialpad is
                        // unlocked.
                        mAfterEntry = new BillEntry();
                        mAfterEntry.date = String.valueOf(mCalendar.getTimeInMillis());
                        mAfterEntry.categoryId = mAdapter.getSelectedCategoryId();
                        mInputpadView.setEnabled(true);
                    }
                }
                break;
            // The fields are read by fixed column index, so these numbers must match the
            // projection order of BillLoader.
            case LOADER_BILL_ID:
                if (!data.moveToFirst()) {
                    return;
                }
                mBeforeEntry = new BillEntry();
                mBeforeEntry.billId = data.getLong(3);
                mBeforeEntry.categoryId = data.getLong(8);
                mBeforeEntry.category = data.getString(0);
                mBeforeEntry.categoryReadonly = data.getInt(2) == 1;
                mBeforeEntry.description = data.getString(6);
                // Normalised to two decimals with a dot separator, e.g. a stored "12.5" becomes
                // "12.50", the same form onInputChanged writes.
                mBeforeEntry.amount = String.format(Locale.CHINA, "%.2f", Double.valueOf(data.getString(5)));
                mBeforeEntry.date = data.getString(4);
                // The database keeps only the file name; it is joined under
                // BitmapUtil.PHOTO_FOLD_PATH here. An empty value means no photo.
                mBeforeEntry.photoPath = !TextUtils.isEmpty(data.getString(9)) ? BitmapUtil.PHOTO_FOLD_PATH + "/" + data.getString(9) : null;
                // mAfterEntry starts from mBeforeEntry.clone(); later comparisons between the two
                // detect a changed photo.
                mAfterEntry = mBeforeEntry.clone();
                bindView(mBeforeEntry);
                break;
        }
    }

    /**
     * Pushes an entry into the views; used both after loading a bill and after restoring state.
     */
    private void bindView(final BillEntry bill) {
        // An empty or zero amount shows the "0" placeholder and leaves the dialpad untouched.
        if (TextUtils.isEmpty(bill.amount) || !(Double.valueOf(bill.amount) != 0)) {
            mAmountView.setText("0");
        } else {
            String amount = bill.amount;
            // Only decimal strings are trimmed, so "100" keeps its zeros. Example: "12.50" becomes
            // "12.5", and "12.00" becomes "12." and then "12".
            if (amount.indexOf(".") > 0) {
                amount = amount.replaceAll("0+?$", "");//去掉多余的0
                amount = amount.replaceAll("[.]$", "");//如最后一位是.则去掉

            }
            // Seeds the dialpad's input with the trimmed amount so further typing continues from
            // it.
            mInputpadView.setFirstNumberQueue(amount, true);
            mAmountView.setText(amount);
        }
        mComment.setText(bill.description);
        // bill.date holds epoch milliseconds as text.
        mCalendar.setTimeInMillis(Long.parseLong(bill.date));
        // The toolbar label may not exist yet if the options menu has not been created;
        // onCreateOptionsMenu then sets it from mCalendar.
        if (mTvCalendar != null) {
            mTvCalendar.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
        }
        // Loads a 64 px thumbnail of the stored photo and keeps the path in the working entry.
        if (!TextUtils.isEmpty(bill.photoPath)) {
            mAfterEntry.photoPath = bill.photoPath;
            Glide.with(this)
                    .load(mAfterEntry.photoPath)
                    .apply(RequestOptions.overrideOf(64))
                    .into(mPicImageView);
        }
        mAdapter.setSelectedCategoryId(bill.categoryId);
        mAdapter.notifyDataSetChanged();
        mOkBtn.setEnabled(isOkBtnEnabled());
        mInputpadView.setEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Uri uri = intent.getData();
        if (ACTION_ADD_BILL.equals(action)) {
            if (uri == null) {
                return;
            }
            if (mSaveDialog.isShowing()) {
                mSaveDialog.dismiss();
            }
            mHandler.removeCallbacks(mShowSaveDialogRunnable);
            Intent data = new Intent();
            // The new or updated row id is taken from the URI's last segment and returned as a
            // string, together with the bill's date in millis.
            data.putExtra("billing_id", "" + ContentUris.parseId(uri));
            data.putExtra("billing_time", mAfterEntry.date);
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_ENTRY, mAfterEntry);
        outState.putParcelableArrayList(CATE_CACHE, (ArrayList) mAdapter.getData());
        mInputpadView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAfterEntry = savedInstanceState.getParcelable(EXTRA_ENTRY);
        mInputpadView.onRestoreInstanceState(savedInstanceState);
        ArrayList cateInfos = savedInstanceState.getParcelableArrayList(CATE_CACHE);
        mAdapter.setData(cateInfos);
        if (mAfterEntry != null) {
            bindView(mAfterEntry);
        }
    }

    /**
     * The view is made visible before the animation starts so the slide-in can be seen.
     */
    public void showDialpadView() {
        if (mDialopadAnimView.getVisibility() == View.VISIBLE) {
            return;
        }
        mDialopadAnimView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bill_edit_input_method_show);
        mDialopadAnimView.startAnimation(anim);
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mDialopadAnimView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Unlike show, the view is set GONE only when the animation ends, so the hide animation can
     * play.
     */
    public void hideDialpadView() {
        if (mDialopadAnimView.getVisibility() == View.GONE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bill_edit_input_method_hide);
        mDialopadAnimView.startAnimation(anim);
        anim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mDialopadAnimView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only asks the keyboard to close when an input method is active.
     */
    public void hideSystemInputView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mComment.getWindowToken(), 0);
        }
    }

    /**
     * Grows the category area from one row to all rows with a transition.
     */
    public void showAllCateView() {
        if (mAdapter.getShowFullMode()) {
            return;
        }
        mAdapter.setShowFullMode(true);
        TransitionManager.beginDelayedTransition(mCateAnimRoot, getTransition());
        ViewGroup.LayoutParams params = mCateAnimView.getLayoutParams();
        // The collapsed height is taken as one row, so it must be read before the first expand.
        // Example: 80 px with 3 rows gives 240 px.
        if (mRowHeight == 0) {
            mRowHeight = mCateAnimView.getHeight();
        }
        params.height = mRowHeight * mAdapter.getRowCount();
        mCateAnimView.setLayoutParams(params);
    }

    /**
     * Inflated on each call, with a custom easing curve.
     */
    private Transition getTransition() {
        Transition transition = TransitionInflater.from(getApplicationContext()).inflateTransition(R.transition.bill_edit_cate_list_contract);
        transition.setInterpolator(PathInterpolatorCompat.create(0.33f, 0, 0.1f, 1));
        return transition;
    }

    /**
     * Opens the category editor; it is reached from the -2 grid cell.
     */
    protected void startCategoryCustomActivity() {
        startActivity(new Intent(this, BillCategoryCustomActivity.class));
    }

    /**
     * Shrinks back to one row by dividing the current height by the row count, e.g. 240 px over 3
     * rows gives 80 px; this assumes the row count has not changed since expanding.
     */
    public void hideAllCateView() {
        if (!mAdapter.getShowFullMode()) {
            return;
        }
        mAdapter.setShowFullMode(false);
        TransitionManager.beginDelayedTransition(mCateAnimRoot, getTransition());
        ViewGroup.LayoutParams params = mCateAnimView.getLayoutParams();
        params.height = mCateAnimView.getHeight() / mAdapter.getRowCount();
        mCateAnimView.setLayoutParams(params);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.categEditText:
                hideAllCateView();
                hideDialpadView();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes both the original and the working photo files before asking the service to
            // delete the row, then leaves without waiting for the result.
            case R.id.deleteBtn:
                if (mBeforeEntry != null) {
                    removeFile(mBeforeEntry.photoPath);
                }
                if (mAfterEntry != null) {
                    removeFile(mAfterEntry.photoPath);
                }
                startService(WalletSaveService.createDeleteBillIntent(this, mBillId, getClass(), "action_delete_bill"));
                onBackPressed();
                break;
            case R.id.doneBtn:
                // mSaving makes further OK taps do nothing while a save is pending.
                if (mSaving) {
                    break;
                }
                mHandler.postDelayed(mShowSaveDialogRunnable, 500);
                mSaving = true;
                // If a photo is still being processed, the save is left to onCompleteProcess.
                if (!mPhotoProcessing) {
                    doSave();
                }
                break;
            case R.id.picImgV:
                // With storage full, only an alert is shown. It offers a cleanup button only when
                // an app handling that action is installed.
                if (SysUtils.isStorageFull()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setMessage(R.string.alert_memory_limit);
                    dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    if (SysUtils.checkAppInstalledByAction("com.meizu.safe.junkclean")) {
                        dialogBuilder.setPositiveButton(R.string.free_memory, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("content://com.meizu.safe.junkclean/source?event=free_momery"));
                                intent.setAction("com.meizu.safe.junkclean");
                                startActivity(intent);
                            }
                        });
                    }
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                    return;
                }
                // With no photo the system image picker is opened; with a photo, PhotoActivity
                // opens it in edit mode.
                if (mAfterEntry != null) {
                    if (TextUtils.isEmpty(mAfterEntry.photoPath)) {
                        Intent intentGallery = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        if (SysUtils.resolveIntent(this, intentGallery)) {
                            try {
                                startActivityForResult(intentGallery, REQUEST_CODE_GALLERY_WITH_DATA);
                            } catch (ActivityNotFoundException e) {
                                LogUtils.e("damn it ! start ACTION_PICK activity failed.");
                            }
                        }
                    } else {
                        Intent viewPhotoIntent = new Intent(this, com.meizu.flyme.wallet.activity.PhotoActivity.class);
                        Bundle photoLabelBundle = new Bundle();
                        photoLabelBundle.putString("photo_path", mAfterEntry.photoPath);
                        photoLabelBundle.putBoolean("edit_mode", true);
                        viewPhotoIntent.putExtras(photoLabelBundle);
                        startActivityForResult(viewPhotoIntent, REQUEST_CODE_VIEW_PHOTO);
                    }
                }
                break;
            // Tapping the amount brings up the dialpad and puts away the grid and keyboard.
            case R.id.amount:
                showDialpadView();
                hideAllCateView();
                hideSystemInputView();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.mz_edit_new_close_enter,R.anim.mz_edit_new_close_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.releaseCursor();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_GALLERY_WITH_DATA || requestCode == REQUEST_CODE_VIEW_PHOTO)) {
            final Uri uri = data.getData();
            if (uri == null) {
                // A working photo file is deleted only when it is not the bill's original photo
                // (new bill, or already replaced). The original stays so it survives until doSave
                // deletes it on a confirmed change.
                if ((mBeforeEntry != null && !Objects.equals(mBeforeEntry.photoPath, mAfterEntry.photoPath)) || mBeforeEntry == null) {
                    removeFile(mAfterEntry.photoPath);
                }
                mAfterEntry.photoPath = null;
                mPicImageView.setImageResource(R.drawable.ic_camera);
                mOkBtn.setEnabled(isOkBtnEnabled());
                return;
            }
            // Marks processing before starting the background job, so a save tapped meanwhile is
            // deferred.
            mPhotoProcessCallback.onStartProcess();
            THREAD_POOL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    // The MediaStore size column chooses the decoding path; an empty or missing
                    // row simply ends processing.
                    try (Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, new String[]{MediaStore.Images.Media.SIZE})) {
                        if (cursor == null || !cursor.moveToNext()) {
                            postCompleteProcess();
                            return;
                        }
                        // Images of 500 KB (512000 bytes) or more are decoded with Glide,
                        // centre-cropped to the screen size; get() blocks, which is why this runs
                        // on the worker thread.
                        if (cursor.getInt(0) >= 500 * 1024) {
                            RequestOptions options = new RequestOptions()
                                    .centerCrop();
                            Bitmap bitmap = Glide.with(EditBillActivity.this)
                                    .asBitmap()
                                    .load(uri)
                                    .apply(options)
                                    .into(mScreenPoint.x, mScreenPoint.y)
                                    .get();
                            if (bitmap != null) {
                                if ((mBeforeEntry != null && !Objects.equals(mBeforeEntry.photoPath, mAfterEntry.photoPath))
                                        || mBeforeEntry == null) {
                                    removeFile(mAfterEntry.photoPath);
                                }
                                // The image is stored as a temp file and a 64 px thumbnail of it
                                // is sent to the UI. If storing fails, the path is left null.
                                mAfterEntry.photoPath = BitmapUtil.saveTempImg(bitmap);
                                if (mAfterEntry.photoPath != null) {
                                    bitmap = BitmapUtil.getScaledBitmap(mAfterEntry.photoPath, 64, true);
                                    mHandler.obtainMessage(MSG_BITMAP_LOADED, bitmap)
                                            .sendToTarget();
                                }
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPhotoProcessCallback.onCompleteProcess();
                                }
                            });
                        } else {
                            // Smaller images are decoded in full. The full bitmap is shown at
                            // once, then replaced by the thumbnail of the stored copy.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            if (bitmap != null) {
                                mHandler.obtainMessage(MSG_BITMAP_LOADED, bitmap)
                                        .sendToTarget();
                                if ((mBeforeEntry != null && !Objects.equals(mBeforeEntry.photoPath, mAfterEntry.photoPath))
                                        || mBeforeEntry == null) {
                                    removeFile(mAfterEntry.photoPath);
                                }
                                mAfterEntry.photoPath = BitmapUtil.saveTempImg(bitmap);
                                if (mAfterEntry.photoPath != null) {
                                    bitmap = BitmapUtil.getScaledBitmap(mAfterEntry.photoPath, 64, true);
                                    mHandler.obtainMessage(MSG_BITMAP_LOADED, bitmap)
                                            .sendToTarget();
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPhotoProcessCallback.onCompleteProcess();
                                    }
                                });
                            } else {
                                // A null decode is reported with a toast, and the existing photo
                                // path is kept.
                                String resultStr = EditBillActivity.this.getResources().getString(R.string.bill_img_damage);
                                mHandler.obtainMessage(MSG_BITMAP_DAMAGED, resultStr)
                                        .sendToTarget();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPhotoProcessCallback.onCompleteProcess();
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        // Each caught failure still ends processing on the main thread, so the
                        // image is re-enabled and any deferred save still runs.
                        e.printStackTrace();
                        postCompleteProcess();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        postCompleteProcess();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        postCompleteProcess();
                    }
                }
            });
        }
    }

    /**
     * Builds the columns for the service and starts it. It does not clear mSaving on success, so
     * OK stays blocked until onNewIntent closes the screen.
     */
    private void doSave() {
        if (mAfterEntry == null) {
            LogUtils.e("can not save null bill");
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", mAfterEntry.description);
        boolean hasPhotoChanged = false;
        // When editing with a changed photo, the old file is deleted now and the new path is
        // written; a removed photo writes null.
        if (mBeforeEntry != null
                && !Objects.equals(mBeforeEntry.photoPath, mAfterEntry.photoPath)) { // photo has been changed
            removeFile(mBeforeEntry.photoPath);
            hasPhotoChanged = true;
        }
        // photo_path is sent only when it changed or a new bill has one, so an unchanged edit
        // leaves the column as it is.
        if ((mBeforeEntry == null && !TextUtils.isEmpty(mAfterEntry.photoPath)) // gave a photo when add a new bill
                || hasPhotoChanged) {
            contentValues.put("photo_path", mAfterEntry.photoPath);
        }
        if (!TextUtils.isEmpty(mAfterEntry.date)) {
            contentValues.put("date", mAfterEntry.date);
        }
        // The bill's type comes from its category. If the lookup fails, the save is abandoned and
        // the OK button becomes usable again.
        try {
            contentValues.put("type", mAdapter.getCategory(mAfterEntry.categoryId).type);
        } catch (Exception e) {
            LogUtils.e("can not get category type, save bill failed");
            mHandler.removeCallbacks(mShowSaveDialogRunnable);
            if (mSaveDialog.isShowing()) {
                mSaveDialog.dismiss();
            }
            mSaving = false;
            return;
        }
        contentValues.put("category_id", mAfterEntry.categoryId);
        contentValues.put("amount", mAfterEntry.amount);
        Intent intent;
        // A new bill is counted in stats and tagged with the phone as its source. Both paths use
        // ACTION_ADD_BILL, so onNewIntent finishes either way.
        if (mBillId == -1) {
            StatsAssist.onEvent(StatsAssist.EVENT_WRITE_BILL);
            contentValues.put("source_name", WalletContract.SourceValue.SOURCE_PHONE);
            intent = WalletSaveService.createAddBillIntent(this, contentValues, getClass(), ACTION_ADD_BILL);
        } else {
            intent = WalletSaveService.createUpdateBillIntent(this, mBillId, contentValues, getClass(), ACTION_ADD_BILL);
        }
        // Records whether the dialpad's calculation feature was used, then resets that flag before
        // the request is sent.
        if (mInputpadView.getCalculatedStatus()) {
            StatsAssist.onEvent(StatsAssist.EVENT_CALCULATED_BILL);
        }
        mInputpadView.resetStatus();
        startService(intent);
    }

    /**
     * Null or empty paths and missing files are ignored.
     */
    protected void removeFile(String photoPath) {
        if (photoPath == null || photoPath.isEmpty())
            return;
        File file = new File(photoPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Worker threads use this to run onCompleteProcess on the main thread, where the views and the
     * save flag are touched.
     */
    private void postCompleteProcess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPhotoProcessCallback.onCompleteProcess();
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mAfterEntry == null) {
            return;
        }
        mAfterEntry.description = s.toString();
        mOkBtn.setEnabled(isOkBtnEnabled());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onInputChanged(final String text) {
        // Empty input shows the "0" placeholder, stores "0.00" and disables OK.
        if (TextUtils.isEmpty(text)) {
            mAmountView.setText(INITIAL_ZERO);
            mAfterEntry.amount = "0.00";
            mOkBtn.setEnabled(false);
        } else if (Double.valueOf(text) > MAX_AMOUNT || DOUBLE_ZERO.equals(text) || TRIBLE_ZERO.equals(text)) {
            // Amounts above MAX_AMOUNT and leading "00" or "000" are rolled back by one key.
            mInputpadView.onPressedDelete();
        } else if (text.contains(".") && text.length() > 3 && Double.valueOf(text) < MIN_AMOUNT) {
            // A decimal below 0.01 is rejected only past three characters. So "0.0" stays, letting
            // the user reach "0.05", while "0.00" is cut back.
            mInputpadView.onPressedDelete();
        } else {
            try {
                mAmountView.setText(text);
            } catch (java.lang.NumberFormatException e) {
                LogUtils.e("input:"+text);
                LogUtils.e(e);
                throw e;
            }

            // Example: "12.5" is displayed as "12.5" but stored as "12.50".
            mAfterEntry.amount = String.format(Locale.CHINA, "%.2f", Double.valueOf(text));
            mOkBtn.setEnabled(isOkBtnEnabled());
        }
    }

    /**
     * OK depends only on the amount: the shown text must not be the "0" placeholder and the stored
     * amount must parse to a non-zero value.
     */
    private boolean isOkBtnEnabled() {
        return !mAmountView.getText().equals(INITIAL_ZERO) && !TextUtils.isEmpty(mAfterEntry.amount) && Double.valueOf(mAfterEntry.amount) != 0;
    }

    @Override
    public void onHidePad() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_bill, menu);
        MenuItem item = menu.findItem(R.id.action_calendar);
        if (item != null && item.getActionView() != null) {
            View widget = item.getActionView();
            mCalendarLayout = widget.findViewById(R.id.calendar_layout);
            mCalendarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPickDateDialog();
                }
            });
            mTvCalendar = (TextView) widget.findViewById(R.id.tv_calendar);
            mTvCalendar.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
        }
        return true;
    }

    /**
     * Does nothing before the working entry exists, because the chosen date is written into it.
     */
    private void showPickDateDialog() {
        if (mAfterEntry == null) {
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day change; mCalendar keeps its time of day. The
                        // month is zero-based, as in Calendar.
                        mCalendar.set(year, monthOfYear, dayOfMonth);
                        mTvCalendar.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
                        // Stored as epoch milliseconds, the same form bindView parses back.
                        mAfterEntry.date = String.valueOf(mCalendar.getTimeInMillis());
                        mOkBtn.setEnabled(isOkBtnEnabled());
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onModeChanged(boolean showFullMode) {

    }

}
