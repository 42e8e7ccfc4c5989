/*
 * Stand-in for EasyPermissions' annotation (the served 3.x is AndroidX-only): marks the method that
 * EasyPermissions.onRequestPermissionsResult calls once every permission of the request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
