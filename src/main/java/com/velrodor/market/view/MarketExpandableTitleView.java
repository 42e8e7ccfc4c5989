/*
 * Shows a clickable header row with a title, an optional value text and a "more" icon, and toggles
 * the visibility of a separately supplied content view when the header itself is tapped. Its child
 * views come from a layout inflated in onFinishInflate, so the setters only work on an instance
 * inflated from XML. bindExpandable supplies the content view, an opaque item object and a
 * listener. onClick then routes each tap: the header toggles expansion, the value text goes to
 * ValueClickListener, and the more icon goes to ExpandListener.onClick.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

/**
 * 可展开的标题。
 *
 */
public class MarketExpandableTitleView extends RelativeLayout implements View.OnClickListener {
    private View expandIcon;
    private TextView titleView;
    private TextView valueView;

    private View moreIcon;

    private View contentView;

    private Object itemData;

    private ExpandListener expandListener;
    private ValueClickListener valueClickListener;

    public MarketExpandableTitleView(Context context) {
        this(context, null);
    }

    public MarketExpandableTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Setting a value also makes the value view visible; nothing in this class hides it again.
     */
    public void setValue(String value) {
        valueView.setText(value);
        valueView.setVisibility(VISIBLE);
    }

    public void setMoreIconVisibility(int visibility) {
        moreIcon.setVisibility(visibility);
    }

    /**
     * Replaces any previous binding. itemData is passed back unchanged in every listener call, and
     * the content view's current visibility decides which way the first toggle goes.
     */
    public void bindExpandable(View contentView, Object itemData, ExpandListener expandListener) {
        this.contentView = contentView;
        this.itemData = itemData;
        this.expandListener = expandListener;
    }

    public void setValueClickListener(ValueClickListener valueClickListener) {
        this.valueClickListener = valueClickListener;
    }

    /**
     * Returns false while no content view is bound, so an unbound header reads as collapsed.
     */
    public boolean isExpanded() {
        return contentView != null && contentView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Passing true attaches the layout's views as children of this view, which is what lets
        // the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.market_expand_title_view, this, true);

        expandIcon = findViewById(R.id.expand_icon);

        titleView = (TextView) findViewById(R.id.expand_title);
        valueView = (TextView) findViewById(R.id.expand_value);
        moreIcon = findViewById(R.id.more_icon);

        setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        valueView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            if (contentView != null) {
                // The new state is the opposite of the current one: a visible content view becomes
                // GONE, so it keeps no space, and anything else becomes VISIBLE.
                boolean expanded = contentView.getVisibility() != VISIBLE;
                contentView.setVisibility(expanded ? VISIBLE : GONE);
                expandIcon.setBackgroundResource(expanded ? R.drawable.market_icon_expand : R.drawable.market_icon_collapse);
                if (expandListener != null) {
                    expandListener.onExpand(itemData, expanded);
                }
            }
        } else if (view.getId() == R.id.expand_value) {
            if (valueClickListener != null) {
                valueClickListener.onValueClick(view);
            }
        } else {
            if (expandListener != null) {
                expandListener.onClick(itemData, view);
            }
        }
    }

    public interface ExpandListener {
        void onExpand(Object itemData, boolean expanded);
        void onClick(Object itemData, View view);
    }

    public interface ValueClickListener {
        void onValueClick(View view);
    }
}
