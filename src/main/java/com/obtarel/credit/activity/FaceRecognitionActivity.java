package com.obtarel.credit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.enums.LoginMode;
import com.fast.permission.annotation.SMYPermission;
import com.fast.permission.core.TimPermissionAspect;
import com.google.protobuf.GeneratedMessage;
import com.interfaces.LoginResult;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.activity.base.TitleBarActivity;
import com.obtarel.credit.annotations.SmyRoute;
import com.obtarel.credit.application.SmyApplication;
import com.obtarel.credit.bean.ApplicationLoginInfo;
import com.obtarel.credit.bean.AuthStepBean;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.ThreadPool;
import com.obtarel.credit.model.NoticeType;
import com.obtarel.credit.ui.widget.GeneralAutoVerticalScrollTextView;
import com.obtarel.credit.ui.widget.dialog.CardPromptDialog;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindDialog;
import com.obtarel.credit.util.Cons;
import com.obtarel.credit.util.CreditUtil;
import com.obtarel.credit.util.CustomProgressLoadingDialog;
import com.obtarel.credit.util.DeviceUtil;
import com.obtarel.credit.util.DialogFor5YUtil;
import com.obtarel.credit.util.EventCollection;
import com.obtarel.credit.util.LivenessManager;
import com.obtarel.credit.util.RSAUtils;
import com.obtarel.credit.util.SupplementDialogUtil;
import com.obtarel.credit.util.ToastManager;
import com.obtarel.credit.util.UUIDFactory;
import com.obtarel.credit.util.Util;
import com.obtarel.credit.util.Utils;
import com.service.CommonServiceImpl;
import com.service.LoginService;
import com.bratetra.credit.R;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYCommonProto;
import obtarel.net.SMYGeneralServiceProto;

/**
 * Route entry for the face-check intro page. Text, back behaviour and tracking label all depend on
 * faceReconitionType, faceCategory and whether the extras carry a registration "pwd".
 */
@SmyRoute(path = "/credit/activity/faceRecPage")
public class FaceRecognitionActivity extends TitleBarActivity {

    // AspectJ 织入 startFaceAuth 权限切面所需的连接点信息
    private static Annotation startFaceAuthAnnotation;
    /**
     * Built once in the static initializer. Every startFaceAuth call makes its join point from it.
     */
    private static JoinPoint.StaticPart startFaceAuthStaticPart = null;

    static {
        initJoinPoints();
    }

    private final int SHOW_PROMT = 1000;
    private final int GET_POWER_FAIL = 1001;
    private final int GET_POWER_SUC = 1002;
    private boolean isFromRegster = false;
    boolean isScore = false;
    private boolean isAutoNext = false;
    private Button submit;
    private Bundle dataBundle;
    private GeneralAutoVerticalScrollTextView verticalScrollTextView;
    private LinearLayout verticalScrollLayout;
    private String phone;
    private boolean isFromLogin = false;
    private SimpleRemindDialog backDialog;
    private String faceReconitionType = null; // 区分刷脸场景，如FACE_RECONITION_TYPE_CHANGE_PHONENUM、FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD

    private String fromWhere;
    private LinearLayout normalLayout;
    private LivenessManager livenessManager;

    private TextView mgmTextView;

    private String faceCategory;


    private TextView mtextChange;

    private String idNum;

    private String testType;

    private AuthStepBean authStep;

