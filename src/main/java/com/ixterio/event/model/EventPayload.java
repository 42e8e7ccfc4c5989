/*
 * Builds one analytics event as a Gson-serialisable object. Constructing it fills the device, app
 * and user fields through the field initialisers, which call AppInfo2, DeviceUtils and
 * DeviceModel, and stamps the construction time; every other field starts as an empty string.
 * Outside code can set values only through the nested Builder, which writes straight into the
 * private fields of the single instance it owns. toJson2 turns the whole object into the JSON text
 * that a store keeps, and isValid decides whether EventLogStore.add or MemoryEventStore.add accept
 * it.
 */
package com.ixterio.event.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixterio.util.android.DeviceModel;
import com.ixterio.event.AppInfo2;
import com.ixterio.event.EventSender;
import com.ixterio.event.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventPayload implements EventRecord {

    /**
     * SimpleDateFormat is not thread-safe, so the only use goes through formatNow, which locks on
     * this shared instance. The pattern gives 24-hour local time in the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Only the eventTime initialiser calls this, so the recorded time is when the payload was
     * constructed, not when it is sent or stored.
     */
    private static String formatNow() {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(new Date());
        }
    }

    /**
     * 平台ID
     */
    @SerializedName("departmentID")
    private String departmentId = "";

    /**
     * 业务ID
     */
    @SerializedName("businessID")
    private String businessId = "";

    /**
     * AndroidID / IDFA
     */
    @SerializedName("udid")
    private String udid = AppInfo2.getConfig().getUdid();

    /**
     * 用户ID
     */
    @SerializedName("uid")
    private String uid = AppInfo2.getConfig().getUid();

    /**
     * Android/IOS
     */
    @SerializedName("system_name")
    private String systemName = "android OS";

    /**
     * 版本号
     */
    @SerializedName("system_version")
    private String systemVersion = DeviceUtils.getSystemVersion();

    /**
     * 产品名
     */
    @SerializedName("product_name")
    private String productName = AppInfo2.getConfig().getProductName();

    /**
     * 产品版本号
     */
    @SerializedName("product_version")
    private String productVersion = DeviceUtils.getAppVersion(AppInfo2.getContext());

    /**
     * 渠道名
     */
    @SerializedName("channel")
    private String channel = AppInfo2.getConfig().getChannel();

    /**
     * 广告ID
     */
    @SerializedName("ifa")
    private String ifa = "";

    /**
     * 埋点类型
     */
    @SerializedName("etype")
    private String etype = "";

    /**
     * 页面名称或按钮名称
     */
    @SerializedName("title")
    private String title = "";

    /**
     * 操作坐标
     */
    @SerializedName("a_area")
    private String area = "";

    /**
     * 埋点时间
     */
    @SerializedName("event_time")
    private String eventTime = formatNow();

    /**
     * 上报ip
     */
    @SerializedName("ip")
    private String ip = DeviceUtils.getIpAddress(AppInfo2.getContext());

    /**
     * 自定义字段
     */
    @SerializedName("custom1")
    private String custom1 = "";

    /**
     * 统计分析版本号
     */
    @SerializedName("page_version")
    private String pageVersion = "";

    /**
     * 渠道
     */
    @SerializedName("utm_source")
    private String utmSource = "";

    /**
     * traceid
     */
    @SerializedName("traceid")
    private String traceId = "";

    /**
     * 频道名称
     */
    @SerializedName("tp")
    private String tp = "";

    /**
     * 站内媒体
     */
    @SerializedName("inner_media")
    private String innerMedia = "";

    /**
     * 网络类型
     */
    @SerializedName("networktype")
    private String networkType = DeviceUtils.getNetworkType(AppInfo2.getContext());

    /**
     * 手机型号
     */
    @SerializedName("phone_type")
    private String phoneType = DeviceUtils.getPhoneType();

    /**
     * 分辨率
     */
    @SerializedName("screen_size")
    private String screenSize = "";

    /**
     * 全面屏分辨率
     */
    @SerializedName("resolution")
    private String resolution = DeviceUtils.getResolution(AppInfo2.getContext());

    /**
     * mac地址
     */
    @SerializedName("mac")
    private String mac = DeviceUtils.getMacAddress(AppInfo2.getContext());

    /**
     * 当前页面
     */
    @SerializedName("url")
    private String url = "";

    /**
     * Read from the AppInfo2 config once, when the payload is constructed.
     */
    @SerializedName("ssjid")
    private String ssjid = AppInfo2.getConfig().getSsjid();

    /**
     * 设备型号
     */
    @SerializedName("model")
    private String model = DeviceModel.getModel();

    /**
     * 特殊数据类型
     */
    @SerializedName("ttype")
    private String ttype = "";

    /**
     * 埋点任务id
     */
    @SerializedName("tid")
    private String tid = "";

    /**
     * 通道统计的标识
     */
    @SerializedName("sub_client_id")
    private String subClientId = "";

    /**
     * 商品的唯一id
     */
    @SerializedName("sku")
    private String sku = "";

    /**
     * 来源页路径
     */
    @SerializedName("referrer")
    private String referrer = "";

    /**
     * 产品ID
     */
    @SerializedName("product_id")
    private String productId = "";

    /**
     * 内容位置
     */
    @SerializedName("position")
    private String position = "";

    /**
     * 简洁页面名称
     */
    @SerializedName("page_name")
    private String pageName = "";

    /**
     * 站外媒体
     */
    @SerializedName("outer_media")
    private String outerMedia = "";

    /**
     * 订单id
     */
    @SerializedName("order_id")
    private String orderId = "";

    @SerializedName("lid")
    private String lid = "";

    /**
     * 标识来源的字段
     */
    @SerializedName("client_id")
    private String clientId = "";

    /**
     * user_agent代码
     */
    @SerializedName("useragent")
    private String userAgent = "";

    /**
     * 广告id
     */
    @SerializedName("aid")
    private String aid = "";

    @SerializedName("a_seq")
    private String aSeq = "";

    /**
     * 埋点类型
     */
    @SerializedName("eventtype")
    private String eventType = "";

    /**
     * 用户行为id
     */
    @SerializedName("bid")
    private String bid = "";

    /**
     * 参数取值，IMEI
     */
    @SerializedName("imei")
    private String imei = DeviceUtils.getImei(AppInfo2.getContext());

    /**
     * Holds whatever the Builder constructor was given, which may be null. TextUtils.isEmpty
     * treats null as empty, so isValid rejects it.
     */
    @Override
    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * <p>获取业务ID。</p>
     *
     * @return 业务ID。
     */
    @Override
    public String getBusinessId() {
        return this.businessId;
    }

    /**
     * <p>转化成可以上传的json。</p>
     *
     * @return Json字符串。
     */
    @Override
    public String toJson2() {
        // Plain Gson skips static fields such as DATE_FORMAT and by default leaves out null
        // fields, so a setter given null removes that key from the JSON.
        String data = null;
        try {
            Gson gson = new Gson();
            data = gson.toJson(this);
        } catch (Exception e) {
        }
        // Any serialisation exception is swallowed and turned into "". EventLogStore.add treats
        // empty content as a failure and stores nothing.
        return data == null ? "" : data;
    }

    /**
     * 判断是否有效。
     *
     * @return 如果有效返回真，否则返回假。
     */
    @Override
    public boolean isValid() {
        // Only the two routing IDs are checked, so an event with an empty title or type is still
        // valid and storable.
        return !TextUtils.isEmpty(this.departmentId) && !TextUtils.isEmpty(this.businessId);
    }

    /**
     * Each Builder owns exactly one payload, created in its constructor, and every setter returns
     * this so calls can be chained.
     */
    public static final class Builder {

        private final EventPayload payload;
        private final EventSender sink;

        /**
         * The IDs are not checked here; bad values only show up later, when isValid rejects the
         * record. A null sink is allowed and makes send and sendAsync do nothing.
         */
        public Builder(EventSender sink, String departmentId, String businessId) {
            this.sink = sink;
            this.payload = new EventPayload();
            this.payload.departmentId = departmentId;
            this.payload.businessId = businessId;
        }

        public Builder setTitle(String title) {
            this.payload.title = title;
            return this;
        }

        /**
         * Returns the same instance on every call without copying, so a setter called after build
         * or send still changes the object that was handed out.
         */
        public EventPayload build() {
            return this.payload;
        }

        public Builder setCustom1(String value) {
            payload.custom1 = value;
            return this;
        }

        /**
         * With a null sink the event is dropped silently and nothing signals it.
         */
        public void send() {
            if (sink != null) {
                sink.send(build());
            }
        }

        /**
         * Writes the field serialised as "etype". The separate field serialised as "eventtype"
         * stays empty because no setter writes it.
         */
        public Builder setEventType(String eventType) {
            this.payload.etype = eventType;
            return this;
        }

        /**
         * Hands the built payload to EventSender.sendAsync and does nothing more. With a null sink
         * the event is dropped.
         */
        public void sendAsync() {
            if (this.sink != null) {
                this.sink.sendAsync(build());
            }
        }
    }
}
