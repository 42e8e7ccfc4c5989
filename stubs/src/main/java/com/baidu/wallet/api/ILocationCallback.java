// Stand-in for the Baidu wallet SDK's location callback of its H5 light apps.
package com.baidu.wallet.api;

import com.baidu.wallet.lightapp.base.datamodel.LightAppLocationModel;

public interface ILocationCallback {
    void onReceiveLocation(LightAppLocationModel model);
}
