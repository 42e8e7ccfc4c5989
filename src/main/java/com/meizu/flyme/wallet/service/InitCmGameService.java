/*
 * Fills the CmGameSdk app info with ad placement ids from the app's ad configuration, then adjusts
 * a per-package secure setting. The first intent handled by a service instance runs
 * handleAdConfig. It resolves seven ad types through getAdid, makes sure TT and GDT info objects
 * exist, and asks AdManage for the source list of each enabled type. Each success callback writes
 * placement ids into the shared CmGameAppInfo by source id: 3 goes to TTInfo and 2 to GDTAdInfo.
 * Every intent also changes the setting "<package>_op_59" from 3 to 2 when it holds 3.
 */
package com.meizu.flyme.wallet.service;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.confusion.AdManage;
import com.vallaria.ad.main.IAdSource;

import java.util.List;

public class InitCmGameService extends IntentService {

    private static final String TAG = InitCmGameService.class.getSimpleName();
    /**
     * Per instance only; an IntentService stops once its queue is empty, so a later start builds a
     * new instance that runs handleAdConfig again.
     */
    private boolean isInit = false;

    public InitCmGameService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isInit) {
            isInit = true;
            handleAdConfig();
        }
        try {
            // getInt without a default throws when the setting is missing, and writing secure
            // settings can be refused; both failures land in the catch below and are only logged.
            if (Settings.Secure.getInt(getContentResolver(), getPackageName() + "_op_59") == 3) {
                Settings.Secure.putInt(getContentResolver(), getPackageName() + "_op_59", 2);
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "putSecureInt Exception 2: " + throwable);
        }
    }

    private void handleAdConfig() {
        // Every callback below mutates this object, and results may arrive after this method
        // returns, so the SDK's info can fill in gradually.
        CmGameAppInfo cmGameAppInfo = CmGameSdk.getCmGameAppInfo();

        //游戏激励加载广告
        int cmGameGameLoadRewardAdType = getAdid(15, "");

        //游戏内插屏广告
        int cmGameInGameInsertAdType = getAdid(14, "");

        //游戏加载插屏广告
        int cmGameLoadInsertScreenAdType = getAdid(18, "");

        // Type 16 supplies the banner ids of both TT and GDT.
        int cmGameGameListFeedAdType = getAdid(16, "");

        //游戏结束
        int cmGameGameEndSelfFeedAdType = getAdid(17, "");

        // Type 20 supplies the game list express feed ids of both TT and GDT.
        int cmGameColdSelfFeedAdType = getAdid(20, "");

        //全屏
        int cmGameFullScreenAdType = getAdid(19, "");

        // A missing TTInfo is created here so the callbacks can call its setters without a null
        // check.
        CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
        if (ttInfo == null) {
            ttInfo = new CmGameAppInfo.TTInfo();
        }
        cmGameAppInfo.setTtInfo(ttInfo);

        // The same holds for GDTAdInfo, whose app id is then overwritten on every run.
        CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
        if (gdtAdInfo == null) {
            gdtAdInfo = new CmGameAppInfo.GDTAdInfo();
        }
        gdtAdInfo.setAppId("YOUR_GDT_APP_ID");
        cmGameAppInfo.setGdtAdInfo(gdtAdInfo);

        // -1 from getAdid means the type has no config or should not show ads, so no request is
        // made.
        if (cmGameGameLoadRewardAdType != -1) {
            AdManage.getAdType(cmGameGameLoadRewardAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        // Source 3 fills the TT reward video id and source 2 the GDT one; other
                        // source ids are ignored, and when a source appears more than once its
                        // last entry wins.
                        if (adConfigListBean.getAdSourceId() == 3) {
                            CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
                            // The mutated object is set back after each change, with the same
                            // read, set and store order used in every callback below.
                            ttInfo.setRewardVideoId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setTtInfo(ttInfo);
                        } else if (adConfigListBean.getAdSourceId() == 2) {
                            CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
                            gdtAdInfo.setRewardVideoId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setGdtAdInfo(gdtAdInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Type 14 fills only the GDT in-game interstitial id; TT entries in its list are ignored.
        if (cmGameInGameInsertAdType != -1) {
            AdManage.getAdType(cmGameInGameInsertAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 2) {
                            CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
                            gdtAdInfo.setPlayGameInterId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setGdtAdInfo(gdtAdInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Type 18 fills only the GDT game-load interstitial id.
        if (cmGameLoadInsertScreenAdType != -1) {
            AdManage.getAdType(cmGameLoadInsertScreenAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 2) {
                            CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
                            gdtAdInfo.setGameLoadInterId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setGdtAdInfo(gdtAdInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Banner ids: source 3 goes to TTInfo and source 2 to GDTAdInfo.
        if (cmGameGameListFeedAdType != -1) {
            AdManage.getAdType(cmGameGameListFeedAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 3) {
                            CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
                            ttInfo.setBannerId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setTtInfo(ttInfo);
                        } else if (adConfigListBean.getAdSourceId() == 2) {
                            CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
                            gdtAdInfo.setBannerId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setGdtAdInfo(gdtAdInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Type 17 fills only the TT game-end express feed id.
        if (cmGameGameEndSelfFeedAdType != -1) {
            AdManage.getAdType(cmGameGameEndSelfFeedAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 3) {
                            CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
                            ttInfo.setGameEndExpressFeedAdId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setTtInfo(ttInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Game list express feed ids: source 3 goes to TTInfo and source 2 to GDTAdInfo.
        if (cmGameColdSelfFeedAdType != -1) {
            AdManage.getAdType(cmGameColdSelfFeedAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 3) {
                            CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
                            ttInfo.setGameListExpressFeedId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setTtInfo(ttInfo);
                        } else if (adConfigListBean.getAdSourceId() == 2) {
                            CmGameAppInfo.GDTAdInfo gdtAdInfo = cmGameAppInfo.getGdtAdInfo();
                            gdtAdInfo.setGameListExpressFeedId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setGdtAdInfo(gdtAdInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

        // Type 19 fills only the TT full-screen video id.
        if (cmGameFullScreenAdType != -1) {
            AdManage.getAdType(cmGameFullScreenAdType, new IAdSource() {
                @Override
                public void success(List<AdConfigListBean> list) {
                    for (AdConfigListBean adConfigListBean : list) {
                        if (adConfigListBean.getAdSourceId() == 3) {
                            CmGameAppInfo.TTInfo ttInfo = cmGameAppInfo.getTtInfo();
                            ttInfo.setFullVideoId(adConfigListBean.getAdPlaceId());
                            cmGameAppInfo.setTtInfo(ttInfo);
                        }
                    }
                }

                @Override
                public void fail(int i, long l, String s) {

                }
            });
        }

    }

    /**
     * Returns the configured ad id, or -1 when no config exists for the type and tpcode or when
     * ConfigUtils says the ad should not be shown; every caller here passes "" as tpcode, and the
     * returned id is what AdManage.getAdType is queried with.
     */
    private int getAdid(int adtype, String tpcode) {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(adtype, tpcode);
        if (adConfigBean == null || !ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            return -1;
        }
        return adConfigBean.getAdId();
    }

}
