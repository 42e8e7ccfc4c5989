/*
 * Maps string icon names to Android drawable resource ids through four insertion-ordered tables,
 * all filled once in the static initializer, and answers lookups, existence checks and name
 * listings against them. getIconResId and hasIcon search the tables in a fixed order (iconMap,
 * accountIconMap, shopIconMap, bankIconMap), and the first table holding a name wins. getIconResId
 * falls back to DEFAULT_SHOP_ICON when no table has the name. getAccountIconName turns a numeric
 * account type into a name that is always a key of accountIconMap, so getIconResId resolves it.
 * The four listing methods each copy one table's keys into a fresh array in registration order,
 * while loadIconBitmap ignores the tables and decodes an image from a path resolved through
 * AppPaths.
 */
package com.ixterio.moneysdk.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixterio.image.ImageLoader2;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ScreenUtil2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static state and static methods. The tables are private, so callers reach them only
 * through the methods below, and none of those methods writes to a table after the static block.
 */
public class IconCatalog
{
    /**
     * Resource id of the same drawable that iconMap registers under the key "icon_qtzx".
     */
    public static final int DEFAULT_ICON = R.drawable.icon_qtzx;
    /**
     * Searched first by hasIcon and getIconResId, and the only table getIconNames lists.
     * LinkedHashMap keeps entries in put order, and that is the order getIconNames returns.
     */
    private static final Map<String, Integer> iconMap;

    /**
     * Fallback that getIconResId returns for any name found in none of the four tables, including
     * null. It is the same id registered under "dian_shang_suishouji", the first entry of
     * shopIconMap.
     */
    public static final int DEFAULT_SHOP_ICON = R.drawable.dian_shang_suishouji;
    /**
     * Searched third by the lookups and listed by getShopIconNames. Its key order is the put order
     * in the static block.
     */
    private static final Map<String, Integer> shopIconMap;

    /**
     * Searched second, right after iconMap, and listed by getAccountIconNames. It holds several
     * prefixed groups of names in one table, and every name getAccountIconName can return is one
     * of its keys.
     */
    private static final Map<String, Integer> accountIconMap;
    /**
     * Searched last, so a bank_ key that also appeared in an earlier table would resolve to that
     * earlier table's id. Listed by getBankIconNames.
     */
    private static final Map<String, Integer> bankIconMap;

