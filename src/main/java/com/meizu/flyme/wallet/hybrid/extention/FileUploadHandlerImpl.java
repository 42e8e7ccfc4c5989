/*
 * Launches the camera, gallery, video recorder or a content chooser for a WebView file input, then
 * hands the chosen Uris back to the page's callback. Each choose call first answers any pending
 * callback with null, stores the new one, and starts an activity with one of the request codes.
 * The host must forward onActivityResult to handleActivityResult, which builds the Uris,
 * compressing images through FileUtil, delivers them and clears the stored callbacks. Nothing is
 * launched unless enable was called and the weakly held activity is still alive. mCapturedPhotoUri
 * carries the camera output file from takePhoto to the result.
 */
package com.meizu.flyme.wallet.hybrid.extention;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.meizu.hybrid.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FileUploadHandlerImpl implements FileUploadHandler {

    private static final String TAG = "FileUploadHandlerImpl";
    /**
     * Held weakly so the helper does not keep a finished activity alive; destroy clears and nulls
     * it, after which isActivityAvailable reports false.
     */
    private WeakReference<Activity> mActivityRefer;
    /**
     * At most one of these two callbacks is pending, because each choose call cancels both before
     * storing its own.
     */
    private ValueCallback<Uri[]> mUploadCallback21;
    private ValueCallback<Uri> mUploadCallbackBelow21;
    /**
     * Set by enable and cleared by disable and destroy; while false, choose calls return without
     * launching and results only cancel the pending callback.
     */
    private boolean isComponentAvailable;
    /**
     * File the camera writes to, read back when REQUEST_CODE_TAKE_PHOTO returns.
     */
    private Uri mCapturedPhotoUri;

    public FileUploadHandlerImpl(Activity activity){
        mActivityRefer =new WeakReference<Activity>(activity);
    }
    /**
     * Answering with null ends the WebView's pending selection with no file; the field is then
     * dropped so the same callback is never answered twice.
     */
    private void cancelPreviousCallback() {
        if (mUploadCallbackBelow21 != null) {
            mUploadCallbackBelow21.onReceiveValue(null);
            mUploadCallbackBelow21 = null;
        }
        if (mUploadCallback21 != null) {
            mUploadCallback21.onReceiveValue(null);
            mUploadCallback21 = null;
        }
    }
    private boolean isActivityAvailable(){
        return mActivityRefer != null && mActivityRefer.get()!=null;
    }
    private void startActivityForResultSafe(Intent intent) {
        try {
            if (isActivityAvailable() && isComponentAvailable) {
                mActivityRefer.get().startActivityForResult(intent,REQUEST_CODE_GET_CONTENT);
            } else {
                Log.e(TAG,"activity or container isn't available");
            }
        }catch (Exception e){

        }
    }

    /**
     * Launches only when the activity is alive and the component enabled; if launching throws, the
     * pending callback is answered null so the page is not left waiting.
     */
    private void startActivityForResultSafe(Intent intent,int requestCode) {
        try {
            if (isActivityAvailable() && isComponentAvailable) {
                mActivityRefer.get().startActivityForResult(intent,requestCode);
            } else {
                Log.e(TAG,"activity or container isn't available");
            }
        }catch (Exception e){
            Log.e(TAG,"failed to start activity",e);
            cancelPreviousCallback();
        }
    }


    @Override
    public void chooseFileForApiBelow21(ValueCallback<Uri> callback, boolean capture, String acceptType) {
        // Cancel first so an unanswered earlier callback is released before this one replaces it.
        cancelPreviousCallback();
        if (!isActivityAvailable()||!isComponentAvailable) {
            return;
        }
        mUploadCallbackBelow21 = callback;
        // Only image types are routed: capture selects the camera, otherwise the gallery picker;
        // for any other or empty accept type the callback is stored but no activity starts.
        if (!TextUtils.isEmpty(acceptType)&&acceptType.startsWith(TYPE_IMAGE)){
            if (capture){
                takePhoto();
            }else{
                pickPicture();
            }
        }else{
            Log.w(TAG,"Please contact developers to support other files.");
        }
    }

    @Override
    public void chooseFileForApi21(ValueCallback<Uri[]> callback, boolean getMultiple, boolean capture, String... types) {
       cancelPreviousCallback();
       if (!isActivityAvailable()||!isComponentAvailable) {
            return;
        }
        mUploadCallback21 = callback;
        String type = types[0];
        if (!getMultiple&&!TextUtils.isEmpty(type)&&type.startsWith(TYPE_IMAGE)){
            if (capture){
                // take photo using camera
                takePhoto();
            }else{
                // browse album for picture
                pickPicture();
            }
        }else if (!getMultiple&&!TextUtils.isEmpty(type)&&type.startsWith(TYPE_VIDEO)){
            if (capture){
                // take video using default camera
                recordVideo();
            }else{
                // browse whole local video files
                getContent(false,TYPE_VIDEO+"*");
            }
        }else{
            // get any files, possibly multiple
            getContent(getMultiple,TYPE_MULTIPLE);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // If the activity is gone or the component disabled, the pending callback is answered null
        // and false is returned.
        if (!isActivityAvailable()||!isComponentAvailable) {
            cancelPreviousCallback();
           return false;
        }
        Uri mFilePath = null;
        Uri[] mMultipleFilePaths = null;
        // Only RESULT_OK produces files; any other result code cancels the pending callback and
        // returns false.
        if (resultCode == Activity.RESULT_OK){
            Context context = mActivityRefer.get();
            switch (requestCode){
                // Chooser results can hold one or several Uris, collected by generateUris.
                case REQUEST_CODE_GET_CONTENT:
                    mMultipleFilePaths = generateUris(intent);
                    break;
                case REQUEST_CODE_TAKE_PHOTO:
                    // The camera wrote to mCapturedPhotoUri; a compressed JPEG copy at a new cache
                    // path is preferred, and the original file is used when compression returns
                    // null.
                    Uri compressedImageUri = FileUtil.compressImageFile(context, mCapturedPhotoUri.
                            getPath(), FileUtil.generateCacheFilePath(context) + ".jpg");
                    if (compressedImageUri!=null){
                        mFilePath = compressedImageUri;
                    }else {
                        mFilePath = mCapturedPhotoUri;
                    }
                    break;
                case REQUEST_CODE_PICK_PICTURE:
                    if (intent!=null){
                        // The picked gallery Uri is resolved to a file path for compression; the
                        // raw picked Uri is the fallback.
                        String mediaFilePath = FileUtil.getMediaUriFilePath(context, intent.getData());
                        compressedImageUri = FileUtil.compressImageFile(context,mediaFilePath, FileUtil.generateCacheFilePath(context) + ".jpg");
                        if (compressedImageUri!=null){
                            mFilePath = compressedImageUri;
                        }else {
                            mFilePath = intent.getData();
                        }
                    }
                    break;
                case REQUEST_CODE_RECORD_VIDEO:
                    if (intent!=null){
                        mFilePath = intent.getData();
                    }
                    break;
            }
            // Multiple Uris go only to the API 21 callback, returning false if only the older
            // callback is pending. A single Uri goes to whichever callback is pending, wrapped in
            // an array for API 21. With no result, the callback receives null and false is
            // returned.
            boolean handled = true;
            if (mMultipleFilePaths!=null) {
                if (mUploadCallback21 != null) {
                    mUploadCallback21.onReceiveValue(mMultipleFilePaths);
                } else {
                    handled = false;
                }
            }else if (mFilePath!=null) {
                if (mUploadCallback21 != null) {
                    mUploadCallback21.onReceiveValue(new Uri[] {mFilePath});
                } else {
                    mUploadCallbackBelow21.onReceiveValue(mFilePath);
                }
            } else {
                if (mUploadCallback21 != null) {
                    mUploadCallback21.onReceiveValue(null);
                } else {
                    mUploadCallbackBelow21.onReceiveValue(null);
                }
                handled = false;
            }
            // Both are cleared after delivery so the next choose call's cancelPreviousCallback
            // does not answer them again.
            mUploadCallback21=null;
            mUploadCallbackBelow21=null;
            return handled;
        }else{
            cancelPreviousCallback();
            return false;
        }
    }
    // take photo using camera
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Plain string extras that only camera apps reading these keys act on; other apps ignore
        // unknown extras.
        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        takePictureIntent.putExtra("autofocus", true);
        if (takePictureIntent.resolveActivity(mActivityRefer.get().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // The photo goes to a temp file in the wallet image cache directory, created if
                // missing, so the result has a known path to compress.
                File cache = new File(FileUtil.WALLET_IMAGE_CACHE_DIR);
                if (!cache.exists()){
                    cache.mkdirs();
                }
                photoFile = File.createTempFile(FileUtil.generateCacheFilePrefix(), ".jpg", cache);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the file could not be created, no camera starts and the callback is answered null.
            if (photoFile != null) {
                // Stored before launching so handleActivityResult can find the photo the camera
                // writes through EXTRA_OUTPUT.
                mCapturedPhotoUri=Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedPhotoUri);
                startActivityForResultSafe(takePictureIntent,REQUEST_CODE_TAKE_PHOTO);
            } else {
                cancelPreviousCallback();
            }
        }

    }


    // browse whole local picture files
    private void pickPicture() {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickPhotoIntent.resolveActivity(mActivityRefer.get().getPackageManager()) != null) {
            startActivityForResultSafe(pickPhotoIntent,REQUEST_CODE_PICK_PICTURE);
        }

    }

    // browse local files
    private void getContent(boolean getMultiple, String type) {
        // CATEGORY_OPENABLE limits results to Uris that can be opened as streams; the chooser
        // wrapper lets the user pick the app, and the result returns under
        // REQUEST_CODE_GET_CONTENT.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Set as false for single file (default), or true for multiple files
        // selection.
        getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getMultiple);
        getContentIntent.setType(type);
        startActivityForResultSafe(Intent.createChooser(getContentIntent, "Choose a file"),REQUEST_CODE_GET_CONTENT);
    }

    // take video using default camera
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  // 0表示从camera获取的视频品质较差，1则为较高品质的视频
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授权给录视频的APP，可以使用录好的视频
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResultSafe(intent,REQUEST_CODE_RECORD_VIDEO);
    }


   /**
    * Prefers the single data Uri; otherwise it copies each ClipData item, so three selected files
    * give an array of three. It returns null for a null intent, an intent with neither, or when
    * reading the intent throws.
    */
   public static Uri[] generateUris(Intent intent){
        Uri[] uris=null;
       if (intent==null){
           return uris;
       }
       try {
           if (!TextUtils.isEmpty(intent.getDataString())) { // If we got just one file.
               uris = new Uri[]{Uri.parse(intent.getDataString())};
           } else if (intent.getClipData() != null) { // If we got multiple files.
               uris = new Uri[intent.getClipData().getItemCount()];
               for (int i = 0; i < uris.length; i++) {
                   uris[i] = intent.getClipData().getItemAt(i).getUri();
               }
           }
       }catch (Exception e){}
       return uris;
   }

    @Override
    public void enable() {
        this.isComponentAvailable=true;
    }

    @Override
    public void disable() {
        this.isComponentAvailable=false;
    }

    @Override
    public void destroy() {
        // Pending callbacks are answered null before the activity reference is dropped; afterwards
        // choose calls return immediately because isActivityAvailable is false.
        cancelPreviousCallback();
        mCapturedPhotoUri=null;
        this.isComponentAvailable=false;
        mActivityRefer.clear();
        mActivityRefer=null;

    }

}
