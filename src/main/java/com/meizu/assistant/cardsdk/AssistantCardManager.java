/*
 * Lets an app push card content to the assistant app and query its state, using broadcasts aimed
 * only at the assistant package. The public update methods differ only in the flags and optional
 * CardStyle they pass to updateCardInternal. That method checks the update permission, builds an
 * Intent addressed by a card: URI carrying the card id, and broadcasts it so that only receivers
 * holding the same permission get it. isCardEnabled asks the package manager whether the assistant
 * has a receiver for that URI. isSupportFold compares the installed assistant's version code
 * against a fixed minimum, so callers can check it before using fold styling.
 */
package com.meizu.assistant.cardsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.List;

public class AssistantCardManager {
    private static final String TAG = "AssistantCardManager";

    public static void updateCard(Context context, String cardId, RemoteViews remoteViews) {
        // Full replacement: neither the partial flag nor the remove flag is set, and no style
        // extras are added.
        updateCardInternal(context, cardId, remoteViews, false, false,false,null);
    }

    public static void updateCardAdditionally(Context context, String cardId, RemoteViews remoteViews) {
        // Sets the partial-update flag so the receiver can merge these views into the card instead
        // of replacing it.
        updateCardInternal(context, cardId, remoteViews, true, false,false,null);
    }

    public static void updateCardToEmpty(Context context, String cardId) {
        // Sends null views with the remove flag set, asking for the card's content to be cleared.
        updateCardInternal(context, cardId, null,false, true, false,null);
    }

    public static void updateCardAnimated(Context context, String cardId, RemoteViews remoteViews,CardStyle style) {
        // A null style drops the update silently, and nothing is broadcast.
        if(style == null){
            return ;
        }
        // Same as updateStyledCard, except that the animated flag is true.
        updateCardInternal(context, cardId, remoteViews, false, false,true,style);
    }

    public static void updateStyledCard(Context context, String cardId, RemoteViews remoteViews,CardStyle style) {
        if(style == null){
            return;
        }
        updateCardInternal(context, cardId, remoteViews, false, false,false,style);

    }
    private static void updateCardInternal(Context context, String cardId, RemoteViews remoteViews,
                                          boolean partiallyUpdate, boolean removeUpdate, boolean cardStyle, CardStyle style) {
        // Throws SecurityException unless the calling process or this app holds the update
        // permission, so no broadcast goes out without it.
        context.enforceCallingOrSelfPermission(AssistantIntents.PERMISSION_UPDATE_CARD, "Fail to update card");
        final Intent updateCardIntent = new Intent(AssistantIntents.ACTION_UPDATE_CARD);
        updateCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The card id becomes the scheme-specific part of the URI; for example, card id weather
        // gives card:weather.
        updateCardIntent.setData(Uri.parse(AssistantIntents.SCHEME_CARD + ":" + cardId));
        updateCardIntent.putExtra(AssistantIntents.EXTRA_REMOTE_VIEWS, remoteViews);
        updateCardIntent.putExtra(AssistantIntents.EXTRA_PARTIALLY_UPDATE, partiallyUpdate);
        updateCardIntent.putExtra(AssistantIntents.EXTRA_REMOVE_UPDATE, removeUpdate);
        updateCardIntent.putExtra(AssistantIntents.EXTRA_FROM_PACKAGE, context.getPackageName());
        // Style extras are attached only when a style is given, so plain updates carry none of
        // them. The fold type is sent as its int code; for example, FOLD_TYPE_COLLAPSED is sent as
        // 1.
        if(style!= null){
            updateCardIntent.putExtra(AssistantIntents.EXTRA_UPDATE_STYLED_CARD, true);
            updateCardIntent.putExtra(AssistantIntents.EXTRA_CARD_IS_ANIMATED, cardStyle);
            updateCardIntent.putExtra(AssistantIntents.EXTRA_CARD_COLLAPSE_VIEW_ID, style.getFoldViewId());
            updateCardIntent.putExtra(AssistantIntents.EXTRA_CARD_TITLE, style.getTitle());
            updateCardIntent.putExtra(AssistantIntents.EXTRA_CARD_FOLD_TYPE, style.getFoldType().getFoldType());
        }
        updateCardIntent.setPackage(AssistantIntents.PACKAGE_ASSISTANT);
        // Passing the permission limits delivery to receivers that hold it, on top of the package
        // restriction.
        context.sendBroadcast(updateCardIntent, AssistantIntents.PERMISSION_UPDATE_CARD);
    }

