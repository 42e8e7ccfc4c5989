/*
 * News row bean; its only logic is getIntent, which converts the stored intent URI string through
 * CommonSysUtils on every call.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import java.util.List;

/**
 * A news row: display style (1 no image, 2 left, 3 right, 4 several, 5 big), texts, images, the
 * publish time in milliseconds and the page it opens.
 */
public class NewsInfo extends BaseBusinessInfo {
    private String id;
    private String name;
    private String title;
    private String author;
    /**
     * A String, even though it carries milliseconds, so callers must parse it before doing any
     * date arithmetic.
     */
    private String putDate;
    /**
     * Selects the row layout from the values listed in the class comment; this class does not
     * check the range.
     */
    private int displayStyle;
    private List<String> images;
    /**
     * Raw intent URI; there is no getter for the string, only the converted Intent from getIntent.
     */
    private String intent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPutDate() {
        return putDate;
    }

    public void setPutDate(String putDate) {
        this.putDate = putDate;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    /**
     * Unlike BannerInfo, this getter carries no JSONField exclusion.
     */
    public Intent getIntent() {
        return CommonSysUtils.getIntent(intent);
    }
}
