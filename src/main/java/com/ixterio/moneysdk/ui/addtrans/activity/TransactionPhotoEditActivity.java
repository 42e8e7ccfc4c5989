/*
 * Shows one transaction photo full screen and lets the user zoom, pan, replace it from the gallery
 * or camera, save it to the device camera folder, or delete it. After a permission callback,
 * LoadPhotoTask decodes the file named by the "photoName" extra on a background thread and shows
 * it. Touches on the root view are read by hand: a single tap schedules message 1 to close the
 * screen, a second tap within the double-tap window cancels that and sends message 2 to toggle
 * zoom, two fingers pinch-zoom and one finger pans a zoomed image. Replacing the photo sets
 * photoChanged, and SaveTask copies the new image into a transaction file and returns its name and
 * flags to the caller. decodeLock makes that copy wait until the new bitmap has been shown.
 */
package com.ixterio.moneysdk.ui.addtrans.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.event.MessageHandler;
import com.ixterio.moneysdk.event.WeakMessageHandler;
import com.ixterio.moneysdk.helper.AppPaths;
import com.ixterio.moneysdk.helper.permission.PermissionCallback;
import com.ixterio.moneysdk.helper.permission.PermissionMessages;
import com.ixterio.moneysdk.helper.permission.PermissionRequester;
import com.ixterio.moneysdk.ui.BaseActivity2;
import com.ixterio.moneysdk.ui.addtrans.launcher.PhotoResultHandler;
import com.ixterio.moneysdk.ui.addtrans.image.BitmapLoader;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.addtrans.util.ImageIntentLauncher;
import com.ixterio.moneysdk.ui.addtrans.util.PermissionChecker2;
import com.ixterio.moneysdk.ui.addtrans.model.PhotoModel;
import com.ixterio.moneysdk.ui.addtrans.widget.BitmapHolder;
import com.ixterio.moneysdk.ui.addtrans.widget.ImageViewTouch;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.ButtonCallback;
import com.ixterio.moneysdk.widget.MoneyAlertDialog.MoneyAlertDialogBuilder;
import com.ixterio.worker.SerialTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 交易照片的查看与编辑
 * <p>
 * 1. 支持双击放大/还原、双指缩放、拖动放大后的图片<p>
 * 2. 支持删除照片<p>
 * 3. 支持从图库中选择照片替换<p>
 * 4. 支持用系统相机拍照替换，以及保存照片到相册
 *
 */
public class TransactionPhotoEditActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, MessageHandler {
    /**
     * 双击判定的时间间隔
     */
    private static final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Recorded before the camera is launched so the result handler knows which file the camera
     * wrote.
     */
    private Uri captureUri;
    /**
     * Zero means no pinch baseline yet; the first two-finger move records the distance and scale,
     * and a lifted pointer resets it.
     */
    private float initialPinchDistance;
    private float initialScale;
    private ImageViewTouch imageView;
    /**
     * Last touch point, used both as the pan origin and as the focus point for double-tap zoom.
     */
    private float lastX;
    private float lastY;
    private ImageView galleryButton;
    private ImageView captureButton;
    private ImageView saveButton;
    private ImageView deleteButton;
    private RelativeLayout controlLayout;
    private BitmapHolder photoBitmap;
    /**
     * Kept squared so isDoubleTap can compare squared distances without taking a root.
     */
    private double doubleTapSlopSquared;
    /**
     * Closed while showBitmap swaps the bitmap holder and opened afterwards; SaveTask blocks on
     * it, and a new ConditionVariable starts closed, so the save waits until a bitmap has been
     * shown.
     */
    private ConditionVariable decodeLock;
    /**
     * Owned copies of earlier events, kept for double-tap detection and recycled when replaced or
     * in onDestroy.
     */
    private MotionEvent downEvent;
    private MotionEvent lastUpEvent;
    /**
     * 是否已经stop
     */
    private boolean stopped = true;
    private String photoName;
    private PhotoModel photoModel = new PhotoModel();
    /**
     * Set once the user replaces or deletes the photo; it decides whether leaving the screen runs
     * SaveTask and is reported back as "isPhotoChanged".
     */
    private boolean photoChanged = false;
    private boolean canEdit = true;

