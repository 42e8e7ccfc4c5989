// Stand-in for the pull-to-refresh library's cn.tkrefreshlayout.OnRefreshListener (not served by any registry).
package cn.tkrefreshlayout;

/** Callbacks of a TwinklingRefreshLayout: a pull-down refresh and a load of more at the end. */
public abstract class OnRefreshListener {
    public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
