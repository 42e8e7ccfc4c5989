/*
 * Holds the settings for one ongoing notification read from JSON: title and subtitle with
 * highlighted keywords and colours, a time window, an icon and landing target, and two extra
 * entries. Each entry carries its own name, picture, landing target, tips flag, icon and display
 * count. Gson fills fields by name, and six fields take a differently named JSON key through
 * @SerializedName. Unlike NotificationBean it has no clone and no nested type. Its default
 * notificationId is 1235 rather than 1236, so the two kinds differ whenever the JSON omits
 * noticeId.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OngoingNotificationBean implements Serializable{

   private int id;

   private String name;

   /**
    * 需要通知的类型
    */
   private int noticeType;

   /**
    * Null when the key is absent, because no list is created here.
    */
   private List<Integer> displayUserStatus;

   private String title;

   private String titleKeyword;

   /**
    * Uses the same key-to-field mapping and accessor names as NotificationBean: the JSON key
    * titleColor fills titleKeyWorldColor.
    */
   @SerializedName("titleColor")
   private String titleKeyWorldColor;

   private String subtitle;

   private String subtitleKeyword;

   @SerializedName("subtitleColor")
   private String subtitleKeywordColor;

   /**
    * Plain ints with no initializer, so both this field and noticeEndTime are 0 when the JSON
    * omits them.
    */
   private int noticeStartTime;

   private int noticeEndTime;

   /**
    * The JSON key picInfo lands in icon. SpecialNoticeBean reads the same key into a field named
    * picInfo.
    */
   @SerializedName("picInfo")
   private CardImageBean icon;

   /**
    * The JSON keys landingUrl and landingType fill clickUrl and clickType. The entry fields below
    * are read under their own names, such as entry1LandingUrl, with no mapping.
    */
   @SerializedName("landingUrl")
   private String clickUrl;

   @SerializedName("landingType")
   private int clickType;

   /**
    * Begins entry 1's seven fields. Entry 2 mirrors them field for field, so adding a property to
    * one entry means adding a field and accessors to both.
    */
   private String entry1PicName;

   private CardImageBean entry1PicInfo;

   private int entry1LandingType;

   private String entry1LandingUrl;

   private boolean entry1ShowTips;

   private CardImageBean entry1IconInfo;

   /**
    * Set to 0 when the key is missing, as is entry2DisplayTimes.
    */
   private int entry1DisplayTimes;

   private String entry2PicName;

   private CardImageBean entry2PicInfo;

   private int entry2LandingType;

   private String entry2LandingUrl;

   private boolean entry2ShowTips;

   private CardImageBean entry2IconInfo;

   private int entry2DisplayTimes;

   /**
    * False when the key is absent.
    */
   private boolean closeEntry;

   /**
    * Declared long, unlike the int time fields, so JSON values beyond the int range still fit.
    */
   private long secondDisplayInterval;

   /**
    * The value 1235 is kept unless the JSON supplies noticeId, because Gson runs the implicit
    * no-argument constructor before filling fields.
    */
   @SerializedName("noticeId")
   private int notificationId = 1235;

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getNoticeType() {
      return noticeType;
   }

   public void setNoticeType(int noticeType) {
      this.noticeType = noticeType;
   }

   public List<Integer> getDisplayUserStatus() {
      return displayUserStatus;
   }

   public void setDisplayUserStatus(List<Integer> displayUserStatus) {
      this.displayUserStatus = displayUserStatus;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getTitleKeyword() {
      return titleKeyword;
   }

   public void setTitleKeyword(String titleKeyword) {
      this.titleKeyword = titleKeyword;
   }

   public String getTitleKeyWorldColor() {
      return titleKeyWorldColor;
   }

   public void setTitleKeyWorldColor(String titleKeyWorldColor) {
      this.titleKeyWorldColor = titleKeyWorldColor;
   }

   public String getSubtitle() {
      return subtitle;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public String getSubtitleKeyword() {
      return subtitleKeyword;
   }

   public void setSubtitleKeyword(String subtitleKeyword) {
      this.subtitleKeyword = subtitleKeyword;
   }

   public String getSubtitleKeywordColor() {
      return subtitleKeywordColor;
   }

   public void setSubtitleKeywordColor(String subtitleKeywordColor) {
      this.subtitleKeywordColor = subtitleKeywordColor;
   }

   public int getNoticeStartTime() {
      return noticeStartTime;
   }

   public void setNoticeStartTime(int noticeStartTime) {
      this.noticeStartTime = noticeStartTime;
   }

   public int getNoticeEndTime() {
      return noticeEndTime;
   }

   public void setNoticeEndTime(int noticeEndTime) {
      this.noticeEndTime = noticeEndTime;
   }

   public CardImageBean getIcon() {
      return icon;
   }

   public void setIcon(CardImageBean icon) {
      this.icon = icon;
   }

   public String getClickUrl() {
      return clickUrl;
   }

   public void setClickUrl(String clickUrl) {
      this.clickUrl = clickUrl;
   }

   public int getClickType() {
      return clickType;
   }

   public void setClickType(int clickType) {
      this.clickType = clickType;
   }

   public String getEntry1PicName() {
      return entry1PicName;
   }

   public void setEntry1PicName(String entry1PicName) {
      this.entry1PicName = entry1PicName;
   }

   public CardImageBean getEntry1PicInfo() {
      return entry1PicInfo;
   }

   public void setEntry1PicInfo(CardImageBean entry1PicInfo) {
      this.entry1PicInfo = entry1PicInfo;
   }

   public int getEntry1LandingType() {
      return entry1LandingType;
   }

   public void setEntry1LandingType(int entry1LandingType) {
      this.entry1LandingType = entry1LandingType;
   }

   public String getEntry1LandingUrl() {
      return entry1LandingUrl;
   }

   public void setEntry1LandingUrl(String entry1LandingUrl) {
      this.entry1LandingUrl = entry1LandingUrl;
   }

   public boolean isEntry1ShowTips() {
      return entry1ShowTips;
   }

   public void setEntry1ShowTips(boolean entry1ShowTips) {
      this.entry1ShowTips = entry1ShowTips;
   }

   public CardImageBean getEntry1IconInfo() {
      return entry1IconInfo;
   }

   public void setEntry1IconInfo(CardImageBean entry1IconInfo) {
      this.entry1IconInfo = entry1IconInfo;
   }

   public int getEntry1DisplayTimes() {
      return entry1DisplayTimes;
   }

   public void setEntry1DisplayTimes(int entry1DisplayTimes) {
      this.entry1DisplayTimes = entry1DisplayTimes;
   }

   public String getEntry2PicName() {
      return entry2PicName;
   }

   public void setEntry2PicName(String entry2PicName) {
      this.entry2PicName = entry2PicName;
   }

   public CardImageBean getEntry2PicInfo() {
      return entry2PicInfo;
   }

   public void setEntry2PicInfo(CardImageBean entry2PicInfo) {
      this.entry2PicInfo = entry2PicInfo;
   }

   public int getEntry2LandingType() {
      return entry2LandingType;
   }

   public void setEntry2LandingType(int entry2LandingType) {
      this.entry2LandingType = entry2LandingType;
   }

   public String getEntry2LandingUrl() {
      return entry2LandingUrl;
   }

   public void setEntry2LandingUrl(String entry2LandingUrl) {
      this.entry2LandingUrl = entry2LandingUrl;
   }

   public boolean isEntry2ShowTips() {
      return entry2ShowTips;
   }

   public void setEntry2ShowTips(boolean entry2ShowTips) {
      this.entry2ShowTips = entry2ShowTips;
   }

   public CardImageBean getEntry2IconInfo() {
      return entry2IconInfo;
   }

   public void setEntry2IconInfo(CardImageBean entry2IconInfo) {
      this.entry2IconInfo = entry2IconInfo;
   }

   public int getEntry2DisplayTimes() {
      return entry2DisplayTimes;
   }

   public void setEntry2DisplayTimes(int entry2DisplayTimes) {
      this.entry2DisplayTimes = entry2DisplayTimes;
   }

   public boolean isCloseEntry() {
      return closeEntry;
   }

   public void setCloseEntry(boolean closeEntry) {
      this.closeEntry = closeEntry;
   }

   public long getSecondDisplayInterval() {
      return secondDisplayInterval;
   }

   public void setSecondDisplayInterval(long secondDisplayInterval) {
      this.secondDisplayInterval = secondDisplayInterval;
   }

   public int getNotificationId() {
      return notificationId;
   }

   public void setNotificationId(int notificationId) {
      this.notificationId = notificationId;
   }
}
