/*
 * Holds app-wide settings that other classes read: service endpoints and namespaces, messaging
 * constants, a font asset path and size values.
 */
package org.evlavio.mobileinsurance.util;

public class MyConfig {

	/**
	 * This field and the other non-final statics can be reassigned at runtime, and every reader
	 * then sees the new value.
	 */
	public static String SmsServerPhoneNumber = "+15550100000";
	
	public static final String MY_SERVER_URL = "http://203.0.113.10:90/MobileInsurance/gcm_server_files/register.php";
	public static final String GOOGLE_SENDER_ID = "YOUR_SENDER_ID"; // Place here your Google project id
	public static final String EXTRA_MESSAGE = "message";
	public static final String TAG = "GCM Android Example";
	public static final String DISPLAY_MESSAGE_ACTION =
	        "org.evlavio.mobileinsurance.DISPLAY_MESSAGE";

	public static int normalTextSize = 19;

	/**
	 * Package-private, so only classes in util can read these two heights.
	 */
	static int normalCoversLayoutHeight = 360;
	static int normalResultLayoutHeight = 150;

	public static String NAMESPACE = "http://203.0.113.10/soap/MobileInsurance";
	public static String URL = "http://203.0.113.10:90/MobileInsurance/MobileInsuranceWebservices.php?wsdl";
	public static String UTF_URL = "http://203.0.113.10:90/MobileInsurance/MobileInsuranceWebservicesForFarsiStrings.php?wsdl";
	public static String NEWS_URL = "http://203.0.113.10:90/MobileInsurance/news.php";
	/**
	 * MyButton passes this path to Typeface.createFromAsset. The file must exist under the app's
	 * assets, otherwise creating a MyButton fails.
	 */
	public static String FONT = "font/ZAR.TTF";

	public static String FireWebServiceURL = "https://203.0.113.20/MobilePolicyWS/?WSDL";
	public static String FireWebServiceNAMESPACE = "http://websrv.example/TransferPolicyForCLW";
	public static String FireUsername = "YOUR_USERNAME";
	public static String FirePassword = "YOUR_PASSWORD";
}
