package com.dalnevel.avsc;

import com.dalnevel.android.tracking.common.Preconditions;
import com.dalnevel.android.tracking.sdk.InfoCollector;
import com.dalnevel.json.JSONArray;
import com.dalnevel.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Transaction event payload. Every field is public and mutable, so values assigned after build()
 * skip the builder's null checks. Only four builder setters check anything at all.
 */
public class Transaction {

    public String __type;
    public String __api_key;
    public String __user_id;
    public String __session_id;
    public String __user_email;
    /**
     * build() fills this from the builder's unprefixed referrer field, set through setReferrer. No
     * builder field shares this name.
     */
    public String __referrer_user_id;
    /**
     * build() fills this from the builder's unprefixed phone field, set through setPhone.
     */
    public String __phone;
    public String __work_phone;
    public String __work_name;
    public String __work_address;
    public String __contact1_name;
    public String __contact1_phone;
    public String __contact2_name;
    public String __contact2_phone;

    // The user's home phone number.
    public String __home_phone;
    public String __personal_id;
    /**
     * build() fills this from the builder's __card_no. If either name changes, the mapping in
     * build() must change with it.
     */
    public String __card_bin;
    /**
     * The builder cannot set this. build() always copies InfoCollector.LIABILITY here, so
     * assigning the public field after build() is the only way to put in another value.
     */
    public JSONArray __risk_alist1;
    public String __transaction_type;
    public String __transaction_status;
    /**
     * A Float keeps about seven significant digits. For example, 16777217 is stored as 16777216,
     * and 0.1 has no exact value, so larger or fractional amounts are approximations.
     */
    public Float __amount;
    public String __currency_code;
    public String __order_id;
    public String __transaction_id;
    public Address __billing_address;
    public PaymentMethod __payment_method;
    public Address __shipping_address;
    public String __seller_user_id;
    public String __transfer_recipient_user_id;
    public String __receiver_name;
    public String __receiver_phone;
    /**
     * build() hands over the builder's own list reference. Changes made later to the list passed
     * to setItems also appear here.
     */
    public List<Item> __items;
    public String __promotion_name;
    /**
     * This is the builder's map reference, not a copy made by build(). Later edits to that map
     * appear here.
     */
    public Map<String, String> __fields;
    /**
     * This stays null unless the caller set it. build() does not fill in the current time.
     */
    public Long __timestamp;

    /**
     * Each call returns a new builder with every field null. Nothing is shared with earlier
     * builders.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public JSONArray get__risk_alist1() {
        return __risk_alist1;
    }

    public String get__card_bin() {
        return __card_bin;
    }

    public String get__work_phone() {
        return __work_phone;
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

    public String get__personal_id() {
        return __personal_id;
    }

    public String get__referrer_user_id() {
        return __referrer_user_id;
    }

    public String get__phone() {
        return __phone;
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
     * @return The email address of the user
     */
    public String get__user_email() {
        return __user_email;
    }

    /**
     * @return The transaction type
     */
    public String get__transaction_type() {
        return __transaction_type;
    }

    /**
     * @return The transaction's status
     */
    public String get__transaction_status() {
        return __transaction_status;
    }

    /**
     * @return The transaction's amount
     */
    public Float get__amount() {
        return __amount;
    }

    /**
     * @return The transaction's currency code
     */
    public String get__currency_code() {
        return __currency_code;
    }

    /**
     * @return Originating order ID for transaction
     */
    public String get__order_id() {
        return __order_id;
    }

    /**
     * @return Originating transaction ID
     */
    public String get__transaction_id() {
        return __transaction_id;
    }

    /**
     * @return The billing address for the transaction.
     */
    public Address get__billing_address() {
        return __billing_address;
    }

    /**
     * @return The payment method used in the transaction
     */
    public PaymentMethod get__payment_method() {
        return __payment_method;
    }

    /**
     * @return The shipping address for a transaction
     */
    public Address get__shipping_address() {
        return __shipping_address;
    }

    /**
     * @return User ID of a seller in a peer to peer transaction
     */
    public String get__seller_user_id() {
        return __seller_user_id;
    }

    /**
     * @return User ID of the payment receiver in a peer to peer transaction
     */
    public String get__transfer_recipient_user_id() {
        return __transfer_recipient_user_id;
    }

    /**
     * @return Name of the payment receiver in a peer to peer transaction
     */
    public String get__receiver_name() {
        return __receiver_name;
    }

    /**
     * @return Phone of the payment receiver in a peer to peer transaction
     */
    public String get__receiver_phone() {
        return __receiver_phone;
    }

    /**
     * @return The list of items for the transaction
     */
    public List<Item> get__items() {
        return __items;
    }

