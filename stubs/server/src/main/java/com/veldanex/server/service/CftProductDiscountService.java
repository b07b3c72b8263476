package com.veldanex.server.service;

/** Stand-in for the maker's service of table CFT_PRODUCT_DISCOUNT. */
public class CftProductDiscountService extends TableService {
	public CftProductDiscountService() {
		super("CFT_PRODUCT_DISCOUNT");
	}
}
