/*
 * Describes one wallet plugin entry whose setters take raw values and convert them: setStatus and
 * setType map case-insensitive names to enums, falling back to HIDE and NONE, and setContent
 * splits a JSON text into the launch Intent and a PluginSource. Because setIntent adds an
 * "app_name" extra resolved from the current name, setName should run before setContent. The
 * Intent then drives the installed check for native plugins and the bus, bank, coin and pay tests,
 * while compareTo orders plugins by their numeric order text.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo implements Comparable<PluginInfo> {

    private static final String TAG = "PluginInfo";
    private static final String STATUS_SHOW = "SHOW";
    private static final String STATUS_PAUSE = "PAUSE";
    private static final String STATUS_HIDE = "HIDE";
    private static final String TYPE_WEB = "WEB";
    private static final String TYPE_INNER = "INNER";
    private static final String TYPE_NATIVE = "NATIVE";
    private static final String TYPE_NONE = "NONE";
    private static final String TYPE_WEB_NATIVE = "WEB_NATIVE";
    private static final String JSON_SOURCE = "source";
    private static final String JSON_INTENT = "intent";

    public enum PluginStatus {
        SHOW, PAUSE, HIDE
    }

    public enum PluginType {
        WEB, INNER, NATIVE, NONE, WEB_NATIVE
    }

    private String pluginId = "";
    private String appTag = "";
    private String name = "";
    private String resName = "";
    private String desc = "";
    private String icon = "";
    /**
     * Either empty or integer text, since compareTo parses non-empty values with Integer.parseInt.
     */
    private String order = "";
    private boolean isNeedNfc;
    private boolean preInstall;
    private String status;

    /**
     * Defaults used until setStatus, setType or setContent run: hidden, web type, an empty Intent
     * and a source that fails valid().
     */
    private PluginStatus pluginStatus = PluginStatus.HIDE;
    private PluginType type = PluginType.WEB;
    private Intent intent = new Intent();
    private PluginSource source = new PluginSource();

    /**
     * Case-sensitive substring test on name, so "myplugin" matches but "Plugin" does not.
     */
    public boolean isDefaultData() {
        return name.contains("plugin");
    }

    public boolean isPreInstalledPlugin() {
        return preInstall;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Derives and caches "plugin_" + pluginId the first time appTag is empty, e.g. pluginId "12"
     * gives "plugin_12"; a later setPluginId does not change a tag already derived.
     */
    public String getAppTag(){
        if(TextUtils.isEmpty(appTag)){
            appTag = "plugin_" + pluginId;
        }

        return appTag;
    }

    public String getName() {
        return name;
    }

    public String getResName() {
        return resName;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public PluginStatus getStatus() {
        return pluginStatus;
    }

    public String getOrder() {
        return order;
    }

    public PluginSource getPluginSource() {
        return source;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null or other text gives
     * false.
     */
    public void setNeedNfc(String needNfc) {
        this.isNeedNfc = Boolean.parseBoolean(needNfc);
    }

    /**
     * Only flag 1 marks the plugin preinstalled; 0, 2 or negative values all give false.
     */
    public void setPreInstall(int flag) {
        preInstall = flag == 1;
    }

    /**
     * Matching ignores case, so "show" gives SHOW; null or unknown text also yields HIDE but logs
     * a warning.
     */
    public void setStatus(String status) {
        if (STATUS_SHOW.equalsIgnoreCase(status)) {
            pluginStatus = PluginStatus.SHOW;
        } else if (STATUS_PAUSE.equalsIgnoreCase(status)) {
            pluginStatus = PluginStatus.PAUSE;
        } else if (STATUS_HIDE.equalsIgnoreCase(status)) {
            pluginStatus = PluginStatus.HIDE;
        } else {
            pluginStatus = PluginStatus.HIDE;
            Log.w(TAG, "Illegal status:" + status);
        }
    }

    /**
     * Unknown or null text maps to NONE with a warning, unlike the field default WEB, so a bad
     * value moves a plugin from WEB to NONE.
     */
    public void setType(String typeStr) {

        if (TYPE_NATIVE.equalsIgnoreCase(typeStr)) {
            type = PluginType.NATIVE;
        } else if (TYPE_INNER.equalsIgnoreCase(typeStr)) {
            type = PluginType.INNER;
        } else if (TYPE_WEB.equalsIgnoreCase(typeStr)) {
            type = PluginType.WEB;
        } else if (TYPE_NONE.equalsIgnoreCase(typeStr)) {
            type = PluginType.NONE;
        } else if (TYPE_WEB_NATIVE.equalsIgnoreCase(typeStr)) {
            type = PluginType.WEB_NATIVE;
        } else {
            type = PluginType.NONE;
            Log.w(TAG, "Illegal type:" + typeStr);
        }
    }

    public boolean checkNeedNfc() {
        return isNeedNfc;
    }

    /**
     * WEB, INNER and WEB_NATIVE count as installed without any check; NATIVE and NONE ask
     * CommonSysUtils whether the intent resolves to an installed app.
     */
    public boolean checkPluginInstalled() {
        if (PluginInfo.PluginType.WEB == type
                || PluginInfo.PluginType.INNER == type || PluginInfo.PluginType.WEB_NATIVE == type) {
            return true;
        } else {
            return CommonSysUtils.checkAppInstalledByIntent(intent);
        }
    }

    public boolean checkPluginSourceValidity() {
        return source != null && source.valid();
    }

    /**
     * Empty text changes nothing, and malformed JSON is printed and leaves intent and source as
     * they were; once parsing succeeds, a missing "source" object still replaces the source with
     * an empty one that fails valid().
     */
    public void setContent(String contentStr) {
        if (!TextUtils.isEmpty(contentStr)) {
            try {
                JSONObject contentObj = new JSONObject(contentStr);
                JSONObject intentObj = contentObj.optJSONObject(JSON_INTENT);
                JSONObject sourceObj = contentObj.optJSONObject(JSON_SOURCE);
                setIntent(intentObj);
                setSource(sourceObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh PluginSource each time, so a previous source is dropped even when jsonObject
     * is null.
     */
    private void setSource(JSONObject jsonObject) {
        source = new PluginSource();
        if (null != jsonObject) {
            source.setSourceValue(jsonObject);
        }
    }

    /**
     * A null object keeps the current intent; otherwise the whole object is rebuilt into an Intent
     * and name is looked up as a string resource for the "app_name" extra.
     */
    private void setIntent(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        intent = CommonSysUtils.getIntent(jsonObject.toString());
        intent.putExtra("app_name", CommonSysUtils.getStringResByName(name));
    }

    /**
     * Plugins with an empty or null order sort after those with one, and two empty orders are
     * equal; others compare numerically, so "3" comes before "10" although it would sort after it
     * as text.
     */
    @Override
    public int compareTo(PluginInfo another) {
        if (TextUtils.isEmpty(order)) {
            return TextUtils.isEmpty(another.order) ? 0 : 1;
        }
        if (TextUtils.isEmpty(another.order)) {
            return -1;
        }
        int self = Integer.parseInt(order);
        int other = Integer.parseInt(another.order);
        if (self < other) {
            return -1;
        } else if (self == other) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Both card checks read the "type" extra of the launch intent; a missing extra or a null
     * intent gives false.
     */
    public boolean isBusCardPlugin(){
        if(intent != null){
            String val = intent.getStringExtra("type");
            if(val != null){
                return "bus".equals(val);
            }
        }
        return false;
    }

    public boolean isBankCardPlugin(){
        if(intent != null){
            String val = intent.getStringExtra("type");
            if(val != null){
                return "bank".equals(val);
            }
        }
        return false;
    }
    /**
     * The coin and pay checks match the intent action exactly, case included.
     */
    public boolean isFlymeCoinPlugin(){
        return intent != null
                && "android.meizu.account.MEIZUACCOUNT".equals(intent.getAction());
    }

    public boolean isMeizuPayPlugin(){
        return intent != null
                && "com.meizu.mznfcpay.CARD_LIST_ACTION".equals(intent.getAction());
    }


}
