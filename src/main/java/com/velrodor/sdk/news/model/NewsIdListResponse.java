package com.velrodor.sdk.news.model;

import java.util.List;

/** The news ids of the watch-list and their version, paged through by the watch-list news screen. */
public class NewsIdListResponse {

    private final List<String> ids;
    private final String version;

    public NewsIdListResponse(List<String> ids, String version) {
        this.ids = ids;
        this.version = version;
    }

    public List<String> getIds() {
        return ids;
    }

    public String getVersion() {
        return version;
    }

    public boolean hasIds() {
        return ids != null && !ids.isEmpty();
    }
}
