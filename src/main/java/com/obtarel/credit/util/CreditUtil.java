package com.obtarel.credit.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindDialog;

/** Credit helpers: parse the card recognition answers, the leave-the-supplement prompt, notices. */
public class CreditUtil {
    public static IDFront parseFrontInfo(String json) {
        try {
            IDFront front = new Gson().fromJson(json, IDFront.class);
            return front != null ? front : new IDFront();
        } catch (JsonSyntaxException e) {
            return new IDFront();
        }
    }

    public static IDBack parseBackInfo(String json) {
        try {
            IDBack back = new Gson().fromJson(json, IDBack.class);
            return back != null ? back : new IDBack();
        } catch (JsonSyntaxException e) {
            return new IDBack();
        }
    }

    /** "start-end" as the card prints it ("yyyy.MM.dd-yyyy.MM.dd"); "" when the start is missing. */
    public static String formatValidity(String start, String end) {
        if (start == null || start.isEmpty()) {
            return "";
        }
        return start + "-" + (end == null ? "" : end);
    }

    /** Asks whether to leave the supplement of the given step; leaving closes the screen. */
    public static void showAuthSupplementBackDialog(final Context context, String step) {
        final SimpleRemindDialog dialog = new SimpleRemindDialog(context);
        dialog.setTitle("提示");
        dialog.setContent("补充资料尚未完成，确定离开吗？");
        dialog.setLeftText("离开");
        dialog.setRightText("继续补充");
        dialog.setButtonOnClick(new SimpleRemindDialog.ButtonOnClick() {
            @Override
            public void leftOnClick() {
                dialog.dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void rightOnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Shows the notice the login flow left for this place (kept as "notice_" + type), once. */
    public static void showNoticeWindowType(Context context, View anchor, String type) {
        String notice = Util.getSharedPreferences(context, "notice_" + type, "");
        if (!notice.isEmpty()) {
            Util.saveSharedPreferences(context, "notice_" + type, "");
            UIHelper.ToastMessage(context, notice);
        }
    }
}
