/*
 * Runs on the parse executor for one getMovieMessageData miss. It tries the local store first and,
 * if nothing is stored, starts a network request whose callback finishes the job. On a hit it
 * reports code 1, clears the key from pendingKeys and caches the result in the shared container.
 * It then triggers a throttled batch refresh.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.threadpool.ThreadPoolManager;
import cn.com.xy.sms.sdk.util.MsgUrlBinContainer;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONObject;

final class MovieParseTask implements Runnable {
    
    private String filterStr;
    private String matchPlaceholdValue;
    private String phoneNum;
    private MsgUrlBinContainer msgUrlBinContainer;
    private String key;
    private SdkCallBack callBack;
    private Map parames;
    
    MovieParseTask(String filterStr, String matchPlaceholdValue, String phoneNum,
                   MsgUrlBinContainer msgUrlBinContainer, String key, SdkCallBack callBack, Map parames) {
        this.filterStr = filterStr;
        this.matchPlaceholdValue = matchPlaceholdValue;
        this.phoneNum = phoneNum;
        this.msgUrlBinContainer = msgUrlBinContainer;
        this.key = key;
        this.callBack = callBack;
        this.parames = parames;
    }

    @Override
    public final void run() {
        try {
            ThreadPoolManager.initPool("xy_msgUrlPool_1", 10);
            JSONObject su = MovieMessageService.readMovieMessageResultFromDb(filterStr,
                    matchPlaceholdValue, phoneNum);
            // On a miss the key stays pending until MovieResponseCallback gets the reply.
            if (su == null) {
                MovieMessageService.requestMovieMessage(filterStr, phoneNum, msgUrlBinContainer, key, callBack, parames);
            } else {
                XyUtil.doXycallBackResult(callBack, 1, su, filterStr, 32);
                //remove key
                msgUrlBinContainer.pendingKeys.remove(key);
                msgUrlBinContainer.resultCache.put(key, su);
                // Passes phoneNum as the filter for the batch refresh; updateMoviePreview drops
                // the call if a refresh ran within the last ten minutes.
                MovieMessageService.updateMoviePreview(phoneNum, parames);
            }
        } catch (Throwable e) {
        }
    }
}
