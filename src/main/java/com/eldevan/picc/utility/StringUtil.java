/*
 * Holds static helpers for string handling, date formatting, validation and hashing. Each date
 * helper builds its own SimpleDateFormat in the device's default time zone. Date inputs passed as
 * strings are epoch milliseconds written as decimal text, except in the parse helpers, which take
 * "yyyy-MM-dd HH:mm:ss" text. Several helpers build on one another: isBlank guards the HTML and
 * newline helpers, formatTimeAgo supports formatRelativeIsoTime, and formatDashDate supports
 * isToday.
 */
package com.eldevan.picc.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import com.eldevan.picc.Config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * scale + 0.5f);
    }

    /**
     * Compares whole minutes of the current day and ignores the current second. The result is
     * negative when the target time has already passed today. For example, at 14:30 a target of
     * 15:00 gives 54000 - 52200 = 1800.
     */
    public static long secondsUntilTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        long currentSeconds = (long) (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60) + calendar.get(Calendar.MINUTE) * 60;
        long expiredSeconds = (long) (hour * 60 * 60) + minute * 60;
        return expiredSeconds - currentSeconds;
    }

    public static String formatDecimal(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * The timestamp is in seconds. Multiplying by 1000L widens it to long before the
     * multiplication, so the millisecond value does not overflow an int.
     */
    public static String formatUnixDate(int timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ts = sdf.format(new Date(timestamp * 1000L));
        return ts;
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ts = sdf.format(new Date(timestamp));
        return ts;
    }

    /**
     * Compresses as JPEG at quality 40 into memory. Android's Base64.DEFAULT output contains line
     * breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmapCompressed = bitmap;
        bitmapCompressed.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String imageDataString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return imageDataString;
    }

    /**
     * dateStr must be epoch milliseconds as text, or Long.parseLong throws NumberFormatException.
     * formatDotDate, formatDashDate and formatChineseYearMonthDay follow the same rule.
     */
    public static String formatChineseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String ts = sdf.format(new Date(Long.parseLong(dateStr)));
        return ts;
    }

    /**
     * The value as text for a single-quoted string in a request, with its backslashes and single
     * quotes escaped. A null value gives "null", as string concatenation does.
     */
    public static String escapeSingleQuoted(Object value) {
        // Backslashes are escaped before quotes so that the backslashes added in front of quotes
        // are not doubled again. For example, a'b becomes a\'b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Returns the text after the first occurrence of after, or the whole input when after is not
     * found. For example, ("key=val", "=") gives "val".
     */
    public static String substringAfter(String input, String after) {
        int pos = input.indexOf(after);
        int idx = pos < 0 ? 0 : pos + after.length();
        String output = input.substring(idx);
        return output;
    }

    /**
     * Puts the title in bold, then a line break and two non-breaking spaces before attr, then
     * another break before body. The arguments are inserted as given.
     */
    public static String buildHtmlBody(String title, String attr, String body) {
        String str = "<html><body marginwidth=20'><b>" + title + "</b></BR>&nbsp&nbsp"
                + attr + "</BR>" + body + "</body></html>";
        return str;
    }

    /**
     * Builds a short relative label from the millisecond difference. The value named years is the
     * number of whole days, so any gap of 24 hours or more gives "". Otherwise the result is the
     * leftover hours or minutes. For example, 90 minutes gives "1小时前" and 45 minutes gives
     * "45分钟前".
     */
    public static String formatTimeAgo(Date currentTime, Date specifiedTime) {
        String result = "";
        long diff = currentTime.getTime() - specifiedTime.getTime();
        long days = diff / (1000 * 60 * 60 * 24) / 365;
        long years = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60);
        if (years > 0) {
            result = "";
        } else if (years == 0 && hours != 0) {
            result = hours + "小时前";
        } else {
            result = minutes + "分钟前";
        }
        return result;
    }

    /**
     * Replaces the characters at indices start up to, but not including, end with fillChar. Null
     * or "" returns an empty buffer. An index beyond the text length makes setCharAt throw
     * IndexOutOfBoundsException.
     */
    public static StringBuffer fillChars(String text, char fillChar, int start, int end) {
        if (text == null || text.equals("")) {
            return new StringBuffer("");
        }
        StringBuffer sb = new StringBuffer(text);
        for (int i = start; i < end; i++) {
            sb.setCharAt(i, fillChar);
        }
        return sb;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. It closes the
     * caller's stream before returning, so the caller must not reuse it afterwards.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.flush();
        bout.close();
        inputStream.close();
        return bout.toByteArray();
    }

	/**
	 * Adds a leading zero to values below 10, so 5 becomes "05" and 12 stays "12".
	 */
	public static String padTwoDigits(long value) {
        String fill = "";
        if (value < 10) {
            fill = "0";
        }
        return fill + ("" + value).toString();
    }

    public static String formatDotDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String ts = sdf.format(new Date(Long.parseLong(dateStr)));
        return ts;
    }

    /**
     * String.split treats the delimiter as a regular expression, so characters such as "." or "|"
     * must be escaped to be split on literally.
     */
    public static String[] splitString(String str, String delimiter) {
        return str.split(delimiter);
    }

    public static String formatDashDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ts = sdf.format(new Date(Long.parseLong(dateStr)));
        return ts;
    }

    /**
     * Returns true when term occurs anywhere in text. An empty term always matches.
     */
    public static boolean containsString(String text, String term) {
        boolean result = false;
        if (text.lastIndexOf(term) >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns only the weekday character, where Calendar's DAY_OF_WEEK value 1 (Sunday) maps to
     * "天" and values 2 to 7 map to "一" through "六". If parsing fails, the calendar keeps the
     * current time, so today's weekday is returned.
     */
    public static String getChineseWeekday(String dateStr) {
        String weekday = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            weekday = weekday + "天";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            weekday = weekday + "一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            weekday = weekday + "二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            weekday = weekday + "三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            weekday = weekday + "四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            weekday = weekday + "五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            weekday = weekday + "六";
        }
        return weekday;
    }

    /**
     * Returns the text between the first "(" and the last ")". For example, "a(b(c))" gives
     * "b(c)". Input without a closing parenthesis makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String extractInParens(String text) {
        int start = text.indexOf("(");
        int end = text.lastIndexOf(")");
        return text.substring(start + 1, end);
    }

    /**
     * Returns null when the text does not match "yyyy-MM-dd HH:mm:ss".
     */
    public static String toUnixTimestamp(String datetime) {
        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(datetime);
            // Keeps the first 10 digits of the millisecond value. For a 13-digit value this drops
            // the last three digits, which gives seconds.
            result = String.valueOf(d.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Input of 10 characters or fewer, such as a "yyyy-MM-dd" date, is treated as midnight of that
     * day before conversion.
     */
    public static String toUnixTimestampDay(String datetime) {
        String dt = datetime;
        if (datetime.length() <= 10) {
            dt = datetime + " 00:00:00";
        }
        return toUnixTimestamp(dt);
    }

    /**
     * Expects at least 19 characters in the form "yyyy-MM-ddTHH:mm:ss" and ignores anything after
     * them, such as fractions or a zone. The part before "T" and the part after it are joined with
     * a space and parsed as local time.
     */
    public static String formatRelativeIsoTime(String isoTime) {
        String dt = isoTime.substring(0, 19);
        String ss = "";
        long long_c = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Date d = new Date(long_c);
        String datePart = dt.split("T")[0];
        String ss1 = dt.split("T")[1];
        Date d2 = null;
        try {
            d2 = sdf.parse(datePart + " " + ss1);
            ss = StringUtil.formatTimeAgo(d, d2);
            // formatTimeAgo returns "" for gaps of a day or more, so those fall back to the date
            // part alone. A parse failure leaves ss as "".
            if (ss.equals("")) {
                ss = dt.split("T")[0];
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Treats null, "", the literal text "null", and text made only of spaces, tabs, CR or LF as
     * blank. Other whitespace, such as non-breaking space, counts as content.
     */
    public static boolean isBlank(String str) {
        if (str == "null" || str == null || "".equals(str) || str.equals("null")) {
            return true;
        }
        int strLength = str.length();
        for (int i = 0; i < strLength; ++i) {
            char c = str.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for the same null-like inputs as isBlank. Otherwise it returns false as soon as
     * a '/' or ':' appears.
     */
    public static boolean isPlainName(String str) {
        if (str == "null" || str == null || "".equals(str) || str.equals("null")) {
            return true;
        }
        int strLength = str.length();
        for (int i = 0; i < strLength; ++i) {
            char c = str.charAt(i);
            if (c == '/' || c == ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns -1 on any parse failure, including null. A real input of "-1" gives the same result.
     */
    public static int parseIntSafe(String str) {
        int retValue = -1;
        try {
            retValue = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return retValue;
    }

    /**
     * Formats the digest as an unsigned BigInteger padded to two hex digits per byte, so a 32-byte
     * SHA-256 digest always gives 64 lowercase characters, with leading zeros kept.
     */
    public static String sha256Hex(String encoding) {
        byte[] bytes = sha256Bytes(encoding);
        String result = String.format("%0" + (bytes.length << 1) + "X", new BigInteger(1, bytes))
                .toLowerCase();
        return result;
    }

    /**
     * Matches exactly 11 digits starting with 1. The character class excludes 0, 1, 2, 6, 9,
     * commas, carets and non-digits, so the second digit must be 3, 4, 5, 7 or 8.
     */
    public static boolean isPhoneNumber(String str) {
        String regex = "^(1[^0,^1,^2,^6,^9,\\D])\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Because matches() checks the whole input, the string must fit one branch completely. That is
     * either 1 followed by 10 digits, or an optional "+country" code and area part with an
     * optional hyphen, followed by 7 or 8 digits.
     */
    public static boolean isTelephone(String str) {
        String regex = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Returns the text after the last "/". Text without "/" is returned whole, and null gives "".
     */
    public static String getLastPathSegment(String str) {
        String result = "";
        if (str != null) {
            result = str.substring(str.lastIndexOf("/") + 1);
        }
        return result;
    }

    /**
     * Blank input, including the text "null", is parsed as an empty string.
     */
    public static Spanned fromHtmlSafe(String str) {
        Spanned spanned;
        if (isBlank(str)) {
            spanned = Html.fromHtml("");
        } else {
            spanned = Html.fromHtml(str);
        }
        return spanned;
    }

    public static String wrapHtml(String html) {
        String result = "<html><body marginwidth=20'></BR>" + html + "</body></html>";
        return result;
    }

    public static String formatChineseYearMonthDay(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
        String ts = sdf.format(new Date(Long.parseLong(dateStr)));
        return ts;
    }

    /**
     * Removes every "\n" and keeps "\r". Blank input, including the text "null", returns "".
     */
    public static String removeNewlines(String str) {
        if (isBlank(str)) {
            str = "";
        } else {
            int idx = 0;
            while (idx < str.length()) {
                str = str.replace("\n", "");
                idx++;
            }
        }
        return str;
    }

    public static boolean isEmail(String str) {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Expects HTML-escaped query text with "&amp;sll=" before "&amp;sspn=". For example
     * "...&amp;sll=31.2,121.4&amp;sspn=..." gives ["31.2", "121.4"]. Blank input returns null.
     */
    public static String[] extractMapCoords(String info) {
        String startTag = "&amp;sll=";
        String endTag = "&amp;sspn=";
        String result[] = null;
        if (!isBlank(info)) {
            int start = info.indexOf(startTag);
            int end = info.indexOf(endTag);
            // If either tag is missing, indexOf returns -1 and substring can throw
            // StringIndexOutOfBoundsException.
            String loc = info.substring(start + startTag.length(), end);
            result = loc.split(",");
        }
        return result;
    }

    /**
     * Accepts 15 or 18 digits, or 17 digits followed by a lowercase "x". An uppercase "X" is not
     * matched.
     */
    public static boolean isIdCard(String text) {
        return text.matches("[0-9]{17}x") || text.matches("[0-9]{15}")
                || text.matches("[0-9]{18}");
    }

    /**
     * Blank input returns 257, and non-numeric input makes Integer.parseInt throw
     * NumberFormatException. The code's position in AppConfig.SYMPTOM_IDS selects the entry at the
     * same index in AppConfig.DISEASE_IDS. A code not found leaves the index at 0, so it maps to
     * the first DISEASE_IDS entry.
     */
    public static int mapCodeToValue(String code) {
        if (isBlank(code)) {
            return 257;
        }
        int id = Integer.parseInt(code);
        int index = 0;
        for (int i = 0; i < AppConfig.SYMPTOM_IDS.length; i++) {
            if (AppConfig.SYMPTOM_IDS[i] == id) {
                index = i;
                break;
            } else {
                index = 0;
            }
        }
        // If the matched index is past the end of DISEASE_IDS, the result falls back to 257.
        if (!isBlank(code) && index < AppConfig.DISEASE_IDS.length) {
            return AppConfig.DISEASE_IDS[index];
        } else {
            return 257;
        }
    }

    /**
     * Returns "Y" or "N" after three chained checks, each of which passes its result on to the
     * next. Any all-digit text, including "", gives "N". A single ASCII letter gives "N". A single
     * character in the U+4E00 to U+9FA5 range gives "Y". Any other text gives "Y", for example
     * "ab".
     */
    public static String classifyChars(String text) {
        String result = "";
        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        String isNum = "Y";
        if (m.matches()) {
            isNum = "N";
        }
        String isEng = isNum;
        regex = "[a-zA-Z]";
        p = Pattern.compile(regex);
        m = p.matcher(text);
        if (m.matches()) {
            isEng = "N";
        }
        String isChi = isEng;
        regex = "[\u4e00-\u9fa5]";
        p = Pattern.compile(regex);
        m = p.matcher(text);
        if (m.matches()) {
            isChi = "Y";
        }
        result = isChi;
        return result;
    }

    /**
     * Formats both the given milliseconds and the current time as yyyy-MM-dd in the default time
     * zone, then compares year, month and day.
     */
    public static boolean isToday(String dateStr) {
        boolean result = false;
        String date = StringUtil.formatDashDate(dateStr);
        String[] st0 = date.split("-");
        date = StringUtil.formatDashDate(new Date().getTime() + "");
        String[] st1 = date.split("-");
        boolean t0 = st0[0].equals(st1[0]);
        boolean t1 = st0[1].equals(st1[1]);
        boolean t2 = st0[2].equals(st1[2]);
        if (t0 && t1 && t2) {
            result = true;
        }
        return result;
    }

    /**
     * Hashes the platform-default encoding of the string with a fresh SHA-256 MessageDigest.
     */
    private static byte[] sha256Bytes(String encoding) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digester.reset();
        byte[] bytes = digester.digest(encoding.getBytes());
        return bytes;
    }
}
