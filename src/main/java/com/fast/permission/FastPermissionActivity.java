/*
 * Runs a runtime permission request inside a short-lived activity and reports the outcome to one
 * static IPermission listener. requestPermission stores the listener, puts the permission names
 * and request code into the launch intent, and starts the activity without a transition animation.
 * onCreate reads them back and answers at once if the permissions are already held. Otherwise it
 * either asks the system directly or first shows an explanation dialog chosen by the request code.
 * Each dialog posts MsgBus events on the "permission_dialog" topic when it is shown and when a
 * button is pressed. The system's answer arrives in onRequestPermissionsResult, which calls the
 * listener and closes the activity.
 */
package com.fast.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.fast.bus.MsgBus;
import com.fast.permission.core.IPermission;
import com.obtarel.credit.activity.base.BaseActivity;
import com.obtarel.credit.ui.widget.dialog.ExplainPermissionDialog;
import com.obtarel.credit.ui.widget.dialog.SplashPermissionDialog;
import com.bratetra.baseframe.R;

public class FastPermissionActivity extends BaseActivity {
    /**
     * Extra keys shared by requestPermission, which writes them, and onCreate, which reads them.
     */
    private static final String PARAM_PERMISSION = "param_permission";
    private static final String PARAM_REQUEST_CODE = "param_request_code";
    /**
     * Copied from the launch intent in onCreate and reused by every dialog's accept handler when
     * it finally calls requestPermissions.
     */
    private String[] mPermissions;
    private int mRequestCode;
    /**
     * Static so the launcher can hand it over before the activity exists. Each requestPermission
     * call replaces it, so overlapping requests all report to whichever listener was set last.
     * Every callback path below reads it only after onCreate has checked that it is non-null.
     */
    private static IPermission permissionListener;

