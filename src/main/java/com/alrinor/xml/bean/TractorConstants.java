/*
 * Holds the service endpoint, a SOAP action identifier for each catalog and pick-list operation, a
 * key and a dial string, plus two mutable static strings that act as process-wide shared state.
 */
package com.alrinor.xml.bean;

public class TractorConstants {	
	/**
	 * Under SOAP 1.1 a SOAPAction value names the operation rather than the address it is sent to,
	 * so the host in the values below need not match this endpoint.
	 */
	public static  final String MESSICK_URL = "https://www.partscatalog.example/webservice/partscatalogs.asmx";

	public static  final String SOAPACTION_LOGIN = "http://dev.partscatalog.example/webservice/Login";
	public static  final String SOAPACTION_GETCATALOGS = "http://dev.partscatalog.example/webservice/GetCatalogs";
	public static  final String SOAPACTION_GETSECTIONS = "http://dev.partscatalog.example/webservice/GetSections";
	public static  final String SOAPACTION_GETDIAGRAMS = "http://dev.partscatalog.example/webservice/GetDiagrams";
	public static  final String SOAPACTION_GETDIAGRAMIMAGE = "http://dev.partscatalog.example/webservice/GetDiagramImage";
	public static  final String SOAPACTION_GETPARTS = "http://dev.partscatalog.example/webservice/GetParts";
	public static  final String SOAPACTION_GETPARTIMAGE = "http://dev.partscatalog.example/webservice/GetPartImage";      
	public static  final String SOAPACTION_GETMODELS = "http://dev.partscatalog.example/webservice/GetModels";
	
	public static  final String SOAPACTION_PICKLIST_GETPICKLISTS = "http://dev.partscatalog.example/webservice/PickList_GetPickLists";
	public static  final String SOAPACTION_PICKLIST_GETPARTS = "http://dev.partscatalog.example/webservice/PickList_GetParts";
	public static  final String SOAPACTION_PICKLIST_PART_ADD = "http://dev.partscatalog.example/webservice/PickList_Part_Add";
	public static  final String SOAPACTION_PICKLIST_PART_DELETE = "http://dev.partscatalog.example/webservice/PickList_Part_Delete";
	public static  final String SOAPACTION_PICKLIST_PART_UPDATE = "http://dev.partscatalog.example/webservice/PickList_Part_Update";
	public static  final String SOAPACTION_PICKLIST_DELETEPICKLISTS = "http://dev.partscatalog.example/webservice/PickList_DeletePickLists";
	public static  final String SOAPACTION_PICKLIST_NEWPICKLIST = "http://dev.partscatalog.example/webservice/PickList_NewPickList";
	
	
	/**
	 * Static final String literals are inlined at compile time into every class that reads them,
	 * so changing one means recompiling those callers as well.
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	
	/**
	 * Kept in tel: URI form, so it can be parsed as a URI without further formatting.
	 */
	public static final String PHONE_NUMBER = "tel:555-555-0100";	
	
	/**
	 * These two are not final: they start empty, can be reassigned by any class, and return to
	 * empty whenever the process restarts.
	 */
	public static String BRAND_KEY = "";
	public static String DEVICE_ID = "";
}
