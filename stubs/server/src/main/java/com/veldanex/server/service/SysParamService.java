package com.veldanex.server.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Stand-in for the maker's service of the system parameters (table SYS_PARAM). */
public class SysParamService {

	/** The install sequence stored when the database was first created. */
	public String getInstallSeq() {
		try (Connection conn = ServiceFactory.getInstance().getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT PARAM_VALUE FROM SYS_PARAM WHERE PARAM_NAME = ?")) {
			ps.setString(1, "INSTALL_SEQ");
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