    /**
     * Runs once when the class is initialised, before any static method can read a table. Each
     * final map must be assigned exactly once here, or the class does not compile. Keys are
     * written as the same strings as the drawable resource names, but nothing derives them, so a
     * new icon needs both the drawable and a matching put line.
     */
    static
    {
        // Putting a key that is already present replaces its id but keeps its first position in
        // iteration order, so the listing arrays would not grow. Each key in this table appears
        // once.
        shopIconMap = new LinkedHashMap<String, Integer>();
        // 商家
        shopIconMap.put("dian_shang_suishouji", R.drawable.dian_shang_suishouji);
        shopIconMap.put("dian_shang_wechat", R.drawable.dian_shang_wechat);
        shopIconMap.put("dian_shang_zhifubao", R.drawable.dian_shang_zhifubao);
        shopIconMap.put("dian_shang_taobao", R.drawable.dian_shang_taobao);
        shopIconMap.put("dian_shang_qq_wallet", R.drawable.dian_shang_qq_wallet);
        shopIconMap.put("dian_shang_huabei", R.drawable.dian_shang_huabei);
        shopIconMap.put("dian_shang_yuebao", R.drawable.dian_shang_yuebao);

        shopIconMap.put("dian_shang_jingdong", R.drawable.dian_shang_jingdong);
        shopIconMap.put("dian_shang_jingdong_baitiao", R.drawable.dian_shang_jingdong_baitiao);
        shopIconMap.put("dian_shang_tmall", R.drawable.dian_shang_tmall);
        shopIconMap.put("dian_shang_alibaba", R.drawable.dian_shang_alibaba);
        shopIconMap.put("dian_shang_amazon", R.drawable.dian_shang_amazon);
        shopIconMap.put("dian_shang_caifutong", R.drawable.dian_shang_caifutong);
        shopIconMap.put("dian_shang_mcdonalds", R.drawable.dian_shang_mcdonalds);
        shopIconMap.put("dian_shang_jimubox", R.drawable.dian_shang_jimubox);

        //账户
        accountIconMap = new LinkedHashMap<String, Integer>();
        // 账户account_icon
        accountIconMap.put("zhang_hu_fanka", R.drawable.zhang_hu_fanka);
        // Ids registered here resolve through getIconResId only after iconMap misses. That happens
        // for every key in this table, because iconMap holds only icon_ names.
        accountIconMap.put("zhang_hu_fuzhai_1", R.drawable.zhang_hu_fuzhai_1);
        accountIconMap.put("zhang_hu_fuzhai_2", R.drawable.zhang_hu_fuzhai_2);
        accountIconMap.put("zhang_hu_gongjiaoka", R.drawable.zhang_hu_gongjiaoka);
        accountIconMap.put("zhang_hu_gongjijin", R.drawable.zhang_hu_gongjijin);
        accountIconMap.put("zhang_hu_gongsibaoxiao", R.drawable.zhang_hu_gongsibaoxiao);
        accountIconMap.put("zhang_hu_gupiaozhanghu", R.drawable.zhang_hu_gupiaozhanghu);
        accountIconMap.put("zhang_hu_jijinzhanghu", R.drawable.zhang_hu_jijinzhanghu);
        accountIconMap.put("zhang_hu_jinrong", R.drawable.zhang_hu_jinrong);
        accountIconMap.put("zhang_hu_touzi_bingtu", R.drawable.zhang_hu_touzi_bingtu);
        accountIconMap.put("zhang_hu_touzi_diannaoquxian", R.drawable.zhang_hu_touzi_diannaoquxian);
        accountIconMap.put("zhang_hu_xianjin", R.drawable.zhang_hu_xianjin);
        accountIconMap.put("zhang_hu_xianjin_2", R.drawable.zhang_hu_xianjin_2);
        accountIconMap.put("zhang_hu_xianjin_3", R.drawable.zhang_hu_xianjin_3);
        accountIconMap.put("zhang_hu_xinyongka", R.drawable.zhang_hu_xinyongka);
        accountIconMap.put("zhang_hu_xinyongka_1", R.drawable.zhang_hu_xinyongka_1);
        accountIconMap.put("zhang_hu_xinyongka_3", R.drawable.zhang_hu_xinyongka_3);
        accountIconMap.put("zhang_hu_xuni", R.drawable.zhang_hu_xuni);
        accountIconMap.put("zhang_hu_xuni_1", R.drawable.zhang_hu_xuni_1);
        accountIconMap.put("zhang_hu_xuni_2", R.drawable.zhang_hu_xuni_2);
        accountIconMap.put("zhang_hu_wechat", R.drawable.zhang_hu_wechat);
        accountIconMap.put("zhang_hu_ali_pay", R.drawable.zhang_hu_ali_pay);
        accountIconMap.put("zhang_hu_yibaoka", R.drawable.zhang_hu_yibaoka);
        accountIconMap.put("zhang_hu_yingfukuanxiang", R.drawable.zhang_hu_yingfukuanxiang);
        accountIconMap.put("zhang_hu_yinhangka", R.drawable.zhang_hu_yinhangka);
        accountIconMap.put("zhang_hu_zhaiquan_1", R.drawable.zhang_hu_zhaiquan_1);
        accountIconMap.put("zhang_hu_zhaiquan_2", R.drawable.zhang_hu_zhaiquan_2);
        accountIconMap.put("zhang_hu_zhaiquan_3", R.drawable.zhang_hu_zhaiquan_3);

        //流水
        accountIconMap.put("liu_shui_anjiehuankuan", R.drawable.liu_shui_anjiehuankuan);
        // These liu_shui_ entries share accountIconMap with the zhang_hu_ ones, so
        // getAccountIconNames returns both groups in put order. getAccountIconName picks
        // liu_shui_lixizhichu and liu_shui_jinrongbaoxian from this group.
        accountIconMap.put("liu_shui_baojianfei", R.drawable.liu_shui_baojianfei);
        accountIconMap.put("liu_shui_chongwubaobei", R.drawable.liu_shui_chongwubaobei);
        accountIconMap.put("liu_shui_cishanjuanzhu", R.drawable.liu_shui_cishanjuanzhu);
        accountIconMap.put("liu_shui_dachezhuche", R.drawable.liu_shui_dachezhuche);
        accountIconMap.put("liu_shui_fangzu", R.drawable.liu_shui_fangzu);
        accountIconMap.put("liu_shui_fubaijuhui", R.drawable.liu_shui_fubaijuhui);
        accountIconMap.put("liu_shui_gonggongjiaotong", R.drawable.liu_shui_gonggongjiaotong);
        accountIconMap.put("liu_shui_gongzishouru", R.drawable.liu_shui_gongzishouru);
        accountIconMap.put("liu_shui_huanrenqianwu", R.drawable.liu_shui_huanrenqianwu);
        accountIconMap.put("liu_shui_huanzhai", R.drawable.liu_shui_huanzhai);
        accountIconMap.put("liu_shui_huazhuangshipin", R.drawable.liu_shui_huazhuangshipin);
        accountIconMap.put("liu_shui_jiabanshouru", R.drawable.liu_shui_jiabanshouru);
        accountIconMap.put("liu_shui_jiangjinshouru", R.drawable.liu_shui_jiangjinshouru);
        accountIconMap.put("liu_shui_jianzhishouru", R.drawable.liu_shui_jianzhishouru);
        accountIconMap.put("liu_shui_jiaoliutongxun", R.drawable.liu_shui_jiaoliutongxun);
        accountIconMap.put("liu_shui_jiechu", R.drawable.liu_shui_jiechu);
        accountIconMap.put("liu_shui_jieru", R.drawable.liu_shui_jieru);
        accountIconMap.put("liu_shui_jingyingsuode", R.drawable.liu_shui_jingyingsuode);
        accountIconMap.put("liu_shui_jinrongbaoxian", R.drawable.liu_shui_jinrongbaoxian);
        accountIconMap.put("liu_shui_jujiawuye", R.drawable.liu_shui_jujiawuye);
        accountIconMap.put("liu_shui_lanzhangsunshi", R.drawable.liu_shui_lanzhangsunshi);
        accountIconMap.put("liu_shui_lijinshouru", R.drawable.liu_shui_lijinshouru);
        accountIconMap.put("liu_shui_liushuilingshi", R.drawable.liu_shui_liushuilingshi);
        accountIconMap.put("liu_shui_lixishouru", R.drawable.liu_shui_lixishouru);
        accountIconMap.put("liu_shui_lixizhichu", R.drawable.liu_shui_lixizhichu);
        accountIconMap.put("liu_shui_lvxingdujia", R.drawable.liu_shui_lvxingdujia);
        accountIconMap.put("liu_shui_meirongfeiyong", R.drawable.liu_shui_meirongfeiyong);
        accountIconMap.put("liu_shui_peichangfakuan", R.drawable.liu_shui_peichangfakuan);
        accountIconMap.put("liu_shui_peixunjinxiu", R.drawable.liu_shui_peixunjinxiu);
        accountIconMap.put("liu_shui_qitashouru", R.drawable.liu_shui_qitashouru);
        accountIconMap.put("liu_shui_qitazaxiang", R.drawable.liu_shui_qitazaxiang);
        accountIconMap.put("liu_shui_qitazhichu", R.drawable.liu_shui_qitazhichu);
        accountIconMap.put("liu_shui_renqingwanglai", R.drawable.liu_shui_renqingwanglai);
        accountIconMap.put("liu_shui_richangyongpin", R.drawable.liu_shui_richangyongpin);
        accountIconMap.put("liu_shui_shangwangfei", R.drawable.liu_shui_shangwangfei);
        accountIconMap.put("liu_shui_shengou", R.drawable.liu_shui_shengou);
        accountIconMap.put("liu_shui_shipinjiushui", R.drawable.liu_shui_shipinjiushui);
        accountIconMap.put("liu_shui_shoujifei", R.drawable.liu_shui_shoujifei);
        accountIconMap.put("liu_shui_shouzhai", R.drawable.liu_shui_shouzhai);
        accountIconMap.put("liu_shui_shubaozazhi", R.drawable.liu_shui_shubaozazhi);
        accountIconMap.put("liu_shui_shuhui", R.drawable.liu_shui_shuhui);
        accountIconMap.put("liu_shui_shuidianmeiqi", R.drawable.liu_shui_shuidianmeiqi);
        accountIconMap.put("liu_shui_shumazhuangbei", R.drawable.liu_shui_shumazhuangbei);
        accountIconMap.put("liu_shui_sijiachefeiyong", R.drawable.liu_shui_sijiachefeiyong);
        accountIconMap.put("liu_shui_songliqingke", R.drawable.liu_shui_songliqingke);
        accountIconMap.put("liu_shui_touzikuisun", R.drawable.liu_shui_touzikuisun);
        accountIconMap.put("liu_shui_touzishouru", R.drawable.liu_shui_touzishouru);
        accountIconMap.put("liu_shui_weihubaoyang", R.drawable.liu_shui_weihubaoyang);
        accountIconMap.put("liu_shui_wuyeguanli", R.drawable.liu_shui_wuyeguanli);
        accountIconMap.put("liu_shui_xiaofeishuishou", R.drawable.liu_shui_xiaofeishuishou);
        accountIconMap.put("liu_shui_xiaojingjiazhang", R.drawable.liu_shui_xiaojingjiazhang);
        accountIconMap.put("liu_shui_xiemaobaobao", R.drawable.liu_shui_xiemaobaobao);
        accountIconMap.put("liu_shui_xingchejiaotong", R.drawable.liu_shui_xingchejiaotong);
        accountIconMap.put("liu_shui_xinyongkahuankuan", R.drawable.liu_shui_xinyongkahuankuan);
        accountIconMap.put("liu_shui_xiuxianwanle", R.drawable.liu_shui_xiuxianwanle);
        accountIconMap.put("liu_shui_xiuxianyule", R.drawable.liu_shui_xiuxianyule);
        accountIconMap.put("liu_shui_xuexijinxiu", R.drawable.liu_shui_xuexijinxiu);
        accountIconMap.put("liu_shui_yanjiucha", R.drawable.liu_shui_yanjiucha);
        accountIconMap.put("liu_shui_yaopinfei", R.drawable.liu_shui_yaopinfei);
        accountIconMap.put("liu_shui_yifukuzi", R.drawable.liu_shui_yifukuzi);
        accountIconMap.put("liu_shui_yifushipin", R.drawable.liu_shui_yifushipin);
        accountIconMap.put("liu_shui_yiliaobaojian", R.drawable.liu_shui_yiliaobaojian);
        accountIconMap.put("liu_shui_yinhangshouru", R.drawable.liu_shui_yinhangshouru);
        accountIconMap.put("liu_shui_yinhangshouxu", R.drawable.liu_shui_yinhangshouxu);
        accountIconMap.put("liu_shui_yinhangzhichu", R.drawable.liu_shui_yinhangzhichu);
        accountIconMap.put("liu_shui_yiwaidiushi", R.drawable.liu_shui_yiwaidiushi);
        accountIconMap.put("liu_shui_yiwailaiqian", R.drawable.liu_shui_yiwailaiqian);
        accountIconMap.put("liu_shui_youjifei", R.drawable.liu_shui_youjifei);
        accountIconMap.put("liu_shui_yuebiangeng", R.drawable.liu_shui_yuebiangeng);
        accountIconMap.put("liu_shui_yundongjianshen", R.drawable.liu_shui_yundongjianshen);
        accountIconMap.put("liu_shui_zaowuwancan", R.drawable.liu_shui_zaowuwancan);
        accountIconMap.put("liu_shui_zhiliaofei", R.drawable.liu_shui_zhiliaofei);
        accountIconMap.put("liu_shui_zhiyeshouru", R.drawable.liu_shui_zhiyeshouru);
        accountIconMap.put("liu_shui_zhongjiangshouru", R.drawable.liu_shui_zhongjiangshouru);
        accountIconMap.put("liu_shui_zhuanchu", R.drawable.liu_shui_zhuanchu);
        accountIconMap.put("liu_shui_zhuanru", R.drawable.liu_shui_zhuanru);
        accountIconMap.put("liu_shui_zuojifei", R.drawable.liu_shui_zuojifei);

        //商家
        accountIconMap.put("shang_jia_bianlidian", R.drawable.shang_jia_bianlidian);
        // shang_jia_caifenglvyou here and xiang_mu_caifenglvyou further down are different keys
        // with different drawables, so both stay in the table and both are listed.
        accountIconMap.put("shang_jia_caifenglvyou", R.drawable.shang_jia_caifenglvyou);
        accountIconMap.put("shang_jia_chaoshi", R.drawable.shang_jia_chaoshi);
        accountIconMap.put("shang_jia_fantang", R.drawable.shang_jia_fantang);
        accountIconMap.put("shang_jia_fengjingqu", R.drawable.shang_jia_fengjingqu);
        accountIconMap.put("shang_jia_gongjiao", R.drawable.shang_jia_gongjiao);
        accountIconMap.put("shang_jia_gongyingshang", R.drawable.shang_jia_gongyingshang);
        accountIconMap.put("shang_jia_hangkonggongsi", R.drawable.shang_jia_hangkonggongsi);
        accountIconMap.put("shang_jia_huochezhan", R.drawable.shang_jia_huochezhan);
        accountIconMap.put("shang_jia_jiajucheng", R.drawable.shang_jia_jiajucheng);
        accountIconMap.put("shang_jia_jiuba", R.drawable.shang_jia_jiuba);
        accountIconMap.put("shang_jia_jiudianlvguan", R.drawable.shang_jia_jiudianlvguan);
        accountIconMap.put("shang_jia_kehu", R.drawable.shang_jia_kehu);
        accountIconMap.put("shang_jia_meishijie", R.drawable.shang_jia_meishijie);
        accountIconMap.put("shang_jia_qichezhan", R.drawable.shang_jia_qichezhan);
        accountIconMap.put("shang_jia_shangchang", R.drawable.shang_jia_shangchang);
        accountIconMap.put("shang_jia_sheyingjigou", R.drawable.shang_jia_sheyingjigou);
        accountIconMap.put("shang_jia_yiyuan", R.drawable.shang_jia_yiyuan);
        accountIconMap.put("shang_jia_youjiaojigou", R.drawable.shang_jia_youjiaojigou);

        //项目
        accountIconMap.put("xiang_mu_baobaosheying", R.drawable.xiang_mu_baobaosheying);
        accountIconMap.put("xiang_mu_caifenglvyou", R.drawable.xiang_mu_caifenglvyou);
        accountIconMap.put("xiang_mu_chucai", R.drawable.xiang_mu_chucai);
        accountIconMap.put("xiang_mu_cuxiaohuodong", R.drawable.xiang_mu_cuxiaohuodong);
        accountIconMap.put("xiang_mu_guonian", R.drawable.xiang_mu_guonian);
        accountIconMap.put("xiang_mu_guonianmaipiao", R.drawable.xiang_mu_guonianmaipiao);
        accountIconMap.put("xiang_mu_hongbao", R.drawable.xiang_mu_hongbao);
        accountIconMap.put("xiang_mu_huijiaguonian", R.drawable.xiang_mu_huijiaguonian);
        accountIconMap.put("xiang_mu_hunlihuodong", R.drawable.xiang_mu_hunlihuodong);
        accountIconMap.put("xiang_mu_hunliwupincaigou", R.drawable.xiang_mu_hunliwupincaigou);
        accountIconMap.put("xiang_mu_jiajucaigou", R.drawable.xiang_mu_jiajucaigou);
        accountIconMap.put("xiang_mu_jichuzhuangxiu", R.drawable.xiang_mu_jichuzhuangxiu);
        accountIconMap.put("xiang_mu_jiejiari", R.drawable.xiang_mu_jiejiari);
        accountIconMap.put("xiang_mu_kehuweihu", R.drawable.xiang_mu_kehuweihu);
        accountIconMap.put("xiang_mu_lvyou", R.drawable.xiang_mu_lvyou);
        accountIconMap.put("xiang_mu_meirongshipin", R.drawable.xiang_mu_meirongshipin);
        accountIconMap.put("xiang_mu_miyue", R.drawable.xiang_mu_miyue);
        accountIconMap.put("xiang_mu_nianjian", R.drawable.xiang_mu_nianjian);
        accountIconMap.put("xiang_mu_qinzihuodong", R.drawable.xiang_mu_qinzihuodong);
        accountIconMap.put("xiang_mu_rengong", R.drawable.xiang_mu_rengong);
        accountIconMap.put("xiang_mu_youhao", R.drawable.xiang_mu_youhao);
        accountIconMap.put("xiang_mu_wenjianjia", R.drawable.xiang_mu_wenjianjia);
        accountIconMap.put("xiang_mu_zhuangxiu", R.drawable.xiang_mu_zhuangxiu);

        // Built after accountIconMap but searched after shopIconMap. The build order in this block
        // has no effect on lookup order, which is fixed inside hasIcon and getIconResId.
        bankIconMap = new LinkedHashMap<String, Integer>();
        // 银行bank_icon
        bankIconMap.put("bank_gongshang", R.drawable.bank_gongshang);
        bankIconMap.put("bank_jianshe", R.drawable.bank_jianshe);
        bankIconMap.put("bank_zhongguo", R.drawable.bank_zhongguo);
        bankIconMap.put("bank_nongye", R.drawable.bank_nongye);
        bankIconMap.put("bank_jiaotong", R.drawable.bank_jiaotong);
        bankIconMap.put("bank_zhaoshang", R.drawable.bank_zhaoshang);
        bankIconMap.put("bank_zhongxin", R.drawable.bank_zhongxin);
        bankIconMap.put("bank_minsheng", R.drawable.bank_minsheng);
        bankIconMap.put("bank_xingye", R.drawable.bank_xingye);
        bankIconMap.put("bank_pufa", R.drawable.bank_pufa);
        bankIconMap.put("bank_youzheng", R.drawable.bank_youzheng);
        // 地方城市银行
        bankIconMap.put("bank_guangda", R.drawable.bank_guangda);
        // The next group continues in the same table. No separate table splits the groups, so
        // hasIcon and getIconResId treat all bank_ names alike.
        bankIconMap.put("bank_baoshang", R.drawable.bank_baoshang);
        bankIconMap.put("bank_beijing_nongshang", R.drawable.bank_beijing_nongshang);
        bankIconMap.put("bank_beijing", R.drawable.bank_beijing);
        bankIconMap.put("bank_changjiang", R.drawable.bank_changjiang);
        bankIconMap.put("bank_changsha", R.drawable.bank_changsha);
        bankIconMap.put("bank_changshu", R.drawable.bank_changshu);
        bankIconMap.put("bank_chengdu_nongshang", R.drawable.bank_chengdu_nongshang);
        bankIconMap.put("bank_chengdu", R.drawable.bank_chengdu);
        bankIconMap.put("bank_chongqing_nongshang", R.drawable.bank_chongqing_nongshang);
        bankIconMap.put("bank_chongqing", R.drawable.bank_chongqing);
        bankIconMap.put("bank_dalian", R.drawable.bank_dalian);
        bankIconMap.put("bank_dongguan", R.drawable.bank_dongguan);
        bankIconMap.put("bank_dongya", R.drawable.bank_dongya);
        bankIconMap.put("bank_fudian", R.drawable.bank_fudian);
        bankIconMap.put("bank_fujian", R.drawable.bank_fujian);
        bankIconMap.put("bank_guangdong", R.drawable.bank_guangdong);
        bankIconMap.put("bank_guangfa", R.drawable.bank_guangfa);
        bankIconMap.put("bank_guangxi", R.drawable.bank_guangxi);
        bankIconMap.put("bank_guangzhou_nongshang", R.drawable.bank_guangzhou_nongshang);
        bankIconMap.put("bank_guangzhou", R.drawable.bank_guangzhou);
        bankIconMap.put("bank_haerbin", R.drawable.bank_haerbin);
        bankIconMap.put("bank_hangzhou", R.drawable.bank_hangzhou);
        bankIconMap.put("bank_hankou", R.drawable.bank_hankou);
        bankIconMap.put("bank_hebei", R.drawable.bank_hebei);
        bankIconMap.put("bank_henan", R.drawable.bank_henan);
        bankIconMap.put("bank_huaqi", R.drawable.bank_huaqi);
        bankIconMap.put("bank_huarong", R.drawable.bank_huarong);
        bankIconMap.put("bank_huaxia", R.drawable.bank_huaxia);
        bankIconMap.put("bank_huishang", R.drawable.bank_huishang);
        bankIconMap.put("bank_jiangsu_nongxinshe", R.drawable.bank_jiangsu_nongxinshe);
        bankIconMap.put("bank_jiangsu", R.drawable.bank_jiangsu);
        bankIconMap.put("bank_jining", R.drawable.bank_jining);
        bankIconMap.put("bank_jinjiang_1", R.drawable.bank_jinjiang_1);
        bankIconMap.put("bank_jinjiang", R.drawable.bank_jinjiang);
        bankIconMap.put("bank_jiujiang", R.drawable.bank_jiujiang);
        bankIconMap.put("bank_kunlun", R.drawable.bank_kunlun);
        bankIconMap.put("bank_laishang", R.drawable.bank_laishang);
        bankIconMap.put("bank_lanzhou", R.drawable.bank_lanzhou);
        bankIconMap.put("bank_longjiang", R.drawable.bank_longjiang);
        bankIconMap.put("bank_mintai", R.drawable.bank_mintai);
        bankIconMap.put("bank_nanchong", R.drawable.bank_nanchong);
        bankIconMap.put("bank_nanhai", R.drawable.bank_nanhai);
        bankIconMap.put("bank_nanjing", R.drawable.bank_nanjing);
        bankIconMap.put("bank_neimenggu", R.drawable.bank_neimenggu);
        bankIconMap.put("bank_ningbo", R.drawable.bank_ningbo);
        bankIconMap.put("bank_ningxia", R.drawable.bank_ningxia);
        bankIconMap.put("bank_pingan", R.drawable.bank_pingan);
        bankIconMap.put("bank_qingdao", R.drawable.bank_qingdao);
        bankIconMap.put("bank_qinghai", R.drawable.bank_qinghai);
        bankIconMap.put("bank_qishang", R.drawable.bank_qishang);
        bankIconMap.put("bank_shanghai", R.drawable.bank_shanghai);
        bankIconMap.put("bank_shangyao", R.drawable.bank_shangyao);
        bankIconMap.put("bank_shengjing", R.drawable.bank_shengjing);
        bankIconMap.put("bank_shenzhen_fazhan", R.drawable.bank_shenzhen_fazhan);
        bankIconMap.put("bank_shenzhen_nongshang", R.drawable.bank_shenzhen_nongshang);
        bankIconMap.put("bank_shizuishan", R.drawable.bank_shizuishan);
        bankIconMap.put("bank_shunde", R.drawable.bank_shunde);
        bankIconMap.put("bank_taizhou", R.drawable.bank_taizhou);
        bankIconMap.put("bank_tianjin", R.drawable.bank_tianjin);
        bankIconMap.put("bank_weizong", R.drawable.bank_weizong);
        bankIconMap.put("bank_wenzhou", R.drawable.bank_wenzhou);
        bankIconMap.put("bank_wushi", R.drawable.bank_wushi);
        bankIconMap.put("bank_yinlian", R.drawable.bank_yinlian);
        bankIconMap.put("bank_yinzhou", R.drawable.bank_yinzhou);
        bankIconMap.put("bank_zhada", R.drawable.bank_zhada);
        bankIconMap.put("bank_zheshang", R.drawable.bank_zheshang);

        // Built last but searched first. It is the only table whose keys start with icon_, and
        // getIconNames exposes only this table.
        iconMap = new LinkedHashMap<String, Integer>();
        // 居家物业
        iconMap.put("icon_jjwy", R.drawable.icon_jjwy);
        iconMap.put("icon_jjwy_fz", R.drawable.icon_jjwy_fz);
        iconMap.put("icon_jjwy_rcyp", R.drawable.icon_jjwy_rcyp);
        iconMap.put("icon_jjwy_sdmq", R.drawable.icon_jjwy_sdmq);
        iconMap.put("icon_jjwy_wygl", R.drawable.icon_jjwy_wygl);
        iconMap.put("icon_jjwy_yxby", R.drawable.icon_jjwy_yxby);
        iconMap.put("icon_jjwy_swcc", R.drawable.icon_jjwy_swcc);
        // 交流通讯
        iconMap.put("icon_jltx", R.drawable.icon_jltx);
        iconMap.put("icon_jltx_sjf", R.drawable.icon_jltx_sjf);
        iconMap.put("icon_jltx_swf", R.drawable.icon_jltx_swf);
        iconMap.put("icon_jltx_yjf", R.drawable.icon_jltx_yjf);
        iconMap.put("icon_jltx_zjf", R.drawable.icon_jltx_zjf);
        // 金融保险
        iconMap.put("icon_jrbx", R.drawable.icon_jrbx);
        iconMap.put("icon_jrbx_ajhk", R.drawable.icon_jrbx_ajhk);
        iconMap.put("icon_jrbx_lxzc", R.drawable.icon_jrbx_lxzc);
        iconMap.put("icon_jrbx_pcfk", R.drawable.icon_jrbx_pcfk);
        iconMap.put("icon_jrbx_tzks", R.drawable.icon_jrbx_tzks);
        iconMap.put("icon_jrbx_xfss", R.drawable.icon_jrbx_xfss);
        iconMap.put("icon_jrbx_yhsx", R.drawable.icon_jrbx_yhsx);
        // 其他杂项
        iconMap.put("icon_qtzx", R.drawable.icon_qtzx);
        iconMap.put("icon_qtzx_lzss", R.drawable.icon_qtzx_lzss);
        iconMap.put("icon_qtzx_qtzc", R.drawable.icon_qtzx_qtzc);
        iconMap.put("icon_qtzx_ywds", R.drawable.icon_qtzx_ywds);
        // 人情往来
        iconMap.put("icon_rqwl", R.drawable.icon_rqwl);
        iconMap.put("icon_rqwl_csjz", R.drawable.icon_rqwl_csjz);
        iconMap.put("icon_rqwl_hrqc", R.drawable.icon_rqwl_hrqc);
        iconMap.put("icon_rqwl_slqk", R.drawable.icon_rqwl_slqk);
        iconMap.put("icon_rqwl_xjjz", R.drawable.icon_rqwl_xjjz);
        // 食品酒水
        iconMap.put("icon_spjs", R.drawable.icon_spjs);
        iconMap.put("icon_spjs_sgls", R.drawable.icon_spjs_sgls);
        iconMap.put("icon_spjs_yjc", R.drawable.icon_spjs_yjc);
        iconMap.put("icon_spjs_zwwc", R.drawable.icon_spjs_zwwc);

        // These entries extend the icon_spjs group. Because the map keeps put order, placing them
        // here puts them after icon_spjs_zwwc in getIconNames.
        iconMap.put("icon_spjs_mc", R.drawable.icon_spjs_mc);
        iconMap.put("icon_spjs_wc", R.drawable.icon_spjs_wc);
        iconMap.put("icon_spjs_yl", R.drawable.icon_spjs_yl);
        iconMap.put("icon_spjs_zc", R.drawable.icon_spjs_zc);
        // 行车交通
        iconMap.put("icon_xcjt", R.drawable.icon_xcjt);
        iconMap.put("icon_xcjt_dczc", R.drawable.icon_xcjt_dczc);
        iconMap.put("icon_xcjt_ggjt", R.drawable.icon_xcjt_ggjt);
        iconMap.put("icon_xcjt_sjcfy", R.drawable.icon_xcjt_sjcfy);
        iconMap.put("icon_xcjt_jyf", R.drawable.icon_xcjt_jyf);
        iconMap.put("icon_xcjt_tc", R.drawable.icon_xcjt_tc);
        // 学习进修
        iconMap.put("icon_xxjx", R.drawable.icon_xxjx);
        iconMap.put("icon_xxjx_pxjx", R.drawable.icon_xxjx_pxjx);
        iconMap.put("icon_xxjx_sbzz", R.drawable.icon_xxjx_sbzz);
        iconMap.put("icon_xxjx_smzb", R.drawable.icon_xxjx_smzb);
        // 休闲娱乐
        iconMap.put("icon_xxyl", R.drawable.icon_xxyl);
        iconMap.put("icon_xxyl_cwbb", R.drawable.icon_xxyl_cwbb);
        iconMap.put("icon_xxyl_fbjh", R.drawable.icon_xxyl_fbjh);
        iconMap.put("icon_xxyl_lydj", R.drawable.icon_xxyl_lydj);
        iconMap.put("icon_xxyl_xxwl", R.drawable.icon_xxyl_xxwl);
        iconMap.put("icon_xxyl_ydjs", R.drawable.icon_xxyl_ydjs);

        iconMap.put("icon_xxyl_cp", R.drawable.icon_xxyl_cp);
        iconMap.put("icon_xxyl_wg", R.drawable.icon_xxyl_wg);
        // 衣服饰品
        iconMap.put("icon_yfsp", R.drawable.icon_yfsp);
        iconMap.put("icon_yfsp_hzsp", R.drawable.icon_yfsp_hzsp);

        iconMap.put("icon_yfsp_xmbb", R.drawable.icon_yfsp_xmbb);
        iconMap.put("icon_yfsp_yfkz", R.drawable.icon_yfsp_yfkz);
        // 医疗保健
        iconMap.put("icon_ylbj", R.drawable.icon_ylbj);
        iconMap.put("icon_ylbj_bjf", R.drawable.icon_ylbj_bjf);
        iconMap.put("icon_ylbj_mrf", R.drawable.icon_ylbj_mrf);
        iconMap.put("icon_ylbj_ypf", R.drawable.icon_ylbj_ypf);
        iconMap.put("icon_ylbj_zlf", R.drawable.icon_ylbj_zlf);
        // 职业收入
        iconMap.put("icon_zysr", R.drawable.icon_zysr);
        iconMap.put("icon_zysr_gzsr", R.drawable.icon_zysr_gzsr);
        iconMap.put("icon_zysr_lxsr", R.drawable.icon_zysr_lxsr);
        iconMap.put("icon_zysr_jbsr", R.drawable.icon_zysr_jbsr);
        iconMap.put("icon_zysr_jjsr", R.drawable.icon_zysr_jjsr);
        // 投资收入
        iconMap.put("icon_zysr_tzsr", R.drawable.icon_zysr_tzsr);
        iconMap.put("icon_zysr_jzsr", R.drawable.icon_zysr_jzsr);
        // 其他收入
        iconMap.put("icon_qtsr", R.drawable.icon_qtsr);
        iconMap.put("icon_qtsr_ljsr", R.drawable.icon_qtsr_ljsr);
        // 中奖收入
        iconMap.put("icon_qtsr_zjsr", R.drawable.icon_qtsr_zjsr);
        iconMap.put("icon_qtsr_ywlq", R.drawable.icon_qtsr_ywlq);
        iconMap.put("icon_qtsr_jysd", R.drawable.icon_qtsr_jysd);
    }

