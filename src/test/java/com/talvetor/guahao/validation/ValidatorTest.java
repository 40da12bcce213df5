/*
 * Plain JUnit checks of Validator's static rules, with no Android runtime: each test pairs
 * accepted inputs with near misses that break a single rule.
 */
package com.talvetor.guahao.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvetor.guahao.server.entity.Gender;

import org.junit.Test;

/** The input rules that sign-up, login and personal info rest on. */
public class ValidatorTest {

    @Test
    public void mobileNeedsElevenDigitsStartingWithOne() {
        assertTrue(Validator.isMobile("13800000001"));
        assertFalse(Validator.isMobile("1380000000"));
        assertFalse(Validator.isMobile("23800000001"));
        // Null is rejected with false rather than with an exception.
        assertFalse(Validator.isMobile(null));
    }

    @Test
    public void idCardChecksDateAreaAndCheckCharacter() {
        assertTrue(Validator.isValidIdCard("320402198503120035"));
        assertTrue(Validator.isValidIdCard("11010519491231002X"));
        // Differs from the first valid number only in its last character, so only the check
        // character fails.
        assertFalse(Validator.isValidIdCard("320402198503120036"));
        assertFalse(Validator.isValidIdCard("320402198502300035"));
        assertFalse(Validator.isValidIdCard("990402198503120035"));
        // A 15-digit number, with a two-digit year and no check character, is also accepted.
        assertTrue(Validator.isValidIdCard("320402850312003"));
        assertEquals("19850312", Validator.getBirthdayFromIdCard("320402198503120035"));
        // The seventeenth digit is 3 here and 2 in the next number, giving male and female.
        assertEquals(Gender.MALE, Validator.getGenderFromIdCard("320402198503120035"));
        assertEquals(Gender.FEMALE, Validator.getGenderFromIdCard("11010519491231002X"));
        // A number that fails validation yields null rather than a gender.
        assertNull(Validator.getGenderFromIdCard("320402198503120036"));
    }

    @Test
    public void passwordIsSixToSixteenPlainCharacters() {
        assertTrue(Validator.isPassword("abc123"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("abcdefghij1234567"));
        // Six characters, but not plain ones, so the right length alone does not pass.
        assertFalse(Validator.isPassword("密码密码密码"));
    }

    @Test
    public void dateMustExistAndBePadded() {
        assertTrue(Validator.isValidDate("2001-02-28"));
        assertFalse(Validator.isValidDate("2001-02-30"));
        assertFalse(Validator.isValidDate("2001-2-3"));
    }
}
