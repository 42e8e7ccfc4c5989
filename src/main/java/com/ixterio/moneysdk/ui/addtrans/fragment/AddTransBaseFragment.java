package com.ixterio.moneysdk.ui.addtrans.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.ui.addtrans.digitpanel.DigitPanelListener;
import com.ixterio.moneysdk.ui.addtrans.image.BitmapLoader;
import com.ixterio.moneysdk.ui.addtrans.activity.TransactionPhotoEditActivity;
import com.ixterio.moneysdk.ui.addtrans.model.PhotoModel;
import com.ixterio.moneysdk.ui.addtrans.widget.wheel.NewWheelDatePicker;

/**
 * Base of the add/edit transaction pages (expense, income, transfer). It holds the transaction being
 * edited or added, the focused row, the bottom panel with its cached wheels, the remark field, the photo
 * and the digit panel callback that the host activity gives; each page builds its own rows.
 * <p>Arguments: is_edit_mode and transaction_id for an edit, fragment_index (the field to focus first),
 * account_id and category_id to preselect, title for the tab.
 */
public abstract class AddTransBaseFragment extends Fragment {

    protected static final int PHOTO_PICK_REQUEST = 21;
    protected static final int PHOTO_EDIT_REQUEST = 22;

    protected Transaction transactionVo = new Transaction();
    protected Account buyerAccount = new Account();
    protected Account sellerAccount = new Account();
    protected Category category = Category.createEmpty();
    protected boolean isEditMode;
    protected long targetId;
    protected int initialFocus;

    protected int focusedViewId = View.NO_ID;
    protected boolean isPanelShown;
    protected boolean isDatePickerVisible;
    protected NewWheelDatePicker datePicker;
    protected final SparseArray<View> cachedViews = new SparseArray<>();
    protected final LinearLayout.LayoutParams fullLayoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    protected Animation slideUpInAnimation;