    /**
     * Picks an icon name for an account type code by exact comparison in an if/else chain. Code 2
     * and any code not listed end with the initial name. Example: 14 gives "zhang_hu_xinyongka_1",
     * which getIconResId finds in accountIconMap on its second lookup. 7 matches no branch and
     * returns "zhang_hu_xianjin_2".
     */
    public static String getAccountIconName(long accountType)
    {
        // Default for every unmatched code, so the method never returns null.
        String iconName = "zhang_hu_xianjin_2";
        // Type 2 has its own empty branch, so it returns the same name as an unmatched code.
        // Removing the branch would not change the result.
        if (accountType == 2)
        {
            // keeps the default icon
        }
        else if (accountType == 14)
        {
            // 信用卡
            iconName = "zhang_hu_xinyongka_1";
        }
        else if (accountType == 4)
        {
            // Uses a liu_shui_ name, which still resolves because that group lives in
            // accountIconMap too.
            iconName = "liu_shui_lixizhichu";
        }
        else if (accountType == 8)
        {
            // 虚拟账户
            iconName = "zhang_hu_xuni";
        }
        else if (accountType == 12)
        {
            iconName = "zhang_hu_fuzhai_1";
        }
        else if (accountType == 15)
        {
            iconName = "zhang_hu_zhaiquan_1";
        }
        else if (accountType == 23)
        {
            //基金
            iconName = "zhang_hu_jijinzhanghu";
        }
        else if (accountType == 31)
        {
            //保险
            iconName = "liu_shui_jinrongbaoxian";
        }
        return iconName;
    }

