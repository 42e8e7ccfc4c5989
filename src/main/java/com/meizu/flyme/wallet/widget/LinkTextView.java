/*
 * Renders a text in which the first occurrence of a keyword is styled and clickable, and the first
 * occurrence of a second keyword can be replaced by a drawable. Callers fill a DisplayParam
 * through its chained setters and pass it to setLinkText, which builds the spans and installs
 * LinkMovementMethod. A tap on the keyword goes to LinkURLSpan, which calls the supplied listener
 * or, if there is none, opens the URL with an ACTION_VIEW intent.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.common.R;

public class LinkTextView extends AppCompatTextView {
    public LinkTextView(Context context){
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the spans and sets them on a SpannableStringBuilder over param.text. The text keyword
     * receives a TextAppearanceSpan and a LinkURLSpan on the same range, and the image keyword
     * receives an ImageSpan; each block runs only when its own keyword occurs in the text.
     */
    public void setLinkText(final DisplayParam param) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(param.text);
        // Only the first occurrence is styled because indexOf is used; for example, keyword
        // "terms" in "read terms, terms apply" covers only characters 5 to 10.
        if (!TextUtils.isEmpty(param.text)
                && !TextUtils.isEmpty(param.key_word)
                && param.text.contains(param.key_word)) {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                    "sans",
                    Typeface.NORMAL,
                    param.key_word_text_size > 0 ? param.key_word_text_size : (int) getTextSize(),
                    null,
                    ColorStateList.valueOf(
                            param.key_word_color == -1 ?
                            getResources().getColor(R.color.colorPrimary) :
                            param.key_word_color));
            LinkURLSpan urlSpan = new LinkURLSpan(param.url, param.listener);
            int start = param.text.indexOf(param.key_word);
            spannableStringBuilder.setSpan(
                    textAppearanceSpan,
                    start,
                    start + param.key_word.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(urlSpan, start,
                    start + param.key_word.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // An image id of -1 (the default) means no image was set, so the image span is skipped.
        if (!TextUtils.isEmpty(param.img_key_word) && param.img != -1
                && param.text.contains(param.img_key_word)) {
            int start = param.text.indexOf(param.img_key_word);
            spannableStringBuilder.setSpan(
                    new ImageSpan(getResources().getDrawable(param.img)),
                    start,
                    start + param.img_key_word.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod, touches on the text are not routed to ClickableSpan.onClick,
        // so the keyword would not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannableStringBuilder);
    }

    /**
     * An empty URL does nothing. Any exception from parsing or starting the activity, such as
     * having no app that handles the URI, is printed and swallowed.
     */
    private void jumpToUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        try {
            Uri uri = Uri.parse(url);
            intent = new Intent("android.intent.action.VIEW", uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public interface LinkTextListener {
        void OnLinkTextClicked();
    }

    /**
     * Click target covering the keyword. It holds the URL and listener from the DisplayParam that
     * was current when setLinkText ran.
     */
    private class LinkURLSpan extends ClickableSpan{
        private String url;
        private LinkTextListener listener;

        public LinkURLSpan(String url, LinkTextListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // Clears the selection that LinkMovementMethod leaves on the tapped span, so the
            // keyword does not stay highlighted. This relies on the widget text being a Spannable,
            // which setLinkText provides.
            Selection.removeSelection((Spannable) ((TextView) widget).getText());
                // When a listener is set it takes precedence, and the URL is ignored.
                if (listener != null) {
                    listener.OnLinkTextClicked();
                } else {
                    jumpToUrl(url);
                }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the link in the paint's link color and turns off the underline that
            // ClickableSpan draws by default.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Mutable builder of the settings read by setLinkText. Each setter returns this, so calls can
     * be chained after create().
     */
    public static class DisplayParam {
        private String text;
        private String key_word;
        private int key_word_text_size;
        private int key_word_color;
        private String url;
        private LinkTextListener listener;

        private String img_key_word;
        private int img;

        /**
         * The value -1 in key_word_color and img acts as "unset", and 0 in key_word_text_size
         * means "use the view's text size".
         */
        public DisplayParam() {
            key_word_text_size = 0;
            key_word_color = -1;
            img = -1;
        }

        public static DisplayParam create() {
            return new DisplayParam();
        }

        public DisplayParam text(String text) {
            this.text = text;
            return this;
        }

        public DisplayParam keyWord(String key_word) {
            this.key_word = key_word;
            return this;
        }

        public DisplayParam keyWordTextSize(int key_word_text_size) {
            this.key_word_text_size = key_word_text_size;
            return this;
        }

        public DisplayParam keyWordColor(int key_word_color) {
            this.key_word_color = key_word_color;
            return this;
        }

        public DisplayParam url(String url) {
            this.url = url;
            return this;
        }

        public DisplayParam image(int img) {
            this.img = img;
            return this;
        }

        public DisplayParam imageKeyWord(String img_key_word) {
            this.img_key_word = img_key_word;
            return this;
        }

        public DisplayParam listener(LinkTextListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
