/*
 * Exception subtype of LocalException that carries only a message and no extra state.
 */
package com.meizu.flyme.wallet.exception;

public class EmptyDataException extends LocalException {
    public EmptyDataException(String msg) {
        super(msg);
    }
}
