/*
 * Carries one event's fixed identifiers and its mutable attribute map. The constructor maps seven
 * type strings to matching success and error handler kinds. Any other type leaves both kinds null.
 * updateTimestamp rewrites the "__timestamp" value inside the message text just before each send.
 */
package com.dalnevel.android.tracking.sdk;

import java.util.Map;

class TrackingEvents {
    private final String tid_;
    private final String sdkVersion_;
    private final String tick;
    private final String type_;
    private String sessionID;
    /**
     * The caller's map itself, not a copy. updateTimestamp writes the new message back into it.
     */
    private final Map<String, String> attributes;
    private NetworkErrorHandler.ErrorHandlerType errorHandlerType = null;
    private NetworkSuccessHandler.SuccessHandlerType successHandlerType = null;

    TrackingEvents(String tid, String sdk, String tick, String type, Map<String, String> paras) {
        tid_ = tid;
        sdkVersion_ = sdk;
        // A null tick becomes "", so callback text gets "tick":"" rather than "null".
        this.tick = (tick == null) ? "" : tick;
        attributes = paras;
        type_ = type;
        if (type_.equals("create_account")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.createAccount;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.createAccount;
        }
        if (type_.equals("active")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.activation;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.activation;
        }
        if (type_.equals("login")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.login;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.login;
        }
        if (type_.equals("transaction")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.transaction;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.transaction;
        }
        if (type_.equals("update_account")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.updateAccount;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.updateAccount;
        }
        if (type_.equals("logout")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.logout;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.logout;
        }
        if (type_.equals("customize")) {
            errorHandlerType = NetworkErrorHandler.ErrorHandlerType.customizeEvent;
            successHandlerType = NetworkSuccessHandler.SuccessHandlerType.customizeEvent;
        }
    }

    String getTick() {
        return tick;
    }

    String getSdkVersion() {
        return sdkVersion_;
    }

    Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Replaces the text between the colon after "__timestamp" and the next ',' or '}' with the
     * current time in milliseconds. When both follow, Math.min picks the nearer one. For
     * {"__timestamp":123,"y":2} the comma ends the value, and {"__timestamp":123} ends at the
     * brace, so only 123 changes.
     */
    void updateTimestamp() {
        String message = this.attributes.get("message");
        int nameBegin = message.indexOf("__timestamp");
        int valueBegin = message.indexOf(":", nameBegin) + 1;
        int valueEndByComa = message.indexOf(",", valueBegin);
        int valueEndByBracket = message.indexOf("}", valueBegin);
        int valueEnd = Math.min(( valueEndByComa == -1 ) ? valueEndByBracket : valueEndByComa, valueEndByBracket);

        String updatedMessage = message.substring(0, valueBegin) + System.currentTimeMillis() + message.substring(valueEnd, message.length());
        this.attributes.put("message", updatedMessage);
    }

    String getType() {
        return type_;
    }

    String getTid() {
        return tid_;
    }

    String getSessionID() {
        return sessionID;
    }

    void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    NetworkSuccessHandler.SuccessHandlerType getSuccessHandlerType() {
        return successHandlerType;
    }

    NetworkErrorHandler.ErrorHandlerType getErrorHandlerType() {
        return errorHandlerType;
    }
}
