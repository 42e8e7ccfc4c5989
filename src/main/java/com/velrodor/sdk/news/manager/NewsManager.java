/*
 * Talks to the news server over HTTP. The four fetchNews overloads build a GET URL on a base taken
 * from an asset or the built-in default. get runs the request through the shared executor and
 * parses the body as JSON. The parse helpers turn that JSON into list or id responses, which reach
 * the caller's callback on the main thread. One instance lives per process, and a missing or
 * unreadable reply becomes a response with code -1.
 */
package com.velrodor.sdk.news.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.http.HttpResponse;
import com.velrodor.base.network.HttpExecutor;
import com.velrodor.sdk.news.callback.NewsCallback;
import com.velrodor.sdk.news.callback.NewsListCallback;
import com.velrodor.sdk.news.model.NewsIdResponse;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.sdk.news.model.NewsTag;
import com.velrodor.sdk.news.model.StockInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the news server: lists (with banners) and the ids of a watch-list's news. Replies are JSON
 * {"code":0, "list":[…], "banner":[…], "bannerVersion":"…"} or {"code":0, "key":"…", "ids":[…], "stocks":[…]};
 * callbacks run on the main thread, with code -1 when no reply came.
 */
public final class NewsManager {

    /** The news server (placeholder host, outside this program), unless asset up_news_config.xml names one. */
    static final String BASE_URL = "https://news.example/news/";

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static NewsManager instance;

    private final HttpClient2 client;
    /**
     * Every parsed result is posted back through this to the main looper, whatever thread the HTTP
     * executor calls back on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Fixed at construction and always ends with a slash, so paths such as "list" can be appended
     * directly.
     */
    private final String baseUrl;

    private NewsManager(Context context) {
        client = new HttpClient2(context);
        // Read only here, so a change to the asset takes effect at the next process start.
        baseUrl = readBaseUrl(context);
    }