    /**
     * Walks the same four tables in the same order as getIconResId, but reports a miss as false
     * instead of substituting a default. This is the way to tell a real match from the fallback:
     * getIconResId returns DEFAULT_SHOP_ICON both for "dian_shang_suishouji" and for an unknown
     * name.
     */
    public static boolean hasIcon(String iconName)
    {
        boolean hasIcon = false;
        // LinkedHashMap accepts a null key in get, so a null name misses every table and the
        // method returns false.
        Integer iconResId = iconMap.get(iconName);
        if (iconResId == null)
        {
            // Only reached after iconMap misses. A hit there stops the search, and later tables
            // are not consulted.
            iconResId = accountIconMap.get(iconName);
        }
        if (iconResId == null)
        {
            iconResId = shopIconMap.get(iconName);
        }
        if (iconResId == null)
        {
            iconResId = bankIconMap.get(iconName);
        }
        // The flag is set only by a non-null id from one of the four tables.
        if (iconResId != null)
        {
            hasIcon = true;
        }
        return hasIcon;
    }

    /**
     * Copies iconMap's keys into a new array in put order, so the first element is "icon_jjwy".
     * Changing the array does not touch the table. Names held only in the other three tables are
     * not included, even though hasIcon reports them as present.
     */
    public static String[] getIconNames()
    {
        // keySet is a live view of the table, which is why its contents are copied into an array
        // rather than the view being handed out.
        Set<String> keySet = iconMap.keySet();
        // Sized from the key set before the loop. The set does not change in between, because no
        // method adds to the tables after the static block.
        String[] result = new String[keySet.size()];
        int i = 0;
        // i advances once per key, so it ends equal to the array length and every slot is filled.
        for (String s : keySet)
        {
            result[i] = s;
            i++;
        }
        return result;
    }

