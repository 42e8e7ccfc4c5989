/*
 * Serves movie details for a message. getMovieMessageData answers at once from a
 * MsgUrlBinContainer cache chosen by matchPlaceholdValue, or marks the key pending and hands a
 * MovieParseTask to the parse executor. That task reads the local store through
 * readMovieMessageResultFromDb and, on a miss, calls requestMovieMessage, whose
 * MovieResponseCallback persists, caches and reports the reply. The container's resultCache and
 * pendingKeys are shared by all three classes. updateMoviePreview separately schedules a throttled
 * batch refresh of stored movie names through MovieNetBatchTask and movieMessageNetBatch.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.db.entity.MovieMessageDbManager;
import cn.com.xy.sms.sdk.db.entity.MovieMessageEntity;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.MsgUrlBinContainer;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieMessageService {

    
    /**
     * LATEST_UPDATE_LONG is the last time in ms a batch refresh was scheduled or finished. It
     * starts at 0, so the first updateMoviePreview call runs. CYCLE_LONG is the minimum gap of
     * 600000 ms, ten minutes. Both are touched only under the class lock.
     */
    private static long LATEST_UPDATE_LONG = 0, CYCLE_LONG = 600000L;
    private static final String TAG = "MovieMessageService";
    
    /**
     * 执行runnable
     */
    public static void executeRunnable(Runnable runnable){
        // updateMoviePreview uses this to run MovieNetBatchTask off the caller's thread.
        ThreadPoolManager.serviceExecutor.execute(runnable);
    }

    /**
     * Reports through callBack with a status code: -1 for a missing argument or an already pending
     * key, 0 for a cache hit, -4 when scrolling with nothing cached, and -2 just before a
     * background parse is queued, whose task or network callback later reports 1. Example:
     * filterStr "ab" and phoneNum "123" give key "2:ab123".
     */
    public static void getMovieMessageData(final String filterStr, final String matchPlaceholdValue, final String phoneNum, final Map<String, String> parames, final SdkCallBack callBack, boolean isScrolling) {
        try {
            if (StringUtils.isNull(filterStr) || StringUtils.isNull(matchPlaceholdValue) || StringUtils.isNull(phoneNum)) {
                XyUtil.doXycallBackResult(callBack, -1, " param error", filterStr, 32);
                return;
            }

            // The key is prefixed with the filter length, so "ab"+"c" and "a"+"bc" get separate cache entries.
            String key = filterStr.length() + ":" + filterStr + phoneNum;
            MsgUrlBinContainer msgUrlBinContainer = MsgUrlBinContainer.obtain(matchPlaceholdValue);

            final JSONObject movieMessageResult = msgUrlBinContainer.resultCache.get(key);
            if (movieMessageResult != null) {
                XyUtil.doXycallBackResult(callBack, 0, movieMessageResult, filterStr, 32);
                return;
            }

            if (msgUrlBinContainer.pendingKeys.contains(key)) {
                XyUtil.doXycallBackResult(callBack, -1, " inQueueMovieMessageData", filterStr, 32);
                return;
            }
            // The cache is checked before this, so results are still served while scrolling. The
            // key is not marked pending here, so a later call can still queue it.
            if (isScrolling) {
                XyUtil.doXycallBackResult(callBack, -4, " is scrolling", filterStr, 32);
                return;
            }
            // The key is cleared from pendingKeys once MovieParseTask stores a result or
            // MovieResponseCallback gets the reply.
            msgUrlBinContainer.pendingKeys.add(key);  //add to request pool
            XyUtil.doXycallBackResult(callBack, -2, " need parse", filterStr, 32);
            ThreadPoolManager.getParseExecutor().execute(new MovieParseTask(filterStr, matchPlaceholdValue, phoneNum, msgUrlBinContainer, key, callBack, parames));
        } catch (Throwable e) {

        }

    }

    /**
     * Puts the whole movieNames string in as the single element of "movies", so "A" gives
     * {"movies":["A"]}. If building throws, it returns "", which movieMessageNetBatch checks
     * before sending.
     */
    public static String getMovieMessageReq(String movieNames) {
        try {
            JSONArray paramArray = new JSONArray();
            paramArray.put(movieNames);
            JSONObject jmReq = new JSONObject();
            jmReq.put("movies", paramArray);
            return jmReq.toString();
        } catch (Exception e) {
        }
        return "";

    }

    /**
     * 更新库中所有的movienames
     */
    synchronized public static void updateMoviePreview(String filterStr, Map<String, String> parames) {
        // The window counts from when the last batch was scheduled, and again from when its call
        // returned.
        if (System.currentTimeMillis() < (LATEST_UPDATE_LONG + CYCLE_LONG)) {
            return;
        }
        executeRunnable(new MovieNetBatchTask(filterStr,parames));
        LATEST_UPDATE_LONG = System.currentTimeMillis();
    }

    /**
     * Sends one "messagemovie" request for the whole batch and hands the reply to
     * MovieBatchResponseCallback.
     */
    public static void movieMessageNetBatch(final String movieNames,final Map<String, String> parames) {
        if (StringUtils.isNull(movieNames)) {
            return;
        }
        try {
            String strReq = getMovieMessageReq(movieNames);
            if (!StringUtils.isNull(strReq)) {
                NetUtil.requestNewTokenIfNeed(null);
                NetUtil.executeServiceHttpRequest(
                        "messagemovie",
                        strReq,
                        parames,
                        new MovieBatchResponseCallback(movieNames));
            }
        } catch (Throwable e) {
        } finally {
            // Uses the same class lock as updateMoviePreview, so this write cannot land between
            // its check and its set.
            synchronized (MovieMessageService.class) {
                LATEST_UPDATE_LONG = System.currentTimeMillis();
            }
        }
    }

    /**
     * Upserts the row keyed by movie_name. A reply with a "status" field is stored with status 1
     * and gets name and a placeholder dec; other replies get status 0. Those fields are added to
     * movieContent itself, so the caller's object changes too.
     */
    static void persistData(String movieName, JSONObject movieContent) {
        try {
            MovieMessageEntity messageMovieEntity = new MovieMessageEntity();
            messageMovieEntity.setMovieName(movieName);
            if (movieContent.has("status")) {
                messageMovieEntity.setStatus(1L);
                movieContent.put("name", movieName);
                movieContent.put("dec", "暂无数据");
            } else {
                messageMovieEntity.setStatus(0L);
            }
            messageMovieEntity.setContent(movieContent.toString());
            messageMovieEntity.setUpdateTime(System.currentTimeMillis());
            MovieMessageDbManager.getInstance().insertOrUpdate("movie_name=?", new String[]{movieName}, messageMovieEntity.toContentValues());
        } catch (Exception e) {
        }
    }

    /**
     * Parses the stored content of the valid row whose movie_name equals phoneNum. It returns null
     * for an empty filterStr or phoneNum, a missing row, empty content or bad JSON, and
     * MovieParseTask treats that null as a miss.
     */
    static JSONObject readMovieMessageResultFromDb(String filterStr, String matchPlaceholdValue,
            String phoneNum) {
        JSONObject jsonObject = null;
        if (StringUtils.isNull(filterStr) || StringUtils.isNull(phoneNum)) {
            return null;
        }
        MovieMessageEntity item = (MovieMessageEntity) MovieMessageDbManager.getInstance().queryValidData("movie_name=?", new String[]{phoneNum});
        if (item != null) {
            if (!StringUtils.isNull(item.getContent())) {
                try {
                    jsonObject = new JSONObject(item.getContent());

                } catch (Throwable e) {
                }
            }
        }
        return jsonObject;
    }

    /**
     * Sends the same {"movies":[...]} body as getMovieMessageReq but for phoneNum alone. The
     * MovieResponseCallback holds the key so the reply can fill the cache.
     */
    static void requestMovieMessage(String filterStr, String phoneNum,
            MsgUrlBinContainer msgUrlBinContainer, String key,
            final SdkCallBack callBack, final Map<String, String> parames) {
        try {
            MovieResponseCallback movieMessagaResponseCall = new MovieResponseCallback(phoneNum, msgUrlBinContainer, key, callBack, filterStr);
            JSONObject jmReq = new JSONObject();
            JSONArray paramArray = new JSONArray();
            paramArray.put(phoneNum);
            jmReq.put("movies", paramArray);
            NetUtil.executeServiceHttpRequest("messagemovie", jmReq.toString(), parames,movieMessagaResponseCall);
        } catch (Throwable e) {

        }
    }
}
