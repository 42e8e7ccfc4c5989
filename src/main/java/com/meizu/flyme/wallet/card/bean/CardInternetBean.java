/*
 * One row of the network test card, holding its id, title, state and description. getDesc rewrites
 * the stored description from the current scan state before returning it, so the text follows the
 * state.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

public class CardInternetBean extends CardBaseBean implements Serializable {
    private int id;
    private int type;
    private String title;
    private int state;
    private String desc;

    /**
     * Scan states kept in the state field: ready (0), running (1) and finished (2).
     */
    public static final int SCAN_STATE__READY = 0;
    public static final int SCAN_STATE_ING = 1;
    public static final int SCAN_STATE_END = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Overwrites the desc field as a side effect, so any text set earlier may be replaced. In
     * states 0 and 1, title must be non-null or equals throws. State 0 gives the "preparing" text
     * for the four fixed titles and "..." for any other. State 1 changes only those four titles to
     * the "testing" text. State 2 clears the text only for id 2. Any other state returns desc
     * unchanged.
     */
    public String getDesc() {
        switch (state){
            case SCAN_STATE__READY:
                if (title.equals("下载") | title.equals("上传") | title.equals("抖动/MS")| title.equals("丢包")) {
                    desc = "准备中";
                }else {
                    desc = "...";
                }
                break;
            case SCAN_STATE_ING:
                if (title.equals("下载") | title.equals("上传") | title.equals("抖动/MS")| title.equals("丢包")) {
                    desc = "测试中";
                }
                break;
            case SCAN_STATE_END:
                // Once finished, the entry with id 2 shows an empty description, while other ids
                // keep whatever desc already held.
                if (id==2){
                    desc = "";
                }
                break;
            default:
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int getCardType() {
        return CARD_TYPE_INTERNET_TEST;
    }

}