    /**
     * Resolves a name to a drawable id by trying iconMap, accountIconMap, shopIconMap and
     * bankIconMap in turn, stopping at the first hit. Example: "bank_pingan" misses the first
     * three and returns R.drawable.bank_pingan from bankIconMap. A name in no table misses all
     * four and returns DEFAULT_SHOP_ICON.
     */
    public static int getIconResId(String iconName)
    {
        // A null name misses all four tables and ends up as DEFAULT_SHOP_ICON.
        Integer iconResId = iconMap.get(iconName);
        if (iconResId == null)
        {
            iconResId = accountIconMap.get(iconName);
        }
        if (iconResId == null)
        {
            iconResId = shopIconMap.get(iconName);
        }
        if (iconResId == null)
        {
            iconResId = bankIconMap.get(iconName);
        }
        // Each earlier step runs only after a miss, so reaching here with null means none of the
        // four tables had the name.
        if (iconResId == null)
        {
            // Substituting the default ensures the unboxing to int on return never sees null.
            iconResId = DEFAULT_SHOP_ICON;
        }
        return iconResId;
    }

    /**
     * Same copy as getIconNames, but over shopIconMap. It returns 15 names beginning with
     * "dian_shang_suishouji", the name whose drawable is also DEFAULT_SHOP_ICON.
     */
    public static String[] getShopIconNames()
    {
        Set<String> keySet = shopIconMap.keySet();
        String[] result = new String[keySet.size()];
        int i = 0;
        for (String s : keySet)
        {
            result[i] = s;
            i++;
        }
        return result;
    }

