/*
 * Checks Utility's validators, which give 0 for a valid value and a nonzero code for the check
 * that failed, and its line wrapping.
 */
package org.evlavio.mobileinsurance.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void mobileNumbers() {
		assertEquals(0, Utility.isValidMobile("09121234567"));
		assertEquals(1, Utility.isValidMobile("0912123456"));
		assertEquals(2, Utility.isValidMobile("19121234567"));
	}

	@Test
	public void nationalCodes() {
		assertEquals(0, Utility.isValidNationalCode("0012345679"));
		assertEquals(0, Utility.isValidNationalCode("0034567895"));
		assertEquals(1, Utility.isValidNationalCode("001234567"));
		assertEquals(2, Utility.isValidNationalCode("1111111111"));
		// Differs from the valid code above only in its last digit, so 3 is the check-digit
		// failure; 2 comes from a code of one repeated digit.
		assertEquals(3, Utility.isValidNationalCode("0012345678"));
	}

	@Test
	public void policyIds() {
		assertEquals(0, Utility.isValidPolicyId("1393/100200/11/000101"));
		assertEquals(1, Utility.isValidPolicyId("1393/100200/11"));
		assertEquals(1, Utility.isValidPolicyId("139/100200/11/000101"));
		assertEquals(1, Utility.isValidPolicyId("1393/100200/1/000101"));
	}

	@Test
	public void longTextIsWrappedAtSpacesOrElseAtTheLineSize() {
		assertEquals("abc\n defg\n hij", Utility.wrapString("abc defg hij", 5));
		assertEquals("abcde\nfghij\n klm", Utility.wrapString("abcdefghij klm", 5));
		// The only space is at the start, so the first break falls at the line size.
		assertEquals(" abc\ndefg\nh", Utility.wrapString(" abcdefgh", 4));
	}
}
