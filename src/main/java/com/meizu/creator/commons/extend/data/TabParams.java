package com.meizu.creator.commons.extend.data;

/**
 * The fm-tab element's settings (fastjson beans): its tabs, and the colours of the tab strip.
 */
public class TabParams {

    /** One tab: its title. */
    public static class tabs {
        private String title;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }

    /** The strip: background, title colour and the selected tab's title colour (#RRGGBB). */
    public static class container {
        private String backgroundColor;
        private String textColor;
        private String selectedColor;

        public String getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
        public String getTextColor() { return textColor; }
        public void setTextColor(String textColor) { this.textColor = textColor; }
        public String getSelectedColor() { return selectedColor; }
        public void setSelectedColor(String selectedColor) { this.selectedColor = selectedColor; }
    }
}
