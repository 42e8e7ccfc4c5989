// Stand-in for PersistentCookieJar (open-source OkHttp cookie store, served only by JitPack): cookies kept by name, domain and path; a new one replaces the old one with the same key.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    @Override
    public synchronized void addAll(Collection<Cookie> cookies) {
        for (Cookie c : cookies) {
            mCookies.put(c.name() + "|" + c.domain() + "|" + c.path(), c);
        }
    }

    @Override
    public synchronized void clear() {
        mCookies.clear();
    }

    @Override
    public synchronized Iterator<Cookie> iterator() {
        return mCookies.values().iterator();
    }
}
