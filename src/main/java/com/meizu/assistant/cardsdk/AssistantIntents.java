package com.meizu.assistant.cardsdk;

/**
 * These strings form the protocol with the assistant app; renaming a value breaks both sides.
 */
public class AssistantIntents {
    /**
     * Checked on the caller before sending and required of the receiving assistant.
     */
    static final String PERMISSION_UPDATE_CARD = "com.meizu.assistant.permission.UPDATE_CARD";

    /**
     * Same value as the literal isSupportFold uses for the version lookup.
     */
    static final String PACKAGE_ASSISTANT = "com.meizu.assistant";

    /**
     * Joined with the card id as "card:<cardId>" in the intent data.
     */
    static final String SCHEME_CARD = "card";

    /**
     * Sent with a 'card:' URI to update a card.
     */
    public static final String ACTION_UPDATE_CARD = "com.meizu.assistant.third.action.UPDATE_CARD";

    /**
     * Fired when the card had been enabled
     */
    public static final String ACTION_ON_ENABLE_CARD = "com.meizu.assistant.third.action.ON_ENABLE_CARD";

    /**
     * Fired when the card had been disabled
     */
    public static final String ACTION_ON_DISABLE_CARD = "com.meizu.assistant.third.action.ON_DISABLE_CARD";

    /**
     * Fired when the card resumes.
     */
    public static final String ACTION_ON_RESUME_CARD = "com.meizu.assistant.third.action.ON_RESUME_CARD";

    /**
     * Fired when the card pauses.
     */
    public static final String ACTION_ON_PAUSE_CARD = "com.meizu.assistant.third.action.ON_PAUSE_CARD";

    /**
     * 卡片业务是否是更新很频繁的业务
     */
    public static final String ACTION_ON_CARD_UPDATE_FREQUENT_CHANGE = "com.meizu.assistant.third.action.ON_CARD_UPDATE_FREQUENT_CHANGE";

    /**
     * 卡片折叠操作
     */
    public static final String ACTION_ON_CARD_COLLAPSE = "com.meizu.assistant.third.action.ON_CARD_COLLAPSE";

    // Extras
    /** The new remote views */
    static final String EXTRA_REMOTE_VIEWS = "assistant.extra.REMOTE_VIEWS";

    /** partially update */
    static final String EXTRA_PARTIALLY_UPDATE = "assistant.extra.PARTIALLY_UPDATE";

    /** clear the card content */
    static final String EXTRA_REMOVE_UPDATE = "assistant.extra.REMOVE_UPDATE";

    /**
     * Always the sending app's own package name.
     */
    static final String EXTRA_FROM_PACKAGE = "assistant.extra.FROM_PACKAGE";

    /**
     * Set true whenever a CardStyle is given, for animated and non-animated updates alike.
     */
    static final String EXTRA_UPDATE_STYLED_CARD = "assistant.extra.UPDATE_CARD_BY_STYLE";

    /** The card id */
    static final String EXTRA_CARD_ID = "assistant.extra.CARD_ID";

    /** 卡片是否更新很频繁更新时传递这个参数给助手 */
    static final String EXTRA_IS_CARD_UPDATE_FREQUENT = "assistant.extra.IS_CARD_UPDATE_FREQUENT";

    /** 卡片动画是否执行 */
    static final String EXTRA_CARD_IS_ANIMATED = "assistant.extra.CARD_FOLD_ACTION";
    /** 卡片折叠状态 */
    static final String EXTRA_CARD_FOLD_TYPE = "assistant.extra.CARD_FOLD_TYPE";
    /** 卡片标题 */
    static final String EXTRA_CARD_TITLE = "assistant.extra.CARD_TITLE";
    /** 折叠视图id */
    static final String EXTRA_CARD_COLLAPSE_VIEW_ID = "assistant.extra.EXTRA_CARD_COLLAPSE_VIEW_ID";

}
