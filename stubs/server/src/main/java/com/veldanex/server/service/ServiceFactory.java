package com.veldanex.server.service;

import com.veldanex.server.Activator;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.h2.Driver;
import org.h2.tools.RunScript;

/**
 * Stand-in for the maker's service factory: the services of the program's database.
 */
public class ServiceFactory {
	private static final ServiceFactory instance = new ServiceFactory();

	public static ServiceFactory getInstance() {
		return instance;
	}

	/** A new connection to the program's database; the caller closes it. */
	public Connection getConnection() throws SQLException {
		return Driver.load().connect("jdbc:h2:" + Activator.getDBDir().getPath() + "/" + Activator.DB_NAME, new Properties());
	}

	/** Runs one of the SQL scripts that ship with this bundle in sql/. */
	public void runScript(String name) throws Exception {
		try (Connection conn = getConnection();
				Reader reader = new InputStreamReader(getClass().getResourceAsStream("/sql/" + name), StandardCharsets.UTF_8)) {
			RunScript.execute(conn, reader);
		}
	}

	public SysParamService getSysParamService() {
		return new SysParamService();
	}

	public DataCleaner getDataCleaner() {
		return new DataCleaner();
	}

	public DataCreator getDataCreatorForSingleShop() {
		return new DataCreator();
	}

	public CftTransLineService getCftTransLineService() {
		return new CftTransLineService();
	}

	public CftDepositoryProductInfoService getDepositoryProductInfoService() {
		return new CftDepositoryProductInfoService();
	}

	public CftProductService getCftProductService() {
		return new CftProductService();
	}

	public CommondityTypeService getCommondityTypeService() {
		return new CommondityTypeService();
	}

	public CommondityUnitService getCommondityUnitService() {
		return new CommondityUnitService();
	}

	public CftProductDiscountService getProductDiscountService() {
		return new CftProductDiscountService();
	}

	public CftCustomerService getCftCustomerService() {
		return new CftCustomerService();
	}

	public CftAccountService getCftAccountService() {
		return new CftAccountService();
	}

	public CftCardInfoService getCftCardInfoService() {
		return new CftCardInfoService();
	}

	public CftCardProductService getCftCardProductService() {
		return new CftCardProductService();
	}

	public CftPlanService getCftPlanService() {
		return new CftPlanService();
	}

	public CftDiningSaleService getDiningSaleService() {
		return new CftDiningSaleService();
	}

	public CftDiningSaleDetailService getDiningSaleDetailService() {
		return new CftDiningSaleDetailService();
	}

	public CftDiningTableService getDiningTableService() {
		return new CftDiningTableService();
	}

	public CftDiningPlaceService getDiningPlaceService() {
		return new CftDiningPlaceService();
	}
}
