/*
 * Full-screen host for a Weex page. It reads the page URL and optional status bar settings from
 * the intent, either from query parameters of a "uri" extra or from plain extras. If no URL is
 * found it finishes at once; otherwise it tints the status bar and places a SimpleUrlWeexFragment
 * in the fragment container. Back presses go to the fragment first, and page start and stop are
 * reported to StatsAssist.
 */
package com.meizu.flyme.wallet.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meizu.creator.commons.utils.BarUtil.StatusbarUtils;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.ColorUtil;

public class WeexActivity extends AppCompatActivity {

    private static final String TAG = "WeexActivity";
    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_URL = "weex_url";
    private static final String EXTRA_STATUS_BAR_INFO = "status_bar_info";

    private SimpleUrlWeexFragment mFragment;
    private String mUrl;
    private StatusBarInfo mStatusBarInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        // Finishing and returning skips status bar and fragment setup when no URL could be read.
        if (!initParams()) {
            finish();
            return;
        }
        initStatusBar();
        initWidgets();
    }

    private void initStatusBar() {
        if (mStatusBarInfo != null) {
            StatusbarUtils.setColor(this,
                    ColorUtil.parseColor(mStatusBarInfo.color, 0xFFFFFFFF),
                    mStatusBarInfo.alpha);
            StatusbarUtils.setStatusBarDarkIcon(this, mStatusBarInfo.dark);
        }
    }

    private void initWidgets() {
        mFragment = SimpleUrlWeexFragment.newInstance(mUrl);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.meizu.flyme.wallet.mz.R.id.fragment_container, mFragment)
                .commitAllowingStateLoss();
    }

    private boolean initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // The uri extra takes precedence: when it is present, the plain weex_url and
            // status_bar_info extras are ignored, and both values come from query parameters of
            // that uri.
            if (intent.hasExtra(EXTRA_URI)) {
                String uriString = intent.getStringExtra(EXTRA_URI);
                try {
                    Uri uri = Uri.parse(uriString);
                    mUrl = uri.getQueryParameter(EXTRA_URL);
                    parseStatusBarInfo(uri.getQueryParameter(EXTRA_STATUS_BAR_INFO));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mUrl = intent.getStringExtra(EXTRA_URL);
                parseStatusBarInfo(intent.getStringExtra(EXTRA_STATUS_BAR_INFO));
            }
        }
        // Only the URL is required. Missing or malformed status bar info just leaves the status
        // bar unchanged.
        return !TextUtils.isEmpty(mUrl);
    }

    private void parseStatusBarInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                // Malformed JSON is ignored, leaving mStatusBarInfo null so initStatusBar does
                // nothing. The keys color, alpha and dark map onto StatusBarInfo's public fields.
                mStatusBarInfo = JSONObject.parseObject(info, StatusBarInfo.class);
            } catch (Exception e) {
                // JSON Exception
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatsAssist.onPageStart(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsAssist.onPageStop(TAG);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance, and the activity closes only when the Weex page did
        // not consume the press.
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only the uri extra is set, so the caller must pass a URI whose query carries weex_url (and
     * optionally status_bar_info).
     */
    public static Intent getStartIntent(Context context, String uri) {
        Intent intent = new Intent(context, WeexActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        return intent;
    }

    private static class StatusBarInfo {
        public String color;
        public int alpha;
        public boolean dark;
    }
}
