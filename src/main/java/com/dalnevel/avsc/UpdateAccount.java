package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Account update event payload. Like Transaction, its fields are public and mutable. Unlike
 * Transaction, it keeps the card number under __card_no and has no field filled from
 * InfoCollector.
 */
public class UpdateAccount {

    public String __type;
    public String __api_key;
    public String __user_id;
    public String __session_id;
    /**
     * This Boolean, __mail_confirmed and __phone_confirmed can each be true, false or null. Null
     * means not set and differs from false.
     */
    public Boolean __changed_password;
    public String __user_email;
    public String __name;
    public String __phone;
    public String __referrer_user_id;
    /**
     * build() passes in the builder's list reference. Later changes to the list given to
     * setPaymentMethods appear here.
     */
    public List<PaymentMethod> __payment_methods;
    public Address __billing_address;
    public String __social_sign_on_type;
    public String __work_phone;
    
    // The user's location, for instance, city, state, zip.
    public String __location;
    public Boolean __mail_confirmed;
    public Boolean __phone_confirmed;
    /**
     * This is the builder's map reference. Later edits to the map passed to setFields appear here.
     */
    public Map<String, String> __fields;
    /**
     * This stays null unless the caller set it. build() does not fill in the current time.
     */
    public Long __timestamp;
    public String __personal_id;
    
    public String __work_name;
    public String __work_address;
    public String __contact1_name;
    public String __contact1_phone;
    public String __contact2_name;
    public String __contact2_phone;
    public String __home_phone;
    /**
     * The name stays the same here. In Transaction, the builder's __card_no is stored as
     * __card_bin.
     */
    public String __card_no;

    /**
     * Each call returns a new builder with every field null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String get__work_name() {
        return __work_name;
    }

    public String get__work_address() {
        return __work_address;
    }

    public String get__contact1_name() {
        return __contact1_name;
    }

    public String get__contact1_phone() {
        return __contact1_phone;
    }

    public String get__contact2_name() {
        return __contact2_name;
    }

    public String get__contact2_phone() {
        return __contact2_phone;
    }

    public String get__home_phone() {
        return __home_phone;
    }

    public String get__card_no() {
        return __card_no;
    }

    /**
     * @return The type of event that occured
     */
    public String get__type() {
        return __type;
    }

    /**
     * @return The developer API key that the event was sent from
     */
    public String get__api_key() {
        return __api_key;
    }

    /**
     * @return The unique identifier for the user
     */
    public String get__user_id() {
        return __user_id;
    }

    /**
     * @return The identifier for the current session of this user
     */
    public String get__session_id() {
        return __session_id;
    }

    /**
     * @return Whether password has been updated
     */
    public Boolean get__changed_password() {
        return __changed_password;
    }

    /**
     * @return The email address of the user
     */
    public String get__user_email() {
        return __user_email;
    }

    /**
     * @return The full name of the user
     */
    public String get__name() {
        return __name;
    }

    /**
     * @return The user's primary phone number
     */
    public String get__phone() {
        return __phone;
    }

    /**
     * @return The user id used to discover new user : user Binding
     */
    public String get__referrer_user_id() {
        return __referrer_user_id;
    }

    /**
     * @return The payment methods used by the user.
     */
    public List<PaymentMethod> get__payment_methods() {
        return __payment_methods;
    }

    /**
     * @return The billing address for the user
     */
    public Address get__billing_address() {
        return __billing_address;
    }

    /**
     * @return The social network that the user used to sign on
     */
    public String get__social_sign_on_type() {
        return __social_sign_on_type;
    }

    /**
     * @return The phone number of work
     */
    public String get__work_phone() {
        return __work_phone;
    }

    /**
     * @return The user's location, for instance, city, state, zip.
     */
    public String get__location() {
        return __location;
    }

    /**
     * @return Whether an email address has been confirmed
     */
    public Boolean get__mail_confirmed() {
        return __mail_confirmed;
    }

    /**
     * @return Whether a phone number has been confirmed
     */
    public Boolean get__phone_confirmed() {
        return __phone_confirmed;
    }

