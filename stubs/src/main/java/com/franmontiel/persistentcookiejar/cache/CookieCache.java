// Stand-in for PersistentCookieJar (open-source OkHttp cookie store, served only by JitPack): the in-memory cookie set.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
