/*
 * Runs a method that needs permissions only once they are held or granted. It finds a context from
 * the intercepted object and checks the annotation's permissions. Then it proceeds at once, or
 * asks FastPermissionActivity to request them with a callback. The callback proceeds on grant, or
 * calls the object's annotated cancel or deny methods with the request code.
 */
package com.fast.permission.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.fast.permission.FastPermissionActivity;
import com.fast.permission.PermissionUtils;
import com.fast.permission.annotation.SMYPermission;
import com.fast.permission.annotation.SMYPermissionCanceled;
import com.fast.permission.annotation.SMYPermissionDenied;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The advice around methods marked @SMYPermission: the method runs at once when its permissions are
 * held, else after FastPermissionActivity got them granted; a refusal calls the object's
 * @SMYPermissionCanceled or @SMYPermissionDenied methods with the request code instead.
 */
public class TimPermissionAspect {
    private static final TimPermissionAspect sInstance = new TimPermissionAspect();

    /**
     * Returns the one shared instance; the aspect keeps no state between calls.
     */
    public static TimPermissionAspect aspectOf() {
        return sInstance;
    }

    public void aroundJointPoint(final ProceedingJoinPoint joinPoint, final SMYPermission permission) throws Throwable {
        final Object target = joinPoint.getThis();
        Context context = null;
        // IPermissionContext is checked first, so an object that implements it and is also a
        // Context uses the context it supplies.
        if (target instanceof IPermissionContext) {
            context = ((IPermissionContext) target).getPermissionContext();
        } else if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof Fragment) {
            context = ((Fragment) target).getActivity();
        } else if (target instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) target).getActivity();
        }
        // Without a context or an annotation the guarded method is not run at all and no callback
        // is made.
        if (context == null || permission == null) {
            return;
        }
        if (PermissionUtils.hasPermission(context, permission.value())) {
            joinPoint.proceed();
            return;
        }
        final int requestCode = permission.requestCode();
        FastPermissionActivity.requestPermission(context, permission.value(), requestCode, new IPermission() {
            @Override
            public void ganted(String p) {
                try {
                    // proceed declares Throwable, which this callback method cannot throw, so it
                    // is wrapped in a RuntimeException.
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    throw new RuntimeException(throwable);
                }
            }

            @Override
            public void cancled(String p) {
                PermissionUtils.invokAnnotation(target, SMYPermissionCanceled.class, requestCode);
            }

            @Override
            public void denied(String p, boolean isNeverAsk) {
                PermissionUtils.invokAnnotation(target, SMYPermissionDenied.class, requestCode);
                // The settings dialog for never-ask refusals is shown only when the target is an
                // Activity; other targets get only the denied methods.
                if (isNeverAsk && target instanceof Activity) {
                    PermissionUtils.permissionSetDialog((Activity) target, requestCode);
                }
            }
        });
    }
}
