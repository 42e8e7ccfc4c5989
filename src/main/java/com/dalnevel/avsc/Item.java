package com.dalnevel.avsc;

/** An item of a transaction: id, title, unit price and quantity. */
public class Item {
	public String __item_id;
	public String __product_title;
	public Double __price;
	public Long __quantity;

	public String get__item_id() {
		return __item_id;
	}

	public String get__product_title() {
		return __product_title;
	}

	public Double get__price() {
		return __price;
	}

	public Long get__quantity() {
		return __quantity;
	}
}
