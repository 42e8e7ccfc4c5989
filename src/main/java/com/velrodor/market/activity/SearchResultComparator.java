/*
 * Ranks local search matches for the search screen. Full matches (matchPercent 100) come first.
 * Next comes a fixed priority ladder over category and set code: categories 1 or 3, 10 or 11, 12,
 * set code 8, categories 2 or 4, 17, 5, 13, 14, 9, 16, then all others. Ties fall through to the
 * earlier match position, then the higher match percent, then match type 0. Last comes code order
 * for type 0, or Chinese-locale name order otherwise.
 */
package com.velrodor.market.activity;

import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketData;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 股票搜索界面中，搜索结果的排序规则
 *
 */
class SearchResultComparator implements Comparator<UPMarketData> {
    final MarketSearchActivity searchActivity;
    private Collator collator;

    SearchResultComparator(MarketSearchActivity activity) {
        searchActivity = activity;
        // A Collator for Locale.CHINA gives the locale-sensitive name order used as the last
        // tie-breaker.
        collator = Collator.getInstance(Locale.CHINA);
    }

    @Override
    public int compare(UPMarketData o1, UPMarketData o2) {
        // An item without match info ties with every other item, so this comparator does not fix
        // its place in the sort.
        if (o1.matchInfo == null || o2.matchInfo == null) {
            return 0;
        }
        int deltaPercent = o2.matchInfo.matchPercent - o1.matchInfo.matchPercent;
        // When both are at 100 or both are below it, comparison falls through to the category
        // ladder.
        if (o1.matchInfo.matchPercent == 100 && o2.matchInfo.matchPercent != 100) {
            // 全字匹配的排在前面
            return -1;
        }
        if (o1.matchInfo.matchPercent != 100 && o2.matchInfo.matchPercent == 100) {
            // 全字匹配的排在前面
            return 1;
        }
        // 按类别和市场的优先级排序
        if ((o1.category == 1 || o1.category == 3)
            && (o2.category != 1 && o2.category != 3)) {
            // Each rung returns as soon as exactly one side is in its group; when both or neither
            // are in it, the next rung is tried.
            return -1;
        }
        if ((o2.category == 1 || o2.category == 3)
            && (o1.category != 1 && o1.category != 3)) {
            return 1;
        }
        if ((o1.category == 10 || o1.category == 11)
            && (o2.category != 10 && o2.category != 11)) {
            return -1;
        }
        if ((o2.category == 10 || o2.category == 11)
            && (o1.category != 10 && o1.category != 11)) {
            return 1;
        }
        if (o1.category == 12 && o2.category != 12) {
            return -1;
        }
        if (o2.category == 12 && o1.category != 12) {
            return 1;
        }
        // This rung tests the set code, not the category, and sits between the category 12 rung
        // and the 2/4 rung.
        if (o1.setCode == 8 && o2.setCode != 8) {
            return -1;
        }
        if (o2.setCode == 8 && o1.setCode != 8) {
            return 1;
        }
        if ((o1.category == 2 || o1.category == 4)
            && (o2.category != 2 && o2.category != 4)) {
            return -1;
        }
        if ((o2.category == 2 || o2.category == 4)
            && (o1.category != 2 && o1.category != 4)) {
            return 1;
        }
        if (o1.category == 17 && o2.category != 17) {
            return -1;
        }
        if (o2.category == 17 && o1.category != 17) {
            return 1;
        }
        // Two category-5 items are ordered by whether their set code is an index market, and fall
        // through if that is equal. When only one is category 5 it wins, since by this point the
        // other belongs to none of the earlier groups.
        if (o1.category == 5 && (o2.category == 5)) {
            if (MarketFormatter.isIndexCategory(o1.setCode) && !MarketFormatter.isIndexCategory(o2.setCode)) {
                return -1;
            }
            if (MarketFormatter.isIndexCategory(o2.setCode) && !MarketFormatter.isIndexCategory(o1.setCode)) {
                return 1;
            }
        } else {
            if (o1.category == 5) {
                return -1;
            }
            if (o2.category == 5) {
                return 1;
            }
        }
        if (o1.category == 13 && o2.category != 13) {
            return -1;
        }
        if (o2.category == 13 && o1.category != 13) {
            return 1;
        }
        if (o1.category == 14 && o2.category != 14) {
            return -1;
        }
        if (o2.category == 14 && o1.category != 14) {
            return 1;
        }
        if (o1.category == 9 && o2.category != 9) {
            return -1;
        }
        if (o2.category == 9 && o1.category != 9) {
            return 1;
        }
        if (o1.category == 16 && o2.category != 16) {
            return -1;
        }
        if (o2.category == 16 && o1.category != 16) {
            return 1;
        }
        // 匹配位置靠前的放前面
        if (o1.matchInfo.matchStart < o2.matchInfo.matchStart) {
            return -1;
        }
        if (o1.matchInfo.matchStart > o2.matchInfo.matchStart) {
            return 1;
        }
        // 匹配度大的放前面
        if (deltaPercent != 0) {
            // deltaPercent is o2 minus o1: o1 at 60 and o2 at 80 give 20, so 1 is returned and o2
            // sorts first.
            return deltaPercent > 0 ? 1 : -1;
        }
        // 匹配类型为0的放前面
        if (o1.matchInfo.matchType == 0 && o2.matchInfo.matchType != 0) {
            return -1;
        } else if (o1.matchInfo.matchType != 0 && o2.matchInfo.matchType == 0) {
            return 1;
        }
        // 匹配类型都为0时按代码顺序排
        if (o1.matchInfo.matchType == 0) {
            // Plain String order by character value, so 000001 sorts before 600000.
            return o1.matchInfo.normalizedCode.compareTo(o2.matchInfo.normalizedCode);
        }

        // 其他情况按名称顺序排
        return collator.compare(o1.matchInfo.normalizedName, o2.matchInfo.normalizedName);
    }
}