    protected DigitPanelListener panelCallback;
    protected EditText remarkEditText;
    protected TextView remarkLabel;
    protected ImageView photoImageView;
    protected TextView photoNameLabel;
    protected ImageView photoIconImageView;
    protected LinearLayout panelLayout;
    protected TextView costTextView;
    protected TextView costDetailTextView;
    protected final PhotoModel photo = new PhotoModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        isEditMode = args.getBoolean("is_edit_mode", false);
        initialFocus = args.getInt("fragment_index", 0);
        slideUpInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_in);
        MoneyDatabase db = MoneyDatabase.getInstance();
        if (isEditMode) {
            Transaction t = db.getTrans(args.getLong("transaction_id", 0L));
            if (t != null) {
                transactionVo = t;
                if (t.getBuyerAccount() != null) buyerAccount = t.getBuyerAccount();
                if (t.getSellerAccount() != null) sellerAccount = t.getSellerAccount();
                if (t.getCategory() != null) category = t.getCategory();
            }
        } else {
            long accountId = args.getLong("account_id", 0L);
            if (accountId != 0L) {
                Account a = db.getAccount(accountId);
                if (a != null) buyerAccount = a;
            }
            long categoryId = args.getLong("category_id", 0L);
            if (categoryId != 0L) {
                Category c = db.getCategory(categoryId);
                if (c != null) category = c;
            }
        }
    }

    /** The host's digit panel; the add screen calls it the panel listener, the edit screen the callback. */
    public void setPanelListener(DigitPanelListener listener) {
        panelCallback = listener;
    }

    public void setFragmentCallback(DigitPanelListener listener) {
        panelCallback = listener;
    }

    public View getCachedView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public void clearViewCache() {
    }

    /** Highlights the focused row while a panel is up. */
    public abstract void onRemarkShown();

    /** Takes the highlight off again. */
    public abstract void onRemarkHidden();

    /** Checks the entries and saves the transaction. */
    public abstract void onDataReady();

    public void onRemarkFocusChanged(boolean focused) {
        if (remarkEditText != null) remarkEditText.setCursorVisible(focused);
    }

    /** Hands the amount field to the host's digit panel. */
    public void updateCostViews() {
        if (panelCallback != null && costTextView != null) {
            panelCallback.onPanelViews(costTextView, costDetailTextView != null ? costDetailTextView : costTextView);
        }
    }

    public void hidePanel() {
        if (panelLayout != null) panelLayout.setVisibility(View.GONE);
        isPanelShown = false;
        onRemarkHidden();
        if (panelCallback != null) panelCallback.onPanelShow(true);
    }

    /** Closes an open wheel panel; false when none was open. */
    public boolean closePanelIfShown() {
        if (isPanelShown) {
            hidePanel();
            return true;
        }
        return false;
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null || remarkEditText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(remarkEditText.getWindowToken(), 0);
        remarkEditText.clearFocus();
    }

    public void showKeyboard() {
        Activity activity = getActivity();
        if (activity == null || remarkEditText == null) return;
        remarkEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(remarkEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the transaction's photo in the photo editor, or picks one from the gallery when it has none. */
    public void showPhotoDialog() {
        if (!TextUtils.isEmpty(transactionVo.getPhotoName())) {
            Intent edit = new Intent(getContext(), TransactionPhotoEditActivity.class);
            edit.putExtra("photoName", transactionVo.getPhotoName());
            edit.putExtra("canEdit", true);
            startActivityForResult(edit, PHOTO_EDIT_REQUEST);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_PICK_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_PICK_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            photo.setUri(data.getData());
            // the picked photo becomes the transaction's own file, which the photo editor opens by name
            File file = AppPaths.getTransImageFile();
            if (photo.copyTo(getContext().getContentResolver(), file)) {
                transactionVo.setPhotoName(file.getName());
            }
            photo.setBitmap(BitmapLoader.decodeBitmap(1024, 2 * 1024 * 1024, data.getData(), getContext().getContentResolver()));
            refreshPhotoViews();
        } else if (requestCode == PHOTO_EDIT_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("isPhotoDeleted", false)) {
                transactionVo.setPhotoName("");
                photo.reset();
            } else if (data.getStringExtra("photoName") != null) {
                transactionVo.setPhotoName(data.getStringExtra("photoName"));
                showStoredPhoto();
                return;
            }
            refreshPhotoViews();
        }
    }

    /** Shows the transaction's stored photo file, as the transfer page does. */
    protected void showStoredPhoto() {
        if (TextUtils.isEmpty(transactionVo.getPhotoName())) return;
        photo.setUri(Uri.fromFile(new File(AppPaths.getTransDirPath(), transactionVo.getPhotoName())));
        photo.setBitmap(BitmapLoader.decodeBitmap(1024, 2 * 1024 * 1024, photo.getUri(), getContext().getContentResolver()));
        refreshPhotoViews();
    }

    /** Shows the picked photo, or the empty photo row. */
    public void refreshPhotoViews() {
        boolean has = photo.getBitmap() != null;
        if (photoImageView != null) {
            photoImageView.setVisibility(has ? View.VISIBLE : View.GONE);
            if (has) photoImageView.setImageBitmap(photo.getBitmap());
        }
        if (photoIconImageView != null) photoIconImageView.setVisibility(has ? View.GONE : View.VISIBLE);
        if (photoNameLabel != null && has && photo.getUri() != null) photoNameLabel.setText(photo.getUri().getLastPathSegment());
    }

    /** Slides a collapsed row's short form in (show) or out. */
    public void animateFrameWidth(FrameLayout frame, TextView label, boolean show) {
        frame.setVisibility(show ? View.VISIBLE : View.GONE);
        label.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opens (show) or folds a row by animating its height. */
    public void animatePanelHeight(final RelativeLayout row, final boolean show) {
        if (show) {
            row.setVisibility(View.VISIBLE);
            return;
        }
        final int from = row.getHeight();
        if (from == 0) {
            row.setVisibility(View.GONE);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                row.getLayoutParams().height = h;
                row.requestLayout();
                if (h == 0) {
                    row.setVisibility(View.GONE);
                    row.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        });
        animator.start();
    }

    /** The amount typed in the field; 0 when it is empty or not a number. */
    public double parseAmount(TextView view) {
        String text = view.getText().toString().replace(",", "").trim();
        if (TextUtils.isEmpty(text)) return 0d;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
