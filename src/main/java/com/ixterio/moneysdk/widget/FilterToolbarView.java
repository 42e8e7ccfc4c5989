/*
 * Inflates a toolbar with a time selector, a filter button and three chart-type buttons, and
 * forwards their taps to one registered listener. Every constructor runs initViews, which inflates
 * the layout, looks up the child views and only then binds click handlers, because the handlers
 * use those fields. Time and filter taps go straight to the listener. Chart taps go through
 * selectChart, which tracks the current chart type, swaps the three icons and reports the old and
 * new type. The host registers the listener and pushes the time text in through setTimeLabel.
 */
package com.ixterio.moneysdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

public class FilterToolbarView extends FrameLayout {

    /**
     * 视图
     */
    private LinearLayout timeSetLy;
    /**
     * These child views stay null until initViews looks them up, and the ones given click handlers
     * must exist in the inflated layout.
     */
    private TextView timeTv;
    private FrameLayout listChartContainer;
    private FrameLayout pieChartContainer;
    private FrameLayout barChartContainer;
    private ImageView listChartIv;
    private ImageView pieChartIv;
    private ImageView barChartIv;
    private LinearLayout filterSetLy;

    /**
     * 图表显示类型
     * 0-列表
     * 1-饼图
     * 2-柱状图
     */
    private int chartType = 0;

    /**
     * 监听器
     */
    private FilterToolbarListener filterToolbarListener;


    public FilterToolbarView(Context context) {
        super(context);

        initViews();
    }

    public FilterToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public FilterToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // findViewById calls below search inside it.
        inflater.inflate(R.layout.filter_toolbar_layout, this, true);

        timeSetLy = (LinearLayout) findViewById(R.id.time_set_ly);
        timeTv = (TextView) findViewById(R.id.time_tv);

        listChartIv = (ImageView) findViewById(R.id.list_chart_iv);
        pieChartIv = (ImageView) findViewById(R.id.pie_chart_iv);
        barChartIv = (ImageView) findViewById(R.id.bar_chart_iv);

        filterSetLy = (LinearLayout) findViewById(R.id.filter_set_ly);

        listChartContainer = (FrameLayout) findViewById(R.id.list_chart_container);
        pieChartContainer = (FrameLayout) findViewById(R.id.pie_chart_container);
        barChartContainer = (FrameLayout) findViewById(R.id.bar_chart_container);

        // Runs after every lookup because each handler it installs uses one of the fields set
        // above.
        bindClickListeners();
    }

    /**
     * A tap on the type already selected is ignored, so the listener fires only on a real change;
     * since chartType starts at 0, tapping the list button first does nothing at all.
     */
    private void selectChart(int type) {
        if (type == chartType) {
            return;
        }

        if (type == 1) {
            listChartIv.setImageResource(R.drawable.icon_list_chart_normal);
            barChartIv.setImageResource(R.drawable.icon_bar_chart_normal);
            pieChartIv.setImageResource(R.drawable.icon_pie_chart_selected);
        } else if (type == 2) {
            listChartIv.setImageResource(R.drawable.icon_list_chart_normal);
            barChartIv.setImageResource(R.drawable.icon_bar_chart_selected);
            pieChartIv.setImageResource(R.drawable.icon_pie_chart_normal);

        } else {
            // Reached for type 0, the only other value the click handlers pass.
            listChartIv.setImageResource(R.drawable.icon_list_chart_selected);
            barChartIv.setImageResource(R.drawable.icon_bar_chart_normal);
            pieChartIv.setImageResource(R.drawable.icon_pie_chart_normal);
        }

        // The previous value is kept before overwriting so both reach the listener, for example
        // switching from list to bar reports (0, 2).
        int oldType = chartType;
        chartType = type;
        // The icons and chartType have already changed by here, so they update even when no
        // listener is set.
        if (filterToolbarListener != null) {
            filterToolbarListener.onChartTypeChanged(oldType, chartType);
        }
    }

    private void bindClickListeners() {
        timeSetLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterToolbarListener != null) {
                    filterToolbarListener.onTimeSetClick();
                }
            }
        });

        filterSetLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterToolbarListener != null) {
                    filterToolbarListener.onFilterSetClick();
                }
            }
        });

        // The three chart buttons map to the codes selectChart uses: 0 for list, 1 for pie, 2 for
        // bar.
        listChartContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChart(0);
            }
        });

        pieChartContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChart(1);
            }
        });

        barChartContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChart(2);
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks while chart icons still
     * switch on tap.
     */
    public void setFilterToolbarListener(FilterToolbarListener listener) {
        filterToolbarListener = listener;
    }

    /**
     * Only changes the shown text and does not notify the listener.
     */
    public void setTimeLabel(String timeText) {
        timeTv.setText(timeText);
    }

    /**
     * Called from the click handlers above; onChartTypeChanged receives the codes 0, 1 and 2 for
     * list, pie and bar.
     */
    public interface FilterToolbarListener {
        void onTimeSetClick();

        void onChartTypeChanged(int oldChartType, int newChartType);

        void onFilterSetClick();
    }
}