    public static boolean isCardEnabled(Context context, String cardId) {
        boolean enabled = false;
        final Intent updateCardIntent = new Intent(AssistantIntents.ACTION_UPDATE_CARD);
        updateCardIntent.setData(Uri.parse(AssistantIntents.SCHEME_CARD + ":" + cardId));
        updateCardIntent.setPackage(AssistantIntents.PACKAGE_ASSISTANT);
        try {
            PackageManager manager = context.getPackageManager();
            // Uses the same action, URI and package as an update, so a match means the assistant
            // has a receiver for updates to this card id.
            List<ResolveInfo> list = manager.queryBroadcastReceivers(updateCardIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() > 0) {
                enabled = true;
            }
        } catch (Exception e) {
            // Any failure in the lookup is logged, and the card is reported as not enabled.
            Log.w(TAG, "", e);
        }
        return enabled;
    }

    /**
     * 卡片业务是否是更新很频繁的业务
     */
    public static void registerFrequentCardEvent(Context context, boolean frequent, String cardId) {
        // Failures while building or sending the broadcast are logged and swallowed, so callers
        // never see an error.
        try {
            Intent intent = new Intent(AssistantIntents.ACTION_ON_CARD_UPDATE_FREQUENT_CHANGE);
            intent.putExtra(AssistantIntents.EXTRA_IS_CARD_UPDATE_FREQUENT, frequent);
            intent.putExtra(AssistantIntents.EXTRA_CARD_ID, cardId);
            intent.putExtra(AssistantIntents.EXTRA_FROM_PACKAGE, context.getPackageName());
            intent.setPackage(AssistantIntents.PACKAGE_ASSISTANT);
            // Including stopped packages lets the broadcast reach the assistant even if it is in
            // the stopped state. Foreground priority gives it faster delivery.
            int flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_RECEIVER_FOREGROUND;
            intent.addFlags(flags);
            context.sendBroadcast(intent, AssistantIntents.PERMISSION_UPDATE_CARD);
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }

    public static boolean isSupportFold(Context context){
            // If the assistant is not installed, getVersionCode returns 0, so this returns false.
            return getVersionCode(context,"com.meizu.assistant") >= 1007010;
    }

    private static int getVersionCode(Context context, String packageName) {
        PackageManager sPackageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            // Flags of 0 ask only for basic package info. If the package is not installed, the
            // exception is ignored and 0 is returned.
            PackageInfo info = sPackageManager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Its int codes are what updateCardInternal sends under the fold type extra, the same key
     * AssistantCardProvider reads before calling onCardCollapsed.
     */
    public enum FoldType {
        FOLD_TYPE_NONE(0),
        FOLD_TYPE_COLLAPSED(1),
        FOLD_TYPE_EXPANED(2);

        private int type;

        public int getFoldType() {
            return this.type;
        }

        FoldType(int type) {
            this.type = type;
        }
    }

    /**
     * Mutable holder for the styled-update extras. updateCardInternal reads all three fields only
     * when it builds the broadcast, so later changes to the object do not affect an update already
     * sent.
     */
    public static class CardStyle {

        int foldViewId;
        String title;
        FoldType foldType;

        public CardStyle(String title, FoldType foldType, int foldViewId) {
            this.title = title;
            this.foldType = foldType;
            this.foldViewId = foldViewId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public FoldType getFoldType() {
            return foldType;
        }

        public void setFoldType(FoldType foldType) {
            this.foldType = foldType;
        }

        public int getFoldViewId() {
            return foldViewId;
        }

        public void setFoldViewId(int foldViewId) {
            this.foldViewId = foldViewId;
        }
    }
}
