/*
 * Runtime method annotation listing required permission strings, with a request code that defaults
 * to 9999.
 */
package com.fast.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)//它的作用是：表示该注解所修饰的类型
@Retention(RetentionPolicy.RUNTIME)//表示该注解类可保留在类上或者运行期间
public @interface SMYPermission {
    String[] value();
    int requestCode()default 9999;
}
