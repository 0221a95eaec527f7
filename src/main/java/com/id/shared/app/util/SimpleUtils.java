package com.id.shared.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class SimpleUtils {

	// Marker value for an unknown or invalid date
	public static final long UNGUELTIGES_DATUM = 32472140400L * 1000L;

	public static final String TRENNER = "|";
	public static final String TRENNER_ARRAY = "$";
	public static final String TRENNER_INTERN = "=";
	public static final String TRENNER_ADD = "^";
	public static final String TRENNER_SEMIKOLON = ";";
	public static final String TRENNER_PR = "%";
	/**
	 * Control characters 3 and 4 serve as separators for arrays nested in packets.
	 */
	public static final String TRENNER_ARRAY_IN_PAKET = (char) 3 + "";
	public static final String TRENNER_ARRAY_PAKET = (char) 4 + "";

	public static final String EMPTY_STRING = "";

	// Conv. methods
	public static boolean isEmpty(String s) {
		if (s == null)
			return true;
		else
			return s.trim().equals("");
	}

	public static boolean isEmpty(String[] s) {
		if (s == null) {
			return true;
		} else {
			return (s.length == 0);
		}
	}

	/**
	 * converts country code to the (old) country format used in Grouper-tables
	 * -> 'de' equals an empty country value
	 * @param country: two-letter country code ('de', 'at', 'ch', ...)
	 * @return empty string for 'de', input value for all other country codes
	 */
	public static String convertCountryGrouperFormat(String country) {
		String result = country;

		// default country = de --> use "" as country value in grouper-data
		if (country != null && country.trim().equalsIgnoreCase("de")) {
			result = "";
		}

		return result;
	}
	
	/**
	 * searches for name in given array and returns part behind '='
	 * 
	 * @param name
	 * @param paare
	 * @return value
	 */
	public static String getNamedValue(String name, String[] paare) {
		String result = "";

		if (paare != null && paare.length > 0) {
			for (int i = 0; i < paare.length; i++) {
				// Match is a case-insensitive prefix test on "name=". The value keeps its original
				// case, and the first matching pair wins. name must not be null.
				if (paare[i].toLowerCase().startsWith(name.concat(TRENNER_INTERN).toLowerCase())) {
					// Skips name plus the single '=' character.
					result = paare[i].substring(name.length() + 1);
					break;
				}
			}
		}

		return result;
	}

	/* 
	 * Converts a String to boolean
	 * @param wert		String Wert
	 * @param values1	value = True
	 * @param values2	value = False
	 * @return result
	 */
	public static boolean strToBool(String wert, String[] values1, String[] values2) {
		// Explicit value lists are checked first, true list before false. Values found in neither
		// list fall back to the fixed word list below.
		if (!isEmpty(wert) && !(isEmpty(values1) && isEmpty(values2))) {
			// TRUE
			if (!isEmpty(values1)) {
				for (int i = 0; i < values1.length; i++) {
					if (wert.equalsIgnoreCase(values1[i])) {
						return true;
					}
				}
			}
			// false
			if (!isEmpty(values2)) {
				for (int i = 0; i < values2.length; i++) {
					if (wert.equalsIgnoreCase(values2[i])) {
						return false;
					}
				}
			}
		}

		return strToBool(wert);
	}

	/** Converts a String to boolean
	 * @param wert	String Wert
	 * @return true or false
	 */
	public static boolean strToBool(String wert) {
		boolean result = false;

		if (!isEmpty(wert)) {
			// Any non-empty value not in this false list counts as true, e.g. "x" gives true. Null
			// or blank gives false.
			if (wert.equalsIgnoreCase("FALSE") || wert.equalsIgnoreCase("0") || wert.equalsIgnoreCase("N")
					|| wert.equalsIgnoreCase("NO") || wert.equalsIgnoreCase("NEIN")) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

	/** Converts a boolean to String
	 * @param wert
	 * @return String
	 */
	public static String boolToStr(boolean wert) {
		if (!wert) {
			return "false";
		} else {
			return "true";
		}
	}
	
	/**
	 * Returns a regex for String.split. '|', '$' and '^' are regex metacharacters and must be
	 * escaped, so "|" becomes "\\|". Null or empty means the main separator "|".
	 */
	public static String getDelim(String trenner) {
		if ((trenner == null) || (trenner.equalsIgnoreCase(""))) {
			return "\\" + "|";
		} else if (trenner.equals(TRENNER)) {
			return "\\" + "|";
		} else if (trenner.equals(TRENNER_INTERN)) {
			return "=";
		} else if (trenner.equals(TRENNER_ARRAY)) {
			return "\\" + "$";
		} else if (trenner.equals(TRENNER_ADD)) {
			return "\\" + "^";
		} else if (trenner.equals(TRENNER_ARRAY_IN_PAKET)) {
			return "\\" + TRENNER_ARRAY_IN_PAKET;
		} else if (trenner.equals(TRENNER_ARRAY_PAKET)) {
			return TRENNER_ARRAY_PAKET;
		} else {
			// Other separators pass through unchanged if they hold only letters and digits; otherwise
			// every other character is escaped, so the separator is split on literally.
			if (trenner.chars().allMatch(Character::isLetterOrDigit)) {
				return trenner;
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < trenner.length(); i++) {
					char zeichen = trenner.charAt(i);
					if (zeichen == '\\') {
						sb.append('\\');
						sb.append('\\');
					} else if (!Character.isLetterOrDigit(zeichen)) {
						sb.append('\\');
						sb.append(zeichen);
					} else {
						sb.append(zeichen);
					}
				} // for
				return sb.toString();
			}
		}

	}

	/** Function to separate a String and copy the parts into an array
	 * @param wert String to separate
	 * @return Array with string parts.
	 */
	public static String[] getStringAsArray(String wert) {
		String[] stringarray = new String[0];

		if (!isEmpty(wert)) {
			// Limit -1 keeps trailing empty fields, so "a|b|" gives three elements, not two.
			stringarray = wert.split(getDelim(TRENNER), -1);
		}
		return stringarray;
	}
	
	/** Overload for String with user defined delimiter
	 * @param wert
	 * @param delim	ex.  |
	 * @return String array
	 */
	public static String[] getStringAsArray(String wert, String delim) {
		delim = getDelim(delim);
		String[] stringarray = new String[0];
		if (!isEmpty(wert)) {
			stringarray = wert.split(delim, -1);
		}
		return stringarray;
	}
	
	// Formats a code by inserting separators; a suffix starting at ':' is kept unchanged
	public static String formatCode(String sInput) {
		return formatCode(sInput, "");
	}

	public static String formatCodes(String sInput, String sDelim, String sIsoCCSrc) {

		String sRet = "";
		if (!isEmpty(sInput)) {
			// Empty parts become "", and formatCode returns them as "".
			String[] codes = myTokenizer(sInput, sDelim, false, "");
			if (!isEmpty(codes)) {
				for (int i = 0; i < codes.length; i++) {
					if (i == 0) {
						sRet = formatCode(codes[i], sIsoCCSrc);
					} else {
						sRet = sRet + sDelim + formatCode(codes[i], sIsoCCSrc);
					}
				}
			}
		}
		return sRet;
	}

	public static String formatCode(String sInput, String sIsoCCSrc) {

		// sInput must not be null, because trim is called before any check.
		String sRet = sInput.trim();
		String sErw = "";

		if (!isEmpty(sRet)) {

			// Everything from the first ':' on is cut off before formatting and appended again
			// unchanged.
			if (sRet.indexOf(":") >= 0) {
				sErw = sRet.substring(sRet.indexOf(":"));
				sRet = sRet.substring(0, sRet.indexOf(":"));
			}

			// Codes that start with a digit, or Swiss codes that start with AA, BA or BB, get the
			// numeric layout. All others get a dot after three characters.
			if ((sRet.charAt(0) >= '0' && sRet.charAt(0) <= '9')
					|| (sIsoCCSrc != null && sIsoCCSrc.equalsIgnoreCase("ch") && (sRet.toUpperCase().startsWith("AA")
							|| sRet.toUpperCase().startsWith("BA") || sRet.toUpperCase().startsWith("BB")))) {

				if ("ch".equalsIgnoreCase(sIsoCCSrc)) {
					// Swiss layout puts dots after positions 2 and 5. Example: "123456" becomes
					// "12.3456", then "12.34.56".
					if (sRet.length() > 2 && sRet.charAt(2) != '.') {
						sRet = sRet.substring(0, 2).concat(".").concat(sRet.substring(2));
					}
					if (sRet.length() > 5 && sRet.charAt(5) != '.') {
						sRet = sRet.substring(0, 5).concat(".").concat(sRet.substring(5));
					}
				} else {
					// Other countries get a '-' after the first character, with the result
					// lowercased, then a '.' at index 5. Example: "12345" becomes "1-2345", then
					// "1-234.5".
					if (sRet.length() > 1 && sRet.charAt(1) != '-') {
						sRet = sRet.substring(0, 1).concat("-").concat(sRet.substring(1)).toLowerCase();
					}
					if (sRet.length() > 5 && sRet.charAt(5) != '.') {
						sRet = sRet.substring(0, 5).concat(".").concat(sRet.substring(5));
					}
				}
			} else {
				// ATC: nicht trennen!
				boolean bIsAtc = isAtc(sRet);

				if (!bIsAtc && sRet.length() > 3 && sRet.charAt(3) != '.') {
					sRet = sRet.substring(0, 3).concat(".").concat(sRet.substring(3));
				}
			}
		}
		return sRet + sErw;
	}

	public static boolean isAtc(String sInput) {

		boolean r = false;

		if (sInput != null && !sInput.equalsIgnoreCase("") && sInput.indexOf("-") < 0 && sInput.indexOf(".") < 0) {

			String[] sErg = getStringAsArray(sInput, ":");

			if (sErg.length > 0) {
				// Only the part before ':' is checked, e.g. "ABC1234:x" counts because "ABC1234"
				// is 7 characters long.
				r = (sErg[0].length() == 7 && sErg[0].charAt(0) >= 'A' && sErg[0].charAt(0) <= 'Z');
			}
		}
		return r;
	}

	/** Splits a string by delimiter into an integer array. Copys the tokens into an array
	 * @param wert String to split
	 * @param delim Delimiter
	 * @return Array with integer
	 */
	public static int[] getStringAsIntArray(String wert, String delim) {

		int[] result = new int[0];
		if (isEmpty(wert)) {
			return result;
		}

		String[] tokens = getStringAsArray(wert, delim);
		if (!isEmpty(tokens)) {
			result = new int[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
				result[i] = getIntFromString(tokens[i], 0);
			}
		}
		return result;
	}
	
	public static long[] getStringAsLongArray(String wert, String delim) {
		long[] result = new long[0];
		if (isEmpty(wert)) {
			return result;
		}
		
		String[] tokens = getStringAsArray(wert, delim);
		if (!isEmpty(tokens)) {
			result = new long[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
				result[i] = getLongFromString(tokens[i], 0);
			}
		}
		return result;
	}

	// Erzeugt einen Eintrag Schlüssel=Wert mit abschließendem Trenner
	public static String addString(String key, String wert) {

		StringBuffer result = new StringBuffer();
		result.append(key);
		result.append(TRENNER_INTERN);
		result.append(wert);
		result.append(TRENNER);

		return result.toString();
	}

	public static boolean getBoolFromString(String wert) {
		boolean result = false;
		if (!isEmpty(wert)) {
			// Stricter than strToBool: only "1" or "true" give true, and everything else gives
			// false.
			if ((wert.trim().equalsIgnoreCase("1")) || (wert.trim().equalsIgnoreCase("true"))) {
				result = true;
			}
		}

		return result;
	}

	public static String getStringFromBool(boolean b) {
		if (b) {
			return "1";
		} else {
			return "0";
		}
	}

	public static int getIntFromString(String value, int defaultValue) {

		int result = defaultValue;

		if (!isEmpty(value)) {
			try {
				// Not trimmed, unlike the float and double variants, so " 5" falls back to
				// defaultValue.
				result = Integer.parseInt(value);
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public static long getLongFromString(String value, long defaultValue) {

		long lResult = defaultValue;
		if (!isEmpty(value)) {
			try {
				lResult = Long.parseLong(value);
			} catch (Exception ex) {
			}
		}
		return lResult;

	}

	public static float getFloatFromString(String value, float defaultValue) {

		float fResult = defaultValue;
		if (!isEmpty(value)) {
			try {
				// A decimal comma is accepted, e.g. "3,5" becomes 3.5. Parse failures return
				// defaultValue.
				fResult = Float.parseFloat(value.trim().replace(',', '.'));
			} catch (Exception ex) {
			}
		}

		return fResult;
	}

	public static double getDoubleFromString(String value, double defaultValue) {

		double dResult = defaultValue;
		if (!isEmpty(value)) {
			try {
				dResult = Double.parseDouble(value.trim().replace(',', '.'));
			} catch (Exception ex) {
			}
		}

		return dResult;
	}

	public static String[] myTokenizer(String zeile, String trenner, boolean bRestSchlüssel, String defaultValue) {

		String temp = zeile.trim();
		int akt = 0;
		int alt = 0;
		int count = 0;
		int rest = 0;

		while (alt >= 0) {
			// First pass only counts separators so the array can be sized. Example: "a;b;c" gives
			// count 2, rest 1, and 3 tokens.
			alt = temp.indexOf(trenner, akt);
			if (alt >= 0) {
				count++;
				akt = alt + trenner.length();
			} else {
				break;
			}
		}

		// rest marks a final token after the last separator, including an empty one when the line
		// ends with the separator.
		if (akt != temp.length() || temp.endsWith(trenner)) {
			rest = 1;
		}

		String[] tokens = null;
		// With bRestSchlüssel the array has one extra slot that is never filled here, so it ends
		// up holding defaultValue.
		if (bRestSchlüssel) {
			if (rest != 0) {
				tokens = new String[count + 2];
			} else {
				tokens = new String[count + 1];
			}
		} else {
			if (rest != 0) {
				tokens = new String[count + 1];
			} else {
				tokens = new String[count];
			}
		}

		akt = 0;
		alt = 0;
		count = 0;

		while (alt >= 0) {
			alt = temp.indexOf(trenner, akt);
			if (alt >= 0) {
				tokens[count++] = temp.substring(akt, alt);
				akt = alt + trenner.length();
			} else {
				if (rest != 0) {
					if (akt == 0) {
						tokens[0] = temp.substring(akt, temp.length());
					} else {
						tokens[count] = temp.substring(akt, temp.length());
					}
				}
				break;
			}
		}

		// Null, empty and blank tokens are all replaced by defaultValue.
		for (int i = 0; i < tokens.length; i++) {
			if (isEmpty(tokens[i])) {
				tokens[i] = defaultValue;
			}
		}

		return tokens;

	}

	//------CommaToPunkt
	public static String CommaToPunkt(String sWert) {

		if (sWert == null) {
			return null;
		}

		return sWert.replace(',', '.');
	}

	//------DateToString
	public static String DateToString(long lDatum) {

		String erg = "";

		String monat;
		String tag;
		int jahr;

		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());

		cal.setTime(new Date(lDatum));

		jahr = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int t = cal.get(Calendar.DAY_OF_MONTH);

		if (t < 10) {
			tag = "0" + t;
		} else {
			tag = t + "";
		}

		// MONTH is zero-based, so it is incremented before printing. March gives 2, printed as
		// "03".
		if (m < 9) {
			monat = "0" + ++m;
		} else {
			monat = ++m + "";
		}

		erg = tag + "." + monat + "." + jahr;

		return erg;
	}

	public static String DateToString(long lDatum, String sFormat) {

		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		return sdf.format(new Date(lDatum));
	}

	//------SysDate
	// return lDatum    Aktuelles Systemdatum
	public static long SysDate() {

		Calendar cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(new Date());

		return cal.getTimeInMillis();
	}

	//------String2Date
	public static long String2Date(String sDatum) {
		return String2Date(sDatum, true);
	}

	public static long String2Date(String sDatum, boolean bTime) {
		// no value given -> use default value for unknowns
		if (isEmpty(sDatum)) {
			return UNGUELTIGES_DATUM;
		}

		String sExpr = "";
		try {
			// --- Bestimmung der Form der übergebenen Zeichenkette ---
			// DD.MM.YYYY
			if (sDatum.length() == 10 && sDatum.charAt(2) == '.' && sDatum.charAt(5) == '.') {
				sExpr = "DD.MM.YYYY";
			}
			//YYYYMMDD
			else if (sDatum.length() == 8 && sDatum.indexOf(".") == -1) {
				sExpr = "YYYYMMDD";
			}
			//YYYYMMDDHH
			else if (sDatum.length() == 10 && sDatum.indexOf(".") == -1 && sDatum.indexOf("-") == -1) {
				sExpr = "YYYYMMDDhh";
			}
			//YYYYMMDDHHMM
			else if (sDatum.length() == 12 && sDatum.indexOf(".") == -1 && sDatum.indexOf("-") == -1) {
				sExpr = "YYYYMMDDhhnn";
			}
			//YYYYMMDDHHMMSS
			else if (sDatum.length() == 14 && sDatum.indexOf(".") == -1 && sDatum.indexOf("-") == -1) {
				sExpr = "YYYYMMDDhhnnss";
			}
			//DD.MM.YYYY hh:mm:ss
			else if (sDatum.length() == 19 && sDatum.charAt(2) == '.' && sDatum.charAt(5) == '.'
					&& sDatum.charAt(10) == ' ' && sDatum.charAt(13) == ':' && sDatum.charAt(16) == ':') {
				sExpr = "DD.MM.YYYY hh:mm:ss";
			}
			//YYYY-MM-DD
			else if (sDatum.length() == 10 && sDatum.charAt(4) == '-' && sDatum.charAt(7) == '-') {
				sExpr = "YYYY-MM-DD";
			}
			//YYYY-MM-DDTHH:mm:ss
			else if (sDatum.length() == 19 && sDatum.charAt(4) == '-' && sDatum.charAt(7) == '-'
					&& sDatum.charAt(10) == 'T' && sDatum.charAt(13) == ':' && sDatum.charAt(16) == ':') {
				sExpr = "YYYY-MM-DDTHH:mm:ss";
			} else {
				return UNGUELTIGES_DATUM;
			}

			int nTag = 0, nMonat = 0, nJahr = 0, nMinute = 0, nStunde = 0, nSekunde = 0;

			// ------ Korrekte Behandlung des Datums --------

			if (sExpr.equalsIgnoreCase("DD.MM.YYYY")) {
				nTag = Integer.parseInt(sDatum.substring(0, 2));
				nMonat = Integer.parseInt(sDatum.substring(3, 5)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(6, 10));
			} else if (sExpr.equalsIgnoreCase("YYYYMMDD")) {
				nTag = Integer.parseInt(sDatum.substring(6, 8));
				nMonat = Integer.parseInt(sDatum.substring(4, 6)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
			} else if (sExpr.equalsIgnoreCase("YYYYMMDDhh")) {
				nTag = Integer.parseInt(sDatum.substring(6, 8));
				nMonat = Integer.parseInt(sDatum.substring(4, 6)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
				if (bTime) {
					nStunde = Integer.parseInt(sDatum.substring(8, 10));
				}
			} else if (sExpr.equalsIgnoreCase("YYYYMMDDHHnn")) {
				nTag = Integer.parseInt(sDatum.substring(6, 8));
				nMonat = Integer.parseInt(sDatum.substring(4, 6)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
				if (bTime) {
					nStunde = Integer.parseInt(sDatum.substring(8, 10));
					nMinute = Integer.parseInt(sDatum.substring(10, 12));
				}
			} else if (sExpr.equalsIgnoreCase("YYYYMMDDHHnnss")) {
				nTag = Integer.parseInt(sDatum.substring(6, 8));
				nMonat = Integer.parseInt(sDatum.substring(4, 6)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
				if (bTime) {
					nStunde = Integer.parseInt(sDatum.substring(8, 10));
					nMinute = Integer.parseInt(sDatum.substring(10, 12));
				}
			} else if (sExpr.equalsIgnoreCase("DD.MM.YYYY hh:mm:ss")) {
				nTag = Integer.parseInt(sDatum.substring(0, 2));
				nMonat = Integer.parseInt(sDatum.substring(3, 5)) - 1;
				nJahr = Integer.parseInt(sDatum.substring(6, 10));
				if (bTime) {
					nStunde = Integer.parseInt(sDatum.substring(11, 13));
					nMinute = Integer.parseInt(sDatum.substring(14, 16));
				}
			} else if (sExpr.equalsIgnoreCase("YYYY-MM-DD")) {
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
				nMonat = Integer.parseInt(sDatum.substring(5, 7)) - 1;
				nTag = Integer.parseInt(sDatum.substring(8, 10));
			} else if (sExpr.equalsIgnoreCase("YYYY-MM-DDTHH:mm:ss")) {
				nJahr = Integer.parseInt(sDatum.substring(0, 4));
				nMonat = Integer.parseInt(sDatum.substring(5, 7)) - 1;
				nTag = Integer.parseInt(sDatum.substring(8, 10));
				nStunde = Integer.parseInt(sDatum.substring(11, 13));
				nMinute = Integer.parseInt(sDatum.substring(14, 16));
			}

			GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
			// Clearing first zeroes the milliseconds and every field that set() does not touch, so
			// the same input always gives the same instant.
			cal.clear();
			cal.set(nJahr, nMonat, nTag, nStunde, nMinute, nSekunde);

			//Prüfen, ob ein tatsächlich gültiges Datum übergeben wurde
			int nTestTag = cal.get(Calendar.DAY_OF_MONTH);
			int nTestMonat = cal.get(Calendar.MONTH);
			int nTestJahr = cal.get(Calendar.YEAR);
			int nTestStunde = cal.get(Calendar.HOUR_OF_DAY);
			int nTestMinute = cal.get(Calendar.MINUTE);

			// Hour 2 may come back as 3 because on a spring-forward day 02:xx does not exist in
			// the default zone and moves one hour on. That input is still accepted.
			if (nTag != nTestTag || nMonat != nTestMonat || nJahr != nTestJahr
					|| (nStunde != nTestStunde && !(nStunde == 2 && nTestStunde == 3)) || nMinute != nTestMinute) {
				return UNGUELTIGES_DATUM;
			} else {
				return cal.getTime().getTime();
			}
		} catch (Exception ex) {
			//ungültiges Datum als Default
			return UNGUELTIGES_DATUM;
		}
	}

	//StrToIntEx
	public static synchronized int StrToIntEx(String sZahl) {

		int iRueck = 0;

		try {
			// Null or unparsable input yields 0, so a genuine 0 cannot be told apart from a
			// failure.
			iRueck = Integer.parseInt(sZahl);
		} catch (Exception ex) {
		}

		return iRueck;
	}

	//StrToFloatEx
	public static synchronized float StrToFloatEx(String sZahl) {

		float fRueck = 0;

		try {
			String sTmp = CommaToPunkt(sZahl);
			fRueck = Float.parseFloat(sTmp);
		} catch (Exception ex) {
		}
		return fRueck;
	}

	//StrToDoubleEx
	public static synchronized double StrToDoubleEx(String sZahl) {

		double dRueck = 0;

		try {
			String sTmp = CommaToPunkt(sZahl);
			dRueck = Double.parseDouble(sTmp);
		} catch (Exception ex) {
		}
		return dRueck;
	}

	//BooleansToString
	public static synchronized String BooleansToString(String sTrenner, boolean[] bArray) {
		String sRet = "";

		for (int i = 0; i < bArray.length; i++) {
			if (i == 0) {
				sRet = (bArray[i] ? "TRUE" : "FALSE");
			} else {
				sRet = sRet.concat(sTrenner).concat((bArray[i] ? "TRUE" : "FALSE"));
			}
		}

		return sRet;
	}

	//ArrayToString
	public static synchronized String ArrayToString(String sTrenner, String[] sArray) {
		String sRet = "";

		for (int i = 0; i < sArray.length; i++) {
			if (i == 0) {
				sRet = (sArray[i] != null ? sArray[i] : "");
			} else {
				sRet = sRet.concat(sTrenner).concat((sArray[i] != null ? sArray[i] : ""));
			}
		}
		return sRet;
	}

	//ArrayToStringTrim
	public static synchronized String ArrayToStringTrim(String sTrenner, String[] sArray) {
		String sRet = "";

		for (int i = 0; i < sArray.length; i++) {
			if (i == 0) {
				sRet = (sArray[i] != null ? sArray[i].trim() : "");
			} else {
				sRet = sRet.concat(sTrenner).concat((sArray[i] != null ? sArray[i].trim() : ""));
			}
		}
		return sRet;
	}

	/*
	 * erzeugt aus String Array ohne evtl. Leerstrings (Option)
	 * @param sHelpArray
	 * @param sTrenner
	 * @param bRemoveEmpty
	 * @return String Array
	 */
	public static synchronized String[] ArrayFromString(String sHelpArray, String sTrenner, boolean bRemoveEmpty) {
		String[] sArray = myTokenizer(sHelpArray, sTrenner, false, "");
		//Leersstrings entfernen
		int nHandleManu = sArray.length;
		if (bRemoveEmpty) {
			nHandleManu = 0;
			for (int i = 0; i < sArray.length; i++) {
				if (!isEmpty(sArray[i])) {
					nHandleManu++;
				}
			}
		}
		// Without bRemoveEmpty all tokens are copied. With it only non-blank ones are copied, in
		// their original order.
		String[] sVergleichArray = new String[nHandleManu];
		int nIndexAdd = 0;
		if (nHandleManu > 0) {
			for (int i = 0; i < sArray.length; i++) {
				if (bRemoveEmpty) {
					if (!isEmpty(sArray[i])) {
						sVergleichArray[nIndexAdd] = sArray[i];
						nIndexAdd++;
					}
				} else {
					sVergleichArray[nIndexAdd] = sArray[i];
					nIndexAdd++;
				}
			}
		}

		return sVergleichArray;
	}

	/** Replaces all occurences in a given String characterwise.
	 * @param source 		Text in which to search
	 * @param searchedstr	String to search
	 * @param replacestr	String to replace
	 * @return	String with replacements
	 */
	public static String replaceAll(String source, String searchedstr, String replacestr) {
		int i = -1;
		if (source != null && searchedstr.length() > 0) {
			// Each search continues behind the inserted replacement, so it is never searched again.
			while ((i = source.indexOf(searchedstr, i)) >= 0) {
				source = source.substring(0, i).concat(replacestr)
						.concat(source.substring(i + searchedstr.length(), source.length()));
				i += replacestr.length();
			}
		}
		return source;
	}

	//diffDays 
	//===============================
	//Vergleicht 2 Daten und bestimmt die differenz der Tage zwischen
	//beiden Daten.
	//!Achtung: Sommerzeit/Winterzeit beachten!
	public static long diffDays(long datVon, long datBis) {
		// Reversed order returns -1, not a negative count. differenzInTagen relies on this to swap
		// its arguments.
		if (datVon > datBis) {
			// !!! Im Fall von  Dat1>Dat2 wird -1 zurückgegeben !!!
			return -1;
		} else if (datVon == datBis) {
			return 0;
		}

		long diff = datBis - datVon;

		// Times span whole days except on clock-change days. A remainder of one hour means a
		// 25-hour day, and a remainder of 23 hours across a change to summer time means a 23-hour
		// day. Both are rounded to whole days.
		long dRest = diff % 86400000L;

		if (dRest != 0) {
			if (dRest == 3600000) { //Übergang von Sommer- zu Winterzeit
				diff -= 3600000; // kein 25 ste Stunde im Winter!

			} else if (dRest == 82800000
					&& TimeZone.getDefault().getOffset(datBis) - TimeZone.getDefault().getOffset(datVon) == 3600000) { //wechsel von Winter zu Sommerzeit
				//Der eine std. wird immer hinzugefügt!;
				diff += 3600000; // z.B. 31.3 nächster Tag zählt immer als 1
			}
		}

		// Integer division drops any other partial day, so 36 hours gives 1.
		return diff / 86400000;

	}

	//DATE_differenzInTagen
	//================================
	//Eigentliche Differenz der Tage, ohne diese nur von Datum Mit Uhrzeit
	//0 => Vergleichsdatum ist gleich
	//1 => Tag ist relativ zum Vergleichsdaten um den Wert vor/versetzt
	public static int differenzInTagen(long lDatVon, long lDatBis) {
		long lRet = diffDays(lDatVon, lDatBis);
		if (lRet < 0) {
			lRet = diffDays(lDatBis, lDatVon);
		}
		return (int) lRet;
	}

	public static boolean isSameDay(long lDatVon, long lDatBis) {
		// Whole days apart means different days. Under one day, the calendar day is compared as
		// well, so 23:00 and 01:00 the next day differ.
		if (differenzInTagen(lDatVon, lDatBis) > 0) {
			return false;
		}
		GregorianCalendar cal1 = new GregorianCalendar(TimeZone.getDefault());
		GregorianCalendar cal2 = new GregorianCalendar(TimeZone.getDefault());
		cal1.setTime(new Date(lDatVon));
		cal2.setTime(new Date(lDatBis));

		if (cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH)) {
			// Bsp. 01.04 23:00 zu 02.04 01:00
			return false;
		}
		return true;

	}

	/** Returns the number of full years between 2 given dates, independent of their order
	 * @param lDatVon
	 * @param lDatBis
	 * @return Number of years (integer), never negative
	 */
	public static int differenzInJahren(long lDatVon, long lDatBis) {
		if (lDatVon > lDatBis) {
			// Daten tauschen, damit lDatVon das frühere Datum ist
			long lTmpDat;
			lTmpDat = lDatVon;
			lDatVon = lDatBis;
			lDatBis = lTmpDat;
		}

		GregorianCalendar cal1 = new GregorianCalendar(TimeZone.getDefault());
		GregorianCalendar cal2 = new GregorianCalendar(TimeZone.getDefault());
		cal1.setTime(new Date(lDatVon));
		cal2.setTime(new Date(lDatBis));

		int iVonJahr = cal1.get(Calendar.YEAR);
		int iBisJahr = cal2.get(Calendar.YEAR);

		if (iBisJahr == iVonJahr) {
			return 0;
		}
		int iZeitPunkt = 0;
		int iBisMonat = cal2.get(Calendar.MONTH);
		int iBisTag = cal2.get(Calendar.DAY_OF_MONTH);

		int iVonMonat = cal1.get(Calendar.MONTH);
		int iVonTag = cal1.get(Calendar.DAY_OF_MONTH);

		// Jahrestag im letzten Jahr noch nicht erreicht
		if (iBisMonat < iVonMonat) {
			iZeitPunkt = 1;
		} else if (iBisMonat == iVonMonat) {
			if (iBisTag < iVonTag) {
				iZeitPunkt = 1;
			}
		}

		return (iBisJahr - iVonJahr - iZeitPunkt);
	}

	public static Properties getProperties(String sData, String sParamDelim, String sValueDelim) {
		Properties properties = new Properties();
		// StringTokenizer skips empty tokens, so "a=1;;b" yields a=1 and b="". Anything after a
		// second value delimiter in a pair is dropped.
		StringTokenizer st = new StringTokenizer(sData, sParamDelim, false);
		String help, pkey, pvalue;
		while (st.hasMoreTokens()) {
			help = st.nextToken();
			StringTokenizer paramTokenizer = new StringTokenizer(help, sValueDelim, false);

			if (paramTokenizer.countTokens() > 0) {
				// if only key in data-string(without value) set empty value
				pkey = paramTokenizer.nextToken();
				pvalue = paramTokenizer.hasMoreTokens() ? paramTokenizer.nextToken() : "";

				properties.put(pkey, pvalue);
			}
		}
		return properties;
	}

	/**
	 * 
	 * @param value
	 * @return boolean: true if value is not 0, else false
	 */
	public static boolean intToBool(int value) {
		return (value != 0);
	}
	
	/**
	 * 
	 * @param state
	 * @return int value: '0' for false, '1' for true
	 */
	public static int boolToInt(boolean state) {
		if (!state) {
			return 0;
		} else {
			return 1;
		}
	}

	/**	converts the given string to an empty string in case the given string 
	 * is NULL
	 * else returns the given string
	 * @param input
	 * @return
	 */
	public static String convertNullString(String input) {
		if (input != null) {
			return input;
		} else {
			return "";
		}
	}

	public static String getDateFormat(String format, String date) {
		long lDate = UNGUELTIGES_DATUM;
		Date value = null;
		try {
			// If date already parses with format, it is returned as given and not reformatted.
			value = new SimpleDateFormat(format).parse(date);
			// already in the requested format
			return date;
		} catch (ParseException ex) {
			if (value == null) {
				// Otherwise one of the String2Date shapes is tried. Unrecognised input returns "".
				lDate = String2Date(date);
				if (lDate == UNGUELTIGES_DATUM) {
					return EMPTY_STRING;
				}
			}
			value = new Date(lDate);
		}
		if (value == null) {
			return EMPTY_STRING;
		}
		return new SimpleDateFormat(format).format(value);
	}

	/**
	 * add given days (diffdays) to an existing date
	 * @param lDatum Date which should be modified
	 * @param diffdays Days to add
	 * @return result date
	 */
	public static long addDate(long lDatum, int diffdays) {
		// UNGUELTIGES_DATUM is passed through unchanged, so the marker is never shifted.
		if (lDatum != UNGUELTIGES_DATUM) {
			Calendar cal = new GregorianCalendar(TimeZone.getDefault());
			cal.clear();
			cal.setTimeInMillis(lDatum);
			// Adding calendar days keeps the local time of day across clock changes, unlike adding
			// a fixed number of milliseconds.
			cal.add(Calendar.DAY_OF_MONTH, diffdays);
			lDatum = cal.getTimeInMillis();
		}
		return lDatum;
	}
}
