/*
 * Decides whether a URL's host matches any trusted host pattern, where "*" in a pattern stands for
 * any run of characters. The string overload splits a "|"-separated rule string into a list and
 * hands it to the list overload. The list overload extracts the host with Uri and tries each rule
 * as a case-insensitive regex, returning true at the first rule that matches the whole host.
 */
package com.meizu.flyme.wallet.security.trusthost;

import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 域名校验工具，支持 * 号匹配任意域名
 */
public class HostParser {

    /**
     * 当前链接是否信任
     * @param url url链接
     * @param rules 信任域名（支持*匹配)|分割
     * @return 是否信任
     */
    public boolean parse(String url, String rules) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rules)) {
            return false;
        }

        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(rules)) {
            // Splits on a literal pipe, so "*.a.com|b.com" gives ["*.a.com", "b.com"]; empty
            // pieces such as those from "a||b" are skipped later by the list overload.
            String[] srr = rules.split("\\|");
            if (srr.length > 0) {
                list.addAll(Arrays.asList(srr));
            }
        }
        return parse(url, list);
    }

    /**
     * 当前链接是否信任
     * @param url url链接
     * @param rules 信任域名列表（支持*匹配)
     * @return 是否信任
     */
    public boolean parse(String url, List<String> rules) {
        if (TextUtils.isEmpty(url) || ListUtils.isEmpty(rules)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // URLs without a host, such as relative paths or "about:blank", are rejected before any
        // rule is tried.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        LogUtils.d("try match host: " + host + "/url: " + url);
        for (String rule : rules) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }

            // Dots are escaped before "*" is expanded, so the expansion's own "." is not escaped;
            // "*.qq.com" becomes "(.*)\.qq\.com".
            rule = rule.replace(".", "\\.");
            String regex = rule.replace("*", "(.*)");
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(host);
            // matches() needs the whole host to fit, so "(.*)\.qq\.com" accepts "news.qq.com" but
            // not "qq.com", which lacks the leading dot, nor "qq.com.evil.net".
            if (matcher.matches()) {
                LogUtils.d("match regex: " + regex);
                return true;
            }
        }

        return false;
    }
}
