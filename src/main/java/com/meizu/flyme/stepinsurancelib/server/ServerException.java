/*
 * Checked exception whose message is passed on to listeners as the error text.
 */
package com.meizu.flyme.stepinsurancelib.server;

public class ServerException extends Exception {

    public ServerException(String reason) {
        super(reason);
    }

}
