package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The speed grades of the network safety test (asset security_internet_speed.json): each grade
 * holds from its speed in KB/s up to the next one and says what the line is good for.
 */
public class InternetSpeedBean {
    private List<SpeedBean> speedList;

    public List<SpeedBean> getSpeedList() {
        return speedList;
    }

    public void setSpeedList(List<SpeedBean> speedList) {
        this.speedList = speedList;
    }

    public static class SpeedBean {
        private int speed;
        private String name;
        private String desc;

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
