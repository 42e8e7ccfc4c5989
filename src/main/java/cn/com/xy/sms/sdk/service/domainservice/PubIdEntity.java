/*
 * Plain holder of one public account's id, version and domain-list text, which
 * PubIdEntityManager.savePubIds writes to tb_pubid.
 */
package cn.com.xy.sms.sdk.service.domainservice;

/** A public account's domain list ("data", ';'-separated) at a version. */
public class PubIdEntity {
    private String pubId;
    private String version;
    private String data;

    public String getPubId() {
        return pubId;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    /**
     * Stored as given; nothing here splits or checks the text.
     */
    public void setData(String data) {
        this.data = data;
    }
}
