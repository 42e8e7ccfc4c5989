/*
 * CreateContent records a piece of user content built through its Builder: contact email and
 * phone, subject, body text, extra fields and a timestamp. Setters return the builder so calls can
 * chain, build() copies each value into a fresh CreateContent, and toString hands the result to
 * JSONObject for JSON text. Only type, api key, user id and session id pass through
 * Preconditions.checkNotNull. The contact, subject and content values are stored as given,
 * including null or empty strings.
 */
package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.json.JSONObject;

import java.util.Map;

public class CreateContent {
	public String __type;
	public String __api_key;
	public String __user_id;
	public String __session_id;
	public String __contact_email;
	public String __contact_phone;
	public String __subject;
	public String __content;
	public Map<String, String> __fields;
	/**
	 * A boxed Long, so it stays null when setTimestamp is not called; no default time is filled
	 * in.
	 */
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

	public String get__contact_email() {
		return __contact_email;
	}

	public String get__contact_phone() {
		return __contact_phone;
	}

	public String get__subject() {
		return __subject;
	}

	public String get__content() {
		return __content;
	}

	public Map<String, String> get__fields() {
		return __fields;
	}

	public Long get__timestamp() {
		return __timestamp;
	}

	/**
	 * Values accumulate across setter calls and the last call wins. For example, setting the
	 * subject twice keeps only the second value.
	 */
	public static class Builder {
		private String __type;
		private String __api_key;
		private String __user_id;
		private String __session_id;
		private String __contact_email;
		private String __contact_phone;
		private String __subject;
		private String __content;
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

		public String getContactEmail() {
			return this.__contact_email;
		}

		public Builder setContactEmail(String contactEmail) {
			this.__contact_email = contactEmail;
			return this;
		}

		public String getContactPhone() {
			return this.__contact_phone;
		}

		public Builder setContactPhone(String contactPhone) {
			this.__contact_phone = contactPhone;
			return this;
		}

		public String getSubject() {
			return this.__subject;
		}

		public Builder setSubject(String subject) {
			this.__subject = subject;
			return this;
		}

		public String getContent() {
			return this.__content;
		}

		public Builder setContent(String content) {
			this.__content = content;
			return this;
		}

		public Map<String, String> getFields() {
			return this.__fields;
		}

		/**
		 * Keeps the caller's map reference, and build() hands that same map to the event. Edits
		 * made to the map after build therefore still show through get__fields.
		 */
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
		 * Unlike the Act2 and CreateAccount builders, this build() attaches no risk list. The
		 * event holds only what was set on the builder, and null for the rest.
		 */
		public CreateContent build() {
			CreateContent event = new CreateContent();

			event.__type = this.__type;
			event.__api_key = this.__api_key;
			event.__user_id = this.__user_id;
			event.__session_id = this.__session_id;
			event.__contact_email = this.__contact_email;
			event.__contact_phone = this.__contact_phone;
			event.__subject = this.__subject;
			event.__content = this.__content;
			event.__fields = this.__fields;
			event.__timestamp = this.__timestamp;
			return event;
		}
	}

	/**
	 * Returns a fresh builder each time, with every field null.
	 */
	public static Builder newBuilder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
