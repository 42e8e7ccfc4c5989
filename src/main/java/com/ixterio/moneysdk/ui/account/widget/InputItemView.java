/*
 * Builds one form row from a single inflated layout. The row holds a title with a leading icon, a
 * content area that is either an editable text field or an image, an optional trailing arrow, and
 * a divider or spacer. XML attributes are read once at construction, packed into an InputItemData
 * and passed to setAttr, which callers may also call later to reconfigure the row. setStatus
 * applies the content type, the divider, the arrow with its click handling, and the keyboard
 * filter, in that order.
 */
package com.ixterio.moneysdk.ui.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ScreenUtil2;

public class InputItemView extends FrameLayout {
    private Context context;
    private View rootView;
    private TextView tagView;
    private EditText contentEditText;
    private ImageView contentImageView;
    private ImageView jumpIcon;
    private ImageView informationIcon;
    private RelativeLayout contentLayout;
    private View lineStatusView;
    private OnItemClickListener itemClickListener;
    private Drawable defContentIcon;
    private Drawable titleIcon;
    private int titleColor;
    private int contentColor;
    private int inputType;
    private int keyboardType;
    private int lineType;
    private int jumpType;
    private String tagText;
    private String hintText;
    private float contentSize;

    public InputItemView(Context context) {
        this(context, null);
    }

