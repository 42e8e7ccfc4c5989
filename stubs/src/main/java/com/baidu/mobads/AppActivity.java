/* Stand-in for the Baidu ad SDK's landing page (closed, not served): keeps the chosen bar theme. */
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme {ACTION_BAR_WHITE_THEME}

    private static ActionBarColorTheme sTheme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        sTheme = theme;
    }
}
