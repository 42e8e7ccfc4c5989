/*
 * Screen for writing and sending a comment with a star rating. onCreate reads the target business
 * type, subtype, id, materiel id, source and optional extra HTTP parameters from the
 * "publish_comment_bundle" extra, and themes the views for night or day mode. A text watcher
 * enables the publish action only while the trimmed input is non-empty, and shows a
 * remaining-count alert as the text nears the limit. Tapping publish while logged in sends the
 * content and rating through DataRepository. PublishCommentCallback then either notifies the
 * registered CommentListeners with a locally built entity and closes the screen, or shows an error
 * dialog, reporting the outcome to EventAgent in each branch.
 */
package com.meizu.media.comment.model;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.common.widget.MzRatingBar;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.data.DataCallback;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.util.BundleUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.SoftInputMethodUtils;
import com.meizu.media.comment.view.CommentHeaderView;

import flyme.support.v7.app.AlertDialog;

import java.util.List;
import java.util.Map;

public class PublishCommentActivity extends NightModeActivity {
    /**
     * Maximum input length from CommentManager; it sets the EditText LengthFilter and the counter
     * thresholds used in the text watcher.
     */
    private int mInputLimit;

    private EditText mEditTextContent;
    private MzRatingBar mMzRatingBar;

    private TextView mTvPublish;
    private TextView mTvAlert;

    private int mBusinessType;
    private int mBusinessSubType;
    private String mBusinessId;
    private long mMaterielId;
    private int mSource;
    private EventAgent mEventAgent;
    /**
     * Stays null when the bundle has no "extra_comment" bundle, and is passed to addComment either
     * way.
     */
    private Map<String, Object> mHttpExtras; //附加参数

    /**
     * The one dialog held at a time; each show method first calls hideDialog before building a
     * replacement.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        mEditTextContent = (EditText) findViewById(R.id.et_publish_comment);
        mMzRatingBar = (MzRatingBar) findViewById(R.id.rb_publish_comment);
        View mInputLayout = findViewById(R.id.input_layout);
        mInputLayout.setOnClickListener(new UIClick());
        int resourceId;
        // Night mode uses a separate star drawable; devices before Lollipop get
        // setProgressDrawable, later ones the tiled variant.
        if (CommentManager.getInstance().isNightMode()) {
            resourceId = R.drawable.mz_comment_ratingbar_big_full_light_night;
        } else {
            resourceId = R.drawable.mc_ratingbar_big_full_light;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            mMzRatingBar.setProgressDrawable(getResources().getDrawable(resourceId));
        } else {
            mMzRatingBar.setProgressDrawableTiled(getResources().getDrawable(resourceId));
        }
        mTvAlert = (TextView) findViewById(R.id.tv_publish_comment_alert);
        CommentHeaderView headerView = (CommentHeaderView) findViewById(R.id.view_publish_comment_header);
        mTvPublish = headerView.getActionView();
        mTvPublish.setVisibility(View.VISIBLE);
        mTvPublish.setOnClickListener(mPublishClickListener);
        // Publish starts disabled; only the text watcher enables it, once the trimmed text is
        // non-empty.
        mTvPublish.setClickable(false);
        headerView.getCloseView().setOnClickListener(mFinishClickListener);
        TextView tvTitle = headerView.getTitleView();
        mEditTextContent.addTextChangedListener(mTextWatcher);
        mInputLimit = CommentManager.getInstance().getInputViewMaxCount();
        // The filter caps the raw text at mInputLimit, so the trimmed count in the text watcher
        // never exceeds it and the counter stays at zero or above.
        mEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputLimit)});
        // Missing numeric keys read as 0 and missing string keys as null, by Bundle's defaults.
        Bundle bundle = getIntent().getBundleExtra("publish_comment_bundle");
        mBusinessType = bundle.getInt("business_type");
        mBusinessSubType = bundle.getInt("business_subtype");
        mBusinessId = bundle.getString("business_id");
        mMaterielId = bundle.getLong("materiel_id");
        mSource = bundle.getInt("source");
        String publishTitle = bundle.getString("publish_title");
        Bundle extraParams = bundle.getBundle("extra_comment");
        if (extraParams != null) {
            mHttpExtras = BundleUtils.parse2Map(extraParams);
        }
        if (!TextUtils.isEmpty(publishTitle)) {
            tvTitle.setText(publishTitle);
        }
        mEventAgent = new EventAgent();

        if (CommentManager.getInstance().isNightMode()) {
            // Night mode dims the rating bar to half opacity.
            mMzRatingBar.setAlpha(0.5f);
        } else {
            mMzRatingBar.setAlpha(1f);
        }

        CommentDataUtils.updateEditTextCursorColor(mEditTextContent, getResources().getColor(CommentManager.getInstance().getThemeColor()));
        SoftInputMethodUtils.setMzInputThemeNight(mEditTextContent, CommentManager.getInstance().isNightMode());
    }

    /**
     * Sends the comment asynchronously, and the result arrives in PublishCommentCallback. An
     * IllegalArgumentException thrown directly by addComment becomes an input-error dialog, and in
     * that branch no EventAgent event is sent.
     */
    private void publishComment(final String content, final int ratingStar) {
        try {
            DataRepository.getInstance().addComment(mBusinessType, mBusinessSubType, mBusinessId, mMaterielId, content, mSource, ratingStar, "", mHttpExtras, new PublishCommentCallback(ratingStar, content));
        } catch (IllegalArgumentException e) {
            showMessageDialog(getResources().getString(R.string.input_exception_dialog_tips));
        }
    }

