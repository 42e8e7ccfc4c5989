/*
 * Runtime method annotation carrying only a request code, which defaults to 9999, the same default
 * SMYPermission uses.
 */
package com.fast.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SMYPermissionCanceled {
    int requestCode()default 9999;
}
