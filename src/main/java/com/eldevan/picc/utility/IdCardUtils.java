package com.eldevan.picc.utility;

import java.util.Calendar;

/**
 * Chinese resident identity card numbers (15 or 18 characters).
 */
public class IdCardUtils
{
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/** true for an 18-character number with a real birth date and the right check character */
	public static boolean isValid(String idCard)
	{
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]"))
			return false;
		if (!validDate(idCard.substring(6, 14)))
			return false;
		return checkCode(idCard.substring(0, 17)) == Character.toUpperCase(idCard.charAt(17));
	}

	private static char checkCode(String first17)
	{
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (first17.charAt(i) - '0') * WEIGHTS[i];
		return CHECK_CODES[sum % 11];
	}

	private static boolean validDate(String yyyymmdd)
	{
		int year = Integer.parseInt(yyyymmdd.substring(0, 4));
		int month = Integer.parseInt(yyyymmdd.substring(4, 6));
		int day = Integer.parseInt(yyyymmdd.substring(6, 8));
		Calendar now = Calendar.getInstance();
		if (year < 1900 || year > now.get(Calendar.YEAR) || month < 1 || month > 12 || day < 1)
			return false;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return day <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** the 18-character form of a 15-character number; other input is returned unchanged */
	public static String convert15To18(String idCard)
	{
		if (idCard == null || !idCard.matches("\\d{15}"))
			return idCard;
		String first17 = idCard.substring(0, 6) + "19" + idCard.substring(6);
		return first17 + checkCode(first17);
	}

	/** "M" or "F" from the sequence digit (odd is male), "N" when the number is not usable */
	public static String getGender(String idCard)
	{
		if (idCard == null)
			return "N";
		if (idCard.length() == 15)
			idCard = convert15To18(idCard);
		if (idCard.length() != 18 || !Character.isDigit(idCard.charAt(16)))
			return "N";
		return (idCard.charAt(16) - '0') % 2 == 1 ? "M" : "F";
	}

	public static String getSex(String idCard)
	{
		return getGender(idCard);
	}

	/** age in whole years on today's date, 0 when the number is not usable */
	public static int getAge(String idCard)
	{
		if (idCard == null)
			return 0;
		if (idCard.length() == 15)
			idCard = convert15To18(idCard);
		if (idCard.length() != 18 || !idCard.substring(6, 14).matches("\\d{8}"))
			return 0;
		int year = Integer.parseInt(idCard.substring(6, 10));
		int month = Integer.parseInt(idCard.substring(10, 12));
		int day = Integer.parseInt(idCard.substring(12, 14));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day))
			age--;
		return Math.max(age, 0);
	}
}
