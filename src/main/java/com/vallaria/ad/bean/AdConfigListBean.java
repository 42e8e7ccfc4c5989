/*
 * Data holder for one row of a position's ad configs, with a getter and a setter for each field
 * and no logic. AdFactory.pick reads adSourceId and weight, and the place id goes to the loader
 * pick chooses.
 */
package com.vallaria.ad.bean;

/**
 * One ad source's config for an ad position: its place id, its date window (yyyyMMdd, as
 * TimeUtils.getDate) and its weight among the position's sources.
 */
public class AdConfigListBean {
    private Long id;
    private int adPositionConfigId;
    private int adSourceId;
    private String adPlaceId;
    /**
     * Both bounds are whole days as yyyyMMdd ints, so a later day is always the larger number.
     */
    private int startTime;
    private int endTime;
    /**
     * pick skips a row whose weight is 0 or less. Otherwise the row's chance is its weight over
     * the sum of usable weights; for example 3 against 3 + 1 gives 75%.
     */
    private int weight;

    public AdConfigListBean() {
    }

    public AdConfigListBean(Long id, int adPositionConfigId, int adSourceId, String adPlaceId, int startTime,
            int endTime, int weight) {
        this.id = id;
        this.adPositionConfigId = adPositionConfigId;
        this.adSourceId = adSourceId;
        this.adPlaceId = adPlaceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.weight = weight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdPositionConfigId() {
        return adPositionConfigId;
    }

    public void setAdPositionConfigId(int adPositionConfigId) {
        this.adPositionConfigId = adPositionConfigId;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