    /**
     * Captures the content and star value at click time, so the entity built on success matches
     * what was sent even if the field changes afterwards.
     */
    private class PublishCommentCallback implements DataCallback<CommonEntity> {

        private int mStar;
        private String mContent;

        PublishCommentCallback(int star, String content) {
            mStar = star;
            mContent = content;
        }

        @Override
        public void onSuccess(CommonEntity entity, int httpCode) {
            if (entity != null) {
                // Only application code 200 counts as success; value.id and value.materialId
                // become the local entity's comment id and materiel id.
                if (entity.code == 200) {
                    CommonEntity.Value value = entity.value;
                    onSendCommentAction(mContent, mStar, value.id, value.materialId);
                    // finish() runs before the analytics call, which still reads the business
                    // fields because they stay set on the activity.
                    finish();
                    // The fourth argument records the outcome: true here, false in every failure
                    // branch below.
                    mEventAgent.clickCommentSend(mBusinessType, mBusinessSubType, mBusinessId, true, true);
                } else {
                    // A non-200 body code picks its dialog through showCommonEntityMessageDialog.
                    showCommonEntityMessageDialog(entity, httpCode);
                    mEventAgent.clickCommentSend(mBusinessType, mBusinessSubType, mBusinessId, false, true);
                }
            } else {
                // A null body is handled like a transport failure, choosing the dialog from
                // httpCode and the network state.
                showCommonExceptionDialog(httpCode);
                mEventAgent.clickCommentSend(mBusinessType, mBusinessSubType, mBusinessId, false, true);
            }
        }

        @Override
        public void onError(int httpCode) {
            showCommonExceptionDialog(httpCode);
            mEventAgent.clickCommentSend(mBusinessType, mBusinessSubType, mBusinessId, false, true);
        }
    }

