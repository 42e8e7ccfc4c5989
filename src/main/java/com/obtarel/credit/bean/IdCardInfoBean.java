/*
 * Holds what was read from one ID card: its text fields, the two sides' image paths and capture
 * times, the two living paths, and flags for how each side was got. It is a plain carrier with no
 * logic, so each value is exactly what a caller last set. Nothing is checked or derived here, and
 * a value that was never set reads as its Java default.
 */
package com.obtarel.credit.bean;

/** What the ID-card screen has read from the two sides of a card, and how each image was got. */
public class IdCardInfoBean {
    /**
     * These start as null, so a reader must allow for a side that was never read. validity is kept
     * as its own string, apart from the two long dates.
     */
    private String name, idNum, sex, nation, address, issueAgency, validity;
    /**
     * All four read 0 until set. No unit is fixed here, so callers must use one and the same unit
     * for the dates and for the image create times.
     */
    private long issueDate, expireDate, frontImageCreateTime, backImageCreateTime;
    /**
     * Each side has a path for the image read and a separate path for the image shown. The class
     * does not tie them together, so either can be set alone or stay null.
     */
    private String frontImagePath, backImagePath, frontShowImagePath, backShowImagePath, livingOnePath, livingTwoPath;
    /**
     * Unlike the other strings, these four start as the empty string rather than null, so they can
     * be compared or joined before anything is set.
     */
    private String frontImgGetMethod = "", backImgGetMethod = "", frontQuality = "", backQuality = "";
    /**
     * All six start false. The setters for frontSuc, backSuc and takePic are named setIsFrontSuc,
     * setIsBackSuc and setIsTakePic, which matters when calling them or binding by name.
     */
    private boolean frontSuc, backSuc, takePic, modify, frontPhotoNotSdk, backPhotoNotSdk;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdNum() { return idNum; }
    public void setIdNum(String idNum) { this.idNum = idNum; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getNation() { return nation; }
    public void setNation(String nation) { this.nation = nation; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIssueAgency() { return issueAgency; }
    public void setIssueAgency(String issueAgency) { this.issueAgency = issueAgency; }
    public String getValidity() { return validity; }
    public void setValidity(String validity) { this.validity = validity; }
    public long getIssueDate() { return issueDate; }
    public void setIssueDate(long issueDate) { this.issueDate = issueDate; }
    public long getExpireDate() { return expireDate; }
    public void setExpireDate(long expireDate) { this.expireDate = expireDate; }
    public long getFrontImageCreateTime() { return frontImageCreateTime; }
    public void setFrontImageCreateTime(long time) { this.frontImageCreateTime = time; }
    public long getBackImageCreateTime() { return backImageCreateTime; }
    public void setBackImageCreateTime(long time) { this.backImageCreateTime = time; }
    public String getFrontImagePath() { return frontImagePath; }
    public void setFrontImagePath(String path) { this.frontImagePath = path; }
    public String getBackImagePath() { return backImagePath; }
    public void setBackImagePath(String path) { this.backImagePath = path; }
    public String getFrontShowImagePath() { return frontShowImagePath; }
    public void setFrontShowImagePath(String path) { this.frontShowImagePath = path; }
    public String getBackShowImagePath() { return backShowImagePath; }
    public void setBackShowImagePath(String path) { this.backShowImagePath = path; }
    public String getLivingOnePath() { return livingOnePath; }
    public void setLivingOnePath(String path) { this.livingOnePath = path; }
    public String getLivingTwoPath() { return livingTwoPath; }
    public void setLivingTwoPath(String path) { this.livingTwoPath = path; }
    public String getFrontImgGetMethod() { return frontImgGetMethod; }
    public void setFrontImgGetMethod(String method) { this.frontImgGetMethod = method; }
    public String getBackImgGetMethod() { return backImgGetMethod; }
    public void setBackImgGetMethod(String method) { this.backImgGetMethod = method; }
    public String getFrontQuality() { return frontQuality; }
    public void setFrontQuality(String quality) { this.frontQuality = quality; }
    public String getBackQuality() { return backQuality; }
    public void setBackQuality(String quality) { this.backQuality = quality; }
    public boolean isFrontSuc() { return frontSuc; }
    public void setIsFrontSuc(boolean suc) { this.frontSuc = suc; }
    public boolean isBackSuc() { return backSuc; }
    public void setIsBackSuc(boolean suc) { this.backSuc = suc; }
    public boolean isTakePic() { return takePic; }
    public void setIsTakePic(boolean takePic) { this.takePic = takePic; }
    public boolean isModify() { return modify; }
    public void setModify(boolean modify) { this.modify = modify; }
    public boolean isFrontPhotoNotSdk() { return frontPhotoNotSdk; }
    public void setFrontPhotoNotSdk(boolean notSdk) { this.frontPhotoNotSdk = notSdk; }
    public boolean isBackPhotoNotSdk() { return backPhotoNotSdk; }
    public void setBackPhotoNotSdk(boolean notSdk) { this.backPhotoNotSdk = notSdk; }
}
