package com.obtarel.credit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fast.bus.MsgBus;
import com.fast.bus.Subscribe;
import com.fast.permission.annotation.SMYPermission;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.activity.base.AuthStepActivity;
import com.obtarel.credit.activity.mine.MineWebActivity;
import com.obtarel.credit.annotations.SmyRoute;
import com.obtarel.credit.application.SmyApplication;
import com.obtarel.credit.bean.ApplicationLoginInfo;
import com.obtarel.credit.bean.IdCardInfoBean;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;
import com.obtarel.credit.httpclient.ThreadPool;
import com.obtarel.credit.ui.widget.IDCardPrompthDialog;
import com.obtarel.credit.ui.widget.IDRecoPopupWindow;
import com.obtarel.credit.ui.widget.ResourceImageDialog;
import com.obtarel.credit.ui.widget.RoundedImageView;
import com.obtarel.credit.ui.widget.dialog.CardPromptDialog;
import com.obtarel.credit.ui.widget.dialog.IDHasBindDialog;
import com.obtarel.credit.ui.widget.dialog.ModifyIdNameDialog;
import com.obtarel.credit.ui.widget.dialog.ModifyIdNumDialog;
import com.obtarel.credit.ui.widget.dialog.SecurityTextDialog;
import com.obtarel.credit.ui.widget.dialog.SimpleExpRemindDialog;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindDialog;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindSingleButtonDialog;
import com.obtarel.credit.ui.widget.window.DatePickWindow;
import com.obtarel.credit.util.AuthSubmitInfoControl;
import com.obtarel.credit.util.Cons;
import com.obtarel.credit.util.CreditUtil;
import com.obtarel.credit.util.CustomProgressLoadingDialog;
import com.obtarel.credit.util.DateTimeUtils;
import com.obtarel.credit.util.DeviceUtil;
import com.obtarel.credit.util.DialogFor5YUtil;
import com.obtarel.credit.util.EventCollection;
import com.obtarel.credit.util.H5Url;
import com.obtarel.credit.util.IDBack;
import com.obtarel.credit.util.IDCardRecognitionFaceIdUtil;
import com.obtarel.credit.util.IDCardRecognitionUtil;
import com.obtarel.credit.util.IDFront;
import com.obtarel.credit.util.IDOnlineRecognitionUtil;
import com.obtarel.credit.util.ImageFactory;
import com.obtarel.credit.util.ImageFilePathUtil;
import com.obtarel.credit.util.ImageTool;
import com.obtarel.credit.util.OpenCameraUtil;
import com.obtarel.credit.util.RSAUtils;
import com.obtarel.credit.util.ResourceDeliveryOnClick;
import com.obtarel.credit.util.ScreenUtil;
import com.obtarel.credit.util.SupplementDialogUtil;
import com.obtarel.credit.util.UIHelper;
import com.obtarel.credit.util.UUIDFactory;
import com.obtarel.credit.util.Util;
import com.obtarel.credit.util.Utils;
import com.obtarel.support.util.SuUtil;
import com.bratetra.credit.R;
import com.util.Router;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYCommonProto;
import obtarel.net.SMYGeneralServiceProto;
import obtarel.net.SMYIbsInsuranceServiceProto;
import obtarel.net.SMYIdentityServiceProto;
import obtarel.net.SMYMerchantServiceProto;
import obtarel.net.SMYResourceDeliveryServiceProto;
import obtarel.net.SMYSecondAcctServiceProto;
import obtarel.net.SMYTradeServiceProto;
import obtarel.net.SMYUserServiceProto;
import obtarel.net.WebankRepayUrl;

/**
 * The activity is itself the Observer for every HttpManager task that is given `this`. All of
 * those responses arrive in update(), which tells them apart by the concrete builder type.
 */
@SmyRoute(path = "/credit/activity/id_auth")
public class IDCardRecognitionActivity extends AuthStepActivity {

    private static final String TAG = "IDCardRecognitionActivity";
    private static final int TAKE_PHOTO_REQUEST_CODE = 101;
    private static final int CHOOSE_PHOTO_REQUEST_CODE = 103;
    /**
     * Number of failed ID-number checks after which checkWrongTip switches to manual entry. It is
     * filled from the "id_check_fail" common-data field, and the default of 0 turns that switch
     * off.
     */
    public static int checkCount;
    /**
     * Filled from "id_sdk_fail" and "id_remain_time" (seconds converted to milliseconds) by
     * processCommonData. They are static, so the values outlive this activity instance.
     */
    public static int tryCount;
    public static long tryTime;
    /**
     * True only when the album resource delivery returned a location, and then startCapture offers
     * a camera/album menu instead of going straight to the camera. It is reset to false in
     * onCreate and onDestroy, so a value from an earlier screen never carries over.
     */
    public static boolean canChoose = false;
    /**
     * Event label that onCreate derives from fromWhere and recognitionType. Nearly every
     * EventCollection call in this class passes it along.
     */
    public static String message1;
    /**
     * Static counters that onDestroy puts back to 0.
     */
    public static int frontBackCount;
    public static int backBackCount;
    /**
     * Label shown for a card with no expiry. setBackInfo shows it when the stored expiry formats
     * to LONG_TERM, and handleBackInfo maps it back to LONG_TERM.
     */
    public static final String LONG_TIME = "长期";
    private static final String APPKEY = "YOUR_APP_KEY";

    private EditText nameEt;
    private RoundedImageView frontImg, backImg;
    private TextView skipBtn, endTimeEt, endTimeTv, startTimeTv;
    private Button nextBtn;
    private LinearLayout idImgFrontLayout, idImgBackLayout, insuranceLayout, protocolLayout, timeLayout;
    private FrameLayout insuranceSelectLayout, protocolSelectLayout;

    private EditText idNumEt, orgEt, addressEt;

    private ImageView modifyNameTv, modifyIdImg, orgModifyImg, protocolImg, insuranceImg;
    private TextView confirmIdTv, rePhotoFront, rePhotoBack, insuranceTv, protocolTitle;
    private DatePickWindow datePickWindow;
    private IdCardInfoBean idInfo;
    /**
     * Path of the image being processed for the current step. It is written by the camera, gallery
     * and scanner paths and by the worker thread in takePhotoResult, and set to null when decoding
     * fails.
     */
    private String picPath = null;
    /**
     * Intent extras kept after getData, because update() reads "main_extend" from them when an
     * api_merchant submission succeeds.
     */
    private Bundle inputData;

    private String fromWhere, cusType, sceneId, sceneType, eventMessage, insuranceCompany, insuranceType, isShowProtocolDialog;
    /**
     * Last-modified time in milliseconds of a gallery-picked file. handleFrontInfo/handleBackInfo
     * store it as the image creation time for type 2 (album) recognitions.
     */
    private long picModifyTime;
    /**
     * selectInsurance mirrors isBuyInsurance as 0 or 1 and is sent as the insurance check flag.
     */
    private int needPhoneAuth, authTimes, maxAuthTimes, selectInsurance = 0;

    private boolean canSkip, isBuyInsurance = false, isAuth;//是否是授信过程间进来的
    /**
     * isNewIDCard records the license result from authState. isIDCorrect is true only after a
     * server ID-number check succeeds. isChooseProtocol tracks the protocol checkbox.
     */
    private boolean isNewIDCard = false, forResult = false, isIDCorrect = false, isChooseProtocol = false;//协议框选择框
    private TextView tvRetryInput, tvWrongTip;
    private Uri uri;

    private String originPicPath = null;
    /**
     * tick holds the protocol checkbox mode from the agreement delivery ("yes" means the checkbox
     * is shown). It defaults to "no" when that delivery is missing or fails.
     */
    private String picDir, promtTitle, bankPromt, agent, cardNum, phoneNum, userType, tick = "no";

    private String savePath = Cons.imgPath;
    /**
     * Message codes for the main-thread handler. The *_FAIL codes dismiss the progress dialog and
     * ask for a retake, and the *_FAIL2 codes report that the wrong side of the card was
     * photographed.
     */
    private final int SHOW_ID_FRONT_FAIL = 1001, SHOW_ID_BACK_FAIL = 1002, SHOW_ID_FRONT_FAIL2 = 1003, SHOW_ID_BACK_FAIL2 = 1004;
    /**
     * Expiry used for long-term cards. It is parsed at midnight into idInfo and compared as a
     * yyyy-MM-dd string in setBackInfo.
     */
    private final String LONG_TERM = "3000-01-01";
    private Handler handler;
    /**
     * The two success flags together gate the submit button through setNextBtnClickable.
     * isSwitchOpen is turned off by getProtocolInfo when a bank-card binding step exists.
     */
    private boolean isGetFrontInfoSuccess = false, isGetBackInfoSuccess = false, isSwitchOpen = true,//协议开关
            startTimeFlag, isProtocolDialogShowed = false;
    /**
     * 0 while capturing the front and 1 while capturing the back. Every result path reads it to
     * decide which side a result belongs to.
     */
    private int currentStep = 0;
    /**
     * Date picker scratch values; temptMonth is 1-based. temptDay stays -1 until the picker
     * reports a change, so OK without any change sets nothing.
     */
    private int temptYear, temptMonth, temptDay = -1, frontIDFailCount;
    /**
     * priorType becomes "faceID" once requestFaceIDAuth runs. deliveryId identifies the insurance
     * gift delivery sent in sendInsurance.
     */
    private String priorType = "wentong", recognitionType = "", deliveryId;
    IDCardQualityLicenseManager idCardLicenseManager;
    IDCardAttr.IDCardSide mIDCardSide;
    private boolean isAutoNext = false;
    private TextView hasProblemTv;
    private RelativeLayout addressLayout;
    IDRecoPopupWindow idRecoPopupWindow;
    private ResourceImageDialog resourceImageDialog;
    private SimpleRemindDialog simpleRemindDialog;
    private SimpleRemindSingleButtonDialog simpleRemindSingleButtonDialog;
    IDHasBindDialog idHasBindDialog;
    private IDCardPrompthDialog idCardPrompthDialog;
    private RelativeLayout relativeLayoutRoot;