    /**
     * The listener must be set before startActivity, because onCreate reads the static field and
     * closes itself if it is null.
     */
    public static void requestPermission(Context context, String[] permissions, int requestCode, IPermission listener) {
        FastPermissionActivity.permissionListener = listener;
        Intent intent = new Intent(context, FastPermissionActivity.class);
        // NEW_TASK lets the launch work from a non-Activity context such as an application
        // context. CLEAR_TOP closes any activities above an existing instance of this one in its
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArray(PARAM_PERMISSION, permissions);
        bundle.putInt(PARAM_REQUEST_CODE, requestCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Only an Activity can override its transition; passing zero for both animations makes the
        // permission screen appear without a visible animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_layout);
        mPermissions = getIntent().getStringArrayExtra(PARAM_PERMISSION);
        // A missing code reads as -1, which the check below rejects, so callers must pass a code
        // of zero or above.
        mRequestCode = getIntent().getIntExtra(PARAM_REQUEST_CODE, -1);

        // Without permissions, a valid code or a listener there is nothing to do. The activity
        // closes silently and no callback fires.
        if (mPermissions == null || mRequestCode < 0 || permissionListener == null) {
            finish();
            return;
        }

        // When the permissions are already held, it reports ganted with an empty string and skips
        // any dialog or system prompt.
        if (PermissionUtils.hasPermission(this, mPermissions)) {
            permissionListener.ganted("");
            finish();
            return;
        }

        // Each listed code picks its own explanation dialog, which delays the system request until
        // the user accepts. Any other valid code, for example 100, goes straight to the system
        // prompt.
        if (mRequestCode == 9998) {
            splashPagePromt();
        }else if(mRequestCode == 9996) {
            contactLocationPagePromt();
        }else if(mRequestCode == 9995) {
            borrowPagePromt();
        }else if(mRequestCode == 9997) {
            readContactPromt();
        }else if(mRequestCode == 9991){
            borrowPageLocationPromt();
        }else if(mRequestCode == 8000){
            readCallLogAndContactPromt();
        }else if(mRequestCode == 8002){
            readCallLogPromt();
        }else{
            ActivityCompat.requestPermissions(this, mPermissions, mRequestCode);
        }
    }

    /**
     * 借款页，位置权限说明弹框
     */
    private void borrowPageLocationPromt() {
        // Accept hands off to the system prompt and leaves the activity open so
        // onRequestPermissionsResult can answer. Refuse reports denied with false and closes the
        // activity.
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                permissionListener.denied("", false);
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog_cancel"});
            }
        });
        dialog.setMsg("为提高借款通过率、更好保障你的资金安全，请允许示例应用访问位置信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        // The shown event is posted after show(). The matching ok or cancel event follows
        // whichever button is pressed, so subscribers on the topic see them in that order.
        MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog"});
    }

    /**
     * 启动页权限说明弹框
     */
    private void splashPagePromt() {
        // This dialog uses dismissOnClick and nextOnClick instead of accept and refuse, and no
        // message text is set here. Dismissing reports denied with false.
        SplashPermissionDialog splashPermissionDialog = new SplashPermissionDialog(this);
        splashPermissionDialog.setButtonOnClick(new SplashPermissionDialog.ButtonOnClick() {
            @Override
            public void dismissOnClick() {
                splashPermissionDialog.dismiss();
                permissionListener.denied("", false);
                finish();
            }

            @Override
            public void nextOnClick() {
                // Here the request and the event are issued before dismiss(). The activity stays
                // open to receive the result.
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                MsgBus.getDefault().post("permission_dialog", new Object[]{"PHONE_EXTENEL_PERMISSION_DIALOG_OK"});
                splashPermissionDialog.dismiss();
            }
        });
        splashPermissionDialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"PHONE_EXTENEL_PERMISSION_DIALOG"});
    }

    /**
     * 位置权限说明弹框，拒绝时不回调监听
     */
    private void contactLocationPagePromt() {
        // Uses the same dialog text and events as borrowPageLocationPromt. Refusing only dismisses
        // the dialog and closes the activity, so on that path the listener receives none of
        // ganted, denied or cancled.
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog_cancel"});
            }
        });
        dialog.setMsg("为提高借款通过率、更好保障你的资金安全，请允许示例应用访问位置信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_gps_permission_dialog"});
    }

    /**
     * 通讯录权限说明弹框
     */
    private void readContactPromt() {
        // readContactPromt, readCallLogAndContactPromt and readCallLogPromt differ only in title
        // and message. All three post the same contact_permission_dialog events, so bus
        // subscribers cannot tell them apart.
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                permissionListener.denied("", false);
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_cancel"});
            }
        });
        // A title is set here, whereas the two location dialogs set none.
        dialog.setDialogTitle("通讯录信息申请");
        dialog.setMsg("为落实反欺诈风险、方便选择联系人，并提高你的信用评分，请允许示例应用访问通讯录信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog"});
    }

    /**
     * 通话记录&通讯录权限说明弹框
     */
    private void readCallLogAndContactPromt() {
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                permissionListener.denied("", false);
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_cancel"});
            }
        });
        dialog.setDialogTitle("通话记录&通讯录信息申请");
        dialog.setMsg("为落实反欺诈风险、方便选择联系人，并提高你的信用评分，请允许示例应用访问通话记录、通讯录信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog"});
    }

    /**
     * 通话记录权限说明弹框
     */
    private void readCallLogPromt() {
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                permissionListener.denied("", false);
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog_cancel"});
            }
        });
        dialog.setDialogTitle("通话记录信息申请");
        dialog.setMsg("为落实反欺诈风险、方便选择联系人，并提高你的信用评分，请允许示例应用访问通话记录信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"contact_permission_dialog"});
    }

    /**
     * 借款页，通讯录权限说明弹框
     */
    private void borrowPagePromt() {
        // Posts events with a borrow_ prefix, which separates it on the bus from readContactPromt,
        // a dialog that shows the same title.
        ExplainPermissionDialog dialog = new ExplainPermissionDialog(this);
        dialog.setButtonOnClick(new ExplainPermissionDialog.ButtonOnClick() {
            @Override
            public void acceptOnClick() {
                ActivityCompat.requestPermissions(FastPermissionActivity.this, mPermissions, mRequestCode);
                dialog.dismiss();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"borrow_contact_permission_dialog_ok"});
            }

            @Override
            public void refuseOnClick() {
                permissionListener.denied("", false);
                dialog.dismiss();
                finish();
                MsgBus.getDefault().post("permission_dialog", new Object[]{"borrow_contact_permission_dialog_cancel"});
            }
        });
        dialog.setDialogTitle("通讯录信息申请");
        dialog.setMsg("为方便选择联系人、提高你的借款通过率，请允许示例应用访问通讯录信息\n你可以在“我的”-“设置”-“隐私管理”中管理该权限");
        dialog.show();
        MsgBus.getDefault().post("permission_dialog", new Object[]{"borrow_contact_permission_dialog"});
    }


    /**
     * The system calls this after any of the requests above. requestCode is not checked, because
     * each launch issues at most one request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reports ganted when PermissionUtils judges the grantResults to be granted.
        if (PermissionUtils.verifyPermission(FastPermissionActivity.this, grantResults)) {
            permissionListener.ganted("");
            finish();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(FastPermissionActivity.this, permissions)) {
            permissionListener.denied("", true);
            finish();
        } else {
            permissionListener.cancled("");
            finish();
        }
    }

    /**
     * Every close path, including those in the dialogs, goes through here, so the activity always
     * leaves without an exit animation, just as requestPermission launches it without one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
