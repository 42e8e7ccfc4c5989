/*
 * Horizontal row of six password cells inflated from pwd_input_item_view. setCurrentIndex marks
 * the cell at the index as selected and shows "*" in every cell before it. Each cell wrapper keeps
 * its own selected and filled flags and touches its views only when a flag changes.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;

public class PwdInputView extends LinearLayout {
    private static final int VIEW_COUNT = 6;

    private ItemView[] mItems;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each cell is inflated and added to this layout in order, so array index matches
        // on-screen position.
        mItems = new ItemView[VIEW_COUNT];
        for(int i=0;i<VIEW_COUNT;i++){
            mItems[i] = ItemView.build(inflater, this);
        }
        setCurrentIndex(0);
    }

    /**
     * With index 2, cells 0 and 1 show "*", cell 2 is selected and cells 3 to 5 are empty; an
     * index of 6 or more fills all cells and selects none, and a negative index clears them all.
     */
    public void setCurrentIndex(int index){
        int size = mItems.length;
        for(int i=0;i<size;i++){
            mItems[i].setSelected(i == index);
            mItems[i].setFill(i < index);
        }
    }

    private static class ItemView{
        private View mRootView;
        private TextView mTextView;
        private boolean selected;
        private boolean fill;


        static ItemView build(LayoutInflater inflater, ViewGroup vg){
            // The cell is inflated with this layout as parent, so it gets layout params of the
            // right type, and is then added by hand.
            View rootView = inflater.inflate(R.layout.pwd_input_item_view, vg, false);
            vg.addView(rootView);
            TextView tv = (TextView)rootView.findViewById(R.id.tv_input);
            return new ItemView(rootView, tv);
        }

        private ItemView(View root, TextView tv){
            mRootView = root;
            mTextView = tv;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean mSelected) {
            // The view is updated only on an actual change, so repeated setCurrentIndex calls skip
            // cells whose state is the same.
            if(this.selected != mSelected){
                this.selected = mSelected;
                mRootView.setSelected(mSelected);
            }
        }

        public boolean isFill() {
            return fill;
        }

        public void setFill(boolean mFill) {
            if(this.fill != mFill){
                this.fill = mFill;
                mTextView.setText(mFill ? "*" : "");
            }

        }
    }

}
