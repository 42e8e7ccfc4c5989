/*
 * Shows and edits the signed-in user's profile: avatar, nickname, masked phone number and credit
 * status, with entry points for changing contacts, address and phone number. On creation it reads
 * the nickname and avatar URL from the intent and fetches them from the server only if either is
 * missing; it always requests the credit status. Replies to the profile, credit and phone-change
 * status requests all come back through update(), which dispatches on the response builder type.
 * Changing the avatar chains three activity results: the camera or gallery picks an image,
 * ClipImageActivity crops it, and the cropped file is decoded, downsampled if large and uploaded,
 * with its reply handled by a separate observer. The credit status decides which rows become
 * clickable, and refreshCredit makes onResume fetch it again after the authorization flow.
 */
package com.obtarel.credit.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.permission.annotation.SMYPermission;
import com.github.hloong.clipheadicon.ClipImageActivity;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.activity.base.TitleBarActivity;
import com.obtarel.credit.activity.mine.MineWebActivity;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;
import com.obtarel.credit.ui.widget.CircleImageView;
import com.obtarel.credit.ui.widget.PickFilePopupWindow;
import com.obtarel.credit.ui.widget.SetMobilePopupWindow;
import com.obtarel.credit.ui.widget.dialog.CardPromptDialog;
import com.obtarel.credit.ui.widget.dialog.SimpleChangPhoneDialog;
import com.obtarel.credit.util.Cons;
import com.obtarel.credit.util.CustomProgressLoadingDialog;
import com.obtarel.credit.util.EventCollection;
import com.obtarel.credit.util.GetCreditStatusLoginUtil;
import com.obtarel.credit.util.H5Url;
import com.obtarel.credit.util.ImageFilePathUtil;
import com.obtarel.credit.util.OpenCameraUtil;
import com.obtarel.credit.util.SharePreferenceUtil;
import com.obtarel.credit.util.ToastManager;
import com.obtarel.credit.util.UIHelper;
import com.obtarel.credit.util.Util;
import com.obtarel.credit.util.Utils;
import com.bratetra.credit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYModifyPhoneNumServiceProto;
import obtarel.net.SMYUserIntegrationServiceProto;
import obtarel.net.SMYUserV2ServiceProto;

public class ModifyUserInfoActivity extends TitleBarActivity {


