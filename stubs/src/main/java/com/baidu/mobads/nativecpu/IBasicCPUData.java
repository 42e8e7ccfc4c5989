/* Stand-in for the Baidu content-feed (CPU) item (closed, not served). */
package com.baidu.mobads.nativecpu;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getUpdateTime();

    String getBrandName();

    String getThumbUrl();

    int getPlayCounts();

    boolean isTop();

    String getChannelId();

    String getContentClickUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();
}
