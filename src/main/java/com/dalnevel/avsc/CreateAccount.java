/*
 * CreateAccount models an account-creation event assembled by its Builder. Personal, contact,
 * work, payment, social, location and confirmation details are set on the builder. build() copies
 * them into a new CreateAccount and attaches InfoCollector.LIABILITY as __risk_alist1. Most
 * setters return the builder for chaining, but the work-address, contact, home-phone and card
 * setters return void. The value given to setCardNo lands in __card_bin, the one field whose
 * builder name differs. toString turns the event into JSON text through JSONObject.
 */
package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.android.tracking.sdk.InfoCollector;
import com.dalnevel.json.JSONArray;
import com.dalnevel.json.JSONObject;

import java.util.List;
import java.util.Map;

public class CreateAccount {
	public String __type;
	public String __api_key;
	public String __user_id;
	public String __session_id;
	public String __user_email;
	public String __name;
	// personal
	public String __phone;
	public String __referrer_user_id;
	
	public String __personal_id;
	public String __card_bin;

	/**
	 * Held by reference: build() passes on the builder's List itself, so adding to that list
	 * afterward also changes this event's payment methods.
	 */
	public List<PaymentMethod> __payment_methods;
	public Address __billing_address;

	// social
	public String __social_sign_on_type;

	// job info
	public String __work_phone;
	public String __work_name;
	public String __work_address;

	//contact1 info
	public String __contact1_name;
	public String __contact1_phone;

	//contact2 info
	public String __contact2_name;
	public String __contact2_phone;

	// home phone
	public String __home_phone;

	// location attribute
	public String __location;
	
	/**
	 * These are boxed Booleans. They stay null when setMailConfirmed or setPhoneConfirmed is never
	 * called, so readers must handle null as well as true and false.
	 */
	public Boolean __mail_confirmed;
	public Boolean __phone_confirmed;

	public Map<String, String> __fields;
	public Long __timestamp;

	/**
	 * Only build() sets this; no setter touches it.
	 */
	public JSONArray __risk_alist1;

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

	public String get__user_email() {
		return __user_email;
	}

	public String get__name() {
		return __name;
	}

	public String get__phone() {
		return __phone;
	}

	public String get__referrer_user_id() {
		return __referrer_user_id;
	}

	public List<PaymentMethod> get__payment_methods() {
		return __payment_methods;
	}

	public Address get__billing_address() {
		return __billing_address;
	}

	public String get__social_sign_on_type() {
		return __social_sign_on_type;
	}

	public String get__work_phone() {
		return __work_phone;
	}

	public String get__location() {
		return __location;
	}

	public Boolean get__mail_confirmed() {
		return __mail_confirmed;
	}

	public Boolean get__phone_confirmed() {
		return __phone_confirmed;
	}
	
	public Map<String, String> get__fields() {
		return __fields;
	}

	public Long get__timestamp() {
		return __timestamp;
	}

	public String get__personal_id(){
		return __personal_id;
	}

	public String get__work_name(){
		return __work_name;
	}

	public String get__work_address(){
		return __work_address;
	}

	//contact1 info
	public String get__contact1_name(){
		return __contact1_name;
	}

	public String get__contact1_phone(){
		return __contact1_phone;
	}

	//contact2 info
	public String get__contact2_name(){
		return __contact2_name;
	}

	public String get__contact2_phone(){
		return __contact2_phone;
	}

	public String get__home_phone(){
		return __home_phone;
	}

	public JSONArray get__risk_alist1() {
		return __risk_alist1;
	}

	public String get__card_bin(){
		return __card_bin;
	}
	
	/**
	 * The setters for type, api key, user id and session id run a null check. build() never checks
	 * that they were called, so those fields may still be null on the result.
	 */
	public static class Builder {
		private String __type;
		private String __api_key;
		private String __user_id;
		private String __session_id;
		private String __user_email;
		private String __name;
		// personal
		private String __phone;
		private String __referrer_user_id;
		/**
		 * The List and Address are kept as references, not copied, and build() hands the same
		 * objects to the event.
		 */
		private List<PaymentMethod> __payment_methods;
		private Address __billing_address;

