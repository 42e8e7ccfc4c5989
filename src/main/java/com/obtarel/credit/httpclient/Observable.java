package com.obtarel.credit.httpclient;

/** One credit request in flight: the service path it went to and the error, if any, it ended with. */
public class Observable {
    private final String url;
    private Exception error;

    public Observable(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Exception getError() {
        return error;
    }

    void setError(Exception error) {
        this.error = error;
    }
}
