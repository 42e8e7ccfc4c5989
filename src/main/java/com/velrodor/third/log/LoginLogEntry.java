/*
 * Mutable holder for one login record of the debug log: a token, three values, a time string and a
 * kind, each reachable only through its getter and setter, with no checks on any of them.
 */
package com.velrodor.third.log;

/** One login event of the debug log: the session's token and values, its time and kind (0 login, 1 local). */
public final class LoginLogEntry {

    private String token;
    private String value2;
    private String value4;
    private String value17;
    private String time;
    /**
     * setType stores any int, not just the two kinds listed above.
     */
    private int type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue17() {
        return value17;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