    /**
     * Merchant number and save mode, read only for the api_merchant flow and sent by
     * submitInfoForZy when non-null.
     */
    private String merchantNo;//商户号
    //保存方式
    private String apiSaveMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData must run before initViews, because initViews and the title bar both branch on
        // fromWhere through isBussinessSupplement.
        getData();
        setContentView(R.layout.id_card_recognize_activity);
        initRightTopBtn();
        initViews();
        initHanlder();
        // Derives message1. For example, fromWhere "id_overdue" first gives "过期补件" or "反欺诈补件" and
        // is then overridden to "百信". A null fromWhere with a null recognitionType gives "过期补件".
        isAuth = Cons.CERTIFICATE_STEP.equals(fromWhere);
        if (isAuth) {
            if (isSupplement()) {
                message1 = "授信补件";
            } else {
                message1 = "5Y";
            }
        } else {
            if ("3".equals(recognitionType)) {
                message1 = "反欺诈补件";
            } else {
                message1 = "过期补件";
            }

        }
        if ("id_overdue".equals(fromWhere)) {
            message1 = "百信";
        }
        // Page-view event; the category and the first argument depend on which flow opened the
        // screen.
        if ("sb_borrow".equals(fromWhere)) {
            EventCollection.onCollection(this, "borrow", "id_page_view", null, eventMessage, null, null, null, message1, null, null, false);
        } else if ("id_overdue".equals(fromWhere)) {
            EventCollection.onCollection(this, "creditcard", "id_page_view", null, null, null, null, null, message1, null, null, false);
        } else {
            EventCollection.onCollection(this, "id", "page", fromWhere, null, null, null, null, message1, null, null, false);
        }
        // Created before any capture, because compressImg uses it on worker threads.
        imageFactory = new ImageFactory();
        // Reset before the async album query, so the menu stays off until the server confirms the
        // album location.
        canChoose = false;
        getIfCanChoosePhoto();
        getInsuranceInfo();
        getProtocolInfo();
        getCommonData();
        requestFaceIDAuth();
        // Registration is needed for the @Subscribe methods openSystemCamera and openSystemGallery
        // to receive bus events; onDestroy unregisters.
        MsgBus.getDefault().register(this);
    }

    /**
     * Copies the intent extras into fields. When there are no extras every field keeps its
     * default, and the flows then behave as a non-certificate, non-supplement entry.
     */
    private void getData() {
        inputData = getIntent().getExtras();
        if (inputData != null) {
            fromWhere = inputData.getString(Cons.FROM_WHERE);
            if ("sb_borrow".equals(fromWhere)) {
                eventMessage = inputData.getString("eventMessage");
            }
            cusType = inputData.getString("cusType");
            // Missing ints fall back to 0 and missing booleans to false, as Bundle defaults do.
            needPhoneAuth = inputData.getInt("needPhoneNumAuth", 0);
            maxAuthTimes = inputData.getInt("maxAuthTimes");
            authTimes = inputData.getInt("authTimes");
            userType = inputData.getString("userType");
            forResult = inputData.getBoolean("for_request_result", false);
            cardNum = inputData.getString("cardNum");
            phoneNum = inputData.getString("phoneNum");
            canSkip = inputData.getBoolean("canskip");
            sceneId = inputData.getString("sceneId");
            sceneType = inputData.getString("sceneType");
            isAutoNext = inputData.getBoolean(Cons.IS_AUTO_NEXT, false);
            recognitionType = inputData.getString(Cons.ID_RECOGNITION_TYPE);
            //api 商户身份证补件
            if ("api_merchant".equals(fromWhere)) {
                merchantNo = inputData.getString("api_merchant_no");
                apiSaveMode = inputData.getString("api_save_mode");//保存方式
            }
        }
    }

    /**
     * Asks the resource-delivery service for the album location of the "id" scene and sets
     * canChoose when any location comes back. A response of another builder type, a null response
     * or an empty list leaves canChoose false.
     */
    private void getIfCanChoosePhoto() {
        CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "", false);
        HttpManager.getInstance().addTask(mContext, Params.mGetRlsDelivery, SMYResourceDeliveryServiceProto.GetResourceDeliveryRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                .setLocationCode(Params.id_album)
                .setSceneCode("id").build(), SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.newBuilder(), new Observer() {
            @Override
            public void update(Observable o, GeneratedMessage.Builder data) {
                if (data instanceof SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) {
                    SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse response = ((SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) data).build();
                    List<SMYResourceDeliveryServiceProto.RlsLocationInfo> locationInfoList = response.getLocationInfoList();
                    if (!Util.isEmptyList(locationInfoList)) {
                        canChoose = true;
                    }
                }
            }
        });
    }

    /**
     * 鉴权
     */
    private void UIAuthState(final boolean isSuccess) {
        // Posts authState to the UI thread so the progress dialog can be dismissed no matter which
        // thread the caller is on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                authState(isSuccess);
            }
        });
    }

    /**
     * Records whether the recognition license was obtained in isNewIDCard, which onActivityResult
     * checks before asking for a license again, and logs the outcome.
     */
    private void authState(boolean isSuccess) {
        CustomProgressLoadingDialog.dismissProgressDialog();
        if (isSuccess) {//鉴权成功
            isNewIDCard = true;
            EventCollection.onCollection(mContext, "id", "authorize_suc", null, "旷世");
        } else {//鉴权失败
            isNewIDCard = false;
            EventCollection.onCollection(mContext, "id", "authorize_fail", null, "旷世");
        }
    }


    /**
     * Stores the full physical display size (getRealSize includes system bars) and the density
     * values in the static ScreenUtil fields for other classes. It runs first in initViews.
     */
    private void initScreenInfo() {
        Point outP = new Point();
        mContext.getWindowManager().getDefaultDisplay().getRealSize(outP);
        ScreenUtil.screenWidth = outP.x;
        ScreenUtil.screenHeight = outP.y;

        /*获取屏幕密度*/
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenUtil.densiny = dm.density;
        ScreenUtil.densinyDpi = dm.densityDpi;
        ScreenUtil.scaledDensity = dm.scaledDensity;
    }

    /**
     * The top-right title button opens MineWebActivity with webType 82 and step "2".
     */
    private void initRightTopBtn() {
        mTitleBarMegTextView.setText(R.string.feedback_right_top);
        mTitleBarMegTextView.setVisibility(View.VISIBLE);
        mTitleBarMegTextView.setClickable(false);
        topRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("webType", 82);
                b.putString("step", "2");
                Util.startActivity(mContext, MineWebActivity.class, b);
            }
        });
    }

    /**
     * Looks up and wires every view, with this activity as the click listener. It starts with the
     * ID fields not focusable, so taps on them reach onClick, which opens edit dialogs instead of
     * the soft keyboard.
     */
    private void initViews() {
        initScreenInfo();
        // An empty bean is created up front so the watchers and click handlers can read its flags
        // before any capture.
        idInfo = new IdCardInfoBean();
        confirmIdTv = (TextView) findViewById(R.id.confirm_id);
        confirmIdTv.setOnClickListener(this);
        relativeLayoutRoot = (RelativeLayout) findViewById(R.id.relativelayout_root);
        idCardPrompthDialog = (IDCardPrompthDialog) findViewById(R.id.id_card_promt_dialog);
        idImgFrontLayout = (LinearLayout) findViewById(R.id.id_front_layout);
        idImgFrontLayout.setOnClickListener(this);
        idImgBackLayout = (LinearLayout) findViewById(R.id.id_back_layout);
        idImgBackLayout.setOnClickListener(this);
        frontImg = (RoundedImageView) findViewById(R.id.id_front_img);
        frontImg.setOnClickListener(this);
        tvRetryInput = (TextView) findViewById(R.id.tv_retry_input);
        tvRetryInput.setOnClickListener(this);
        tvWrongTip = (TextView) findViewById(R.id.wrong_tip);
        tvWrongTip.setOnClickListener(this);
        backImg = (RoundedImageView) findViewById(R.id.id_back_img);
        backImg.setOnClickListener(this);
        rePhotoBack = (TextView) findViewById(R.id.id_back_click);
        rePhotoBack.setOnClickListener(this);
        rePhotoFront = (TextView) findViewById(R.id.id_front_click);
        rePhotoFront.setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.front_promt_text);
        SpannableString spannablestring_front = new SpannableString("点击上传身份证" + "姓名面");
        // "点击上传身份证" is 7 characters long, so the span from 7 to 10 colors exactly the
        // three-character side name that is appended.
        spannablestring_front.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_green)), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(spannablestring_front);
        text = (TextView) findViewById(R.id.back_promt_text);
        spannablestring_front = new SpannableString("点击上传身份证" + "国徽面");
        spannablestring_front.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_green)), 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setText(spannablestring_front);
        modifyNameTv = (ImageView) findViewById(R.id.modify_name_icon);
        modifyNameTv.setVisibility(View.INVISIBLE);
        modifyNameTv.setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.id_name);
        nameEt.setOnClickListener(this);
        // Once the name field has any text, the edit icon appears and both views become clickable.
        // Clearing the text does not hide the icon again.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    modifyNameTv.setVisibility(View.VISIBLE);
                    modifyNameTv.setClickable(true);
                    nameEt.setClickable(true);

                }
            }
        });

        // Both start unclickable, so tapping an empty name does nothing until recognition fills
        // it.
        modifyNameTv.setClickable(false);
        nameEt.setClickable(false);
        modifyIdImg = (ImageView) findViewById(R.id.modify_id_icon);
        modifyIdImg.setVisibility(View.GONE);
        modifyIdImg.setOnClickListener(this);
        idNumEt = (EditText) findViewById(R.id.id_num);
        idNumEt.setOnClickListener(this);
        // Reacts only after a side was recognized outside the scanner SDK. Then a non-empty number
        // shows the edit icon and hides the retry-input link, and an empty one hides the icon.
        idNumEt.addTextChangedListener(new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                           }

                                           @Override
                                           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                           }

                                           @Override
                                           public void afterTextChanged(Editable editable) {
                                               if (idInfo != null && (idInfo.isFrontPhotoNotSdk() || idInfo.isBackPhotoNotSdk())) {
                                                   if (editable.length() > 0) {
                                                       modifyIdImg.setVisibility(View.VISIBLE);
                                                       tvRetryInput.setVisibility(View.GONE);
                                                   } else {
                                                       modifyIdImg.setVisibility(View.GONE);
                                                   }
                                               }
                                           }
                                       }
        );
        orgEt = (EditText) findViewById(R.id.id_org);
        orgEt.setOnClickListener(this);

        orgModifyImg = (ImageView) findViewById(R.id.modify_org_icon);
        orgModifyImg.setOnClickListener(this);
        orgModifyImg.setVisibility(View.INVISIBLE);
        endTimeEt = (TextView) findViewById(R.id.id_end_time);
        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(this);
        // Disabled at start, because neither success flag is set yet.
        setNextBtnClickable();
        hasProblemTv = (TextView) findViewById(R.id.has_problem_tv);
        hasProblemTv.setOnClickListener(this);
        SpannableString spannableString = new SpannableString("身份认证问题?请戳这里");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.progress_green));
        // The 11-character prompt "身份认证问题?请戳这里" gets its last four characters (indices 7 to 11)
        // colored as the tappable part.
        spannableString.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hasProblemTv.setText(spannableString);
        skipBtn = (TextView) findViewById(R.id.skip_btn);
        // Supplement flows show a delayed reminder and hide the progress indicator. Only sb_borrow
        // with canskip set shows the skip button.
        if (isBussinessSupplement()) {
            if ("sb_borrow".equals(fromWhere)) {
                showIdSupplyRemind("身份证照片已过期或过于模糊，请重新上传，否则可能会影响放款哦~");
                if (canSkip) {
                    skipBtn.setVisibility(View.VISIBLE);
                    skipBtn.setOnClickListener(this);
                }
            } else if ("api_merchant".equals(fromWhere)) {
                showIdSupplyRemind("您的身份证照片已过期或过于模糊，请重新上传，否则会影响获取额度。");
                SuUtil.showNoticeWindowType(mContext, "您的身份证照片已过期或过于模糊，请重新上传，否则会影响获取额度。");
            }
            indicatorProgressBar.setVisibility(View.GONE);
        }
        insuranceLayout = (LinearLayout) findViewById(R.id.insurance_layout);
        insuranceLayout.setVisibility(View.GONE);
        insuranceImg = (ImageView) findViewById(R.id.insurance_select);
        insuranceTv = (TextView) findViewById(R.id.insurance_title);
        insuranceSelectLayout = (FrameLayout) findViewById(R.id.insurance_select_layout);
        protocolLayout = (LinearLayout) findViewById(R.id.protocol_layout);
        protocolImg = (ImageView) findViewById(R.id.protocol_select);
        protocolSelectLayout = (FrameLayout) findViewById(R.id.protocol_select_layout);
        protocolTitle = (TextView) findViewById(R.id.protocol_title);
        protocolSelectLayout.setOnClickListener(this);
        // The default protocol title. getProtocolInfo may replace it later with the delivered
        // resource title.
        String protocolString = getResources().getString(R.string.id_card_recogin_submit_protocol);
        setProtocolTitle(protocolString);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressEt = (EditText) findViewById(R.id.id_adress);
        addressLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        startTimeTv = (TextView) findViewById(R.id.start_time);
        startTimeTv.setOnClickListener(this);
        endTimeTv = (TextView) findViewById(R.id.end_time);
        endTimeTv.setOnClickListener(this);
        // Not focusable means these fields never open the keyboard. Their edits go through the
        // dialogs opened from onClick.
        setViewTouchEnable(addressEt, false);
        setViewTouchEnable(nameEt, false);
        setViewTouchEnable(idNumEt, false);
        setViewTouchEnable(orgEt, false);
    }

    /**
     * Request code for IDCardDetectActivity, whose result goes to facdIdReconition.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;

    /**
     * Makes the text from 《 up to but not including 》 into a link to the protocol page for scene
     * SFRZ-3Y. The string must contain 《 before 》, because setSpan rejects negative or reversed
     * bounds.
     */
    private void setProtocolTitle(String protocolString) {
        SpannableString ssbPhone = new SpannableString(protocolString);
        int indexStart = protocolString.indexOf("《");
        int indexEnd = protocolString.indexOf("》");
        ssbPhone.setSpan(new TextLinkSpan(H5Url.h5ProtocolGather + "?sceneCode=SFRZ-3Y"), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTitle.setText(ssbPhone);
        protocolTitle.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Link span that opens the URL in MineWebActivity (webType 25) instead of a browser, and draws
     * green text with no underline.
     */
    public class TextLinkSpan extends URLSpan {
        public TextLinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("webType", 25);
            bundle.putString("url", getURL());
            Util.startActivity(mContext, MineWebActivity.class, bundle);
            EventCollection.onCollection(mContext, "id", "service_protocol");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(mContext.getResources().getColor(R.color.progress_green));
        }
    }

    /**
     * The title reads "身份证补件" for the four business supplement sources and "身份认证" otherwise.
     */
    @Override
    protected void initTitleBarView() {
        super.initTitleBarView();
        if (isBussinessSupplement()) {
            getTitleBarTitleTextView().setText("身份证补件");
        } else {
            getTitleBarTitleTextView().setText("身份认证");
        }
    }

    /**
     * True for the borrow, Webank, card-overdue and API-merchant supplement entries. These skip
     * the protocol dialogs and upload directly from nextOnClick.
     */
    private boolean isBussinessSupplement() {
        return "sb_borrow".equals(fromWhere) || "weizhong_supplement".equals(fromWhere) || "id_overdue".equals(fromWhere) ||
                "api_merchant".equals(fromWhere);
    }

    private void initHanlder() {
        // Created with no Looper argument on the main thread, so messages posted from worker
        // threads are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case SHOW_ID_FRONT_FAIL:
                        CustomProgressLoadingDialog.dismissProgressDialog();
                        UIHelper.ToastMessage(mContext, "身份证正面照片有误，请重新识别");
                        break;
                    case SHOW_ID_FRONT_FAIL2:
                        UIHelper.ToastMessage(mContext, "请拍摄身份证正面");
                        break;
                    case SHOW_ID_BACK_FAIL2:
                        UIHelper.ToastMessage(mContext, "请拍摄身份证背面");
                        break;
                    case SHOW_ID_BACK_FAIL:
                        CustomProgressLoadingDialog.dismissProgressDialog();
                        UIHelper.ToastMessage(mContext, "身份证背面照片有误，请重新识别");
                        break;
                    // Posted 300 ms after the license check completes. It shows the supplement
                    // dialog for authStep and then, if authStep has a non-empty reason, a notice
                    // window with it.
                    case 9999:
                        SupplementDialogUtil.showDialog(mContext, authStep);
                        if (authStep != null) {
                            String reason = authStep.getSupplementReason();
                            if (!TextUtils.isEmpty(reason)) {
                                SuUtil.showNoticeWindowType(mContext, reason);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Resets the static counters and canChoose, unregisters from the bus, and deletes the
     * temporary picture directory so captured ID images do not stay on disk.
     */
    @Override
    protected void onDestroy() {
        frontBackCount = 0;
        backBackCount = 0;
        if (datePickWindow != null && datePickWindow.isShowing())
            datePickWindow.dismiss();
        MsgBus.getDefault().unregister(this);
        canChoose = false;
        if (!TextUtils.isEmpty(picDir)) {
            File f = new File(picDir);
            deleteFile(f);
        }
        super.onDestroy();
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     */
    private void deleteFile(File dir) {
        // Deletes depth-first: a file is removed directly, an empty or unlistable directory is
        // removed at once, and a non-empty one has each child deleted before the directory itself.
        // A null or missing path does nothing.
        if (dir == null)
            return;
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
                return;//如果是文件，删除后立即返回。
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    dir.delete();
                    return;//如果目录为空，直接删除后立即返回。
                } else {//目录中有文件或者目录则逐个删除。
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                dir.delete();
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    /**
     * Routes every click by comparing the clicked view with the stored fields; this activity is
     * the shared listener set in initViews and processResourceDelivery.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mTitleBarLayoutBack) || v.equals(mTitleBarBackTextView)) {
            onBackPressed();
        } else if (v.equals(idImgFrontLayout) || v.equals(rePhotoFront)) {
            takeFrontPic();
        } else if (v.equals(idImgBackLayout) || v.equals(rePhotoBack)) {
            takeBackPic();
        } else if (v.equals(nextBtn)) {
            nextOnClick();
        } else if (v.equals(nameEt) || v.equals(modifyNameTv)) {
            // Manual name edit: submitting writes the text to the field and to idInfo, and the
            // dialog closes only on submit.
            final ModifyIdNameDialog dialog = new ModifyIdNameDialog(mContext);
            dialog.setButtonOnClick(new ModifyIdNameDialog.ButtonOnClick() {
                @Override
                public void submitOnClick(String txt) {
                    EventCollection.onCollection(mContext, "id", "front_name_popup_submit", null, null, null, null, null, message1, null, null, false);
                    nameEt.setText(txt);
                    idInfo.setName(txt);
                    dialog.dismiss();
                }

                @Override
                public void canceOnClick() {
                    EventCollection.onCollection(mContext, "id", "front_name_popup_cancel", null, null, null, null, null, message1, null, null, false);
                }
            });
            dialog.setText(nameEt.getText().toString());
            EventCollection.onCollection(this, "id", "front_name_popup_view", null, null, null, null, null, message1, null, null, false);
            dialog.show();
        } else if (v.equals(idNumEt) || v.equals(modifyIdImg)) {
            idEtOnClick();
        } else if (v.equals(hasProblemTv)) {
            Bundle b = new Bundle();
            b.putInt("webType", 29);
            Util.startActivity(mContext, MineWebActivity.class, b);
        } else if (v.equals(confirmIdTv)) {
            SecurityTextDialog dialog = new SecurityTextDialog(mContext);
            String[] strings = mContext.getResources().getStringArray(R.array.security_texts1);
            dialog.setContent(strings);
            dialog.show();
        } else if (v.equals(skipBtn)) {
            showSubmitIDCard();
            EventCollection.onCollection(mContext, "id", "supplement_skip_click");
        } else if (v.equals(insuranceSelectLayout)) {
            // The tag holds the insurance checkbox state as "yes" or "no". An untagged layout
            // matches neither branch and nothing changes.
            String tag = (String) insuranceSelectLayout.getTag();
            if ("no".equalsIgnoreCase(tag)) {
                isBuyInsurance = true;
                insuranceSelectLayout.setTag("yes");
                insuranceImg.setImageResource(R.drawable.ic_minebill_clicked);
                selectInsurance = 1;
            } else if ("yes".equalsIgnoreCase(tag)) {
                isBuyInsurance = false;
                selectInsurance = 0;
                insuranceSelectLayout.setTag("no");
                insuranceImg.setImageResource(R.drawable.ic_minebill_ongoing);
            }
        } else if (v.equals(insuranceTv)) {
            String url = (String) insuranceTv.getTag();
            ResourceDeliveryOnClick.deliveryOnClick(mContext, url);
        } else if (v.equals(protocolSelectLayout)) {
            // Any tag other than "no", including null, counts as checked and is cleared. After
            // either change the submit button state is recomputed.
            String tag = (String) protocolSelectLayout.getTag();
            if ("no".equalsIgnoreCase(tag)) {
                isChooseProtocol = true;
                protocolSelectLayout.setTag("yes");
                protocolImg.setImageResource(R.drawable.ic_minebill_clicked);
                EventCollection.onCollection(mContext, "id", "agreement_click", null, "点击勾选");
            } else {
                isChooseProtocol = false;
                protocolSelectLayout.setTag("no");
                protocolImg.setImageResource(R.drawable.ic_minebill_ongoing);
                EventCollection.onCollection(mContext, "id", "agreement_click", null, "取消勾选");
            }
            setNextBtnClickable();
        } else if (v.equals(tvRetryInput)) {
            // Passes 4 (View.INVISIBLE) to hide the wrong-number hint once the number has been
            // validated, or 0 (View.VISIBLE) to show it.
            if (isIDCorrect) {
                showModIdNumDialog(4);
            } else {
                showModIdNumDialog(0);
            }

        } else if (v.equals(startTimeTv)) {
            // startTimeFlag tells the shared picker and setDateInfo whether the issue date or the
            // expiry date is being edited.
            startTimeFlag = true;
            showDatePick();
        } else if (v.equals(endTimeTv)) {
            startTimeFlag = false;
            showDatePick();
        } else if (v.equals(addressLayout)) {
            addressOnClick();
        } else if (v.equals(orgEt) || v.equals(orgModifyImg)) {
            orgOnClick();
        }
    }

    /**
     * Skip confirmation for borrow supplements. "跳过" broadcasts the borrow ID-status update and
     * finishes the activity, while "继续补充" only closes the dialog. The dialog is reused, but its
     * texts and listener are set again on each call.
     */
    private void showSubmitIDCard() {
        if (simpleRemindDialog == null) {
            simpleRemindDialog = new SimpleRemindDialog(mContext);
        }
        simpleRemindDialog.setRightText("继续补充");
        simpleRemindDialog.setLeftText("跳过");
        simpleRemindDialog.setTitle("补充身份证提示");
        simpleRemindDialog.setContent("跳过身份认证，可能会导致借款失败哦~\n确认跳过吗？");
        simpleRemindDialog.show();
        EventCollection.onCollection(this, "borrow", "supplement_skip_popup_view");
        simpleRemindDialog.setButtonOnClick(new SimpleRemindDialog.ButtonOnClick() {
            @Override
            public void rightOnClick() {
                EventCollection.onCollection(IDCardRecognitionActivity.this, "borrow", "supplement_skip_popup_try");
                simpleRemindDialog.dismiss();
            }

            @Override
            public void leftOnClick() {
                simpleRemindDialog.dismiss();
                sendBroadcast(new Intent(Params.BROADCAST_UPDATE_BORROW_ID_STATUS));
                EventCollection.onCollection(mContext, "id", "supplement_skip_popup_click");
                finish();
            }
        });
    }

    /**
     * The dialog is built once, so only the first message passed is ever shown. Showing is delayed
     * 500 ms through a view post, after the layout is attached.
     */
    private void showIdSupplyRemind(String msg) {
        if (simpleRemindSingleButtonDialog == null) {
            simpleRemindSingleButtonDialog = new SimpleRemindSingleButtonDialog(this, "补充身份证提示", msg);
        }
        rePhotoBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleRemindSingleButtonDialog.show();
                EventCollection.onCollection(mContext, "id", "supplement_popup_view");
            }
        }, 500);
    }

    /**
     * The issuing-authority edit opens only when a side came from the manual (non-SDK) path.
     * Otherwise taps on the field do nothing.
     */
    private void orgOnClick() {
        if (idInfo != null && (idInfo.isBackPhotoNotSdk() || idInfo.isFrontPhotoNotSdk())) {
            final ModifyIdNameDialog dialog = new ModifyIdNameDialog(mContext);
            dialog.getTitleTv().setText("修改签发机关");
            if (!TextUtils.isEmpty(idInfo.getIssueAgency())) {
                dialog.getModifyEdit().setText(idInfo.getIssueAgency());
            }
            dialog.getModifyEdit().setHint("请输入正确的发证机关");
            dialog.setButtonOnClick(new ModifyIdNameDialog.ButtonOnClick() {

                @Override
                public void submitOnClick(String txt) {
                    orgEt.setText(txt);
                    idInfo.setIssueAgency(txt);
                    dialog.dismiss();
                }

                @Override
                public void canceOnClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * The address edit opens in every flow, prefilled with the current address. Submit writes the
     * text to both the view and idInfo.
     */
    private void addressOnClick() {
        final ModifyIdNameDialog dialog = new ModifyIdNameDialog(mContext);
        dialog.getTitleTv().setText("修改地址");
        if (!TextUtils.isEmpty(idInfo.getAddress())) {
            dialog.getModifyEdit().setText(idInfo.getAddress());
        }
        dialog.getModifyEdit().setHint("请输入身份证上的完整地址");
        dialog.setButtonOnClick(new ModifyIdNameDialog.ButtonOnClick() {

            @Override
            public void submitOnClick(String txt) {
                addressEt.setText(txt);
                idInfo.setAddress(txt);
                dialog.dismiss();
            }

            @Override
            public void canceOnClick() {

            }
        });
        dialog.show();
    }

    ModifyIdNumDialog modifyIdNumDialog;

    /**
     * A new dialog is built on each call and kept in the field, so checkIdValid can shake it on a
     * bad number or dismiss it on success.
     */
    private void showModIdNumDialog(int isShow) {
        modifyIdNumDialog = new ModifyIdNumDialog(mContext);
        modifyIdNumDialog.setEdittext(idInfo.getIdNum());
        modifyIdNumDialog.setButtonOnClick(new ModifyIdNumDialog.DialogButtonOnClick() {
            @Override
            public void submitOnClick(String text) {
                EventCollection.onCollection(mContext, "id", "front_number_popup_submit", null, null, null, null, null, message1, null, null, false);
                checkIdValid(text);
            }
        });
        EventCollection.onCollection(this, "id", "front_number_popup_view", null, null, null, null, null, message1, null, null, false);
        modifyIdNumDialog.setIdWrongTextVisibility(isShow);
        modifyIdNumDialog.show();

    }

    /**
     * The number field is editable only after a manual capture; otherwise tapping it restarts the
     * front capture.
     */
    private void idEtOnClick() {
        if (idInfo != null && (idInfo.isFrontPhotoNotSdk() || idInfo.isBackPhotoNotSdk())) {
            showModIdNumDialog(4);
        } else {
            takeFrontPic();
        }

    }

    /**
     * show datepick
     */
    private void showDatePick() {
        // The window is built once and reused for both dates. The range runs from 30 years back to
        // 40 years ahead of the app's clock, counting 365-day years, and the default is tomorrow.
        long now = SmyApplication.getTime();
        if (datePickWindow == null) {
            datePickWindow = new DatePickWindow(mContext);
            datePickWindow.setIitle("长期有效");
            // The "长期有效" title sets the expiry to LONG_TERM at midnight without range checks. It
            // is hidden when the start date is being picked.
            datePickWindow.getTitleTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endTimeTv.setText(LONG_TIME);
                    idInfo.setExpireDate(DateTimeUtils.getTimeStamp(LONG_TERM + " 00:00:00"));
                }
            });
            // 40*365*24*60*60 = 1,261,440,000 still fits in an int before the multiplication by
            // 1000L moves the value to long.
            datePickWindow.setMaxDate(40 * 365 * 24 * 60 * 60 * 1000L + now);
            datePickWindow.setMinDate(now - 30 * 365 * 24 * 60 * 60 * 1000L);
            Calendar instance = Calendar.getInstance();
            // 1000*60*60*24 = 86,400,000 ms, one day ahead of now.
            instance.setTimeInMillis(now + 1000 * 60 * 60 * 24);
            datePickWindow.setDefaultDate(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
            datePickWindow.setOnOkClickListener(new DatePickWindow.OnOkClickListener() {
                @Override
                public void click(View v) {
                    if (temptDay != -1) {
                        setDateInfo(temptYear, temptMonth, temptDay);
                    }
                    datePickWindow.dismiss();
                }
            });
            datePickWindow.setDateChangeLister(new DatePickWindow.DateChangeLister() {
                @Override
                public void dateChangeListener(int selectYear, int selectMonth, int selectDay) {
                    temptYear = selectYear;
                    // The month arrives 0-based, as the Calendar-based default date uses, and is
                    // stored 1-based for the yyyy-MM-dd string in setDateInfo.
                    temptMonth = selectMonth + 1;
                    temptDay = selectDay;
                }
            });
        }
        if (startTimeFlag)
            datePickWindow.getTitleTv().setVisibility(View.INVISIBLE);
        else
            datePickWindow.getTitleTv().setVisibility(View.VISIBLE);
        datePickWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Zero-pads the month and day, so year Y with month 3 and day 5 becomes "Y-03-05", then parses
     * it at midnight. A start date after now is rejected, and an end date must be strictly later
     * than the stored issue date. While the issue date is still 0, any later end date passes.
     */
    private void setDateInfo(int selectYear, int selectMonth, int selectDay) {
        String date_txt = selectYear + "-";
        if (selectMonth < 10)
            date_txt += "0" + selectMonth + "-";
        else
            date_txt += selectMonth + "-";
        if (selectDay < 10)
            date_txt += "0" + selectDay;
        else
            date_txt += selectDay;
        if (startTimeFlag) {
            long timeStamp = DateTimeUtils.getTimeStamp(date_txt + " 00:00:00");
            if (timeStamp > SmyApplication.getTime()) {
                UIHelper.ToastMessage(mContext, "请选择正确的有效期");
                return;
            }
            startTimeTv.setText(date_txt);
            idInfo.setIssueDate(timeStamp);
        } else {
            long timeStamp = DateTimeUtils.getTimeStamp(date_txt + " 00:00:00");
            if (timeStamp <= idInfo.getIssueDate()) {
                UIHelper.ToastMessage(mContext, "请选择正确的有效期");
                return;
            }
            endTimeTv.setText(date_txt);
            idInfo.setExpireDate(timeStamp);
        }
    }

    /**
     * 获取通用字段
     */
    private void getCommonData() {
        // Loads the "threshold_switch_5Y" common data. processCommonData turns it into the static
        // retry thresholds.
        HttpManager.getInstance().addTask(mContext, Params.mGetCommonData, SMYGeneralServiceProto.GetCommonDataRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo()).setType("threshold_switch_5Y").build(), SMYGeneralServiceProto.GetCommonDataResponse.newBuilder(), new Observer() {
            @Override
            public void update(Observable o, GeneratedMessage.Builder data) {
                processCommonData(data);
            }
        });
    }

    /**
     * Checks a hand-typed number locally: it must be non-empty, exactly 18 characters, and only
     * digits or X/x, and each failure shakes the dialog. It then sends the number RSA-encrypted
     * with the fixed prefix. Only a server success marks idInfo as modified, stores the raw number
     * and shows it formatted.
     */
    private void checkIdValid(final String idNum) {
        if (TextUtils.isEmpty(idNum)) {
            modifyIdNumDialog.startShake();
            UIHelper.ToastMessage(mContext, "身份证号码不能为空");
            return;
        }
        if (idNum.length() != 18) {
            modifyIdNumDialog.startShake();
            UIHelper.ToastMessage(mContext, "身份证号码必须为18位");
            return;
        }
        if (!idNum.matches("^[Xx0-9]+$")) {
            modifyIdNumDialog.startShake();
            UIHelper.ToastMessage(mContext, "身份证号码不能包含非法字符");
            return;
        }
        try {
            String key = "e_secue_r_1_";
            // Encryption failures fall into the catch below, so no request is sent and no loading
            // dialog appears.
            key = key + RSAUtils.encrypt(idNum, false, mContext);
            CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "", true);
            HttpManager.getInstance().addTask(mContext.getApplicationContext(), Params.checkCustCompleteIdNo, SMYUserServiceProto.CheckCustIdNoRequest.newBuilder().setCustIdNo(key).build(), SMYUserServiceProto.CheckCustIdNoResponse.newBuilder(), new Observer() {
                @Override
                public void update(Observable o, GeneratedMessage.Builder data) {
                    CustomProgressLoadingDialog.dismissProgressDialog();
                    if (data == null) {
                        return;
                    }
                    SMYUserServiceProto.CheckCustIdNoResponse response = ((SMYUserServiceProto.CheckCustIdNoResponse.Builder) data).build();
                    if (!Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
                        Utils.showStatusInfo(response.getStatusInfo(), mContext);
                        return;
                    }
                    if (response.getIsValidSuccess()) {
                        tvWrongTip.setVisibility(View.INVISIBLE);
                        modifyIdNumDialog.dismiss();
                        idInfo.setModify(true);
                        idInfo.setIdNum(idNum);
                        idNumEt.setText(Util.formatIdNum(idNum));
                        isIDCorrect = true;
                    } else {
                        modifyIdNumDialog.startShake();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a recognized number after a capture. isIDCorrect is cleared first, so only a valid
     * server answer sets it again. Empty or non-18-character numbers go straight to checkWrongTip.
     * Here the trimmed number is sent as is, without the encryption prefix, and a non-success
     * status code is ignored.
     */
    private void checkIdValidForFace(String idNum) {
        isIDCorrect = false;
        if (TextUtils.isEmpty(idNum)) {
            checkWrongTip();
            return;
        }
        String newIdNum = idNum.trim();
        if (newIdNum.length() != 18) {
            checkWrongTip();
            return;
        }
        HttpManager.getInstance().addTask(mContext.getApplicationContext(), Params.checkCustCompleteIdNo, SMYUserServiceProto.CheckCustIdNoRequest.newBuilder().setCustIdNo(newIdNum).build(), SMYUserServiceProto.CheckCustIdNoResponse.newBuilder(), new Observer() {
            @Override
            public void update(Observable o, GeneratedMessage.Builder data) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                if (data == null) {
                    return;
                }
                SMYUserServiceProto.CheckCustIdNoResponse response = ((SMYUserServiceProto.CheckCustIdNoResponse.Builder) data).build();
                if (!Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
                    return;
                }
                if (response.getIsValidSuccess()) {
                    tvWrongTip.setVisibility(View.INVISIBLE);
                    isIDCorrect = true;
                } else {
                    EventCollection.onCollection(mContext, "id", "front_number_error", null, null, null, null, null, message1, null, null, false);
                    checkWrongTip();
                }
            }
        });
    }

    /**
     * Shows the wrong-number hint and counts failures. With checkCount 3, the third failure
     * switches to manual entry: the retry-input link appears and the edit icon hides. With
     * checkCount 0 the switch never happens.
     */
    private void checkWrongTip() {
        tvWrongTip.setVisibility(View.VISIBLE);
        if (idInfo.isFrontPhotoNotSdk() || idInfo.isBackPhotoNotSdk()) {
            tvWrongTip.setText("身份证号有误，请修改");
        } else {
            tvWrongTip.setText("身份证号有误，请重新拍照识别");
        }
        frontIDFailCount++;
        if (frontIDFailCount >= checkCount && checkCount > 0) {
            tvWrongTip.setText("身份证号有误，请修改");
            tvRetryInput.setVisibility(View.VISIBLE);
            modifyIdImg.setVisibility(View.GONE);
            EventCollection.onCollection(this, "id", "front_number_input", null, null, null, null, null, message1, null, null, false);
        }
    }

    /**
     * 创建相关埋点
     *
     * @param message
     */
    private void creatAppInputFailEvent(String message) {
        // Logs a failed submit attempt with the reason shown to the user.
        EventCollection.onCollection(mContext, "id", "submit_necessarily_fail", "input_error", null, message);
    }

    /**
     * Checks run in order, and each failure stops: a recognized name, a valid Chinese name, an
     * address after manual capture, and no visible wrong-number hint. Supplements then upload at
     * once. Otherwise, with the protocol switch on, tick "yes" and the box unchecked, the protocol
     * dialog comes first; every other case goes to the confirmation overlay.
     */
    private void nextOnClick() {
        EventCollection.onCollection(this, "id", "click_submit", null, null, null, null, null, message1, null, null, false);
        // A null name means the front was never recognized, since handleFrontInfo always sets a
        // name, even an empty one.
        if (idInfo == null || idInfo.getName() == null) {
            UIHelper.ToastMessage(mContext, "身份证信息有误，请重新拍照");
            creatAppInputFailEvent("身份证信息有误，请重新拍照");
            return;
        }
        String newName = nameEt.getText().toString().trim();
        // An edited name is only logged here; submitInfo sends both the edited and the scanned
        // name.
        if (!idInfo.getName().equals(newName)) {
            EventCollection.onCollection(this, "id", "front_name_update", null, null, null, null, null, message1, null, null, false);
        }
        if (!Util.checkChineseName(newName, mContext)) {
            EventCollection.onCollection(mContext, "id", "nameformat", null, "姓名含有非法字符 : " + newName);
            return;
        }
        if ((idInfo.isBackPhotoNotSdk() || idInfo.isFrontPhotoNotSdk()) && TextUtils.isEmpty(idInfo.getAddress())) {
            UIHelper.ToastMessage(mContext, "请输入身份证上的地址");
            creatAppInputFailEvent("请输入身份证上的地址");
            return;
        }
        if (tvWrongTip.getVisibility() == View.VISIBLE) {
            String msg = tvWrongTip.getText().toString();
            UIHelper.ToastMessage(mContext, msg);
            creatAppInputFailEvent(msg);
            return;
        }
        if (isBussinessSupplement()) {
            if ("sb_borrow".equals(fromWhere)) {
                EventCollection.onCollection(this, "borrow", "id_click_submit_click", null, null, message1, null, null);
            }
            uploadIdImage();
            CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
            return;
        }
        if (isSwitchOpen) {
            if ("yes".equalsIgnoreCase(tick)) {
                if (isChooseProtocol) {//选中选框
                    showIDCardPrompthDialog();
                } else {
                    showProtocolDialog();
                }
            } else {
                showIDCardPrompthDialog();
            }
        } else {
            showIDCardPrompthDialog();
        }
    }

    /**
     * Builds a full-screen confirmation overlay in the root layout showing the name and number. On
     * confirm, under-18 numbers get the age dialog. Otherwise the protocol dialog is shown if pop
     * is "yes" and it has not been seen yet, and in every remaining case the images are uploaded.
     * Example: tick "no", pop "yes", not yet shown leads to the protocol dialog; its agree button
     * with tick "no" then uploads directly.
     */
    private void showIDCardPrompthDialog() {
        idCardPrompthDialog = new IDCardPrompthDialog(IDCardRecognitionActivity.this);
        relativeLayoutRoot.addView(idCardPrompthDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        idCardPrompthDialog.show(nameEt.getText().toString(), idNumEt.getText().toString());
        EventCollection.onCollection(mContext, "id", "confirm_pop_view");
        idCardPrompthDialog.setOnIDCardPromtButtonClickedListener(new IDCardPrompthDialog.OnIDCardPromtButtonClickedListener() {
            @Override
            public void onPositiveButtonClick() {
                EventCollection.onCollection(mContext, "id", "confirm_pop_confirm");
                if (DateTimeUtils.isChildUnderTargetAge(idInfo.getIdNum(), 18, false)) {
                    showAgeCheckDialog();
                } else if (isSwitchOpen) {
                    if ("yes".equalsIgnoreCase(tick)) {
                        if ("yes".equalsIgnoreCase(isShowProtocolDialog)) {
                            if (isChooseProtocol) {
                                if (!isProtocolDialogShowed) {
                                    showProtocolDialog();
                                } else {
                                    uploadIdImage();
                                    CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                                }
                            } else {
                                uploadIdImage();
                                CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                            }
                        } else {
                            uploadIdImage();
                            CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                        }
                    } else {
                        if ("yes".equalsIgnoreCase(isShowProtocolDialog)) {
                            if (!isProtocolDialogShowed) {
                                showProtocolDialog();
                            } else {
                                uploadIdImage();
                                CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                            }
                        } else {
                            uploadIdImage();
                            CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                        }
                    }
                } else {
                    uploadIdImage();
                    CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                }
                // Runs after whichever branch was taken, so the overlay is removed even when the
                // age dialog or the protocol dialog opens next.
                if (idCardPrompthDialog != null) {
                    idCardPrompthDialog.hide();
                    relativeLayoutRoot.removeView(idCardPrompthDialog);
                    idCardPrompthDialog = null;
                }
            }

            @Override
            public void onNegativeButtonClick() {
                EventCollection.onCollection(mContext, "id", "confirm_pop_cancel");
                if (idCardPrompthDialog != null) {
                    idCardPrompthDialog.hide();
                    relativeLayoutRoot.removeView(idCardPrompthDialog);
                    idCardPrompthDialog = null;
                }
            }
        });
    }


    /**
     * 显示征信授权协议弹框
     */
    private void showProtocolDialog() {
        // Credit-report authorization dialog. It uses the title and prompt from
        // handleGetBankCreditPromptResponse when they have loaded, and fixed texts otherwise.
        final SimpleRemindDialog dialog = new SimpleRemindDialog(mContext);
        if (!TextUtils.isEmpty(promtTitle)) {
            dialog.setTitle(promtTitle);
        } else {
            dialog.setTitle("查询征信报告授权");
        }
        if (!TextUtils.isEmpty(bankPromt)) {
            dialog.setMessage(bankPromt);
        } else {
            dialog.setMessage("合作银行会查询你的个人信用报告");
        }
        SpannableString ssbPhone = new SpannableString("查看协议");
        // This span only draws the "查看协议" tip underlined in green. The page that actually opens is
        // chosen in the tips click listener below.
        ssbPhone.setSpan(new URLSpan("url") {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(mContext.getResources().getColor(R.color.progress_green));
            }
        }, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dialog.setTips(ssbPhone);
        dialog.getContentTv().setGravity(Gravity.LEFT);
        dialog.setLeftText("取消");
        dialog.getLeftBtn().setTextColor(mContext.getResources().getColor(R.color.gray_9));
        dialog.setRightText("我同意");
        dialog.show();
        EventCollection.onCollection(mContext, "id", "crc_confirm_open");
        dialog.setButtonOnClick(new SimpleRemindDialog.ButtonOnClick() {
            @Override
            public void rightOnClick() {
                // Once agreed, the confirmation overlay uploads instead of showing this dialog
                // again. With tick "yes" and pop "yes", an unchecked box goes back to the overlay
                // instead of uploading.
                isProtocolDialogShowed = true;
                if ("yes".equalsIgnoreCase(tick)) {
                    if ("yes".equalsIgnoreCase(isShowProtocolDialog)) {
                        if (isChooseProtocol) {//选中选框
                            uploadIdImage();
                            CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                        } else {
                            showIDCardPrompthDialog();
                        }
                    } else {
                        showIDCardPrompthDialog();
                    }
                } else {
                    uploadIdImage();
                    CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "资料提交中\n请耐心等待", false);
                }
                dialog.dismiss();
                EventCollection.onCollection(mContext, "id", "crc_confirm_agree");
            }

            @Override
            public void leftOnClick() {
                dialog.dismiss();
                EventCollection.onCollection(mContext, "id", "crc_confirm_quit");
            }
        });
        dialog.setTipsOnClick(new SimpleRemindDialog.TipsOnClick() {
            @Override
            public void tipsOnClick() {
                String url = H5Url.h5ProtocolGather + "?sceneCode=SFRZ-3Y";
                Bundle bundle = new Bundle();
                bundle.putInt("webType", 25);
                bundle.putString("url", url);
                Util.startActivity(mContext, MineWebActivity.class, bundle);
            }
        });
    }

    /**
     * Shown when the recognized number belongs to someone under 18. "成年后再来" closes the screen, and
     * "重新识别" only closes the dialog so the user can capture again.
     */
    public void showAgeCheckDialog() {
        final SimpleExpRemindDialog remindDialog = new SimpleExpRemindDialog(mContext);
        remindDialog.setTitle("提示");
        remindDialog.setMessage("你的身份信息识别结果未满18周岁，依据当前监管规定，我们不得为未成年人提供借款服务，感谢你的理解");
        remindDialog.setLeftText("成年后再来");
        remindDialog.setRightText("重新识别");
        remindDialog.getContentTv().setGravity(Gravity.LEFT);
        remindDialog.getLeftBtn().setTextColor(getResources().getColor(R.color.gray));
        remindDialog.setButtonOnClick(new SimpleExpRemindDialog.ButtonOnClick() {

            @Override
            public void rightOnClick() {
                remindDialog.dismiss();
                EventCollection.onCollection(mContext, "id", "underage_popup_click", null, "重新识别");
            }

            @Override
            public void leftOnClick() {
                remindDialog.dismiss();
                EventCollection.onCollection(mContext, "id", "underage_popup_click", null, "成年后再来");
                finish();
            }
        });

        remindDialog.show();
        EventCollection.onCollection(mContext, "id", "underage_popup_view");
    }

    /**
     * The permission annotation lists camera and storage access. The click event label depends on
     * the flow, and id_overdue logs nothing here.
     */
    @SMYPermission(requestCode = 8004, value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void takeFrontPic() {
        if ("sb_borrow".equals(fromWhere)) {
            EventCollection.onCollection(this, "borrow", "id_front_click", null, eventMessage, null, null, null, "交易补件", null, null, false);
        } else if (!"id_overdue".equals(fromWhere)) {
            EventCollection.onCollection(this, "id", "front_click", null, null, null, null, null, (isSupplement()) ? "授信补件" : "5Y", null, null, false);
        }
        // picDir must be prepared before capture, because the camera path and the compressed
        // copies are built from it.
        if (getStoragePath() == 0)
            return;
        // Set before startCapture, because every result path reads currentStep to tell the front
        // from the back.
        currentStep = 0;
        startCapture(true);
    }

    @SMYPermission(requestCode = 8004, value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void takeBackPic() {
        EventCollection.onCollection(this, "id", "back_click", null, null, null, null, null, message1, null, null, false);
        if (getStoragePath() == 0) {
            return;
        }
        currentStep = 1;
        startCapture(false);
    }

    /**
     * 存储图片地址
     *
     * @return
     */
    private int getStoragePath() {
        // Returns 1 after preparing picDir under the app directory. It returns 0 after a toast
        // when there is no storage (null) or when the app reports the low-space value.
        String appCachePath = SmyApplication.getAppDir();
        if (appCachePath == null) {
            UIHelper.ToastMessage(mContext, R.string.no_sdcard);
            return 0;
        } else if (appCachePath.equals(Cons.LESS_STOREGER_ROOM)) {
            UIHelper.ToastMessage(mContext, R.string.less_room);
            return 0;
        }
        picDir = appCachePath + Cons.imgPath;
        File picFile = new File(picDir);
        if (!picFile.exists() || !picFile.isDirectory()) {
            picFile.mkdirs();
        }
        return 1;
    }

    /**
     * Bus subscriber and direct call. It picks front.jpg or back.jpg inside picDir by currentStep
     * and starts the camera with TAKE_PHOTO_REQUEST_CODE, whose result is handled by
     * takePhotoResult(1).
     */
    @Subscribe("open_system_camera")
    private void openSystemCamera() {
        if (currentStep == 0) {
            picPath = picDir + "front.jpg";
            EventCollection.onCollection(mContext, "id", "front_click_self");
        } else {
            picPath = picDir + "back.jpg";
            EventCollection.onCollection(mContext, "id", "back_click_self");
        }
        OpenCameraUtil.openCamera(mContext, picPath, TAKE_PHOTO_REQUEST_CODE);
    }

    @Subscribe("open_system_Gallery")
    @SMYPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void openSystemGallery() {
        // Both branches open the album the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goPhotoAlbum();
        } else {
            goPhotoAlbum();
        }
    }

    /**
     * On API 19 and above it picks from MediaStore images; below that it uses a generic content
     * chooser. Both are limited to image types, and the result goes to handlerChooseResult.
     */
    private void goPhotoAlbum() {
        Intent pickIntent = null;
        if (Build.VERSION.SDK_INT >= 19) {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, CHOOSE_PHOTO_REQUEST_CODE);
    }

    /**
     * 启动拍照
     *
     * @param isFront
     */
    private void startCapture(boolean isFront) {
        // is认证
        if (Cons.CERTIFICATE_STEP.equals(fromWhere) && !isSupplement() && (idInfo != null && (idInfo.isFrontPhotoNotSdk() || idInfo.isBackPhotoNotSdk()))) {
            // Reached only for the certificate step, outside supplements, and only after a side
            // was already filled by the manual path. Front and back behave alike here: the system
            // camera when album choice is not offered, otherwise the camera/album menu.
            if (isFront) {
                if (!canChoose) {
                    openSystemCamera();
                } else {
                    showModeMenu();
                }
            } else {
                if (!canChoose) {
                    openSystemCamera();
                } else {
                    showModeMenu();
                }
            }
            return;
        }
        // The scanner utility shares this same bean through its static field, so its recognition
        // writes the fields this activity later reads back. Clearing isTakePic keeps
        // setFrontInfo/setBackInfo from acting on the bean until a capture marks it again.
        IDCardRecognitionFaceIdUtil.idInfo = idInfo;//直接把之前的idinfo对象交给faceIdCardRecognition工具类
        IDCardRecognitionFaceIdUtil.getInstance(mContext);
        IDCardRecognitionFaceIdUtil.idInfo.setIsTakePic(false);
        Bundle b = new Bundle();
        // side 0 asks the scanner for the front and 1 for the back; the result comes back to
        // facdIdReconition.
        b.putInt("side", isFront ? 0 : 1);
        b.putBoolean("isvertical", false);
        b.putBoolean("isSupplement", isSupplement());
        b.putBoolean("isAuth", Cons.CERTIFICATE_STEP.equals(fromWhere));
        Util.startActivityForResult(mContext, IDCardDetectActivity.class, b, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * 身份识别结果回显
     *
     * @param intent
     */
    private void facdIdReconition(Intent intent) {
        // Handles a scanner result: it writes the returned crop bytes to front_crop.jpg or
        // back_crop.jpg and passes that path to IDCardRecognitionFaceIdUtil. The success callbacks
        // adopt the utility's bean and fill the form, and failures only toast and log. The side
        // comes from the result extras, while the events below use currentStep.
        if (intent == null) {
            return;
        }
        // 0 for the front and 1 for the back, passed to setCurrentStep so the utility parses the
        // matching side.
        int side = 0;
        mIDCardSide = intent.getIntExtra("side", 0) == 0 ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        byte[] idcardImg = intent.getByteArrayExtra("idcardImg");

        if (mIDCardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {/*front*/
            picPath = saveBitmap(idcardImg, "front_crop.jpg");
            originPicPath = picPath;
        } else {
            picPath = saveBitmap(idcardImg, "back_crop.jpg");
            originPicPath = picPath;
            side = 1;
        }
        if (currentStep == 0) {
            EventCollection.onCollection(mContext, "id", "front_rec");
        } else {
            EventCollection.onCollection(mContext, "id", "back_rec");
        }
        EventCollection.onCollection(mContext, "appmonitor", "mg_id_ocr", null, null, currentStep == 0 ? "正面" : "反面");
        IDCardRecognitionFaceIdUtil.getInstance(this).setCurrentStep(side).doFaceIdRecogWork(picPath).setRecogniseResult(new IDCardRecognitionFaceIdUtil.RecogniseResult() {
            @Override
            public void frontSuc() {
                IDCardRecognitionFaceIdUtil.idInfo.setFrontImgGetMethod("1");
                IDCardRecognitionActivity.this.idInfo = IDCardRecognitionFaceIdUtil.idInfo;
                setFrontInfo(picPath, originPicPath);
                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", "front_photo_scan_suc", null, "旷世", null, null, null, message1, null, null, false);
                CustomProgressLoadingDialog.dismissProgressDialog();
            }

            @Override
            public void backSuc() {
                IDCardRecognitionFaceIdUtil.idInfo.setBackImgGetMethod("1");
                IDCardRecognitionActivity.this.idInfo = IDCardRecognitionFaceIdUtil.idInfo;
                setBackInfo(picPath, originPicPath);
                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", "back_photo_scan_suc", null, "旷世", null, null, null, message1, null, null, false);
                CustomProgressLoadingDialog.dismissProgressDialog();
            }

            @Override
            public void frontFail(int retCode, String recoStatus) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                UIHelper.ToastMessage(mContext, "身份证正面识别有误");
                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", "front_photo_scan_fail", recoStatus, "旷世", null, null, null, message1, null, null, false);
            }

            @Override
            public void backFail(int retCode, String recoStatus) {
                CustomProgressLoadingDialog.dismissProgressDialog();

                UIHelper.ToastMessage(mContext, "身份证反面识别有误");

                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", "back_photo_scan_fail", recoStatus, "旷世", null, null, null, message1, null, null, false);
            }

            @Override
            public void authError(String argString) {
                // A license or network error from the utility leaves the progress dialog and the
                // form as they are.
                UIHelper.ToastMessage(mContext, "网络错误，请重新识别");
            }
        });
    }

    /**
     * Sends each returned activity to its handler by request code. A capture-auth failure requests
     * a new license only when none has been tried (priorType not "faceID" and isNewIDCard false).
     * Any other code or a cancelled result is ignored apart from the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLogger.error("onActivityResult");
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == RESULT_OK) {
            facdIdReconition(data);
        } else if (requestCode == Cons.REQUEST_CODE_CAPTURE_PIC && resultCode == RESULT_OK) {
            // This capture path reads the bean that IDCardRecognitionUtil filled; without it, or
            // without result data, nothing is shown.
            idInfo = IDCardRecognitionUtil.idInfo;
            if (idInfo == null)
                return;
            if (data == null)
                return;
            picPath = data.getStringExtra("path");
            originPicPath = data.getStringExtra("originPath");
            if (currentStep == 0) {
                setFrontInfo(picPath, originPicPath);
            } else if (currentStep == 1) {
                setBackInfo(picPath, originPicPath);
            }
        } else if (requestCode == Cons.REQUEST_CODE_CAPTURE_PIC && resultCode == Cons.RESULT_CODE_AUTH_FAIL) {
            if (!"faceID".equalsIgnoreCase(priorType) && !isNewIDCard) {
                isNewIDCard = true;
                requestFaceIDAuth();
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            takePhotoResult(1);
        } else if (requestCode == CHOOSE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            handlerChooseResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param type 识别类型，1 拍照，2 从系统相册选取照片
     */
    private void takePhotoResult(final int type) {
        // Type 1 is a camera photo read from picPath; type 2 is an album picture read through the
        // stored uri. On a pool thread it decodes and scales the image, stores it as
        // frontPress.jpg or backPress.jpg and records that path in idInfo, then starts
        // recognition. A decode or store failure sends the side's failure message.
        if (type == 1) {
            if (currentStep == 0) {
                EventCollection.onCollection(mContext, "id", "front_take_suc_self");
            } else {
                EventCollection.onCollection(mContext, "id", "back_take_suc_self");
            }
        }
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (type == 1) {
                    bitmap = compressImg(BitmapFactory.decodeFile(picPath));
                } else {
                    bitmap = compressImg(createBitmap(uri));
                }
                if (bitmap == null) {
                    if (currentStep == 0) {
                        sendFrontFailMsg();
                    } else {
                        sendBackFailMsg();
                    }
                    // Cleared so a failed decode never leaves an earlier image path behind for
                    // later steps.
                    picPath = null;
                    return;
                } else {
                    String destPath = picDir + "frontPress.jpg";
                    if (currentStep == 1) {
                        destPath = picDir + "backPress.jpg";
                    }
                    try {
                        imageFactory.storeImage(bitmap, destPath);
                        picPath = destPath;
                        if (currentStep == 0) {
                            idInfo.setFrontImagePath(destPath);
                        } else {
                            idInfo.setBackImagePath(destPath);
                        }
                    } catch (FileNotFoundException e) {
                        if (currentStep == 0) {
                            sendFrontFailMsg();
                        } else {
                            sendBackFailMsg();
                        }
                        e.printStackTrace();
                        return;
                    }
                }
                chooseSDKForNotAuto(picPath, type);
            }
        });
        // Runs on the calling thread right after the work is queued. The failure messages or
        // recognition callbacks dismiss it later.
        CustomProgressLoadingDialog.createDialog(mContext, "", false);
    }

    /**
     * Decodes a content URI through a read-only file descriptor, which also works for album items
     * without a file path. It returns null for a null URI or a missing file, and always closes the
     * descriptor.
     */
    private Bitmap createBitmap(Uri uri) {
        if (uri == null) return null;
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取的是正面，识别正面信息
     *
     * @param resultStr
     */
    private void handleFrontInfo(String resultStr, final int type) {
        // Copies the parsed front fields into idInfo, using "" for a missing name, number or
        // address and "get fial" for a missing sex or nation. Type 1 marks the front as manual
        // (method "2"), and type 2 records method "3" with the file time. The form update is
        // posted to the UI thread because this runs inside the recognition callback.
        IDFront idFront = CreditUtil.parseFrontInfo(resultStr);
        idInfo.setName(idFront.getName() != null ? idFront.getName() : "");
        idInfo.setIdNum(idFront.getId_card_number() != null ? idFront.getId_card_number() : "");
        idInfo.setAddress(idFront.getAddress() != null ? idFront.getAddress() : "");
        idInfo.setSex(idFront.getGender() != null ? idFront.getGender() : "get fial");
        idInfo.setNation(idFront.getNation() != null ? idFront.getNation() : "get fial");
        idInfo.setIsFrontSuc(true);
        idInfo.setIsTakePic(true);
        if (type == 1) {
            idInfo.setFrontPhotoNotSdk(true);
            idInfo.setFrontImgGetMethod("2");
        } else if (type == 2) {
            idInfo.setFrontImgGetMethod("3");
            idInfo.setFrontImageCreateTime(picModifyTime); //从相册选取的图片，需要存储拍摄的时间。为毫秒值
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = idInfo.getFrontImagePath();
                setFrontInfo(path, path);
            }
        });
    }

    /**
     * @param resultStr
     */
    private void handleBackInfo(String resultStr, final int type) {
        // Fills the back fields. The validity string is split on "-" and its dots become dashes,
        // so "YYYY.MM.DD-长期" gives a start of "YYYY-MM-DD" and the end LONG_TERM. Only
        // 10-character parts are parsed into timestamps.
        IDBack idBack = CreditUtil.parseBackInfo(resultStr);

        String date = CreditUtil.formatValidity(idBack.getValid_date_start(), idBack.getValid_date_end());
        // The displayed validity falls back to "get fial", but the split below still uses the raw
        // formatted string.
        idInfo.setValidity(TextUtils.isEmpty(date) ? "get fial" : date);
        idInfo.setIssueAgency(!TextUtils.isEmpty(idBack.getIssued_by()) ? idBack.getIssued_by() : "get fial");
        idInfo.setIsBackSuc(true);
        idInfo.setIsTakePic(true);
        if (type == 1) {
            idInfo.setBackPhotoNotSdk(true);
            idInfo.setBackImgGetMethod("2");
        } else if (type == 2) {
            idInfo.setBackImgGetMethod("3");
            idInfo.setBackImageCreateTime(picModifyTime); //从相册选取的图片，需要存储拍摄的时间。为毫秒值
        }
        // Both dates are cleared first, so a re-capture that fails to parse leaves them at 0
        // instead of keeping the previous card's dates.
        idInfo.setIssueDate(0L);//清空之前的结果
        idInfo.setExpireDate(0L);
        String start = "";
        String end = "";
        String[] timeArry = date.split("-");
        if (timeArry.length > 0) {
            start = timeArry[0].replace(".", "-");
        }
        // With no "-" in the string, timeArry[1] throws, the exception is caught, and end stays
        // empty, so only the start can be set.
        try {
            if (!LONG_TIME.equals(timeArry[1].trim())) {
                end = timeArry[1].replace(".", "-");
            } else {
                end = LONG_TERM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (start.length() == 10) {
                Date date1 = simpleDateFormat.parse(start);
                idInfo.setIssueDate(date1.getTime());
            }
            if (end.length() == 10) {
                Date date2 = simpleDateFormat.parse(end);
                idInfo.setExpireDate(date2.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = idInfo.getBackImagePath();
                setBackInfo(path, path);
            }
        });
    }

    /**
     * 设置正面显示信息
     *  @param path  展示的图片路径
     *  @param originPath 原图路径
     */
    private void setFrontInfo(String path, String originPath) {
        // Shows a recognized front only when idInfo marks the front as successful and freshly
        // captured. It stores both image paths, fills the name and formatted number, rechecks the
        // button, and starts the server number check. A captured but failed front resets that
        // side, and a bean without the capture flag changes nothing.
        if (idInfo.isFrontSuc() && idInfo.isTakePic()) {
            idImgFrontLayout.setVisibility(View.GONE);
            rePhotoFront.setVisibility(View.VISIBLE);
            idInfo.setFrontImagePath(originPath);
            idInfo.setFrontShowImagePath(path);
            setImg(path, true);
            nameEt.setText(idInfo.getName());
            nameEt.setSelection(nameEt.getText().length());
            idNumEt.setText(Util.formatIdNum(idInfo.getIdNum()));
            isGetFrontInfoSuccess = idInfo.isFrontSuc();
            setNextBtnClickable();
            setIdInfoViewVisibility();
            if (addressLayout.getVisibility() != View.VISIBLE && idInfo.isFrontPhotoNotSdk()) {
                addressLayout.setVisibility(View.VISIBLE);
            }
            addressEt.setText(idInfo.getAddress());
            checkIdValidForFace(idInfo.getIdNum());
        } else if (idInfo.isTakePic()) {
            cleanFrontInfo();
        }
    }

    /**
     * 设置背面显示信息
     *  @param path 展示的图片地址
     *  @param originPath 原图路径
     */
    private void setBackInfo(String path, String originPath) {
        // Back counterpart of setFrontInfo: it fills the authority and validity and shows the
        // issue and expiry dates. A 0 timestamp shows blank, and an expiry that formats to
        // LONG_TERM shows the LONG_TIME label.
        if (idInfo.isBackSuc() && idInfo.isTakePic()) {
            idImgBackLayout.setVisibility(View.GONE);
            rePhotoBack.setVisibility(View.VISIBLE);
            idInfo.setBackImagePath(originPath);
            idInfo.setBackShowImagePath(path);
            setImg(path, false);
            orgEt.setText(idInfo.getIssueAgency());
            orgEt.setSelection(orgEt.getText().length());
            endTimeEt.setText(idInfo.getValidity());

            isGetBackInfoSuccess = idInfo.isBackSuc();
            setNextBtnClickable();
            setIdInfoViewVisibility();
            if (idInfo.getIssueDate() == 0) {
                startTimeTv.setText("");
            } else {
                startTimeTv.setText(DateTimeUtils.getTimeFormat(idInfo.getIssueDate(), "yyyy-MM-dd"));
            }
            if (idInfo.getExpireDate() == 0) {
                endTimeTv.setText("");
            } else {
                String format = DateTimeUtils.getTimeFormat(idInfo.getExpireDate(), "yyyy-MM-dd");

                if (LONG_TERM.equals(format)) {
                    endTimeTv.setText(LONG_TIME);
                } else {
                    endTimeTv.setText(format);
                }
            }

        } else if (idInfo.isTakePic()) {
            mLogger.error("start clean Back info");
            cleanBackInfo();
        }
    }

    /**
     * After any manual capture, the editable address, authority, number and date-range views
     * appear and the plain validity text hides. Otherwise the read-only validity is shown.
     */
    private void setIdInfoViewVisibility() {
        if (idInfo.isFrontPhotoNotSdk() || idInfo.isBackPhotoNotSdk()) {
            addressLayout.setVisibility(View.VISIBLE);
            orgModifyImg.setVisibility(View.VISIBLE);
            modifyIdImg.setVisibility(View.VISIBLE);
            tvRetryInput.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            endTimeEt.setVisibility(View.GONE);
        } else {
            orgModifyImg.setVisibility(View.INVISIBLE);
            endTimeEt.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Turning focus off both ways keeps taps from focusing the view, so clicks reach the dialogs
     * instead.
     */
    private void setViewTouchEnable(View view, boolean isClickEnable) {
        view.setFocusable(isClickEnable);
        view.setFocusableInTouchMode(isClickEnable);
    }

    /**
     * Reads a cached bean stored as "<millis>&&<json>" under a side-specific preference key. It
     * returns null when the entry is empty, older than 24*3600*1000 = 86,400,000 ms, or fails to
     * parse.
     */
    private IdCardInfoBean getIDCache(boolean isFront) {
        Gson gson = new Gson();
        String localInfo = Util.getSharedPreferences(mContext, isFront ? "id_front_info" : "id_back_info", "");
        if (TextUtils.isEmpty(localInfo)) {
            return null;
        }
        try {
            String[] temp = localInfo.split("&&");
            long time = Long.parseLong(temp[0]);
            if (System.currentTimeMillis() - time > 24 * 3600 * 1000) {
                return null;
            }
            return gson.fromJson(temp[1], IdCardInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置身份证照片
     *
     * @param path   图片地址
     * @param isFront 是否是正面
     */
    private void setImg(String path, boolean isFront) {
        // Both sides are scaled to the front image view's size. A portrait bitmap such as 600x900
        // is rotated -90 degrees to 900x600 so the card always shows landscape. A failed decode
        // only shows a toast.
        int width = frontImg.getWidth();
        int height = frontImg.getHeight();
        Bitmap bitmap = ImageTool.ratio(path, width, height);
        if (bitmap == null) {
            UIHelper.ToastMessage(mContext, "获取照片失败，请重新拍照");
            return;
        }
        int bitmapW = bitmap.getWidth(), bitmapH = bitmap.getHeight();
        if (bitmapW < bitmapH) {
            Matrix matrix = new Matrix();
            matrix.setRotate(-90f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapW, bitmapH, matrix, true);
        }
        if (isFront) {
            frontImg.setImageBitmap(bitmap);
        } else {
            backImg.setImageBitmap(bitmap);
        }
    }

    /**
     * 刷新按钮状态
     */
    private void setNextBtnClickable() {
        // The submit button is enabled only when both sides have been recognized. Every path that
        // changes a success flag calls this again.
        boolean enable = isGetBackInfoSuccess && isGetFrontInfoSuccess;
        nextBtn.setClickable(enable);
        nextBtn.setEnabled(enable);
    }

    /**
     * Resets the front: it clears the flag and the fields, shows the upload prompt again and
     * disables submit.
     */
    private void cleanFrontInfo() {
        isGetFrontInfoSuccess = false;
        nameEt.setText("");
        idNumEt.setText("");
        idImgFrontLayout.setVisibility(View.VISIBLE);
        frontImg.setImageResource(R.drawable.idzm);
        setNextBtnClickable();
    }

    /**
     * Resets the back in the same way as cleanFrontInfo.
     */
    private void cleanBackInfo() {
        isGetBackInfoSuccess = false;
        orgEt.setText("");
        endTimeEt.setText("");
        idImgBackLayout.setSelected(false);
        idImgBackLayout.setVisibility(View.VISIBLE);
        backImg.setImageResource(R.drawable.idfm);
        setNextBtnClickable();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    ImageFactory imageFactory;

    /**
     * Passes the bitmap to ImageFactory.ratio with bounds 768 and 1024, both before recognition
     * and before upload.
     */
    private Bitmap compressImg(Bitmap bitmap) {
        return imageFactory.ratio(bitmap, 768, 1024);
    }


    /**
     * Posted with a 300 ms delay through the main-thread handler, so worker threads can report a
     * failure without touching views.
     */
    private void sendFrontFailMsg() {
        handler.sendEmptyMessageDelayed(SHOW_ID_FRONT_FAIL, 300);
    }

    private void sendBackFailMsg() {
        handler.sendEmptyMessageDelayed(SHOW_ID_BACK_FAIL, 300);
    }


    /**
     * Runs on its own thread with a Looper prepared. It decodes the front and then the back, adds
     * each as PNG bytes (PNG ignores the quality value), and uploads them with the long timeout.
     * The order puts the front at index 0 and the back at index 1, which update relies on. A front
     * that fails to decode stops before the back is read.
     */
    private void uploadIdImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                SMYIdentityServiceProto.UploadImageRequest.Builder builder = SMYIdentityServiceProto.UploadImageRequest.newBuilder();
                Bitmap bitmap = compressImg(BitmapFactory.decodeFile(idInfo.getFrontImagePath()));
                if (bitmap == null) {
                    sendFrontFailMsg();
                    return;
                }
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos1);
                mLogger.error("baos.size: " + baos1.size() / 1024 + "kb");
                builder.addImageData(ByteString.copyFrom(baos1.toByteArray()));
                if (bitmap != null) {
                    bitmap.recycle();
                }
                ByteArrayOutputStream baos2 = null;
                bitmap = compressImg(BitmapFactory.decodeFile(idInfo.getBackImagePath()));
                if (bitmap == null) {
                    sendBackFailMsg();
                    return;
                }
                baos2 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos2);
                mLogger.error("baosb.size: " + baos2.size() / 1024 + "kb");
                if (bitmap != null) {
                    bitmap.recycle();
                }
                builder.addImageData(ByteString.copyFrom(baos2.toByteArray()));
                builder.setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo());
                builder.setSession(ApplicationAgent.getUserSession());
                SMYIdentityServiceProto.UploadImageRequest request = builder.build();
                HttpManager.getInstance().addTask(mContext, Params.mUploadPic, request, SMYIdentityServiceProto.UploadImageResponse.newBuilder(), IDCardRecognitionActivity.this, Params.LONG_TIMEOUT);
                EventCollection.onCollection(mContext, "id", "image_upload_start", message1, null);
            }
        }).start();
    }

    /**
     * Builds the certificate-step save request. The number, scanned name and edited name are each
     * RSA-encrypted with the fixed prefix. isUseSdk is "N" when either side was captured manually.
     * Optional values are set only when non-null, because protobuf setters throw on null; the
     * image URLs set by update are wrapped in their own try blocks for the same reason.
     */
    private void submitInfo() {
        try {
            String key = "e_secue_r_1_";
            key += RSAUtils.encrypt(idInfo.getIdNum(), false, mContext);
            String scanName = "e_secue_r_1_";
            scanName += RSAUtils.encrypt(this.idInfo.getName(), false, mContext);
            String editName = nameEt.getText().toString().trim();
            editName = "e_secue_r_1_" + RSAUtils.encrypt(editName, false, mContext);
            SMYIdentityServiceProto.SaveIDInfoRequest.Builder builder = SMYIdentityServiceProto.SaveIDInfoRequest.newBuilder();
            builder.setName(editName);
            builder.setNo(key);
            builder.setSex(idInfo.getSex());
            builder.setNation(idInfo.getNation());
            builder.setAddress(idInfo.getAddress());
            builder.setIssueAgency(idInfo.getIssueAgency());
            builder.setIssueDate(idInfo.getIssueDate());
            builder.setExpireDate(idInfo.getExpireDate());
            builder.setScanName(scanName);
            builder.setEnvironmentInfo(ProtoUtil.getInstance(mContext).getEnvironmentInfo());
            try {
                builder.setFrontImage(idInfo.getLivingOnePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                builder.setBackImage(idInfo.getLivingTwoPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo());
            builder.setSession(ApplicationAgent.getUserSession());
            //代表该产品是sdk采集图片信息提交的
            String isUseSdk = "Y";
            if (idInfo.isBackPhotoNotSdk() || idInfo.isFrontPhotoNotSdk()) {
                isUseSdk = "N";
            }
            builder.setIsUseSdk(isUseSdk);
            builder.setIsModified(idInfo.isModify() ? "Y" : "N");
            if (saveMode != null) {
                builder.setSaveMode(saveMode);
            }
            if (authStep != null) {
                String subProduct = authStep.getSubProduct();
                if (subProduct != null) {
                    builder.setSubProduct(subProduct);
                }
            }
            if (idInfo.getFrontImgGetMethod() != null) {
                builder.setFrontImgGetMethod(idInfo.getFrontImgGetMethod());//正面图片来源：SDK、包含EXIF信息相册图片、除SDK外不包含EXIF信息相册图片
            }
            if (idInfo.getBackImgGetMethod() != null) {
                builder.setBackImgGetMethod(idInfo.getBackImgGetMethod());
            }
            builder.setFrontImageCreateTime(idInfo.getFrontImageCreateTime());
            builder.setBackImageCreateTime(idInfo.getBackImageCreateTime());
            //正反面评分
            builder.setFrontImageScore(idInfo.getFrontQuality());
            builder.setBackImageScore(idInfo.getBackQuality());
            SMYIdentityServiceProto.SaveIDInfoRequest request = builder.build();
            HttpManager.getInstance().addTask(mContext, Params.mSavaCustIdInf, request, SMYIdentityServiceProto.SaveIDInfoResponse.newBuilder(), this);
            EventCollection.onCollection(mContext, "id", "info_upload_start", message1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same field encryption as submitInfo, sent to the merchant complement endpoint used by the
     * borrow, card-overdue and API-merchant supplements. The merchant number and save mode are
     * added only when present.
     */
    private void submitInfoForZy() {
        try {
            String key = "e_secue_r_1_";
            key += RSAUtils.encrypt(idInfo.getIdNum(), false, mContext);
            String scanName = "e_secue_r_1_";
            scanName += RSAUtils.encrypt(this.idInfo.getName(), false, mContext);
            String editName = nameEt.getText().toString().trim();
            editName = "e_secue_r_1_" + RSAUtils.encrypt(editName, false, mContext);
            SMYMerchantServiceProto.UploadIdComplementInfoRequest.Builder builder = SMYMerchantServiceProto.UploadIdComplementInfoRequest.newBuilder();
            builder.setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo());
            builder.setName(editName);
            builder.setSex(idInfo.getSex());
            builder.setNation(idInfo.getNation());
            builder.setIdNo(key);
            builder.setAddress(idInfo.getAddress());
            builder.setIssueAgency(idInfo.getIssueAgency());
            builder.setIssueDate(idInfo.getIssueDate());
            builder.setExpireDate(idInfo.getExpireDate());
            try {
                builder.setFrontImage(idInfo.getLivingOnePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                builder.setBackImage(idInfo.getLivingTwoPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.setScanName(scanName);
            builder.setFrontImgGetMethod(idInfo.getFrontImgGetMethod());
            builder.setBackImgGetMethod(idInfo.getBackImgGetMethod());
            builder.setFrontImageCreateTime(idInfo.getFrontImageCreateTime());
            builder.setBackImageCreateTime(idInfo.getBackImageCreateTime());
            if (merchantNo != null) {
                builder.setMerchantId(merchantNo);
            }
            if (apiSaveMode != null) {
                builder.setSaveMode(apiSaveMode);
            }
            builder.setFrontImageScore(idInfo.getFrontQuality());
            builder.setBackImageScore(idInfo.getBackQuality());
            SMYMerchantServiceProto.UploadIdComplementInfoRequest request = builder.build();
            HttpManager.getInstance().addTask(mContext, Params.uploadIdComplementInfo, request, SMYMerchantServiceProto.UploadIdComplementInfoResponse.newBuilder(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for tasks registered with this activity. A null builder means no response,
     * so it logs unreachable or timeout and shows the generic status. Otherwise it branches on the
     * response type.
     */
    @Override
    public void update(Observable o, GeneratedMessage.Builder builder) {
        if (builder != null) {
            if (builder instanceof SMYIdentityServiceProto.UploadImageResponse.Builder) {
                SMYIdentityServiceProto.UploadImageResponse response = ((SMYIdentityServiceProto.UploadImageResponse.Builder) builder).build();
                SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                if (!statusInfo.getCode().equalsIgnoreCase(Params.mCode)) {
                    //失败
                    CustomProgressLoadingDialog.dismissProgressDialog();
                    if ("sb_borrow".equals(fromWhere) || "weizhong_supplement".equals(fromWhere)) {
                        EventCollection.onCollection(mContext, "borrow", "id_submit_image_fail", statusInfo.getCode() + statusInfo.getMessage(), eventMessage, null, null, null, message1, null, null, false);
                    } else if (!"id_overdue".equals(fromWhere)) {
                        if ("api_merchant".equals(fromWhere)) {
                            EventCollection.onCollection(mContext, "api_merchant", "submit_image_fail", statusInfo.getCode(), statusInfo.getMessage());
                        } else {
                            EventCollection.onCollection(mContext, "id", "submit_image_fail", statusInfo.getCode(), statusInfo.getMessage());
                        }
                    }
                    EventCollection.onCollection(mContext, "id", "image_upload_fail", message1, statusInfo.getMessage());
                    Utils.showStatusInfo(statusInfo, mContext);
                    return;
                }
                // Index 0 is the front and 1 the back, matching the order uploadIdImage added the
                // images.
                idInfo.setLivingOnePath(response.getImageURL(0));
                idInfo.setLivingTwoPath(response.getImageURL(1));
                // With the image URLs stored, the fields are submitted to the endpoint for the
                // entry flow. An unknown fromWhere only shows an error toast.
                if ("sb_borrow".equals(fromWhere) || "id_overdue".equals(fromWhere) || "api_merchant".equals(fromWhere)) {//借款补件或者信用卡补件，调用另外一个接口
                    submitInfoForZy();
                } else if ("weizhong_supplement".equals(fromWhere)) {//微众补件，调用另外一个接口
                    submitToWeiZhong();
                } else if (Cons.CERTIFICATE_STEP.equals(fromWhere)) {
                    submitInfo();
                } else {
                    UIHelper.ToastMessage(mContext, "数据有误，请退出重试");
                }
                EventCollection.onCollection(mContext, "id", "image_upload_suc", message1, null);
            } else if (builder instanceof SMYIdentityServiceProto.SaveIDInfoResponse.Builder) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                SMYIdentityServiceProto.SaveIDInfoResponse response = ((SMYIdentityServiceProto.SaveIDInfoResponse.Builder) builder).build();
                SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                if (!statusInfo.getCode().equals(Params.mCode)) {
                    EventCollection.onCollection(mContext, "id", "submit_info_fail", statusInfo.getCode(), statusInfo.getMessage(), null, null, null, message1, null, null, false);
                    EventCollection.onCollection(mContext, "id", "info_upload_fail", message1, statusInfo.getMessage());
                    Utils.showStatusInfo(statusInfo, mContext);
                } else {
                    EventCollection.onCollection(mContext, "id", "info_upload_suc", message1, response.getRespCode());
                    String demessage = response.getOldMobileNo();
                    // respCode "1" or "2" means the ID is already bound to another account. Then
                    // the bind dialog is shown, and neither insurance nor the credit-status
                    // refresh runs.
                    if ("1".equals(response.getRespCode()) || "2".equals(response.getRespCode())) {
                        idHasBindDialog = new IDHasBindDialog(mContext, demessage, 1);
                        idHasBindDialog.setButtonOnClick(new IDHasBindDialog.DialogButtonOnClick() {
                            @Override
                            public void btn1OnClick() {
                                idHasBindDialog.dismiss();
                                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", "id_bind_popup_click", "注销弹窗", null, "继续激活额度");
                            }

                            @Override
                            public void btn2OnClick() {

                            }
                        });
                        EventCollection.onCollection(this, "id", "id_bind_popup_view", null, "注销弹窗", null);
                        EventCollection.onCollection(this, "id", "id_binded_bps", null, response.getOldCustNo(), response.getOldCust5Y() + response.getOldGrantingStatus());//已绑定，客户号，是否5Y
                        idHasBindDialog.show();
                    } else {
                        EventCollection.onCollection(mContext, "id", "submit_suc", null, null, null, null, null, message1, null, null, false);
                        // On a normal success the optional insurance is sent first, then the
                        // credit status is queried with this activity listed to be finished.
                        sendInsurance();
                        // 更新额度状态
                        AuthSubmitInfoControl.getInstance(mContext).setToFinishActivity(new Activity[]{
                                IDCardRecognitionActivity.this,}).queryCreditStatus();
                    }

                }
            } else if (builder instanceof SMYGeneralServiceProto.GetCommonDataResponse.Builder) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                SMYGeneralServiceProto.GetCommonDataResponse response = ((SMYGeneralServiceProto.GetCommonDataResponse.Builder) builder).build();
                // A common-data response routed here restarts the license check and schedules the
                // supplement dialog. Its status is not examined.
                response.getStatusInfo();
                isNewIDCard = true;
                priorType = "faceID";
                requestFaceIDAuth();
                handler.sendEmptyMessageDelayed(9999, 300);
            } else if (builder instanceof SMYMerchantServiceProto.UploadIdComplementInfoResponse.Builder) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                SMYMerchantServiceProto.UploadIdComplementInfoResponse response = ((SMYMerchantServiceProto.UploadIdComplementInfoResponse.Builder) builder).build();
                SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                if (!statusInfo.getCode().equals(Params.mCode)) {
                    if ("sb_borrow".equals(fromWhere)) {
                        EventCollection.onCollection(mContext, "borrow", "id_submit_info_fail", statusInfo.getCode() + statusInfo.getMessage(), eventMessage, null, null, null, message1, null, null, false);
                    }
                    Utils.showStatusInfo(statusInfo, mContext);
                } else {
                    if ("sb_borrow".equals(fromWhere)) {
                        EventCollection.onCollection(mContext, "borrow", "id_submit_suc", null, eventMessage, null, null, null, message1, null, null, false);
                    } else if ("id_overdue".equals(fromWhere)) {
                        EventCollection.onCollection(this, "creditcard", "id_suc", null, null, null, null, null, message1, null, null, false);
                    }
                    // Success in any supplement flow may post the bus event for the auto-next
                    // flow. Then each flow does its own follow-up before the screen finishes.
                    if (isAutoNext) {
                        MsgBus.getDefault().post("h5_borrow_patch_finish_for_once");
                    }
                    if ("id_overdue".equals(fromWhere)) {
                        if ("1".equals(userType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userType", "2");
                            if (forResult) {
                                setResult(RESULT_OK);
                            }
                        }
                    } else if ("api_merchant".equals(fromWhere)) {
                        String main_extend = inputData.getString("main_extend");
                        if ("api_dl_id_pass".equals(main_extend)) {
                            MsgBus.getDefault().post(main_extend);
                        } else {
                            Util.startActivity(mContext, ApiWaitCheckInfoActitvity.class);
                        }
                    }
                    finish();
                }
            } else if (builder instanceof SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) {
                processResourceDelivery(builder);
            } else if (builder instanceof SMYSecondAcctServiceProto.SupplementReOpenResponse.Builder) {
                processSecondAcct(builder);
            } else if (builder instanceof SMYIdentityServiceProto.CancelOldMobileResponse.Builder) {
                processCancelOldUser(builder);
            } else if (builder instanceof SMYGeneralServiceProto.GetBankCreditPromptResponse.Builder) {
                handleGetBankCreditPromptResponse(builder);
            }
        } else {
            CustomProgressLoadingDialog.dismissProgressDialog();
            if (!Util.isNetworkConnected(mContext)) {
                EventCollection.onCollection(mContext, "id", "submit_image_fail", "unreachable");
            } else {
                EventCollection.onCollection(mContext, "id", "submit_image_fail", "timeout");
            }
            /*
             * 超时操作较特殊，statusinfo为null
             * */
            Utils.showStatusInfo(null, mContext);
        }
    }

    /**
     * Stores the credit-report prompt title and text for showProtocolDialog. On a non-success code
     * the fixed texts stay in use.
     */
    private void handleGetBankCreditPromptResponse(GeneratedMessage.Builder builder) {
        SMYGeneralServiceProto.GetBankCreditPromptResponse response = ((SMYGeneralServiceProto.GetBankCreditPromptResponse.Builder) builder).build();
        SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
        String code = statusInfo.getCode();
        if (code.equalsIgnoreCase(Params.mCode)) {
            bankPromt = response.getPrompt();
            promtTitle = response.getTitle();
        }
    }

    /**
     * Asks the server to cancel the old mobile binding, and shows a loading dialog until update
     * passes the response to processCancelOldUser.
     */
    private void requestCancelOldUser() {
        CustomProgressLoadingDialog.createLongLoadingDialog(mContext, "", true);
        HttpManager.getInstance().addTask(mContext, Params.cancelOldMobile, SMYIdentityServiceProto.CancelOldMobileRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo()).setEnvironmentInfo(ProtoUtil.getEnvironmentInfo(mContext)).build(), SMYIdentityServiceProto.CancelOldMobileResponse.newBuilder(), this);
    }

    /**
     * On success it continues the same way as a normal save: it sends the insurance and refreshes
     * the credit status. On failure it shows the status and stays.
     */
    private void processCancelOldUser(GeneratedMessage.Builder builder) {
        SMYIdentityServiceProto.CancelOldMobileResponse response = ((SMYIdentityServiceProto.CancelOldMobileResponse.Builder) builder).build();
        SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
        if (!Params.mCode.equals(statusInfo.getCode())) {
            Utils.showStatusInfo(statusInfo, mContext);
            EventCollection.onCollection(mContext, "id", "id_logoff_fail", statusInfo.getCode(), statusInfo.getMessage());
            return;
        }
        EventCollection.onCollection(mContext, "id", "id_logoff_suc");
        sendInsurance();
        // 更新额度状态
        AuthSubmitInfoControl.getInstance(mContext).setToFinishActivity(new Activity[]{this,}).queryCreditStatus();
    }

    /**
     * Handles the Webank supplement answer. Upload status "2" shows the server's failure tip and
     * keeps the screen open. Status "1" toasts success, routes first-time users to the wallet or
     * Webank account-opening page (or returns RESULT_OK when started for a result), and finishes.
     * Any other status does nothing.
     */
    private void processSecondAcct(GeneratedMessage.Builder builder) {
        SMYSecondAcctServiceProto.SupplementReOpenResponse respones = ((SMYSecondAcctServiceProto.SupplementReOpenResponse.Builder) builder).build();
        SMYCommonProto.StatusInfo statusInfo = respones.getStatusInfo();
        if (!Params.mCode.equals(statusInfo.getCode())) {
            Utils.showStatusInfo(statusInfo, mContext);
            return;
        }
        String status = respones.getUploadStatus();
        if ("2".equals(status)) {
            final CardPromptDialog dialog = new CardPromptDialog(mContext);
            dialog.setTitle("提示");
            dialog.setMsg(respones.getFailTip());
            dialog.setButtomText("确认");
            dialog.show();
        } else if ("1".equals(status)) {
            //成功
            UIHelper.ToastMessage(mContext, "上传成功");

            if ("1".equals(userType)) {
                Bundle bundle = new Bundle();
                bundle.putString("userType", "2");
                if (forResult) {
                    setResult(RESULT_OK);
                } else {
                    //补件成功
                    bundle.putString("cardNum", cardNum);
                    bundle.putString("phoneNum", phoneNum);
                    bundle.putString("from", sceneType);
                    if ("wallet".equals(sceneType)) {
                        Router.build("/business/activity/walletOpenAccount").with(bundle).navigation(mContext);
                    } else {
                        Router.build("/business/activity/webankOpenAccount").with(bundle).navigation(mContext);
                    }
                }
            }
            finish();


        }

    }

    /**
     * 根据sceneId提交微众
     */
    private void submitToWeiZhong() {
        // Sends the Webank supplement with the encrypted number and name, the uploaded image URLs,
        // the parsed fields, and userType as the supplement type. Encryption errors are caught and
        // nothing is sent.
        try {
            String key = "e_secue_r_1_";
            String text = idInfo.getIdNum();
            key += RSAUtils.encrypt(text, false, mContext);
            String nameKey = "e_secue_r_1_";
            nameKey = nameKey + RSAUtils.encrypt(idInfo.getName(), false, mContext);
            HttpManager.getInstance().addTask(mContext, WebankRepayUrl.webankSupplement, SMYSecondAcctServiceProto.SupplementReOpenRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo()).setEnvironmentInfo(ProtoUtil.getEnvironmentInfo(mContext))
                    .setIdBackImgUrl(idInfo.getLivingTwoPath()).setIdFrontImgUrl(idInfo.getLivingOnePath()).setAddress(idInfo.getAddress())
                    .setExpireDate(idInfo.getExpireDate()).setIssueAgency(idInfo.getIssueAgency()).setName(nameKey).setNo(key).setIssueDate(idInfo.getIssueDate())
                    .setNation(idInfo.getNation()).setSex(idInfo.getSex())
                    .setSupplementType(userType).setSceneId(sceneId).build(), SMYSecondAcctServiceProto.SupplementReOpenResponse.newBuilder(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the "id" scene deliveries. The insurance gift location shows the gift card from its
     * first matching delivery, and "id_popup" shows an image dialog. The gift's extendParams JSON
     * sets the initial checkbox, and a parse error hides the gift card.
     */
    private void processResourceDelivery(GeneratedMessage.Builder builder) {
        SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse response = ((SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) builder).build();
        List<SMYResourceDeliveryServiceProto.RlsLocationInfo> locationInfoList = response.getLocationInfoList();
        if (Util.isEmptyList(locationInfoList)) {
            return;
        }
        for (SMYResourceDeliveryServiceProto.RlsLocationInfo locationInfo : locationInfoList) {
            String locationCode = locationInfo.getLocationCode();
            if (Params.id_insurancegift.equals(locationCode)) {
                List<SMYResourceDeliveryServiceProto.RlsDeliveryInfo> deliveryInfoList = locationInfo.getDeliveryInfoList();
                if (Util.isEmptyList(deliveryInfoList)) {
                    continue;
                }
                for (SMYResourceDeliveryServiceProto.RlsDeliveryInfo deliveryInfo : deliveryInfoList) {
                    String deliveryCode = deliveryInfo.getLocationCode();
                    if (Params.id_insurancegift.equals(deliveryCode)) {
                        insuranceLayout.setVisibility(View.VISIBLE);
                        insuranceSelectLayout.setOnClickListener(this);
                        String info = deliveryInfo.getResourceContent();//礼品内容
                        if (TextUtils.isEmpty(info)) {
                            insuranceTv.setText(deliveryInfo.getResourceTitle());
                        } else {
                            Spanned deal = Html.fromHtml(info);
                            insuranceTv.setText(deal);
                        }
                        insuranceTv.setOnClickListener(this);
                        deliveryId = deliveryInfo.getDeliveryId();
                        insuranceType = deliveryInfo.getDeliveryName();
                        insuranceTv.setTag(deliveryInfo.getResourceRedirectUrl());
                        String extendParams = deliveryInfo.getExtendParams();
                        if (!TextUtils.isEmpty(extendParams)) {
                            try {
                                JSONObject json = JSONObject.parseObject(extendParams);
                                insuranceType = (String) json.get("insuranceType");
                                insuranceCompany = (String) json.get("insuranceCompanyType");
                                agent = (String) json.get("agent");
                                // A local variable that shadows the field, so the gift's tick
                                // setting only affects the insurance checkbox and never the
                                // protocol mode.
                                String tick = (String) json.get("tick");
                                if ("yes".equalsIgnoreCase(tick)) {
                                    insuranceImg.setImageResource(R.drawable.ic_minebill_clicked);
                                    insuranceSelectLayout.setTag("yes");
                                    isBuyInsurance = true;
                                    EventCollection.onCollection(mContext, "gift_insurance", "initial_tick_yes", null, null, null, null, null, insuranceCompany, null, null, false);
                                } else if ("no".equalsIgnoreCase(tick)) {
                                    insuranceImg.setImageResource(R.drawable.ic_minebill_ongoing);
                                    insuranceSelectLayout.setTag("no");
                                    isBuyInsurance = false;
                                    EventCollection.onCollection(mContext, "gift_insurance", "initial_tick_no", null, null, null, null, null, insuranceCompany, null, null, false);

                                }
                                EventCollection.onCollection(mContext, "id", "id_insurancegift");
                            } catch (Exception e) {
                                insuranceLayout.setVisibility(View.GONE);//后台下发字段有错的时候，隐藏礼品卡片
                                e.printStackTrace();
                            }

                        }
                        break;
                    }
                }

            } else if ("id_popup".equals(locationCode)) {
                handleResourceDialog(locationInfo);
            }
        }
    }

    /**
     * handle resource datails
     *
     * @param locationInfo
     */
    private void handleResourceDialog(SMYResourceDeliveryServiceProto.RlsLocationInfo locationInfo) {
        // Only the first delivery is shown, in a ResourceImageDialog attached to the root layout.
        List<SMYResourceDeliveryServiceProto.RlsDeliveryInfo> deliveryInfoList = locationInfo.getDeliveryInfoList();
        if (Util.isEmptyList(deliveryInfoList)) {
            return;
        }
        SMYResourceDeliveryServiceProto.RlsDeliveryInfo info = deliveryInfoList.get(0);
        resourceImageDialog = new ResourceImageDialog(mContext, relativeLayoutRoot, 7).show(info);
    }

    /**
     * 处理通用字段
     */
    private void processCommonData(GeneratedMessage.Builder builder) {
        // Reads the thresholds from the result JSON. optInt gives 0 for missing keys, which turns
        // checkCount's manual-entry switch off. A null builder, a non-success code or invalid JSON
        // leaves the previous static values.
        if (builder == null) {
            return;
        }
        SMYGeneralServiceProto.GetCommonDataResponse response = ((SMYGeneralServiceProto.GetCommonDataResponse.Builder) builder).build();
        if (!response.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            return;
        }
        String resultData = response.getResultData();
        try {
            org.json.JSONObject json = new org.json.JSONObject(resultData);
            checkCount = json.optInt("id_check_fail");
            tryCount = json.optInt("id_sdk_fail");
            // Seconds become milliseconds, for example 120 gives 120,000 ms. The product is
            // computed as an int before it is stored in the long.
            tryTime = json.optInt("id_remain_time") * 1000;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes the confirmation overlay if it is showing. In the certificate step it
     * hides the keyboard, shows the supplement back dialog when authStep calls for it, and
     * otherwise shows the retention dialog from delivery "fivey_tc_sfz". Its second button, or an
     * empty delivery, leaves through backActivity. Other flows just finish.
     */
    @Override
    public void onBackPressed() {
        if (idCardPrompthDialog != null && idCardPrompthDialog.isShowed()) {
            idCardPrompthDialog.hide();
            idCardPrompthDialog = null;
        } else {
            if (Cons.CERTIFICATE_STEP.equals(fromWhere)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //得到输入管理对象
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
                }
                EventCollection.onCollection(this, "id", "cancel", null, null, null, null, null, message1, null, null, false);
                if (authStep != null) {
                    if (Utils.showAuthSupplementBackDialogOrNot(authStep)) {
                        CreditUtil.showAuthSupplementBackDialog(mContext, authStep.getStep());
                        return;
                    }
                }
                DialogFor5YUtil dialogFor5YUtil = new DialogFor5YUtil();
                dialogFor5YUtil.setItemClickListener(new DialogFor5YUtil.OnItemClickListener() {
                    @Override
                    public void btn1Click() {

                    }

                    @Override
                    public void btn2Click() {
                        backActivity();
                    }

                    @Override
                    public void onEmpty() {
                        backActivity();
                    }
                });
                dialogFor5YUtil.requestGetResourceDelivery(mContext, "fivey_tc_sfz");

            } else {
                finish();
            }
        }
    }

    /**
     * Leaves the certificate step: it finishes when authStep names "this", starts authStep's back
     * class when it resolves by name, and otherwise opens the Meizu user-info page or the main
     * page. A class name that fails to load falls through to those defaults.
     */
    private void backActivity() {
        Class<?> cls = null;
        if (authStep != null && "this".equals(authStep.getBackClassName())) {
            finish();
            return;
        }
        try {
            if (authStep != null) {
                String backClassName = authStep.getBackClassName();
                if (!TextUtils.isEmpty(backClassName)) {
                    cls = Class.forName(backClassName);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (cls != null) {
            Util.startActivity(mContext, cls);
            finish();
            return;
        }
        if (Cons.MEIZU_STEP.equals(fromWhere)) {
            Utils.toOtherPage(mContext, true, Cons.TO_MEIZU_USER_INFO_PAGE);
        } else {
            Utils.toMainPage(mContext, true);
        }
    }

    /**
     * Writes the bytes to savePath under the app directory when external storage is mounted, and
     * under the system root directory otherwise. It returns the absolute path even when the write
     * failed, so callers cannot tell from the result whether the file exists.
     */
    private String saveBitmap(byte[] data, String name) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(SmyApplication.getAppDir() + savePath);
        } else {
            file = new File(Environment.getRootDirectory() + savePath);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /***
     * 查询保险信息
     */
    private void getInsuranceInfo() {
        // Only the certificate step asks for the "id" scene deliveries; processResourceDelivery
        // handles them through update.
        if (Cons.CERTIFICATE_STEP.equals(fromWhere)) {
            HttpManager.getInstance().addTask(mContext, Params.mGetRlsDelivery, SMYResourceDeliveryServiceProto.GetResourceDeliveryRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                    .setSceneCode("id").build(), SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.newBuilder(), this);
        }
    }

    /***
     * 查询签协议信息只有在鉴权时出现，授信补件不出现
     */
    private void getProtocolInfo() {
        // The protocol checkbox is skipped when the login's auth steps include a bank-card
        // binding. Otherwise, for a non-supplement certificate step, the agreement delivery is
        // fetched. A failed or empty answer, or one without extendParams, hides the checkbox and
        // forces pop "yes" with tick "no". Each handled outcome then fetches the credit prompt
        // text.
        List<SMYTradeServiceProto.AuthStepInfo> list = xsdApp.getApplicationLoginInfo(mContext).getList();
        for (SMYTradeServiceProto.AuthStepInfo info : list) {
            String step = info.getStep();
            if ("bankcard_binding_info".equals(step)) {
                isSwitchOpen = false;//不开启协议
                break;
            }
        }
        if (Cons.CERTIFICATE_STEP.equals(fromWhere) && isSwitchOpen && !isSupplement()) {
            protocolLayout.setVisibility(View.VISIBLE);
            HttpManager.getInstance().addTask(mContext, Params.mGetRlsDelivery, SMYResourceDeliveryServiceProto.GetResourceDeliveryRequest.newBuilder().setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                    .setLocationCode(Params.id_agreement).setSceneCode("id").build(), SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.newBuilder(), new Observer() {
                @Override
                public void update(Observable o, GeneratedMessage.Builder data) {
                    EventCollection.onCollection(mContext, "id", "agreement_view");
                    if (data == null) {
                        return;
                    }
                    SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse response = ((SMYResourceDeliveryServiceProto.GetResourceDeliveryResponse.Builder) data).build();
                    SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                    if (!Params.mCode.equals(statusInfo.getCode())) {
                        protocolSelectLayout.setVisibility(View.GONE);
                        isShowProtocolDialog = "yes";
                        tick = "no";
                        requestBankCreditPromt();
                        return;
                    }
                    List<SMYResourceDeliveryServiceProto.RlsLocationInfo> locationInfoList = response.getLocationInfoList();
                    if (Util.isEmptyList(locationInfoList)) {
                        protocolSelectLayout.setVisibility(View.GONE);
                        isShowProtocolDialog = "yes";
                        tick = "no";
                        requestBankCreditPromt();
                        return;
                    }
                    for (SMYResourceDeliveryServiceProto.RlsLocationInfo locationInfo : locationInfoList) {
                        String locationCode = locationInfo.getLocationCode();
                        if (Params.id_agreement.equals(locationCode)) {
                            List<SMYResourceDeliveryServiceProto.RlsDeliveryInfo> deliveryInfoList = locationInfo.getDeliveryInfoList();
                            if (Util.isEmptyList(deliveryInfoList)) {
                                continue;
                            }
                            for (SMYResourceDeliveryServiceProto.RlsDeliveryInfo deliveryInfo : deliveryInfoList) {
                                String deliveryCode = deliveryInfo.getLocationCode();
                                if (Params.id_agreement.equals(deliveryCode)) {
                                    String title = deliveryInfo.getResourceTitle();
                                    if (!TextUtils.isEmpty(title)) {
                                        setProtocolTitle(title);
                                    }
                                    String extendParams = deliveryInfo.getExtendParams();
                                    if (!TextUtils.isEmpty(extendParams)) {
                                        try {
                                            JSONObject json = JSONObject.parseObject(extendParams);
                                            // The raw string is checked for the key first, so a
                                            // missing key keeps the earlier value instead of null.
                                            if (extendParams.contains("tick")) {
                                                tick = json.getString("tick");
                                            }
                                            if (extendParams.contains("pop")) {
                                                isShowProtocolDialog = json.getString("pop");
                                            }
                                            // tick "yes" shows the checkbox unchecked when pop is
                                            // "yes" or "no". Any other tick hides the checkbox,
                                            // and any pop other than "yes" or "no" becomes "yes",
                                            // so the dialog then shows.
                                            if ("yes".equalsIgnoreCase(tick)) {//是否勾选
                                                isChooseProtocol = false;
                                                protocolImg.setImageResource(R.drawable.ic_minebill_ongoing);
                                                if ("yes".equalsIgnoreCase(isShowProtocolDialog) || "no"
                                                        .equalsIgnoreCase(isShowProtocolDialog)) {//是否弹框
                                                    protocolSelectLayout.setTag("no");
                                                    protocolSelectLayout.setVisibility(View.VISIBLE);
                                                    protocolTitle.setPadding(0, 0, 0, 0);
                                                }
                                            } else {
                                                if (!"yes".equalsIgnoreCase(isShowProtocolDialog) && !"no"
                                                        .equalsIgnoreCase(isShowProtocolDialog)) {
                                                    isShowProtocolDialog = "yes";
                                                }
                                                protocolSelectLayout.setVisibility(View.GONE);
                                            }
                                            //获取征信授权提示内容
                                            requestBankCreditPromt();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        protocolSelectLayout.setVisibility(View.GONE);
                                        isShowProtocolDialog = "yes";
                                        tick = "no";
                                        //获取征信授权提示内容
                                        requestBankCreditPromt();
                                    }
                                }
                            }

                        }
                    }
                }
            });
        }


    }

    /**
     * Fetches the credit-report prompt; update passes it to handleGetBankCreditPromptResponse.
     */
    private void requestBankCreditPromt() {
        HttpManager.getInstance().addTask(mContext, Params.mGetBankPromt, SMYGeneralServiceProto.GetBankCreditPromptRequest.newBuilder().setSession(SmyApplication.getUserSession()).setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo()).build(), SMYGeneralServiceProto.GetBankCreditPromptResponse.newBuilder(), this);
    }

    /**
     * present insurance
     */
    private void sendInsurance() {
        // Runs only when the user kept the gift insurance. Null delivery fields are replaced with
        // "" because protobuf setters reject null. The request sends the encrypted number and the
        // 0/1 check flag, and a success is only logged.
        if (!isBuyInsurance) {
            return;
        }
        if (insuranceCompany == null) {
            insuranceCompany = "";
        }
        if (insuranceType == null) {
            insuranceType = "";
        }
        if (agent == null) {
            agent = "";
        }
        if ("yes".equals((String) insuranceSelectLayout.getTag())) {
            EventCollection.onCollection(mContext, "id", "tick_yes");
        } else {
            EventCollection.onCollection(mContext, "id", "tick_no");
        }
        try {
            String text = idInfo.getIdNum();
            String key = "e_secue_r_1_";
            key += RSAUtils.encrypt(text, false, mContext);
            HttpManager.getInstance().addTask(mContext, Params.mPresentInsurance, SMYIbsInsuranceServiceProto.IbsPresentInsuranceRequest.newBuilder().setTerminalInfo(ProtoUtil.getTerminalInfo(mContext)).setIdNo(key)
                    .setLogo5Y("YYNNY_meizu").setAgent(agent)
                    .setType(insuranceCompany)
                    .setBxtype(insuranceType).setDeliveryId(deliveryId).setCheckFlag(selectInsurance + "").build(), SMYIbsInsuranceServiceProto.IbsPresentInsuranceResponse.newBuilder(), new Observer() {
                @Override
                public void update(Observable o, GeneratedMessage.Builder data) {
                    if (data == null) {
                        return;
                    }
                    SMYIbsInsuranceServiceProto.IbsPresentInsuranceResponse response = ((SMYIbsInsuranceServiceProto.IbsPresentInsuranceResponse.Builder) data).build();
                    SMYCommonProto.StatusInfo statusInfo = response.getStatusInfo();
                    if (Params.mCode.equals(statusInfo.getCode())) {
                        mLogger.info("成功投送保单");
                    }
                }
            });
            if (selectInsurance == 1) {
                // A chosen insurance is remembered in preferences under the user's mobile number,
                // with the value 1.
                Util.saveSharedPreferences(mContext, ApplicationLoginInfo.getInstance(mContext).getMobilePhoneNumber(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start face id  auth
     * initLicense
     */
    private void requestFaceIDAuth() {
        // Fetches the recognition license on a background thread, using the Android ID as the
        // device id or a generated UUID when that is empty. Any exception counts as expiry 0.
        // Afterwards a positive expiry marks the license as obtained, and in every case the
        // supplement dialog is scheduled 300 ms later.
        isNewIDCard = true;
        priorType = "faceID";
        EventCollection.onCollection(mContext, "appmonitor", "mg_auth", null, null, "身份证");
        CustomProgressLoadingDialog.createDialog(mContext, "", true);
        AsyncTask<Void, Void, Long> megLicenceAsyncTask = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                Long expireTime = 0L;
                try {
                    Manager mManager = new Manager(mContext);
                    idCardLicenseManager = new IDCardQualityLicenseManager(mContext);
                    mManager.registerLicenseManager(idCardLicenseManager);
                    String uuid = DeviceUtil.getAndroidID(mContext);
                    uuid = TextUtils.isEmpty(uuid) ? UUIDFactory.createUUID() : uuid;
                    mManager.takeLicenseFromNetwork(uuid);

                    expireTime = idCardLicenseManager.checkCachedLicense();
                } catch (Exception e) {
                    e.printStackTrace();
                    expireTime = 0L;
                }
                return expireTime;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                handler.sendEmptyMessageDelayed(9999, 300);
                if (aLong > 0) {
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                    EventCollection.onCollection(mContext, "appmonitor", "mg_auth_fail", null, null, "身份证");
                }
            }
        };
        megLicenceAsyncTask.execute();
    }

    /**
     * Builds a new camera/album menu each time for the side in currentStep, and closes it before
     * the chosen action starts.
     */
    private void showModeMenu() {
        idRecoPopupWindow = new IDRecoPopupWindow(this);
        idRecoPopupWindow.setOnOitemClickListener(new IDRecoPopupWindow.OnOitemClickListener() {
            @Override
            public void onCameraClick() throws Exception {
                if (idRecoPopupWindow != null) {
                    idRecoPopupWindow.dismiss();
                }
                openSystemCamera();
                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", currentStep == 0 ? "front_manual_click" : "back_manual_click", null, null, null, null, null, message1, null, null, false);

            }

            @Override
            public void onGalleryClick() {
                if (idRecoPopupWindow != null) {
                    idRecoPopupWindow.dismiss();
                }
                openSystemGallery();
                EventCollection.onCollection(IDCardRecognitionActivity.this, "id", currentStep == 0 ? "front_manual_album_click" : "back_manual_album_click", null, null, null, null, null, message1, null, null, false);
            }
        });
        if (!idRecoPopupWindow.isShowing()) {
            idRecoPopupWindow.show();
        }
    }

    //处理选中的图片
    private void handlerChooseResult(Intent data) {
        // Keeps the URI in the field for createBitmap and resolves a file path only to read the
        // modification time. An empty path stops with a toast before any recognition.
        uri = data.getData();
        picPath = getPath(getApplicationContext(), uri);
        if (TextUtils.isEmpty(picPath)) {
            UIHelper.ToastMessage(mContext, "选取照片为空，请重新选择");
        } else {
            File file = new File(picPath);
            if (file.exists()) {
                picModifyTime = file.lastModified();
            }
            takePhotoResult(2);
        }
    }

    //根据 uri获取
    public static String getPath(final Context context, final Uri uri) {
        // Returns null for a null URI; otherwise the path comes from ImageFilePathUtil.
        String pr = null;
        if (uri != null) {
            pr = ImageFilePathUtil.getPath(context, uri);
        }
        return pr;
    }

    /**
     * 通过接口进行识别
     *
     * @param path
     */
    private void chooseSDKForNotAuto(String path, final int type) {
        // Both camera and album results are recognized online through this call.
        handleFaceNotAutoResult(path, type);
    }

    /**
     * @param path
     * @param type 1  拍照识别
     *             2   相册选取的 图片识别
     */
    private void handleFaceNotAutoResult(String path, final int type) {
        // Recognizes the image online. On success it first checks for the wrong side, then fills
        // the front or back with the given type. Failures and errors send the failure message for
        // the current side.
        if (currentStep == 0) {
            EventCollection.onCollection(mContext, "id", "front_rec");
        } else {
            EventCollection.onCollection(mContext, "id", "back_rec");
        }
        EventCollection.onCollection(mContext, "appmonitor", "mg_id_ocr", null, null, currentStep == 0 ? "正面" : "反面");
        IDOnlineRecognitionUtil.onlineRecognition(path, new IDOnlineRecognitionUtil.RecResult() {
            @Override
            public void success(String response) {
                CustomProgressLoadingDialog.dismissProgressDialog();
                if (checkFrontBackWrong(response)) {
                    return;
                }
                if (currentStep == 0) {
                    handleFrontInfo(response, type);

                    EventCollection.onCollection(IDCardRecognitionActivity.this, "id", type == 1 ? "front_ocr_suc_self" : "front_album_scan_suc", null, "旷世", null, null, null, message1, null, null, false);
                } else {
                    handleBackInfo(response, type);
                    EventCollection.onCollection(IDCardRecognitionActivity.this, "id", type == 1 ? "back_ocr_suc_self" : "back_album_scan_suc", null, "旷世", null, null, null, message1, null, null, false);
                }
            }

            @Override
            public void fail(String errorMassege) {
                if (currentStep == 0) {
                    sendFrontFailMsg();
                    EventCollection.onCollection(IDCardRecognitionActivity.this, "id", type == 1 ? "front_ocr_fail_self" : "front_album_scan_fail", errorMassege, "旷世", null, null, null, message1, null, null, false);
                } else {
                    sendBackFailMsg();
                    EventCollection.onCollection(IDCardRecognitionActivity.this, "id", type == 1 ? "back_ocr_fail_self" : "back_album_scan_fail", errorMassege, "旷世", null, null, null, message1, null, null, false);
                }
            }

            @Override
            public void error(String errorMassege) {
                if (currentStep == 0) {
                    sendFrontFailMsg();
                } else {
                    sendBackFailMsg();
                }
                EventCollection.onCollection(mContext, "id", "exception", null, errorMassege);

            }
        });

    }

    /**
     * 返回true  认定为 正反面上传错误
     *
     * @param response
     * @return
     */
    private boolean checkFrontBackWrong(String response) {
        // Returns true when the response belongs to the other side, or cannot be parsed, after
        // posting the matching message. For example, on the front step a response with side "back"
        // and a non-empty "issued_by" asks for the front. Unparseable JSON sends the normal
        // failure message and still returns true, so no fields are filled.
        try {
            org.json.JSONObject object = new org.json.JSONObject(response);
            String side = object.optString("side");
            String issuedBy = object.optString("issued_by");
            String id_card_number = object.optString("id_card_number");
            if (currentStep == 0) {
                if (side != null && "back".equals(side) && !TextUtils.isEmpty(issuedBy)) {
                    handler.sendEmptyMessageDelayed(SHOW_ID_FRONT_FAIL2, 300);
                    return true;
                }
            } else if (currentStep == 1) {
                if (side != null && "front".equals(side) && !TextUtils.isEmpty(id_card_number)) {
                    handler.sendEmptyMessageDelayed(SHOW_ID_BACK_FAIL2, 300);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (currentStep == 0) {
                sendFrontFailMsg();
            } else if (currentStep == 1) {
                sendBackFailMsg();
            }
            return true;
        }

        return false;
    }

}
