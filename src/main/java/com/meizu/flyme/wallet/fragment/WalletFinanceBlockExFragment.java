/*
 * Shows a block-list page for one finance business tab. The tab's name, numeric type and header
 * icon come from the fragment arguments, and the page falls back to the "finance" business when
 * the name is empty or the type is missing or can't be parsed. The base class drives loading, and
 * this class supplies the tab type, the business name, a per-business cache manager and a filter
 * run over the block items. A header added in createAdapter opens a popup of three record pages
 * when a Flyme account exists. Otherwise it starts the AccountAssist token flow, whose login
 * intent is launched with request code 123 and whose result comes back through onActivityResult.
 */
package com.meizu.flyme.wallet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.block.BlockCacheManager;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockFinanceItem;
import com.meizu.flyme.wallet.block.blockitem.BlockNoticeItem;
import com.meizu.flyme.wallet.block.blockitem.BlockTitleBarItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.network.BaseRequestParam;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.utils.PopupMenuUtils;
import com.meizu.flyme.wallet.plugin.widget.FinanceListFragmentHeader;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.ViewLifecycleMgr;

import flyme.support.v7.widget.PopupMenu;

import java.util.List;

/**
 * 理财主Tab下的其他渠道页面
 *
 */
public class WalletFinanceBlockExFragment extends PluginBaseBlockFragment {
    /**
     * Returned by getRequestTag so the base class can label the requests it queues for this page.
     */
    private static final String REQUEST_TAG = "req_wallet_finance_header_fragment";

    /**
     * Page names passed to the hybrid page starter together with the title and URL of the same
     * popup entry.
     */
    private static final String PAGE_NAME_YESTERDAY_EARNING = "page_my_finance";
    private static final String PAGE_FINANCE_HISTORY_LIST = "page_finance_history";
    private static final String PAGE_FINANCE_BANK_LIST = "page_finance_bank_list";
    private static final String URL_YESTERDAY_EARNING = "https://res.wallet.example/resources/" +
            "html/mine/financialRecord_current.html";
    private static final String URL_FINANCE_HISTORY = "https://res.wallet.example/resources/" +
            "html/mine/financialRecord_history.html";
    private static final String URL_FINANCE_BANK_LIST = "https://res.wallet.example/resources/" +
            "html/financial/finance_bank_list.html";

    /**
     * -1 means the type was never parsed. Like an empty name, initParams treats it as the signal
     * to fall back to the finance tab.
     */
    private int mBusinessTabType = -1;
    private String mBusinessTabName;
    private String mIconUrl;

