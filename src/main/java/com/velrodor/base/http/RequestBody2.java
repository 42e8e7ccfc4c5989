/*
 * Contract for request bodies: HttpClient2 sends getContentType as the Content-Type header, then
 * calls writeTo with the open output stream.
 */
package com.velrodor.base.http;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The request body.
 */
public abstract class RequestBody2 {

    public abstract void writeTo(DataOutputStream out) throws IOException;

    public abstract String getContentType();
}
