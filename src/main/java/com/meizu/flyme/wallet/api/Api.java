/*
 * Declares the wallet backend's HTTP endpoints as a Retrofit service interface: every method
 * issues a POST to a fixed path and returns an RxJava Observable that emits the parsed response
 * body. Every method except submitUserAppInfo takes a single "sign" query parameter, so any
 * request data has to be packed into that string by the caller. submitUserAppInfo sends a prepared
 * OkHttp RequestBody instead. Paths begin with a slash, so Retrofit resolves them against the host
 * of the base URL and ignores any path the base URL carries.
 */
package com.meizu.flyme.wallet.api;

import com.meizu.flyme.wallet.card.bean.AdConfigResp;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.ConfigResp;
import com.meizu.flyme.wallet.card.bean.TabInfoResp;
import com.meizu.flyme.wallet.card.bean.TabListResp;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListAdBean;
import com.meizu.flyme.wallet.module.BaseBean_;
import com.meizu.flyme.wallet.module.BaseConfig;
import com.meizu.flyme.wallet.module.Response;
import com.meizu.flyme.wallet.module.ShareConfig;
import com.meizu.flyme.wallet.module.SwithchAdBean;
import com.meizu.flyme.wallet.module.UpdapteBean;
import com.meizu.flyme.wallet.module.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @POST("/mz-wallet/router/configInfo")
    Observable<ConfigResp> configInfo(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/fraudPreventionConfigInfo")
    Observable<AntifraudConfigResp> getAntifraudConfig(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/adConfigInfo")
    Observable<AdConfigResp> adConfigInfo(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/share")
    Observable<ShareConfig> getShareConfig(
            @Query("sign") String sign);

    /**
     * Unlike the other endpoints, this path lacks the /mz-wallet prefix, so it reaches a different
     * route on the same host.
     */
    @POST("/router/qryYoyoAdConfig")
    Observable<SwithchAdBean> getCustomizeAd(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/initInfo")
    Observable<BaseConfig> getBaseConfig(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/tabInfo")
    Observable<TabInfoResp> getTabInfo(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/tabInit")
    Observable<TabListResp> getTabList(
            @Query("sign") String sign);

    /**
     * The reply is parsed through the generic Response envelope carrying a list of feed tabs, not
     * through a dedicated response class.
     */
    @POST("/mz-wallet/router/newsColumn")
    Observable<Response<List<FeedTabBean>>> getFeedTabList(
            @Query("sign") String sign);

    /**
     * Shares its path with newsList2; this variant maps the whole body onto NewsListAdBean.
     */
    @POST("/mz-wallet/router/newsList")
    Observable<NewsListAdBean> newsList(
            @Query("sign") String sign);

    /**
     * Sends the same request as newsList, but reads the body through the generic Response
     * envelope, whose payload is NewsListAdBean.RespDataBean.
     */
    @POST("/mz-wallet/router/newsList")
    Observable<Response<NewsListAdBean.RespDataBean>> newsList2(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/isMeizuExist")
    Observable<BaseBean_> isMeizuExist(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/isValidVerificationCode")
    Observable<BaseBean_> isValidVerificationCode(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/sendVerificationCode")
    Observable<BaseBean_> sendVerificationCode(
            @Query("sign") String sign);

    /**
     * The login and registration routes below, together with resetPwd, all parse the reply into
     * UserInfoBean and differ only in their path.
     */
    @POST("/mz-wallet/router/login")
    Observable<UserInfoBean> login(
            @Query("sign") String sign);

    //Flyme快速登录
    @POST("/mz-wallet/router/login4meizu")
    Observable<UserInfoBean> loginFromMeizu(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/quickLogin")
    Observable<UserInfoBean> quickLogin(
            @Query("sign") String sign);

    //验证码登录
    @POST("/mz-wallet/router/loginByVerificationCode")
    Observable<UserInfoBean> loginByVerificationCode(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/register")
    Observable<UserInfoBean> register(
            @Query("sign") String sign);

    /**
     * Checks like this one return only the shared BaseBean_ status object.
     */
    @POST("/mz-wallet/router/isPhoneUsed")
    Observable<BaseBean_> isPhoneUsed(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/resetPwd")
    Observable<UserInfoBean> resetPwd(
            @Query("sign") String sign);

    //校验token有效性
    @POST("/mz-wallet/router/checkLoginValid")
    Observable<BaseBean_> checkLoginValid(
            @Query("sign") String sign);

    //登出
    @POST("/mz-wallet/router/loginOut")
    Observable<BaseBean_> loginOut(
            @Query("sign") String sign);

    @POST("/mz-wallet/router/changeBaseInfo")
    Observable<BaseBean_> changeBaseInfo(
            @Query("sign") String sign);

    //版本升级接口
    @POST("/mz-wallet/router/appVersionUpdate")
    Observable<UpdapteBean> updateVersion(
            @Query("sign") String sign);

    /**
     * This is the only method that takes a request body; Retrofit writes the RequestBody as given,
     * so its content type comes from the body itself.
     */
    @POST("/mz-wallet/router/submitUserAppInfo")
    Observable<BaseBean_> submitUserAppInfo(
            @Body RequestBody body);
}
