// Stand-in for the vendor's analytics agent (com.ixterio.analytics.AnalyticsAgent): an analytics service, not
// rebuilt. It keeps the account it is given and the events it is handed, and sends nothing.
package com.ixterio.analytics;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsAgent {
    private static final Config CONFIG = new Config();
    static final List<String> events = new ArrayList<>();

    private AnalyticsAgent() {
    }

    public static Config config() {
        return CONFIG;
    }

    public static Event newEvent() {
        return new Event();
    }

    public static final class Config {
        String account = "";
        String userNumber = "";

        public Config setAccount(String account) {
            this.account = account;
            return this;
        }

        public Config setUserNumber(String userNumber) {
            this.userNumber = userNumber;
            return this;
        }
    }

    public static final class Event {
        private String event = "";
        private String comId = "";
        private String memo = "";

        public Event setEvent(String event) {
            this.event = event;
            return this;
        }

        public Event setComId(String comId) {
            this.comId = comId;
            return this;
        }

        public Event setMemo(String memo) {
            this.memo = memo;
            return this;
        }

        public void send() {
            synchronized (events) {
                events.add(CONFIG.account + "|" + event + "|" + comId + "|" + memo);
            }
        }

        public void post() {
            send();
        }
    }
}
