/*
 * Builds a bottom-sheet dialog that hosts a CommentView showing either a comment list or the
 * replies under one comment. The static factories pack the business identifiers, the entrance
 * extras and the PageConfig objects into a Bundle. The private constructor then inflates the
 * layout chosen by the type code, and onCreate hands that Bundle to CommentView.load. The
 * PageConfig peek height sets how tall the sheet opens by sizing a placeholder view, and taps on
 * that placeholder cancel the dialog. Show, dismiss, configuration and cancel events go to the
 * CommentView, as do the host lifecycle steps passed in through start, resume, pause, stop and
 * destroy.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.comment.view.BottomSheetDialogBase;

public class CommentSheetDialog extends BottomSheetDialogBase {
    private final String TAG = "CommentSheetDialog";
    private Activity mActivity;
    private CommentView mCommentView;
    private Bundle mParams;
    private View mPlaceHolder;
    private PageConfig mConfig;

    /**
     * Short form: source serves as both the business type and the source, resource becomes the
     * subtype, and no entrance extras are sent.
     */
    public static CommentSheetDialog createCommentDialog(Activity context, int source, int resource, String sourceId, PageConfig config, PageConfig subCommentConfig) {
        return createCommentDialog(context, source, resource, sourceId, source, null, config, subCommentConfig);
    }

    public static CommentSheetDialog createCommentDialog(Activity context, int businessType, int businessSubtype, String businessId, int source, Bundle entrance, PageConfig config, PageConfig subCommentConfig) {
        Bundle params = new Bundle();
        params.putInt("business_type", businessType);
        params.putInt("business_subtype", businessSubtype);
        params.putString("business_id", businessId);
        params.putInt("source", source);
        // Entrance extras are stored under extra_comment only when they are non-null and
        // non-empty, so an empty Bundle leaves the key absent.
        if (entrance != null && entrance.size() > 0) {
            params.putBundle("extra_comment", entrance);
        }
        params.putInt("source", source);
        params.putParcelable("comment_page_config", config);
        params.putParcelable("sub_comment_page_config", subCommentConfig);
        // Type 1 selects the comment-list layout in init, and config is also kept for sizing the
        // sheet.
        return new CommentSheetDialog(context, params, 1, config);
    }

    public static CommentSheetDialog createSubCommentDialog(Activity activity, int businessType, int businessSubtype, String businessId, long commentId, PageConfig config) {
        // Short form: the business type is reused as the source, and no entrance extras are sent.
        return createSubCommentDialog(activity, businessType, businessSubtype, businessId, commentId, businessType, null, config);
    }

    public static CommentSheetDialog createSubCommentDialog(Activity context, int businessType, int businessSubtype, String businessId, long commentId, int source, Bundle entrance, PageConfig config) {
        Bundle params = new Bundle();
        params.putInt("business_type", businessType);
        params.putInt("business_subtype", businessSubtype);
        params.putString("business_id", businessId);
        // The comment whose replies are shown goes under the key id. Unlike the list dialog, only
        // the sub-comment page config is put into the Bundle.
        params.putLong("id", commentId);
        params.putInt("source", source);
        if (entrance != null && entrance.size() > 0) {
            params.putBundle("extra_comment", entrance);
        }
        params.putParcelable("sub_comment_page_config", config);
        // Type 2 selects the sub-comment layout, and the sub-comment config also drives the peek
        // height.
        return new CommentSheetDialog(context, params, 2, config);
    }

    private CommentSheetDialog(Activity context, Bundle params, int type, PageConfig config) {
        this(context, 0, params, type, config);
    }

    private CommentSheetDialog(Activity context, int themeResId, Bundle params, int type, PageConfig config) {
        super(context, themeResId, false);
        // The activity is held until destroy clears it, and it is passed to CommentView.load in
        // onCreate.
        this.mActivity = context;
        this.mParams = params;
        this.mConfig = config;
        init(context, type);
    }

    // type 1: comment list dialog, type 2: sub comment dialog
    private void init(Context context, int type) {
        // Any type other than 1 or 2 leaves layout at 0, so nothing is inflated and mCommentView
        // and mPlaceHolder stay null. onCreate, the lifecycle methods and resetPeekHeight all need
        // them, so the factories pass only types 1 and 2.
        int layout = 0;
        switch (type) {
            case 1:
                layout = R.layout.layout_dialog_comment;
                break;
            case 2:
                layout = R.layout.layout_dialog_sub_comment;
                break;
            default:
                break;
        }
        if (layout != 0) {
            View contentView = LayoutInflater.from(context).inflate(layout, null);
            // The root background is cleared so that colour comes from the CommentView, which gets
            // the day or night content colour below.
            contentView.findViewById(R.id.rl_comment_view_root).setBackground(null);
            mCommentView = (CommentView) contentView.findViewById(R.id.view_comment_view);
            mCommentView.setHeaderBarCloseAction(mHeaderBarCloseAction);
            int bgColor = getContext().getResources().getColor(R.color.mz_comment_sdk_content_bg);
            if (CommentManager.getInstance().isNightMode()) {
                bgColor = getContext().getResources().getColor(R.color.mz_comment_sdk_content_bg_night);
            }
            mCommentView.setBackgroundColor(bgColor);
            mPlaceHolder = contentView.findViewById(R.id.view_place_holder);
            // The placeholder is sized in resetPeekHeight, and tapping it cancels the dialog, but
            // only while it is showing.
            mPlaceHolder.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CommentSheetDialog.this.isShowing()) {
                        CommentSheetDialog.this.cancel();
                    }
                }
            });
            setContentView(contentView);
        }
        // These listeners are set even when no layout was inflated, and both check mCommentView
        // for null.
        setOnShowListener(mOnShowListener);
        setOnDismissListener(mOnDismissListener);
    }

    private OnShowListener mOnShowListener = new OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (mCommentView != null) {
                mCommentView.onDialogShow();
            }
        }
    };

    private OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mCommentView != null) {
                mCommentView.onDialogDismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading runs after super.onCreate and uses the Bundle built by the factory, so it
        // happens when the dialog is first created, not at construction.
        mCommentView.load(mActivity, mParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The height is recomputed on every start so the sheet follows the current window height.
        resetPeekHeight(getWindowHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the dialog first, then lets the CommentView react, then
        // recomputes heights for the new window size.
        cancel();
        if (mCommentView != null) {
            mCommentView.onConfigurationChanged(newConfig);
        }
        int maxPeekHeight = getWindowHeight();
        resetPeekHeight(maxPeekHeight);
    }

    /**
     * Each lifecycle method calls super first, then the matching CommentView callback.
     */
    public void start() {
        super.start();
        mCommentView.onStart();
    }

    public void stop() {
        super.stop();
        mCommentView.onStop();
    }

    public void resume() {
        super.resume();
        mCommentView.onResume();
    }

    public void pause() {
        super.pause();
        mCommentView.onPause();
    }

    /**
     * This tears down the view and cancels the dialog only if it is showing. It then drops the
     * activity so the dialog no longer holds it.
     */
    public void destroy() {
        super.destroy();
        mCommentView.onDestroy();
        if (isShowing()) {
            cancel();
        }
        mActivity = null;
    }


    /**
     * Passed to the CommentView header bar so that its close control cancels this dialog.
     */
    private View.OnClickListener mHeaderBarCloseAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };


    /**
     * The sheet peek height is set to the full window height, and the placeholder takes whatever
     * exceeds the chosen height. Example: a 1800 px window, a config peek height of 0, and default
     * and minimum dimensions of 1000 px and 400 px give 1000 from getMaxPeekHeight, so the
     * placeholder gets 1800 − 1000 = 800 px.
     */
    private void resetPeekHeight(int windowHeight) {
        int screenHeight = getWindowHeight();

        setPeekHeight(screenHeight);

        int height = 0;
        if (mConfig != null) {
            height = mConfig.getPeekHeight();
        }
        int maxPeekHeight = getMaxPeekHeight(height, windowHeight);

        ViewGroup.LayoutParams layoutParams = mPlaceHolder.getLayoutParams();
        // Clamped at zero in case the chosen height is larger than screenHeight.
        int placeHolderHeight = screenHeight - maxPeekHeight;
        if (placeHolderHeight <= 0) {
            placeHolderHeight = 0;
        }
        layoutParams.height = placeHolderHeight;
    }

    /**
     * Takes the configured height, or the default dimension when that is zero or negative, and
     * raises it to the minimum dimension. It then caps the result at maxHeight, so a window
     * smaller than the minimum overrides the minimum.
     */
    private int getMaxPeekHeight(int peekHeight, int maxHeight) {
        Context context = mCommentView.getContext();
        int defaultPeekHeight = (peekHeight <= 0) ? context.getResources().getDimensionPixelSize(R.dimen.comment_sdk_dialog_default_peek_height) : peekHeight;
        defaultPeekHeight = Math.max(defaultPeekHeight, context.getResources().getDimensionPixelOffset(R.dimen.comment_sdk_dialog_min_peek_height));
        return Math.min(defaultPeekHeight, maxHeight);
    }


    /**
     * Stores the new config for the next resetPeekHeight, on start or on a configuration change,
     * and passes both configs to the CommentView. The current sheet height is not recomputed here.
     */
    public void updateDialogPageConfig(PageConfig config, PageConfig subCommentPageConfig) {
        mConfig = config;
        if (mCommentView != null) {
            mCommentView.updateCommentPageConfig(config);
            mCommentView.updateSubCommentPageConfig(subCommentPageConfig);
        }
    }

    /**
     * Cancels this dialog, then asks the CommentView to cancel its own dialogs.
     */
    public void cancelAllDialog() {
        cancel();
        if (mCommentView != null) {
            mCommentView.cancelAllDialog();
        }
    }
}
