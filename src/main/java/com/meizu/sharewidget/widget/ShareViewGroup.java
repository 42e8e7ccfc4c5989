/*
 * Share panel built from three children created in the constructor: the summary text, a hidden
 * checkbox and a fixed-height pager. setTargetIntent clears the previous data, fills mTargets from
 * the intent and calls buildPages, which cuts the list into pages of PAGE_SIZE, each a GridView
 * with its own GridViewAdapter kept in mAdapters. A tap on a page goes to onTargetClick, which
 * asks that page's adapter for the intent and either passes it to the click listener or starts it
 * itself. The summary text is recomputed from three setters' state, and applyStyle runs at
 * construction and again on request, restyling both the view tree and every page adapter.
 */
package com.meizu.sharewidget.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.sharewidget.R;
import com.meizu.sharewidget.adapter.GridViewAdapter;
import com.meizu.sharewidget.adapter.ViewPagerAdapter;
import com.meizu.sharewidget.utils.ColorUiUtil;
import com.meizu.sharewidget.utils.DisplayResolveInfo;

import java.util.ArrayList;
import java.util.List;

import flyme.support.v4.view.ViewPager;

/**
 * The share panel: a summary line (what is shared), an optional checkbox and pages of share
 * targets, PAGE_SIZE to a page. The targets are the intent's EXTRA_INITIAL_INTENTS when it has
 * them (each labelled as its LabeledIntent says), else the activities that take the intent. A tap
 * sends the target's intent to it and closes the panel's activity, unless a click listener takes
 * the tap. Colours follow the theme's mzShareViewStyle.
 */
public class ShareViewGroup extends LinearLayout {
    /**
     * Targets per page; 19 targets make three pages of 8, 8 and 3.
     */
    public static final int PAGE_SIZE = 8;

    public interface OnShareClickListener {
        /**
         * widgetPosition is the index across all targets; adapterPosition is the index within the
         * tapped page.
         */
        void onShareClick(Intent intent, ResolveInfo resolver, View view, int widgetPosition, long adapterPosition);
    }

    public interface ShareViewSizeChange {
        /**
         * sizeDiff is the new height minus the old one, so a negative value means the panel got
         * shorter.
         */
        void onViewSizeChange(int sizeDiff, int finalHeight);
    }

    private final TextView mSummary;
    private final CheckBox mCheckBox;
    private final ViewPager mPager;
    /**
     * One adapter per page, in page order; resetData cancels their icon loading and empties the
     * list.
     */
    private final List<GridViewAdapter> mAdapters = new ArrayList<>();
    private final List<DisplayResolveInfo> mTargets = new ArrayList<>();
    private OnShareClickListener mClickListener;
    private ShareViewSizeChange mSizeChangeListener;
    private String mSummaryText;
    private int mFileCount;
    private long mFileSize;
    /**
     * Style resource id resolved by applyStyle and passed to every page adapter.
     */
    private int mStyle;

    public ShareViewGroup(Context context) {
        this(context, null);
    }

    public ShareViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp in pixels; at a density of 3.0 this is 48.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mSummary = new TextView(context);
        mSummary.setId(R.id.share_summary);
        mSummary.setPadding(pad, pad, pad, 0);
        addView(mSummary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCheckBox = new CheckBox(context);
        mCheckBox.setId(R.id.checkbox_view);
        // Hidden until setShowCheckBox(true).
        mCheckBox.setVisibility(GONE);
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPager = new ViewPager(context);
        mPager.setId(R.id.share_viewpager);
        // The pager height is a fixed dimension, not wrap_content.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.share_page_full_height)));
        // At this point mAdapters is still empty, so only the children created above are coloured.
        applyStyle();
    }

    public void setShareFileCount(int count) {
        mFileCount = count;
        // Each of the three summary setters recomputes the whole summary from all three fields.
        updateSummary();
    }

    public void setShareFileSize(long size) {
        mFileSize = size;
        updateSummary();
    }

    public void setShareSummary(String summary) {
        mSummaryText = summary;
        updateSummary();
    }