    private AccountAssist mAccountAssist;
    /**
     * Created lazily by getBusinessCacheManager from mBusinessTabName, so it depends on initParams
     * having already set the name.
     */
    private BlockCacheManager mBlockCacheManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLasyLoadEnabled(false);
        initParams();
    }

    @Override
    protected String getPageName() {
        return "WalletFinanceBlockExFragment";
    }

    /**
     * The type arrives as a string. For example "3" parses to 3, while a missing value or "abc"
     * throws, is logged and leaves the type at -1.
     */
    private void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            mBusinessTabName = args.getString("business_tab_name");
            try {
                mBusinessTabType = Integer.parseInt(args.getString("business_tab_type"));
            } catch (Exception e) {
                LogUtils.e("Cant parse tab_type:" + e.getMessage());
            }
            mIconUrl = args.getString("finance_head_icon");
        }
        // Name and type are replaced together. So a non-empty name whose type failed to parse
        // still ends up as "finance" with the FINANCE type value. The icon URL is not reset and
        // stays whatever the arguments held.
        if (TextUtils.isEmpty(mBusinessTabName) || mBusinessTabType == -1) {
            LogUtils.e("Business tab is null, set to 'finance'!");
            mBusinessTabName = "finance";
            mBusinessTabType = BaseRequestParam.Block.TabType.FINANCE.getValue();
        }
    }

    @Override
    protected String getRequestTag() {
        return REQUEST_TAG;
    }

    @Override
    protected MultiHolderAdapter<AbsBlockItem> createAdapter(Context context,
                                                             ViewLifecycleMgr viewLifecycleMgr) {
        // The header is added on top of whatever adapter the base class builds, so it sits above
        // all block items.
        MultiHolderAdapter<AbsBlockItem> adapter = super.createAdapter(context, viewLifecycleMgr);
        FinanceListFragmentHeader header = new FinanceListFragmentHeader(context);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account presence is checked at each tap rather than once at creation, so after
                // signing in the next tap shows the menu.
                if (AccountAssist.hasFlymeAccount(getContext())) {
                    showPopMenu(v);
                }else {
                    requestLogin();
                }
            }
        });
        // Uses the icon URL read by initParams, which is null when there were no arguments or no
        // icon entry.
        header.setData(mIconUrl);
        adapter.addHeaderView(header);
        return adapter;
    }

    @Override
    protected String getBlockBusiness() {
        return mBusinessTabName;
    }

    @Override
    protected int getTabType() {
        return mBusinessTabType;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected BlockCacheManager getBusinessCacheManager() {
        // Looked up once, keyed by the business name. For example a tab named "fund" uses the
        // "fund" cache instance for the rest of the fragment's life.
        if (mBlockCacheManager == null) {
            mBlockCacheManager = BlockCacheManager.getInstance(mBusinessTabName);
        }
        return mBlockCacheManager;
    }

    @Override
    protected void filterBlockData(List<AbsBlockItem> dataList) {
        // A null or empty list is left as it is.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        //第一个公告item显示底部分割线
        for (AbsBlockItem item : dataList) {
            if (item instanceof BlockNoticeItem) {
                ((BlockNoticeItem) item).setDividerAtBottom(true);
                // Stopping here means only the first notice item gets the bottom divider, and
                // later notices keep their default.
                break;
            }
        }
        //移除头部title
        int size = dataList.size();
        // The size is read once. The loop stops right after its single removal, so the shortened
        // list is never indexed with the old size.
        for (int i = 0; i < size; i ++) {
            AbsBlockItem item = dataList.get(i);
            if (item instanceof BlockTitleBarItem) {
                // Only a title bar directly followed by a BlockFinanceItem is removed. For example
                // [Title, Finance, Notice] becomes [Finance, Notice], while a title followed by a
                // notice, or a title in last place, stays.
                if (ListUtils.isSafety(dataList, i + 1)) {
                    AbsBlockItem absBlockItem = dataList.get(i + 1);
                    //下一个item是 理财icon item 则移除标题
                    if (absBlockItem instanceof BlockFinanceItem) {
                        dataList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Maps the clicked item id to a title, URL and page name. An id outside the three entries
     * leaves the URL null, so nothing is opened, but the click is still reported as handled by
     * returning true.
     */
    private void showPopMenu(View view) {
        PopupMenuUtils.showMenu(view, R.menu.menu_finance_list_main,
                new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String url = null;
                        String pagename = null;
                        String title = null;
                        int id = item.getItemId();
                        if (id == R.id.finance_current) {  //昨日收益
                            title = getStringSafe(R.string.finance_current);
                            url = URL_YESTERDAY_EARNING;
                            pagename = PAGE_NAME_YESTERDAY_EARNING;
                        } else if (id == R.id.finance_history) { //历史收益
                            title = getStringSafe(R.string.finance_history);
                            url = URL_FINANCE_HISTORY;
                            pagename = PAGE_FINANCE_HISTORY_LIST;
                        } else if (id == R.id.finance_card_manager) { //银行卡管理
                            title = getStringSafe(R.string.finance_card_manager);
                            url = URL_FINANCE_BANK_LIST;
                            pagename = PAGE_FINANCE_BANK_LIST;
                        }
                        if (!TextUtils.isEmpty(url)) {
                            WalletPluginWrapperFactory.getPageStartWrapper().startHybridPage(getActivity(),
                                    url,"",title,pagename);
                        }
                        return true;
                    }
                });
    }


    /**
     * One AccountAssist is reused for the fragment's life. When login is needed, getTokenAsync
     * hands the login intent to the listener's onLoginRequst.
     */
    private void requestLogin() {
        if (mAccountAssist == null) {
            mAccountAssist = new AccountAssist(getActivity(), mAccountListener);
        }
        mAccountAssist.getTokenAsync(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for code 123, the code onLoginRequst uses to launch the login screen, are
        // forwarded to the assist.
        if (requestCode == 123 && mAccountAssist != null) {
            mAccountAssist.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared after cancelling, so any later requestLogin would build a fresh
        // assist.
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
    }

    /**
     * Of these callbacks only onLoginRequst acts. It launches the login intent for result with
     * code 123 and returns true, or returns false when given no intent.
     */
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onGetTokenSuccess(String token) {

        }

        @Override
        public void onGetTokenError(int status) {

        }

        @Override
        public void onAccountUpdate(AccountEntry accountEntry) {

        }

        @Override
        public void onAccountLogin() {

        }

        @Override
        public void onAccountLogout() {

        }

        @Override
        public boolean onLoginRequst(Intent loginIntent) {
            if (loginIntent != null) {
                startActivityForResult(loginIntent, 123);
                return true;
            }
            return false;
        }
    };
}
