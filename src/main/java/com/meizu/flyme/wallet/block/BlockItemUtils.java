/*
 * Turns a server-supplied list of block descriptors into the flat list of AbsBlockItem view models
 * a page renders, one descriptor at a time and in input order. A caller gets an instance with
 * from, sets the page's business key with targetBusiness, then calls parseBlockItems, or the
 * deprecated parseBlockInfoList for the older block types; a block the server marks unchanged can
 * be swapped for its cached JSON through BlockCacheManager. Each block's type string selects a
 * branch that parses the block's data JSON with FastJsonUtils and drops entries through the filter
 * helpers. That branch then appends an optional title bar followed by content items to one shared
 * output list. The per-type helpers fill item fields from resource strings and product data, and
 * mark first and last positions for layout.
 */
package com.meizu.flyme.wallet.block;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockBottomPromptItem;
import com.meizu.flyme.wallet.block.blockitem.BlockFinanceHItem;
import com.meizu.flyme.wallet.block.blockitem.BlockFinanceItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeHotItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixImgItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixUniversalGridItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixV2Item;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceHItem;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceItem;
import com.meizu.flyme.wallet.block.blockitem.BlockNewsItem;
import com.meizu.flyme.wallet.block.blockitem.BlockNoticeItem;
import com.meizu.flyme.wallet.block.blockitem.BlockTitleBarItem;
import com.meizu.flyme.wallet.block.blockitem.CouponBlockItem;
import com.meizu.flyme.wallet.block.blockitem.FinanceBlockItem;
import com.meizu.flyme.wallet.block.blockitem.InsuranceBlockItem;
import com.meizu.flyme.wallet.block.blockitem.LifeAppBlockItem;
import com.meizu.flyme.wallet.block.blockitem.TitleBlockItem;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.BannerInfo;
import com.meizu.flyme.wallet.model.block.BaseBusinessInfo;
import com.meizu.flyme.wallet.model.block.BlockJsonInfo;
import com.meizu.flyme.wallet.model.block.CouponInfo;
import com.meizu.flyme.wallet.model.block.Finance;
import com.meizu.flyme.wallet.model.block.FinanceInfo;
import com.meizu.flyme.wallet.model.block.HomeBaseProduct;
import com.meizu.flyme.wallet.model.block.HomeMixInsurance;
import com.meizu.flyme.wallet.model.block.HomeMixProduct;
import com.meizu.flyme.wallet.model.block.Insurance;
import com.meizu.flyme.wallet.model.block.InsuranceInfo;
import com.meizu.flyme.wallet.model.block.Loan;
import com.meizu.flyme.wallet.model.block.NewsInfo;
import com.meizu.flyme.wallet.model.block.NoticeInfo;
import com.meizu.flyme.wallet.model.block.PluginInfo;
import com.meizu.flyme.wallet.model.block.UniversalGrid;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.WalletFutureUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 区块转换工具类
 */
public class BlockItemUtils {

    /**
     * Upper bound on the number of plugins filterPlugins returns; qualifying plugins after the
     * tenth are dropped.
     */
    private static final int PLUGIN_MAX_COUNT = 10;

    /**
     * Used for resource strings in every item builder and for the ignored-notice lookup in
     * filterNoticeInfoByIgnore.
     */
    private Context context;

    /**
     * Page key set through targetBusiness; it is read only when a notice block is parsed, to build
     * the preference key for ignored notices. It stays null until targetBusiness is called.
     */
    private String business;

    /**
     * Private so instances come only from from(); each instance holds its own context and business
     * key.
     */
    private BlockItemUtils(Context context) {
        this.context = context;
    }

    /**
     * 开始使用区块转换工具类
     */
    public static BlockItemUtils from(Context context) {
        // Returns a fresh instance on every call, with business unset until targetBusiness is
        // chained, as in from(ctx).targetBusiness("home").parseBlockItems(list, cache).
        return new BlockItemUtils(context);
    }

    /**
     * Returns this so the call can be chained before parseBlockItems.
     */
    public BlockItemUtils targetBusiness(String business) {
        this.business = business;
        return this;
    }