    private static void initJoinPoints() {
        // The signature must match startFaceAuth exactly: no parameters, void return. The
        // permission aspect wraps that method.
        Factory factory = new Factory("FaceRecognitionActivity.java", FaceRecognitionActivity.class);
        startFaceAuthStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "startFaceAuth", "com.obtarel.credit.activity.FaceRecognitionActivity", "",
                        "", "", "void"), 414);
    }

    /**
     * Confirm-abandon dialog for the phone-change flow. "是" clears living data and closes the
     * page; "否" only dismisses.
     */
    void showDialog1() {
        final SimpleRemindDialog dialog = new SimpleRemindDialog(mContext);
        dialog.setTitle("提示");
        dialog.setContent("是否放弃修改手机号？放弃后已提交的信息不再保留");
        dialog.setRightText("是");
        dialog.setLeftText("否");
        dialog.setButtonOnClick(new SimpleRemindDialog.ButtonOnClick() {
            @Override
            public void rightOnClick() {
                dialog.dismiss();
                SmyApplication.clearLivingData();
                finish();
            }

            @Override
            public void leftOnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Created on the main thread, so it handles messages there. The license thread posts to it so
     * dialog calls stay on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROMT:
                    SupplementDialogUtil.showDialog(mContext, authStep);
                    break;
                // Both license outcomes only close the progress dialog; the result is not
                // otherwise shown here.
                case GET_POWER_SUC:
                    CustomProgressLoadingDialog.dismissProgressDialog();
                    break;
                case GET_POWER_FAIL:
                    CustomProgressLoadingDialog.dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private String uuid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: testType, the layout branches and fromRegister all read the fields it
        // fills.
        getData();

        setContentView(R.layout.face_identify_explain);

        // The faceCategory checks win over faceReconitionType. When none match, the label from
        // authStep stays.
        testType = Utils.gainTestType(authStep);
        if ("borrow_anti_fraud".equals(faceCategory)) {
            testType = "反欺诈补件";
        } else if ("borrow_take_photo".equals(faceCategory)) {
            testType = "活体比对";
        } else if ("FACE_RECONITION_TYPE_CHANGE_PHONENUM".equals(faceReconitionType)) {
            testType = "修改手机号";  //更改刷脸埋点区分
        } else if ("FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(faceReconitionType)) {
            testType = "找回密码";
        }


        // These three types skip the registration auto-login and the supplement prompt. ZY_BORROW
        // is not listed, so it takes the else branch here.
        if ("FACE_RECONITION_TYPE_CHANGE_PHONENUM".equals(faceReconitionType) || "FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(faceReconitionType) || "FACE_RECONITION_TYPE_AIBANK_CASH".equals(faceReconitionType)) {
            normalLayout.setVisibility(View.GONE);
            mtextChange.setVisibility(View.VISIBLE);
            if (isScore) {
                showDialog();
            }
        } else {
            // 注册或登录之后跳转弹层
            fromRegister();
            // The supplement prompt is only posted when not arriving from registration. Going
            // through the handler shows it after onCreate returns.
            if (!isFromRegster) {
                if (null != authStep && authStep.isSupplementProcess()) {
                    // 是否跳转到补充流程
                    handler.sendEmptyMessage(SHOW_PROMT);
                }
            }
        }

        EventCollection.onCollection(mContext, "face", "face_page_open", null, testType, null);


        // The license fetch starts on every creation of the page.
        livenessNetWorkAuthority();
    }

    protected void initView() {
        // 注册后登陆显示的标题
        if (null != dataBundle) {
            // A non-empty "pwd" extra marks arrival from registration. fromRegister repeats the
            // same check.
            if (!TextUtils.isEmpty(dataBundle.getString("pwd"))) {
                isFromRegster = true;
            }
        }

        isFromLogin = Params.isFromLogin;
        if (isFromRegster || isFromLogin) {
            mTitleBarBackTextView.setVisibility(View.INVISIBLE);
            mTitleBarMegTextView.setVisibility(View.VISIBLE);
            mTitleBarMegTextView.setText("返回");
            mTitleBarMegTextView.setOnClickListener(this);
        }
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        final TextView textView = (TextView) findViewById(R.id.text_auth);

        // Params.isFromLogin is a one-shot global. It is cleared once the login text is shown,
        // while isFromLogin keeps the captured value for backActivity.
        if (Params.isFromLogin) {
            textView.setText("登录成功开始刷脸激活60000额度");
            Params.isFromLogin = false;
        } else if (Utils.isDkUser(mContext) && authStep != null && "h5_borrow".equals(authStep.getSence())) {
            textView.setText(R.string.dk_first_borrow);
        } else if (isFromRegster) {
            textView.setText("恭喜你，注册成功");
        }


        mtextChange = (TextView) findViewById(R.id.text_change);
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);

        if ("FACE_RECONITION_TYPE_CHANGE_PHONENUM".equals(faceReconitionType) || "FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(faceReconitionType) || "FACE_RECONITION_TYPE_ZY_BORROW".equals(faceReconitionType) || "FACE_RECONITION_TYPE_AIBANK_CASH".equals(faceReconitionType)) {
            mtextChange.setText("为了你的账户安全,请进行刷脸认证");

            // ZY_BORROW from any origin other than zy_author or card_manage replaces the shared
            // prompt with borrow-specific text.
            if ("FACE_RECONITION_TYPE_ZY_BORROW".equals(faceReconitionType) && !"zy_author".equals(fromWhere) && !"card_manage".equals(fromWhere)) {
                mtextChange.setText("");
                textView.setText("为保障您的账户资金安,请完成刷脸认证");
                TextView tvSecurity = (TextView) findViewById(R.id.security_text);
                tvSecurity.setText("仅用于您本人申请省呗借款,隐私信息严格保密");
            }

        } else {
            // Reached for every other type, and relies on the intent carrying extras.
            String api_merchant_no = dataBundle.getString("api_merchant_no");
            String api_save_mode = dataBundle.getString("api_save_mode");
            if (!TextUtils.isEmpty(api_merchant_no)) {
                // Mode "02" shows the fund-safety text. Any other mode with a merchant number
                // shows the limit text plus the unclear-photo prompt.
                if ("02".equals(api_save_mode)) {
                    textView.setText("为保障您的资金安全，本次借款需要刷脸认证");
                } else {
                    textView.setText("完成认证即可获取最高50000元额度");
                    SupplementDialogUtil.showDialog(mContext, "您的刷脸照片不清晰，请保证光线充足、不戴帽子和眼镜、人脸完整、正对手机，重新刷脸");
                }
            }
        }
    }


    private void getData() {
        dataBundle = getIntent().getExtras();
        if (null != dataBundle) {
            fromWhere = dataBundle.getString(Cons.FROM_WHERE);
            // A missing extra leaves null, which every equals check treats as the default flow.
            faceReconitionType = dataBundle.getString("FACE_RECONITION_TYPE", null);
            isScore = dataBundle.getBoolean("isScore", false);
            isAutoNext = dataBundle.getBoolean(Cons.IS_AUTO_NEXT, false);
            faceCategory = dataBundle.getString("face_category");

            // idNum and phone are taken only for password recovery. In the registration flow,
            // phone is set by fromRegister.
            if ("FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(faceReconitionType)) {
                idNum = dataBundle.getString("idNo");
                phone = dataBundle.getString("phone");

            }
        }

        // May be null. Reads below check for null, and backActivity catches the resulting
        // NullPointerException.
        authStep = Util.getAuthStep(mContext);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (null != verticalScrollTextView) {
            verticalScrollTextView.stop();
        }

        if (null != backDialog && backDialog.isShowing()) {
            backDialog.dismiss();
        }
        // Stops liveness callbacks from reaching this destroyed activity.
        if (livenessManager != null) {
            livenessManager.deleteObserver();
        }
    }

    // 透明标题栏，隐藏标题和底线
    protected void initTitleBarView() {
        super.initTitleBarView();
        mTopBarLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        bottomLine.setVisibility(View.GONE);
        mTitleBarTitleTextView.setVisibility(View.INVISIBLE);
    }


    public String pwd;

    String pwdRSA;

    /**
     * Registration arrival only: logs in with the registration password, then shows the notice
     * window and requests roll messages. On the early return neither appears.
     */
    private void fromRegister() {
        if (null != dataBundle) {
            if (!TextUtils.isEmpty(dataBundle.getString("pwd"))) {
                pwd = dataBundle.getString("pwd");
                isFromRegster = true;
            }
        }

        if (!isFromRegster)
            return;
        phone = dataBundle.getString("phone");

        try {
            if (!TextUtils.isEmpty(pwd)) {
                // The password is RSA-encrypted before it reaches the login service. The plain
                // value stays in pwd.
                pwdRSA = RSAUtils.encrypt(pwd, false, mContext);

                LoginService loginService = (LoginService) ARouter.getInstance().build("/login/loginService").navigation();

                // Login completes asynchronously. Every callback except registerSuccess closes the
                // progress dialog created below.
                loginService.doLogin(phone, pwdRSA, false, true, new LoginResult() {
                    @Override
                    public void loginSuccess(Object o) {
                        CustomProgressLoadingDialog.dismissProgressDialog();

                        uploadAppList(mContext);
                    }

                    @Override
                    public void registerSuccess() {

                    }

                    // A blocked-IP login still counts as registered. The phone is saved for the
                    // login page, then this page closes.
                    @Override
                    public void loginFailBlackIp() {
                        CustomProgressLoadingDialog.dismissProgressDialog();
                        ToastManager.show(FaceRecognitionActivity.this, "注册成功", 1000);
                        if (!TextUtils.isEmpty(phone)) {
                            ApplicationLoginInfo.getInstance(mContext).setMobilePhoneNumber(phone + "");
                        }
                        ARouter.getInstance().build("/login/activity/loginPage").navigation(mContext);
                        finish();
                    }

                    @Override
                    public void loginFail(String s) {
                        CustomProgressLoadingDialog.dismissProgressDialog();
                    }

                    @Override
                    public void loginFail(SMYCommonProto.StatusInfo statusInfo, LoginMode loginMode) {
                        CustomProgressLoadingDialog.dismissProgressDialog();
                    }
                });
                CustomProgressLoadingDialog.createDialog(mContext, "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CreditUtil.showNoticeWindowType(mContext, mTopBarLayout, NoticeType.face_liveness.getValue());

        requestData();
    }

    private void uploadAppList(final Activity context) {

        // The app-list upload runs on the shared pool, off the main thread.
        ThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CommonServiceImpl commonService = (CommonServiceImpl) ARouter.getInstance().build("/credit/uploadAppListAndContactService").navigation();
                commonService.exeService(context, null, new Object[]{"0"});
            }
        });
    }

    @Override
    public void update(Observable observable, GeneratedMessage.Builder build) {
        // Only GetRollMessageResponse builders are handled. Null and other responses are ignored.
        if (build == null) {
            return;
        }

        if (build instanceof SMYGeneralServiceProto.GetRollMessageResponse.Builder) {
            processResponse(build);
        }
    }

    void processResponse(GeneratedMessage.Builder build) {
        CustomProgressLoadingDialog.dismissProgressDialog();
        SMYGeneralServiceProto.GetRollMessageResponse response = ((SMYGeneralServiceProto.GetRollMessageResponse.Builder) build).build();
        // Success is a case-insensitive match with Params.mCode. Any other code leaves the roll
        // area untouched.
        if (response.getStatusInfo().getCode().equalsIgnoreCase(Params.mCode)) {
            List messageList = response.getMsgListList();
            // An empty message list also leaves the roll area untouched.
            if (null != messageList && messageList.size() > 0) {
                verticalScrollTextView = (GeneralAutoVerticalScrollTextView) findViewById(R.id.vertical_scroll_textview);
                verticalScrollLayout = (LinearLayout) findViewById(R.id.roll_msg_layout);
                verticalScrollLayout.setVisibility(View.VISIBLE);
                verticalScrollTextView.setTextStyle(1);
                verticalScrollTextView.setData(messageList);
            }
        }
    }

    private void requestData() {

        SMYGeneralServiceProto.GetRollMessageRequest request = SMYGeneralServiceProto.GetRollMessageRequest.newBuilder().setSession(
                ApplicationAgent.getUserSession()).setTerminalInfo(ProtoUtil.getInstance(mContext).getTerminalInfo())
                .setCounter(20).build();

        // The response comes back through update(), because this activity is passed as the
        // observer.
        HttpManager.getInstance().addTask(mContext, Params.getRollMsg, request,
                SMYGeneralServiceProto.GetRollMessageResponse.newBuilder(), this);

    }

    public void onClick(View v) {
        if (v.equals(submit)) {
            startFaceAuth();
        } else if (v.equals(mTitleBarLayoutBack) || v.equals(mTitleBarBackTextView) || v.equals(mTitleBarMegTextView)) {
            onBackPressed();
            if (v.getId() == R.id.titlebar_tv_msg) {
                EventCollection.onCollection(mContext, "face", "face_hangout_click");
            }
        }
    }

    /**
     * Calls go through TimPermissionAspect with this CAMERA annotation. The real logic is
     * startFaceAuthBody, which the aspect runs via StartFaceAuthClosure.
     */
    @SMYPermission(value = {Manifest.permission.CAMERA}, requestCode = 8003)
    private void startFaceAuth() {
        try {
            JoinPoint joinPoint = Factory.makeJP(startFaceAuthStaticPart, this, this);
            TimPermissionAspect aspect = TimPermissionAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StartFaceAuthClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = startFaceAuthAnnotation;
            // Reflection happens only on the first call. The lookup is by name with no parameters,
            // so renaming or adding parameters makes getDeclaredMethod throw.
            if (annotation == null) {
                // 按方法名读取权限注解并缓存
                annotation = FaceRecognitionActivity.class.getDeclaredMethod("startFaceAuth")
                        .getAnnotation(SMYPermission.class);
                startFaceAuthAnnotation = annotation;
            }
            aspect.aroundJointPoint(proceedingJoinPoint, (SMYPermission) annotation);
        } catch (Throwable throwable) {
            // Passes checked throwables from the aspect through unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the activity taken from its state array.
     */
    static final void startFaceAuthBody(FaceRecognitionActivity activity, JoinPoint joinPoint) {
        if ("FACE_RECONITION_TYPE_CHANGE_PHONENUM".equals(activity.faceReconitionType) || "FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(activity.faceReconitionType) || "FACE_RECONITION_TYPE_ZY_BORROW".equals(activity.faceReconitionType) || "FACE_RECONITION_TYPE_AIBANK_CASH".equals(activity.faceReconitionType)) {
            // ZY_BORROW logs the click before starting liveness. The other three types start first
            // and log after.
            if ("FACE_RECONITION_TYPE_ZY_BORROW".equals(activity.faceReconitionType)) {
                EventCollection.onCollection(activity.mContext, "face", "face_start_click", null, activity.testType, null);
                activity.selectLivenessSdk();
            } else {
                activity.selectLivenessSdk();
                EventCollection.onCollection(activity.mContext, "face", "face_start_click", null, activity.testType, null);
            }
        } else {
            // In that case the page closes instead of starting liveness.
            if (activity.isFromRegster && SmyApplication.getTime() == 0) { // 注册后尚未登录，跳转登录页
                ARouter.getInstance().build("/login/activity/loginPage").withString("ACTION",
                        Params.ACTION_FROM_REGISTER).navigation(activity.mContext);
                activity.finish();
            } else {
                EventCollection.onCollection(activity.mContext, "face", "face_start_click", null, activity.testType, null);
                activity.selectLivenessSdk();
            }
        }
    }

    private void selectLivenessSdk() {
        // Created once and reused, so type, origin and extras are fixed at the first tap.
        if (livenessManager == null) {
            livenessManager = LivenessManager.createInstance(mContext, faceReconitionType,
                    fromWhere, faceCategory, isAutoNext, getIntent().getExtras());
            if ("FACE_RECONITION_TYPE_ZY_BORROW".equals(faceReconitionType)) {
                // Defaults to "" when bank_card_id is absent. Relies on the intent having extras.
                livenessManager.setBankCardID(getIntent().getExtras().getString("bank_card_id", ""));
            } else {
                livenessManager.setBankCardID("");
            }

        }
        livenessManager.selectLivenessSdk();
    }

    void showDialog() {
        final CardPromptDialog dialog = new CardPromptDialog(this, getWindowManager());
        dialog.setTitle("温馨提示");
        dialog.setMsg("人脸识别暂未通过，请注意光线，确保照片清晰");
        dialog.setButtomText("再试一次");
        dialog.setButtonOnClick(new CardPromptDialog.ButtonOnClick() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * super is not called. Each branch decides for itself whether to finish.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if ("FACE_RECONITION_TYPE_CHANGE_PHONENUM".equals(faceReconitionType)) {
            showDialog1();
        } else if ("FACE_RECONITION_TYPE_FORGET_LOGIN_PASSWORD".equals(faceReconitionType)
                || "FACE_RECONITION_TYPE_ZY_BORROW".equals(faceReconitionType)
                || "FACE_RECONITION_TYPE_AIBANK_CASH".equals(faceReconitionType)
                || "api_merchant".equals(faceReconitionType)) {
            finish();
        } else {
            // The supplement back dialog takes precedence, and the resource dialog is then not
            // requested.
            if ((null != authStep) && (Utils.showAuthSupplementBackDialogOrNot(authStep))) {
                CreditUtil.showAuthSupplementBackDialog(mContext, authStep.getStep());
                return;
            }
            DialogFor5YUtil dialogFor5YUtil = new DialogFor5YUtil();
            // btn1 keeps the user on the page. btn2 and an empty resource both leave via
            // backActivity.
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

            dialogFor5YUtil.requestGetResourceDelivery(mContext, "fivey_tc_in5y");
        }
    }

    private void backActivity() {
        if (isFromRegster) { // 注册后活体弹层
            // getTime() == 0 sends the user to login. Otherwise they go to the main page.
            if (SmyApplication.getTime() == 0) {
                Util.toLogin(mContext);
                finish();
            } else if (isFromLogin) {
                startActivity(new Intent(mContext, MainFragmentActivity.class));
                finish();
            } else {
                startActivity(new Intent(mContext, MainFragmentActivity.class));
                finish();
            }
        } else if (isFromLogin) {
            // Clears the global flag before leaving so later pages see false.
            Params.isFromLogin = false;
            startActivity(new Intent(mContext, MainFragmentActivity.class));
            finish();
        } else {
            // 返回类名为this时，直接finish
            if (null != authStep && "this".equals(authStep.getBackClassName())) {
                finish();
                return;
            }
            Class clz;
            try {
                // A null authStep or class name raises NullPointerException, caught below. That
                // path then goes to the main page, or finishes when fromWhere is Cons.MEIZU_STEP.
                clz = Class.forName(this.authStep.getBackClassName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                clz = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
                clz = null;
            } catch (Throwable e) {
                if (Cons.MEIZU_STEP.equals(fromWhere)) {
                    finish();
                } else {
                    Util.toMainPage(mContext, false);
                }
                throw e;
            }
            if (clz != null) {
                Util.startActivity(mContext, clz);
                finish();
            } else {
                if (Cons.MEIZU_STEP.equals(fromWhere)) {
                    finish();
                } else {
                    Util.toMainPage(mContext, false);
                }
            }

        }
    }

    protected void RefreshPage() {

    }


    /**
     * Prefers the Android ID and falls back to a random UUID only when it is empty. Once set, the
     * value is reused.
     */
    private void creatUUID() {
        if (TextUtils.isEmpty(uuid)) {
            //android设备唯一ID
            uuid = DeviceUtil.getAndroidID(mContext);
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUIDFactory.createUUID();
            }
        }
    }

    /**
     * Runs on its own thread so the network license fetch stays off the main thread. The result
     * goes back through handler.
     */
    private void livenessNetWorkAuthority() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                EventCollection.onCollection(mContext, "appmonitor",
                        "mg_auth", null, null, "活体");
                creatUUID();
                Manager manager = new Manager(FaceRecognitionActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceRecognitionActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // A positive cached-license value counts as success. Zero or negative reports
                // failure and logs mg_auth_fail.
                if (licenseManager.checkCachedLicense() > 0) {
                    handler.sendEmptyMessage(GET_POWER_SUC);
                } else {
                    handler.sendEmptyMessage(GET_POWER_FAIL);
                    EventCollection.onCollection(mContext, "appmonitor",
                            "mg_auth_fail",
                            null, null, "活体");

                }
            }
        }).start();

    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown as-is. The return type only lets
        // callers write "throw rethrow(...)".
        throw (T) thrown;
    }

}
