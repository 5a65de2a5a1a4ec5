/*
 * Shared string constants: four column keys and six policy field names, plus a _TILE alias for
 * each field name.
 */
package org.evlavio.mobileinsurance.util;

public class Constant {
	
	public static final String FIRST_COLUMN = "FIRST_COLUMN";
	public static final String SECOND_COLUMN = "SECOND_COLUMN";
	public static final String THIRD_COLUMN = "THIRD_COLUMN";
	public static final String FOURTH_COLUMN = "FOURTH_COLUMN";

	public static final String POLICY_ID = "PolicyId";
	public static final String FIELD = "Field";
	public static final String BEGIN_DATE = "BeginDate";
	public static final String END_DATE = "EndDate";
	public static final String AMOUNT = "Amount";
	public static final String AGENCY_NAME = "AgencyName";
	
	/**
	 * Each _TILE constant is the same string as its field name, so a title always equals its key.
	 * Changing a field value here changes both.
	 */
	public static final String POLICY_ID_TILE = POLICY_ID ;
	public static final String FIELD_TILE = FIELD;
	public static final String BEGIN_DATE_TILE = BEGIN_DATE;
	public static final String END_DATE_TILE = END_DATE ;
	public static final String AMOUNT_TILE = AMOUNT ;
	public static final String AGENCY_NAME_TILE = AGENCY_NAME;

}