    /**
     * Message 1 closes the screen after a single tap and message 2 toggles zoom after a double
     * tap.
     */
    protected WeakMessageHandler handler = new WeakMessageHandler(this);
    private Message pendingMessage = null;

    @Override
    public void handle(Message msg) {
        if (msg.what == 1) {
            finish();
        } else if (msg.what == 2) {
            // Toggle: above 2x it resets to 1x, otherwise it zooms to 3x around the last touch
            // point, so a double tap at 1.5x goes to 3x and one at 3x goes back to 1x.
            if (imageView.getScale() > 2.0F) {
                imageView.zoomTo(1.0F);
            } else {
                imageView.zoomToPoint(3.0F, lastX, lastY);
            }

        }
    }

    private void showBitmap(Bitmap bitmap) {
        // The holder is replaced only while the lock is closed, so a waiting SaveTask cannot read
        // the model during the swap.
        decodeLock.close();
        photoBitmap = new BitmapHolder(bitmap, 0);
        imageView.setBitmapHolder(photoBitmap, true);
        decodeLock.open();
    }

    private void recycleEvent(MotionEvent event) {
        if (event != null) {
            event.recycle();
        }
    }

    private void saveAndExit(boolean finish) {
        // Without a change the screen simply closes; with one, SaveTask runs and closes only when
        // finish is true.
        if (photoChanged) {
            new SaveTask().execute(finish);
        } else {
            finish();
        }
    }