    private CircleImageView mImgHeader;
    private TextView mTvNickName;
    private TextView mTvPhone;
    private View settingHeadView;
    private View settingNameView;
    private LinearLayout mLlModifyContact;//修改常用联系人
    private LinearLayout mLlModifyAddress; // 修改常用地址
    PickFilePopupWindow pickFilePopupWindow;
    private TextView mTvStatus;
    private LinearLayout mTvTip;
    DisplayImageOptions options;
    private Bitmap bitmap;
    private SetMobilePopupWindow setMobilePopupWindow;
    SimpleChangPhoneDialog dialog;
    private LinearLayout authorizeLayout;
    private LinearLayout modifyPhoneLayout;
    /**
     * Holds the latest credit reply; it is assigned before its status code is checked, so it can
     * hold a failed reply.
     */
    private SMYUserV2ServiceProto.GetCreditAndLimitResponse getCreditLimitInfoResponse;
    /**
     * Copied from a successful credit reply and compared against the Cons status constants in
     * processCreditLimitInfo.
     */
    private String status; // 授信状态
    private String headUrl;
    private String mNickName;
    private SMYUserIntegrationServiceProto.GetUserIntegrationResponse getUserIntegrationResponse;
    /**
     * Created on each authorization click; onActivityResult reuses it when the crop request
     * returns result code 1005.
     */
    GetCreditStatusLoginUtil getCreditStatusUtil;
    /**
     * Set by the authorization click and cleared by onResume, so each click causes at most one
     * credit refetch.
     */
    boolean refreshCredit;
    /**
     * Request codes that route onActivityResult: LOCAL for the gallery pick, CAMERA for the photo
     * and CUT for the crop screen.
     */
    private final int LOCAL = 101;
    private final int CAMERA = 1004;
    private final int CUT = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initDate, which decides from headUrl and mNickName whether the profile
        // needs fetching.
        getIntentData();
        setContentView(R.layout.activity_user_info);
        initDate();
        // Shared by every avatar displayImage call; a failed or empty URI shows head_default, and
        // disk caching follows the storage-permission state at the moment the activity is created.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default) // 加载为空
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(SharePreferenceUtil.getInstance(mContext).hasStoragerPermission(mContext))
                .build();
        EventCollection.onCollection(this, "userdata_Modify", "userhead_page_open");
    }

    private void initDate() {
        // For example, when the nickname is passed but the URL is not, the request still asks for
        // both the image and the nickname.
        if(TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(mNickName)) {
            getUserInfo();
        }
        // Always requested here; onResume does not repeat it on first start because refreshCredit
        // starts false.
        getCreditInfo();
    }

    private void getIntentData() {
        headUrl= getIntent().getStringExtra("headurl");
        mNickName = getIntent().getStringExtra("nickname");
    }

    @Override
    protected void initView() {
        mImgHeader = (CircleImageView) findViewById(R.id.img_head);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvTip = (LinearLayout) findViewById(R.id.tip_layout);
        mLlModifyContact = (LinearLayout) findViewById(R.id.layout_common_contact);
        mLlModifyContact.setOnClickListener(this);
        mLlModifyAddress = (LinearLayout) findViewById(R.id.layout_common_address);
        mLlModifyAddress.setOnClickListener(this);
        settingHeadView = findViewById(R.id.layout_setting_head);
        settingHeadView.setOnClickListener(this);
        settingNameView = findViewById(R.id.layout_setting_name);
        settingNameView.setOnClickListener(this);
        authorizeLayout = (LinearLayout) findViewById(R.id.layout_set_authentication);
        modifyPhoneLayout = (LinearLayout) findViewById(R.id.layout_set_phone);
        // The server-supplied masked number takes priority; the raw number is masked locally only
        // as a fallback.
        String MaskMobile = xsdApp.getApplicationLoginInfo(this).getMaskMobile();

        if (!TextUtils.isEmpty(MaskMobile))
            mTvPhone.setText(MaskMobile);
        else {
            String mobile31 = xsdApp.getApplicationLoginInfo(this).getMobilePhoneNumber();
            // Keeps the first three and everything from index 7 on, so "12345678901" becomes
            // "123****8901".
            if (!TextUtils.isEmpty(mobile31))
                mTvPhone.setText(mobile31.substring(0, 3) + "****" + mobile31.subSequence(7, mobile31.length()));
        }

        if(!TextUtils.isEmpty(mNickName))  mTvNickName.setText(mNickName);
        if(!TextUtils.isEmpty(headUrl)) ImageLoader.getInstance().displayImage(headUrl, mImgHeader, options);
    }

    private void getUserInfo() {
        HttpManager.getInstance().addTask(this, Params.mGetUserIntegration,
                SMYUserIntegrationServiceProto.GetUserIntegrationRequest.newBuilder()
                        .setTerminalInfo(ProtoUtil.getInstance(this).getTerminalInfo())
                        .setUserImageFlag(true).setNicknameFlag(true).build(),
                SMYUserIntegrationServiceProto.GetUserIntegrationResponse.newBuilder(), this);
    }

    public void getCreditInfo(){
        HttpManager.getInstance().addTask(mContext,
                "/v2/user/getCreditAndLimit", SMYUserV2ServiceProto.GetCreditAndLimitRequest.newBuilder()
                        .setSession(ApplicationAgent.getUserSession())
                        .setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo()).build(),
                SMYUserV2ServiceProto.GetCreditAndLimitResponse.newBuilder(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the credit status when returning from the authorization flow started in
        // onClick.
        if(refreshCredit)
            getCreditInfo();
        refreshCredit = false;
    }

    @Override
    protected void initTitleBarView() {
        super.initTitleBarView();
        mTitleBarTitleTextView.setText("修改信息");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Views are matched by identity; modifyPhoneLayout and authorizeLayout only get this
        // listener from processCreditLimitInfo, so their branches stay inactive until a credit
        // reply arrives.
        if (v.equals(settingHeadView)) {
            EventCollection.onCollection(this, "userdata_Modify", "image_click");
            showSelectPicPop();
        } else if (v.equals(settingNameView)) {
            EventCollection.onCollection(this, "userdata_Modify", "nickname_click");
            Bundle bundle = new Bundle();
            bundle.putString("name", mNickName);
            // Request code 1002 is matched in onActivityResult, which reads the new name back from
            // the "nickname" extra.
            Util.startActivityForResult(this, ModifyNickNameActivity.class, bundle,
                    1002);
        } else if (v.equals(modifyPhoneLayout)) { // 修改手机号
            EventCollection.onCollection(this, "userdata_Modify", "resetPhonenum_click");
            // The popup is built once and reused, but its confirm listener is reassigned on every
            // click.
            if (setMobilePopupWindow == null)
                setMobilePopupWindow = new SetMobilePopupWindow(this);
            setMobilePopupWindow.setOnOitemClickListener(new SetMobilePopupWindow.OnItem1ClickListener() {
                @Override
                public void onItemClick() {
                    EventCollection.onCollection(ModifyUserInfoActivity.this, "userdata_Modify", "resetPhonenum_yes_click");
                    // Confirming only asks the server for the phone-change status; what happens
                    // next depends on the reply.
                    getQueryModifyPhoneNumStatusRequest();
                }
            });
            setMobilePopupWindow.show();
        } else if (v.equals(authorizeLayout)) {
            // A fresh util is created per click, and the value 3 is passed through unchanged.
            getCreditStatusUtil = new GetCreditStatusLoginUtil(this);
            getCreditStatusUtil.setBackClassName("this");
            getCreditStatusUtil.getCreditStatus(3);
            refreshCredit = true;
        } else if (v.equals(mLlModifyContact)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", H5Url.h5ModifyContacts);
            // Both web rows open the same screen type and differ only in the URL.
            bundle.putInt("webType", 23);
            Util.startActivity(this, MineWebActivity.class, bundle);
        } else if (v.equals(mLlModifyAddress)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", H5Url.h5ModifyAddress);
            bundle.putInt("webType", 23);
            Util.startActivity(this, MineWebActivity.class, bundle);
        }

    }

    private void getQueryModifyPhoneNumStatusRequest(){
        // The loading dialog is dismissed at the start of
        // processQueryModifyPhoneNumStatusResponse, on success and on failure.
        CustomProgressLoadingDialog.createDialog(this, "请稍候", false);
        HttpManager.getInstance().addTask(mContext, Params.mQueryModifyPhoneNumStatus,
                SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusRequest.newBuilder()
                        .setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                        .setSession(ApplicationAgent.getUserSession()).build(),
                SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusResponse.newBuilder(), this);
    }

    @SMYPermission(requestCode = 8003, value = Manifest.permission.CAMERA)
    private void openCamera() {
        // Request code CAMERA is what routes the result to the camera branch of onActivityResult.
        // The photo is written to the path getFile() returns.
        if(getFile()!=null) OpenCameraUtil.openCamera(this, getFile().getAbsolutePath(), CAMERA);
    }

    private void showSelectPicPop() {
        // A new popup is created on each tap; keeping it in the field lets the callbacks dismiss
        // it before starting the next step.
        pickFilePopupWindow = new PickFilePopupWindow(this);
        pickFilePopupWindow.setOnItemClickListener(new PickFilePopupWindow.OnItemClickListener() {
            @Override
            public void onCameraClick() throws Exception {
                EventCollection.onCollection(ModifyUserInfoActivity.this, "userdata_Modify", "image_take_click");
                if (pickFilePopupWindow != null)
                    pickFilePopupWindow.dismiss();
                openCamera();
            }

            @Override
            public void onGalleryClick() {
                EventCollection.onCollection(ModifyUserInfoActivity.this, "userdata_Modify", "image_pick_click");
                if (pickFilePopupWindow != null)
                    pickFilePopupWindow.dismiss();
                openPicture( );
            }

            // Cancel does nothing here.
            @Override
            public void onCancleClick() {
            }
        });
        pickFilePopupWindow.show();
    }

    @SMYPermission(requestCode = 8005, value = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    private void openPicture() {
        Intent intent ;
        // From API 19 the picker queries MediaStore images directly. Older versions use a generic
        // content chooser filtered to images. Both report back under request code LOCAL.
        if (Build.VERSION.SDK_INT >= 19) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, LOCAL);

    }
    private File getFile() {

        // Despite its name, this variable is the photo file itself; the path must match the one
        // rebuilt in the CAMERA branch of onActivityResult.
        File directory = new File(Util.getSDCardPath(mContext) + "/smy", "clip_temp.jpg");
        // Only the parent directory is created, and only when the file does not exist yet; an
        // existing file is returned as is and is overwritten by the camera.
        if (!directory.exists())
            directory.getParentFile().mkdirs();
        return directory;
    }

    @Override
    public void update(Observable observable, GeneratedMessage.Builder builder) {
        // A single observer for three request types; the avatar upload uses its own observer
        // instead.
        if (builder instanceof SMYUserV2ServiceProto.GetCreditAndLimitResponse.Builder){
            processCreditLimitInfo(builder);
        } else if (builder instanceof SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusResponse.Builder){
            processQueryModifyPhoneNumStatusResponse(builder);
        }else if (builder instanceof SMYUserIntegrationServiceProto.GetUserIntegrationResponse.Builder){
            processGetUserIntegrationResponse(builder);
        }

    }

    private void processGetUserIntegrationResponse(GeneratedMessage.Builder builder) {
        // On a non-success code it returns silently, keeping whatever name and URL came from the
        // intent.
        getUserIntegrationResponse = (SMYUserIntegrationServiceProto.GetUserIntegrationResponse) ((com.google.protobuf.Message.Builder) builder).build();
        if (!getUserIntegrationResponse.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            return;
        }

        mNickName = getUserIntegrationResponse.getUserName();
        headUrl = getUserIntegrationResponse.getImageUrl();
        if(!TextUtils.isEmpty(mNickName)) mTvNickName.setText(mNickName);
        if(!TextUtils.isEmpty(headUrl)) ImageLoader.getInstance().displayImage(headUrl, mImgHeader, options);
    }

    private void processCreditLimitInfo(GeneratedMessage.Builder builder) {
        getCreditLimitInfoResponse = (SMYUserV2ServiceProto.GetCreditAndLimitResponse) ((com.google.protobuf.Message.Builder) builder).build();
        if (!getCreditLimitInfoResponse.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            return;
        }

        status = getCreditLimitInfoResponse.getGrantingStatus();
        // CHECKING shows the in-review label; REFUSED and PASS both show the certified label and
        // reveal the address row, but only PASS enables the phone row with darker text and an
        // arrow; any other value shows the uncertified label, makes the authorization row
        // clickable and shows the tip.
        if (Cons.CHECKING.equals(status)) {
            mTvStatus.setText("审核中");
        } else if (Cons.REFUSED.equals(status) || Cons.PASS.equals(status)) {
            mTvStatus.setText("已认证");
            if (Cons.PASS.equals(status)) {
                modifyPhoneLayout.setOnClickListener(this);
                mTvPhone.setTextColor(0xFF404040);
                findViewById(R.id.img_cursor1).setVisibility(View.VISIBLE);
            }
            mLlModifyAddress.setVisibility(View.VISIBLE);
        } else{
            mTvStatus.setText("未认证");
            authorizeLayout.setOnClickListener(this);
            mTvStatus.setTextColor(0xFF404040);
            findViewById(R.id.img_cursor2).setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
        }

    }

    private void processQueryModifyPhoneNumStatusResponse(GeneratedMessage.Builder builder) {
        // Dismissed first so that the error path and every status branch leave no dialog running.
        CustomProgressLoadingDialog.dismissProgressDialog();
        SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusResponse response =
                (SMYModifyPhoneNumServiceProto.QueryModifyPhoneNumStatusResponse) ((com.google.protobuf.Message.Builder) builder).build();
        if (!response.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            Utils.showStatusInfo(response.getStatusInfo(), this);
            return;
        }
        // Status "1" opens a confirmation dialog that leads to face recognition, "2" opens the
        // waiting screen, and "3" shows the server-supplied content in a prompt; any other value
        // does nothing.
        if (response.getStatus().equals("1")){
            dialog = new SimpleChangPhoneDialog(mContext);
            dialog.setButtonOnClick(new SimpleChangPhoneDialog.ButtonOnClick() {
                @Override
                public void leftOnClick() {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("FACE_RECONITION_TYPE","FACE_RECONITION_TYPE_CHANGE_PHONENUM");
                    Util.startActivity(ModifyUserInfoActivity.this,FaceRecognitionActivity.class,bundle);
                    EventCollection.onCollection(mContext,"resetPhonenum","popup_yes_click");
                }

                @Override
                public void rightOnClick() {
                    dialog.dismiss();
                    EventCollection.onCollection(mContext,"resetPhonenum","popup_no_click");
                }
            });
            dialog.show();
            EventCollection.onCollection(mContext,"resetPhonenum","popup_yes_view");
        } else if (response.getStatus().equals("2")){
            Util.startActivity(this,ModifyPhoneNumberSubmitWaitActivity.class);
        } else if (response.getStatus().equals("3")){
            final CardPromptDialog dialog1 = new CardPromptDialog(this,getWindowManager());
            dialog1.setTitle("提示");
            dialog1.setMsg(response.getContent());
            dialog1.setButtomText("我知道了");
            dialog1.setButtonOnClick(new CardPromptDialog.ButtonOnClick() {
                @Override
                public void onClick() {
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results enter the switch; the crop check at the end runs whatever the
        // result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相机
                case CAMERA:
                    // Rebuilt from the same pieces as getFile, so the crop screen opens the photo
                    // the camera just wrote.
                    String pathfile1= Util.getSDCardPath(mContext)+"/smy/clip_temp.jpg";
                    startCropImageActivity(pathfile1, null);
                    break;

                case CUT:
                    // The crop screen returns its output path in "result_path"; the upload starts
                    // only if that file exists.
                    String path1 = data.getStringExtra("result_path");
                    File file1 = new File(path1);
                    if (file1.exists()) {
                        compressAndUpload(file1);
                    }

                    break;
                case LOCAL:
                    // 本地
                    Uri originalUri = data.getData();
                    String file = "";
                    if(originalUri != null){
                        file = (ImageFilePathUtil.getPath(mContext,originalUri));
                    }
                    if (TextUtils.isEmpty(file)) {
                        UIHelper.ToastMessage(mContext, "选取照片为空，请重新选择");
                        return;
                    } else {
                        startCropImageActivity(file, originalUri);
                    }
                    break;

            }
            // Runs after the switch because 1002 has no case there; the name comes back in the
            // "nickname" extra.
            if(requestCode == 1002 && data != null) {
                mNickName = data.getStringExtra("nickname");
                mTvNickName.setText(mNickName);
            }
        }

        // Checked outside the RESULT_OK block because the expected result code here is 1005; the
        // credit check runs only if an authorization click created the util.
        if(requestCode == CUT && resultCode == 1005)
            if(getCreditStatusUtil != null)
                getCreditStatusUtil.getCreditStatus(3);
    }

    private void startCropImageActivity(String filePath, Uri uri) {
        if (TextUtils.isEmpty(filePath)) {
            ToastManager.showLong(mContext, "图片地址不存在，请重新选择!");
            return;
        }

        // The path goes in "pass_path" and the URI as intent data, which is null for camera
        // photos.
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("pass_path", filePath);
        intent.setData(uri);
        startActivityForResult(intent, CUT);
    }

    public String getFilePath(Uri uri) {
        // A file URI yields its path directly; any other scheme is looked up through the content
        // resolver, and any exception, including a null scheme, returns null.
        try {
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            }
            return getFilePathByUri(uri);
        } catch (Exception e) {
            return null;
        }
    }

    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            // Reads column index 1 of the first row; the finally block closes the cursor on every
            // path.
            return cursor.getString(1);
        } finally {
            cursor.close();
        }
    }

    private void compressAndUpload(File file) {
        // 压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        // These options apply only in the large-file branch; smaller files are decoded at full
        // size with default settings.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        // For example, a 4000x3000 photo larger than 500000 bytes decodes to 2000x1500, a quarter
        // of the pixels.
        if (file.length() > 500000) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // The upload starts 800 ms later through a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImg(bitmap);
            }
        }, 800);
    }

    private void uploadImg(final Bitmap bitmap) {
        // 上传图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at JPEG quality 100 into memory, and the bytes are copied into the ByteString
        // before the bitmap is recycled, so the upload does not depend on the bitmap afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        final ByteString bs = ByteString.copyFrom(baos.toByteArray());
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        try {
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示上传状态
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventCollection.onCollection(ModifyUserInfoActivity.this, "userdata_Modify", "image_submit");
                CustomProgressLoadingDialog.createLongLoadingDialog(ModifyUserInfoActivity.this, "正在上传", false);
                HttpManager.getInstance().addTask(mContext, Params.mUploadUserImage,
                        SMYUserIntegrationServiceProto.UploadUserImageRequest.newBuilder()
                                .setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                                .setImageData(bs).build(),
                        SMYUserIntegrationServiceProto.UploadUserImageResponse.newBuilder(), new Observer() {
                            @Override
                            public void update(Observable observable, GeneratedMessage.Builder builder) {
                                processUploadUserImageResponse(builder);
                            }
                        });
            }
        });

    }

    private void processUploadUserImageResponse(GeneratedMessage.Builder builder) {
        CustomProgressLoadingDialog.dismissProgressDialog();
        // The dialog is dismissed before this check, so an unexpected reply still clears it.
        if(builder == null ||!(builder instanceof SMYUserIntegrationServiceProto.UploadUserImageResponse.Builder))
            return;
        SMYUserIntegrationServiceProto.UploadUserImageResponse response = (SMYUserIntegrationServiceProto.UploadUserImageResponse) ((Message.Builder) builder).build();
        if (!response.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            // Failure is recorded together with the server's message before it is shown to the
            // user.
            EventCollection.onCollection(this, "userdata_Modify", "image_submit_fail", null, response.getStatusInfo().getMessage());
            Utils.showStatusInfo(response.getStatusInfo(), mContext);
            return;
        }
        ToastManager.showShort(this, "上传成功");
        EventCollection.onCollection(this, "userdata_Modify", "image_submit_suc");
        // The returned URL is turned into its thumbnail variant before display; the broadcast
        // tells other screens that the avatar changed.
        String imageUrl = getHeaderUrl(response.getImageUrl());
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl.toString(), mImgHeader, options);
            sendBroadcast(new Intent(Params.BROADCAST_UPDATE_HEADER_VALUE));
        }
    }

    private String getHeaderUrl(String message){
        if(TextUtils.isEmpty(message)) return null;
        StringBuffer url = new StringBuffer(message);
        if(!TextUtils.isEmpty(url)) {
            // The size suffix goes before the last dot, so "a/b.png" becomes "a/b_216x216.png".
            int point = url.lastIndexOf(".");
            url.insert(point, "_216x216");
            return url.toString();
        }
        return null;
    }

}