    /**
     * @return Map of any extra dynamic fields
     */
    public Map<String, String> get__fields() {
        return __fields;
    }

    /**
     * @return Epoch timestamp
     */
    public Long get__timestamp() {
        return __timestamp;
    }

    /**
     * @return Personal ID card number
     */
    public String get__personal_id() {
        return __personal_id;
    }

    /**
     * This will show how the particular object will be serialized
     * 
     * @return The object as a string
     */
    @Override
    public String toString() {
        // The text reflects the public fields as they are at the time of the call, including
        // changes made after build().
        return new JSONObject(this).toString();
    }

    /**
     * The type that defines the fields of the builder for this object
     */
    public static class Builder {

        private String __type;
        private String __api_key;
        private String __user_id;
        private String __session_id;
        private Boolean __changed_password;
        private String __user_email;
        private String __name;
        private String __phone;
        private String __referrer_user_id;
        private List<PaymentMethod> __payment_methods;
        private Address __billing_address;
        private String __social_sign_on_type;
        private String __work_phone;
        private String __location;
        private Boolean __mail_confirmed;
        private Boolean __phone_confirmed;
        private Map<String, String> __fields;
        private Long __timestamp;
        private String __personal_id;
        private String __work_name;
        private String __work_address;
        private String __contact1_name;
        private String __contact1_phone;
        private String __contact2_name;
        private String __contact2_phone;
        private String __home_phone;
        private String __card_no;

        /**
         * The set__ methods here return void, so they end a setter chain. The setX methods return
         * the builder.
         */
        public String get__work_name() {
            return __work_name;
        }

        public void set__work_name(String __work_name) {
            this.__work_name = __work_name;
        }

        public String get__work_address() {
            return __work_address;
        }

        public void set__work_address(String __work_address) {
            this.__work_address = __work_address;
        }

        public String get__contact1_name() {
            return __contact1_name;
        }

        public void set__contact1_name(String __contact1_name) {
            this.__contact1_name = __contact1_name;
        }

        public String get__contact1_phone() {
            return __contact1_phone;
        }

        public void set__contact1_phone(String __contact1_phone) {
            this.__contact1_phone = __contact1_phone;
        }

        public String get__contact2_name() {
            return __contact2_name;
        }

        public void set__contact2_name(String __contact2_name) {
            this.__contact2_name = __contact2_name;
        }

        public String get__contact2_phone() {
            return __contact2_phone;
        }

        public void set__contact2_phone(String __contact2_phone) {
            this.__contact2_phone = __contact2_phone;
        }

        public String get__home_phone() {
            return __home_phone;
        }

        public void set__home_phone(String __home_phone) {
            this.__home_phone = __home_phone;
        }

        public String get__card_no() {
            return __card_no;
        }

        /**
         * This is the only way to set __card_no. No chainable setter exists for it.
         */
        public void set__card_no(String __card_no) {
            this.__card_no = __card_no;
        }

        /**
         * @return The type of event that occured
         */
        public String getType() {
            return this.__type;
        }

        /**
         * Set the type of event that occured
         * 
         * @param type
         *            The type of event that occured
         * @exception NullPointerException
         *                type cannot be null
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setType(String type) {
            // Null is rejected only by setType, setApiKey, setUserId and setSessionId, and only
            // when they are called. build() does not require them.
            Preconditions.checkNotNull(type, "type cannot be null");
            this.__type = type;
            return this;
        }

        /**
         * @return The developer API key that the event was sent from
         */
        public String getApiKey() {
            return this.__api_key;
        }

        /**
         * Set the developer API key that the event was sent from
         * 
         * @param api_key
         *            The developer API key that the event was sent from
         * @exception NullPointerException
         *                api_key cannot be null
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setApiKey(String api_key) {
            Preconditions.checkNotNull(api_key, "api_key cannot be null");
            this.__api_key = api_key;
            return this;
        }

        /**
         * @return The unique identifier for the user
         */
        public String getUserId() {
            return this.__user_id;
        }

