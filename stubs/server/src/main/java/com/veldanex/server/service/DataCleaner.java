package com.veldanex.server.service;

/** Stand-in for the maker's data cleaner: empties every business table. */
public class DataCleaner {

	public void cleanData() {
		ServiceFactory f = ServiceFactory.getInstance();
		TableService[] services = { f.getCftTransLineService(), f.getDepositoryProductInfoService(),
				f.getCftProductService(), f.getCommondityTypeService(), f.getCommondityUnitService(),
				f.getProductDiscountService(), f.getCftCustomerService(), f.getCftAccountService(),
				f.getCftCardInfoService(), f.getCftCardProductService(), f.getCftPlanService(),
				f.getDiningSaleService(), f.getDiningSaleDetailService(), f.getDiningTableService(),
				f.getDiningPlaceService() };
		for (TableService service : services) {
			service.deleteAll();
		}
	}
}
