/*
 * Names the analytics page and event identifiers for the payment-password features and sends them
 * through StatsAssist. The three onEvent overloads pass an id alone, an id with one value, or an
 * id with a parameter map, unchanged.
 */
package com.meizu.flyme.wallet.pwd;

import com.meizu.flyme.wallet.assist.StatsAssist;

import java.util.HashMap;
import java.util.Map;

public class PayPwdUsageHelper {

    /**
     * Page identifiers, all prefixed page_, for the dialogs shown during the payment flow.
     */
    public static final String SHOW_BIND_PHONE_DIALOG = "page_bind_phone_dialog";
    public static final String SHOW_BIND_BANKCARD_DIALOG = "page_bind_bankcard_dialog";
    public static final String SHOW_OPEN_FP_PAY_DIALOG = "page_show_open_fp_pay_dialog";
    public static final String SHOW_PAY_PWD_DIALOG = "page_show_pay_pwd_dialog";
    public static final String SHOW_PAY_FP_DIALOG = "page_show_pay_fp_dialog";

    /**
     * Event identifiers, all prefixed event_, cover binding prompts, fingerprint setup, reset and
     * help links, payment outcomes, dialog actions and password entry points.
     */
    public static final String CLICK_TO_BIND_PHONE = "event_pwd_click_to_bind_phone";
    public static final String CLICK_TO_BIND_BANKCARD = "event_pwd_click_to_bind_bankcard";

    public static final String CLICK_TO_ENABLE_FINGERPRINT = "event_click_to_enable_fingerprint";
    public static final String CLICK_TO_DISABLE_FINGERPRINT = "event_click_to_disable_fingerprint";

    public static final String ENABLE_FINGERPRINT_SUCCESSFUL = "event_enable_fingerprint_successful";
    public static final String ENABLE_FINGERPRINT_FAILED = "event_enable_fingerprint_failed";
    public static final String CLICK_TO_CHECK_FP_PROTOCOL = "event_click_to_check_fp_protocol";
    public static final String CLICK_TO_RESET_PAYPWD = "event_click_to_reset_paypwd";
    public static final String CLICK_TO_CHECK_HELP = "event_click_to_check_help";

    public static final String EVENT_FP_PAY_SUCCESS = "event_fp_pay_success";
    public static final String EVENT_FP_PAY_FAILED = "event_fp_pay_failed";
    public static final String EVENT_PWD_PAY_SUCCESS = "event_pwd_pay_success";
    public static final String EVENT_PWD_PAY_FAILED = "event_pwd_pay_failed";
    public static final String TOO_MANY_TIMES_WRONG_PWD = "event_too_many_times_wrong_pwd";

    public static final String CLICK_TO_CLOSE_PAY_DIALOG = "event_click_to_close_pay_dialog";
    public static final String CLICK_TO_SWITCH_FP_TO_PWD = "event_click_to_switch_fp_to_pwd";

    public static final String CLICK_PAYPWD_ENTRANCE = "event_click_paypwd_entrance";
    public static final String CLICK_TO_SET_PAYPWD = "event_click_to_set_paypwd";
    public static final String CLICK_TO_MODIFY_PAYPWD = "event_click_to_modify_paypwd";

    public static void onEvent(String eventId) {
        StatsAssist.onEvent(eventId);
    }

    /**
     * The value is handed to StatsAssist as is; no key name is added here.
     */
    public static void onEvent(String eventId, String value) {
        StatsAssist.onEvent(eventId, value);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        StatsAssist.onEvent(eventId, params);
    }

    /**
     * Builds a fresh map with the single key payment_validate_scene, so type is reported under
     * that key; for example, type "x" sends {payment_validate_scene=x} with the given id.
     */
    public static void onPaymentValidateEvent(String id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("payment_validate_scene", type);
        onEvent(id, params);
    }
}
