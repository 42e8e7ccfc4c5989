package com.dalnevel.avsc;

/** A payment method of an account or transaction: its type and the card's BIN and last four digits. */
public class PaymentMethod {
	public String __payment_type;
	public String __card_bin;
	public String __card_last4;

	public String get__payment_type() {
		return __payment_type;
	}

	public String get__card_bin() {
		return __card_bin;
	}

	public String get__card_last4() {
		return __card_last4;
	}
}
