/*
 * Carries one of three numeric codes and a needThrow flag that CPAuthHandler.handleUrl reads to
 * decide whether to rethrow outside debug mode. The constructor is protected, so only classes in
 * this package and subclasses create it.
 */
package com.meizu.sdk.auth;

public class CpAuthException extends Exception {
  /**url不相关或自动授权地址不含有必要参数*/
  public static final int ERROR_CODE_INVALID_URL = 0X1;
  /**mztoken无效*/
  public static final int ERROR_CODE_INVALID_TOKEN = 0X2;
  /**访问响应异常*/
  public static final int ERROR_CODE_REPONSE_EXCEPTION = 0X3;
  private int mCode;
  private boolean mNeedThrow;
  protected CpAuthException(int code, String msg,boolean needThrow) {
    super(msg);
    mCode = code;
    mNeedThrow=needThrow;
  }
 
  /**是否需要抛出异常*/
  public boolean needThrow(){
    return mNeedThrow;
  }
  public int getCode(){
    return mCode;
  }
  @Override
  public String toString() {
    return "ErroCode:" + mCode + " ErrorMessage:" + getMessage();
  }
}
