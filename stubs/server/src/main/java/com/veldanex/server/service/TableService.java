package com.veldanex.server.service;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in base of the maker's table services: each service owns one table of the program's
 * database.
 */
public class TableService {
	private final String table;

	protected TableService(String table) {
		this.table = table;
	}

	/** Empties the table. */
	public void deleteAll() {
		try (Connection conn = ServiceFactory.getInstance().getConnection(); Statement st = conn.createStatement()) {
			st.executeUpdate("DELETE FROM " + table);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
