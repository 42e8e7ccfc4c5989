package com.velrodor.sdk.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A news row (headline, notice, research report): what it shows and where it leads. Its tags and stocks
 * are kept in the local database as text ("type:value;…" and "setCode:code:name;…").
 */
public final class NewsItem {
    public String id;
    public String newsId;
    public int newsType;
    public String title;
    public String summary;
    public String source;
    public String imageUrl;
    public String url;
    public String toUrl;
    public String link;
    public long timestamp;
    public String time;
    public String timeText;
    public List<NewsTag> tags = new ArrayList<>();
    public List<StockInfo> stocks = new ArrayList<>();

    public String getTagListString() {
        StringBuilder sb = new StringBuilder();
        for (NewsTag t : tags) {
            sb.append(t.type).append(':').append(t.value == null ? "" : t.value.replace(";", ",")).append(';');
        }
        return sb.toString();
    }

    public void setTagListString(String text) {
        tags = new ArrayList<>();
        if (text == null) {
            return;
        }
        for (String part : text.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                try {
                    tags.add(new NewsTag(Integer.parseInt(part.substring(0, colon)), part.substring(colon + 1)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public String getStockListString() {
        StringBuilder sb = new StringBuilder();
        for (StockInfo s : stocks) {
            sb.append(s.setCode).append(':').append(s.code).append(':').append(s.name == null ? "" : s.name).append(';');
        }
        return sb.toString();
    }

    public void setStockListString(String text) {
        stocks = new ArrayList<>();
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
                stocks.add(s);
            }
        }
    }
}
