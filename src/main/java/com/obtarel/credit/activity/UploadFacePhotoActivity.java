/*
 * Lets the user take a selfie with the system camera, checks it online for a face, and uploads it
 * on confirm. openCamera writes the shot to a fresh file, onActivityResult passes it to
 * checkFaceResult, which prepares the bitmap on a worker thread and starts recognition with the
 * current recResult callback; both report back to the UI thread through the handler. The field
 * errorMsg carries the check result between these steps: empty means the last photo passed, and
 * onClick uploads only then, or always when no SDK is in use. uploadPhoto sends the bitmap as a
 * protobuf request, and update receives the response and posts the image URLs on the message bus.
 * When the auth step's test type is "5Y", sensor angles are collected while the page is resumed
 * and uploaded on confirm.
 */
package com.obtarel.credit.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fast.bus.MsgBus;
import com.fast.permission.annotation.SMYPermission;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.activity.base.TitleBarActivity;
import com.obtarel.credit.application.SmyApplication;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.util.CustomProgressLoadingDialog;
import com.obtarel.credit.util.EventCollection;
import com.obtarel.credit.util.IDOnlineRecognitionUtil;
import com.obtarel.credit.util.ImageFactory;
import com.obtarel.credit.util.LivenessManager;
import com.obtarel.credit.util.UIHelper;
import com.obtarel.credit.util.Util;
import com.obtarel.credit.util.Utils;
import com.bratetra.credit.R;
import com.util.SensorDataGetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYCommonProto;
import obtarel.net.SMYIdentityServiceProto;

/**
 * 上传人脸照片的页面
 *
 */
public class UploadFacePhotoActivity extends TitleBarActivity implements SensorDataGetUtil.GetAngleCallback {
    /**
     * The camera request code and the handler message codes below are used on separate channels,
     * so sharing the value 1001 with ERROR_IMG does not clash.
     */
    private static final int CHOOSER_CAMERA_REQUEST_CODE = 1001;      // 拍照返回
    private static final int START_CHECK = 1000;                      // 检测通过
    private static final int ERROR_IMG = 1001;                        // 没有检测到头像
    private static final int MULTI_FACE = 1002;                       // 检测到多张人脸
    private static final int ERROR_MSG = 1003;                        // 返回的错误信息
    private static final int ERROR_EXCEPTION = 1004;                  // 检测出错
    private static final int FAIL_MSG = 1006;
    private static final int SHOW_PHOTO = 1007;

    private Button btnTakePhoto;                    // 拍照按钮
    private File mPictureFile;                      // 图片
    private Button btnConfirm;                      // 确定按钮
    private Button btnRetry;                        // 重试按钮

    /**
     * Created on the main thread in onCreate, so messages sent from the worker thread and from
     * recognition callbacks are handled on the UI thread.
     */
    private Handler handler;                        // 消息机制

    /**
     * Acts as the gate for confirm: set to a waiting text when a photo is taken, to "" when
     * recognition accepts the face, and to the toast text on failure.
     */
    private String errorMsg;                        // 错误信息
    private LinearLayout layoutBtns;                // 两个按钮

    private ImageView imgFacePhoto;

    /**
     * Receives the image URLs returned by the upload; it has a single slot.
     */
    private String[] livingImgs = new String[1];
    private String msg1;
    private boolean isInit;

