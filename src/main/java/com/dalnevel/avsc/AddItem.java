/*
 * AddItem carries one item event. A Builder gathers type, api key, user id, session id, an Item,
 * extra string fields and a timestamp, and build() copies them into a new AddItem. Unlike Act2, no
 * risk list is attached at build time. toString hands the instance to JSONObject for its text
 * form.
 */
package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.json.JSONObject;

import java.util.Map;

public class AddItem {
	/**
	 * This is the only private field. Outside code reads it through get__type, while build() can
	 * still set it directly because Builder is nested in this class.
	 */
	private String __type;
	public String __api_key;
	public String __user_id;
	public String __session_id;
	public Item __item;
	public Map<String, String> __fields;
	public Long __timestamp;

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

	public Item get__item() {
		return __item;
	}

	public Map<String, String> get__fields() {
		return __fields;
	}

	public Long get__timestamp() {
		return __timestamp;
	}

	public static class Builder {
		private String __type;
		private String __api_key;
		private String __user_id;
		private String __session_id;
		private Item __item;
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

		public Item getItem() {
			return this.__item;
		}

		/**
		 * The Item is stored by reference with no null check, so the event built later shares the
		 * caller's Item object.
		 */
		public Builder setItem(Item item) {
			this.__item = item;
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
		 * Values never set on the builder come through as null. The four checked setters only
		 * refuse null when they are called; nothing forces them to be called.
		 */
		public AddItem build() {
			AddItem event = new AddItem();

			event.__type = this.__type;
			event.__api_key = this.__api_key;
			event.__user_id = this.__user_id;
			event.__session_id = this.__session_id;
			event.__item = this.__item;
			event.__fields = this.__fields;
			event.__timestamp = this.__timestamp;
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
