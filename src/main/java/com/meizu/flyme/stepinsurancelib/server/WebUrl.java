/*
 * Plain holder that ServerRequestManager fills from the web-link reply.
 */
package com.meizu.flyme.stepinsurancelib.server;

public class WebUrl {

    public String openId;
    public String uid;
    public String url;

}