    /**
     * 解析区块列表
     */
    public List<AbsBlockItem> parseBlockItems(List<BlockJsonInfo> blockJsonInfoList, BlockCacheManager cacheManager) {
        // The result is always a new ArrayList, never null; an empty input, or blocks that are all
        // skipped, give an empty list. Items are appended in block order, with any title bar
        // placed right before its block's content items.
        ArrayList<AbsBlockItem> itemList = new ArrayList<>();

        if (ListUtils.isEmpty(blockJsonInfoList)) {
            return itemList;
        }

        for (BlockJsonInfo blockJsonInfo : blockJsonInfoList) {
            // 如果使用server缓存，在server没有通知更新的情况下，用本地缓存替换
            if (cacheManager != null && !blockJsonInfo.isChange()) {
                // The cache is keyed by the block id turned into a string. On a hit, the whole
                // cached record replaces the incoming one, so its type, style, name and data drive
                // the switch below; on a miss the block is left out entirely rather than parsed
                // from the incoming record.
                String jsonStr = cacheManager.getBlockHistoryById(String.valueOf(blockJsonInfo.getId()));
                // 服务端反馈没有更新，必须能找到本地缓存
                BlockJsonInfo cache = FastJsonUtils.parseJsonObject(jsonStr, new TypeReference<BlockJsonInfo>() {});
                if (cache == null) {
                    String err = "cant find block cache:" + blockJsonInfo.getId();
                    LogUtils.e(err);
                    continue;
                } else {
                    blockJsonInfo = cache;
                }
            }

            String data = blockJsonInfo.getData();
            // Type strings not listed here fall to the default branch and add nothing, so an
            // unknown block type is skipped without a log entry.
            switch (blockJsonInfo.getType()) {
                case "banner": {
                    List<BannerInfo> banners = FastJsonUtils.parseJsonObject(data, new TypeReference<List<BannerInfo>>() {});
                    // NFC-only banners are removed first when the device lacks NFC, then entries
                    // rejected by filterByCMark; if nothing survives, no banner item is added.
                    List<BannerInfo> validBanners = filterBlockInfo(filterBannerInfoByNFC(banners));
                    if (!ListUtils.isEmpty(validBanners)) {
                        BannerBlockItem bannerBlockItem = new BannerBlockItem(validBanners);
                        // The style type picks the item's view type: "a" gives 1, "b" gives 0, and
                        // any other value, null included, falls back to 1.
                        if ("a".equals(blockJsonInfo.getStyleType())) {
                            bannerBlockItem.setItemType(1);
                        } else if ("b".equals(blockJsonInfo.getStyleType())) {
                            bannerBlockItem.setItemType(0);
                        } else {
                            bannerBlockItem.setItemType(1);
                        }
                        itemList.add(bannerBlockItem);
                    }
                    break;
                }
                case "single_ad": {
                    List<BannerInfo> banners = FastJsonUtils.parseJsonObject(data, new TypeReference<List<BannerInfo>>() {});
                    List<BannerInfo> validBanners = filterBlockInfo(filterBannerInfoByNFC(banners));
                    if (!ListUtils.isEmpty(validBanners)) {
                        BannerBlockItem bannerBlockItem = new BannerBlockItem(validBanners);
                        // Same parsing and filtering as a banner block, but the view type is
                        // always 21 whatever the style type.
                        bannerBlockItem.setItemType(21);
                        itemList.add(bannerBlockItem);
                    }
                    break;
                }
                case "plugin": {
                    List<PluginInfo> plugins = FastJsonUtils.parseJsonObject(data, new TypeReference<List<PluginInfo>>() {});
                    // Unlike the other blocks, a plugin block is added even when filterPlugins
                    // leaves an empty list.
                    itemList.add(new LifeAppBlockItem(filterPlugins(plugins)));
                    break;
                }
                case "notice": {
                    List<NoticeInfo> noticeInfos = FastJsonUtils.parseJsonObject(data, new TypeReference<List<NoticeInfo>>() {});
                    String sp;
                    // Notice blocks need business set through targetBusiness, since a Java switch
                    // on a null string throws NullPointerException. Each listed case yields the
                    // same text the default concatenation would, so "finance" gives
                    // "block_notice_finance" either way.
                    switch (business) {
                        case "home":
                            sp = "block_notice_home";
                            break;
                        case "finance":
                            sp = "block_notice_finance";
                            break;
                        case "insurance":
                            sp = "block_notice_insurance";
                            break;
                        default:
                            sp = "block_notice_" + business;
                            break;
                    }
                    // Notices whose ids are recorded as ignored under this key are dropped, and
                    // the same key is then stored on the item through setCacheSpfKey; no item is
                    // added when every notice is ignored.
                    List<NoticeInfo> validNotices = filterNoticeInfoByIgnore(noticeInfos, sp);
                    if (!ListUtils.isEmpty(validNotices)) {
                        BlockNoticeItem noticeItem = new BlockNoticeItem();
                        noticeItem.setNotices(validNotices);
                        noticeItem.setCacheSpfKey(sp);
                        itemList.add(noticeItem);
                    }
                    break;
                }
                case "bottom": {
                    // The data is a JSON string array: element 0 becomes the title and element 1,
                    // if present, the subtitle, and further elements are ignored. For
                    // ["A","B","C"] the item gets title A and subtitle B.
                    List<String> stringList = FastJsonUtils.parseJsonArray(data, String.class);
                    if (!ListUtils.isEmpty(stringList)) {
                        BlockBottomPromptItem bottomPromptItem = new BlockBottomPromptItem();
                        bottomPromptItem.setTitle(stringList.get(0));
                        if (stringList.size() > 1) {
                            bottomPromptItem.setSubtitle(stringList.get(1));
                        }
                        itemList.add(bottomPromptItem);
                    }
                    break;
                }
                case "wallet_special": {
                    parseHomeHotItem(context, itemList, data);
                    break;
                }
                case "wallet_list": {
                    parseHomeMixItem(context, itemList, data, false, false);
                    break;
                }
                case "wallet_list_v2": {
                    // 增加区块标题
                    boolean noTitleBar = TextUtils.isEmpty(blockJsonInfo.getName());
                    if (!noTitleBar) {
                        parseTitleBarItem(itemList, blockJsonInfo, false, false);
                    }
                    parseHomeMixItem(context, itemList, data, true, !noTitleBar);
                    break;
                }
                case "wallet_list_vimg": {
                    // Passing true reads the data as wrapped home-mix products and builds
                    // image-style items.
                    parseInsuranceItemWithTitleBar(context, itemList, blockJsonInfo, true);
                    break;
                }
                case "finance_special": {
                    // Passing null makes parseFinanceItem parse and filter the raw data itself,
                    // and true marks every item as hot. No title bar is added for this type.
                    parseFinanceItem(context, null, itemList, data, true);
                    break;
                }
                case "finance_v_list": {
                    parseFinanceItemWithTitleBar(context, itemList, blockJsonInfo);
                    break;
                }
                case "finance_h_list": {
                    List<Finance> finances = FastJsonUtils.parseJsonArray(data, Finance.class);
                    // The title bar, with no divider and not transparent, and the single
                    // horizontal item are added only when at least one entry survives
                    // filterByCMark.
                    List<Finance> validFinances = filterBlockInfo(finances);
                    if (!ListUtils.isEmpty(validFinances)) {
                        parseTitleBarItem(itemList, blockJsonInfo, false, false);
                        BlockFinanceHItem blockFinanceHItem = new BlockFinanceHItem();
                        blockFinanceHItem.setFinanceList(validFinances);
                        itemList.add(blockFinanceHItem);
                    } else {
                        LogUtils.w("ignore this FINANCE_H_LIST block, no data");
                    }
                    break;
                }
                case "insurance_v_list": {
                    parseInsuranceItemWithTitleBar(context, itemList, blockJsonInfo, false);
                    break;
                }
                case "insurance_h_list": {
                    List<Insurance> insurances = FastJsonUtils.parseJsonArray(data, Insurance.class);
                    List<Insurance> validInsurances = filterBlockInfo(insurances);
                    if (!ListUtils.isEmpty(validInsurances)) {
                        // Same as the horizontal finance block except the title bar is built with
                        // inset true, which makes it transparent.
                        parseTitleBarItem(itemList, blockJsonInfo, false, true);
                        BlockInsuranceHItem blockInsuranceHItem = new BlockInsuranceHItem();
                        blockInsuranceHItem.setInsuranceList(validInsurances);
                        itemList.add(blockInsuranceHItem);
                    } else {
                        LogUtils.w("ignore this INSURANCE_H_LIST block, no data");
                    }
                    break;
                }
                case "news": {
                    // News blocks are parsed only when WalletFutureUtil.isHostFutureEnable reports
                    // the news feature; otherwise the block is logged and skipped.
                    if (WalletFutureUtil.isHostFutureEnable("news")) {
                        parseNewsWithTitleBar(context, itemList, blockJsonInfo);
                    } else {
                        LogUtils.e("skip news block while not support!");
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return itemList;
    }

    /**
     * Shared by the vertical insurance list and the image mix block, with mixed choosing how the
     * data is read. It parses and filters once, adds a title bar only when entries remain and the
     * block has a name, then hands the filtered list to parseInsuranceItem so the data is not
     * parsed a second time.
     */
    private void parseInsuranceItemWithTitleBar(Context context, ArrayList<AbsBlockItem> itemList, BlockJsonInfo blockJsonInfo, boolean mixed) {
        List<Insurance> insurances = assembleInsuranceWithMix(blockJsonInfo.getData(), mixed);
        if (ListUtils.isEmpty(insurances)) {
            LogUtils.w("invalid insurance array or no item, check json data");
            LogUtils.w("ignore this INSURANCE_V_LIST block, no data");
        } else {
            List<Insurance> validInsurances = filterBlockInfo(insurances);
            if (!ListUtils.isEmpty(validInsurances)) {
                boolean noTitleBar = TextUtils.isEmpty(blockJsonInfo.getName());
                if (!noTitleBar) {
                    parseTitleBarItem(itemList, blockJsonInfo, false, false);
                }
                parseInsuranceItem(context, validInsurances, itemList, blockJsonInfo.getData(), mixed, !noTitleBar);
            }
        }
    }

    /**
     * Turns each insurance entry into one item, in list order. When insurances is empty it falls
     * back to parsing json itself in the same mixed mode and filtering it; otherwise it works on a
     * copy of the given list. withTitleBar is copied onto every item.
     */
    private void parseInsuranceItem(Context context, List<Insurance> insurances, ArrayList<AbsBlockItem> itemList, String json, boolean mixed, boolean withTitleBar) {
        if (ListUtils.isEmpty(insurances)) {
            insurances = assembleInsuranceWithMix(json, mixed);
            if (ListUtils.isEmpty(insurances)) {
                LogUtils.w("invalid insurance array or no item, check json data");
                return;
            }
            insurances = filterBlockInfo(insurances);
        } else {
            insurances = new ArrayList<>(insurances);
        }
        int size = insurances.size();
        int idx = 0;
        for (Insurance insurance : insurances) {
            // Mixed mode builds the image subclass so the product fields further down can be set
            // on it; plain mode builds the base insurance item.
            BlockInsuranceItem insuranceItem = mixed ? new BlockHomeMixImgItem() : new BlockInsuranceItem();
            insuranceItem.setHasTitle(withTitleBar);
            Insurance.Business business = insurance.getBusiness();
            // Position flags come from the index in the working list: with three entries, index 0
            // is first and index 2 is last, and a single entry is both.
            insuranceItem.setLastOne(idx == size - 1);
            insuranceItem.setFirstOne(idx == 0);
            insuranceItem.setBuyIntent(insurance.getDetailIntent());
            insuranceItem.setName(business.getName());
            insuranceItem.setCpName(business.getCpName());
            insuranceItem.setDesc(business.getProductDesc());
            insuranceItem.setImgUrl(business.getImgUrl());
            String price, priceDesc;
            // Price text is chosen three ways: universal grid entries show the period string and
            // period description that assembleInsuranceWithMix copied from the grid's main title
            // and suffix; paid entries show a formatted minimum price; free entries show the free
            // string with an empty description.
            if (insurance instanceof HomeMixInsurance && "universal_grid".equals(((HomeMixInsurance) insurance).getProductType())) {
                price = business.getPeriodStr();
                priceDesc = business.getPeriodDesc();
            } else if (!business.isFree()) {
                String period;
                // A non-empty period description is formatted into insurance_format unless the
                // period is 99; otherwise the description falls back to the insurance_price_from
                // string.
                if (!TextUtils.isEmpty(business.getPeriodDesc()) && business.getPeriod() != 99) {
                    period = context.getString(R.string.insurance_format, business.getPeriodDesc());
                } else {
                    period = context.getString(R.string.insurance_price_from);
                }
                priceDesc = period;

                double minPrice = business.getMinPrice();
                String minPriceStr;
                // Whole prices drop the fraction before formatting: 25.0 becomes "25" and 25.5
                // stays "25.5", each placed into rmb_price_format.
                if (minPrice % 1 == 0) {
                    minPriceStr = context.getResources().getString(R.string.rmb_price_format, String.valueOf((int) minPrice));
                } else {
                    minPriceStr = context.getResources().getString(R.string.rmb_price_format, String.valueOf(minPrice));
                }

                price = minPriceStr;
                // Paid prices use text size 18 and free ones 14; mixed mode later sets 18 for
                // both.
                insuranceItem.setPriceTextSize(18);
            } else {
                price = context.getResources().getString(R.string.free);
                priceDesc = "";
                insuranceItem.setPriceTextSize(14);
            }
            insuranceItem.setPrice(price);
            insuranceItem.setPriceDesc(priceDesc);

            // Only mixed mode pairs a HomeMixInsurance with the image item, so this copies the
            // product type and image URL and, for loans, replaces the price.
            if (insurance instanceof HomeMixInsurance && insuranceItem instanceof BlockHomeMixImgItem) {
                BlockHomeMixImgItem homeMixImgItem = (BlockHomeMixImgItem) insuranceItem;
                HomeMixInsurance homeMixInsurance = (HomeMixInsurance) insurance;
                homeMixImgItem.setProductType(homeMixInsurance.getProductType());
                homeMixImgItem.setProductImgUrl(homeMixInsurance.getProductImgUrl());

                // 互金使用金额代替价格
                if ("loan".equals(homeMixImgItem.getProductType())) {
                    // For a loan the amount stands in for the price. When assembleBusinessAmount
                    // returns a value, for a whole multiple of 10000 such as 30000 giving "3",
                    // that number is shown with the loan_amount_unit_x_thousand description;
                    // otherwise the plain amount is shown and the price description set above is
                    // kept.
                    String amount = String.valueOf(business.getAmount());
                    String customAmount = assembleBusinessAmount(business.getAmount());
                    if (!TextUtils.isEmpty(customAmount)) {
                        insuranceItem.setPrice(customAmount);
                        insuranceItem.setPriceDesc(context.getString(R.string.loan_amount_unit_x_thousand));
                    } else {
                        insuranceItem.setPrice(amount);
                    }
                    homeMixImgItem.setTags(insurance.getBusiness().getMarks());
                }
            }

            // Applied after every branch, so in mixed mode a free entry's size 14 is replaced by
            // 18.
            if (mixed) {
                insuranceItem.setPriceTextSize(18);
            }

            itemList.add(insuranceItem);

            idx += 1;
        }
    }

    /**
     * Builds the insurance list for either layout. In home-mix mode the data is an array of
     * wrappers, each holding a product JSON plus a type and image URL; wrappers whose product does
     * not parse are skipped, and an empty wrapper list gives an empty list. Otherwise the data is
     * parsed straight as an Insurance array and whatever parseJsonArray returns is passed back;
     * callers check it with ListUtils.isEmpty.
     */
    private List<Insurance> assembleInsuranceWithMix(String json, boolean isHomeMix) {
        List<Insurance> ret;

        if (isHomeMix) {
            ret = new ArrayList<>();
            List<HomeMixProduct> mixProductList = FastJsonUtils.parseJsonArray(json, HomeMixProduct.class);
            if (ListUtils.isEmpty(mixProductList)) {
                return ret;
            }
            for (HomeMixProduct mixProduct : mixProductList) {
                HomeMixInsurance homeMixInsurance = FastJsonUtils.parseJsonObject(mixProduct.getProduct(), HomeMixInsurance.class);
                if (homeMixInsurance == null) {
                    continue;
                }

                // 自定义样式，更换相应属性
                if ("universal_grid".equals(mixProduct.getProductType())) {
                    // The same product JSON is parsed a second time as a grid, and its fields are
                    // written into the insurance business so parseInsuranceItem can render it like
                    // an insurance: vice title to name, vice subtitle to description, cp name to
                    // cp name, main title to period string and main suffix to period description.
                    UniversalGrid universalGrid = FastJsonUtils.parseJsonObject(mixProduct.getProduct(), UniversalGrid.class);
                    UniversalGrid.Business grid = universalGrid.getBusiness();
                    Insurance.Business insuranceBusiness = homeMixInsurance.getBusiness();
                    insuranceBusiness.setName(grid.getViceTitle());
                    insuranceBusiness.setProductDesc(grid.getViceSubTitle());
                    insuranceBusiness.setCpName(grid.getCpName());
                    insuranceBusiness.setPeriodStr(grid.getMainTitle());
                    insuranceBusiness.setPeriodDesc(grid.getMainSuffix());
                }

                // The wrapper's type and image URL are copied onto every entry; parseInsuranceItem
                // relies on the type for its universal grid and loan cases.
                homeMixInsurance.setProductType(mixProduct.getProductType());
                homeMixInsurance.setProductImgUrl(mixProduct.getProductImgUrl());
                ret.add(homeMixInsurance);
            }
        } else {
            ret = FastJsonUtils.parseJsonArray(json, Insurance.class);
        }
        return ret;
    }

    /**
     * Appends a title bar built from the block's name, more flag and intent. The block's type
     * string becomes the event name, and inset sets transparency.
     */
    private void parseTitleBarItem(ArrayList<AbsBlockItem> itemList, BlockJsonInfo blockJsonInfo, boolean hasDivider, boolean inset) {
        BlockTitleBarItem barBlockItem = new BlockTitleBarItem();
        barBlockItem.setHasDivider(hasDivider);
        barBlockItem.setMore(blockJsonInfo.isMore());
        barBlockItem.setTitle(blockJsonInfo.getName());
        barBlockItem.setEventName(blockJsonInfo.getType());
        barBlockItem.setIntent(blockJsonInfo.getIntent());
        barBlockItem.setTransparent(inset);
        itemList.add(barBlockItem);
    }

    /**
     * Parses and filters the vertical finance list and, when entries remain, appends a title bar
     * with a divider and then one item per entry. The title bar is added even when the block name
     * is empty, unlike the insurance variant.
     */
    private void parseFinanceItemWithTitleBar(Context context, ArrayList<AbsBlockItem> itemList, BlockJsonInfo blockJsonInfo) {
        List<Finance> finances = FastJsonUtils.parseJsonArray(blockJsonInfo.getData(), Finance.class);
        if (ListUtils.isEmpty(finances)) {
            LogUtils.w("invalid finance array or no item, check json data");
            LogUtils.w("ignore this FINANCE_V_LIST block, no data");
        } else {
            List<Finance> validFinances = filterBlockInfo(finances);
            if (!ListUtils.isEmpty(validFinances)) {
                parseTitleBarItem(itemList, blockJsonInfo, true, false);
                parseFinanceItem(context, validFinances, itemList, blockJsonInfo.getData(), false);
            }
        }
    }

    /**
     * Builds one finance item per entry. A null or empty finances list makes it parse json and
     * filter the result; a non-empty one is copied. hot is copied to every item, and first and
     * last flags come from the index in the working list.
     */
    private void parseFinanceItem(Context context, List<Finance> finances, ArrayList<AbsBlockItem> itemList, String json, boolean hot) {
        if (ListUtils.isEmpty(finances)) {
            List<Finance> financeList = FastJsonUtils.parseJsonArray(json, Finance.class);
            if (ListUtils.isEmpty(financeList)) {
                LogUtils.w("invalid finance array or no item, check json data");
                return;
            }
            finances = filterBlockInfo(financeList);
        } else {
            List<Finance> temp = new ArrayList<>();
            temp.addAll(finances);
            finances = temp;
        }

        int size = finances.size();
        int idx = 0;
        for (Finance finance : finances) {
            BlockFinanceItem financeItem = new BlockFinanceItem();
            Finance.Business business = finance.getBusiness();
            financeItem.setTitle(business.getName());
            financeItem.setHot(hot);
            financeItem.setAdv(business.getProductDesc());
            // Button state and buy text both derive from status; only status 2 enables the button.
            financeItem.setButtonEnable(canFinanceBeBuy(business.getStatus()));
            financeItem.setBuyText(parseFinanceBuyText(context, business.getStatus()));
            financeItem.setBuyIntent(finance.getBuyIntent());
            // 101 为定期理财
            financeItem.setDuringDesc(business.getProductType() == 101 ? business.getDuringNum() + business.getDuringUnit() : context.getString(R.string.finance_current_desc));
            // Product type 101 also selects the regular earnings format and rate description; any
            // other type uses the flexible ones, and its duration text is the finance_current_desc
            // string instead of the joined duration number and unit.
            String earningsFormat = business.getProductType() == 101 ? context.getString(R.string.finance_estimated_earning_regular) : context.getString(R.string.finance_estimated_earning_flexible);
            // Earnings read as a single value or a range: a per-unit profit of 1.5 with a float
            // profit of 2.0 becomes "1.5-2.0" before going into the earnings format, while a float
            // profit of 0 or less leaves just "1.5".
            String estimatedEarnings = String.valueOf(business.getExpectedPerProfit());
            if (business.getExpectedPerFloatProfit() > 0) {
                estimatedEarnings += "-" + business.getExpectedPerFloatProfit();
            }
            financeItem.setEstimatedEarnings(String.format(earningsFormat, estimatedEarnings));
            financeItem.setRate(String.valueOf(business.getYearProfitRate()));
            // The float rate is set only when positive; otherwise the item keeps whatever it holds
            // by default.
            if (business.getFloatYearProfitRate() > 0) {
                financeItem.setFloatRate(String.valueOf(business.getFloatYearProfitRate()));
            }
            financeItem.setRateDesc(business.getProductType() == 101 ? context.getString(R.string.finance_rate_desc_regular) : context.getString(R.string.finance_rate_desc_flexible));
            financeItem.setSoldPercent(business.getSchedule());
            financeItem.setTags(business.getMarks());
            financeItem.setFirstOne(idx == 0);
            financeItem.setLastOne(idx == size - 1);
            itemList.add(financeItem);

            idx += 1;
        }
    }

    /**
     * Only status 2 counts as purchasable; every other value disables the button.
     */
    private boolean canFinanceBeBuy(int status) {
        return status == 2;
    }

    /**
     * Status 1 maps to the wait text and 2 to the buy-now text; any other value gets the sold-out
     * text.
     */
    private String parseFinanceBuyText(Context context, int status) {
        String result;
        switch (status) {
            case 1:
                result = context.getString(R.string.finance_buy_wait_text);
                break;
            case 2:
                result = context.getString(R.string.finance_buy_now_text);
                break;
            default:
                result = context.getString(R.string.finance_buy_sold_out_text);
                break;
        }
        return result;
    }

    /**
     * Builds one mixed home item per product in the data array. The item class is chosen per
     * product, then a product-type branch parses the product JSON and fills the item, and only
     * items marked valid are appended. An empty or unparsable array logs an error and adds
     * nothing.
     */
    private void parseHomeMixItem(Context context, ArrayList<AbsBlockItem> itemList, String json, boolean isV2Template, boolean needShowTitle) {
        List<HomeBaseProduct> products = FastJsonUtils.parseJsonArray(json, HomeBaseProduct.class);
        if (ListUtils.isEmpty(products)) {
            LogUtils.e("parseHomeMixItem failed, empty list");
            return;
        }
        int size = products.size();
        int idx = 0;
        for (HomeBaseProduct product : products) {
            // Class choice: the base item by default, the V2 item for the V2 template, and the
            // universal grid item for universal grid products whatever the template.
            BlockHomeMixItem blockHomeMixItem = new BlockHomeMixItem();
            if (isV2Template) {
                blockHomeMixItem = new BlockHomeMixV2Item();
            }

            if ("universal_grid".equals(product.getProductType())) {
                blockHomeMixItem = new BlockHomeMixUniversalGridItem();
            }

            // The title flag reaches only items that are V2 instances.
            if (blockHomeMixItem instanceof BlockHomeMixV2Item) {
                BlockHomeMixV2Item mixV2Item = (BlockHomeMixV2Item) blockHomeMixItem;
                mixV2Item.setHasTitle(needShowTitle);
            }

            // Default rate text size; a free insurance lowers it to 16 further down.
            blockHomeMixItem.setRateTextSize(24);

            // A product type outside these four leaves validity unset here, so whether the item is
            // kept depends on its own default.
            switch (product.getProductType()) {
                case "finance": {
                    Finance finance = FastJsonUtils.parseJsonObject(product.getProduct(), Finance.class);
                    // Entries that fail to parse or are rejected by filterByCMark become invalid
                    // and are not added.
                    if (finance != null && !finance.filterByCMark()) {
                        Finance.Business business = finance.getBusiness();

                        int iconRes;
                        // Type 101 picks the regular finance icon; other types use the general
                        // one.
                        if (business.getProductType() == 101) {
                            iconRes = R.drawable.icon_home_finance_regular;
                        } else {
                            iconRes = R.drawable.icon_home_finance;
                        }

                        blockHomeMixItem.setIconRes(iconRes);
                        blockHomeMixItem.setRate(business.getYearProfitRate());
                        blockHomeMixItem.setFloatRate(business.getFloatYearProfitRate());
                        // The V2 template shows the bare name; the older template prefixes it with
                        // a per-product title string.
                        if (isV2Template) {
                            blockHomeMixItem.setTitle(business.getName());
                        } else {
                            blockHomeMixItem.setTitle(context.getString(R.string.finance_home_hot_title_prefix) + business.getName());
                        }
                        blockHomeMixItem.setSubtitle(business.getDesc());
                        blockHomeMixItem.setRateUnit(context.getString(R.string.symbol_rate));
                        blockHomeMixItem.setRateDesc(context.getString(R.string.finance_rate_desc));
                        blockHomeMixItem.setIntent(finance.getDetailIntent());
                        blockHomeMixItem.setTags(business.getMarks());
                        blockHomeMixItem.setTopPadding(20);
                        blockHomeMixItem.setBottomPadding(30);
                        blockHomeMixItem.setValid(true);
                    } else {
                        blockHomeMixItem.setValid(false);
                    }
                    break;
                }
                case "insurance": {
                    Insurance insurance = FastJsonUtils.parseJsonObject(product.getProduct(), Insurance.class);
                    if (insurance != null && !insurance.filterByCMark()) {
                        Insurance.Business business = insurance.getBusiness();

                        int iconRes = R.drawable.icon_home_insurance;
                        blockHomeMixItem.setIconRes(iconRes);
                        if (isV2Template) {
                            blockHomeMixItem.setTitle(business.getName());
                        } else {
                            blockHomeMixItem.setTitle(context.getString(R.string.insurance_home_hot_title_prefix) + business.getName());
                        }
                        blockHomeMixItem.setSubtitle(business.getProductDesc());

                        blockHomeMixItem.setIntent(insurance.getDetailIntent());
                        blockHomeMixItem.setTags(business.getMarks());
                        blockHomeMixItem.setTopPadding(25);
                        blockHomeMixItem.setBottomPadding(25);

                        String price;
                        String priceDesc;

                        if (!business.isFree()) {
                            double minPrice = business.getMinPrice();
                            // Whole minimum prices drop the fraction, so 99.0 becomes "99" and
                            // 99.5 stays "99.5". The description joins the rmb unit with either
                            // the insurance_price_from string or a slash and the period
                            // description.
                            if (minPrice % 1.0 == 0) {
                                price = String.valueOf((int) minPrice);
                            } else {
                                price = String.valueOf(minPrice);
                            }

                            if (TextUtils.isEmpty(business.getPeriodDesc())) {
                                priceDesc = context.getString(R.string.unit_rmb) + context.getString(R.string.insurance_price_from);
                            } else {
                                priceDesc = context.getString(R.string.unit_rmb) + context.getString(R.string.symbol_slash) + business.getPeriodDesc();
                            }

                        } else {
                            price = context.getResources().getString(R.string.free);
                            priceDesc = "";
                            // Free entries show the free string, no description and a smaller rate
                            // text size of 16.
                            blockHomeMixItem.setRateTextSize(16);
                        }


                        blockHomeMixItem.setPrice(price);
                        blockHomeMixItem.setPriceDesc(priceDesc);

                        blockHomeMixItem.setValid(true);
                    } else {
                        blockHomeMixItem.setValid(false);
                    }
                    break;
                }
                case "loan": {
                    Loan loan = FastJsonUtils.parseJsonObject(product.getProduct(), Loan.class);
                    if (loan != null) {
                        Loan.Business business = loan.getBusiness();

                        int iconRes = R.drawable.icon_home_loan;
                        blockHomeMixItem.setIconRes(iconRes);
                        if (isV2Template) {
                            blockHomeMixItem.setTitle(business.getName());
                        } else {
                            blockHomeMixItem.setTitle(context.getString(R.string.loan_home_hot_title_prefix) + business.getName());
                        }

                        blockHomeMixItem.setTopPadding(20);
                        blockHomeMixItem.setBottomPadding(30);

                        // Loan amounts follow the same rule as in parseInsuranceItem: a whole
                        // multiple of 10000 is shown in ten-thousands with the unit description,
                        // anything else as the raw amount.
                        String amount = String.valueOf(business.getAmount());
                        String customAmount = assembleBusinessAmount(business.getAmount());
                        if (!TextUtils.isEmpty(customAmount)) {
                            blockHomeMixItem.setPrice(customAmount);
                            blockHomeMixItem.setPriceDesc(context.getString(R.string.loan_amount_unit_x_thousand));
                        } else {
                            blockHomeMixItem.setPrice(amount);
                        }

                        blockHomeMixItem.setRateUnit(business.getAmountUnit());
                        String rateDesc = business.getAmountDesc();
                        // An empty amount description falls back to the loan_amount_desc string.
                        if (TextUtils.isEmpty(rateDesc)) {
                            rateDesc = context.getString(R.string.loan_amount_desc);
                        }
                        blockHomeMixItem.setRateDesc(rateDesc);

                        blockHomeMixItem.setIntent(loan.getDetailIntent());
                        blockHomeMixItem.setTags(business.getMarks());
                        blockHomeMixItem.setValid(true);
                    } else {
                        blockHomeMixItem.setValid(false);
                    }
                    break;
                }
                case "universal_grid": {
                    UniversalGrid grid = FastJsonUtils.parseJsonObject(product.getProduct(), UniversalGrid.class);
                    if (grid != null) {
                        UniversalGrid.Business business = grid.getBusiness();

                        // The class choice above gives a grid item for this product type; only
                        // then are the grid fields copied and the item marked valid.
                        if (blockHomeMixItem instanceof BlockHomeMixUniversalGridItem) {
                            BlockHomeMixUniversalGridItem universalGridItem = (BlockHomeMixUniversalGridItem) blockHomeMixItem;
                            universalGridItem.setMainTitle(business.getMainTitle());
                            universalGridItem.setMainSuffix(business.getMainSuffix());
                            universalGridItem.setSubTitle(business.getSubTitle());
                            universalGridItem.setViceTitle(business.getViceTitle());
                            universalGridItem.setViceSubTitle(business.getViceSubTitle());
                            blockHomeMixItem.setIntent(grid.getDetailIntent());
                            blockHomeMixItem.setValid(true);
                        }
                    } else {
                        blockHomeMixItem.setValid(false);
                    }
                    break;
                }
                default:
                    break;
            }

            // First and last come from the position in the raw product list, counting entries
            // later dropped as invalid; if the final product is invalid, no appended item carries
            // the last flag.
            blockHomeMixItem.setFirstOne(idx == 0);
            blockHomeMixItem.setLastOne(idx == size - 1);

            idx += 1;

            if (blockHomeMixItem.isValid()) {
                itemList.add(blockHomeMixItem);
            } else {
                LogUtils.w("invalid HomeMixItem, check json data");
            }
        }
    }

    /**
     * 互金使用金额代替价格
     */
    private String assembleBusinessAmount(float amount) {
        // Returns the amount in ten-thousands when it is a whole number divisible by 10000, else
        // null. For 50000 the result is "5"; for 15000 the remainder 5000 gives null; for 0 the
        // result is "0".
        if (amount % 1 == 0 && ((int) amount) % 10000 == 0) {
            return String.valueOf(((int) amount) / 10000);
        }
        return null;
    }

    /**
     * Builds one hot item per product for the special home block, each with its own buy text and
     * intent. Unlike parseHomeMixItem there are no title variants, paddings or position flags;
     * only items marked valid are added.
     */
    private void parseHomeHotItem(Context context, ArrayList<AbsBlockItem> itemList, String json) {
        List<HomeBaseProduct> products = FastJsonUtils.parseJsonArray(json, HomeBaseProduct.class);
        if (ListUtils.isEmpty(products)) {
            LogUtils.e("parseHomeHotItem failed, empty list");
            return;
        }
        for (HomeBaseProduct product : products) {
            BlockHomeHotItem blockHomeHotItem = new BlockHomeHotItem();
            // Default rate text size; a free insurance lowers it to 20.
            blockHomeHotItem.setRateTextSize(24);
            switch (product.getProductType()) {
                case "finance": {
                    Finance finance = FastJsonUtils.parseJsonObject(product.getProduct(), Finance.class);
                    if (finance != null && !finance.filterByCMark()) {
                        Finance.Business business = finance.getBusiness();

                        blockHomeHotItem.setTitle(business.getName());
                        blockHomeHotItem.setRate(String.valueOf(business.getYearProfitRate()));
                        // The float rate is set only when positive.
                        if (business.getFloatYearProfitRate() > 0) {
                            blockHomeHotItem.setFloatRate(String.valueOf(business.getFloatYearProfitRate()));
                        }
                        blockHomeHotItem.setRateUnit(context.getString(R.string.symbol_rate));
                        blockHomeHotItem.setTags(business.getMarks());
                        blockHomeHotItem.setBuyText(context.getString(R.string.finance_buy_text));
                        blockHomeHotItem.setBuyIntent(finance.getBuyIntent());
                        blockHomeHotItem.setValid(true);
                    } else {
                        blockHomeHotItem.setValid(false);
                    }
                    break;
                }
                case "insurance": {
                    Insurance insurance = FastJsonUtils.parseJsonObject(product.getProduct(), Insurance.class);
                    if (insurance != null && !insurance.filterByCMark()) {
                        Insurance.Business business = insurance.getBusiness();

                        blockHomeHotItem.setTitle(business.getName());

                        String priceDesc;
                        String price;

                        // Paid prices use the same whole-number trimming and rmb description as
                        // the mix items; free entries show the free string with no description.
                        if (!business.isFree()) {
                            double minPrice = business.getMinPrice();
                            if (minPrice % 1.0 == 0) {
                                price = String.valueOf((int) minPrice);
                            } else {
                                price = String.valueOf(minPrice);
                            }
                            if (TextUtils.isEmpty(business.getPeriodDesc())) {
                                priceDesc = context.getString(R.string.unit_rmb) + context.getString(R.string.insurance_price_from);
                            } else {
                                priceDesc = context.getString(R.string.unit_rmb)
                                        + context.getString(R.string.symbol_slash)
                                        + business.getPeriodDesc();
                            }
                        } else {
                            price = context.getResources().getString(R.string.free);
                            priceDesc = "";
                            blockHomeHotItem.setRateTextSize(20);
                        }
                        blockHomeHotItem.setPrice(price);
                        blockHomeHotItem.setPriceDesc(priceDesc);

                        blockHomeHotItem.setBuyText(context.getString(R.string.insurance_buy_text));
                        blockHomeHotItem.setBuyIntent(insurance.getDetailIntent());
                        blockHomeHotItem.setTags(business.getMarks());
                        blockHomeHotItem.setValid(true);
                    }
                    break;
                }
                case "loan": {
                    Loan loan = FastJsonUtils.parseJsonObject(product.getProduct(), Loan.class);
                    if (loan != null) {
                        Loan.Business business = loan.getBusiness();

                        blockHomeHotItem.setTitle(business.getName());

                        // A whole amount is shown without a fraction, so an amount of 5000 reads
                        // "5000"; unlike the mix items there is no ten-thousands form.
                        if (business.getAmount() % 1 == 0) {
                            blockHomeHotItem.setPrice(String.valueOf((int) business.getAmount()));
                        } else {
                            blockHomeHotItem.setPrice(String.valueOf(business.getAmount()));
                        }
                        blockHomeHotItem.setRateUnit(business.getAmountUnit());
                        blockHomeHotItem.setBuyText(context.getString(R.string.loan_borrow_text));
                        blockHomeHotItem.setBuyIntent(loan.getDetailIntent());
                        blockHomeHotItem.setTags(business.getMarks());
                        blockHomeHotItem.setValid(true);
                    }
                    break;
                }
                default:
                    break;
            }
            if (blockHomeHotItem.isValid()) {
                itemList.add(blockHomeHotItem);
            } else {
                LogUtils.w("invalid HomeHotItem, check json data");
            }
        }
    }

    /**
     * Parses the news array, drops entries rejected by filterByCMark, and when any remain adds a
     * news title bar followed by the news items.
     */
    private void parseNewsWithTitleBar(Context context, ArrayList<AbsBlockItem> itemList, BlockJsonInfo blockJsonInfo) {
        List<NewsInfo> newsList = FastJsonUtils.parseJsonArray(blockJsonInfo.getData(), NewsInfo.class);
        if (ListUtils.isEmpty(newsList)) {
            LogUtils.w("invalid news array or no item, check json data");
            LogUtils.w("ignore this news block, no data");
        } else {
            List<NewsInfo> validNewsList = filterBlockInfo(newsList);
            if (!ListUtils.isEmpty(validNewsList)) {
                parseNewsTitleBarItem(itemList, blockJsonInfo);
                parseNewsItem(validNewsList, itemList);
            }
        }
    }

    /**
     * Differs from parseTitleBarItem by a fixed event name, an always-present divider and no
     * transparency.
     */
    private void parseNewsTitleBarItem(ArrayList<AbsBlockItem> itemList, BlockJsonInfo blockJsonInfo) {
        BlockTitleBarItem barBlockItem = new BlockTitleBarItem();
        barBlockItem.setHasDivider(true);
        barBlockItem.setMore(blockJsonInfo.isMore());
        barBlockItem.setTitle(blockJsonInfo.getName());
        barBlockItem.setEventName("event_information_list_more");
        barBlockItem.setIntent(blockJsonInfo.getIntent());
        barBlockItem.setTransparent(false);
        itemList.add(barBlockItem);
    }

    /**
     * Adds an item for each entry that BlockNewsItem.build turns into a non-null item, then flags
     * the last one added; entries that build to null are skipped and never receive the flag.
     */
    private void parseNewsItem(List<NewsInfo> newsInfoList, ArrayList<AbsBlockItem> itemList) {
        BlockNewsItem item = null;
        for (NewsInfo newsInfo : newsInfoList) {
            BlockNewsItem newsItem = BlockNewsItem.build(newsInfo);
            if (newsItem != null) {
                itemList.add(newsItem);
                item = newsItem;
            }
        }

        if (item != null) {
            item.setIsLast(true);
        }
    }

    /**
     * 解析区块列表
     * 保留以兼容老接口
     */
    @Deprecated
    public List<AbsBlockItem> parseBlockInfoList(List<BlockJsonInfo> blockJsonInfoList, BlockCacheManager cacheManager) {
        // Handles the older block types banner, plugin, finance, insurance, coupon and title with
        // an if-else chain; any other type adds nothing. The cache swap matches parseBlockItems.
        ArrayList<AbsBlockItem> itemList = new ArrayList<>();
        if (ListUtils.isEmpty(blockJsonInfoList)) {
            return itemList;
        }

        for (BlockJsonInfo blockJsonInfo : blockJsonInfoList) {
            // 如果使用server缓存，在server没有通知更新的情况下，用本地缓存替换
            if (cacheManager != null && !blockJsonInfo.isChange()) {
                String jsonStr = cacheManager.getBlockHistoryById(String.valueOf(blockJsonInfo.getId()));
                // 服务端反馈没有更新，必须能找到本地缓存
                BlockJsonInfo cache = FastJsonUtils.parseJsonObject(jsonStr, new TypeReference<BlockJsonInfo>() {
                });
                if (cache == null) {
                    String err = "cant find block cache:" + blockJsonInfo.getId();
                    LogUtils.e(err);
                    continue;
                } else {
                    blockJsonInfo = cache;
                }
            }

            String data = blockJsonInfo.getData();
            if (TextUtils.equals("banner", blockJsonInfo.getType())) {
                // The title item is built first but appended only when banners remain, so an empty
                // banner block leaves no title behind.
                TitleBlockItem titleItem = getBlockTitleItem(blockJsonInfo);
                List<BannerInfo> banners = FastJsonUtils.parseJsonObject(data, new TypeReference<List<BannerInfo>>() {
                });
                List<BannerInfo> validBanners = filterBlockInfo(filterBannerInfoByNFC(banners));
                if (!ListUtils.isEmpty(validBanners)) {
                    // banner section立即拥有数据，才会有title展示
                    if (titleItem != null) {
                        itemList.add(titleItem);
                    }
                    BannerBlockItem bannerBlockItem = new BannerBlockItem(validBanners);
                    itemList.add(bannerBlockItem);
                }
            } else if (TextUtils.equals("plugin", blockJsonInfo.getType())) {
                // A plugin title goes in whenever the block has a name, and the plugin list is
                // passed on as parsed, without filterPlugins.
                TitleBlockItem titleItem = getBlockTitleItem(blockJsonInfo);
                if (titleItem != null) {
                    itemList.add(titleItem);
                }
                List<PluginInfo> plugins = FastJsonUtils.parseJsonObject(data, new TypeReference<List<PluginInfo>>() {
                });
                LifeAppBlockItem lifeAppItem = new LifeAppBlockItem(plugins);
                itemList.add(lifeAppItem);
            } else if (TextUtils.equals("finance", blockJsonInfo.getType())) {
                TitleBlockItem titleItem = getBlockTitleItem(blockJsonInfo);
                List<FinanceInfo> finances = FastJsonUtils.parseJsonObject(data, new TypeReference<List<FinanceInfo>>() {
                });
                List<FinanceInfo> validFinances = filterBlockInfo(finances);
                if (!ListUtils.isEmpty(validFinances)) {
                    // finance section立即拥有数据，才会有title展示
                    if (titleItem != null) {
                        itemList.add(titleItem);
                    }
                    // Each surviving entry becomes its own item, after the optional title.
                    for (FinanceInfo financeInfo : validFinances) {
                        FinanceBlockItem financeItem = new FinanceBlockItem(financeInfo);
                        itemList.add(financeItem);
                    }
                }
            } else if (TextUtils.equals("insurance", blockJsonInfo.getType())) {
                TitleBlockItem titleItem = getBlockTitleItem(blockJsonInfo);
                List<InsuranceInfo> insurances = FastJsonUtils.parseJsonObject(data, new TypeReference<List<InsuranceInfo>>() {
                });
                List<InsuranceInfo> validInsurances = filterBlockInfo(insurances);
                if (!ListUtils.isEmpty(validInsurances)) {
                    // insurance section立即拥有数据，才会有title展示
                    if (titleItem != null) {
                        itemList.add(titleItem);
                    }
                    for (InsuranceInfo insuranceInfo : validInsurances) {
                        InsuranceBlockItem insuranceItem = new InsuranceBlockItem(insuranceInfo);
                        itemList.add(insuranceItem);
                    }
                }
            } else if (TextUtils.equals("coupon", blockJsonInfo.getType())) {
                // Coupon blocks never get a title item.
                List<CouponInfo> coupons = FastJsonUtils.parseJsonObject(data, new TypeReference<List<CouponInfo>>() {
                });
                List<CouponInfo> validCoupons = filterBlockInfo(coupons);
                if (!ListUtils.isEmpty(validCoupons)) {
                    CouponBlockItem blockItem = new CouponBlockItem(validCoupons);
                    itemList.add(blockItem);
                }
            } else if (TextUtils.equals("title", blockJsonInfo.getType())) {
                // A title block becomes a title item even when its name is empty, unlike
                // getBlockTitleItem.
                String name = blockJsonInfo.getName();
                TitleBlockItem titleItem = new TitleBlockItem(name, blockJsonInfo.isMore(), blockJsonInfo.getIntent());
                itemList.add(titleItem);
            }
        }

        return itemList;
    }

    /**
     * Returns null for a null block or an empty name, which callers treat as no title. The click
     * event name is "click_more_" followed by the block type, for example "click_more_banner".
     */
    private TitleBlockItem getBlockTitleItem(BlockJsonInfo blockJsonInfo) {
        TitleBlockItem titleItem = null;
        if (blockJsonInfo != null && !TextUtils.isEmpty(blockJsonInfo.getName())) {
            String name = blockJsonInfo.getName();
            titleItem = new TitleBlockItem(name, blockJsonInfo.isMore(), blockJsonInfo.getIntent());
            titleItem.setEventName("click_more_" + blockJsonInfo.getType());
        }
        return titleItem;
    }

    /**
     * Keeps notices in input order, dropping those BlockCacheHelper reports as ignored for this
     * key and notice id; an empty input gives a new empty list.
     */
    private List<NoticeInfo> filterNoticeInfoByIgnore(List<NoticeInfo> list, String sp) {
        List<NoticeInfo> result = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return result;
        }
        for (NoticeInfo notice : list) {
            if (BlockCacheHelper.noticeHasBeenIgnored(context, sp, notice.getId())) {
                continue;
            }
            result.add(notice);
        }
        return result;
    }

    /**
     * Works on a copy, so the caller's list is not changed. Walking from the end lets remove(i)
     * run without shifting entries still to be visited. Null entries are kept, and NFC banners are
     * removed only when CommonSysUtils.hasNfc returns false.
     */
    private List<BannerInfo> filterBannerInfoByNFC(List<BannerInfo> list) {
        List<BannerInfo> result = ListUtils.isEmpty(list) ? new ArrayList<BannerInfo>() : new ArrayList<>(list);
        for (int i = result.size() - 1; i >= 0; --i) {
            BannerInfo item = result.get(i);
            if (item != null && item.isNfc()) {
                if (!CommonSysUtils.hasNfc()) {
                    result.remove(i);
                }
            }
        }
        return result;
    }

    /**
     * Same backward walk on a copy: null entries stay, and any entry whose filterByCMark returns
     * true is removed. Used by every block type whose model extends BaseBusinessInfo.
     */
    private <T extends BaseBusinessInfo> List<T> filterBlockInfo(List<T> list) {
        List<T> result = ListUtils.isEmpty(list) ? new ArrayList<T>() : new ArrayList<>(list);
        for (int i = result.size() - 1; i >= 0; --i) {
            BaseBusinessInfo item = result.get(i);
            if (item == null) {
                continue;
            }

            if (item.filterByCMark()) {
                result.remove(i);
            }
        }
        return result;
    }

    /**
     * Keeps plugins in input order, skipping nulls and any that are not in SHOW status, not
     * installed, bank card plugins or bus card plugins; a null or empty input gives a new empty
     * list.
     */
    private List<PluginInfo> filterPlugins(List<PluginInfo> plugins) {
        List<PluginInfo> resultPlugins = new ArrayList<>();
        if (plugins == null || plugins.size() <= 0) {
            return resultPlugins;
        }
        PluginInfo busCardPluginHolder = null;
        PluginInfo meizuPayPluginHolder = null;
        for (int i = 0; i < plugins.size(); ++i) {
            PluginInfo pluginInfo = plugins.get(i);

            if (pluginInfo == null ||
                    pluginInfo.getStatus() != PluginInfo.PluginStatus.SHOW ||
                    !pluginInfo.checkPluginInstalled() ||
                    pluginInfo.isBankCardPlugin() ||
                    pluginInfo.isBusCardPlugin()) {
                continue;
            }

            if (pluginInfo.isMeizuPayPlugin()) {
                if (busCardPluginHolder != null) {
                    resultPlugins.remove(busCardPluginHolder);
                    busCardPluginHolder = null;
                }
                meizuPayPluginHolder = pluginInfo;
            } else if (pluginInfo.isBusCardPlugin()) {
                busCardPluginHolder = pluginInfo;
                if (meizuPayPluginHolder != null) {
                    continue;
                }
            }
            resultPlugins.add(pluginInfo);
        }
        // At most ten plugins are returned; subList gives a view of the first ten backed by the
        // working list.
        if (resultPlugins.size() > PLUGIN_MAX_COUNT) {
            resultPlugins = resultPlugins.subList(0, PLUGIN_MAX_COUNT);
        }
        return resultPlugins;
    }
}
