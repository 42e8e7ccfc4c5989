/*
 * Shows a photo whose file path arrives in the intent extras, decoding it scaled down when it is
 * at least screen-sized. Tapping the photo toggles a fullscreen state: the toolbar and, in edit
 * mode, the bottom bar animate, and the animation callbacks change visibility and window flags at
 * the start or end of each animation. In edit mode, reselect opens the gallery picker and passes
 * its result straight back to the caller, while delete finishes with RESULT_OK and an intent
 * carrying no data URI.
 */
package com.meizu.flyme.wallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.widget.Toolbar;

public class PhotoActivity extends WalletBaseActivity implements View.OnClickListener, Animation.AnimationListener {

    public static final String KEY_PHOTO_PATH = "photo_path";
    public static final String KEY_EDIT_MODE = "edit_mode";
    private static final String TAG = "PhotoActivity";
    private static final int REQUEST_CODE_GALLERY_WITH_DATA = 1002;

    private ImageView mPhotoView;
    private View mBottomContainer;

    private String mPhotoPath;
    /**
     * Stays true when the intent has no extras, so the edit buttons show by default.
     */
    private boolean mEditMode = true;

    private Toolbar mToolbar;
    /**
     * Flipped on each tap as the animation starts, not when it ends, so a tap during an animation
     * starts the opposite one.
     */
    private boolean mFullScreen;
    private Animation mImgAnim;
    private Animation mBottomSlideInAnim;
    private Animation mBottomSlideOutAnim;
    private Animation mTopSlideOutAnim;
    private Animation mTopSlideInAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mPhotoPath = bundle.getString(KEY_PHOTO_PATH, "");
            mEditMode = bundle.getBoolean(KEY_EDIT_MODE, true);
        } else {
            Log.w(TAG, "can not get bundle for photo.");
        }


        mImgAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_photo_img);
        mImgAnim.setAnimationListener(this);

        mTopSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.top_slide_in);
        mTopSlideInAnim.setAnimationListener(this);
        mTopSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_slide_out);
        mTopSlideOutAnim.setAnimationListener(this);
        mBottomSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.photo_bottom_slide_in);
        mBottomSlideInAnim.setAnimationListener(this);
        mBottomSlideOutAnim = AnimationUtils.loadAnimation(this, R.anim.photo_bottom_slide_out);
        mBottomSlideOutAnim.setAnimationListener(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationIcon(R.drawable.mz_titlebar_ic_back_dark);
        setSupportActionBar(mToolbar);

        mPhotoView = (ImageView) findViewById(R.id.photoView);
        mPhotoView.setOnClickListener(this);

        mBottomContainer = findViewById(R.id.bottomContainer);
        if (mEditMode) {
            mBottomContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.reselect).setOnClickListener(this);
            findViewById(R.id.delete).setOnClickListener(this);
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }

        // A missing bundle leaves mPhotoPath null, which counts as empty, so no image is set.
        if (!TextUtils.isEmpty(mPhotoPath)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight and returns no bitmap; the real
            // decode below reuses the same options.
            bounds.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, bounds);

            int imgHeight = bounds.outHeight;
            int imgWidth = bounds.outWidth;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // Downsample when the image is at least as large as the screen
            if (screenHeight <= imgWidth || screenWidth <= imgHeight) {
                // Integer division, so both scales round down: 3000/1080 = 2 and 4000/1920 = 2,
                // giving inSampleSize 2. A result of 0 or 1 decodes at full size.
                int heightScale = imgHeight / screenWidth;
                int widthScale = imgWidth / screenHeight;
                if (heightScale > widthScale) {
                    bounds.inSampleSize = heightScale;
                } else {
                    bounds.inSampleSize = widthScale;
                }
            }

            bounds.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(mPhotoPath, bounds);

            mPhotoView.setImageBitmap(bitmap);

        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.photoView) {

            // Entering fullscreen hides the bars first, then sets the window flags so the photo
            // can use the whole screen.
            if (!mFullScreen) {
                mToolbar.startAnimation(mTopSlideInAnim);
                if (mEditMode) {
                    mBottomContainer.startAnimation(mBottomSlideInAnim);
                }

                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mFullScreen = true;
            } else {
                // Leaving fullscreen clears the window flags only in onAnimationEnd, once this
                // toolbar animation finishes.
                mToolbar.startAnimation(mTopSlideOutAnim);
                if (mEditMode) {
                    mBottomContainer.startAnimation(mBottomSlideOutAnim);
                }
                mFullScreen = false;
            }

        } else if (viewId == R.id.reselect) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_GALLERY_WITH_DATA);
        } else if (viewId == R.id.delete) {
            // The result intent has null data, so the caller receives RESULT_OK with no photo URI.
            mPhotoPath = null;
            Intent result = new Intent();
            result.setData(null);
            setResult(RESULT_OK, result);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves this activity open. A successful pick forwards the picker's
        // intent unchanged as this activity's result.
        if (RESULT_OK == resultCode && REQUEST_CODE_GALLERY_WITH_DATA == requestCode) {

            setResult(RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The exit-fullscreen animations make their view visible as they start, so the slide is
        // seen. Without this, the view would stay GONE from the previous hide.
        if (mBottomSlideOutAnim.equals(animation)) {
            mBottomContainer.setVisibility(View.VISIBLE);
        } else if (mTopSlideOutAnim.equals(animation)) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The enter-fullscreen animations set their view to GONE when they end. Otherwise the view
        // would reappear once the animation stops drawing.
        if (mBottomSlideInAnim.equals(animation)) {
            mBottomContainer.setVisibility(View.GONE);
        } else if (mTopSlideInAnim.equals(animation)) {
            mToolbar.setVisibility(View.GONE);
        } else if (mTopSlideOutAnim.equals(animation)) {
            // This is the counterpart of the flags set in onClick. It runs after the toolbar has
            // slid back.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
