/*
 * Shows a hint shortened with "..." so it fits the inner width of the field. setEllipsizeHint
 * stores the full hint and posts resetHint, so that measuring happens after layout. While the
 * width is still unknown, formatEllipsizeText returns "" and resetHint posts itself again,
 * retrying on later passes.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

/**
 * Used to display hint text ellipsized to the available width
 */
public class CommentEllipsizeHintEditText extends CommentEditText{

    /**
     * The full, untruncated hint, which is kept so later retries can measure it again.
     */
    private String mHint;
    private static final String ELLIPSIS ="...";

    public CommentEllipsizeHintEditText(Context context) {
        super(context);
    }

    public CommentEllipsizeHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEllipsizeHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEllipsizeHint(String hint){
        mHint = hint;
        post(new Runnable() {
            @Override
            public void run() {
                resetHint();
            }
        });
    }

    private void resetHint(){
        if(!TextUtils.isEmpty(mHint)){
            String shortHint = formatEllipsizeText(mHint);
            setHint(shortHint);
            // An empty result means the width was not yet available, so the attempt is queued
            // again.
            if(TextUtils.isEmpty(shortHint))
                setEllipsizeHint(mHint);
        }else {
            setHint("");
        }
    }


    private String formatEllipsizeText(String text){
        // The usable width excludes padding; a value of 0 or less means layout has not given a
        // size yet.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if(TextUtils.isEmpty(text) || maxWidth <= 0)
            return "";

        int length = measureText(getPaint(),text);

        if(length<=maxWidth){
            return text;
        }

        int dotslength = measureText(getPaint(), ELLIPSIS);
        int addendLength = 0;

        // Drops characters from the end until the prefix plus "..." is narrower than maxWidth.
        // With 10 px per character, 30 px dots and maxWidth 55, "abcdef" reaches "ab" at i = 3,
        // because 20 + 30 < 55.
        int i = text.length() - 1;
        for(; i > 0; i--) {
            addendLength = measureText(getPaint(), text.substring(0,i-1));
            if(addendLength + dotslength < maxWidth) {
                break;
            }
        }

        // If nothing fits, i ends at 0 and only "..." is returned; trim removes trailing spaces
        // before the dots.
        return text.substring(0,Math.max(i-1, 0)).trim() + ELLIPSIS;
    }

    private int measureText(Paint paint,String text){
        TransformationMethod tm = getTransformationMethod();
        // Measures the transformed text, for example masked characters, so the width matches what
        // is actually drawn.
        return (int) paint.measureText(tm != null ? tm.getTransformation(text,this).toString() : text);
    }
}
