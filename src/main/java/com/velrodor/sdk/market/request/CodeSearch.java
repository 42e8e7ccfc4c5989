/*
 * Finds securities whose code, name or pinyin contains a keyword and returns them as UPMarketData
 * with match details. search normalizes and escapes the keyword, builds a WHERE clause from its
 * characters, and has SQLite rank rows by kind of match and then by stored weight, reading at most
 * 50 rows through CodeDatabase. removeDuplicates drops former-name rows that a current row
 * shadows. toMatchResults then finds the keyword in each row's code, name or pinyin initials, and
 * maps the position back into the raw text.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketData.MatchInfo;
import com.velrodor.sdk.market.request.codec.MarketDataMapper;
import com.velrodor.sdk.market.request.codec.StringUtils2;
import com.velrodor.sdk.market.model.CodeEntity;
import com.velrodor.sdk.market.storage.CodeDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CodeSearch
{
    /**
     * Returns null when the keyword normalizes to empty or no row matches, but can return an empty
     * list if every row is dropped later. A caller-supplied where is wrapped in parentheses so its
     * own OR terms stay grouped apart from the search terms.
     */
    static List<UPMarketData> search(Context context, String keyword, boolean searchCodeOnly, String where)
    {
        keyword = StringUtils2.normalize(keyword);
        if(TextUtils.isEmpty(keyword))
        {
            return null;
        }
        //单引号转义，保证关键字留在SQL字符串内
        String sqlKeyword = keyword.replace("'", "''");
        String searchWhere = buildWhereClause(sqlKeyword, searchCodeOnly);
        if(!TextUtils.isEmpty(where))
        {
            searchWhere = "(" + where + ") AND (" + searchWhere + ")";
        }

        // Rank is 3 for an exact initials match, 2 for a name prefix, 1 for a code prefix and 0
        // otherwise; ties fall back to weight, highest first.
        String order = "(CASE WHEN simple_pinyin = '" + sqlKeyword + "' THEN 3 WHEN normalized_name LIKE '" + sqlKeyword + "%' THEN 2 WHEN normalized_code LIKE '" + sqlKeyword + "%' THEN 1 ELSE 0 END) DESC,"
                + "weight DESC";
        List<CodeEntity> entities = CodeDatabase.getInstance(context).queryEntities(
                searchWhere,
                null,
                order,
                50);
        if(entities == null || entities.isEmpty())
        {
            return null;
        }
        entities = removeDuplicates(entities);
        return toMatchResults(entities, keyword);
    }

    /**
     * An all-digit keyword (by StringUtils2.isDigits) searches code and name, one that only
     * contains a digit searches name only, and any other also searches both pinyin columns;
     * searchCodeOnly overrides all of these. Every pattern is a contains match.
     */
    private static String buildWhereClause(String keyword, boolean searchCodeOnly)
    {
        String where;
        if(searchCodeOnly)
        {
            where = "normalized_code LIKE '%" + keyword + "%'";
        }
        else
        {
            if(StringUtils2.isDigits(keyword))
            {
                where = "normalized_code LIKE '%" + keyword + "%' OR normalized_name LIKE '%" + keyword + "%'";
            }
            else if(StringUtils2.containsDigit(keyword))
            {
                where = "normalized_name LIKE '%" + keyword + "%'";
            }
            else
            {
                where = "normalized_code LIKE '%" + keyword + "%' OR normalized_name LIKE '%" + keyword + "%' OR simple_pinyin LIKE '%" + keyword + "%' OR " +
                        "normalized_pinyin LIKE '%" + keyword + "%'";
            }
        }
        return where;
    }

    /**
     * The first pass collects the setCode/code key of every row whose usedNameId is 0. The second
     * keeps those rows, plus any other row whose key was not collected, so a former name shows
     * only when its current row is absent here. Input order is kept.
     */
    private static List<CodeEntity> removeDuplicates(List<CodeEntity> entities)
    {
        Set<Object> usedCodeHashes = new HashSet<>();
        for(CodeEntity entity : entities)
        {
            if(entity.usedNameId == 0)
            {
                usedCodeHashes.add(MarketCache.hashKey(entity.setCode, entity.code));
            }
        }
        List<CodeEntity> list = new ArrayList<>();
        for(CodeEntity entity : entities)
        {
            if(entity.usedNameId == 0)
            {
                list.add(entity);
            }
            else
            {
                if(!usedCodeHashes.contains(MarketCache.hashKey(entity.setCode, entity.code)))
                {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * Each row is checked against normalizedCode first (type 0), then normalizedName (type 1),
     * then pinyin initials (type 2). E.g. "600" in code "600519" gives percent 3*100/6 = 50, start
     * 0 and end 2 (end inclusive). Rows that match nothing are skipped.
     */
    private static List<UPMarketData> toMatchResults(List<CodeEntity> entities, String keyword)
    {
        List<UPMarketData> results = new ArrayList<>();
        for(CodeEntity entity : entities)
        {
            int index;
            MatchInfo matchInfo = null;
            if(entity.normalizedCode != null && (index = entity.normalizedCode.indexOf(keyword)) > -1)
            {
                matchInfo = new MatchInfo();
                matchInfo.matchType = 0;
                matchInfo.matchPercent = keyword.length() * 100 / entity.normalizedCode.length();
                matchInfo.matchStart = index;
                matchInfo.matchEnd = index + keyword.length() - 1;
            }
            else if(entity.normalizedName != null && (index = entity.normalizedName.indexOf(keyword)) > -1)
            {
                matchInfo = new MatchInfo();
                matchInfo.matchType = 1;
                matchInfo.matchPercent = keyword.length() * 100 / entity.normalizedName.length();
                matchInfo.matchStart = index;
                matchInfo.matchEnd = index + keyword.length() - 1;
            }
            else
            {
                matchInfo = matchInitials(entity, keyword);
            }
            if(matchInfo != null)
            {
                matchInfo.normalizedCode = entity.normalizedCode;
                matchInfo.normalizedName = entity.normalizedName;
                int[] range;
                // Type 0 positions refer to the code, and types 1 and 2 both go through
                // entity.name. StringUtils2.indexRange converts the normalized positions into a
                // range in that raw string, and a null range drops the row.
                if(matchInfo.matchType == 0)
                {
                    range = StringUtils2.indexRange(entity.code, matchInfo.matchStart, matchInfo.matchEnd);
                }
                else
                {
                    range = StringUtils2.indexRange(entity.name, matchInfo.matchStart, matchInfo.matchEnd);
                }
                if(range != null)
                {
                    matchInfo.matchStart = range[0];
                    matchInfo.matchEnd = range[1];
                    UPMarketData result = MarketDataMapper.map(entity);
                    result.matchInfo = matchInfo;
                    results.add(result);
                }
            }
        }
        return results;
    }

    /**
     * Returns on the first pinyin field that matches. Start and end are syllable indices, and
     * percent is matched syllables over the field's syllable count. Returns null if there are no
     * fields or none match.
     */
    private static MatchInfo matchInitials(CodeEntity entity, String keyword)
    {
        String[] fields = StringUtils2.split(entity.pinyin, "");
        if(fields == null || fields.length == 0)
        {
            return null;
        }
        MatchInfo matchInfo = new MatchInfo();
        matchInfo.matchType = 2;
        for(String field : fields)
        {
            String[] chars = StringUtils2.split(field, "");
            //关键字不长于音节数时先逐字母匹配，再按最长前缀匹配
            boolean singleStep = keyword.length() <= chars.length;
            while(true)
            {
                String rest = keyword;
                int start = 0;
                for(int i = 0; i < chars.length; i++)
                {
                    // In prefix mode the length starts at the whole remainder and shrinks until
                    // the syllable starts with it, so "zhongg" takes "zhong" from syllable 0 and
                    // "g" from syllable 1.
                    int length = singleStep ? 1 : rest.length();
                    boolean match = false;
                    while(length > 0)
                    {
                        String first = rest.substring(0, length);
                        if(chars[i].startsWith(first))
                        {
                            rest = rest.substring(length);
                            match = true;
                            break;
                        }
                        length--;
                    }
                    if(!match)
                    {
                        //匹配失败，从下一个音节重新开始
                        rest = keyword;
                        // i gets the old start, and the loop's i++ then lands on the new start,
                        // one syllable further on.
                        i = start++;
                    }
                    else
                    {
                        if(rest.length() == 0)
                        {
                            //无剩余项，匹配结束
                            matchInfo.matchPercent = (i + 1 - start) * 100 / chars.length;
                            matchInfo.matchStart = start;
                            matchInfo.matchEnd = i;
                            return matchInfo;
                        }
                        if(i == chars.length - 1)
                        {
                            break;
                        }
                    }
                }
                // A failed single-letter pass is retried once in prefix mode; a one-character
                // keyword goes straight on to the next field.
                if(singleStep && keyword.length() > 1)
                {
                    singleStep = false;
                    continue;
                }
                break;
            }
        }
        return null;
    }
}