    public void setShowSummary(boolean show) {
        mSummary.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowCheckBox(boolean show) {
        mCheckBox.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mClickListener = listener;
    }

    public void setSizeChangeListener(ShareViewSizeChange listener) {
        mSizeChangeListener = listener;
    }

    /** Lists the targets of intent; with onlyResolved, initial intents no activity takes are left out. */
    public void setTargetIntent(Intent intent, boolean onlyResolved) {
        // Clears the previous pages' adapters and targets before refilling, so repeated calls do
        // not add to old entries.
        resetData();
        PackageManager pm = getContext().getPackageManager();
        // When the intent carries EXTRA_INITIAL_INTENTS, only those entries become targets and no
        // activity query is made.
        Parcelable[] initial = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        if (initial != null) {
            for (Parcelable p : initial) {
                // Entries that are not Intents are skipped.
                if (!(p instanceof Intent)) {
                    continue;
                }
                Intent target = (Intent) p;
                ResolveInfo ri = pm.resolveActivity(target, 0);
                // An initial intent that no activity resolves is dropped only with onlyResolved;
                // otherwise it is kept with an empty ResolveInfo.
                if (ri == null && onlyResolved) {
                    continue;
                }
                if (ri == null) {
                    ri = new ResolveInfo();
                }
                // A LabeledIntent supplies its own label; otherwise the resolved activity's label
                // is used, and an empty ResolveInfo, whose activityInfo is null, gets "".
                CharSequence label = target instanceof LabeledIntent
                        ? ((LabeledIntent) target).loadLabel(pm)
                        : ri.activityInfo != null ? ri.loadLabel(pm) : "";
                mTargets.add(new DisplayResolveInfo(ri, label, target));
            }
        } else {
            // A chooser-style intent carries the real one in EXTRA_INTENT; without it the given
            // intent is queried directly.
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (shared == null) {
                shared = intent;
            }
            for (ResolveInfo ri : pm.queryIntentActivities(shared, PackageManager.MATCH_DEFAULT_ONLY)) {
                // Each target gets a new Intent copied from shared, not the shared object itself.
                mTargets.add(new DisplayResolveInfo(ri, ri.loadLabel(pm), new Intent(shared)));
            }
        }
        buildPages(intent);
    }

    public List<DisplayResolveInfo> getTargets() {
        // Returns the live list, which the next resetData or setTargetIntent clears.
        return mTargets;
    }

    private void buildPages(Intent intent) {
        List<View> pages = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // start takes the values 0, 8, 16 and so on; the last page holds whatever remains.
        for (int start = 0; start < mTargets.size(); start += PAGE_SIZE) {
            final int first = start;
            // mPager is passed only for layout parameters; with false the grid is not attached,
            // and the ViewPagerAdapter handles the pages.
            GridView grid = (GridView) inflater.inflate(R.layout.share_grid_fragment, mPager, false);
            final GridViewAdapter adapter = new GridViewAdapter(getContext(), intent,
                    new ArrayList<>(mTargets.subList(start, Math.min(start + PAGE_SIZE, mTargets.size()))),
                    android.os.Process.myUid(), false);
            adapter.setStyleMode(mStyle);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the page position into a position across all targets: on the second
                    // page first is 8, so position 3 gives 11.
                    onTargetClick(adapter, view, first + position, position);
                }
            });
            mAdapters.add(adapter);
            pages.add(grid);
        }
        // A new pager adapter replaces the previous set of pages.
        mPager.setAdapter(new ViewPagerAdapter(pages));
    }

    private void onTargetClick(GridViewAdapter adapter, View view, int widgetPosition, int position) {
        Intent intent = adapter.intentForPosition(position, false);
        // A listener takes over the tap entirely: the panel neither starts the activity nor
        // closes.
        if (mClickListener != null) {
            mClickListener.onShareClick(intent, adapter.resolveInfoForPosition(position, false), view,
                    widgetPosition, position);
            return;
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return;
        }
        // The host is finished only after a successful start and only when the context is an
        // Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void updateSummary() {
        // Explicit summary text wins, then the file count, with the formatted size appended after
        // two spaces only when the size is positive; with neither, the text is cleared.
        if (!TextUtils.isEmpty(mSummaryText)) {
            mSummary.setText(mSummaryText);
        } else if (mFileCount > 0) {
            mSummary.setText(getResources().getString(R.string.file_selected_number, mFileCount)
                    + (mFileSize > 0 ? "  " + Formatter.formatFileSize(getContext(), mFileSize) : ""));
        } else {
            mSummary.setText(null);
        }
    }

    /** Takes the colours of the current theme's share-view style. */
    public void applyStyle() {
        // Reads the current theme's mzShareViewStyle attribute to choose which style to apply.
        TypedArray a = getContext().obtainStyledAttributes(new int[] {R.attr.mzShareViewStyle});
        // If the theme does not set the attribute, the Day style is used.
        mStyle = a.getResourceId(0, R.style.Widget_Flyme_ShareView_Day);
        a.recycle();
        // Colours the whole tree, including grids already in the pager; the adapters are then told
        // to redraw their items in the new style.
        ColorUiUtil.changeStyle(this, mStyle);
        for (GridViewAdapter adapter : mAdapters) {
            adapter.setStyleMode(mStyle);
            adapter.notifyDataSetChanged();
        }
    }

    /** Stops icon loading and drops the targets. */
    public void resetData() {
        // Icon tasks are cancelled before the adapters are dropped.
        for (GridViewAdapter adapter : mAdapters) {
            adapter.cleanIconAsyncTask();
        }
        mAdapters.clear();
        mTargets.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh of 0 is the first layout, which is not reported; a change from 600 to 480 reports
        // -120 and 480.
        if (mSizeChangeListener != null && oldh != 0) {
            mSizeChangeListener.onViewSizeChange(h - oldh, h);
        }
    }
}
