/*
 * Single-page counterpart of SellerWrapperActivity, run before super.onCreate. It reads the url,
 * title and page_name extras and builds one non-default PageData with the seller version flag
 * added to the URL. It swaps in the local debug copy when the debug flag and marker file are both
 * set, then writes the result back through fillArgsToIntent. A user cache is cleared afterwards.
 */
package sdk.meizu.traffic;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.hybrid.data.PageData;

import java.io.File;

import sdk.meizu.traffic.auth.CUserManager;
import sdk.meizu.traffic.hybird.TelPageConstants;
import sdk.meizu.traffic.ui.SingleSellerActivity;

public class SingleSellerWrapperActivity extends SingleSellerActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PAGE_NAME = "page_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        convertParams();
        super.onCreate(savedInstanceState);
        CUserManager.getInstance(this).clearCache();
    }

    private void convertParams() {
        final Intent intent = getIntent();
        final String url = intent.getStringExtra(EXTRA_URL);
        final String title = intent.getStringExtra(EXTRA_TITLE);
        final String pageName = intent.getStringExtra(EXTRA_PAGE_NAME);
        intent.removeExtra(EXTRA_URL);
        intent.removeExtra(EXTRA_TITLE);

        // A missing url extra stays null, because appendExtFlagToUrl returns null unchanged.
        final PageData data = new PageData(TrafficPlatform.appendExtFlagToUrl(url), title, pageName, false);

        File nativeFile = new File(TelPageConstants.NATIVE_DEBUG_PATH);
        boolean canDebug = TelPageConstants.PAGE_DEBUG && nativeFile.exists();
        fillArgsToIntent(intent, canDebug ? TrafficPlatform.convertToLocalPage(data) : data, false);
    }

}
