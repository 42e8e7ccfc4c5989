/*
 * Activity entry point that reads a JSON list of pages and a title from its launching Intent. It
 * converts them into PageData arguments for SellerActivity before the superclass's onCreate runs.
 * The raw "list" and "title" extras are removed, so the Intent holds only the converted arguments
 * when the superclass reads it. An empty or unparsable list finishes the activity. After creation
 * a user cache is cleared, and on every start the navigation bar is hidden.
 */
package sdk.meizu.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.hybrid.data.PageData;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.meizu.traffic.auth.CUserManager;
import sdk.meizu.traffic.hybird.TelPageConstants;
import sdk.meizu.traffic.ui.SellerActivity;
import sdk.meizu.traffic.util.DeviceInfo;

public class SellerWrapperActivity extends SellerActivity {

    private static final String JSON_KEY_URL = "url";

    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_DEFAULT = "default_page";
    private static final String JSON_KEY_PAGE_NAME = "page_name";

    private static final String EXTRA_LIST = "list";
    private static final String EXTRA_TITLE = "title";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        convertParams();
        super.onCreate(savedInstanceState);
        CUserManager.getInstance(this).clearCache();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceInfo.hideNavigationBar(this);
    }

    private void convertParams() {
        final Intent intent = getIntent();
        final String list = intent.getStringExtra(EXTRA_LIST);
        intent.removeExtra(EXTRA_LIST);

        String defaultTitle = intent.getStringExtra(EXTRA_TITLE); // 默认的title
        intent.removeExtra(EXTRA_TITLE);

        final ArrayList<PageData> dataList = jsonToList(list);
        // With no usable pages, finish() is requested and no arguments are filled in. onCreate
        // still continues into super.onCreate afterwards.
        if (dataList == null || dataList.size() == 0) {
            finish();
            return;
        }

        // Each page is swapped for its local copy only when the debug flag is on and the debug
        // marker file exists.
        File nativeFile = new File(TelPageConstants.NATIVE_DEBUG_PATH);
        if (TelPageConstants.PAGE_DEBUG && nativeFile.exists()) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.set(i, TrafficPlatform.convertToLocalPage(dataList.get(i)));
            }
        }

        // Falls back to a string resource when the title extra is missing or empty.
        if (TextUtils.isEmpty(defaultTitle)) {
            // 没传值就用默认值
            defaultTitle = getResources().getString(R.string.title_phone_recharge);
        }
        // The title is wrapped as {"title": ...} to serve as the per-page default. If put throws,
        // argsJson stays "".
        JSONObject jsonObject = new JSONObject();
        String argsJson = "";
        try {
            jsonObject.put(EXTRA_TITLE, defaultTitle);
            argsJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 每个item里没有就用默认值
        fillArgsToIntent(intent, dataList, false, argsJson);
    }

    /**
     * Empty input returns null, while "[]" returns an empty list. The opt* getters turn a missing
     * url, title or page_name into "" and a missing default_page into false. A non-object element
     * or malformed JSON returns null. Example: [{"url":"u","title":"t"}] yields one PageData with
     * page name "", default false, and the URL after appendExtFlagToUrl.
     */
    private ArrayList<PageData> jsonToList(final String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            ArrayList<PageData> dataList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                dataList.add(new PageData(TrafficPlatform.appendExtFlagToUrl(object.optString(JSON_KEY_URL)), object.optString(JSON_KEY_TITLE), object.optString(JSON_KEY_PAGE_NAME),  object.optBoolean(JSON_KEY_DEFAULT)));
            }
            return dataList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
