package com.veldanex.server;

import com.veldanex.server.service.ServiceFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.eclipse.core.runtime.Platform;
import org.h2.tools.DeleteDbFiles;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the maker's server plug-in activator. The program's database is an embedded H2
 * database in the instance area, created at the first start from the SQL that ships with this
 * bundle (sql/schema.sql, sql/data.sql).
 */
public class Activator implements BundleActivator {

	public static final String DB_NAME = "cftcard";

	public void start(BundleContext context) throws Exception {
		if (!unzipDBFiles(false)) {
			throw new IllegalStateException("数据库创建失败");
		}
	}

	public void stop(BundleContext context) throws Exception {
	}

	/** The folder of the database files in the instance area. */
	public static File getDBDir() {
		return new File(Platform.getInstanceLocation().getURL().getFile(), "db");
	}

	/**
	 * Puts the initial database in place: when there is none yet, or when overwrite is true, the
	 * live database files are replaced by a new database built from the shipped SQL. The install
	 * sequence is made when the first database is created and is kept by every replacement.
	 * Returns true when done, false when it fails.
	 */
	public static boolean unzipDBFiles(boolean overwrite) {
		try {
			File dir = getDBDir();
			boolean exists = new File(dir, DB_NAME + ".mv.db").exists();
			if (exists && !overwrite) {
				return true;
			}
			ServiceFactory factory = ServiceFactory.getInstance();
			String installSeq = exists ? factory.getSysParamService().getInstallSeq() : null;
			if (installSeq == null) {
				installSeq = UUID.randomUUID().toString().substring(0, 13).replace("-", "").toUpperCase();
			}
			DeleteDbFiles.execute(dir.getPath(), DB_NAME, true);
			factory.runScript("schema.sql");
			factory.runScript("data.sql");
			try (Connection conn = factory.getConnection();
					PreparedStatement ps = conn.prepareStatement("INSERT INTO SYS_PARAM (PARAM_NAME, PARAM_VALUE) VALUES (?, ?)")) {
				ps.setString(1, "INSTALL_SEQ");
				ps.setString(2, installSeq);
				ps.executeUpdate();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