    private double degreeX;                         // 拍摄照片时传感器 x 方向
    private double degreeY;                         // 拍摄照片时传感器 y 方向
    private double degreeZ;                         // 拍摄照片时传感器 z 方向
    private double changeMaxDegreeX;                // 拍摄照片时传感器 x 方向最大变化方向
    private double changeMaxDegreeY;                // 拍摄照片时传感器 y 方向最大变化方向
    private double changeMaxDegreeZ;                // 拍摄照片时传感器 z 方向最大变化方向
    private double maxDegreeX;
    private double maxDegreeY;
    private double maxDegreeZ;
    private double minDegreeX;
    private double minDegreeY;
    private double minDegreeZ;
    private SensorDataGetUtil sensorDataGetUtil;
    /**
     * Written by the worker thread in checkFaceResult, then read by the handler for display and by
     * uploadPhoto for the upload.
     */
    private Bitmap bitmap;
    // 信用接口检测结果
    private IDOnlineRecognitionUtil.RecResult recResult;
    /**
     * One of "shangtang", "face" or "nosdk". It is chosen in onCreate and set again in
     * checkFaceResult when shangtang is active. It selects the response format in success and
     * decides whether confirm skips the face check.
     */
    private String sdkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_face_photo);
        EventCollection.onCollection(mContext, "face", "face_page_open_self");
        imgFacePhoto = (ImageView) findViewById(R.id.img_photo);
        layoutBtns = (LinearLayout) findViewById(R.id.layout_btns);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        initHanlder();
        initResultCallback();
        LivenessManager instance = LivenessManager.hasInstance();
        // sdkType is the value the code compares against, while msg1 is only the label attached to
        // click events.
        if (instance != null && "shangtang".equals(instance.getSdkType())) {
            sdkType = "shangtang";
            msg1 = "商汤";
        } else if (instance != null && "face".equals(instance.getSdkType())) {
            sdkType = "face";
            msg1 = "旷视";
        } else {
            sdkType = "nosdk";
            msg1 = "nosdk";
        }

        // The sensor helper is created only for this test type, so sensorDataGetUtil stays null
        // otherwise and every later use checks for null.
        if ("5Y".equals(Utils.gainTestType(Util.getAuthStep(mContext)))) {
            sensorDataGetUtil = new SensorDataGetUtil();
            sensorDataGetUtil.init(mContext, 2);
            sensorDataGetUtil.setListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means angles are collected only while the
        // page is visible.
        if (sensorDataGetUtil != null) {
            sensorDataGetUtil.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorDataGetUtil != null) {
            sensorDataGetUtil.unregister();
        }
    }

    /**
     * 初始化消息监听
     */
    private void initHanlder() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Every message closes the loading dialog first, so a result of any kind ends the
                // wait.
                CustomProgressLoadingDialog.dismissProgressDialog();
                switch (msg.what) {
                    // Success needs no UI change here; the sender has already cleared errorMsg,
                    // which is what unlocks confirm.
                    case START_CHECK:
                        break;
                    case ERROR_IMG:
                        errorMsg = "未检测到头像，照片可能有反光哦~请重新拍摄";
                        UIHelper.ToastMessage(mContext, errorMsg);
                        break;
                    case MULTI_FACE:
                        errorMsg = "检测到多张人脸，请按照提示重新拍摄哦";
                        UIHelper.ToastMessage(mContext, errorMsg);
                        break;
                    case ERROR_MSG:
                        errorMsg = (String) msg.obj;
                        UIHelper.ToastMessage(mContext, errorMsg);
                        break;
                    case ERROR_EXCEPTION:
                        errorMsg = "检测错误，请重新拍照";
                        UIHelper.ToastMessage(mContext, errorMsg);
                        break;
                    // The text was already put into errorMsg by success via getErrorMsg before
                    // this message was sent.
                    case FAIL_MSG:
                        UIHelper.ToastMessage(mContext, errorMsg);
                        break;
                    // Runs once the worker thread has decoded the bitmap. It hides the take-photo
                    // button and the sample icon and shows retry and confirm.
                    case SHOW_PHOTO:
                        imgFacePhoto.setImageBitmap(bitmap);
                        layoutBtns.setVisibility(View.VISIBLE);
                        btnTakePhoto.setVisibility(View.GONE);
                        findViewById(R.id.icon_sample).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Only failure messages are logged. Failures are tagged 商汤 while shangtang is
                // in use and 旷视 otherwise.
                if (msg.what != SHOW_PHOTO && msg.what != START_CHECK) {
                    // Example: a MULTI_FACE message under the face SDK logs the multi-face text
                    // tagged 旷视.
                    if (msg.what == FAIL_MSG || "shangtang".equals(sdkType)) {
                        EventCollection.onCollection(mContext, "face", "face_fail_self", null, null, errorMsg, "商汤");
                    } else {
                        EventCollection.onCollection(mContext, "face", "face_fail_self", null, null, errorMsg, "旷视");
                    }
                }
            }

            ;
        };
    }

    /**
     * 检测结果回调
     */
    private void initResultCallback() {
        // Each call replaces recResult with a new anonymous callback, and the identity check in
        // success relies on that.
        recResult = new IDOnlineRecognitionUtil.RecResult() {
            @Override
            public void success(String response) {
                // Results for an earlier photo are ignored.
                if (this != recResult) {
                    return;
                }
                try {
                    // Trace for shangtang: {"code":1000} gives START_CHECK, and {"code":4000} sets
                    // errorMsg to "检测不到人脸" and sends FAIL_MSG. A response without "code" throws
                    // and ends in ERROR_EXCEPTION.
                    JSONObject obj = new JSONObject(response);
                    if ("shangtang".equals(sdkType)) {
                        int code = obj.getInt("code");
                        if (code == 1000) {
                            errorMsg = "";
                            handler.sendEmptyMessage(START_CHECK);
                            EventCollection.onCollection(mContext, "face", "face_suc_self", null, null, null, "商汤");
                        } else {
                            errorMsg = getErrorMsg(code);
                            handler.sendEmptyMessage(FAIL_MSG);
                        }
                    } else {
                        // For the other service, the number of entries in "faces" decides the
                        // result. A missing key or an empty array gives ERROR_IMG, two or more
                        // entries give MULTI_FACE, and exactly one passes.
                        JSONArray jb = obj.optJSONArray("faces");
                        if (jb == null || jb.length() < 1) {
                            // 未检测到头像
                            handler.sendEmptyMessage(ERROR_IMG);
                            return;
                        }
                        if (jb.length() > 1) {
                            // 检测到多个人脸
                            handler.sendEmptyMessage(MULTI_FACE);
                            return;
                        }
                        errorMsg = "";
                        // 检测到一张人脸
                        handler.sendEmptyMessage(START_CHECK);
                        EventCollection.onCollection(mContext, "face", "face_suc_self", null, null, null, "旷视");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 检测错误
                    handler.sendEmptyMessage(ERROR_EXCEPTION);
                }
            }

            @Override
            public void fail(String errorMsg) {
                // The parameter shadows the field. The handler copies msg.obj into the field
                // errorMsg, which shows the text and keeps confirm blocked.
                Message msg = handler.obtainMessage(ERROR_MSG);
                msg.obj = errorMsg;
                handler.sendMessage(msg);
            }

            @Override
            public void error(String errorType) {
                // The generic detection error also sets errorMsg and so blocks confirm; errorType
                // is logged as an exception event.
                handler.sendEmptyMessage(ERROR_EXCEPTION);
                EventCollection.onCollection(mContext, "face", "exception", null, errorType);
            }
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        /// 拍照
        if (view.equals(btnTakePhoto)) {
            EventCollection.onCollection(mContext, "face", "face_start_click_self", null, null, null, msg1);
            openCamera();
            ///重新拍照
        } else if (view.equals(btnRetry)) {
            EventCollection.onCollection(mContext, "face", "face_restart_click_self", null, null, null, msg1);
            openCamera();
            /// 确定
        } else if (view.equals(btnConfirm)) {
            // Example: after a passed check errorMsg is "" and the photo uploads; after MULTI_FACE
            // it holds the multi-face text, which is shown again instead. With nosdk the check is
            // skipped, so the waiting text set in checkFaceResult never blocks.
            if ("nosdk".equals(sdkType) || TextUtils.isEmpty(errorMsg)) {
                EventCollection.onCollection(mContext, "face", "face_submit_click_self", null, null, null, msg1);
                if (sensorDataGetUtil != null) {
                    // Sends the most recent angles stored by getAngle together with the photo.
                    SensorDataGetUtil.uploadSensorData(mContext, "living_detection", "realname",
                            degreeX, degreeY, degreeZ, changeMaxDegreeX, changeMaxDegreeY, changeMaxDegreeZ, null);
                }
                uploadPhoto();
            } else {
                UIHelper.ToastMessage(mContext, errorMsg);
            }
        }
    }

    @SMYPermission(
            requestCode = 8004,
            value = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }
    )
    private void openCamera() {
        // Each shot gets a new file named from the current time in milliseconds, as
        // SMY_<millis>.jpg under the app directory's smy folder, so mPictureFile always points at
        // the latest capture.
        File dir = new File(SmyApplication.getAppDir(), "smy");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mPictureFile = new File(dir + File.separator + "SMY_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Above M, the camera app gets a content URI from FileProvider, whose authority of package
        // name plus ".fileprovider" must match the provider declared for the app. Older versions
        // pass a file URI directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri photoUri = FileProvider.getUriForFile(getApplicationContext(),
                    mContext.getPackageName() + ".fileprovider", mPictureFile);
            this.grantUriPermission(getPackageName(), photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
        }
        startActivityForResult(intent, CHOOSER_CAMERA_REQUEST_CODE);
    }

    /**
     * 调用相机返回
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code leaves the previous photo and state
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == CHOOSER_CAMERA_REQUEST_CODE) {
            takePhotoResult();
        }
    }

    /**
     * 拍照动作返回结果
     *
     */
    private void takePhotoResult() {
        // mPictureFile is set only by openCamera; without it there is no file to read.
        if (mPictureFile != null) {
            checkFaceResult();
        }
    }

    /**
     * 上传图片
     *
     */
    private void uploadPhoto() {
        // Compresses the prepared bitmap at JPEG quality 100 into a single image entry of the
        // request, along with terminal info and the user session.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bb = bos.toByteArray();
        SMYIdentityServiceProto.UploadImageRequest.Builder builder = SMYIdentityServiceProto.UploadImageRequest.newBuilder();
        ByteString data = ByteString.copyFrom(bb);
        builder.addImageData(data);
        builder.setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo());
        builder.setSession(ApplicationAgent.getUserSession());
        SMYIdentityServiceProto.UploadImageRequest request = builder.build();
        // The response arrives in update because this activity is passed as the observer.
        HttpManager.getInstance().addTask(mContext, Params.mUploadPic, request, SMYIdentityServiceProto.UploadImageResponse.newBuilder(), this, Params.LONG_TIMEOUT);
        CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "照片识别中\n请耐心等待", false);
        EventCollection.onCollection(mContext, "appmonitor", "report", null, "false", "活体自拍成功");
    }

    @Override
    public void update(Observable o, GeneratedMessage.Builder t) {
        super.update(o, t);
        if (t != null) {
            if (t instanceof SMYIdentityServiceProto.UploadImageResponse.Builder) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                SMYIdentityServiceProto.UploadImageResponse response = (SMYIdentityServiceProto.UploadImageResponse) ((com.google.protobuf.Message.Builder) t).build();
                SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                // Any status code other than Params.mCode, compared case-insensitively, counts as
                // failure. It logs a face_fail event, shows the server message and posts nothing.
                if (!statusInfo.getCode().equalsIgnoreCase(Params.mCode)) {
                    EventCollection.onCollection(mContext, "face", "face_fail", "110", "活体比对", statusInfo.getMessage());
                    Utils.showStatusInfo(statusInfo, mContext);
                    return;
                }
                // Copies each returned URL into livingImgs by index, then posts them under
                // "face_auth_sucess" with the tag "face_no_sdk" for subscribers of that bus event.
                int count = response.getImageURLCount();
                for (int i = 0; i < count; i++) {
                    livingImgs[i] = response.getImageURL(i);
                }
                MsgBus.getDefault().post("face_auth_sucess", new Object[]{"face_no_sdk", livingImgs, ""});
            }
        } else {
            // A null builder means there is no response to read, so showStatusInfo gets null.
            Utils.showStatusInfo(null, mContext);
        }
    }

    /**
     * 检测人脸参数
     */
    private void checkFaceResult() {
        // The handler dismisses this dialog on its first message, SHOW_PHOTO from the worker
        // thread, so the wait for recognition goes on without a dialog and errorMsg holds confirm
        // back instead.
        CustomProgressLoadingDialog.createDialog(mContext, "识别中", false);
        // A new callback per photo, and confirm waits until this photo has been checked.
        initResultCallback();
        errorMsg = "识别中，请稍候";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding, scaling and rotating run off the UI thread. The bitmap is scaled
                // through ImageFactory.ratio with 600 by 800 and turned by the degree read from
                // the file. It is then written back over the same file, so the recognition call
                // reads the prepared image.
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(mPictureFile.getAbsolutePath(), options);
                ImageFactory factory = new ImageFactory();
                bitmap = factory.ratio(bitmap, 600f, 800f);
                int degree = Util.readPictureDegree(mPictureFile.getAbsolutePath());
                bitmap = Util.toTurn(bitmap, degree);
                Util.saveBitmapFile(bitmap, mPictureFile);
                handler.sendEmptyMessage(SHOW_PHOTO);
                // Without an SDK there is no online check; the photo is shown and confirm uploads
                // it directly.
                if ("nosdk".equals(sdkType)) {
                    return;
                }
                // 商汤走商汤在线检测，否则走旷视在线检测
                LivenessManager instance = LivenessManager.hasInstance();
                // sdkType is overwritten only for shangtang. Otherwise it keeps the value from
                // onCreate, and the faces-array parser in success handles the result.
                if (instance != null && "shangtang".equals(instance.getSdkType())) {
                    sdkType = instance.getSdkType();
                    IDOnlineRecognitionUtil.shangTangFaceRecognition(mPictureFile.getAbsolutePath(), recResult);
                } else {
                    IDOnlineRecognitionUtil.onlinePhotoRecognition(mPictureFile.getAbsolutePath(), recResult);
                }
            }
        }).start();
    }

    @Override
    public void getAngle(double degreeX, double degreeY, double degreeZ, double changeMaxDegreeX, double changeMaxDegreeY, double changeMaxDegreeZ) {
        // Called by SensorDataGetUtil while it is registered. Each call overwrites the previous
        // values, so confirm uploads the reading current at that moment.
        this.degreeX = degreeX;
        this.degreeY = degreeY;
        this.degreeZ = degreeZ;
        this.changeMaxDegreeX = changeMaxDegreeX;
        this.changeMaxDegreeY = changeMaxDegreeY;
        this.changeMaxDegreeZ = changeMaxDegreeZ;
    }

    /**
     * Maps a shangtang result code to the text shown to the user. Code 1000 never reaches here
     * because success handles it first, and an unlisted code such as 9999 falls to the generic
     * retake message.
     */
    private String getErrorMsg(int code) {
        String msg = "";
        switch (code) {
            case 1002:
                msg = "使用频率超过限制";
                break;
            case 1103:
                msg = "该接口没有权限";
                break;
            case 1200:
                msg = "输入参数无效";
                break;
            case 2006:
                msg = "图片损坏";
                break;
            case 2005:
                msg = "图片类型不符合要求";
                break;
            case 2004:
                msg = "图片体积不符合要求";
                break;
            case 2003:
                msg = "图片尺寸不符合要求";
                break;
            case 4000:
                msg = "检测不到人脸";
                break;
            case 1100:
                msg = "账号密码不匹配或签名认证生成有误";
                break;
            case 1101:
                msg = "账号过期";
                break;
            default:
                msg = "检测错误，请重新拍照";
                break;
        }
        return msg;
    }
}
