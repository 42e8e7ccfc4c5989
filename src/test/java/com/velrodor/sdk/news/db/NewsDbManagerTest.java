/*
 * Stores news for one type in the NewsDbManager singleton and reads it back. Three replaceNews
 * calls for type 16 show that list rows and banner rows are kept apart. The second list write
 * replaces the first instead of adding to it, and the banner written in between remains. Type 17,
 * never written, returns a null list rather than an empty one.
 */
package com.velrodor.sdk.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;
import com.velrodor.sdk.news.model.NewsTag;
import com.velrodor.sdk.news.model.StockInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The news cache the lists show before the server answers. */
@RunWith(RobolectricTestRunner.class)
public class NewsDbManagerTest {

    @Test
    public void cachedRowsComeBackWithIdTimeLinkTagsAndStocks() {
        NewsDbManager db = NewsDbManager.getInstance(RuntimeEnvironment.getApplication());
        NewsItem item = new NewsItem();
        item.id = "n-9";
        item.newsType = 20;
        item.title = "t";
        item.toUrl = "https://web.example/n-9";
        // The time must round-trip as an exact long.
        item.time = 1765846800L;
        item.tagList.add(new NewsTag(1, 2));
        StockInfo stock = new StockInfo();
        stock.setCode = 1;
        stock.code = "600000";
        stock.name = "浦发银行";
        item.stockList.add(stock);
        NewsItem banner = new NewsItem();
        banner.id = "b-1";

        // The same item is written by the first and third calls, so the list would hold two rows
        // if writes were appended; it holds one.
        db.replaceNews(16, Arrays.asList(item), false);
        db.replaceNews(16, Collections.singletonList(banner), true);
        db.replaceNews(16, Collections.singletonList(item), false);

        NewsListResponse cached = db.queryNews(16);
        assertEquals(1, cached.getNewsList().size());
        assertEquals("b-1", cached.getBannerList().get(0).id);
        NewsItem back = cached.getNewsList().get(0);
        assertEquals("n-9", back.id);
        assertEquals(20, back.newsType);
        assertEquals(1765846800L, back.time);
        assertEquals("https://web.example/n-9", back.toUrl);
        assertEquals(2, back.tagList.get(0).value);
        // The nested stock must round-trip as a whole, not only its name.
        assertEquals(stock, back.stockList.get(0));
        assertEquals("浦发银行", back.stockList.get(0).name);
        assertNull(db.queryNews(17).getNewsList());
    }
}
