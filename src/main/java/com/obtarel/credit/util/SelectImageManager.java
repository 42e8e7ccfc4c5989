/*
 * Opens the camera or the photo album for an Activity, with each opener gated by runtime
 * permissions. The constructor, showSelectPicPop and the two aroundBody methods pass their work to
 * JniLib1605082768.cV. openAlbum and openCamera instead wrap their bodies in a join point and a
 * closure, and hand both, with the method's SMYPermission annotation, to TimPermissionAspect. The
 * access$ methods give static access to the private openers, and getPermissionContext exposes the
 * stored Activity as the permission context.
 */
package com.obtarel.credit.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.bangcle.andJni.JniLib1605082768;
import com.fast.permission.annotation.SMYPermission;
import com.fast.permission.core.IPermissionContext;
import com.fast.permission.core.TimPermissionAspect;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 打开相机、相册工具
 */
public class SelectImageManager implements IPermissionContext {
    public static final int REQUEST_CODE_TAKE_PHOTO = 5000;// 拍照
    public static final int REQUEST_CODE_SLECET_PHOTO = 5001;// 打开相册
    public static final int REQUEST_CODE_CUT_PHOTO = 5002;// 裁剪照片
    /**
     * Cached SMYPermission annotations of openAlbum and openCamera, looked up by reflection on
     * first use and reused after that.
     */
    private static Annotation ajc$anno$0;
    private static Annotation ajc$anno$1;
    /**
     * Static join-point parts for the two gated methods. They stay null until ajc$preClinit fills
     * them in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private Activity mContext;

    public SelectImageManager(Activity context) {
        // 方法体由本地库执行
        JniLib1605082768.cV(new Object[]{this, context, 243});
    }

    @Override
    public Context getPermissionContext() {
        return mContext;
    }

    public void showSelectPicPop(String acceptType) {
        JniLib1605082768.cV(new Object[]{this, acceptType, 242});
    }

    @SMYPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void openAlbum(final String acceptType) {
        // 经由权限切面执行 openAlbum_aroundBody0
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, acceptType);
            TimPermissionAspect aspect = TimPermissionAspect.aspectOf();
            Object[] args = {this, acceptType, joinPoint};
            // The closure captures this, the accept type and the join point, so the aspect can
            // proceed into openAlbum_aroundBody0 without calling openAlbum again.
            ProceedingJoinPoint proceedingJoinPoint = new SelectImageManager$AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // Reflection runs only while the cache is null. If two threads race here, both look up
            // and store the same annotation.
            if (annotation == null) {
                annotation = SelectImageManager.class.getDeclaredMethod("openAlbum", String.class)
                        .getAnnotation(SMYPermission.class);
                ajc$anno$0 = annotation;
            }
            // The body runs only through the aspect, which receives the closure and the two
            // storage permissions from the annotation.
            aspect.aroundJointPoint(proceedingJoinPoint, (SMYPermission) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged, so openAlbum needs no
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @SMYPermission({Manifest.permission.CAMERA})
    private void openCamera() {
        // 经由权限切面执行 openCamera_aroundBody2
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            TimPermissionAspect aspect = TimPermissionAspect.aspectOf();
            Object[] args = {this, joinPoint};
            // The closure captures only this and the join point, because openCamera_aroundBody2
            // takes no other input.
            ProceedingJoinPoint proceedingJoinPoint = new SelectImageManager$AjcClosure3(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = SelectImageManager.class.getDeclaredMethod("openCamera").getAnnotation(SMYPermission.class);
                ajc$anno$1 = annotation;
            }
            aspect.aroundJointPoint(proceedingJoinPoint, (SMYPermission) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void openAlbum_aroundBody0(SelectImageManager manager, String acceptType, JoinPoint joinPoint) {
        JniLib1605082768.cV(new Object[]{manager, acceptType, 244});
    }

    static final void openCamera_aroundBody2(SelectImageManager manager, JoinPoint joinPoint) {
        JniLib1605082768.cV(new Object[]{manager, 245});
    }

    /**
     * Static bridges to the private openers for callers outside this class. They follow the same
     * permission path as direct calls.
     */
    static void access$000(SelectImageManager manager) {
        manager.openCamera();
    }

    static void access$100(SelectImageManager manager, String acceptType) {
        manager.openAlbum(acceptType);
    }

    static {
        // The join-point parts must exist before openAlbum or openCamera builds a join point.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SelectImageManager.java", SelectImageManager.class);
        // Modifier string "2" is the private flag, and the parameter type and name match the real
        // openAlbum signature.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openAlbum", "com.obtarel.credit.util.SelectImageManager",
                "java.lang.String", "acceptType", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openCamera", "com.obtarel.credit.util.SelectImageManager", "", "", "",
                "void"), 0);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so after erasure the original throwable propagates. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