    /**
     * The isDestroyed check keeps a late network callback from building a dialog on a destroyed
     * activity. The positive button opens system Settings; the negative button only dismisses.
     */
    private void showNoNetworkDialog() {
        if (!isDestroyed()) {
            hideDialog();
            int resourceId = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;
            mAlertDialog = new AlertDialog.Builder(this, resourceId)
                    .setTitle(R.string.no_network_dialog_tips)
                    .setPositiveButton(R.string.no_network_dialog_tips_operate, mSettingClickListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            mAlertDialog.show();
        }
    }

    private void showMessageDialog(String title) {
        if (!isDestroyed()) {
            hideDialog();
            int resourceId = CommentManager.getInstance().isNightMode() ? R.style.CommentAlertDialogNight : R.style.CommentAlertDialogDay;
            mAlertDialog = new AlertDialog.Builder(this, resourceId)
                    .setTitle(title)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            mAlertDialog.show();
        }
    }

    /**
     *  通过com.meizu.media.comment.entity.CommonEntity code弹出相应的dialog
     */
    private void showCommonEntityMessageDialog(CommonEntity entity, int httpCode) {
        if (entity != null) {
            // These three codes show the server's own message, or the operate-too-fast text when
            // that message is empty. For example, code 198005 with an empty message shows
            // operate_too_fast_dialog_tips. Any other code falls back to the httpCode-based
            // dialog.
            switch (entity.code) {
                case 198005:
                case 1014848:
                case 1004848:
                    showMessageDialog(TextUtils.isEmpty(entity.message) ? getResources().getString(R.string.operate_too_fast_dialog_tips) : entity.message);
                    break;
                default:
                    showCommonExceptionDialog(httpCode);
                    break;
            }
        } else {
            showCommonExceptionDialog(httpCode);
        }
    }

    /**
     * Cancels and clears the held dialog only while it is showing; it is called before each new
     * dialog and again from onDestroy.
     */
    private void hideDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    /**
     * Network state is checked first: with no network, the no-network dialog appears whatever
     * httpCode is. Otherwise 400, 500 and 502 show the server-error text, and any other code, such
     * as 404 or 0, shows the network-error text.
     */
    private void showCommonExceptionDialog(int httpCode) {
        if (CommentDataUtils.isNetworkAvailable(this)) {
            switch (httpCode) {
                case 400:
                case 500:
                case 502:
                    showMessageDialog(getResources().getString(R.string.server_exception_dialog_tips));
                    break;
                default:
                    showMessageDialog(getResources().getString(R.string.network_exception_dialog_tips));
                    break;
            }
        } else {
            showNoNetworkDialog();
        }
    }

    /**
     * Builds one local entity and passes it to every listener under every key of CommentManager's
     * listener map, using the fixed arguments 1 and 3.
     */
    private void onSendCommentAction(String content, int ratingStar, long id, long materialId) {
        CommentItemEntity entity = buildFakeCommentItemEntity(content, ratingStar, id, materialId);
        Map<Object, List<CommentListener>> map = CommentManager.getInstance().getAllCommentListeners();
        for (Object key : map.keySet()) {
            // Each key's list is copied to an array before the callbacks run, so a listener that
            // changes its own list during onActionComment does not disturb this inner loop.
            Object[] objs = collectCommentListeners(map, key);
            if (objs != null && objs.length > 0) {
                for (int i = 0; i < objs.length; i++) {
                    ((CommentListener) objs[i]).onActionComment(1, mBusinessType, mBusinessSubType, mBusinessId, mSource, entity, 3);
                }
            }
        }
    }

    /**
     * Fills a CommentItemEntity locally from the submitted text and rating, the server ids and the
     * current account, with all counts at zero. getAccountInfoListener must return non-null here,
     * since getName and getUid are called on it directly.
     */
    private CommentItemEntity buildFakeCommentItemEntity(String content, int ratingStar, long id, long materialId) {
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        CommentItemEntity entity = new CommentItemEntity();
        entity.setCommentId(id);
        entity.setBusinessType(mBusinessType);
        entity.setPraiseCount2(0);
        entity.setReplyCount(0);
        entity.setId(0L);
        entity.setMaterielId(materialId);
        entity.setFlymeVersion("0");
        entity.setNickName(accountInfoListener.getName());
        entity.setUserId(accountInfoListener.getUid());
        entity.setContent(content);
        // Creation time is in seconds, for example 1700000000123 ms becomes 1700000000.
        entity.setCreateTime(System.currentTimeMillis()/1000);
        entity.setPraiseCount(0);
        entity.setContentClickable(false);
        // The star is stored as text, so a rating of 4 becomes "4".
        entity.setStar(String.valueOf(ratingStar));
        return entity;
    }

    /**
     * Copies the key's list into an array while holding the map's monitor. It returns null for a
     * missing or empty list, which the caller skips.
     */
    private Object[] collectCommentListeners(Map<Object, List<CommentListener>> map, Object key) {
        List<CommentListener> list;
        synchronized (map) {
            list = map.get(key);
            return (list != null && list.size() > 0) ? list.toArray() : null;
        }
    }

    private View.OnClickListener mPublishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a login, only the token-error notice is raised and nothing is sent.
            if (CommentDataUtils.isUserLogin()) {
                String content = mEditTextContent.getText().toString().trim();
                float rating = mMzRatingBar.getRating();
                // The cast drops the fraction, so a rating of 3.5 is sent as 3.
                publishComment(content, (int) rating);
            } else {
                CommentManager.getInstance().noticeTokenError(true);
            }
        }
    };

    private View.OnClickListener mFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private DialogInterface.OnClickListener mSettingClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the main system Settings screen so the user can turn on networking.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    };


    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Counts trimmed text, so surrounding spaces neither reach the thresholds nor enable
            // publishing; input of "  " gives 0 and keeps publish disabled.
            String inputStr = mEditTextContent.getText().toString().trim();

            int remainLength = inputStr.length();

            // The alert appears at 85% of the limit: with a limit of 100 it shows from 85
            // characters.
            if (remainLength >= mInputLimit * 0.85f) {
                mTvAlert.setVisibility(View.VISIBLE);
            } else {
                mTvAlert.setVisibility(View.GONE);
            }

            boolean nightMode = CommentManager.getInstance().isNightMode();

            // The warning colour applies once 10 or fewer characters remain: with a limit of 100,
            // from 90 characters.
            if (mInputLimit - remainLength <= 10) {
                mTvAlert.setTextColor(getResources().getColor(nightMode ? R.color.tool_bar_input_warning_tip_color_night : R.color.tool_bar_input_warning_tip_color));
            } else {
                mTvAlert.setTextColor(getResources().getColor(nightMode ? R.color.tool_bar_input_normal_tip_color_night : R.color.tool_bar_input_normal_tip_color));
            }

            if (remainLength > 0) {
                // When a plugin listener is registered, its colours take precedence over the theme
                // and resource colours.
                if (CommentManager.getInstance().getCommentPluginListener()!=null) {
                    mTvPublish.setTextColor(
                            nightMode ?
                                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishNight()
                                    : CommentManager.getInstance().getCommentPluginListener().getColorForInputPublish()
                    );
                } else {
                    mTvPublish.setTextColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
                }
                mTvPublish.setClickable(true);
            } else {
                if (CommentManager.getInstance().getCommentPluginListener()!=null) {
                    mTvPublish.setTextColor(
                            nightMode ?
                                    CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishDisableNight()
                                    : CommentManager.getInstance().getCommentPluginListener().getColorForInputPublishDisable()
                    );
                } else {
                    mTvPublish.setTextColor(
                            getResources().getColor(
                                    nightMode ? R.color.header_bar_disable_color_night : R.color.header_bar_disable_color));
                }
                mTvPublish.setClickable(false);

            }
            // Shows the characters left, for example 8 with a limit of 100 and 92 typed.
            // Surrounding spaces use filter capacity without lowering this number.
            mTvAlert.setText(String.valueOf(mInputLimit - remainLength));

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    class UIClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // A tap anywhere in the input area focuses the edit text and asks the input method to
            // show the keyboard, with no flags.
            if (id == R.id.input_layout) {//点击输入区域，弹出软键盘
                mEditTextContent.requestFocus();
                InputMethodManager inm = (InputMethodManager) mEditTextContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inm.showSoftInput(mEditTextContent, 0);
            }
        }

    }
}
