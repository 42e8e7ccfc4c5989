/*
 * Closure that the permission aspect runs to resume the real body of openAlbum.
 */
package com.obtarel.credit.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectImageManager$AjcClosure1 extends AroundClosure {
    public SelectImageManager$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slots follow the array built in openAlbum: manager, then accept type, then join
        // point. The result is always null.
        SelectImageManager.openAlbum_aroundBody0((SelectImageManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
