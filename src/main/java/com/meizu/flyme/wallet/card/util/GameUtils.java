/*
 * Keeps a most-recent-first list of played games in shared preferences as a JSON string under the
 * key games_record. saveGame reads the list through getLocalGames and either moves a matching
 * entry or inserts the new one at the front. It then writes the list back with saveLocalGames and
 * posts a LocalGameNotifyEvent so listeners can refresh. Two entries match when getVgid gives
 * equal values for their click URLs.
 */
package com.meizu.flyme.wallet.card.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.event.LocalGameNotifyEvent;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameUtils {

    public static void saveGame(CardBaseBean cardBaseBean) {
        String extraUrl = getVgid(cardBaseBean.getClickUrl());
        // A missing or empty stored string yields a new empty list, so the first save starts from
        // nothing.
        List<CardGameBean> cardGameBeans = getLocalGames();
        // A null list means nothing is saved and no event is posted.
        if (cardGameBeans == null) return;
        for (CardGameBean cardGameBean : cardGameBeans) {
            String url = getVgid(cardGameBean.getClickUrl());
            if (TextUtils.equals(extraUrl, url)) {
                // An entry already at the front changes nothing, so neither a write nor an event
                // happens.
                if (cardGameBeans.indexOf(cardGameBean) == 0) return;
                cardGameBeans.remove(cardGameBean);
                cardGameBeans.add(0, cardGameBean);
                // 保存数据
                saveLocalGames(JSON.toJSONString(cardGameBeans));
                // EventBus通知刷新
                EventBus.getDefault().post(new LocalGameNotifyEvent());
                return;
            }
        }
        // 限制最大保存数量
        if (cardGameBeans.size() >= 8) {
            // Keeps the first seven entries, and the insert below makes eight. Example: ten stored
            // games become seven, then eight once the new one is added at index 0.
            cardGameBeans = cardGameBeans.subList(0, 7);
        }
        if(cardBaseBean instanceof CardGameBean) {
            cardGameBeans.add(0, (CardGameBean) cardBaseBean);
        } else { // 容错处理，防止cardBaseBean不是CardGameBean
            // Only the click type and click URL are carried over into the new entry.
            CardGameBean cardGameBean = new CardGameBean();
            cardGameBean.setClickType(cardBaseBean.getClickType());
            cardGameBean.setClickUrl(cardBaseBean.getClickUrl());
            cardGameBeans.add(0, cardGameBean);
        }
        saveLocalGames(JSON.toJSONString(cardGameBeans));
        // EventBus通知刷新
        EventBus.getDefault().post(new LocalGameNotifyEvent());
    }

    public static void saveLocalGames(List<CardGameBean> cardGameBeans) {
        saveLocalGames(JSON.toJSONString(cardGameBeans));
    }

    public static void saveLocalGames(String gamesJson) {
        SPUtils.put(InitApp.getAppContext(), "games_record", gamesJson);
    }

    private static String getLocalGamesStr() {
        // Read as a String, with an empty default when nothing was saved yet.
        return (String) SPUtils.get(InitApp.getAppContext(), "games_record", "");
    }

    public static List<CardGameBean> getLocalGames() {
        String gamesJson = getLocalGamesStr();
        if (!TextUtils.isEmpty(gamesJson)) {
            return JSON.parseArray(gamesJson, CardGameBean.class);
        } else {
            return new ArrayList<>();
        }
    }

    public static String getVgid(String clickUrl) {
        // Returns the URL unchanged, so saveGame compares whole click URLs; TextUtils.equals
        // treats two nulls as equal.
        return clickUrl;
    }
}
