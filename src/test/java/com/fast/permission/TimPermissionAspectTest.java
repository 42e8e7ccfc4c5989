/*
 * Checks TimPermissionAspect by calling its around advice by hand from a test activity.
 * CameraActivity.openCamera builds an AspectJ join point and an AroundClosure whose run records
 * that the camera opened, then passes them to aroundJointPoint together with the method's
 * SMYPermission annotation. Without the camera permission the advice starts
 * FastPermissionActivity, and a refusal there reaches the SMYPermissionDenied method with the
 * request code. Once the permission is granted, the closure runs. Both paths append to the static
 * calls list, which the test reads in order.
 */
package com.fast.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.fast.permission.annotation.SMYPermission;
import com.fast.permission.annotation.SMYPermissionDenied;
import com.fast.permission.core.TimPermissionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimPermissionAspectTest {
    /**
     * Static so that the closure, the denied handler and the test share one record. It is never
     * cleared, so the test relies on being its only writer.
     */
    static final List<String> calls = new ArrayList<>();

    /** A screen with a camera method woven the way the credit screens weave theirs. */
    public static class CameraActivity extends Activity {
        @SMYPermission(value = {Manifest.permission.CAMERA}, requestCode = 8003)
        void openCamera() throws Throwable {
            // The factory and static part describe openCamera as a method-execution join point,
            // with the activity as both this and target.
            Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
            JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                    factory.makeMethodSig("0", "openCamera", CameraActivity.class.getName(), "", "", "", "void"), 0);
            JoinPoint joinPoint = Factory.makeJP(part, this, this);
            // The closure's state array holds the target and the join point. run is the body the
            // advice proceeds into, and it is reached only when the advice lets the call go ahead.
            AroundClosure closure = new AroundClosure(new Object[]{this, joinPoint}) {
                @Override
                public Object run(Object[] args) {
                    calls.add("camera opened");
                    return null;
                }
            };
            // The annotation is read off the method by reflection and handed in as the advice's
            // second argument. Its request code, 8003, is what the refusal later reports.
            TimPermissionAspect.aspectOf().aroundJointPoint(closure.linkClosureAndJoinPoint(69648),
                    CameraActivity.class.getDeclaredMethod("openCamera").getAnnotation(SMYPermission.class));
        }

        /**
         * The aspect is expected to find this method by its annotation and call it with the
         * refused request code.
         */
        @SMYPermissionDenied
        void onDenied(int requestCode) {
            calls.add("denied " + requestCode);
        }
    }

    /** With the permission the method runs; without it the request screen asks, and a refusal calls the denied handler. */
    @Test
    public void methodRunsOnlyWithPermission() throws Throwable {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.openCamera();
        // Without the permission, the first call starts the request screen instead of running the
        // body.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastPermissionActivity.class.getName(), request.getComponent().getClassName());
        FastPermissionActivity screen = Robolectric.buildActivity(FastPermissionActivity.class, request).setup().get();
        // Refusing with request code 8003 leads to onDenied(8003); the camera body has not run.
        screen.onRequestPermissionsResult(8003, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("[denied 8003]", calls.toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the advice proceeds at once and the closure records the
        // opening after the earlier denial.
        activity.openCamera();
        assertEquals("[denied 8003, camera opened]", calls.toString());
    }
}
