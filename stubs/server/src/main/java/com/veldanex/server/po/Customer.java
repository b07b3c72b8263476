package com.veldanex.server.po;

/** Stand-in for the maker's customer record (table CFT_CUSTOMER). */
public class Customer {
	private final int id;
	private final String name;
	private final String cardNo;

	public Customer(int id, String name, String cardNo) {
		this.id = id;
		this.name = name;
		this.cardNo = cardNo;
	}
}
