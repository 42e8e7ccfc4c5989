package com.dalnevel.android.tracking.sdk;

/** One collected device value; invalid when it could not be read. */
class InfoElement {
    private final String info;

    InfoElement(String info) {
        this.info = info;
    }

    String getInfo() {
        return info;
    }

    boolean isValid() {
        return info != null && !info.isEmpty();
    }
}
