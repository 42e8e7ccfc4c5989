package com.meizu.flyme.stepinsurancelib.network;

/**
 * Authorization exception, thrown when the server answers 401.
 */
public class AuthException extends Exception {

}
