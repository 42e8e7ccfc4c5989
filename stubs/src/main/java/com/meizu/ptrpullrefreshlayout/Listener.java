package com.meizu.ptrpullrefreshlayout;

/** Stand-in for the phone vendor's pull-to-refresh listener holder. */
public final class Listener {

    private Listener() {
    }

    /** Called when the user pulled the list down far enough to refresh. */
    public interface OnPullRefreshListener {
        void startGetData();
    }
}
