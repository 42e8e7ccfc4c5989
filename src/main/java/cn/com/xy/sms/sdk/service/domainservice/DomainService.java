/*
 * Keeps domain lists per id. preLoadData serves a list from a ten-entry LRU cache, or seeds an
 * empty entry and starts a DomainLoadTask that later replaces mList from the database or the
 * network. getDomainList returns the current mList, and isContain checks whether a URL's host
 * falls under a list of domains.
 */
package cn.com.xy.sms.sdk.service.domainservice;

import android.text.TextUtils;
import android.util.LruCache;

import cn.com.xy.sms.sdk.task.TaskExecutor;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DomainService {

   private final String TAG = "DomainService";               
   private static DomainService sDomainService;
   /**
    * Keyed by id, holding at most 10 lists and evicting the least recently used.
    */
   LruCache<String, List<String>> mItemCache = new LruCache<String, List<String>>(10);
   /**
    * Written here and by DomainLoadTask on a background thread; getDomainList returns it directly.
    */
   List<String> mList;
   
   public static DomainService getInstance() {
	   synchronized (DomainService.class) {
		   if (sDomainService == null) {
			   sDomainService = new DomainService();
		   }
	   }
	   return sDomainService;
   }
   
   /**
    * 转换字符串为list
    * @param content
    * @return List<String>
    */
   final List<String> strToList(String content) {
	   // Splits on ";" and keeps pieces that StringUtils.isNull accepts, so "a.com;b.com" gives
	   // [a.com, b.com]; rejected input gives an empty list.
	   List<String> tmpList = new ArrayList<String>();
	   if (!StringUtils.isNull(content)) {
		   String[] ls = content.split(";");
		   if (ls != null) {
			   for (int i = 0; i < ls.length; i++) {
				   if (!StringUtils.isNull(ls[i])) {
					   tmpList.add(ls[i]);
				   }
			   }
		   }
	   }
	   return tmpList;
   }
   
   public List<String> getDomainList() {
	   List<String> tmpList = null;
	   // Gives a new empty list before any preload, otherwise the shared mList itself rather than
	   // a copy.
	   if (mList == null) {
		   tmpList = new ArrayList<String>();
	   } else {
		   tmpList = mList;
	   }
	   return tmpList;
   }
   
   /**
    * 是否存在于域名模版中
    * @param url
    * @return boolean
    */
   public boolean isContain(String url, ArrayList<String> domainList) {
       // A null or empty list accepts every URL; otherwise a URL with no host, or one that fails
       // to parse, is rejected. Entries are trimmed, lower-cased and stripped of one leading dot,
       // so ".Example.com" matches "example.com" and "a.example.com" but not "badexample.com".
       boolean hasDomain = false;
       if (domainList == null || domainList.size() == 0) {
           hasDomain = true;
           return hasDomain;
       }
       try {
           if (!StringUtils.isNull(url)) {
               String domain = new URL(url).getHost();
               if (TextUtils.isEmpty(domain)) {
                   return hasDomain;
               }
               domain = domain.toLowerCase(Locale.ROOT);
               for(String item : domainList) {
                   if (TextUtils.isEmpty(item)) {
                       continue;
                   }
                   String d = item.trim().toLowerCase(Locale.ROOT);
                   if (d.startsWith(".")) {
                       d = d.substring(1);
                   }
                   if (TextUtils.isEmpty(d)) {
                       continue;
                   }
                   // the host must be the domain itself or a subdomain of it
                   if (domain.equals(d) || domain.endsWith("." + d)) {
                       hasDomain = true;
                       break;
                   }
               }
           } 
       }catch (Throwable e) {
       }
       return hasDomain;
   }
   
   /**
    * 预加载域名模版
    * @param pubId
    * @return void
    */
   public void preLoadData(String pubId) {
       // A cache hit only switches mList; on a miss an empty list is cached first, so repeat calls
       // for the same id find it and do not start a second load.
       mList = mItemCache.get(pubId);
       if (mList == null) {
           mList = new ArrayList<String>();
           mItemCache.put(pubId, mList);
           TaskExecutor.executor.execute(new DomainLoadTask(this, pubId));
       }
   }
   
}
