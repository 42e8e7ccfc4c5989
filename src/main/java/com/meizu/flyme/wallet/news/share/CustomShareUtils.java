/*
 * Builds a custom share sheet for one MIME type. Every ACTION_SEND handler for that type is sorted
 * by the share widget's name comparator and turned into an explicit LabeledIntent. WeChat Moments,
 * Friend and Favorite entries are pointed at CustomShareActivity with a share app type, and the
 * rest go straight to their app. The caller's OnCustomShareListener can drop a target and fills
 * each intent's extras before it is wrapped. A Moments entry is added next to Friend when only
 * Friend was found, and the list opens in the share widget activity.
 */
package com.meizu.flyme.wallet.news.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.sharewidget.activity.ShareViewGroupActivity;
import com.meizu.sharewidget.utils.ShareWidgetNameComparator;

import flyme.support.v7.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CustomShareUtils {
    void invokeShareAction(Activity activity, String type, OnCustomShareListener shareListener) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);

        final PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> riList = pm.queryIntentActivities(shareIntent, 0);

        final ShareWidgetNameComparator nameComparator =
                new ShareWidgetNameComparator(activity.getPackageManager());
        // Sorting first and then calling resortResolveInfos sets the order shown in the sheet; the
        // result replaces riList, so the empty check below applies to the re-sorted list.
        Collections.sort(riList, nameComparator);
        riList = nameComparator.resortResolveInfos(riList);
        if (riList.isEmpty()) {
            WalletShareLogger.e("No app can share!");
            return;
        }

        final List<Intent> intentList = new ArrayList<>();
        final ComponentName customShareComponent =
                new ComponentName(activity, CustomShareActivity.class);
        boolean hasWeChatFriend = false;
        boolean hasWeChatMoment = false;
        int firstPosOfWeChatFriend = -1;
        String packageName;
        String activityName;
        CharSequence labelText;
        Intent itIntent;
        int iConId;
        for (int i = 0; i < riList.size(); i++) {
            ResolveInfo rInfo = riList.get(i);
            packageName = rInfo.activityInfo.packageName;
            activityName = rInfo.activityInfo.name;
            labelText = rInfo.loadLabel(pm);
            iConId = rInfo.activityInfo.icon;
            WalletShareLogger.d("packageName = " + packageName + ", activityName = "
                    + activityName + ", label = " + labelText);

            // A true return removes this target before any intent is built for it.
            if (shareListener.onEscapeShare(rInfo)) {
                continue;
            }

            itIntent = new Intent(Intent.ACTION_SEND);
            itIntent.setType(type);
            int shareTarget;

            if (CustomShareConstants.ACTIVITY_NAME_WECHAT_TIMELINE.equals(activityName)) {
                itIntent.setComponent(customShareComponent);
                shareTarget = CustomShareConstants.TYPE_WECHAT_TIMELINE;
                labelText = activity.getString(R.string.share_name_wechat_pengyouquan);
                hasWeChatMoment = true;
            } else if (CustomShareConstants.ACTIVITY_NAME_WECHAT_SESSION.equals(activityName)) {
                // Image shares go to WeChat's own friend activity directly; other types are routed
                // through CustomShareActivity.
                if (CustomShareConstants.MIME_TYPE_IMAGE.equals(type)) {
                    itIntent.setComponent(new ComponentName(packageName, activityName));
                    shareTarget = CustomShareConstants.TYPE_OTHERS;
                } else {
                    itIntent.setComponent(customShareComponent);
                    shareTarget = CustomShareConstants.TYPE_WECHAT_SESSION;
                }
                labelText = activity.getString(R.string.share_name_wechat_friend);
                hasWeChatFriend = true;
                // This is the index right after the slot the friend entry takes when it is added
                // below; e.g. with two intents already listed, the friend entry goes to index 2
                // and this value is 3, so an inserted Moments entry follows it.
                firstPosOfWeChatFriend = intentList.size() + 1;
            } else if (CustomShareConstants.ACTIVITY_NAME_WECHAT_FAVORITE.equals(activityName)) {
                itIntent.setComponent(customShareComponent);
                shareTarget = CustomShareConstants.TYPE_WECHAT_FAVORITE;
            } else {
                itIntent.setComponent(new ComponentName(packageName, activityName));
                shareTarget = CustomShareConstants.TYPE_OTHERS;
            }

            // Only entries routed to CustomShareActivity need an icon check: the activity icon, or
            // the app icon when that is 0, must load, or the target is left out. Only these
            // entries get the share app type extra that CustomShareActivity dispatches on.
            if (CustomShareConstants.TYPE_OTHERS != shareTarget) {
                if (0 == iConId && null != rInfo.activityInfo.applicationInfo) {
                    iConId = rInfo.activityInfo.applicationInfo.icon;
                }
                if (0 != iConId && null != pm.getDrawable(packageName, iConId, null)) {
                    itIntent.putExtra(CustomShareConstants.EXTRA_SHARE_APP_TYPE, shareTarget);
                } else {
                    continue;
                }
            }
            // The listener sees the intent after its component and type are set, so any extras it
            // adds end up inside the LabeledIntent.
            shareListener.onCustomShare(itIntent, rInfo, shareTarget);
            intentList.add(new LabeledIntent(itIntent, packageName, labelText, iConId));
        }

        // Friend was listed but the query returned no Moments activity, so Moments is resolved by
        // explicit component and inserted if it has a loadable icon.
        if (hasWeChatFriend && !hasWeChatMoment && firstPosOfWeChatFriend >= 0) {
            Intent weChatMomentIntent = new Intent(Intent.ACTION_SEND);
            final ComponentName weChatMomentComponent = new ComponentName(
                    CustomShareConstants.PACKAGE_NAME_WECHAT, CustomShareConstants.ACTIVITY_NAME_WECHAT_TIMELINE);
            weChatMomentIntent.setComponent(weChatMomentComponent);

            final ActivityInfo activityInfo = weChatMomentIntent.resolveActivityInfo(pm, 0);
            if (activityInfo != null) {
                packageName = activityInfo.packageName;
                labelText = activity.getString(R.string.share_name_wechat_pengyouquan);
                int iconId = activityInfo.icon;
                if (iconId == 0 && activityInfo.applicationInfo != null) {
                    iconId = activityInfo.applicationInfo.icon;
                }
                if (iconId != 0 && null != pm.getDrawable(packageName, iconId, null)) {
                    // The listener gets a ResolveInfo with only activityInfo filled in.
                    final ResolveInfo momentRInfo = new ResolveInfo();
                    momentRInfo.activityInfo = activityInfo;
                    // The component is first resolved against WeChat, then swapped for
                    // CustomShareActivity so the share runs through the SDK.
                    weChatMomentIntent.setComponent(customShareComponent);
                    shareListener.onCustomShare(weChatMomentIntent, momentRInfo,
                            CustomShareConstants.TYPE_WECHAT_TIMELINE);
                    weChatMomentIntent.putExtra(CustomShareConstants.EXTRA_SHARE_APP_TYPE,
                            CustomShareConstants.TYPE_WECHAT_TIMELINE);

                    final LabeledIntent labelIntent = new LabeledIntent(weChatMomentIntent,
                            packageName, labelText, iconId);
                    intentList.add(firstPosOfWeChatFriend, labelIntent);
                }
            }
        }

        // The list is empty when every target was escaped or failed the icon check.
        if (!intentList.isEmpty()) {
            createChooser(activity, intentList);
        } else {
            WalletShareLogger.e("After filter, No app can share!");
        }
    }

    /**
     * The intents reach the share widget as EXTRA_INITIAL_INTENTS, together with flags and the
     * caller's navigation bar presence, icon tone, height and color; nothing starts if the list is
     * empty or the activity is null.
     */
    private void createChooser(Activity activity, List<Intent> intentList) {
        if (null != intentList && !intentList.isEmpty() && null != activity) {
            final Intent intent = new Intent(activity, ShareViewGroupActivity.class);
            intent.putExtra("IS_NIGHT_MOD", false);
            intent.putExtra("IS_FORCE_KEEP", false);
            intent.putExtra("IS_HIDE_SUMMARY", true);
            intent.putExtra("IS_HAVE_NAVIGATIONBAR",
                    NavigationBarUtils.isHaveNavigationBar(activity));
            intent.putExtra("NAVIGATIONBAR_BACK_COLOR",
                    NavigationBarUtils.isDarkIconColor(activity.getWindow()));
            intent.putExtra("NAVIGATIONBAR_HEIGHT",
                    NavigationBarUtils.getNavigationBarHeight(activity));
            intent.putExtra("NAVIGATIONBAR_COLOR",
                    NavigationBarUtils.getNavigationBarColor(activity.getWindow()));
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentList.toArray(new Parcelable[intentList.size()]));

            activity.startActivity(intent);
        }
    }

    /**
     * onEscapeShare returns true to drop a target, and onCustomShare fills extras on the intent
     * for the given share type.
     */
    interface OnCustomShareListener {
        boolean onEscapeShare(ResolveInfo rInfo);
        void onCustomShare(Intent intent, ResolveInfo rInfo, int shareType);
    }
}