    /** The url of {@code <news-config url="..."/>} in asset up_news_config.xml, else BASE_URL. */
    private static String readBaseUrl(Context context) {
        // A missing asset throws IOException and bad XML throws XmlPullParserException. Both fall
        // through to BASE_URL.
        try (InputStream in = context.getAssets().open("up_news_config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                // The first news-config tag with a non-empty url wins. A tag without one is passed
                // over and the scan goes on.
                if (e == XmlPullParser.START_TAG && "news-config".equals(parser.getName())) {
                    String url = parser.getAttributeValue(null, "url");
                    if (url != null && !url.isEmpty()) {
                        return url.endsWith("/") ? url : url + "/";
                    }
                }
            }
        } catch (IOException | XmlPullParserException ignored) {
        }
        return BASE_URL;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The application context is
     * held, and contexts passed in later are ignored.
     */
    public static synchronized NewsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A page of a list: type and list type pick it, nId and size page it. */
    public void fetchNews(String sId, int type, String url, int listType, int size, String nId, final NewsListCallback callback) {
        get(Uri.parse(baseUrl + "list").buildUpon().appendQueryParameter("token", sId)
                .appendQueryParameter("type", String.valueOf(type)).appendQueryParameter("id", url)
                .appendQueryParameter("dir", String.valueOf(listType)).appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("version", nId).build().toString(), json -> callback.onResult(parseList(json)));
    }

    /** The news ids of a watch-list. */
    public void fetchNews(String sId, int type, String url, int listType, int size, String nId, final NewsCallback callback) {
        get(Uri.parse(baseUrl + "ids").buildUpon().appendQueryParameter("token", sId)
                .appendQueryParameter("type", String.valueOf(type)).appendQueryParameter("id", url)
                .appendQueryParameter("dir", String.valueOf(listType)).appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("version", nId).build().toString(), json -> callback.onResult(parseIds(json)));
    }

    /** The news of the given ids (a page of the watch-list news); null ids are skipped. */
    public void fetchNews(String sId, int listType, String[] tags, String minSummaryID, final NewsListCallback callback) {
        // Builds the byids query. listType is sent as "type" and minSummaryID as "version".
        Uri.Builder b = Uri.parse(baseUrl + "byids").buildUpon().appendQueryParameter("token", sId)
                .appendQueryParameter("type", String.valueOf(listType)).appendQueryParameter("version", minSummaryID);
        if (tags != null) {
            // Each non-null tag adds a repeated id parameter, so tags {"a", null, "b"} give
            // id=a&id=b. Null tags send no id at all.
            for (String tag : tags) {
                if (tag != null) {
                    b.appendQueryParameter("id", tag);
                }
            }
        }
        get(b.build().toString(), json -> callback.onResult(parseList(json)));
    }

    /** The news of one stock (url names it). */
    public void fetchNews(String sId, int type, String url, final NewsListCallback callback) {
        get(Uri.parse(baseUrl + "stock").buildUpon().appendQueryParameter("token", sId)
                .appendQueryParameter("type", String.valueOf(type)).appendQueryParameter("id", url).build().toString(),
                json -> callback.onResult(parseList(json)));
    }

    /**
     * Receives the parsed reply object, or null when the request failed or the body was not JSON.
     */
    private interface Reply {
        void on(JSONObject json);
    }

    private void get(String url, final Reply reply) {
        // The executor performs the request. The response lambda only parses, then hands off to
        // the main thread.
        HttpExecutor.execute(client, new HttpRequest2(url), (HttpResponse response) -> {
            JSONObject json = null;
            // A non-success status or an absent body leaves json null, which the parsers turn into
            // code -1.
            if (response.isSuccess() && response.body != null) {
                try {
                    json = new JSONObject(new String(response.body, "UTF-8"));
                } catch (JSONException | java.io.UnsupportedEncodingException ignored) {
                }
            }
            // Copied into a final local because json is reassigned above, and the posted lambda
            // can only capture an effectively final value.
            final JSONObject result = json;
            main.post(() -> reply.on(result));
        });
    }

    /**
     * Turns a reply into a list response. code falls back to -1 when the object has no "code", and
     * bannerVersion falls back to null when absent.
     */
    static NewsListResponse parseList(JSONObject json) {
        if (json == null) {
            return new NewsListResponse(-1);
        }
        NewsListResponse response = new NewsListResponse(json.optInt("code", -1));
        // A missing "list" or "banner" array leaves that list null rather than empty.
        response.setNewsList(items(json.optJSONArray("list")));
        response.setBannerList(items(json.optJSONArray("banner")));
        response.setBannerVersion(json.optString("bannerVersion", null));
        return response;
    }

    /**
     * Maps the array's objects to items. Entries that are not objects are skipped; missing string
     * fields become "" and missing numbers become 0.
     */
    private static List<NewsItem> items(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<NewsItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            NewsItem item = new NewsItem();
            item.id = o.optString("id");
            item.newsType = o.optInt("type");
            item.title = o.optString("title");
            item.summary = o.optString("summary");
            item.source = o.optString("source");
            item.imageUrl = o.optString("image");
            item.toUrl = o.optString("url");
            item.time = o.optLong("time");
            JSONArray tags = o.optJSONArray("tags");
            // Tags are appended to the item's own list, which starts empty, so an item without
            // tags has an empty tag list.
            for (int t = 0; tags != null && t < tags.length(); t++) {
                JSONObject tag = tags.optJSONObject(t);
                if (tag != null) {
                    item.tagList.add(new NewsTag(tag.optInt("type"), tag.optInt("value")));
                }
            }
            // stocks never returns null, so stockList is always a list, possibly empty.
            item.stockList = stocks(o.optJSONArray("stocks"));
            list.add(item);
        }
        return list;
    }

    /**
     * Returns an empty list for a null array, and skips entries that are not objects.
     */
    private static List<StockInfo> stocks(JSONArray array) {
        List<StockInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                StockInfo s = new StockInfo();
                s.setCode = o.optInt("setCode");
                s.code = o.optString("code");
                s.name = o.optString("name");
                list.add(s);
            }
        }
        return list;
    }

    /**
     * With no reply, every field except the code (-1) is null. Otherwise ids is never null, and
     * key is null only when it is absent.
     */
    static NewsIdResponse parseIds(JSONObject json) {
        if (json == null) {
            return new NewsIdResponse(-1, null, null, null);
        }
        List<String> ids = new ArrayList<>();
        JSONArray array = json.optJSONArray("ids");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry is taken in string form, so numeric ids arrive as text.
            ids.add(array.optString(i));
        }
        return new NewsIdResponse(json.optInt("code", -1), json.optString("key", null), ids, stocks(json.optJSONArray("stocks")));
    }
}
