/*
 * Act2 is an event record that callers fill through its nested Builder. They get a Builder from
 * newBuilder, chain setters and call build(). build() copies each builder field into a fresh Act2
 * and attaches InfoCollector.LIABILITY as __risk_alist1. The event's fields are public and can
 * also be read through the get__ methods, and toString renders the instance by passing it to
 * JSONObject. The type, api key, user id and session id setters run a null check, while every
 * other setter stores its argument as given.
 */
package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.android.tracking.sdk.InfoCollector;
import com.dalnevel.json.JSONArray;
import com.dalnevel.json.JSONObject;

import java.util.Map;

public class Act2 {
	public String __type;
	public String __api_key;
	public String __user_id;
	public String __session_id;
	public String __tact;
	public Boolean __privileged;
	public Map<String, String> __fields;
	public Long __timestamp;
	/**
	 * No builder setter exists for this field, so only build() fills it, from
	 * InfoCollector.LIABILITY. An Act2 made with new Act2() keeps it null.
	 */
	public JSONArray __risk_alist1;

	public JSONArray get__risk_alist1() {
		return __risk_alist1;
	}

	public String get__type() {
		return __type;
	}

	public String get__api_key() {
		return __api_key;
	}

	public String get__user_id() {
		return __user_id;
	}

	public String get__session_id() {
		return __session_id;
	}

	public String get__tact() {
		return __tact;
	}

	public Boolean get__privileged() {
		return __privileged;
	}

	public Map<String, String> get__fields() {
		return __fields;
	}

	public Long get__timestamp() {
		return __timestamp;
	}

	/**
	 * Each field stays null until its setter runs. build() does not require any setter to have
	 * been called, so an event can come out with a null type, key, user id or session id even
	 * though those setters refuse null.
	 */
	public static class Builder {
		private String __type;
		private String __api_key;
		private String __user_id;
		private String __session_id;
		private String __tact;
		private Boolean __privileged;
		private Map<String, String> __fields;
		private Long __timestamp;

		public String getType() {
			return this.__type;
		}

		public Builder setType(String type) {
			Preconditions.checkNotNull(type, "type cannot be null");
			this.__type = type;
			return this;
		}

		public String getApiKey() {
			return this.__api_key;
		}

		public Builder setApiKey(String apiKey) {
			Preconditions.checkNotNull(apiKey, "api_key cannot be null");
			this.__api_key = apiKey;
			return this;
		}

		public String getUserId() {
			return this.__user_id;
		}

		public Builder setUserId(String userId) {
			Preconditions.checkNotNull(userId, "user_id cannot be null");
			this.__user_id = userId;
			return this;
		}

		public String getSessionId() {
			return this.__session_id;
		}

		public Builder setSessionId(String sessionId) {
			Preconditions.checkNotNull(sessionId, "session_id cannot be null");
			this.__session_id = sessionId;
			return this;
		}

		public String getTact() {
			return this.__tact;
		}

		public Builder setTact(String tact) {
			this.__tact = tact;
			return this;
		}

		public Boolean getPrivileged() {
			return this.__privileged;
		}

		public Builder setPrivileged(Boolean privileged) {
			this.__privileged = privileged;
			return this;
		}

		public Map<String, String> getFields() {
			return this.__fields;
		}

		public Builder setFields(Map<String, String> fields) {
			this.__fields = fields;
			return this;
		}

		public Long getTimestamp() {
			return this.__timestamp;
		}

		public Builder setTimestamp(Long timestamp) {
			this.__timestamp = timestamp;
			return this;
		}

		/**
		 * Each call makes a new Act2 but assigns references, so the map passed to setFields is
		 * shared by the builder and by every event built from it. Changing that map later changes
		 * what those events hold.
		 */
		public Act2 build() {
			Act2 event = new Act2();

			event.__type = this.__type;
			event.__api_key = this.__api_key;
			event.__user_id = this.__user_id;
			event.__session_id = this.__session_id;
			event.__tact = this.__tact;
			event.__privileged = this.__privileged;
			event.__fields = this.__fields;
			event.__timestamp = this.__timestamp;
			event.__risk_alist1 = InfoCollector.LIABILITY;
			return event;
		}
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
