package com.velrodor.sdk.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A news row (headline, notice, research report): what it shows and where it leads. Its tags and stocks
 * are kept in the local database as text ("type:value;…" and "setCode:code:name;…").
 */
public final class NewsItem {
    public String id;
    public int newsType;
    public String title;
    public String summary;
    public String source;
    public String imageUrl;
    public String toUrl;
    /** Seconds since the epoch. */
    public long time;
    /** Time text cached by the notice list. */
    public String timeStr;
    /** Time text cached by a stock's news list. */
    public String timeText;
    public List<NewsTag> tagList = new ArrayList<>();
    public List<StockInfo> stockList = new ArrayList<>();

    public String getTagListString() {
        StringBuilder sb = new StringBuilder();
        for (NewsTag t : tagList) {
            sb.append(t.type).append(':').append(t.value).append(';');
        }
        return sb.toString();
    }

    public void setTagListString(String text) {
        tagList = new ArrayList<>();
        if (text == null) {
            return;
        }
        for (String part : text.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                try {
                    tagList.add(new NewsTag(Integer.parseInt(part.substring(0, colon)), Integer.parseInt(part.substring(colon + 1))));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public String getStockListString() {
        StringBuilder sb = new StringBuilder();
        for (StockInfo s : stockList) {
            sb.append(s.setCode).append(':').append(s.code).append(':').append(s.name == null ? "" : s.name).append(';');
        }
        return sb.toString();
    }

    public void setStockListString(String text) {
        stockList = new ArrayList<>();
        if (text == null) {
            return;
        }
        for (String part : text.split(";")) {
            String[] f = part.split(":", 3);
            if (f.length == 3) {
                StockInfo s = new StockInfo();
                try {
                    s.setCode = Integer.parseInt(f[0]);
                } catch (NumberFormatException e) {
                    continue;
                }
                s.code = f[1];
                s.name = f[2];
                stockList.add(s);
            }
        }
    }
}