        /**
         * Set the unique identifier for the user
         * 
         * @param user_id
         *            The unique identifier for the user
         * @exception NullPointerException
         *                user_id cannot be null
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setUserId(String user_id) {
            Preconditions.checkNotNull(user_id, "user_id cannot be null");
            this.__user_id = user_id;
            return this;
        }

        /**
         * @return The identifier for the current session of this user
         */
        public String getSessionId() {
            return this.__session_id;
        }

        /**
         * Set the identifier for the current session of this user
         * 
         * @param session_id
         *            The identifier for the current session of this user
         * @exception NullPointerException
         *                session_id cannot be null
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setSessionId(String session_id) {
            Preconditions.checkNotNull(session_id, "session_id cannot be null");
            this.__session_id = session_id;
            return this;
        }

        /**
         * @return Whether password has been updated
         */
        public Boolean getChangedPassword() {
            return this.__changed_password;
        }

        /**
         * Set the Whether password has been updated
         * 
         * @param changed_password
         *            Whether password has been updated
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setChangedPassword(Boolean changed_password) {
            this.__changed_password = changed_password;
            return this;
        }

        /**
         * @return The email address of the user
         */
        public String getUserEmail() {
            return this.__user_email;
        }

        /**
         * Set the email address of the user
         * 
         * @param user_email
         *            The email address of the user
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setUserEmail(String user_email) {
            this.__user_email = user_email;
            return this;
        }

        /**
         * @return The full name of the user
         */
        public String getName() {
            return this.__name;
        }

        /**
         * Set the full name of the user
         * 
         * @param name
         *            The full name of the user
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setName(String name) {
            this.__name = name;
            return this;
        }

        /**
         * @return The user's primary phone number
         */
        public String getPhone() {
            return this.__phone;
        }

        /**
         * Set the user's primary phone number
         * 
         * @param phone
         *            The user's primary phone number
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPhone(String phone) {
            // This builder keeps the phone under __phone. Transaction.Builder uses an unprefixed
            // field and renames it in build().
            this.__phone = phone;
            return this;
        }

        /**
         * @return The user id used to discover new user : user Binding
         */
        public String getReferrerUserId() {
            return this.__referrer_user_id;
        }

        /**
         * Set the user id used to discover new user : user Binding
         * 
         * @param referrer_user_id
         *            The user id used to discover new user : user Binding
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setReferrerUserId(String referrer_user_id) {
            // The name matches the target field here. Transaction.Builder uses setReferrer and a
            // field named referrer instead.
            this.__referrer_user_id = referrer_user_id;
            return this;
        }

        /**
         * @return The payment methods used by the user.
         */
        public List<PaymentMethod> getPaymentMethods() {
            return this.__payment_methods;
        }

        /**
         * Set the payment methods used by the user.
         * 
         * @param payment_methods
         *            The payment methods used by the user.
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPaymentMethods(List<PaymentMethod> payment_methods) {
            // The list is stored as given, by reference. The builder makes no copy.
            this.__payment_methods = payment_methods;
            return this;
        }

        /**
         * @return The billing address for the user
         */
        public Address getBillingAddress() {
            return this.__billing_address;
        }

        /**
         * Set the billing address for the user
         * 
         * @param billing_address
         *            The billing address for the user
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setBillingAddress(Address billing_address) {
            this.__billing_address = billing_address;
            return this;
        }

        /**
         * @return The social network that the user used to sign on
         */
        public String getSocialSignOnType() {
            return this.__social_sign_on_type;
        }

        /**
         * Set the social network that the user used to sign on
         * 
         * @param social_sign_on_type
         *            The social network that the user used to sign on
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setSocialSignOnType(String social_sign_on_type) {
            this.__social_sign_on_type = social_sign_on_type;
            return this;
        }

        /**
         * @return The phone number of work
         */
        public String getWorkPhone() {
            return this.__work_phone;
        }

