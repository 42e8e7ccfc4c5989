/*
 * Closure that the permission aspect runs to resume the real body of openCamera.
 */
package com.obtarel.credit.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectImageManager$AjcClosure3 extends AroundClosure {
    public SelectImageManager$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots follow the array built in openCamera: manager, then join point. The result is
        // always null.
        SelectImageManager.openCamera_aroundBody2((SelectImageManager) state[0], (JoinPoint) state[1]);
        return null;
    }
}
