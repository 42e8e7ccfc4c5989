package com.meizu.hybrid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meizu.hybrid.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that host hybrid pages. It reads the intent (initParams: the title of the
 * "display" extra), sets the subclass's container layout and lets it place its pages
 * (initPageDisplay). Pages register as back-pressed listeners; the last registered, the page on
 * top, is asked first. A page opened by another gets the result_data extra back; finishEndAll
 * answers RESULT_FINISH_ALL, which each hybrid page passes on so the whole chain closes.
 */
public abstract class HybridBaseActivity extends BaseActivity {
    public static final int RESULT_FINISH_ALL = 11;
    public static final String EXTRA_RESULT_DATA = "result_data";

    protected String mTitle;
    protected List<BackPressedListener> mBackPressedListeners = new ArrayList<>();

    public interface BackPressedListener {
        boolean handleBackPressed();

        boolean handleHomePressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        setContentView(getBusinessContainerLayout());
        initPageDisplay();
    }

    protected void initParams() {
        String display = getIntent().getStringExtra("display");
        if (!TextUtils.isEmpty(display)) {
            try {
                mTitle = new JSONObject(display).optString("title", null);
            } catch (JSONException e) {
                mTitle = display;
            }
        }
    }

    protected abstract void initPageDisplay();

    protected abstract int getBusinessContainerLayout();

    public abstract void startPage(Fragment target, String url, String data, String display);

    public abstract void startPageForResult(int requestCode, Fragment target, String url, String data, String display);

    public abstract void finishPage(Fragment source, String url, String data);

    public void addBackPressedListener(BackPressedListener listener) {
        if (!mBackPressedListeners.contains(listener)) {
            mBackPressedListeners.add(listener);
        }
    }

    public void removeBackPressedListener(BackPressedListener listener) {
        mBackPressedListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        int size = mBackPressedListeners.size();
        if (size > 0 && mBackPressedListeners.get(size - 1).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean onHomePressed() {
        int size = mBackPressedListeners.size();
        if (size > 0 && mBackPressedListeners.get(size - 1).handleHomePressed()) {
            return true;
        }
        return super.onHomePressed();
    }

    /** Ends the module the page belongs to, telling the opener whether it succeeded. */
    public void finishModule(boolean success, String data) {
        setResult(success ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(EXTRA_RESULT_DATA, data));
        finish();
    }

    /** Closes this screen and, through the result, the hybrid screens that opened it. */
    public void finishEndAll() {
        setResult(RESULT_FINISH_ALL);
        finish();
    }
}