    /**
     * Decodes an image for an icon string that AppPaths resolves to a path, and requests a square
     * size of 32 dp converted by ScreenUtil2. It does not consult any of the four tables, so a
     * name that getIconResId knows may still give null here.
     */
    public static Bitmap loadIconBitmap(String iconStr)
    {
        Bitmap iconBmp = null;
        // TextUtils.isEmpty is true for both null and "", so either input skips path resolution
        // and the method returns null.
        if(!TextUtils.isEmpty(iconStr)){
            String iconPath = AppPaths.getIconFilePath(iconStr);
            // An empty path from AppPaths also gives null, without calling the image loader.
            if(!TextUtils.isEmpty(iconPath))
            {
                // Both resize arguments use this one value, so the requested size is square.
                int iconPx = ScreenUtil2.dpToPx(32.0F);
                // Nothing here catches exceptions, so any exception from the loader chain reaches
                // the caller. Whatever getBitmap yields is returned as is.
                iconBmp = ImageLoader2.load(iconPath).resize(iconPx, iconPx).getBitmap();
            }
        }
        return iconBmp;
    }

    /**
     * Copies accountIconMap's keys in put order: the zhang_hu_ names come first, followed by the
     * liu_shui_, shang_jia_ and xiang_mu_ groups. A new array is returned on each call.
     */
    public static String[] getAccountIconNames() {
        Set<String> keySet = accountIconMap.keySet();
        String[] result = new String[keySet.size()];
        int i = 0;
        for (String s : keySet) {
            result[i] = s;
            i++;
        }
        return result;
    }

    /**
     * Copies bankIconMap's keys in put order, starting with "bank_gongshang". Like the other
     * listing methods, it allocates a new array on every call, so each repeated listing costs a
     * full copy.
     */
    public static String[] getBankIconNames() {
        Set<String> keySet = bankIconMap.keySet();
        String[] result = new String[keySet.size()];
        int i = 0;
        for (String s : keySet) {
            result[i] = s;
            i++;
        }
        return result;
    }
}
