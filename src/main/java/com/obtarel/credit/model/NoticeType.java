package com.obtarel.credit.model;

/** Where a server notice window is shown. */
public enum NoticeType {
    face_liveness("face_liveness"), id_card("id_card");

    private final String value;

    NoticeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
