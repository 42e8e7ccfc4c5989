/*
 * Single-method callback reporting whether an operation succeeded.
 */
package com.ixterio.image;

public interface BooleanCallback {
    void onResult(boolean isSuccess);
}