    /**
     * Views must be inflated before applyAttributes, because it writes to them. With null attrs,
     * as passed by the one-argument constructor, every attribute takes the fallback given in
     * applyAttributes.
     */
    public InputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_input_layout, this);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_rl);
        tagView = (TextView) rootView.findViewById(R.id.tag_tv);
        contentEditText = (EditText) rootView.findViewById(R.id.content_Et);
        contentImageView = (ImageView) rootView.findViewById(R.id.content_iv);
        jumpIcon = (ImageView) rootView.findViewById(R.id.right_back_iv);
        informationIcon = (ImageView) rootView.findViewById(R.id.information_iv);
        lineStatusView =   rootView.findViewById(R.id.line_status_view);

    }


    private void applyAttributes(AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputItem, 0, 0);
        try {
            // Fallbacks when an attribute is absent are: both colours 0, content size 12 sp,
            // inputType 1, keyboardType 0, lineType 1 and jumpType 1. Text and drawable attributes
            // come back null.
            tagText = styledAttributes.getString(R.styleable.InputItem_item_tagText);
            hintText = styledAttributes.getString(R.styleable.InputItem_item_hintText);
            titleColor = styledAttributes.getColor(R.styleable.InputItem_item_titleColor, 0);
            // getDimension returns pixels, so the 12 sp fallback is converted here first; with a
            // scaled density of 2 it becomes 24 px, which setTextSize below applies as raw pixels.
            contentSize = styledAttributes.getDimension(R.styleable.InputItem_item_contentSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            contentColor = styledAttributes.getColor(R.styleable.InputItem_item_contentColor, 0);
            inputType =styledAttributes.getInteger(R.styleable.InputItem_item_inputType, 1);
            keyboardType=styledAttributes.getInteger(R.styleable.InputItem_keyboardType, 0);
            lineType = styledAttributes.getInteger(R.styleable.InputItem_lineType, 1);
            jumpType = styledAttributes.getInteger(R.styleable.InputItem_jumpType, 1);
            titleIcon = styledAttributes.getDrawable(R.styleable.InputItem_item_titleIcon);
            defContentIcon = styledAttributes.getDrawable(R.styleable.InputItem_item_defContentIcon);
            // A colour of 0 counts as unset for both title and content, which then fall back to
            // this resource colour, so a fully transparent colour cannot be chosen through XML.
            int deColor = ContextCompat.getColor(context, R.color.input_item_view_title);

            tagView.setTextColor(titleColor==0?deColor:titleColor);
            contentEditText.setTextColor(contentColor!=0?contentColor:deColor);
            contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            // Argument order is title icon, content icon, title text, hint, then inputType,
            // lineType, jumpType and keyboardType.
            InputItemData inputData=new InputItemData(titleIcon,defContentIcon,tagText,hintText,inputType,lineType,jumpType,keyboardType);
            setAttr(inputData);
        } finally {
            // Recycled in finally so the TypedArray is released even when reading or applying the
            // attributes fails.
            styledAttributes.recycle();
        }
    }

    /**
     * Type 1 shows the text field with its hint and hides the image; type 2 shows the image with
     * the data's drawable. Any other value leaves both views as they were.
     */
    private void setInputType(final InputItemData inputData) {
        if (inputData.getInputType() == 1) {
            contentEditText.setVisibility(VISIBLE);
            contentImageView.setVisibility(GONE);
            contentEditText.setHint(inputData.getHint());
        } else {
            if (inputData.getInputType() == 2) {
                contentEditText.setVisibility(GONE);
                contentImageView.setVisibility(VISIBLE);
                contentImageView.setImageDrawable(inputData.getDrawable());
            }
        }
    }

    private void setJumpClick(final InputItemData inputItemData) {
        // itemClickListener is read at click time, so setOnItemClick may come before or after
        // this. For type 1, a tap anywhere on the content area also focuses the text field.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputItemData.getInputType() == 1) {
                    contentEditText.requestFocus();
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });
    }

    /**
     * Type 1 shows the arrow and makes the content area clickable. Type 2 only hides the arrow, so
     * a listener installed by an earlier type-1 call stays attached. Other values change nothing.
     */
    private void setJumpType(final InputItemData inputItemData) {
        if (inputItemData.getJumpType() == 1) {
            jumpIcon.setVisibility(VISIBLE);
            setJumpClick(inputItemData);
        } else {
            if (inputItemData.getJumpType() == 2) {
                jumpIcon.setVisibility(GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public EditText getContentEt() {
        return contentEditText;
    }

    public ImageView getContentIv() {
        return contentImageView;
    }

    /**
     * The data's single drawable goes to the title icon here and, for input type 2, to the content
     * image as well.
     */
    public void setAttr(final InputItemData inputData) {
        informationIcon.setImageDrawable(inputData.getDrawable());
        tagView.setText(inputData.getTitle());
        setStatus(inputData);
    }

    /**
     * Null is ignored, so this cannot clear an image already shown.
     */
    public void setContentIv(Drawable drawable) {
        if(drawable!=null){
            contentImageView.setImageDrawable(drawable);
        }
    }
    /**
     * Null or empty text is ignored, so an existing value cannot be cleared through this method.
     */
    public void setContentText(String content){
        if(!TextUtils.isEmpty(content)){
            contentEditText.setText(content);
        }
    }

    /**
     * Type 1 limits typing to digits and the dot, and type 2 to ASCII letters and digits; other
     * values keep the current key listener.
     */
    public void setKeyBoardType(int keyBoardType){
        switch (keyBoardType){
            case 1:
                contentEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                break;
            case 2:
                contentEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                break;
            default:
                break;
        }
    }
    /**
     * Type 1 draws a 0.5 dp divider at the bottom. It is indented by the title's left margin plus
     * the icon's margin and intrinsic width, e.g. 15 + 10 + 24 = 49 px; an icon without a drawable
     * adds no width. Type 2 is a 20 dp block below the content row. Any other value leaves the
     * layout untouched.
     */
    public void setLineStatus(int lineStatus) {
        RelativeLayout.LayoutParams layoutParams2;
        if (lineStatus == 1) {
            layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(0.5f));
            // Reads the current layout params and icon, which are current here because setAttr
            // sets the icon before it calls setStatus.
            int marginLeft = ((RelativeLayout.LayoutParams) tagView.getLayoutParams()).leftMargin
                    + ((RelativeLayout.LayoutParams) informationIcon.getLayoutParams()).leftMargin
                    + (informationIcon.getDrawable() == null ? 0
                            : informationIcon.getDrawable().getIntrinsicWidth());
            layoutParams2.leftMargin = marginLeft;
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            if (lineStatus == 2) {
                layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(20));
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.content_rl);
            } else {
                return;
            }
        }
        // The new params replace any rules this view had from the XML layout.
        lineStatusView.setLayoutParams(layoutParams2);
    }

    public void setOnItemClick(OnItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }

    public void setStatus(final InputItemData inputItemData) {
        setInputType(inputItemData);
        setLineStatus(inputItemData.getLineType());
        setJumpType(inputItemData);
        setKeyBoardType(inputItemData.getKeyboardType());
    }
    /**
     * Null or empty titles are ignored, and tagText is kept in step with the text shown.
     */
    public void setTitle(String title) {
       if(!TextUtils.isEmpty(title)){
           tagText = title;
           tagView.setText(tagText);
       }
    }
}
