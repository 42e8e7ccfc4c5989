/*
 * Formats comment data for display and wraps small Android tasks for the comment screens.
 * formatPretty and getDisplayNumber turn timestamps and counts into short Chinese labels.
 * setDisplayName builds the clickable "replier 回复 receiver" line. The other methods read assets,
 * write files, copy to the clipboard, check login and network state, and apply night-mode window,
 * status bar and cursor styling. Several methods read the context, account listener and night-mode
 * flag from the CommentManager singleton, so it must be set up before they are called.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;
import com.meizu.media.comment.model.CommentRecyclerAdapter;
import com.meizu.media.comment.util.reflection.Activity_R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommentDataUtils {

    /**
     * Picks a label by how far back the timestamp is. Times in the same calendar year with a
     * day-of-year gap below one (today, or a later day this year) get relative labels; anything
     * else gets an absolute Chinese date. Example: now 14:00 and comment 13:10 the same day give a
     * 50-minute delta and the plural minutes format with "50".
     */
    public static String formatPretty(Context context, long timestamp) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(timestamp);  //评论时间

        GregorianCalendar gcNow = new GregorianCalendar();
        gcNow.setTimeInMillis(System.currentTimeMillis());  //当前时间

        String pretty;
        if (gc.get(Calendar.YEAR) == gcNow.get(Calendar.YEAR) && gcNow.get(Calendar.DAY_OF_YEAR) - gc.get(Calendar.DAY_OF_YEAR) < 1) { //同一年,并且日期差小于一天
            long delta = System.currentTimeMillis() - timestamp;
            // A timestamp later than the local clock gives a negative delta and shows as just now,
            // as do deltas up to 60 seconds.
            if (delta < 0) {  //评论时间晚于本地时间
                pretty = context.getResources().getString(R.string.time_just_now);
            } else if (delta < 60 * 60 * 1000 && delta >= -60 * 1000) {
                if (delta <= 60 * 1000) {  //小于60秒
                    pretty = context.getResources().getString(R.string.time_just_now);
                } else {
                    // Minutes are truncated: 90 seconds gives "1" and the singular format, while
                    // 150 seconds gives "2" and the plural one.
                    String minutes = String.valueOf(delta / 1000 / 60);
                    if (delta / 1000 / 60 > 1) {
                        pretty = String.format(context.getString(R.string.time_format_minutes_ago), minutes);
                    } else {  //1分钟
                        pretty = String.format(context.getString(R.string.time_format_minute_ago), minutes);
                    }
                }
            } else { //1小时及以上
                // Hours are truncated too, so 3 h 59 min shows "3"; only same-day times at least
                // an hour old reach here.
                String hours = String.valueOf(delta / 1000 / 60 / 60);
                pretty = String.format(context.getString(R.string.time_format_hours_ago), hours);
            }
        } else {  //日期为一天之前
            Date d = new Date();
            SimpleDateFormat df;
            boolean sameYear = gc.get(Calendar.YEAR) == gcNow.get(Calendar.YEAR);
            if (sameYear) {
                d.setTime(timestamp);
                // "03月05日 09:07" becomes "3月5日 09:07": the leading month zero is cut first, then
                // "月0" drops the day's zero, while hours and minutes keep theirs.
                df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                pretty = df.format(d);
                String ch = "0";
                if (pretty.startsWith(ch)) {
                    pretty = pretty.substring(1, pretty.length());
                }
                if (pretty.contains("月0")) {  //去掉日期前导0
                    pretty = pretty.replace("月0", "月");
                }
            } else {
                d.setTime(timestamp);
                // Earlier years add the year, and "年0" and "月0" strip the month and day zeros in
                // the same way.
                df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                pretty = df.format(d);
                if (pretty.contains("年0")) {  //去掉月份前导0
                    pretty = pretty.replace("年0", "年");
                }
                if (pretty.contains("月0")) {  //去掉日期前导0
                    pretty = pretty.replace("月0", "月");
                }
            }
        }
        return pretty;
    }

    /**
     * Reads a whole asset file through the context held by CommentManager and returns null if
     * opening or reading throws IOException.
     */
    public static String readAssertFile(String name) {
        InputStream in = null;
        String assertFileStr = null;
        try {
            Context context = CommentManager.getInstance().getContext();
            in = context.getAssets().open(name);
            assertFileStr = readTextFromStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return assertFileStr;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks and decodes it with the platform default
     * charset. It closes the given stream itself. On an IOException it returns whatever was read
     * so far, so a partial read looks like a full one.
     */
    public static String readTextFromStream(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            in.close();
        } catch (IOException e) {
        }
        return baos.toString();
    }

    /**
     * Writes text to filePath/fileName and creates missing directories first. Nothing happens if
     * any argument is null or empty. The file is replaced rather than appended, bytes use the
     * default charset, and IOExceptions are only printed.
     */
    public static void writeFile(String filePath, String fileName,
                                 String text) {
        FileOutputStream fos = null;
        if (TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(text)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(filePath, fileName);
        try {
            fos = new FileOutputStream(file);
            fos.write(text.getBytes());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将文本内容放到系统剪贴板里。
     *
     * @param text 文本内容
     */
    public static void copy(CharSequence text) {
        if (null == text || text == "") {
            return;
        }
        // Uses the text-only ClipboardManager obtained from the shared CommentManager context.
        Context context = CommentManager.getInstance().getContext();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    /**
     * 是否登录成功
     */
    public static boolean isUserLogin() {
        // A user counts as logged in only when an account listener is registered and it returns a
        // non-empty token.
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        if (accountInfoListener == null) {
            return false;
        } else {
            String token = accountInfoListener.getToken();
            return !TextUtils.isEmpty(token);
        }
    }

    /**
     * 是否有网络以及网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true as soon as any listed network reports CONNECTED; a null manager or
            // array counts as offline.
            NetworkInfo[] infoArray = cm.getAllNetworkInfo();
            if (infoArray != null) {
                int len = infoArray.length;
                for (int i = 0; i < len; ++i) {
                    if (infoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Counts at or below zero give "", counts below 10000 the plain number, and counts below 100
     * million the value in 万 with one decimal. Larger counts get the cap "9999万+". Example: 12345
     * becomes 1.2345, shown as "1.2万", and 10000 shows as "1.0万".
     */
    public static String getDisplayNumber(int number) {
        if (number <= 0) {
            return "";
        }

        if (number < 10000) {
            return String.valueOf(number);
        } else if (number < 100000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format((float) number / 10000) + "万";
        } else {
            return "9999" + "万+";
        }
    }

    //格式: 回复者 回复 被回复者
    public static void setDisplayName(String replierName, String receiverName,
                                      TextView childContent,
                                      CommentRecyclerAdapter.UserNameClickableSpan replierSpan,
                                      CommentRecyclerAdapter.UserNameClickableSpan receiverSpan) {

        // A name is cut to nine characters plus "..." only when it is at least 12 long and both
        // names together reach 24. The receiver is checked after the replier may already be
        // shortened: replier 15 and receiver 14 shorten the replier to 12, and 12 + 14 = 26 still
        // cuts the receiver to 12.
        if (replierName.length() >= 12) {
            if (replierName.length() + receiverName.length() >= 24) {
                replierName = replierName.substring(0, 9) + "...";
            }
        }

        if (receiverName.length() >= 12) {
            if (replierName.length() + receiverName.length() >= 24) {
                receiverName = receiverName.substring(0, 9) + "...";
            }
        }

        int replierIndexEnd = replierName.length();
        int textColorInCommentView = childContent.getCurrentTextColor();

        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder(replierName + " 回复 " + receiverName);

        // In "name 回复 name" the reply word starts one past the replier, after the space, and spans
        // two characters, so [replyStart, replyEnd) covers exactly "回复".
        int replyStart = replierIndexEnd + 1;
        int replyEnd = replierIndexEnd + 3;
        boolean nightMode=CommentManager.getInstance().isNightMode();
        int replyTextColor;
        // The reply word is drawn opaque black, or half-white at night, when the user center can
        // be opened, and dimmer otherwise.
        if (CommentManager.getInstance().isCanOpenUserCenterActivity()) {
            replyTextColor = nightMode ? 0x7fffffff : 0xff000000;
        } else {
            replyTextColor = nightMode ? 0x4cffffff : 0x99000000;
        }
        ForegroundColorSpan replyTextColorSpan = new ForegroundColorSpan(replyTextColor);
        spanStringBuilder.setSpan(replyTextColorSpan, replyStart,
                replyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //可以进行点击事件，设置后才可以在普通文本里嵌套超链接文本,这个必须放着,此处点击事件无效
        childContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Each name span takes the TextView's current text color so the names match the comment
        // text. The replier span includes the following space and the receiver span the leading
        // space.
        if (null != replierSpan) {
            replierSpan.setTextColor(textColorInCommentView);
            spanStringBuilder.setSpan(replierSpan, 0, replyStart,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (null != receiverSpan) {
            receiverSpan.setTextColor(textColorInCommentView);
            spanStringBuilder.setSpan(receiverSpan, replyEnd, spanStringBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        childContent.setText(spanStringBuilder);
    }

    /**
     * 设置界面的背景
     */
    public static void setWindowBackground(Activity activity, boolean nightMode) {
        Window window = activity.getWindow();
        if(window == null) {
            return;
        }
        // Night mode swaps the window background to the night color resource.
        int bgWindow = nightMode ? R.color.mz_comment_sdk_content_bg_night : R.color.mz_comment_sdk_content_bg;
        window.setBackgroundDrawable(activity.getResources().getDrawable(bgWindow));
    }

    public static String getCurrentTheme() {
        return CommentManager.getInstance().isNightMode() ? "custom" : "default";
    }

    public static void setDarkTitleBar(Activity activity, boolean dark) {
        if (null == activity) {
            return;
        }
        // Delegates status-bar icon darkness to Activity_R; a null activity is ignored.
        Activity_R.setStatusBarDarkIcon(activity, dark);
    }

    public static void replaceSystemTheme_nightMode(Activity activity, boolean nightMode) {
    }

    /**
     * 通过反射将EditText的光标染成指定颜色
     */
    public static void updateEditTextCursorColor(final EditText editText, final int color) {
        // Reads TextView's private mCursorDrawableRes and mEditor, then the editor's
        // mCursorDrawable, and replaces it with a two-slot array holding the same tinted drawable.
        // Any Throwable, such as a field missing on this platform version, is swallowed and the
        // cursor keeps its default look.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mDrawableResId = mCursorDrawableRes.getInt(editText);
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(editText);
            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            // A resource id of zero or below means there is no cursor drawable to recolor, so
            // nothing changes.
            if (mDrawableResId <= 0) {
            } else {
                Drawable drawable = editText.getContext().getResources().getDrawable(mDrawableResId);
                if (drawable == null) {
                    return;
                }
                Drawable tintDrawable = tintDrawable(drawable, ColorStateList.valueOf(color));
                Drawable[] drawables = new Drawable[2];
                drawables[0] = tintDrawable;
                drawables[1] = tintDrawable;
                mCursorDrawable.set(editor, drawables);
            }
        } catch (Throwable ignored) {
        }
    }

    private static Drawable tintDrawable(final Drawable drawable, final ColorStateList colors) {
        // Callers must use the returned wrapper, because the tint is applied to the wrapper rather
        // than to the argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