		private String __personal_id;
		/**
		 * Holds the value from setCardNo. No builder field is named __card_bin; build() moves this
		 * value into the event field of that name.
		 */
		private String __card_no;
		// social
		private String __social_sign_on_type;

		// Job info
		private String __work_phone;
		private String __work_name;
		private String __work_address;

		//contact info
		private String __contact1_name;
		private String __contact1_phone;
		private String __contact2_name;
		private String __contact2_phone;

		// home phone
		private String __home_phone;

		// location attribute
		private String __location;
		
		private Boolean __mail_confirmed;
		private Boolean __phone_confirmed;

		/**
		 * Extra string fields. This is null when setFields is never called, and otherwise it is
		 * shared by reference with every event built afterward.
		 */
		private Map<String, String> __fields;
		private Long __timestamp;
		
		public String getWorkAddress() {
			return __work_address;
		}

		/**
		 * Returns void, unlike most setters here, so it must be called as its own statement rather
		 * than inside a setter chain. The same holds for the contact, home-phone and card setters
		 * below.
		 */
		public void setWorkAddress(String work_address) {
			this.__work_address = work_address;
		}

		public String getContact1Name() {
			return __contact1_name;
		}

		public void setContact1Name(String contact_name1) {
			this.__contact1_name = contact_name1;
		}

		public String getContact1Phone() {
			return __contact1_phone;
		}

		public void setContact1Phone(String contact_phone1) {
			this.__contact1_phone = contact_phone1;
		}

		public String getContact2Name() {
			return __contact2_name;
		}

		public void setContact2Name(String contact_name2) {
			this.__contact2_name = contact_name2;
		}

		public String getContact2Phone() {
			return __contact2_phone;
		}

		public void setContact2Phone(String contact_phone2) {
			this.__contact2_phone = contact_phone2;
		}

		public String getHomePhone() {
			return __home_phone;
		}

		public void setHomePhone(String home_phone) {
			this.__home_phone = home_phone;
		}

		public String getCardNo() {
			return this.__card_no;
		}

		/**
		 * Stores the string with no check or trimming, and build() forwards it unchanged to the
		 * event's __card_bin.
		 */
		public void setCardNo(String card_no) {
			this.__card_no = card_no;
		}
		
		public String getWorkName (){
			return this.__work_name;
		}
		
		public CreateAccount.Builder setWorkName(String work_name) {
			this.__work_name = work_name;
			return this;
		}
		
		public String getType() {
			return this.__type;
		}

		public CreateAccount.Builder setType(String type) {
			Preconditions.checkNotNull(type, "type cannot be null");
			this.__type = type;
			return this;
		}

		public String getApiKey() {
			return this.__api_key;
		}

		public CreateAccount.Builder setApiKey(String apiKey) {
			Preconditions.checkNotNull(apiKey, "api_key cannot be null");
			this.__api_key = apiKey;
			return this;
		}

		public String getUserId() {
			return this.__user_id;
		}

		public CreateAccount.Builder setUserId(String userId) {
			Preconditions.checkNotNull(userId, "user_id cannot be null");
			this.__user_id = userId;
			return this;
		}

		public String getSessionId() {
			return this.__session_id;
		}

		public CreateAccount.Builder setSessionId(String sessionId) {
			Preconditions.checkNotNull(sessionId, "session_id cannot be null");
			this.__session_id = sessionId;
			return this;
		}

		public String getUserEmail() {
			return this.__user_email;
		}

		public CreateAccount.Builder setUserEmail(String userEmail) {
			this.__user_email = userEmail;
			return this;
		}

		public String getName() {
			return this.__name;
		}

		public CreateAccount.Builder setName(String name) {
			this.__name = name;
			return this;
		}

		public String getPhone() {
			return this.__phone;
		}

		public CreateAccount.Builder setPhone(String phone) {
			this.__phone = phone;
			return this;
		}

		public String getReferrerUserId() {
			return this.__referrer_user_id;
		}

		public CreateAccount.Builder setReferrerUserId(String referrerUserId) {
			this.__referrer_user_id = referrerUserId;
			return this;
		}

		public List<PaymentMethod> getPaymentMethods() {
			return this.__payment_methods;
		}

		public CreateAccount.Builder setPaymentMethods(List<PaymentMethod> paymentMethods) {
			this.__payment_methods = paymentMethods;
			return this;
		}