    private boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        // Example: if the second down is within the timeout and the downs differ by 30 and 40
        // pixels, the squared distance is 2500, which passes when the slop is 100 (squared 10000).
        long timeInterval = secondDown.getEventTime() - firstUp.getEventTime();
        if (timeInterval > doubleTapTimeout) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared;
    }

    private void writeEditedPhoto() {
        // Runs on LoadPhotoTask's background thread: it points the model at photoName inside the
        // transaction directory, decodes it, and wraps the result in a holder that refreshImage
        // later shows.
        File editedFile = new File(AppPaths.getTransDirPath(), photoName);
        photoModel.setUri(Uri.fromFile(editedFile));
        photoModel.setBitmap(BitmapLoader.decodeBitmap(1024, 2097152, photoModel.getUri(),
                getContentResolver()));
        photoBitmap = new BitmapHolder(photoModel.getBitmap(), 0);
    }

    /**
     * 不可编辑时隐藏编辑按钮，并设置触摸监听和双击判定距离
     */
    private void initViews() {
        // Read-only mode hides replace and delete but keeps saving to the gallery available.
        if (!canEdit) {

            galleryButton.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        View contentView = findViewById(R.id.root_ly);
        contentView.setOnTouchListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(this);
        double doubleTapSlop = configuration.getScaledDoubleTapSlop();
        // The slop is scaled to screen density by ViewConfiguration and squared once here for
        // isDoubleTap.
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
    }

    private void refreshImage() {
        // No-op until LoadPhotoTask or a replacement has produced a holder.
        if (photoBitmap != null) {
            imageView.setBitmapHolder(photoBitmap, true);
        }
    }

    /**
     * 保存图片到相册
     */
    private synchronized void saveToGallery() {

        // Saves what the image view is showing, not the file on disk, as a full-quality JPEG.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            ToastUtil.showShortToast(this, getString(R.string.TransactionPhotoEditActivity_res_id_2));
            return;
        }
        // The camera folder on external storage is created when it does not exist yet.
        File fullsaveDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!fullsaveDir.exists()) {
            fullsaveDir.mkdirs();
        }

        // A millisecond timestamp name keeps repeated saves from overwriting each other.
        String name = System.currentTimeMillis() + ".jpg";
        ErrorLogger.log("aaa", "name:" + name);
        File file = new File(fullsaveDir, name);


        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtil.showShortToast(this,
                    getString(R.string.TransactionPhotoEditActivity_res_id_3));
            ErrorLogger.log("TransactionPhotoEditActivity", e);
            return;
        } catch (IOException e) {
            ToastUtil.showShortToast(this,
                    getString(R.string.TransactionPhotoEditActivity_res_id_4));
            ErrorLogger.log("TransactionPhotoEditActivity", e);
            return;
        }

        // The media scanner broadcast makes the new file appear in gallery apps.
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath()));
        sendBroadcast(localIntent);
        ToastUtil.showShortToast(this, getString(R.string.TransactionPhotoEditActivity_res_id_10));

    }

    /**
     * 从图库中抽取
     */
    private void pickFromGallery() {
        // Request code 10 marks gallery results in onActivityResult.
        ImageIntentLauncher.launchGallery(this, 10);
    }

    /**
     * 从相机获取
     */
    private void captureFromCamera() {

        // Request code 11 marks camera results; the temporary file is both the camera's output
        // target and captureUri.
        File file = AppPaths.getTempImageFile();
        captureUri = Uri.fromFile(file);
        ImageIntentLauncher.launchCamera(this, 11, file);
    }

    /**
     * 做最后的确认时候删除对话框
     */
    private void confirmDeletePhoto() {
        new MoneyAlertDialogBuilder(this)
                .setTitle2(getString(R.string.TransactionPhotoEditActivity_res_id_8))
                .setCancelButton(getString(R.string.trans_common_res_id_44), null)
                .setYesButton(getString(R.string.trans_common_res_id_45), new ButtonCallback() {
                    @Override
                    public void onAction() {
                        // Deletion empties the shared holder and marks the model, then returns
                        // "isPhotoDeleted" right away without running SaveTask.
                        photoChanged = true;
                        photoBitmap.setBitmap(null);
                        photoModel.markDeleted(true);
                        refreshImage();
                        Intent data = new Intent();
                        data.putExtra("isPhotoChanged", photoChanged);
                        data.putExtra("isPhotoDeleted", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results finish the screen after saving, while gallery results keep it open; any
        // other OK result still marks the photo changed and saves.
        boolean exit = true;
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                photoModel.clear();
                photoModel.setUri(captureUri);
                PhotoResultHandler.handleCameraResult(this, photoModel);
            } else if (requestCode == 10 && data != null) {
                // A gallery pick stays on this screen after saving so the user sees the new image.
                exit = false;
                PhotoResultHandler.handleGalleryResult(data, this, photoModel);
            }

            photoChanged = true;
            // Showing the bitmap opens decodeLock, which the SaveTask started next waits on.
            showBitmap(photoModel.getBitmap());
            saveAndExit(exit);
        } else {
            // A cancelled pick or capture only redraws the existing photo.
            refreshImage();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_gallery_iv) {
            // When the check returns true the action is skipped; the same gate applies to capture
            // and to saving.
            if (PermissionChecker2.checkPermission(this))
                return;
            pickFromGallery();
        } else if (id == R.id.photo_capture_iv) {
            if (PermissionChecker2.checkPermission(this))
                return;
            captureFromCamera();
        } else if (id == R.id.photo_delete_iv) {
            confirmDeletePhoto();
        } else if (id == R.id.photo_save_iv) {
            if (PermissionChecker2.checkPermission(this))
                return;
            saveToGallery();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else because showBitmap and SaveTask both use it.
        decodeLock = new ConditionVariable();
        setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);
        setContentView(R.layout.activity_add_trans_expense_photo);
        imageView = (ImageViewTouch) findViewById(R.id.image_ivt);
        saveButton = (ImageView) findViewById(R.id.photo_save_iv);
        galleryButton = (ImageView) findViewById(R.id.photo_gallery_iv);
        captureButton = (ImageView) findViewById(R.id.photo_capture_iv);
        deleteButton = (ImageView) findViewById(R.id.photo_delete_iv);
        controlLayout = (RelativeLayout) findViewById(R.id.photo_edit_control_ll);
        controlLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        Intent intent = getIntent();
        photoName = intent.getStringExtra("photoName");
        canEdit = intent.getBooleanExtra("canEdit", true);
        // Without a photo name there is nothing to load, so the screen closes before views and
        // permissions are set up.
        if (TextUtils.isEmpty(photoName)) {
            ToastUtil.showShortToast(this, getString(R.string.TransactionPhotoEditActivity_res_id_0));
            finish();
            return;
        }

        initViews();
        // Loading starts only from the granted callback; a denial shows the message for the first
        // permission and closes.
        PermissionRequester.requestPermissions(this, new String[]{}, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                new LoadPhotoTask(TransactionPhotoEditActivity.this).execute();
            }

            @Override
            public void onDenied(String[] permissions) {
                ToastUtil.showLongToast(TransactionPhotoEditActivity.this, PermissionMessages.getPermissionMessage(permissions[0]));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the model's data and the saved touch events kept for double-tap detection.
        photoModel.clear();
        recycleEvent(lastUpEvent);
        recycleEvent(downEvent);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are ignored while stopped.
        if (stopped) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Reapplies the holder because onStop released the image view.
        refreshImage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        imageView.release();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch event gets a message ready, in case this event schedules a close or a zoom
        // toggle.
        pendingMessage = pendingMessage == null ? new Message() : handler.obtainMessage();
        // Returning false while stopped declines the gesture, so no further events of it arrive
        // here.
        if (stopped) {
            return false;
        }

        ImageViewTouch imageView = this.imageView;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ErrorLogger.log("TransactionPhotoEditActivity", "ACTION_DOWN");
                lastX = event.getX();
                lastY = event.getY();

                // Double tap: the pending close from the first tap is removed and the zoom toggle
                // is posted at the front of the queue so it runs at once.
                if (downEvent != null && lastUpEvent != null && isDoubleTap(downEvent, lastUpEvent, event)) {

                    handler.removeMessages(1);
                    pendingMessage.what = 2;
                    handler.sendMessageAtFrontOfQueue(pendingMessage);
                } else {

                    // Single tap: the close is delayed by the double-tap timeout, giving a second
                    // tap time to cancel it.
                    handler.removeMessages(2);
                    pendingMessage.what = 1;
                    handler.sendMessageDelayed(pendingMessage, doubleTapTimeout);
                }

                recycleEvent(downEvent);
                // A copy is kept because the event passed in may be reused by the framework after
                // this call returns.
                downEvent = MotionEvent.obtain(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                ErrorLogger.log("TransactionPhotoEditActivity", "ACTION_MOVE");
                // Any two-finger move cancels the pending close, so pinching never closes the
                // screen.
                if (event.getPointerCount() == 2) {
                    handler.removeMessages(1);
                    float distanceX = event.getX(0) - event.getX(1);
                    float distanceY = event.getY(0) - event.getY(1);
                    float pinchDistance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    if (initialPinchDistance == 0) {
                        initialPinchDistance = pinchDistance;
                        initialScale = imageView.getScale();
                    } else {
                        // Scale changes linearly with the distance ratio: from 1.0 at 200 px,
                        // spreading to 300 px gives 1 - (200-300)/200 = 1.5, and closing to 100 px
                        // gives 0.5.
                        float scale = initialScale - (initialPinchDistance - pinchDistance) / initialPinchDistance;
                        imageView.zoomTo(scale);
                    }

                } else if (event.getPointerCount() == 1) {
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // Panning only happens when zoomed in; at 1x the point is still tracked so a
                    // later zoom uses fresh coordinates.
                    if (imageView.getScale() > 1.0F) {

                        // A move of more than 5 px on either axis counts as a drag and cancels the
                        // close that the tap scheduled.
                        if (Math.abs(currentX - lastX) > 5 || Math.abs(currentY - lastY) > 5) {
                            handler.removeMessages(1);
                        }
                        imageView.pan(currentX - lastX, currentY - lastY);
                    }
                    lastX = currentX;
                    lastY = currentY;

                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                ErrorLogger.log("TransactionPhotoEditActivity", "ACTION_UP");
                recycleEvent(lastUpEvent);
                // Used as the first tap's up event when the next down is checked for a double tap.
                lastUpEvent = MotionEvent.obtain(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                ErrorLogger.log("TransactionPhotoEditActivity", "ACTION_POINTER_UP");
                // Clearing the baseline makes the next pinch measure from its own starting
                // distance and scale.
                initialPinchDistance = 0;
                break;
            }
        }
        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }


    /**
     * Static and holding only a weak reference, so a pending load does not keep a destroyed
     * activity alive; each step does nothing once it is gone.
     */
    private static class LoadPhotoTask extends SerialTask<Void, Void, Void> {

        private WeakReference<TransactionPhotoEditActivity> activityRef;
        private ProgressDialog progressDialog;

        public LoadPhotoTask(TransactionPhotoEditActivity activity) {
            this.activityRef = new WeakReference<TransactionPhotoEditActivity>(activity);
        }

        @Override
        protected Void doInBackground2(Void... params) {
            TransactionPhotoEditActivity activity = activityRef.get();
            if (activity != null) {
                // Decoding happens off the main thread; the progress dialog stays up until
                // onPostExecute.
                activity.writeEditedPhoto();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            TransactionPhotoEditActivity activity = activityRef.get();
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, null, MoneySDK.sApplication.getString(R.string.TransactionPhotoEditActivity_res_id_9), true);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            TransactionPhotoEditActivity activity = activityRef.get();
            if (activity != null) {
                // The dialog is dismissed only while the activity is not finishing; the reference
                // is cleared either way.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                // Displays the holder that writeEditedPhoto built in the background.
                activity.refreshImage();
            }

        }
    }

    /**
     * 保存照片并返回结果的任务
     */
    private class SaveTask extends SerialTask<Boolean, Void, Void> {
        /**
         * Taken from the first execute argument; it is true unless saveAndExit passes false.
         */
        private boolean finishOnSave = true;

        @Override
        protected Void doInBackground2(Boolean... params) {
            if (params != null && params.length > 0) {
                finishOnSave = params[0];
            }
            try {
                File editedFile = AppPaths.getTransImageFile();

                // Waits until showBitmap has opened the lock so the copy reads the newly shown
                // image.
                decodeLock.block();
                // photoChanged now reflects whether the copy succeeded, and only a successful copy
                // replaces photoName with the new file's name.
                photoChanged = photoModel.copyTo(getContentResolver(), editedFile);
                if (photoChanged) {
                    photoName = editedFile.getName();
                }
            } catch (Exception e) {
                // Any failure is logged, and the result is still sent in onPostExecute with the
                // flags as they stand.
                ErrorLogger.log("TransactionPhotoEditActivity", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Intent data = new Intent();
            data.putExtra("isPhotoChanged", photoChanged);
            data.putExtra("photoName", photoName);
            // Deleted is reported only for a change that left the holder without a bitmap.
            boolean deleted = photoChanged && photoBitmap.getBitmap() == null;
            data.putExtra("isPhotoDeleted", deleted);
            setResult(RESULT_OK, data);
            // Gallery replacements keep the screen open, but the result is already set so it is
            // returned when the user leaves.
            if (finishOnSave) {
                finish();
            }
        }
    }
}
