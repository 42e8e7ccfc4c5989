/*
 * Shows a comment list in a RecyclerView and acts as the view half of an MVP pair. load packs the
 * business arguments into a Bundle and builds a CommentPresenter; the presenter then calls back
 * through the IView methods to fill the list, show loading, empty or error states, open dialogs
 * and drive the toolbar. User actions travel the other way: item taps, long presses, toolbar
 * sends, retry clicks and reaching the list bottom are each forwarded to the presenter, but only
 * when one exists. The host must forward onStart, onStop, onResume, onPause and onDestroy, which
 * reach the presenter and the sheet dialogs held here. The page type read from XML attributes
 * decides the layout, scrolling and empty-state behaviour set up in initView.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.common.widget.EmptyView;
import com.meizu.common.widget.LoadingTextView;
import com.meizu.common.widget.LoadingView;
import com.meizu.media.comment.bean.CommentBean;
import com.meizu.media.comment.data.GlobalHandler;
import com.meizu.media.comment.interfaces.OnCommentItemClickListener;
import com.meizu.media.comment.interfaces.OnCommentItemLongClickListener;
import com.meizu.media.comment.model.CommentMvpContract;
import com.meizu.media.comment.model.CommentPresenter;
import com.meizu.media.comment.model.CommentRecyclerAdapter;
import com.meizu.media.comment.model.RecyclerViewHolder;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.LinearLayoutManagerWrapper;
import com.meizu.media.comment.view.CommentFrameLayout;
import com.meizu.media.comment.view.CommentHeaderView;
import com.meizu.media.comment.view.CommentRecyclerView;
import com.meizu.media.comment.view.CommentToolBar;
import com.meizu.media.comment.view.SoftInputMethodDialog;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.LinearSmoothScroller;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class CommentView extends CommentFrameLayout implements CommentMvpContract.IView {

    private static final String TAG = "CommentView";

    /**
     * Read from the pageType attribute, default 0. Value 0 gives a fixed-size list with no nested
     * scrolling and no bottom-of-list paging, never lets updateToolbarVisible change the toolbar,
     * and uses the plain text empty state instead of EmptyView. Value 2 picks the no-reply text
     * when a refresh returns nothing.
     */
    private int mPageType;

    private CommentToolBar mCommentToolBar;
    private CommentRecyclerView mCommentRecyclerView;
    private CommentHeaderView mCommentHeaderBar;
    private EmptyView mEmptyView;
    private TextView mEmptyTextView;
    private View mLoadingView;
    /**
     * Footer holder created once in initView; displayRefreshingFootTips adds it to and removes it
     * from the list.
     */
    private RecyclerViewHolder mRefreshingTips;
    /**
     * Created lazily by showSoftInputMethodDialog on first use, then reused for every later show.
     */
    private SoftInputMethodDialog mSoftInputMethodDialog;
    /**
     * At most one sheet dialog of each kind is kept: showing a new one destroys the previous one
     * first.
     */
    private CommentSheetDialog mCommentDialog;
    private CommentSheetDialog mSubCommentDialog;
    /**
     * Shared by the copy menu and the report list, so opening either one cancels whichever of them
     * is open.
     */
    private AlertDialog mCommentReportDialog;
    private AlertDialog mDeleteConfirmDialog;
    /**
     * Shared by the no-network and message dialogs; hideDialog cancels it and clears it before a
     * new one is built.
     */
    private AlertDialog mAlertDialog;

    private CommentPresenter mCommentPresenter;
    private CommentRecyclerAdapter mCommentRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private SmoothScroller mSmoothScroller;
    private boolean mConfigIsShowToolBar;
    private boolean mConfigIsShowHeaderBar;
    /**
     * Used only by scrollToPosition in fixed-size mode, where the host scrolls instead of the
     * list.
     */
    private CommentViewListener mCommentViewListener;

    /**
     * Lets the host scroll its own container when the list is in fixed-size mode; offsetY is the
     * target child's top, summed through the list and this view into this view's parent.
     */
    public interface CommentViewListener {

        void onSmoothScrollToPosition(CommentView parent, int offsetX, int offsetY);
    }

    /**
     * This constructor skips initAttrs, so the flags keep Java defaults: toolbar and header flags
     * false and page type 0, unlike the attribute path, which defaults the toolbar flag to true.
     */
    public CommentView(Context context) {
        super(context);
    }


    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before onFinishInflate, because initView branches on mPageType
        // and the header flag.
        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls onFinishInflate after inflating this view from XML, so child views and
        // listeners are only wired on that path.
        initView();
    }

    /**
     * Defaults when an attribute is absent: toolbar shown, header hidden, page type 0. recycle
     * returns the TypedArray to the framework, and the array must not be read afterwards.
     */
    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.CommentViewStyle);
        mConfigIsShowToolBar = typedArray
                .getBoolean(R.styleable.CommentViewStyle_mz_comment_sdk_showToolBar, true);
        mConfigIsShowHeaderBar = typedArray
                .getBoolean(R.styleable.CommentViewStyle_mz_comment_sdk_showHeaderBar, false);
        mPageType = typedArray.getInt(R.styleable.CommentViewStyle_mz_comment_sdk_pageType, 0);
        typedArray.recycle();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_view, this);
        mCommentToolBar = (CommentToolBar) findViewById(R.id.comment_tool_bar);
        mCommentRecyclerView = (CommentRecyclerView) view.findViewById(R.id.rv_comment_view_content);
        mCommentHeaderBar = (CommentHeaderView) view.findViewById(R.id.view_comment_view_header);
        mEmptyView = (EmptyView) view.findViewById(R.id.et_comment_view_tips);
        mLoadingView = view.findViewById(R.id.lv_comment_view_tips);
        LoadingView loadingView = (LoadingView) findViewById(R.id.lv_comment_view_round);
        // The spinner colour comes from the theme colour resource held by the CommentManager
        // singleton.
        loadingView.setBarColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
        mCommentRecyclerAdapter = new CommentRecyclerAdapter(getContext());
        mCommentRecyclerAdapter.setCommentItemClickListener(mCommentItemClickListener);
        mCommentRecyclerAdapter.setCommentItemLongClickListener(mCommentItemLongClickListener);
        mLayoutManager = new LinearLayoutManagerWrapper(getContext());
        // The smooth scroller drives the same layout manager that is installed on the list below.
        mSmoothScroller = new SmoothScroller(getContext(), mLayoutManager);
        // In page type 0 the list auto-measures to its content and does not nested-scroll.
        // hasFixedSize then acts elsewhere as the marker for this mode: notifyItemRemoved forces a
        // relayout, and scrollToPosition hands scrolling to the host listener.
        if(mPageType == 0) {
            mLayoutManager.setAutoMeasureEnabled(true);
            mCommentRecyclerView.setHasFixedSize(true);
            mCommentRecyclerView.setNestedScrollingEnabled(false);
        }
        mCommentRecyclerView.setLayoutManager(mLayoutManager);
        mCommentRecyclerView.addOnScrollListener(mRecyclerViewScrollListener);
        mCommentRecyclerView.setAdapter(mCommentRecyclerAdapter);
        // A touch-down anywhere in the list closes the keyboard; returning false leaves the event
        // to the list's normal scrolling and clicks.
        mCommentRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                   hideKeyBoard();
                }
                return false;
            }
        });
        // The footer is inflated against the list but not attached here; it is added only while
        // the presenter asks for it.
        mRefreshingTips = RecyclerViewHolder.create(LayoutInflater.from(getContext()), mCommentRecyclerView,
                R.layout.layout_comment_view_refreshing_foot_tips);
        // In night mode the footer's text and dots are dimmed to the 20% white colour.
        if (CommentManager.getInstance().isNightMode()) {
            LoadingTextView loadingTextView = (LoadingTextView) mRefreshingTips.getConvertView()
                    .findViewById(R.id.commit_view_footer_refreshing);
            int color = getResources().getColor(R.color.mz_comment_sdk_white_20);
            loadingTextView.setLoadingTextColor(color);
            loadingTextView.setDotColor(color);
        }
        mEmptyTextView = (TextView)view.findViewById(R.id.view_empty_simple);
        // Only the header follows its attribute here; the toolbar keeps its layout visibility
        // until updateToolbarVisible runs after the first refresh.
        setHeaderBarVisible(mConfigIsShowHeaderBar);
        mCommentToolBar.setCommentToolBarListener(mCommentToolBarListener);
        mCommentToolBar.setPageType(mPageType);
    }



    /**
     * Shorthand load that uses businessType as the source and passes no extra bundle.
     */
    public void load(Activity activity, int businessType, int businessSubtype, String businessId, PageConfig config, PageConfig subCommentConfig) {
        load(activity, businessType, businessSubtype, businessId, businessType, null ,  config, subCommentConfig);
    }

    /**
     * Packs the arguments under fixed keys that the presenter reads from the Bundle; the extra
     * bundle is stored only when it is non-null and non-empty, so an empty one is treated the same
     * as null.
     */
    public void load(Activity activity, int businessType, int businessSubtype, String businessId, int source, Bundle extra, PageConfig config, PageConfig subCommentConfig) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", businessType);
        bundle.putInt("business_subtype", businessSubtype);
        bundle.putString("business_id", businessId);
        bundle.putInt("source", source);
        if(extra != null && extra.size() > 0){
            bundle.putBundle("extra_comment", extra);
        }
        bundle.putParcelable("comment_page_config", config);
        bundle.putParcelable("sub_comment_page_config", subCommentConfig);
        this.load(activity, bundle);
    }

    /**
     * Before load has run there is no presenter, so the new config is dropped rather than kept.
     */
    public void updateCommentPageConfig(PageConfig config) {
        if(mCommentPresenter != null) {
            mCommentPresenter.updateCommentPageConfig(config);
        }
    }

    public void updateSubCommentPageConfig(PageConfig config) {
        if(mCommentPresenter != null) {
            mCommentPresenter.updateSubCommentPageConfig(config);
        }
    }

    public void updateCommentViewPageConfig(PageConfig config, PageConfig subCommentConfig) {
        if(mCommentPresenter != null) {
            mCommentPresenter.updateCommentPageConfig(config);
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.updateSubCommentPageConfig(subCommentConfig);
        }
    }

    /**
     * Cancels every open dialog but keeps the references; any pending hint copy for the input
     * dialog is also removed so it cannot run after the cancel.
     */
    public void cancelAllDialog() {
        if(mCommentDialog != null) {
            mCommentDialog.cancel();
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.cancel();
        }
        if(mCommentReportDialog != null) {
            mCommentReportDialog.cancel();
        }
        if(mDeleteConfirmDialog != null) {
            mDeleteConfirmDialog.cancel();
        }
        if(mSoftInputMethodDialog != null) {
            mSoftInputMethodDialog.cancel();
            GlobalHandler.removeMainThreadCallBacks(mUpdateDialogToolbarRunnable);
        }
        if(mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * Each load replaces the presenter and destroys the previous one first, so only the newest one
     * stays live. dispatchRefresh(0) is also the call used for retry and reload, while 1 is sent
     * when the list reaches its bottom to fetch the next page.
     */
    public void load(Activity activity, Bundle bundle) {
        if (mCommentPresenter != null) {
            mCommentPresenter.destroy();
        }
        mCommentPresenter = new CommentPresenter(activity, this, mPageType, bundle);
        mCommentPresenter.refreshHeader();
        mCommentPresenter.dispatchRefresh(0);
    }

    /**
     * Swaps in an external toolbar: the built-in one is hidden but stays in the layout, and the
     * new one gets the same listener and page type. A null toolbar leaves everything unchanged,
     * including the listener.
     */
    public void setToolBar(CommentToolBar toolBar,
            CommentViewListener listener) {
        if(toolBar != null) {
            mCommentToolBar.setVisibility(View.GONE);
            mCommentToolBar = toolBar;
            mCommentToolBar.setVisibility(View.VISIBLE);
            mCommentToolBar.setCommentToolBarListener(mCommentToolBarListener);
            mCommentToolBar.setPageType(mPageType);
            mCommentViewListener = listener;
        } else if (DLog.LOGED) {
            DLog.d(TAG, "setToolBar() with toolbar is null!!!");
        }
    }

    /**
     * Wires a toolbar that lives in another window (the input dialog) to the same listener,
     * without making it the main toolbar.
     */
    public void addSoftInputMethodToolbar(CommentToolBar toolbar) {
        toolbar.setCommentToolBarListener(mCommentToolBarListener);
        toolbar.setPageType(mPageType);
    }

    public void setCommentViewListener(CommentViewListener listener) {
        mCommentViewListener = listener;
    }

    /**
     * Returns early when the toolbar is already in the wanted state; otherwise it only changes
     * visibility when the page type is not 0.
     */
    private void updateToolbarVisible(boolean visible) {
        if(visible == (mCommentToolBar.getVisibility() == View.VISIBLE)){
            return;
        }else if(mPageType != 0){
            mCommentToolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHeaderBarVisible(boolean visible) {
        if(visible == (mCommentHeaderBar.getVisibility() == View.VISIBLE)){
            return;
        }
        mCommentHeaderBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The close action is installed only when the presenter does not ask to hide it; otherwise the
     * header keeps whatever close action it already had.
     */
    @Override
    public void onHeaderRefreshCompleted(String title, Drawable iconDrawable, boolean isHideClose) {
        if(mCommentHeaderBar != null) {
            mCommentHeaderBar.refresh(title,iconDrawable);//设置title 和 icon
            if(!isHideClose){
                setHeaderBarCloseAction(new HeaderBarCloseAction());
            }
        }
    }

    /**
     * Closes the screen by finishing the host Activity; nothing happens when the context is not an
     * Activity.
     */
    private class HeaderBarCloseAction implements OnClickListener {

        @Override
        public void onClick(View v) {
            if(getContext() != null && getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }

        }
    }

    public void setHeaderBarCloseAction(OnClickListener onClickListener) {
        if(mCommentHeaderBar != null) {
            mCommentHeaderBar.setCloseAction(onClickListener);
        }
    }

    /**
     * A non-empty list replaces the adapter content. A null or empty one leaves the adapter as is
     * and shows the empty state, with no retry click. The toolbar is then shown only when it is
     * configured and the page type is not 0; for example, type 1 with showToolBar true makes it
     * visible.
     */
    @Override
    public void onRefreshCompleted(List<CommentBean> list) {
        hideLoadingView();
        hideErrorView();

        if(list != null && list.size() > 0) {
            mCommentRecyclerAdapter.switchContent(list);
            mCommentRecyclerAdapter.notifyDataSetChanged();
        }else {
            if(mPageType == 2)
                showErrorView(R.string.tips_no_reply_content, null);
            else
                showErrorView(R.string.tips_no_content, null);
        }

        updateToolbarVisible(mConfigIsShowToolBar && mPageType != 0);
    }


    /**
     * The adapter rebinds for the new configuration and the sheet dialogs are told about it, while
     * the alert dialogs and the input dialog are cancelled instead of being kept.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(DLog.LOGED) {
            DLog.d(TAG, "onConfigurationChanged()");
        }
        if(mCommentRecyclerAdapter != null) {
            mCommentRecyclerAdapter.notifyDataSetChanged();
        }
        if(mCommentDialog != null) {
            mCommentDialog.onConfigurationChanged(newConfig);
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.onConfigurationChanged(newConfig);
        }
        if(mCommentReportDialog != null) {
            mCommentReportDialog.cancel();
        }
        if(mDeleteConfirmDialog != null) {
            mDeleteConfirmDialog.cancel();
        }
        if(mSoftInputMethodDialog != null) {
            mSoftInputMethodDialog.cancel();
            GlobalHandler.removeMainThreadCallBacks(mUpdateDialogToolbarRunnable);
        }
        if(mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * When the list is still empty and either empty-state view is visible, the first page is
     * requested again. An error shown while stopped, such as after the no-network view opens
     * system settings, is therefore retried when the host starts again.
     */
    @Override
    public void onStart() {
        if(DLog.LOGED) {
            DLog.d(TAG, "onStart()");
        }
        if(mCommentPresenter != null && mCommentRecyclerAdapter != null && mCommentRecyclerAdapter.getItemCount() == 0) {
            if(mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                mCommentPresenter.dispatchRefresh(0);
            }else if(mEmptyTextView != null && mEmptyTextView.getVisibility() == View.VISIBLE) {
                mCommentPresenter.dispatchRefresh(0);
            }
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.start();
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.startCountPageTime();
        }
        if(mCommentDialog != null) {
            mCommentDialog.start();
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.start();
        }
    }

    /**
     * Page timing stops before the presenter does; sheet dialogs are stopped only while showing,
     * and the input dialog is always cancelled.
     */
    @Override
    public void onStop() {
        if(DLog.LOGED) {
            DLog.d(TAG, "onStop()");
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.stopCountPageTime();
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.stop();
        }
        if(mCommentDialog != null && mCommentDialog.isShowing()) {
            mCommentDialog.stop();
        }
        if(mSubCommentDialog != null && mSubCommentDialog.isShowing()) {
            mSubCommentDialog.stop();
        }
        if(mSoftInputMethodDialog != null) {
            mSoftInputMethodDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        if(DLog.LOGED) {
            DLog.d(TAG, "onResume()");
        }
        if(mCommentDialog != null) {
            mCommentDialog.resume();
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.resume();
        }
    }

    @Override
    public void onPause() {
        if(DLog.LOGED) {
            DLog.d(TAG, "onPause()");
        }
        if(mCommentDialog != null) {
            mCommentDialog.pause();
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.pause();
        }
    }

    /**
     * Sheet dialogs are destroyed and cleared so later lifecycle calls skip them, while the alert
     * dialogs are only cancelled.
     */
    @Override
    public void onDestroy() {
        if(DLog.LOGED) {
            DLog.d(TAG, "onDestroy()");
        }
        if(mCommentPresenter != null) {
            mCommentPresenter.destroy();
        }
        if(mCommentDialog != null) {
            mCommentDialog.destroy();
            mCommentDialog = null;
        }
        if(mSubCommentDialog != null) {
            mSubCommentDialog.destroy();
            mSubCommentDialog = null;
        }
        if(mCommentReportDialog != null) {
            mCommentReportDialog.cancel();
        }
        if(mDeleteConfirmDialog != null) {
            mDeleteConfirmDialog.cancel();
        }
        if(mSoftInputMethodDialog != null) {
            mSoftInputMethodDialog.cancel();
            GlobalHandler.removeMainThreadCallBacks(mUpdateDialogToolbarRunnable);
        }
        if(mAlertDialog != null) {
            mAlertDialog.cancel();
        }
    }

    /**
     * Cancel and dismiss both copy the text typed in the input dialog back to the main toolbar, so
     * the draft survives however the dialog closes.
     */
    private DialogInterface.OnCancelListener mSoftDialogCancel
            = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            syncToCommentToolBar();
        }
    };

    private DialogInterface.OnDismissListener mSoftDialogDismiss
            = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            syncToCommentToolBar();
        }
    };

    /**
     * Copies the main toolbar's hint into the input dialog's toolbar; it is posted to the main
     * thread when the dialog opens and removed from the queue whenever the dialog is cancelled
     * here.
     */
    private Runnable mUpdateDialogToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            if(mSoftInputMethodDialog != null && mCommentToolBar != null) {
                CommentToolBar dToolBar = mSoftInputMethodDialog.getCommentToolbar();
                if(dToolBar != null) {
                    dToolBar.setEditHint(mCommentToolBar.getEditHint().toString());
                }
            }
        }
    };

    /**
     * Pages in more comments when scrolling stops at the bottom, and closes the keyboard on any
     * scroll movement. Page type 0 returns at once and so gets neither.
     */
    private RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if(recyclerView == null || mPageType == 0) {
                return;
            }
            // 滑动停止和到底部要处理的事情
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mCommentRecyclerAdapter.getItemCount() > 0) {
                int firstPosition = mCommentRecyclerView.getFirstPosition();
                int lastPosition = mCommentRecyclerView.getLastPosition();
                // 判断是否滚动到了底部
                if (firstPosition >= 0 && lastPosition >= 0 && (lastPosition >= mCommentRecyclerView.getCount() - 1)
                    && mCommentPresenter != null) {
                    // 通知请求下一页数据
                    mCommentPresenter.dispatchRefresh(1);
                }
            }
            // Any non-idle state, dragging or settling, closes the keyboard so it does not stay
            // open while the list moves.
            if(mCommentToolBar != null && newState != RecyclerView.SCROLL_STATE_IDLE) {
                mCommentToolBar.hideSoftKeyBoard();
            }
        }
    };

    /**
     * Adapter clicks go to the presenter; with no presenter the click is reported as not handled.
     */
    private OnCommentItemClickListener mCommentItemClickListener = new OnCommentItemClickListener() {
        @Override
        public boolean onCommentItemClick(int position, CommentBean commentBean) {
            if(mCommentPresenter != null) {
                return mCommentPresenter.onCommentItemClick(position, commentBean);
            }
            return false;
        }
    };
    private OnCommentItemLongClickListener mCommentItemLongClickListener = new OnCommentItemLongClickListener() {
        @Override
        public boolean onCommentItemLongClick(int position, CommentBean commentBean, View itemView) {
            if(mCommentPresenter != null) {
                return mCommentPresenter.onCommentItemLongClick(position, commentBean, itemView);
            }
            return false;
        }
    };

    /**
     * Shared by the built-in toolbar, an external one set through setToolBar and the input
     * dialog's toolbar, so every one of them reports to the same presenter.
     */
    private CommentToolBar.CommentToolBarListener mCommentToolBarListener = new CommentToolBar.CommentToolBarListener() {

        @Override
        public void onSendComment(CommentToolBar toolBar, String content) {
            if(mCommentPresenter != null) {
                mCommentPresenter.onSendComment(toolBar, content);
            }
        }

        @Override
        public void onSendSubComment(CommentToolBar toolBar, String content) {
            if(mCommentPresenter != null) {
                mCommentPresenter.onSendSubComment(toolBar, content);
            }

        }

        // Gaining focus stops any fling, so the list does not keep moving while the user starts
        // typing.
        @Override
        public void onEditTextFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                mCommentRecyclerView.stopScroll();
            }
            if(mCommentPresenter != null) {
                mCommentPresenter.onToolBarFocusChange(v, hasFocus);
            }
        }

        @Override
        public void onEditTextChanged(String text) {

        }

        @Override
        public void onToolBarButtonClick(String text) {
            if(mCommentPresenter != null) {
                mCommentPresenter.onToolBarButtonClick(text);
            }
        }

        // Without a presenter toolbar clicks are never intercepted.
        @Override
        public boolean shouldInterceptToolbarClick() {
            return mCommentPresenter != null && mCommentPresenter.shouldInterceptToolbarClick();
        }
    };

    /**
     * With a fixed size, adapter changes do not make the RecyclerView re-measure itself, so in
     * that mode a layout is requested by hand for the auto-measured list to shrink after the
     * removal.
     */
    @Override
    public void notifyItemRemoved(CommentBean commentBean) {
        if(mCommentRecyclerAdapter != null) {
            mCommentRecyclerAdapter.notifyItemRemoved(commentBean);
            if(mCommentRecyclerView.hasFixedSize()) {
                mCommentRecyclerView.requestLayout();
            }
        }
    }

    @Override
    public void showCompleteToast(String text) {
        CompleteToast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Page-time counting runs while a comment dialog is shown and stops when it is dismissed.
     */
    @Override
    public void onDialogShow() {
        if(mCommentPresenter != null) {
            mCommentPresenter.startCountPageTime();
        }
    }

    @Override
    public void onDialogDismiss() {
        if(mCommentPresenter != null) {
            mCommentPresenter.stopCountPageTime();
        }
    }

    /**
     * The footer is always removed first, so repeated calls with true keep at most one copy
     * attached.
     */
    @Override
    public void displayRefreshingFootTips(boolean display) {
        mCommentRecyclerView.removeFooterView(mRefreshingTips);
        if(display) {
            mCommentRecyclerView.addFooterView(mRefreshingTips, false);
        }
    }

    /**
     * Does nothing once the host Activity is destroyed. Otherwise it closes the keyboard and
     * destroys any earlier comment dialog before showing the new one.
     */
    @Override
    public void showCommentDialog(CommentSheetDialog dialog) {
        if(isActivityDestroy()) {
            return;
        }
        hideKeyBoard();
        if(mCommentDialog != null) {
            mCommentDialog.destroy();
            mCommentDialog = null;
        }
        mCommentDialog = dialog;
        mCommentDialog.show();
    }

    @Override
    public void showSubCommentDialog(CommentSheetDialog dialog) {
        if(isActivityDestroy()) {
            return;
        }
        hideKeyBoard();
        if(mSubCommentDialog != null) {
            mSubCommentDialog.destroy();
            mSubCommentDialog = null;
        }
        mSubCommentDialog = dialog;
        mSubCommentDialog.show();
    }

    /**
     * Long-press menus always show the copy dialog; the item view is not used.
     */
    @Override
    public void showPopMenu(CommentBean commentBean, View itemView) {
        showCopyDialog(commentBean);
    }

    /**
     * Offers copy, plus report when the presenter allows it. Nothing is shown when there is no
     * presenter, but an earlier copy or report dialog is still cancelled.
     */
    public void showCopyDialog(CommentBean commentBean) {
        if(isActivityDestroy()) {
            return;
        }

        if(mCommentReportDialog != null) {
            mCommentReportDialog.cancel();
        }
        // The dialog style follows CommentManager's night mode; every alert dialog in this view
        // picks its style the same way.
        int pid = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;

        if(mCommentPresenter != null) {
            if(mCommentPresenter.canReport(commentBean)) {
                mCommentReportDialog = new AlertDialog.Builder(getContext(), pid)
                        .setItems(R.array.copy_report_choice_item, new CopyAndReportDialogClickListener(commentBean), false).create();
            }else {
                mCommentReportDialog = new AlertDialog.Builder(getContext(), pid)
                        .setItems(R.array.copy_choice_item, new CopyAndReportDialogClickListener(commentBean), false).create();
            }
            mCommentReportDialog.show();
        }
    }

    /**
     * Deletion runs only from the positive button; cancel just closes the dialog.
     */
    @Override
    public void showDeleteConfirmDialog(CommentBean commentBean) {
        if(isActivityDestroy()) {
            return;
        }

        if(mDeleteConfirmDialog != null) {
            mDeleteConfirmDialog.cancel();
        }
        int pid = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;

        mDeleteConfirmDialog = new AlertDialog.Builder(getContext(), pid)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete, new DeleteCommentDialogClickListener(commentBean))
                .setNegativeButton(R.string.cancel, null)
                .create();
        mDeleteConfirmDialog.show();
    }

    /**
     * Errors change the screen only when the list is empty; a failed next-page load only hides the
     * loading view and keeps the loaded comments.
     */
    @Override
    public void showErrorTips(int responseCode) {
        boolean isAdapterEmpty = mCommentRecyclerAdapter.getItemCount() == 0;
        hideLoadingView();

        if(isAdapterEmpty) {
            // Without network the view's click opens system settings; with network it retries the
            // first page. Codes 500, 502 and 400 pick the server text, and any other code picks
            // the network text.
            if(CommentDataUtils.isNetworkAvailable(getContext())) {
                if(responseCode == 500 || responseCode == 502 || responseCode == 400) {
                    showErrorView(R.string.server_exception_no_content_tips, mRetryClickListener);
                }else {
                    showErrorView(R.string.network_exception_no_content_tips, mRetryClickListener);
                }
            }else {
                showErrorView(R.string.no_network_no_content_tips, mViewSettingClickListener);
            }
            updateToolbarVisible(false);
        }
    }

    /**
     * The loading view shows only for an empty list, so paging in more comments does not cover the
     * existing ones.
     */
    @Override
    public void showLoadingTips() {
        boolean isAdapterEmpty = mCommentRecyclerAdapter.getItemCount() == 0;
        hideErrorView();
        if(isAdapterEmpty) {
            showLoadingView();
        }
    }

    @Override
    public void showToolBarJumpBtn(String title) {
        mCommentToolBar.showJumpBtn(title);
    }

    @Override
    public void setToolBarEditHint(String hint) {
        mCommentToolBar.setEditHint(hint);
    }

    /**
     * Keyboard changes are posted to run after the current message; the return value is post's,
     * false when the runnable could not be queued.
     */
    @Override
    public boolean setToolBarEditFocus(final boolean isFocus) {
        return post(new Runnable() {
            @Override
            public void run() {
                if(isFocus){
                    mCommentToolBar.showSoftKeyBoard();
                }else{
                    mCommentToolBar.hideSoftKeyBoard();
                }
            }
        });
    }

    @Override
    public void notifyLoveItemChanged(CommentBean commentBean) {
        if(mCommentRecyclerAdapter != null) {
            mCommentRecyclerAdapter.notifyLoveItemChanged(commentBean, mCommentRecyclerView);
        }
    }

    @Override
    public void notifyItemChanged(CommentBean commentBean) {
        if(mCommentRecyclerAdapter != null) {
            mCommentRecyclerAdapter.notifyItemChanged(commentBean);
        }
    }

    /**
     * Returns null, not an empty list, when there is no adapter.
     */
    @Override
    public List<CommentBean> findCommentBean(long postId, long commentId, String content) {
        return mCommentRecyclerAdapter != null ? mCommentRecyclerAdapter.
                findCommentBean(postId, commentId, content) : null;
    }

    /**
     * Builds the input dialog once and closes it if it is already open before showing it again.
     * Its toolbar is marked as the input toolbar, wired to the shared listener and given the main
     * toolbar's hint on the next main-thread pass.
     */
    @Override
    public void showSoftInputMethodDialog() {
        if(isActivityDestroy())  return;

        if(mSoftInputMethodDialog == null) {
            mSoftInputMethodDialog = new SoftInputMethodDialog(getContext(),
                    android.support.design.R.style.Theme_Design_Light_BottomSheetDialog);
            mSoftInputMethodDialog.setOnDismissListener(mSoftDialogDismiss);
            mSoftInputMethodDialog.setOnCancelListener(mSoftDialogCancel);
        }
        if(mSoftInputMethodDialog.isShowing()) {
            mSoftInputMethodDialog.cancel();
        }
        CommentToolBar toolBar = mSoftInputMethodDialog.getCommentToolbar();
        if(toolBar != null) {
            toolBar.setSoftInputMethodToolbar(true);
            addSoftInputMethodToolbar(toolBar);
            GlobalHandler.postMainThread(mUpdateDialogToolbarRunnable);
        }
        mSoftInputMethodDialog.show();
    }

    /**
     * Copies only the text; the hint and focus of the main toolbar are left unchanged.
     */
    private void syncToCommentToolBar() {
        if (mCommentToolBar != null && mSoftInputMethodDialog != null) {
            CommentToolBar toolBar = mSoftInputMethodDialog.getCommentToolbar();
            if (toolBar != null) {
                mCommentToolBar.setTextContent(toolBar.getTextContent());
            }
        }
    }
    @Override
    public void hideSoftInputMethodDialog() {
        if(mSoftInputMethodDialog != null) {
            mSoftInputMethodDialog.cancel();
            GlobalHandler.removeMainThreadCallBacks(mUpdateDialogToolbarRunnable);
        }
    }

    /**
     * Replaces any copy or report dialog with the list of report reasons.
     */
    public void showReportDialog(CommentBean commentBean) {
        if(isActivityDestroy()) {
            return;
        }

        if(mCommentReportDialog != null) {
            mCommentReportDialog.cancel();
        }
        int pid = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;

        mCommentReportDialog = new AlertDialog.Builder(getContext(), pid)
                .setTitle(R.string.report_choice_title)
                .setItems(R.array.report_choice_item, new ReportDialogClickListener(commentBean), false).create();
        mCommentReportDialog.show();
    }


    private void showLoadingView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Page type 0 shows only the text view. Other types show EmptyView, whose image is picked from
     * the text id; ids not listed keep the previous image. Both use white text in night mode and
     * 40% black otherwise, and EmptyView is also drawn at half alpha in night mode.
     */
    private void showErrorView(int textId, OnClickListener onClickListener) {
        if(mEmptyView != null) {
            boolean isNightMode = CommentManager.getInstance().isNightMode();
            if(mPageType == 0) {
                mEmptyTextView.setVisibility(View.VISIBLE);
                int colorId = isNightMode ? R.color.mz_comment_sdk_white : R.color.mz_comment_sdk_black_40;
                mEmptyTextView.setTextColor(getResources().getColor(colorId));

                String text = getResources().getString(textId);
                mEmptyTextView.setText(text);
                mEmptyTextView.setOnClickListener(onClickListener);
            }else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setAlpha(isNightMode ? 0.5f : 1f);
                int colorId = isNightMode ? R.color.mz_comment_sdk_white : R.color.mz_comment_sdk_black_40;
                mEmptyView.setTitleColor(getResources().getColor(colorId));

                if(textId ==  R.string.tips_no_content) {
                    mEmptyView.setImageResource(R.drawable.comment_sdk_mz_content_pic_no_comment_nor_light);
                }else if(textId == R.string.network_exception_no_content_tips || textId == R.string.server_exception_no_content_tips) {
                    mEmptyView.setImageResource(R.drawable.mz_ic_empty_view_refresh);
                }else if(textId == R.string.no_network_no_content_tips) {
                    mEmptyView.setImageResource(R.drawable.mz_comment_no_network_bg);
                }
                String text = getResources().getString(textId);
                mEmptyView.setTitle(text);
                mEmptyView.setOnClickListener(onClickListener);
            }
        }
    }

    private void hideErrorView() {
        if(mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if(mEmptyTextView != null) {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Retries by requesting the first page again, the same call that load makes.
     */
    private OnClickListener mRetryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mCommentPresenter != null) {
                mCommentPresenter.dispatchRefresh(0);
            }
        }
    };

    /**
     * Opens the system settings screen from the no-network empty state.
     */
    private OnClickListener mViewSettingClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getContext().startActivity(new Intent("android.settings.SETTINGS"));
        }
    };

    /**
     * Same settings action as above, typed for an alert dialog button.
     */
    private DialogInterface.OnClickListener mSettingClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getContext().startActivity(new Intent("android.settings.SETTINGS"));
        }
    };


    /**
     * Any earlier no-network or message dialog is closed first, since both share mAlertDialog.
     */
    @Override
    public void showNoNetworkDialog() {
        if(isActivityDestroy()) {
            return;
        }

        hideDialog();
        int pid = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;

        mAlertDialog = new AlertDialog.Builder(getContext(), pid)
                .setTitle(R.string.no_network_dialog_tips)
                .setPositiveButton(R.string.no_network_dialog_tips_operate, mSettingClickListener)
                .setNegativeButton(android.R.string.cancel, null).create();
        mAlertDialog.show();
    }

    @Override
    public void showMessageDialog(String text) {
        if(isActivityDestroy()){
            return;
        }

        hideDialog();
        int pid = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;

        mAlertDialog = new AlertDialog.Builder(getContext(), pid)
                .setTitle(text)
                .setPositiveButton(android.R.string.ok, null).create();
        mAlertDialog.show();
    }

    /**
     * In scrolling mode the list smooth-scrolls to the position itself, skipping positions at or
     * past the item count. In fixed-size mode the host listener is asked to scroll, and with no
     * listener nothing happens. Both scroll after 500 ms. For example, a list top of 100, a child
     * top of 300 and a view top of 50 send offsetY 450; getChildAt counts attached children, and
     * when there is none the child term is left out.
     */
    @Override
    public void scrollToPosition(final int position) {
        if(!mCommentRecyclerView.hasFixedSize()) {
            if(mCommentRecyclerAdapter != null && position < mCommentRecyclerAdapter.getItemCount()){
                mCommentRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSmoothScroller.scrollToPosition(position);
                    }
                }, 500);
            }
        }else {
            if(mCommentViewListener != null){

                int offsetY = mCommentRecyclerView.getTop();
                final View child = mCommentRecyclerView.getChildAt(position);
                if(child != null) {
                    offsetY += child.getTop();
                }
                offsetY += getTop();
                final int validOffsetY = offsetY;
                mCommentRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCommentViewListener.onSmoothScrollToPosition(CommentView.this, 0, validOffsetY);
                    }
                }, 500);
                if(DLog.LOGED) {
                    DLog.d(TAG, "scrollToPosition() offsetY: " + offsetY + ", child: " + child);
                }
            }
        }

    }

    /**
     * Scrolls to an adapter position through the shared layout manager; SNAP_TO_START ends with
     * the target's top aligned to the list's top, not merely brought into view.
     */
    private final class SmoothScroller extends LinearSmoothScroller {

        private LinearLayoutManager mLayoutManager;

        public SmoothScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);
            mLayoutManager = layoutManager;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return mLayoutManager.computeScrollVectorForPosition(targetPosition);
        }

        public void scrollToPosition(int position) {
            setTargetPosition(position);
            mLayoutManager.startSmoothScroll(this);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Item 0 copies the comment, and any other item opens the report reasons and counts the
     * report. Nothing happens when there is no presenter.
     */
    private class CopyAndReportDialogClickListener implements DialogInterface.OnClickListener {

        private CommentBean mCommentBean;
        public CopyAndReportDialogClickListener(CommentBean commentBean) {
            mCommentBean = commentBean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mCommentPresenter != null) {
                if(which == 0) {
                    mCommentPresenter.copy(mCommentBean);
                }else {
                    showReportDialog(mCommentBean);
                    mCommentPresenter.countReport();
                }
            }
        }
    }

    private class DeleteCommentDialogClickListener implements DialogInterface.OnClickListener {

        private CommentBean mCommentBean;
        public DeleteCommentDialogClickListener(CommentBean commentBean) {
            mCommentBean = commentBean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mCommentPresenter != null) {
                mCommentPresenter.deleteComment(mCommentBean);
            }
        }
    }

    /**
     * The clicked index plus one is sent as the reason, so the first item sends 1.
     */
    private class ReportDialogClickListener implements DialogInterface.OnClickListener {

        private CommentBean mCommentBean;
        public ReportDialogClickListener(CommentBean commentBean) {
            mCommentBean = commentBean;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mCommentPresenter != null) {
                mCommentPresenter.report(mCommentBean, which + 1);
            }
        }
    }

    /**
     * Only a dialog that is still showing is cancelled and cleared; a closed one keeps its
     * reference until a new dialog replaces it.
     */
    private void hideDialog() {
        if(mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
    }

    private void hideKeyBoard() {
        if(mCommentToolBar != null) {
            mCommentToolBar.hideSoftKeyBoard();
        }
    }

    /**
     * A null context counts as destroyed, and a context that is not an Activity counts as alive,
     * so dialogs still open there.
     */
    private boolean isActivityDestroy() {
        Context context = getContext();
        if(context == null) {
            return true;
        }else if(context instanceof Activity) {
            return ((Activity)context).isDestroyed();
        }
        return false;
    }
}