        /**
         * Set the phone number of work
         * 
         * @param work_phone
         *            The phone number of work
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setWorkPhone(String work_phone) {
            this.__work_phone = work_phone;
            return this;
        }

        /**
         * @return The user's location, for instance, city, state, zip.
         */
        public String getLocation() {
            return this.__location;
        }

        /**
         * Set the user's location, for instance, city, state, zip.
         * 
         * @param location
         *            The user's location, for instance, city, state, zip.
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setLocation(String location) {
            this.__location = location;
            return this;
        }

        /**
         * @return Whether an email address has been confirmed
         */
        public Boolean getMailConfirmed() {
            return this.__mail_confirmed;
        }

        /**
         * Set the Whether an email address has been confirmed
         * 
         * @param mail_confirmed
         *            Whether an email address has been confirmed
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setMailConfirmed(Boolean mail_confirmed) {
            this.__mail_confirmed = mail_confirmed;
            return this;
        }

        /**
         * @return Whether a phone number has been confirmed
         */
        public Boolean getPhoneConfirmed() {
            return this.__phone_confirmed;
        }

        /**
         * Set the Whether a phone number has been confirmed
         * 
         * @param phone_confirmed
         *            Whether a phone number has been confirmed
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPhoneConfirmed(Boolean phone_confirmed) {
            this.__phone_confirmed = phone_confirmed;
            return this;
        }

        /**
         * @return Map of any extra dynamic fields
         */
        public Map<String, String> getFields() {
            return this.__fields;
        }

        /**
         * Set the Map of any extra dynamic fields
         * 
         * @param fields
         *            Map of any extra dynamic fields
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setFields(Map<String, String> fields) {
            this.__fields = fields;
            return this;
        }

        /**
         * @return Epoch timestamp
         */
        public Long getTimestamp() {
            return this.__timestamp;
        }

        /**
         * Set the Epoch timestamp
         * 
         * @param timestamp
         *            Epoch timestamp
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setTimestamp(Long timestamp) {
            this.__timestamp = timestamp;
            return this;
        }

        /**
         * @return Personal ID card number
         */
        public String getPersonalId() {
            return this.__personal_id;
        }

        /**
         * Set the personal ID card number
         * 
         * @param personal_id
         *            Personal ID card number
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPersonalId(String personal_id) {
            this.__personal_id = personal_id;
            return this;
        }

        /**
         * Builds an instance of the object by grabbing its values from the
         * builder
         * 
         * @return An instance of the object
         */
        public UpdateAccount build() {
            // Nothing is validated and the builder is not reset. Repeated calls give separate
            // UpdateAccount objects that share the same list, map and address objects.
            UpdateAccount build = new UpdateAccount();
            build.__type = this.__type;
            build.__api_key = this.__api_key;
            build.__user_id = this.__user_id;
            build.__session_id = this.__session_id;
            build.__changed_password = this.__changed_password;
            build.__user_email = this.__user_email;
            build.__name = this.__name;
            build.__phone = this.__phone;
            build.__referrer_user_id = this.__referrer_user_id;
            build.__payment_methods = this.__payment_methods;
            build.__billing_address = this.__billing_address;
            build.__social_sign_on_type = this.__social_sign_on_type;
            build.__work_phone = this.__work_phone;
            build.__location = this.__location;
            build.__mail_confirmed = this.__mail_confirmed;
            build.__phone_confirmed = this.__phone_confirmed;
            build.__fields = this.__fields;
            build.__timestamp = this.__timestamp;
            build.__personal_id = this.__personal_id;
            build.__work_name = this.__work_name;
            build.__work_address = this.__work_address;
            build.__contact1_name = this.__contact1_name;
            // Each line assigns its own field, so the order of the contact lines does not affect
            // the result.
            build.__contact2_name = this.__contact2_name;
            build.__contact1_phone = this.__contact1_phone;
            build.__contact2_phone = this.__contact2_phone;
            build.__home_phone = this.__home_phone;
            // The value is copied under the same name. Transaction's build() moves its __card_no
            // into __card_bin instead.
            build.__card_no = this.__card_no;
            return build;
        }
    }

}
