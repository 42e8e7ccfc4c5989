/*
 * Checked exception base that carries two strings: a detail message, which getMessage returns, and
 * a separate cause message that is copied when one BaseException wraps another.
 */
package com.ixterio.moneysdk.exception;

/**
 * 异常基类
 */
public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;
    private String detailMessage = "";
    /**
     * Starts empty and changes only through setCauseMessage or when a constructor copies it from a
     * wrapped BaseException.
     */
    private String causeMessage = "";

    /**
     * 由另一个BaseException构造异常, 复制其详细信息和异常原因
     */
    public BaseException(BaseException cause) {
        super(cause);
        // Both fields are copied so that the wrapper's getMessage gives the cause's detail text
        // rather than Throwable's cause.toString() message.
        detailMessage = cause.detailMessage;
        causeMessage = cause.causeMessage;
    }

    /**
     * 构造一个带详细信息的异常
     * 
     * @param detailMessage 详细信息
     */
    public BaseException(String detailMessage) {
        super(detailMessage);
        this.detailMessage = detailMessage;
    }

    /**
     * 构造一个带根本原因异常的异常
     * 
     * @param detailMessage 详细信息
     * @param cause 根本原因异常
     */
    public BaseException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.detailMessage = detailMessage;
        // Any other kind of Throwable leaves causeMessage empty.
        if (cause instanceof BaseException) {
            this.causeMessage = ((BaseException) cause).causeMessage;
        }
    }

    /**
     * 设置异常原因
     * 
     * @param message 异常原因
     */
    public void setCauseMessage(String message) {
        causeMessage = message;
    }

    @Override
    public String getMessage() {
        return detailMessage;
    }

}
