/*
 * Checks Android runtime permission state and, after a refusal, shows a dialog that can send the
 * user to a settings screen. hasPermission, hasSelfPermission and verifyPermission report whether
 * permissions are granted. permissionExists skips permissions listed in MIN_SDK_PERMISSIONS when
 * the running SDK is below their level. permissionSetDialog picks a dialog by request code, and
 * its accept button calls goToMenu, which looks up an IMenu class for the device manufacturer in
 * permissionMenu and tries its permission page before its app-detail page. Both lookup maps are
 * filled once in static initializers and only read afterwards, and dialog views and clicks are
 * reported through MsgBus or EventCollection.
 */
package com.fast.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;

import com.fast.bus.MsgBus;
import com.fast.permission.menu.Default;
import com.fast.permission.menu.HUAWEI;
import com.fast.permission.menu.OPPO;
import com.fast.permission.menu.VIVO;
import com.fast.permission.menu.XIAOMI;
import com.fast.permission.menu.base.IMenu;
import com.obtarel.credit.ui.widget.dialog.RefusePermissionDialog;
import com.obtarel.credit.util.EventCollection;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class PermissionUtils {

    /**
     * permissionSetDialog compares requestCode against these values to choose its dialog;
     * READ_CALL_LOG_REQUEST_CODE and READ_ONLY_CALL_LOG_REQUEST_CODE have no branch there, so
     * passing them shows nothing.
     */
    public static final int READ_CALL_LOG_REQUEST_CODE = 8000;
    public static final int READ_CONTACT_CALL_REQUEST_CODE = 8001;
    public static final int READ_ONLY_CALL_LOG_REQUEST_CODE = 8002;
    public static final int FACE_READ_CAMERA_REQUEST_CODE = 8003;
    public static final int IDCARD_READ_CAMERA_STORAGE_REQUEST_CODE = 8004;//相机+存储权限
    public static final int PHOTO_READ_STORAGE_REQUEST_CODE = 8005;//存储权限

    public static final int BORROW_LOACTION_REQUEST_CODE = 9991;
    public static final int CLICK_LOACTION_REQUEST_CODE = 9992;
    public static final int OPEN_CONTACT_REQUEST_CODE = 9993;

    public static final int BORROW_CONTACT_REQUEST_CODE = 9995;
    public static final int LOACTION_REQUEST_CODE = 9996;
    public static final int READ_CONTACT_REQUEST_CODE = 9997;
    public static final int SPLASH_REQUEST_CODE = 9998;
    public static final int DEFAULT_REQUEST_CODE = 9999;

    /**
     * Returns true only when every permission that exists on this SDK level is granted.
     * Permissions below their minimum level are skipped, so an empty argument list, or one holding
     * only such permissions, yields true. Example: on SDK 15, READ_EXTERNAL_STORAGE maps to 16 and
     * is ignored.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (permissionExists(permission) && !hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

   /**
    * Any RuntimeException from the check is treated as not granted, so callers get false rather
    * than a crash.
    */
   public static boolean hasSelfPermission(Context context, String permission) {
       try {
           return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
       } catch (RuntimeException t) {
           return false;
       }
   }

    /**
     * This is not the plain negation of hasSelfPermission: when the check throws, both methods
     * return false, so a failing check counts as neither granted nor denied.
     */
    public static boolean hasDenyPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    /**
     * Maps a permission name to the lowest SDK_INT at which permissionExists counts it; names
     * missing from the map count on every SDK level.
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;
    static {
        MIN_SDK_PERMISSIONS = new SimpleArrayMap<>(16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_PHONE_STATE", 15);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CONTACTS", 15);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.ACCESS_FINE_LOCATION", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.ACCESS_NETWORK_STATE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.ACCESS_WIFI_STATE", 16);
    }
    /**
     * Example: ACCESS_FINE_LOCATION maps to 16, so on SDK_INT 15 this returns false and
     * hasPermission ignores that permission. An unlisted name gives null, and the method returns
     * true.
     */
    private static boolean permissionExists(String permission) {
        Integer minVersion = MIN_SDK_PERMISSIONS.get(permission);
        return minVersion == null || Build.VERSION.SDK_INT >= minVersion;
    }

    /**
     * Null or empty results count as failure. Otherwise every entry must equal PERMISSION_GRANTED,
     * so {0, -1} gives false and {0, 0} gives true.
     */
    public static boolean verifyPermission(Context context, int... grantResults) {
        //判断是否GrantResults都等于0
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one permission would show a rationale; an empty list returns
     * false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            //判断是否需要 向用户解释，为什么要申请该权限
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * 反射调用带有指定注解的方法，并传入 requestCode
     */
    public static void invokAnnotation(Object target, Class<? extends Annotation> annotationType, int requestCode) {
        // Only methods declared on the target's own class are searched, not inherited ones. Each
        // method carrying the annotation is made accessible and called with requestCode as its
        // single argument, so such methods are expected to take one int.
        Method[] declaredMethods = target.getClass().getDeclaredMethods();
        if (declaredMethods == null) {
            return;
        }
        for (Method declaredMethod : declaredMethods) {
            if (declaredMethod.isAnnotationPresent(annotationType)) {
                declaredMethod.setAccessible(true);
                try {
                    declaredMethod.invoke(target,requestCode);
                } catch (IllegalAccessException e) {
                    // A failed invocation is only printed, and the loop moves on to the next
                    // annotated method.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 跳转到权限设置界面
    public static void goToMenu(Context context) {
        String MANUFACTURER = Build.MANUFACTURER;
        // The manufacturer is lowercased to match the lowercase keys. The default key is mixed
        // case, so no manufacturer selects it by name, and any manufacturer without an entry falls
        // back to it.
        Class<? extends IMenu> clazz = permissionMenu.get(MANUFACTURER.toLowerCase());
        if(clazz == null){
            clazz = permissionMenu.get(MANUFACTURER_DEFAULT);
        }

        // The permission page is tried first. The app-detail page is the fallback when that intent
        // is null or when creating the menu or starting the activity throws.
        if(!openPermitionDetailPage(context,clazz)){
            openAppDetailPage(context,clazz);
        }
    }

    //跳转到应用程序信息详情界面
    private static void openAppDetailPage(Context context,Class<? extends IMenu> clazz){
        try {
            // A new IMenu is created reflectively on each call, so every registered class needs an
            // accessible no-argument constructor; any failure, including from startActivity, is
            // only printed.
            IMenu iMenu = clazz.newInstance();
            Intent menuIntent = iMenu.getMenuIntent(context);
            if(menuIntent != null){
                context.startActivity(menuIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转到权限设置界面
    private static boolean openPermitionDetailPage(Context context,Class<? extends IMenu> clazz){
        // Returns true only after startActivity has returned normally, which tells goToMenu
        // whether to fall back.
        try {
            IMenu iMenu = clazz.newInstance();
            Intent menuIntent = iMenu.getPermissionSetPageIntent(context);
            if(menuIntent != null){
                context.startActivity(menuIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static final String MANUFACTURER_HUAWEI = "huawei";
    public static final String MANUFACTURER_MEIZU = "meizu";
    public static final String MANUFACTURER_XIAOMI = "xiaomi";
    public static final String MANUFACTURER_SONY = "sony";
    public static final String MANUFACTURER_OPPO = "oppo";
    public static final String MANUFACTURER_LG = "lg";
    public static final String MANUFACTURER_VIVO = "vivo";
    public static final String MANUFACTURER_SAMSUNG = "samsung";
    public static final String MANUFACTURER_LETV = "letv";
    public static final String MANUFACTURER_ZTE = "zte";
    public static final String MANUFACTURER_YULONG = "yulong";
    public static final String MANUFACTURER_LENOVO = "lenovo";
    private static final String MANUFACTURER_DEFAULT = "Default";

    /**
     * Only the default key and four manufacturer keys are registered. The other manufacturer
     * constants above have no entry, so devices from those makers get Default.
     */
    private static HashMap<String,Class<? extends IMenu>> permissionMenu = new HashMap<>();
    static {
        permissionMenu.put(MANUFACTURER_DEFAULT, Default.class);
        permissionMenu.put(MANUFACTURER_OPPO, OPPO.class);
        permissionMenu.put(MANUFACTURER_VIVO, VIVO.class);
        permissionMenu.put(MANUFACTURER_HUAWEI, HUAWEI.class);
        permissionMenu.put(MANUFACTURER_XIAOMI, XIAOMI.class);
    }

    /**
     * Posts on the "permission_dialog" channel with the event name wrapped in a one-element array.
     */
    private static void postEvent(String event) {
        MsgBus.getDefault().post("permission_dialog", new Object[]{event});
    }

    /**
     * Shows the settings-redirect dialog that matches requestCode; a code matching no branch shows
     * nothing.
     */
    public static void permissionSetDialog(Context context, int requestCode){
        // The splash request code never shows a dialog.
        if (requestCode == SPLASH_REQUEST_CODE) {
            return;
        }
        // Captured by the click listeners below, which pass it to goToMenu.
        final Context finalContext = context;
        // A dialog cannot be shown on a finishing or destroyed activity, so the method returns
        // early. Contexts that are not an Activity skip this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Four contact-related codes share one dialog. Only BORROW_CONTACT_REQUEST_CODE gets the
        // borrowing message; the other three get the credit-score message.
        if(requestCode == READ_CONTACT_REQUEST_CODE || requestCode == OPEN_CONTACT_REQUEST_CODE
                || requestCode == BORROW_CONTACT_REQUEST_CODE|| requestCode == READ_CONTACT_CALL_REQUEST_CODE){
            final RefusePermissionDialog dialog = new RefusePermissionDialog(context);
            dialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    // Settings are opened before dismissing, and the ok event is posted last.
                    goToMenu(finalContext);
                    dialog.dismiss();
                    postEvent("contact_permission_set_dialog_ok");
                }

                @Override
                public void refuseOnClick() {
                    dialog.dismiss();
                    postEvent("contact_permission_set_dialog_cancel");
                }
            });
            dialog.setDialogTitle("通讯录信息申请");
            if(requestCode == BORROW_CONTACT_REQUEST_CODE){
                dialog.setMsg("开启通讯录权限，可直接选择联系人，并有助于提高你的借款通过率");
            }else{
                dialog.setMsg("开启通讯录权限，可直接选择联系人，并有助于提高你的信用评分");
            }
            dialog.show();
            // The view event is posted after show and is separate from the ok and cancel click
            // events.
            postEvent("contact_permission_set_dialog");
            return;
        }

        // Three location codes share one dialog, and this branch never calls setDialogTitle,
        // unlike the others. Only BORROW_LOACTION_REQUEST_CODE gets the borrowing message.
        if(requestCode == BORROW_LOACTION_REQUEST_CODE || requestCode == LOACTION_REQUEST_CODE
                || requestCode == CLICK_LOACTION_REQUEST_CODE ){
            final RefusePermissionDialog dialog = new RefusePermissionDialog(context);
            dialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    goToMenu(finalContext);
                    dialog.dismiss();
                    postEvent("gps_permission_set_dialog_ok");
                }

                @Override
                public void refuseOnClick() {
                    dialog.dismiss();
                    postEvent("gps_permission_set_dialog_cancel");
                }
            });
            if(requestCode == BORROW_LOACTION_REQUEST_CODE){
                dialog.setMsg("开启位置权限，可提高借款通过率，更好保障你的资金安全，请允许示例访问你的位置信息");
            }else{
                dialog.setMsg("开启位置权限，可方便填写联系地址，更好保障你的资金安全，请允许示例访问你的位置信息");
            }
            dialog.show();
            postEvent("gps_permission_set_dialog");
            return;
        }
        // The camera and storage branches report through EventCollection instead of MsgBus. They
        // log a view event before show and a click event only on accept; refusing records nothing.
        if(requestCode == FACE_READ_CAMERA_REQUEST_CODE ) {
            final RefusePermissionDialog dialog = new RefusePermissionDialog(context);
            dialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    goToMenu(finalContext);
                    dialog.dismiss();
                    EventCollection.onCollection(finalContext, "camera", "get_click", "", "相机权限");
                }

                @Override
                public void refuseOnClick() {
                    dialog.dismiss();
                }
            });
            EventCollection.onCollection(context, "camera", "disable_view", "", "相机权限");
            dialog.setDialogTitle("相机权限申请");
            dialog.setMsg("相机权限未开启,请进入【设置】开启示例APP相机权限，来使用此功能");
            dialog.show();
            return;
        }else if(requestCode == IDCARD_READ_CAMERA_STORAGE_REQUEST_CODE ){
            final RefusePermissionDialog dialog = new RefusePermissionDialog(context);
            dialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    goToMenu(finalContext);
                    dialog.dismiss();
                    EventCollection.onCollection(finalContext, "camera", "get_click", "", "相机+存储权限");
                }

                @Override
                public void refuseOnClick() {
                    dialog.dismiss();
                }
            });
            EventCollection.onCollection(context, "camera", "disable_view", "", "相机+存储权限");
            dialog.setDialogTitle("权限申请");
            dialog.setMsg("相关权限未开启，请进入【设置】开启示例APP相机和存储权限，来使用此功能");
            dialog.show();
            return;
        }else if(requestCode == PHOTO_READ_STORAGE_REQUEST_CODE ){
            final RefusePermissionDialog dialog = new RefusePermissionDialog(context);
            dialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    goToMenu(finalContext);
                    dialog.dismiss();
                    EventCollection.onCollection(finalContext, "album", "get_click");
                }

                @Override
                public void refuseOnClick() {
                    dialog.dismiss();
                }
            });
            EventCollection.onCollection(context, "album", "disable_view");
            dialog.setDialogTitle("存储权限申请");
            dialog.setMsg("存储权限未开启，请进入【设置】开启示例APP存储权限以便访问手机相册或文件，来使用此功能");
            dialog.show();
            return;
        }else if(requestCode == DEFAULT_REQUEST_CODE){//默认跳转设置界面
            final RefusePermissionDialog simpleRemindDialog=new RefusePermissionDialog(context);
            simpleRemindDialog.setDialogTitle("提示");
            simpleRemindDialog.setMsg("我们需要您的授权才能做接下来的操作");
            simpleRemindDialog.setButtonOnClick(new RefusePermissionDialog.ButtonOnClick() {
                @Override
                public void acceptOnClick() {
                    simpleRemindDialog.dismiss();
                    goToMenu(finalContext);
                }

                @Override
                public void refuseOnClick() {
                    simpleRemindDialog.dismiss();
                }
            });
            simpleRemindDialog.show();
            return;
        }
    }
}
