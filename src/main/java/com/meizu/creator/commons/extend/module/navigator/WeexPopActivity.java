/*
 * Shows a single Weex page loaded from a URL passed in the intent extra "url", usually started
 * through actionMe. onCreate only creates the SDK instance and registers a render listener.
 * Rendering is requested in that listener's startRender callback, the created view becomes the
 * content view, and any render exception closes the activity. Lifecycle, result and permission
 * callbacks are forwarded to the instance, and the page gets the first chance to handle back
 * presses.
 */
package com.meizu.creator.commons.extend.module.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

public class WeexPopActivity extends Activity {

    private static final String URL_KEY = "url";
    private SDKInstance wxsdkInstance;
    private String url;


    /**
     * Starts the activity with the given URL stored under URL_KEY. A null URL is passed along as
     * it is.
     */
    public static void actionMe(Context context, String url){
        Intent intent = new Intent(context, WeexPopActivity.class);
        intent.putExtra(URL_KEY,url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(URL_KEY);
        Log.e("WeexPopActivity","create load: "+url);
        wxsdkInstance = new SDKInstance(this);
        wxsdkInstance.onActivityCreate();
        wxsdkInstance.registerRenderListener(new IRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                setContentView(view);
            }

            @Override
            public void startRender() {
                // Renders the page asynchronously with APPEND_ASYNC, passing no options map and no
                // initial JSON data.
                wxsdkInstance.renderByUrl(url,null,null, WXRenderStrategy.APPEND_ASYNC);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                Log.e("WeexPopActivity","error exit");
              // Any render error ends the page, so a failed load does not leave an empty screen.
              finish();
            }
        });
    }



    @Override
    public void onBackPressed() {
        // Looks up the live instance by id through WXSDKManager. If the page handles the back
        // event, the activity stays open.
        WXSDKInstance wx = WXSDKManager.getInstance()
                .getSDKInstance(wxsdkInstance.getInstanceId());
        if (wx != null && wx.onBackPressedEvent()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wxsdkInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        wxsdkInstance.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wxsdkInstance.onActivityStop();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxsdkInstance.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the Weex instance; super is not called here.
        wxsdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        wxsdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



}
