package com.veldanex.server.service;

import com.veldanex.server.po.Customer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's service of table CFT_CUSTOMER. */
public class CftCustomerService extends TableService {
	public CftCustomerService() {
		super("CFT_CUSTOMER");
	}

	/** The customers that hold a card. */
	public List<Customer> findAllHaveCard() {
		List<Customer> list = new ArrayList<Customer>();
		try (Connection conn = ServiceFactory.getInstance().getConnection();
				Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT ID, NAME, CARD_NO FROM CFT_CUSTOMER WHERE CARD_NO IS NOT NULL ORDER BY ID")) {
			while (rs.next()) {
				list.add(new Customer(rs.getInt(1), rs.getString(2), rs.getString(3)));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}
}
