/*
 * Static checks on user input: patterns for email, mobile, password and Chinese text, plus an
 * identity-card check of layout, region prefix, birth date and, for 18 characters, the check
 * character. The gender, birthday and age helpers all go through isValidIdCard and return null or
 * -1 for invalid input. Patterns and tables are built during class initialisation, so they are
 * ready before any method runs.
 */
package com.talvetor.guahao.validation;

import com.talvetor.guahao.server.entity.Gender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Validator {

	private static Pattern emailPattern = Pattern
			.compile("^([a-zA-Z0-9._-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$");
	/**
	 * Eleven digits starting with 1, with no country code, spaces or dashes.
	 */
	private static Pattern mobilePattern = Pattern.compile("^1[0-9]\\d{9}$");
	/**
	 * Every character must lie in U+4E00 to U+9FA5; the empty string fails.
	 */
	private static Pattern chinesePattern = Pattern.compile("^[\\u4E00-\\u9FA5]+$");

    /**
     * Month 00 and day 00 pass this pattern; isValidDate rejects them afterwards.
     */
    private static Pattern idCard18Pattern = Pattern
            .compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[\\d|x|X]$");
    private static Pattern passwordPattern = Pattern
            .compile("^([a-zA-Z0-9]|[~`!@#$%\\^&\\*\\(\\)_\\+-=\\{\\}\\]\\[:;\"'<>,\\.\\/\\?]){6,16}$");

    public static boolean isPassword(String input) {
        // Null gives false instead of throwing, as in the other is* methods.
        return input == null ? false : passwordPattern.matcher(input).matches();
    }
    public static boolean isEmail(String email){
		return email == null ? false : emailPattern.matcher(email).matches();
	}

	public static boolean isMobile(String mobile){
		return mobile == null ? false : mobilePattern.matcher(mobile).matches();
	}

	public static boolean isChinese(String str) {
		return str == null ? false : chinesePattern.matcher(str).matches();
	}

    public static boolean containsChinese(String x) {
        // Unlike isChinese, find() accepts any text containing at least one such character.
        return x == null ? false : Pattern.compile("[\\u4E00-\\u9FA5]+").matcher(x).find();
    }

	/**
	 * Round-trips through yyyy-MM-dd: lenient parsing rolls month 13 into the next year, so the
	 * reformatted text differs and the check fails, as do unpadded months such as 5. Null or
	 * unparsable input returns false.
	 */
	public static boolean isValidDate(String dateStr){
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    return format.format(format.parse(dateStr)).equals(dateStr);
		}catch(Exception e){

		}
		return false;
	}

    public static Gender getGenderFromIdCard(String idCard) {
        if (!isValidIdCard(idCard)) {
            return null;
        }

        int len = idCard.length();
        // The sex digit is index 16 of an 18-character number and index 14, the last, of a
        // 15-character one; its parity, 1 for odd and 0 for even, goes to Gender.fromCode.
        int pos = len == 18 ? len - 2 : len - 1;
        int gender = Integer.valueOf(idCard.substring(pos, pos + 1)) % 2;
        return Gender.fromCode(gender);
    }

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }

        int len = idCard.length();
        if (len == 15) {
            // 15-character numbers carry no check character: pattern, a known region prefix and a
            // valid 19yy-MM-dd date from positions 6 to 12 are enough.
            if (!idCard15Pattern.matcher(idCard).matches() || !cityCodes.containsKey(idCard.substring(0, 2))
                    || !isValidDate("19" + idCard.substring(6, 8) + "-" + idCard.substring(8, 10) + "-"
                            + idCard.substring(10, 12))) {
                return false;
            }
            return true;
        }

        // The region prefix is the first two digits; the birth date comes from positions 6 to 14.
        if (len != 18 || !idCard18Pattern.matcher(idCard).matches() || !cityCodes.containsKey(idCard.substring(0, 2))
                || !isValidDate(
                        new StringBuilder(idCard.substring(6, 10)).append("-").append(idCard.substring(10, 12))
                                .append("-").append(idCard.substring(12, 14)).toString())) {
            return false;
        }

        // Weighted sum of the first 17 characters, which the pattern guarantees are digits.
        // Example: a sum of 167 gives 167 % 11 = 2, so the last character must be x, in either
        // case.
        int sum = 0;
        for (int i = 0; i < len - 1; ++i) {
            sum += (idCard.charAt(i) - '0') * idWeights[i];
        }

        char check = idCheckChars[sum % 11];
        return check == Character.toLowerCase(idCard.charAt(17));
    }

    public static int getAgeFromIdCard(String idCard) {
        String year = getBirthdayFromIdCard(idCard);
        if (year == null) {
            return -1;
        }

        Date date = new Date(System.currentTimeMillis());
        // A 15-character number yields a two-digit year read as 1900 plus those digits; an
        // 18-character one gives a four-digit year.
        int birthYear = idCard.length() == 15 ? 1900 + new Integer(year.substring(0, 2))
                : new Integer(year.substring(0, 4));
        // Date.getYear counts from 1900; the age is the plain difference of years, ignoring
        // whether the birthday has passed this year.
        return (date.getYear() + 1900 - birthYear);
    }

    public static String getBirthdayFromIdCard(String idCard) {
        // yyyyMMdd for 18 characters; for 15 characters the slice is yyMMdd followed by two digits
        // of the sequence number.
        return !isValidIdCard(idCard) ? null : idCard.substring(6, 14);

    }

    private static Pattern phonePattern = Pattern.compile("^([0-9]{3,4}-)?[0-9]{7,8}$");
    private static Pattern letterPattern = Pattern.compile("^[A-Za-z]+$");
    private static Pattern digitPattern = Pattern.compile("^\\d+$");

    private static Pattern idCard15Pattern = Pattern
            .compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");

    private static Pattern ipPattern = Pattern
            .compile("^((00\\d|1?\\d?\\d|(2([0-4]\\d|5[0-5])))\\.){3}(00\\d|1?\\d?\\d|(2([0-4]\\d|5[0-5])))$");

    private static Pattern timePattern = Pattern
            .compile("((0?[0-9])|([1-2][0-3]))\\:([0-5]?[0-9])(\\:([0-5]?[0-9]))");
    private static Pattern repeatPattern = Pattern.compile(".*(.).*//1.*");

    /**
     * Weights for the 17 digits of the check sum, by position.
     */
    public static int[] idWeights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    /**
     * Indexed by the weighted sum modulo 11; x is lower case, so the card's last character is
     * lower-cased before comparison.
     */
    public static char[] idCheckChars = { '1', '0', 'x', '9', '8', '7', '6', '5', '4', '3', '2' };

    /**
     * isValidIdCard checks only the keys, the two-digit region prefixes, not the values.
     */
    public static Map<String, String> cityCodes = new HashMap<String, String>(35);
    private static Pattern phoneNumberPattern;
    static {
        cityCodes.put("11", "/u5317/u4EAC");
        cityCodes.put("12", "/u5929/u6D25");
        cityCodes.put("13", "/u6CB3/u5317");
        cityCodes.put("14", "/u5C71/u897F");
        cityCodes.put("15", "/u5185/u8499/u53E4");
        cityCodes.put("21", "/u8FBD/u5B81");
        cityCodes.put("22", "/u5409/u6797");
        cityCodes.put("23", "/u9ED1/u9F99/u6C5F");
        cityCodes.put("31", "/u4E0A/u6D77");
        cityCodes.put("32", "/u6C5F/u82CF");
        cityCodes.put("33", "/u6D59/u6C5F");
        cityCodes.put("34", "/u5B89/u5FBD");
        cityCodes.put("35", "/u798F/u5EFA");
        cityCodes.put("36", "/u6C5F/u897F");
        cityCodes.put("37", "/u5C71/u4E1C");
        cityCodes.put("41", "/u6CB3/u5357");
        cityCodes.put("42", "/u6E56/u5317");
        cityCodes.put("43", "/u6E56/u5357");
        cityCodes.put("44", "/u5E7F/u4E1C");
        cityCodes.put("45", "/u5E7F/u897F");
        cityCodes.put("46", "/u6D77/u5357");
        cityCodes.put("50", "/u91CD/u5E86");
        cityCodes.put("51", "/u56DB/u5DDD");
        cityCodes.put("52", "/u8D35/u5DDE");
        cityCodes.put("53", "/u4E91/u5357");
        cityCodes.put("54", "/u897F/u85CF");
        cityCodes.put("61", "/u9655/u897F");
        cityCodes.put("62", "/u7518/u8083");
        cityCodes.put("63", "/u9752/u6D77");
        cityCodes.put("64", "/u5B81/u590F");
        cityCodes.put("65", "/u65B0/u7586");
        cityCodes.put("71", "/u53F0/u6E7E");
        cityCodes.put("81", "/u9999/u6E2F");
        cityCodes.put("82", "/u6FB3/u95E8");
        cityCodes.put("91", "/u56FD/u5916");

        phoneNumberPattern =
			Pattern.compile("(((\\+86)|\\(86\\))?(1)\\d{10})|((\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{5,14})");
    }

}