		public Address getBillingAddress() {
			return this.__billing_address;
		}

		public CreateAccount.Builder setBillingAddress(Address billingAddress) {
			this.__billing_address = billingAddress;
			return this;
		}

		public String getSocialSignOnType() {
			return this.__social_sign_on_type;
		}

		public CreateAccount.Builder setSocialSignOnType(String social_sign_on_type) {
			this.__social_sign_on_type = social_sign_on_type;
			return this;
		}

		public String getWorkPhone() {
			return this.__work_phone;
		}

		public CreateAccount.Builder setWorkPhone(String work_phone) {
			this.__work_phone = work_phone;
			return this;
		}

		public String getLocation() {
			return this.__location;
		}

		public CreateAccount.Builder setLocation(String location) {
			this.__location = location;
			return this;
		}
	
		public Boolean getMailConfirmed() {
			return this.__mail_confirmed;
		}

		public CreateAccount.Builder setMailConfirmed(Boolean mailConfirmed) {
			this.__mail_confirmed = mailConfirmed;
			return this;
		}

		public Boolean getPhoneConfirmed() {
			return this.__phone_confirmed;
		}

		public CreateAccount.Builder setPhoneConfirmed(Boolean phoneConfirmed) {
			this.__phone_confirmed = phoneConfirmed;
			return this;
		}
		
		public Map<String, String> getFields() {
			return this.__fields;
		}

		public CreateAccount.Builder setFields(Map<String, String> fields) {
			this.__fields = fields;
			return this;
		}

		public Long getTimestamp() {
			return this.__timestamp;
		}

		public CreateAccount.Builder setTimestamp(Long timestamp) {
			this.__timestamp = timestamp;
			return this;
		}
		
		public String getPersonalId() {
			return this.__personal_id;
		}

		/**
		 * Assigns without a this. prefix. It still writes the builder field, because no local
		 * variable or parameter named __personal_id hides it.
		 */
		public CreateAccount.Builder setPersonalId(String personalId) {
			__personal_id = personalId;
			return this;
		}

		/**
		 * Copies every builder field by reference into a new event. The order of the assignments
		 * does not matter, because no step reads the result of another.
		 */
		public CreateAccount build() {
			CreateAccount event = new CreateAccount();

			event.__type = this.__type;
			event.__api_key = this.__api_key;
			event.__user_id = this.__user_id;
			event.__session_id = this.__session_id;
			event.__user_email = this.__user_email;
			event.__name = this.__name;
			event.__phone = this.__phone;
			event.__referrer_user_id = this.__referrer_user_id;
			event.__payment_methods = this.__payment_methods;
			event.__billing_address = this.__billing_address;
			event.__social_sign_on_type = this.__social_sign_on_type;
			event.__work_phone = this.__work_phone;
			event.__location = this.__location;
			event.__mail_confirmed = this.__mail_confirmed;
			event.__phone_confirmed = this.__phone_confirmed;
			event.__fields = this.__fields;
			event.__timestamp = this.__timestamp;
			event.__personal_id = this.__personal_id;
			
			// This is the only renamed copy: builder __card_no becomes event __card_bin. Code
			// reading the card value from an event must therefore use get__card_bin.
			event.__card_bin = this.__card_no;
			event.__work_name = this.__work_name;
			event.__work_address = this.__work_address;

			// The contact values are copied name, name, then phone, phone. Each value still lands
			// in its matching event field, contact1 to contact1 and contact2 to contact2.
			event.__contact1_name = this.__contact1_name;
			event.__contact2_name = this.__contact2_name;
			event.__contact1_phone = this.__contact1_phone;
			event.__contact2_phone = this.__contact2_phone;
			
			event.__home_phone = this.__home_phone;
			// Attached at build time from InfoCollector rather than through a setter. A
			// CreateAccount made with new CreateAccount() skips this and keeps __risk_alist1 null.
			event.__risk_alist1 = InfoCollector.LIABILITY;
			
			return event;
		}
	}
	
	/**
	 * Each call returns a fresh builder with every field null, so values do not carry over between
	 * accounts built from separate builders.
	 */
	public static Builder newBuilder() {
		return new Builder();
	}
	
	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