    /**
     * @return Name of the promotion associated with the transaction
     */
    public String get__promotion_name() {
        return __promotion_name;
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
     * This will show how the particular object will be serialized
     * 
     * @return The object as a string
     */
    @Override
    public String toString() {
        // The text is built from the instance at the moment of the call, so it shows any change
        // made to the public fields after build().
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
        private String __user_email;
        /**
         * This field has no __ prefix, unlike the rest. build() copies it into __referrer_user_id.
         */
        private String referrer;
        /**
         * build() copies this into Transaction.__phone. UpdateAccount.Builder stores its phone
         * under __phone instead.
         */
        private String phone;
        private String __transaction_type;
        private String __transaction_status;
        private Float __amount;
        private String __currency_code;
        private String __order_id;
        private String __transaction_id;
        private Address __billing_address;
        private PaymentMethod __payment_method;
        private Address __shipping_address;
        private String __seller_user_id;
        private String __transfer_recipient_user_id;
        private String __receiver_name;
        private String __receiver_phone;
        private List<Item> __items;
        private String __promotion_name;
        private Map<String, String> __fields;
        private Long __timestamp;
        private String __work_phone;
        private String __work_name;
        private String __work_address;
        private String __contact1_name;
        private String __contact1_phone;
        private String __contact2_name;
        private String __contact2_phone;
        private String __home_phone;
        private String __personal_id;
        /**
         * build() copies this into Transaction.__card_bin, not into a field named card_no.
         */
        private String __card_no;
        
        /**
         * The set__ methods in this builder return void and cannot be chained. The setX methods
         * return the builder.
         */
        public String get__work_phone() {
            return __work_phone;
        }

        public void set__work_phone(String __work_phone) {
            this.__work_phone = __work_phone;
        }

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

        public String get__personal_id() {
            return __personal_id;
        }

        public void set__personal_id(String __personal_id) {
            this.__personal_id = __personal_id;
        }

        public String get__card_no() {
            return __card_no;
        }

        public void set__card_no(String __card_no) {
            this.__card_no = __card_no;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReferrer() {
            return referrer;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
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
            // Only setType, setApiKey, setUserId and setSessionId reject null. build() checks
            // nothing, so a builder where these were never called still produces null values.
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
         * @return The transaction type
         */
        public String getTransactionType() {
            return this.__transaction_type;
        }

        /**
         * Set the transaction type
         * 
         * @param transaction_type
         *            The transaction type
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setTransactionType(String transaction_type) {
            this.__transaction_type = transaction_type;
            return this;
        }

        /**
         * @return The transaction's status
         */
        public String getTransactionStatus() {
            return this.__transaction_status;
        }

        /**
         * Set the transaction's status
         * 
         * @param transaction_status
         *            The transaction's status
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setTransactionStatus(String transaction_status) {
            this.__transaction_status = transaction_status;
            return this;
        }

        /**
         * @return The transaction's amount
         */
        public Float getAmount() {
            return this.__amount;
        }

        /**
         * Set the transaction's amount
         * 
         * @param amount
         *            The transaction's amount
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setAmount(Float amount) {
            this.__amount = amount;
            return this;
        }

        /**
         * @return The transaction's currency code
         */
        public String getCurrencyCode() {
            return this.__currency_code;
        }

        /**
         * Set the transaction's currency code
         * 
         * @param currency_code
         *            The transaction's currency code
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setCurrencyCode(String currency_code) {
            this.__currency_code = currency_code;
            return this;
        }

        /**
         * Clear the currency_code field
         * 
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder clearCurrencyCode() {
            // This has the same effect as setCurrencyCode(null). Neither call checks the value.
            this.__currency_code = null;
            return this;
        }

        /**
         * @return Originating order ID for transaction
         */
        public String getOrderId() {
            return this.__order_id;
        }

        /**
         * Set the Originating order ID for transaction
         * 
         * @param order_id
         *            Originating order ID for transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setOrderId(String order_id) {
            this.__order_id = order_id;
            return this;
        }

        /**
         * @return Originating transaction ID
         */
        public String getTransactionId() {
            return this.__transaction_id;
        }

        /**
         * Set the Originating transaction ID
         * 
         * @param transaction_id
         *            Originating transaction ID
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setTransactionId(String transaction_id) {
            this.__transaction_id = transaction_id;
            return this;
        }

        /**
         * @return The billing address for the transaction.
         */
        public Address getBillingAddress() {
            return this.__billing_address;
        }

        /**
         * Set the billing address for the transaction.
         * 
         * @param billing_address
         *            The billing address for the transaction.
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setBillingAddress(Address billing_address) {
            this.__billing_address = billing_address;
            return this;
        }

        /**
         * @return The payment method used in the transaction
         */
        public PaymentMethod getPaymentMethod() {
            return this.__payment_method;
        }

        /**
         * Set the payment method used in the transaction
         * 
         * @param payment_method
         *            The payment method used in the transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPaymentMethod(PaymentMethod payment_method) {
            this.__payment_method = payment_method;
            return this;
        }

        /**
         * @return The shipping address for a transaction
         */
        public Address getShippingAddress() {
            return this.__shipping_address;
        }

        /**
         * Set the shipping address for a transaction
         * 
         * @param shipping_address
         *            The shipping address for a transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setShippingAddress(Address shipping_address) {
            this.__shipping_address = shipping_address;
            return this;
        }

        /**
         * @return User ID of a seller in a peer to peer transaction
         */
        public String getSellerUserId() {
            return this.__seller_user_id;
        }

        /**
         * Set the User ID of a seller in a peer to peer transaction
         * 
         * @param seller_user_id
         *            User ID of a seller in a peer to peer transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setSellerUserId(String seller_user_id) {
            this.__seller_user_id = seller_user_id;
            return this;
        }

        /**
         * @return User ID of the payment receiver in a peer to peer
         *         transaction
         */
        public String getTransferRecipientUserId() {
            return this.__transfer_recipient_user_id;
        }

        /**
         * Set the User ID of the payment receiver in a peer to peer transaction
         * 
         * @param transfer_recipient_user_id
         *            User ID of the payment receiver in a peer to peer
         *            transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setTransferRecipientUserId(
                String transfer_recipient_user_id) {
            this.__transfer_recipient_user_id = transfer_recipient_user_id;
            return this;
        }

        /**
         * @return Name of the payment receiver in a peer to peer transaction
         */
        public String getReceiverName() {
            return this.__receiver_name;
        }

        /**
         * Set the Name of the payment receiver in a peer to peer transaction
         * 
         * @param receiver_name
         *            Name of the payment receiver in a peer to peer transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setReceiverName(String receiver_name) {
            this.__receiver_name = receiver_name;
            return this;
        }

        /**
         * @return Phone of the payment receiver in a peer to peer transaction
         */
        public String getReceiverPhone() {
            return this.__receiver_phone;
        }

        /**
         * Set the Phone of the payment receiver in a peer to peer transaction
         * 
         * @param receiver_phone
         *            Phone of the payment receiver in a peer to peer
         *            transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setReceiverPhone(String receiver_phone) {
            this.__receiver_phone = receiver_phone;
            return this;
        }

        /**
         * @return The list of items for the transaction
         */
        public List<Item> getItems() {
            return this.__items;
        }

        /**
         * Set the list of items for the transaction
         * 
         * @param items
         *            The list of items for the transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setItems(List<Item> items) {
            // The list is kept by reference. Adding to it after build() changes the built
            // Transaction too.
            this.__items = items;
            return this;
        }

        /**
         * @return Name of the promotion associated with the transaction
         */
        public String getPromotionName() {
            return this.__promotion_name;
        }

        /**
         * Set the Name of the promotion associated with the transaction
         * 
         * @param promotion_name
         *            Name of the promotion associated with the transaction
         * @return A reference to the builder object to facilitate chaining
         */
        public Builder setPromotionName(String promotion_name) {
            this.__promotion_name = promotion_name;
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
         * Builds an instance of the object by grabbing its values from the
         * builder
         * 
         * @return An instance of the object
         */
        public Transaction build() {
            // The builder is not reset here. Calling build() again yields a separate Transaction,
            // but both hold the same list, map, address and payment method objects.
            Transaction build = new Transaction();
            build.__type = this.__type;
            build.__api_key = this.__api_key;
            build.__user_id = this.__user_id;
            build.__session_id = this.__session_id;
            build.__user_email = this.__user_email;
            build.__transaction_type = this.__transaction_type;
            build.__transaction_status = this.__transaction_status;
            build.__amount = this.__amount;
            build.__currency_code = this.__currency_code;
            build.__order_id = this.__order_id;
            build.__transaction_id = this.__transaction_id;
            build.__billing_address = this.__billing_address;
            build.__payment_method = this.__payment_method;
            build.__shipping_address = this.__shipping_address;
            build.__seller_user_id = this.__seller_user_id;
            build.__transfer_recipient_user_id = this.__transfer_recipient_user_id;
            build.__receiver_name = this.__receiver_name;
            build.__receiver_phone = this.__receiver_phone;
            build.__items = this.__items;
            build.__promotion_name = this.__promotion_name;
            build.__fields = this.__fields;
            build.__timestamp = this.__timestamp;
            // The source field here is named referrer, not __referrer_user_id.
            build.__referrer_user_id = this.referrer;
            build.__phone = this.phone;
            build.__work_phone = this.__work_phone;
            build.__work_name = this.__work_name;
            build.__work_address = this.__work_address;
            build.__contact1_name = this.__contact1_name;
            build.__contact1_phone = this.__contact1_phone;
            build.__contact2_name = this.__contact2_name;
            build.__contact2_phone = this.__contact2_phone;
            build.__home_phone = this.__home_phone;
            build.__personal_id = this.__personal_id;
            // The card number becomes __card_bin here. UpdateAccount keeps the name __card_no.
            build.__card_bin = this.__card_no;
            // This is read on every build(), so each Transaction receives whatever LIABILITY
            // refers to at that moment. The reference is assigned, not copied, so several
            // Transactions can hold the same array object.
            build.__risk_alist1 = InfoCollector.LIABILITY;
            return build;
        }
    }

}
