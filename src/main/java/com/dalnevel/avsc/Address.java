/*
 * Address is a postal-and-phone value object filled through its Builder. Each setter stores a
 * string and returns the builder for chaining, and build() copies all nine values into a new
 * Address. No setter checks its argument, so any part may be null or empty. The fields are public
 * with get__ accessors, and toString serialises the object through JSONObject.
 */
package com.dalnevel.avsc;

import com.dalnevel.json.JSONObject;

/**
 * CreateAccount events carry an instance of this class as their billing address.
 */
public class Address {
	public String __name;
	public String __address_1;
	public String __address_2;
	public String __city;
	public String __region;
	public String __province;
	public String __country;
	public String __zipcode;
	public String __phone;

	public String get__name() {
		return __name;
	}

	public String get__address_1() {
		return __address_1;
	}

	public String get__address_2() {
		return __address_2;
	}

	public String get__city() {
		return __city;
	}

	public String get__region() {
		return __region;
	}

	public String get__province() {
		return __province;
	}

	public String get__country() {
		return __country;
	}

	public String get__zipcode() {
		return __zipcode;
	}

	public String get__phone() {
		return __phone;
	}

	public static class Builder {
		private String __name;
		private String __address_1;
		private String __address_2;
		private String __city;
		private String __region;
		private String __province;
		private String __country;
		private String __zipcode;
		private String __phone;

		public String getName() {
			return this.__name;
		}

		public Builder setName(String name) {
			this.__name = name;
			return this;
		}

		public String getAddress1() {
			return this.__address_1;
		}

		public Builder setAddress1(String address1) {
			this.__address_1 = address1;
			return this;
		}

		public String getAddress2() {
			return this.__address_2;
		}

		public Builder setAddress2(String address2) {
			this.__address_2 = address2;
			return this;
		}

		public String getCity() {
			return this.__city;
		}

		public Builder setCity(String city) {
			this.__city = city;
			return this;
		}

		public String getRegion() {
			return this.__region;
		}

		public Builder setRegion(String region) {
			this.__region = region;
			return this;
		}

		public String getProvince() {
			return this.__province;
		}

		public Builder setProvince(String province) {
			this.__province = province;
			return this;
		}

		public String getCountry() {
			return this.__country;
		}

		public Builder setCountry(String country) {
			this.__country = country;
			return this;
		}

		public String getZipcode() {
			return this.__zipcode;
		}

		public Builder setZipcode(String zipcode) {
			this.__zipcode = zipcode;
			return this;
		}

		/**
		 * The builder has no matching getPhone. The phone set here can only be read after build(),
		 * through get__phone or the public field.
		 */
		public Builder setPhone(String phone) {
			this.__phone = phone;
			return this;
		}

		/**
		 * A builder can be reused, because each build() returns a separate Address holding the
		 * values set so far. For example, setting the city once and building twice gives two
		 * distinct objects with the same city.
		 */
		public Address build() {
			Address model_address = new Address();

			model_address.__name = this.__name;
			model_address.__address_1 = this.__address_1;
			model_address.__address_2 = this.__address_2;
			model_address.__city = this.__city;
			model_address.__region = this.__region;
			model_address.__province = this.__province;
			model_address.__country = this.__country;
			model_address.__zipcode = this.__zipcode;
			model_address.__phone = this.__phone;
			return model_address;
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
