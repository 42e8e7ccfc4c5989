/*
 * Holds no logic: fastjson fills it through the setters, and each nested JSON object becomes a
 * nested bean (appinfo, theme, and the theme's status, action and navigation bars). Keys missing
 * from the JSON leave Java defaults, so strings and nested beans are null and flags are false,
 * except appinfo, which starts as an empty Appinfo.
 */
package com.meizu.creator.commons.extend.data;

/**
 * A creator page as its launcher describes it (fastjson bean of "extra_launcher_app_data"): the
 * page url and its params, the animation target, the key it is known by, the router entry, whether
 * it opens in a new task, the mini-app's info and the page's theme.
 */
public class JsParams {
    /**
     * The page url, stored as given, with no check that it is well formed.
     */
    private String url;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String params;
    private String target;
    private String key;
    private String router;
    /**
     * False when the key is absent.
     */
    private boolean newTask;
    /**
     * Pre-set so getAppinfo returns a bean even when the JSON has no appinfo; setAppinfo(null)
     * still makes it null, and the bean's own fields start null.
     */
    private Appinfo appinfo = new Appinfo();
    /**
     * Starts null, as does each bar inside theme, so a reader must check every level before use.
     */
    private theme theme;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getRouter() { return router; }
    public void setRouter(String router) { this.router = router; }
    /**
     * A boolean property: the getter is isNewTask, while the JSON key and the setter use newTask.
     */
    public boolean isNewTask() { return newTask; }
    public void setNewTask(boolean newTask) { this.newTask = newTask; }
    public Appinfo getAppinfo() { return appinfo; }
    public void setAppinfo(Appinfo appinfo) { this.appinfo = appinfo; }
    /**
     * The field and its type share the name theme; Java keeps them apart because types and
     * variables live in different namespaces.
     */
    public theme getTheme() { return theme; }
    public void setTheme(theme theme) { this.theme = theme; }

    /** The mini-app: name, package, icon and the permissions it asks for (a JSON array text). */
    public static class Appinfo {
        /**
         * All four start null and are set only from the JSON or the setters.
         */
        private String appName;
        private String pkgName;
        private String icon;
        /**
         * The permission list stays as JSON text here; parsing it is left to the reader.
         */
        private String permissions;

        public String getAppName() { return appName; }
        public void setAppName(String appName) { this.appName = appName; }
        public String getPkgName() { return pkgName; }
        public void setPkgName(String pkgName) { this.pkgName = pkgName; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getPermissions() { return permissions; }
        public void setPermissions(String permissions) { this.permissions = permissions; }
    }

    /** How the page looks: a named style, full screen or immersive, its background and bars. */
    public static class theme {
        /**
         * A style name given as text; nothing here maps it to a resource.
         */
        private String pageTheme;
        /**
         * Both flags default to false when absent.
         */
        private boolean fullScreen;
        private boolean immersion;
        /**
         * Colour strings are stored as given, unparsed and unchecked, here and in the bars.
         */
        private String backgroundColor;
        private StatusBar statusBar;
        private ActionBar actionBar;
        private NaviBar naviBar;

        public String getPageTheme() { return pageTheme; }
        public void setPageTheme(String pageTheme) { this.pageTheme = pageTheme; }
        public boolean isFullScreen() { return fullScreen; }
        public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
        public boolean isImmersion() { return immersion; }
        public void setImmersion(boolean immersion) { this.immersion = immersion; }
        public String getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
        public StatusBar getStatusBar() { return statusBar; }
        public void setStatusBar(StatusBar statusBar) { this.statusBar = statusBar; }
        public ActionBar getActionBar() { return actionBar; }
        public void setActionBar(ActionBar actionBar) { this.actionBar = actionBar; }
        public NaviBar getNaviBar() { return naviBar; }
        public void setNaviBar(NaviBar naviBar) { this.naviBar = naviBar; }

        /**
         * Status bar settings: a colour string, an alpha and two flags, all at Java defaults when
         * absent.
         */
        public static class StatusBar {
            private String color;
            /**
             * Defaults to 0 when the JSON has no alpha.
             */
            private float alpha;
            private boolean transparent;
            private boolean darkIcon;

            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
            public float getAlpha() { return alpha; }
            public void setAlpha(float alpha) { this.alpha = alpha; }
            public boolean isTransparent() { return transparent; }
            public void setTransparent(boolean transparent) { this.transparent = transparent; }
            public boolean isDarkIcon() { return darkIcon; }
            public void setDarkIcon(boolean darkIcon) { this.darkIcon = darkIcon; }
        }

        /**
         * Action bar settings: flags default to false, and texts and colours to null.
         */
        public static class ActionBar {
            private boolean hide;
            private boolean back;
            private String backgroundColor;
            private String text;
            private String textColor;
            private String logo;
            /**
             * A type name kept as text; its values aren't defined here.
             */
            private String shareAnimatorType;

            public boolean isHide() { return hide; }
            public void setHide(boolean hide) { this.hide = hide; }
            public boolean isBack() { return back; }
            public void setBack(boolean back) { this.back = back; }
            public String getBackgroundColor() { return backgroundColor; }
            public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
            public String getText() { return text; }
            public void setText(String text) { this.text = text; }
            public String getTextColor() { return textColor; }
            public void setTextColor(String textColor) { this.textColor = textColor; }
            public String getLogo() { return logo; }
            public void setLogo(String logo) { this.logo = logo; }
            public String getShareAnimatorType() { return shareAnimatorType; }
            public void setShareAnimatorType(String shareAnimatorType) { this.shareAnimatorType = shareAnimatorType; }
        }

        /**
         * Navigation bar settings, with the same defaults as the other bars.
         */
        public static class NaviBar {
            private boolean hide;
            private String color;
            private boolean transparent;
            private boolean darkIcon;

            public boolean isHide() { return hide; }
            public void setHide(boolean hide) { this.hide = hide; }
            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
            public boolean isTransparent() { return transparent; }
            public void setTransparent(boolean transparent) { this.transparent = transparent; }
            public boolean isDarkIcon() { return darkIcon; }
            public void setDarkIcon(boolean darkIcon) { this.darkIcon = darkIcon; }
        }
    }
}
