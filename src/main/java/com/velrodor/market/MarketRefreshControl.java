/*
 * Contract for market screens whose data refresh is started, stopped, and switched by an active
 * state.
 */
package com.velrodor.market;

public interface MarketRefreshControl {

    void startRefreshData();

    void stopRefreshData();

    void setActiveState(boolean bActive);

}
