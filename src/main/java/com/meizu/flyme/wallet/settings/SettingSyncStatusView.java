/*
 * Compound view that shows the last successful sync time, plus a status line with an icon.
 * refreshSyncStatus reads everything from WalletSyncRecord. A WalletSyncStatusTracker built with
 * this view calls onChange, which posts a refresh to the view's thread and, for non-zero statuses,
 * a second refresh just over three seconds later. The owner must call start and stop to match its
 * lifecycle. Every refresh also posts a StatusViewChangedEvent on the default EventBus.
 */
package com.meizu.flyme.wallet.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.util.DateTimeUtils;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.sync.WalletSyncStatusTracker;

import org.greenrobot.eventbus.EventBus;

public class SettingSyncStatusView extends RelativeLayout implements WalletSyncStatusTracker.IStatusChangeListener {

    /**
     * Milliseconds after the last sync during which the sync result is shown instead of the start
     * prompt.
     */
    private static final int SYNC_NEXT_TIME_INTERVAL = 3000;

    private TextView mTvSyncStatus;
    private TextView mTvSyncDesc;
    private ImageView mIvStatus;

    private WalletSyncRecord mSyncRecord;
    private WalletSyncStatusTracker mSyncStatusTracker;
    private Animation mAnimation;

    public SettingSyncStatusView(Context context) {
        this(context, null);
    }

    public SettingSyncStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSyncStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSyncRecord = WalletSyncRecord.get();
        mSyncStatusTracker = new WalletSyncStatusTracker(this);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_setting_sync_status, this);
        mTvSyncDesc = (TextView) rootView.findViewById(R.id.sync_status_desc_txt);
        mTvSyncStatus = (TextView) rootView.findViewById(R.id.sync_status_txt);
        mIvStatus = (ImageView) rootView.findViewById(R.id.sync_status_icon);

        refreshSyncStatus();
    }

    private void refreshSyncStatus() {
        long lastSync = mSyncRecord.getLastSyncTime();
        long lastSyncSuccess = mSyncRecord.getLastSyncSuccessTime();
        int syncStatus = mSyncRecord.getLastSyncStatus();
        boolean isSyncing = mSyncRecord.isSyncing();

        String homeText;
        // Both times must be positive; otherwise the "nothing" text is shown.
        if (lastSync > 0 && lastSyncSuccess > 0) {
            homeText = String.format(getContext().getString(R.string.sync_status_time_s),
                    DateTimeUtils.formatTimeStampString(getContext(), lastSyncSuccess, 1));
        } else {
            homeText = getContext().getString(R.string.sync_status_nothing);
        }

        String txt;
        int color = R.color.subText_color;
        // -1 means no icon; the image is then made invisible, not gone, so it still takes up its
        // space.
        int icon = -1;
        Animation animation = null;
        if (isSyncing) {
            txt = getContext().getString(R.string.sync_status_syncing);
            // Loaded once and reused; stop() drops it, so it is reloaded after a restart.
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sync_ic_rotate);
                mAnimation.setInterpolator(new LinearInterpolator());
            }
            icon = R.drawable.sync_ic_syncing;
            animation = mAnimation;
        } else {
            long sysTime = System.currentTimeMillis();
            // After 3000 ms the start prompt wins whatever the status is: a sync that ended 5 s
            // ago shows the start prompt. Within the window, syncStatus 1, -2, 0 or any other
            // value picks success, conflict, start prompt or failure. Math.abs applies the same
            // rule to a last-sync time ahead of the clock.
            if (Math.abs(sysTime - lastSync) >= SYNC_NEXT_TIME_INTERVAL) {
                txt = getContext().getString(R.string.sync_start_now);
                color = R.color.colorPrimary;
            } else if (syncStatus == 1) {
                txt = getContext().getString(R.string.sync_status_success);
                icon = R.drawable.sync_ic_finish;
            } else if (syncStatus == -2) {
                txt = getContext().getString(R.string.sync_status_device_conflict);
                icon = R.drawable.sync_ic_error;
            } else if (syncStatus == 0){
                txt = getContext().getString(R.string.sync_start_now);
                color = R.color.colorPrimary;
            } else {
                txt = getContext().getString(R.string.sync_status_failed);
                icon = R.drawable.sync_ic_error;
            }
        }

        mTvSyncDesc.setText(homeText);
        mTvSyncStatus.setText(txt);
        mTvSyncStatus.setTextColor(getResources().getColor(color));

        if (icon > -1) {
            mIvStatus.setVisibility(VISIBLE);
            mIvStatus.setImageResource(icon);
        } else {
            mIvStatus.setVisibility(INVISIBLE);
        }

        if (animation != null) {
            mIvStatus.startAnimation(animation);
        } else {
            // Cancels any running animation before clearing it, so the icon stops rotating once
            // syncing ends.
            Animation originAnim = mIvStatus.getAnimation();
            if (originAnim != null) {
                originAnim.cancel();
            }
            mIvStatus.clearAnimation();
        }
    }

    public void start() {
        mSyncStatusTracker.start();
    }

    /**
     * Stops status callbacks and releases the animation; call start again to resume updates.
     */
    public void stop() {
        mSyncStatusTracker.stop();
        if (mAnimation != null) {
            mAnimation.cancel();
            mAnimation = null;
        }
    }

    @Override
    public void onChange(WalletSyncStatusTracker.WalletSyncStatusEvent status) {
        // post runs the refresh on the view's UI thread whichever thread the tracker calls from.
        post(mRefreshRunnable);
        // The second refresh at 3200 ms lands after SYNC_NEXT_TIME_INTERVAL, so the display turns
        // from the result to the start prompt.
        if (status != null && status.getStatus() != 0) {
            // 三秒内禁止再次同步
            postDelayed(mRefreshRunnable, SYNC_NEXT_TIME_INTERVAL + 200);
        }
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshSyncStatus();
            EventBus.getDefault().post(new StatusViewChangedEvent());
        }
    };

    /**
     * Empty marker event; its package-private constructor limits creation to this package.
     */
    public static class StatusViewChangedEvent {
        StatusViewChangedEvent() {}
    }

    public void click() {
        // A click during a running sync is ignored.
        if (!mSyncRecord.isSyncing()) {
            WalletSyncManager.startSync();
        }
    }
}
