package com.id.shared.app.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Diverse nützliche Operationen mit String
 */
public final class TextUtils
{

    private static final Logger   LOGGER                             = LoggerFactory.getLogger(TextUtils.class);

    @Deprecated
    private static final String   BASIC_CHARACTERS                   = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\u00f6\u00e4\u00fc\u00d6\u00c4\u00dc%&!\"\u00b0\u00a7^$#.,-+_/=?1234567890@\u00b2\u00b3%&/[]<>:=\u00b4'*\u00df{}\u00ae\u00b5";

    // tiefstehende Zahlen
    @Deprecated
    private static final char[]   SUBSCRIPT_NUMBERS                  = new char[] { '\u2080', '\u2081', '\u2082', '\u2083', '\u2084', '\u2085', '\u2086', '\u2087', '\u2088', '\u2089' };

    @Deprecated
    private static final char[]   SUPERSCRIPT_NUMBERS                = new char[] { '\u2070', '\u00B9', '\u00B2', '\u00B3', '\u2074', '\u2075', '\u2076', '\u2077', '\u2078', '\u2079' };
    // hochstehende Zahlen; ¹²³ werden in convert2Wingert nicht ersetzt

    @Deprecated
    private static final char[]   SPECIAL_CHARACTERS                 = new char[] { '\u00df', '\u00e4', '\u00c4', '\u00f6', '\u00d6', '\u00fc', '\u00dc', '\u00fa', '\u00e1', '\u00e2', '\u00e0', '\u00e5', '\u00e3', '\u00e7', '\u00e8', '\u00e9', '\u00eb', '\u00c9', '\u00b0', '\u00c5', '\u00f3', '\u00f4', '\u00f2', '\u00f1', '&', '\u03b1', '\u03b2', '\u0393', '\u03b4', '\u0394', '\u03b5', '\u03ba', '\u03bb', '\u03c0', '\u03c8', '\u0398', '\u03b6', '\u010d', '\u0148', '\u03a6', '\u0159', '\u0161', '\u0160', '\u00c6', '\u00e0', '\u00ec', '\u00c7', '\u00f9', '\u00ef', '\u0234', '\u0209', '\u00c8', '\u00bb', '\u00ca', '\u00cc', '\u00cd', '\u00bb', '\u00ce', '!', '\u00d2', '\u00cf', '\u00d3', '\u00d4', '\u00d5', '\u2264', '\u2265', '\u00db', '\u03a6', '\u00a5', '\u00ac', '\u00bd', '\u00bc', '\u00ed', '\u00ee', '\u00d9', '\u00da', '\u00a1', '\u00b1', '\u00fb', '\u00f7', '\u00dd', '\u00b7', '\u00ff', '\u03c1', '\u00f5', '\u00fd', '\u03b3', '\u00f8' };

    @Deprecated
    private static final char[]   SEGMENTATION_CHARACTERS            = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '9', '\'', '$', '!', 'A', '*', '/', ',', 'E', '-', 'g', '_', 'N', '^', 'o', '=', '&', 'a', 'b', 'c', 'd', 'D', 'e', 'k', 'l', 'P', 'p', 't', 'z', 'C', 'n', ';', 'r', 's', 'S', '#', '$', '%', '+', '8', ':', '<', '@', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'O', 'Q', 'R', 'T', 'U', 'V', 'W', 'h', 'X', 'Y', 'Z', '[', '\\', 'i', ']', '`', 'f', 'j', 'q', 'u', 'v', 'w', 'x', 'y', '{', '|', '}', 'B', '?' };

    /**
     * Standard-Trenner für Zeichenketten
     */
    public static final String    TRENNER                            = "|";

    public static final String    LINE_FEED                          = "\n";

    public static final String    TRENNER_ARRAY                      = "$";

    /**
     * Internier Trenner
     */
    public static final String    TRENNER_INTERN                     = "=";

    /**
     * Maskierung für {@link #TRENNER_INTERN}
     */
    public static final String    TRENNER_INTERN_MASK                = "%3D";

    /**
     * Trenner für string-Array Elemente, um in existierenden String-Arrays
     * Strings mit Trennern einzufügen bzw. zu extrahieren ("Handlingsinformationen").
     */
    public static final String    TRENNER_ADD                        = "^";

    /**
     * Trenner für globale Datenstrukturen, wie z.B. java.util.Map
     */
    public static final String    TRENNER_INT                        = ";";

    public static final String    TRENNER_SEMIKOLON                  = ";";

    public static final String    TRENNER_PR                         = "%";

    public static final String    TRENNER_ARRAY_IN_PAKET             = "\u0003";
    public static final String    TRENNER_ARRAY_PAKET                = "\u0004";

    public static final String    EMPTY_STRING                       = "";

    public static final String    SPACE                              = " ";

    public static final char      REGEX_SINGLE_CHAR_ESCAPE           = '\\';

    public static final String    REGEX_ESCAPE_BEGIN                 = REGEX_SINGLE_CHAR_ESCAPE + "Q";

    public static final String    REGEX_ESCAPE_END                   = REGEX_SINGLE_CHAR_ESCAPE + "E";

    public static final String    ENCODING_UTF_8                     = "UTF-8";
    public static final String    ENCODING_LATIN_1                   = "ISO-8859-1";
    public static final String    ENCODING_LATIN_15                  = "ISO-8859-15";

    /**
     * LRU cache for string 2 regular expression mappings
     */
    @SuppressWarnings("serial")
    private static final LRUCache<String, String> string2RegExCache = new LRUCache<String, String>(TextUtils.REGEX_CACHE_SIZE, new CacheMissedRequestSupplier<String, String>()
    {
        @Override
        public String getMissed(String key)
        {
            if (key == null)
            {
                return EMPTY_STRING;
            }

            return Pattern.quote(key);
        }
    });

    private static final int      REGEX_CACHE_SIZE                   = 50;

    public static final String    MD5                                = "MD5";
    public static final String    SHA1                               = "SHA-1";
    public static final String    SHA256                             = "SHA-256";
    @SuppressWarnings("javadoc")
    public static final int       DEFAULT_PASSWORD_SALT_LENGTH       = 32;

    /**
     * Def.: Standard Punkte-Reihe.
     */
    public static final String    THREE_DOTS                         = "...";

    /**
     * Map mit Schlüssel = Akzent-Zeichen, relevant für {@link #normalizeAccents(String)}
     */
    private static final Map<Character, String> ACCENTS_NORMALIZATION_MAP = createAccentsNormalizationMap();

    /******************************************************************************************************************/
    /******************************************************************************************************************/
    /******************************************************************************************************************/

    /**
     * Generiert eine Reihe von Leerzeichen mit spezifizierter Länge.
     * 
     * @param num die gewünschte Anzahl
     * @return der generierte String aus Leerzeichen der übergebenen Länge
     */
    public static String space(int num)
    {
        if (num <= 0)
        {
            return EMPTY_STRING;
        }

        StringBuilder builder = new StringBuilder(num);

        for (int i = 0; i < num; ++i)
        {
            builder.append(SPACE);
        }

        return builder.toString();
    }

    /**
     * @param string Basisstring
     * @param cnt Anzahl
     * @return the specified string repeated the specified number of times
     */
    public static String repeat(final String string, int cnt)
    {
        if (string == null)
        {
            return EMPTY_STRING;
        }

        return IntStream.range(0, cnt).mapToObj(i -> string).collect(Collectors.joining());
    }

    /**
     * @param text the text to be repeated
     * @param separator der Trenner
     * @param amount the number of repetitions
     * @return the given text repeated the given amount of times,
     *         joined by the given separator.
     */
    public static String repeat(final String text, char separator, int amount)
    {
        if (amount <= 0)
        {
            return EMPTY_STRING;
        }

        final int textLength = text == null ? 1 : text.length() + 1;
        final StringBuilder sb = new StringBuilder(amount * textLength - 1);
        return repeat(text, separator, amount, sb).toString();
    }

    /**
     * @param text the text to be repeated
     * @param separator der Trenner
     * @param amount the number of repetitions
     * @param appendable to where the given text is repeated the given amount
     *        of times, joined by the given separator.
     * @return the given mutable
     * @throws RuntimeException if an IOException is thrown
     */
    public static <R extends Appendable> R repeat(final String text,  char separator, int amount, final R appendable) throws RuntimeException
    {
        if (appendable == null || amount <= 0)
        {
            return appendable;
        }

        try
        {
            final boolean addSeparator = text != null && !text.isEmpty();

            if (addSeparator)
            {
                appendable.append(text);
            }

            for (int i = 1; i < amount; i++)
            {
                appendable.append(separator);
                if (addSeparator)
                {
                    appendable.append(text);
                }
            }

        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }

        return appendable;
    }

    /******************************************************************************************************************/

    /**
     * Substituiert in SourceStr den Substr durch RepStr
     * 
     * @param sourceStr der Quelltext
     * @param substr der Suchstring
     * @param repstr der Ersetztungsstring
     * @return Quelltext mit ersetzten Labels
     */
    public static String subst(String sourceStr, String substr, String repstr)
    {
        return subst(sourceStr, substr, repstr, false);
    }

    /**
     * Substituiert in SourceStr den Substr durch RepStr. Bei swapStr=true werden zunächst die Parameter
     * substr und repstr vertauscht.
     * 
     * @param sourceStr - Quelltext
     * @param substr - zu prüfender (und ggf. zu suchender) String
     * @param repstr - String, durch den substr in sourceStr ggf. ersetzt wird
     * @param swapStr - boolean mit dem festgelegt wird, ob substr und repstr vertauscht werden sollen (dts. wird nach
     *            einer evt. Vertauschung von substr und repstr gesucht)
     * @return Quelltext mit ersetzten Labels
     */
    public static String subst(String sourceStr, String substr, String repstr, boolean swapStr)
    {
        if (swapStr)
        {
            // Swap substr und repstr
            String temp = substr;
            substr = repstr;
            repstr = temp;
        }

        StringBuilder resultSB = new StringBuilder();
        int searchpos = 0;
        int posfound = 0;
        int substrlen = substr.length();
        while (posfound > -1 && substrlen > 0) // ein leerer Suchstring ersetzt nichts
        {
            posfound = sourceStr.indexOf(substr, searchpos);
            if (posfound > -1)
            {
                resultSB.append(sourceStr.substring(searchpos, posfound));
                resultSB.append(repstr);
                searchpos = posfound + substrlen;// hinter dem gefundenen Suchstring weitersuchen
            }
        }
        resultSB.append(sourceStr.substring(searchpos, sourceStr.length()));

        return resultSB.toString();
    }

    /**
     * Converts htmlSourceStr to XML-compatible String
     * 
     * @param htmlSourceStr der 'HTML'-String
     * @return ein 'XML' Konstrukt
     */
    public static String makeXMLConform(String htmlSourceStr)
    {
        StringBuilder resultSB = new StringBuilder(htmlSourceStr);

        resultSB = new StringBuilder(subst(resultSB.toString(), "&", "&amp;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "<", "&lt;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), ">", "&gt;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "\"", "&quot;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "'", "&apos;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ß", "&#223;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "â", "&#226;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "à", "&#224;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "á", "&#225;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "å", "&#229;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ã", "&#227;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ç", "&#231;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "è", "&#232;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "é", "&#233;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ë", "&#235;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "É", "&#201;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ú", "&#250;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "°", "&#176;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "®", "&#174;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "Å", "&#197;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ó", "&#243;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ô", "&#244;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ò", "&#242;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ñ", "&#241;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "€", "&#8364;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "α", "&#945;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "β", "&#946;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "Γ", "&#915;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "δ", "&#948;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "Δ", "&#916;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ε", "&#949;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "κ", "&#954;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "λ", "&#955;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "π", "&#960;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ψ", "&#968;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "Θ", "&#920;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ζ", "&#950;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "č", "&#269;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ň", "&#328;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "φ", "&#966;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "ř", "&#345;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "š", "&#353;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "Š", "&#352;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "\u201e", "&#8222;"));
        resultSB = new StringBuilder(subst(resultSB.toString(), "\u0015", ""));

        return resultSB.toString();
    }

    /**
     * Converts htmlSourceStr to XML-compatible String for umlauts in DE Sprache
     * 
     * @param htmlSource der 'HTML'-String
     * @return ein 'XML' Konstrukt
     */
    public static String makeXMLConformDE(String htmlSource)
    {
        if (htmlSource != null)
        {
            htmlSource = makeXMLConform(htmlSource);

            // bei DE Sprache sind die Umlaute durch XML-Kodes zu ersetzten
            htmlSource = TextUtils.subst(htmlSource, "ä", "&#228;");
            htmlSource = TextUtils.subst(htmlSource, "Ä", "&#196;");
            htmlSource = TextUtils.subst(htmlSource, "ö", "&#246;");
            htmlSource = TextUtils.subst(htmlSource, "Ö", "&#214;");
            htmlSource = TextUtils.subst(htmlSource, "ü", "&#252;");
            htmlSource = TextUtils.subst(htmlSource, "Ü", "&#220;");
            htmlSource = TextUtils.subst(htmlSource, "ß", "&#223;");
        }

        return htmlSource;
    }

    /**
     * Diese Funktion bereitet einen Text für eine Einbindung in IDWB vor. Sonderzeichen werden dazu durch
     * 2 Zeichen ausgedrückt, ein vorangestelltes & und ein Kennzeichen.<br>
     * Hoch- und tiefstehende Ziffern werden durch die normale Ziffer ersetzt, ¹, ² und ³ bleiben unverändert.<br>
     * ® wird zu @.
     * 
     * @param text der Text
     * @return Text für IDWB vorbereitet
     */
    public static String convert2Wingert(String text)
    {
        StringBuffer os;
        boolean special_character_flag;
        boolean sub_character_flag;
        boolean sup_character_flag;
        int i;
        int j;
        int p = 0;
        char c;
        int l = text.length();

        if (l < 1)
        {
            return text;
        }

        try
        {
            os = new StringBuffer(text);
        }
        catch (Exception ignored)
        {
            return text;
        }
        for (j = 0; j < l; ++j) // j Char pos
        {
            c = os.charAt(j);
            special_character_flag = false;
            sub_character_flag = false;
            sup_character_flag = false;
            for (i = 0; i < SPECIAL_CHARACTERS.length; ++i)
            {
                if (c == SPECIAL_CHARACTERS[i]) // Zeichen in Tabelle gefunden?
                {
                    special_character_flag = true;
                    p = i;
                    break;
                }
            }
            for (i = 0; i < 10; ++i)
            {
                if (c == SUBSCRIPT_NUMBERS[i])
                {
                    sub_character_flag = true;
                    p = i;
                    break;
                }
                if (c == SUPERSCRIPT_NUMBERS[i])
                {
                    sup_character_flag = true;
                    p = i;
                    break;
                }
            }
            if (special_character_flag)
            {
                os.replace(j, j + 1, "&" + SEGMENTATION_CHARACTERS[p]);
                l += 1;

                j += 1;
                c = ' ';
            }
            if (sub_character_flag || sup_character_flag)
            {
                if ((c == '\u00B9' || c == '\u00B2' || c == '\u00B3') && sup_character_flag)
                {
                    // ¹, ² und ³ bleiben unverändert
                    c = ' ';
                }
                else
                // tiefstehende und übrige hochstehende Zahlen werden zur normalen Ziffer
                {
                    os.replace(j, j + 1, "" + p);
                    c = ' ';
                }
            }
            if (c == '®')
            {
                os.replace(j, j + 1, "@");
            }
        }

        return os.toString();
    }

    /**
     * Umgekehrte Funktion zu convert2Wingert; wandelt einen IDWB Text korrekt um
     * 
     * @param text der Text
     * @return der zurückgewandelte Text
     */
    public static String convertFromWingert(String text)
    {
        StringBuffer os;
        int i;
        int j;
        char k;
        int l = text.length() - 1;

        if (l < 1)
        {
            return text;
        }

        try
        {
            os = new StringBuffer(text);
        }
        catch (Exception ignored)
        {
            return text;
        }

        for (j = 0; j < l; ++j) // j Char pos
        {
            if (os.charAt(j) == '&')
            {
                k = os.charAt(j + 1);
                os.deleteCharAt(j);
                for (i = 0; i < SEGMENTATION_CHARACTERS.length; ++i)
                {
                    if (k == SEGMENTATION_CHARACTERS[i])
                    {
                        os.setCharAt(j, SPECIAL_CHARACTERS[i]);
                        --l;

                        break;
                    }
                }
            }
        }

        return os.toString().replace('@', '®');
    }

    /**
     * Returns number of occurrences of the character ch in ‘s’.
     * If s is null or the empty string 0 is returned.
     * 
     * @param s the string in which the occurrences of ch are counted
     * @param ch the character that is counted
     * @return the counted occurrences of ch in s
     */
    public static int frequency(CharSequence s, char ch)
    {
        if (s == null || s.length() == 0)
        {
            return 0;
        }

        int slen = s.length();
        int sum = 0;
        int idx = 0;

        for (idx = slen - 1; idx >= 0; --idx)
        {
            if (s.charAt(idx) == ch)
            {
                ++sum;
            }
        }

        return sum;
    }

    /**
     * Returns the index of the <code>criterion</code>-th occurrence of <code>ch</code> in the character sequence
     * <code>str</code>, counted from the beginning.
     * If <code>criterion</code> is larger than the number of occurrences of <code>ch</code> in <code>str</code>, the
     * constant <code>-1</code> is returned.
     * 
     * @param str the character sequence, in which the occurrence of ch should be found
     * @param ch the character to find
     * @param criterion which occurrence should be found (1 = first)
     * @return the index of the found occurrence
     *         or -1 if there are less than <code>criterion</code> times the character <code>ch</code> in <code>str</code>
     * @throws IllegalArgumentException if criterion is smaller than 1
     */
    public static int countedFirstIndexOf(CharSequence str, char ch, int criterion)
            throws IllegalArgumentException
    {
        if (str == null || str.length() == 0)
        {
            return -1;
        }

        if (criterion < 1)
        {
            throw new IllegalArgumentException("find first x-times character needs at least one time: 1>" + criterion);
        }

        int slen = str.length();
        if (criterion > slen)
        {
            // always -1
            return -1;
        }

        int sum = 0;

        for (int idx = 0; idx < slen; ++idx)
        {
            if (str.charAt(idx) == ch)
            {
                sum++;
                if (sum == criterion)
                {
                    return idx;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the index of the <code>criterion</code>-th occurrence of <code>ch</code> in the character sequence
     * <code>str</code>, counted from the end.
     * If <code>criterion</code> is larger than the number of occurrences of <code>ch</code> in <code>str</code>, the
     * constant <code>-1</code> is returned.
     * 
     * @param str the character sequence, in which the occurrence of ch should be found
     * @param ch the character to find
     * @param criterion which occurrence from the end should be found (1 = last)
     * @return the index of the found occurrence
     *         or -1 if there are less than <code>criterion</code> times the character <code>ch</code> in <code>str</code>
     * @throws IllegalArgumentException if criterion is smaller than 1
     */
    public static int countedLastIndexOf(CharSequence str, char ch, int criterion)
            throws IllegalArgumentException
    {
        if (str == null || str.length() == 0)
        {
            return -1;
        }

        if (criterion < 1)
        {
            throw new IllegalArgumentException("find last x-times character needs at least one time: 1>" + criterion);
        }

        int slen = str.length();
        if (criterion > slen)
        {
            // always -1
            return -1;
        }

        int sum = 0;

        for (int idx = slen - 1; idx >= 0; --idx)
        {
            if (str.charAt(idx) == ch)
            {
                sum++;
                if (sum == criterion)
                {
                    return idx;
                }
            }
        }

        return -1;
    }

    /**
     * Delete every character of the <code>CharSequence</code> <code>str</code> which is part of the lookup string
     * <code>lookup</code>
     * 
     * @param str the character sequence to delete from
     * @param lookup the lookup string for the deletion
     * @return the new <code>String</code>
     */
    public static String deleteCharacters(CharSequence str, String lookup)
    {
        if (str == null || str.length() == 0)
        {
            return EMPTY_STRING;
        }
        else if (lookup == null || lookup.length() == 0)
        {
            return str.toString();
        }

        int len = str.length();
        char ch;
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; ++i)
        {
            ch = str.charAt(i);
            if (lookup.indexOf(ch) < 0)
            {
                sb.append(ch);
            }
        }

        return sb.toString();
    }

    /**
     * Löscht aus einem String einen bestimmten char komplett.
     * 
     * @param sOriginal der String
     * @param cDelete das zu löschenden Zeichen
     * @return der Modifizierte String
     */
    public static String deleteCharacter(String sOriginal, char cDelete)
    {
        if (sOriginal == null)
        {
            return sOriginal;
        }

        StringBuilder sb = new StringBuilder(sOriginal);
        int p = -1;
        while ((p = sb.toString().indexOf(cDelete)) >= 0)
        {
            sb.deleteCharAt(p);
        }
        return sb.toString();
    }

    /**
     * Löscht aus einem String einen bestimmten Substring komplett.
     * 
     * @param sOriginal der String
     * @param sDelete der zu löschende Substring
     * @return der Modifizierte String
     */
    public static String deleteSubString(String sOriginal, String sDelete)
    {
        if ((sOriginal == null) || (sDelete == null))
        {
            return sOriginal;
        }
        else
        {
            return subst(sOriginal, sDelete, "");
        }

    }

    /**
     * @param strSource Basisstring, der für die Verwendung in einem regulären Ausdruck maskiert wird
     * @return der maskierte String
     */
    public static String createRegularExpressionFromString(CharSequence strSource)
    {
        if (strSource == null)
        {
            return EMPTY_STRING;
        }
        String r;
        synchronized (string2RegExCache)
        {
            r = string2RegExCache.get(strSource.toString());
        }
        return r;
    }

    /**
     * @param strSource ein String-CharSequence
     * @return String, der als String in einem regulären Ausdruck (in eckigen Klammern)
     */
    public static String createRegularExpressionFromString4inBracketUse(CharSequence strSource)
    {
        StringBuilder strRegEx = new StringBuilder(strSource);
        for (int i = 0; i < strRegEx.length(); i++)
        {
            switch (strRegEx.charAt(i))
            {
                case '&':
                case '-':
                case '[':
                case '\\':
                case ']':
                case '^':
                    strRegEx.insert(i, REGEX_SINGLE_CHAR_ESCAPE);
                    i++;
                    break;
            }
        }
        return strRegEx.toString();
    }

    /**
     * Removes all leading and trailing characters of strSource which appear in strTrimTokens, together with
     * whitespace.
     * 
     * @param strSource - String to trim
     * @param strTrimTokens - String containing the tokens to remove
     * @return sb - The string bereinigte String sb.
     */
    public static String trim(String strSource, String strTrimTokens)
    {
        if (strSource == null)
        {
            return EMPTY_STRING;
        }

        if (isEmpty(strTrimTokens))
        {
            return strSource.trim();
        }

        return trim(strSource, strTrimTokens, strTrimTokens);
    }

    /**
     * Liefert für "de" (und null) einen leeren String, sonst den übergebenen Wert.
     * 
     * @param countryGrouper Ländergrouper als '2-stellige Abkürzung'
     * @return der Ländergrouper oder ein leerer String
     */
    public static String convertCountryGrouperFormat(String countryGrouper)
    {
        if (countryGrouper != null && !countryGrouper.trim().equalsIgnoreCase("de"))
        {
            return countryGrouper;
        }
        else
        {
            return EMPTY_STRING;
        }
    }

    /**
     * Trims the given tokens and whitespace at the left (or right) side of strSource.
     * If the given strTrimLeftTokens is NULL there will be no trimming ath left site of strSource.
     * If the given strTrimRightTokens is NULL there will be no trimming ath right site of strSource.
     * 
     * @param strSource - String to trim
     * @param strTrimLeftTokens - String containing the tokens to remove at the left side
     * @param strTrimRightTokens - String containing the tokens to remove at the right side
     * @return sb - The trimmed String
     */
    public static String trim(String strSource, String strTrimLeftTokens, String strTrimRightTokens)
    {
        if (strSource == null)
        {
            return EMPTY_STRING;
        }

        if (strTrimLeftTokens == null && strTrimRightTokens == null)
        {
            return strSource;
        }

        String strRegExLeftTokens = strTrimLeftTokens == null ? null : createRegularExpressionFromString4inBracketUse(strTrimLeftTokens);
        String strRegExRightTokens = strTrimRightTokens == null ? null : createRegularExpressionFromString4inBracketUse(strTrimRightTokens);

        StringBuffer regex = new StringBuffer();

        if (strRegExLeftTokens != null)
        {
            regex.append("^[").append(strRegExLeftTokens).append("\\s").append("]+");
            if (strRegExRightTokens != null)
            {
                regex.append("|");
            }
        }
        if (strRegExRightTokens != null)
        {
            regex.append("[").append(strRegExRightTokens).append("\\s").append("]+$");
        }

        /* Entferne Whitespace sovie Tokens */
        return strSource.replaceAll(regex.toString(), EMPTY_STRING);
    }

    /**
     * Removes all{@link #EMPTY_STRING} at the beginning of the array.<br>
     * If there are no empty strings at the left side, then this method returns original array.
     * 
     * @param ar array to trim
     * @return new trimmed array or original if there are no empty strings at left
     */
    public static String[] trimLeft(String[] ar)
    {
        if (isEmpty(ar))
        {
            return ar;
        }

        int x = -1;
        for (int i = 0; i < ar.length && x < 0; ++i)
        {
            if (!isEmpty(ar[i]))
            {
                x = i;
            }
        }
        if (x == 0)
        {
            return ar;
        }

        String[] ar2 = new String[x < 0 ? 0 : ar.length - x];
        if (ar2.length > 0)
        {
            System.arraycopy(ar, x, ar2, 0, ar2.length);
        }
        return ar2;
    }

    /**
     * Removes all{@link #EMPTY_STRING} at the end of the array.<br>
     * If there are no empty strings at the right side, then this method returns original array.
     * 
     * @param ar array to trim
     * @return new trimmed array or original if there are no empty strings at right side
     */
    public static String[] trimRight(String[] ar)
    {
        if (isEmpty(ar))
        {
            return ar;
        }

        int x = -1;
        for (int i = ar.length - 1; i >= 0 && x < 0; --i)
        {
            if (!isEmpty(ar[i]))
            {
                x = i;
            }
        }
        if (x == ar.length - 1)
        {
            return ar;
        }

        String[] ar2 = new String[x < 0 ? 0 : x + 1];
        if (ar2.length > 0)
        {
            System.arraycopy(ar, 0, ar2, 0, ar2.length);
        }
        return ar2;
    }

    /**
     * Removes repeated matches of the given regular expression at the end of the string.
     * 
     * @param str string to trim
     * @param toBeTrimmed regular expression that describes what should be trimmed
     * @return the trimmed string
     */
    public static String trimRight(String str, String toBeTrimmed)
    {
        if (str == null)
        {
            return str;
        }
        return str.replaceAll("(?:" + toBeTrimmed + ")+$", "");
    }

    /******************************************************************************************************************/

    public static String subst(CharSequence resStr, CharSequence fromTokens, CharSequence leftTokens, CharSequence rightTokens, String newStr)
    {
        return subst(resStr, fromTokens, leftTokens, rightTokens, newStr, false);
    }

    /**
     * Ersetzt in <code>resultStr</code> alle Vorkommen von <code>fromStr</code>, die links von einem Zeichen aus
     * <code>leftTokensRegExp</code> und rechts von einem Zeichen aus <code>rightTokensRegExp</code> begrenzt sind,
     * durch <code>newStr</code>. Fehlen die Begrenzungszeichen, ist jedes Zeichen als Begrenzung erlaubt.
     * Am Anfang bzw. Ende des Textes entfällt die jeweilige Begrenzung.<br>
     * Ist <code>swapTokens</code> gesetzt, werden direkt aufeinander folgende Ersetzungen zu einer zusammengefasst.
     * <p>
     * If resultStr is <code>null</code> or empty, an <code>EMPTY_STRING</code> is returned.
     * 
     * @param resultStr resource String
     * @param fromStr Zeichen, was gesucht wird (CASE SENSITIVE)
     * @param leftTokensRegExp Zeichen, das links am Suchstring befindlich sein muss
     * @param rightTokensRegExp Zeichen, das rechts vom Suchstring befindlich sein muss
     * @param newStr Zeichenfolge, die anstelle des Suchstrings eingesetzt wird
     * @param swapTokens aufeinander folgende Ersetzungen zusammenfassen
     * @return der Text mit den Ersetzungen
     */
    public static String subst(CharSequence resultStr, CharSequence fromStr, CharSequence leftTokensRegExp, CharSequence rightTokensRegExp, String newStr, boolean swapTokens)
    {
        if (resultStr == null || resultStr.length() == 0)
        {
            return EMPTY_STRING;
        }

        StringBuilder buf = new StringBuilder(resultStr);

        int n = subst(buf, fromStr, leftTokensRegExp, rightTokensRegExp, newStr, swapTokens);

        return n == 0 ? resultStr.toString() : buf.toString();
    }

    public static int subst(StringBuilder buf, CharSequence fromStr, CharSequence leftTokensRegExp, CharSequence rightTokensRegExp, String newStr, boolean swapTokens)
    {
        if (buf == null)
        {
            return -1;
        }
        if (fromStr == null || newStr == null || buf.length() == 0)
        {
            return 0;
        }

        int sl = fromStr.length();

        if (sl == 0)
        {
            // Leerer Suchstring -> keine Suche notwendig bzw. Ergebnis = Ursprungstext
            return 0;
        }

        if (fromStr.toString().equals(buf.toString()))
        {
            buf.setLength(0);
            buf.append(newStr);
            return 1;
        }

        List<Integer> positions = getMatchPositions(buf, leftTokensRegExp, fromStr, rightTokensRegExp);
        if (positions == null)
        {
            return 0;
        }

        int result = positions.size();
        int nl = newStr.length();

        for (int p = positions.size() - 1; p >= 0; p--)
        {
            int offset = positions.get(p).intValue();
            buf.replace(offset, offset + sl, newStr);
        }

        if (swapTokens)
        {
            String pattern = createRegularExpressionFromString(newStr);
            Pattern r = Pattern.compile("(" + pattern + "){2}", Pattern.DOTALL);
            Matcher m = r.matcher(buf);
            int b = 0;
            int sl2 = 2 * nl;

            while (nl > 0 && m.find(b))
            {
                int s = m.start();
                buf.replace(s, s + sl2, newStr);
                m = r.matcher(buf);
                b = s;
            }

            for (int p = positions.size() - 1; p > 0; p--)
            {
                if (positions.get(p).intValue() - positions.get(p - 1).intValue() == nl)
                {
                    result--;
                }
            }
        }

        return result;
    }

    private static List<Integer> getMatchPositions(CharSequence buf, CharSequence leftTokensRegExp,
            CharSequence fromStr, CharSequence rightTokensRegExp)
    {
        if (buf == null || fromStr == null)
        {
            return null;
        }

        int sl = fromStr.length();

        if (sl == 0)
        {
            // Leerer Suchstring -> keine Suche notwendig bzw. Ergebnis = Ursprungstext
            return null;
        }

        String pattern = createRegularExpressionFromString(fromStr);

        boolean leftCheck = (leftTokensRegExp != null && leftTokensRegExp.length() != 0);
        boolean rightCheck = (rightTokensRegExp != null && rightTokensRegExp.length() != 0);
        String ltregex;
        String rtregex;

        ltregex = leftCheck ? "[" + createRegularExpressionFromString4inBracketUse(leftTokensRegExp) + "]"
                : ".";
        rtregex = rightCheck ? "[" + createRegularExpressionFromString4inBracketUse(rightTokensRegExp) + "]"
                : ".";

        List<Integer> positions = new ArrayList<Integer>();
        int r = 0;
        Pattern p = Pattern.compile("^" + pattern + (rightCheck ? rtregex : ".?"), Pattern.DOTALL);
        Matcher m = p.matcher(buf);

        if (m.find(r))
        {
            // Treffer am Anfang des Textes
            r = sl - 1;
            positions.add(Integer.valueOf(0));
        }

        // Check other positions if any
        m.usePattern(Pattern.compile((ltregex + pattern + rtregex), Pattern.DOTALL));

        while (m.find(r))
        {
            positions.add(Integer.valueOf(m.start() + 1)); // +1, da ltregex immer ein Zeichen an Position 0 beansprucht
            r = m.end() - 2; // -2, damit das rechte Begrenzungszeichen wieder als linkes dienen kann
        }

        m.usePattern(Pattern.compile(((leftCheck ? ltregex : ".?") + pattern + "$"), Pattern.DOTALL));
        if (m.find(r))
        {
            // Treffer am Ende des Textes
            positions.add(Integer.valueOf(buf.length() - sl));
        }

        if (positions.isEmpty())
        {
            return null;
        }

        return positions;
    }

    public static String capitalize(String str)
    {
        if (str.length() == 0)
        {
            return EMPTY_STRING;
        }

        return Character.toUpperCase(str.charAt(0)) + str.substring(1).toLowerCase();
    }

    /**
     * @param str Eingangsstring
     * @return Umschreibung der deutschen Umlaute ß,ä,ö,ü,Ä,Ö,Ü
     */
    public static String replaceUmlaute(String str)
    {
        return str.replaceAll("ß", "ss").replaceAll("ä", "ae").replaceAll("ö", "oe").replaceAll("ü", "ue").replaceAll("Ä", "Ae").replaceAll("Ö", "Oe").replaceAll("Ü", "Ue");
    }

    /**
     * <code>true</code> bei leerer CharSequence.
     * 
     * @param charSeq zu prüfende Zeichenkette
     * @return <code>true</code> bei leerer CharSequence
     */
    public static boolean isEmpty(CharSequence charSeq)
    {
        if (charSeq == null)
        {
            return true;
        }

        for (int i = charSeq.length() - 1; i >= 0; i--)
        {
            if (!Character.isWhitespace(Character.codePointAt(charSeq, i)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Return <code>true</code> if <code>strInput</code> is <code>null</code> or contains only whitespace.
     * <p>
     * Differ:
     * 
     * <pre>
     *      isEmpty(null) = true
     *      isEmpty("") = true
     *      isEmpty("null") = false
     * </pre>
     * 
     * @param str String zu prüfen
     * @return Liegt ein leerer String vor?
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.trim().length() == 0;
    }

    /**
     * <code>true</code> bei leerem Array
     * 
     * @param strArray Array zu prüfen
     * @return Liegt ein leeres Array vor?
     */
    public static boolean isEmpty(String[] strArray)
    {
        return strArray == null || strArray.length == 0;
    }

    /**
     * Return <code>true</code> if this probe is "empty".<br>
     * For a null or empty <code>strArray</code> this method will return <code>true</code>.
     * For a negative <code>index</code> all entries are tested, for an index beyond the array <code>true</code> is
     * returned.
     * <p>
     * Example:
     * 
     * <pre>
     *        isEmpty(null, x) = true
     * </pre>
     * 
     * @param strArray param to test
     * @param index which index of the array should be tested
     * @return A empty string <code>true</code> or not
     */
    public static boolean isEmpty(String[] strArray, int index)
    {
        if (strArray == null || strArray.length == 0)
        {
            return true;
        }

        if (index < 0)
        {
            for (String entry : strArray)
            {
                if (!isEmpty(entry))
                {
                    return false;
                }
            }

            return true;
        }

        if (index >= strArray.length)
        {
            return true;
        }

        return isEmpty(strArray[index]);
    }

    /**
     * Fügt einen String zu einem String-Array hinzu.<br>
     * Leere Strings werden nicht eingefügt, ebenso Strings, die (ohne Beachtung der Groß-/Kleinschreibung)
     * bereits im Array vorhanden sind.<br>
     * 
     * @param addString der String
     * @param strArray Referenz to String[] auf das Array. String[] = null ist erlaubt.
     * @return new array instance as new cloned instance of old array if any (also incl old strings) or old array if no needed
     */
    public static String[] addStringToArray(String addString, String[] strArray)
    {
        String[] newArray = new String[0];
        if (isEmpty(addString))
        {
            if (strArray == null || strArray.length < 1)
            {
                // Leeres Array, da nichts eingefügt wird
            }
            else
            {
                return strArray;
            }
        }
        else
        {
            if (strArray == null || strArray.length < 1)
            {
                // neues Array mit 1 Feld anlegen und strInput hinzufuegen
                newArray = new String[1];
                newArray[0] = addString;
            }
            else
            {
                boolean vorhanden = false;
                for (int i = 0; i < strArray.length; i++)
                {
                    if (strArray[i].equalsIgnoreCase(addString))
                    {
                        vorhanden = true;
                        break;
                    }
                }
                if (vorhanden)
                {
                    return strArray;
                }
                else
                {
                    newArray = new String[strArray.length + 1];
                    System.arraycopy(strArray, 0, newArray, 0, strArray.length);
                    newArray[strArray.length] = addString;
                    return newArray;
                }
            }
        }

        return newArray;
    }

    /**
     * @param strInput String der Int-Zahl
     * @param iDefaultVorgabeFuerFehler die Nummer im Fehlerfall
     * @return the int value or the missed parsing number
     */
    public static int getIntFromString(String strInput, int iDefaultVorgabeFuerFehler)
    {
        int iVal = iDefaultVorgabeFuerFehler;
        if (!isEmpty(strInput))
        {
            try
            {
                iVal = Integer.parseInt(strInput);
            }
            catch (Exception exc)
            {
            }
        }
        return iVal;
    }

    /**
     * @param strInput String der Int-Zahl
     * @return the int value or null
     */
    public static Integer getIntFromString(String strInput)
    {
        Integer iVal = null;
        if (!isEmpty(strInput))
        {
            try
            {
                iVal = Integer.parseInt(strInput);
            }
            catch (Exception exc)
            {
            }
        }
        return iVal;
    }

    /**
     * @param strInput String der Float-Zahl
     * @param fDefaultVorgabeFuerFehler Nummer im Fehlerfall
     * @return the float value or the missed parsing number
     */
    public static float getFloatFromString(String strInput, float fDefaultVorgabeFuerFehler)
    {
        float fVal = fDefaultVorgabeFuerFehler;
        if (!isEmpty(strInput))
        {
            try
            {
                fVal = Float.parseFloat(strInput.trim().replace(',', '.'));
            }
            catch (Exception exc)
            {
            }
        }
        return fVal;
    }

    
    /**
     * Versucht einen String in einen double umzuwandeln, ohne Exception.
     * 
     * @param strInput Eingangsstring
     * @param defaultOutput bei Fehler (oder leerem Eingabeparameter) wird diese Zahl zurückgegeben.
     * @return the double value or the missed parsing double number
     */
    public static double getDoubleFromString(final String strInput, final double defaultOutput)
    {
        double fVal = defaultOutput;
        if (!isEmpty(strInput))
        {
            try
            {
                fVal = Double.parseDouble(strInput.trim().replace(',', '.'));
            }
            catch (Exception exc)
            {
            }
        }
        return fVal;
    }

    /**
     * Versucht einen String in einen double umzuwandeln, ohne Exception.
     * 
     * @param strInput Eingangsstring
     * @return das Double Objekt bei Erfolg, sonst null.
     */
    public static Double getDoubleFromString(final String strInput)
    {
        Double fVal = null;
        if (!isEmpty(strInput))
        {
            try
            {
                fVal = Double.parseDouble(strInput.trim().replace(',', '.'));
            }
            catch (Exception exc)
            {
            }
        }
        return fVal;
    }

    /**
     * @param strInput String der Long-Zahl
     * @param Default Vorgabe-Nummer im Fehlerfall
     * @return the long value or the missed parsing number
     */
    public static long getLongFromString(String strInput, long Default)
    {
        long lVal = Default;
        if (!isEmpty(strInput))
        {
            try
            {
                lVal = Long.parseLong(strInput);
            }
            catch (Exception exc)
            {
            }
        }
        return lVal;
    }

    /**
     * @param strInput String der Long-Zahl
     * @return the Long value or <code>null</code>
     */
    public static Long getLongFromString(String strInput)
    {
        Long lVal = null;
        if (!isEmpty(strInput))
        {
            try
            {
                lVal = Long.parseLong(strInput);
            }
            catch (Exception exc)
            {
            }
        }
        return lVal;
    }

    /**
     * Liefert für den Name von Tokens einen Value zurück.
     * 
     * @param token Name des Tokens
     * @param val Array aus abwechselnd Token-Namen und ihren Values.
     * @return the token or <code>EMPTY_STRING</code>
     */
    public static String getTokenByName(String[] val, String token)
    {
        String retval = EMPTY_STRING;

        if (val != null && val.length > 1)
        {
            for (int i = 0; i < val.length - 1; i += 2)
            {
                if (val[i].equalsIgnoreCase(token))
                {
                    return val[i + 1];
                }
            }
        }
        return retval;
    }

    /**
     * Wandelt ein Array von Strings in einen String um.
     * 
     * @param arrString Array aus String
     * @param sTrenner oder null für Standard-Trenner
     * @return the Array as a String with the given delimiter
     * @see #TRENNER
     */
    public static String getArrayAsString(String[] arrString, String sTrenner)
    {
        StringBuilder sFeld = new StringBuilder();
        if (arrString == null || arrString.length == 0)
        {
            return sFeld.toString();
        }

        String tmpTrenner = null;
        if (sTrenner == null)
        {
            tmpTrenner = TRENNER;
        }
        else
        {
            tmpTrenner = sTrenner.trim();
        }

        for (int i = 0; i < arrString.length; i++)
        {
            if (i != 0)
            {
                sFeld.append(tmpTrenner);
            }
            sFeld.append(arrString[i]);
        }
        return sFeld.toString();
    }

    /**
     * Wandelt einen String Wert in einen Booleschen
     * Weitere Werte können in dieser Methode ergänzt werden.
     * Alternative: s.das.Apache org.apache.commons.lang.BooleanUtils mit toBoolean(String str);
     * 
     * @param str String
     * @return Wahrheitswert
     */
    public static boolean getBoolFromString(String str)
    {
        return TextUtils.getBoolFromString(str, false);
    }

    /**
     * Wandelt einen String Wert in einen Booleschen
     * Weitere Werte können in dieser Methode ergänzt werden.
     * Erweiterung ist Setzung des dritten Parameters defaultValue
     * 
     * @param str String)
     * @param defaultValue Wert der zurückgegeben werden soll, zzgl. der vorgesehenen, wenn str = NULL ist
     * @return Wahrheitswert
     */
    public static Boolean getBooleanFromString(String str, Boolean defaultValue)
    {
        Boolean ret = null;
        if (!isEmpty(str))
        {
            str = str.trim();
            if ("1".equals(str) || "true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str))
            {
                ret = Boolean.TRUE;
            }
            else if ("0".equals(str) || "false".equalsIgnoreCase(str) || "no".equalsIgnoreCase(str))
            {
                ret = Boolean.FALSE;
            }
        }

        return ret == null ? defaultValue : ret;
    }

    /**
     * Wandelt einen String Wert in einen Booleschen
     * Weitere Werte können in dieser Methode ergänzt werden.
     * Erweiterung ist Setzung des dritten Parameters defaultValue
     * 
     * @param str String
     * @param defaultValue Wert der zurückgegeben werden soll, zzgl. der vorgesehenen, wenn str = NULL ist
     * @return the boolean value or defaultValue
     */
    public static boolean getBoolFromString(String str, boolean defaultValue)
    {
        boolean ret = defaultValue;
        if (!isEmpty(str))
        {
            str = str.trim();
            if (str.equalsIgnoreCase("1") || str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes"))
            {
                ret = true;
            }
            else if (defaultValue && (str.equalsIgnoreCase("0") || str.equalsIgnoreCase("false") || str.equalsIgnoreCase("no")))
            {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Wandelt einen Booleschen Wert in einen String um.
     * 
     * @param bValue Wahrheitswert
     * @return string 1 or 0
     */
    public static String getStringFromBool(boolean bValue)
    {
        return (bValue) ? "1" : "0";
    }

    /**
     * Liefert bzgl. der Menge von allen internen Trennern diejenige zurueck,
     * mit der der Quellstring denn nun auch wirklich getrennt werden kann.
     * <p>
     * <b>Rückgabe.</b>
     * <ol>
     * <li>{@link #TRENNER} == '|'</li>
     * <li>{@link #TRENNER_INTERN} == '='</li>
     * <li>{@link #TRENNER_ARRAY} == '$'</li>
     * <li>{@link #TRENNER_ADD} == '^'</li>
     * <li>{@link #TRENNER_ARRAY_IN_PAKET}</li>
     * <li>{@link #TRENNER_ARRAY_PAKET}</li>
     * </ol>
     * </p>
     * 
     * @param strQuelle Quell-String
     * @return Trenner
     */
    public static String getDelim(String strQuelle)
    {
        String strQuell;
        if (strQuelle == null || strQuelle.equalsIgnoreCase(""))
        {
            strQuell = TRENNER;
        }
        else
        {
            strQuell = strQuelle;
        }

        if (strQuell.equals(TRENNER))
        {
            return "\\".concat(TRENNER);
        }
        if (strQuell.equals(TRENNER_INTERN))
        {
            return TRENNER_INTERN;
        }
        if (strQuell.equals(TRENNER_ARRAY))
        {
            return "\\".concat(TRENNER_ARRAY);
        }
        if (strQuell.equals(TRENNER_ADD))
        {
            return "\\".concat(TRENNER_ADD);
        }
        if (strQuell.equals(TRENNER_ARRAY_IN_PAKET))
        {
            return "\\".concat(TRENNER_ARRAY_IN_PAKET);
        }
        if (strQuell.equals(TRENNER_ARRAY_PAKET))
        {
            return TRENNER_ARRAY_PAKET;
        }

        if (strQuell.chars().allMatch(Character::isLetterOrDigit))
        {
            return strQuell;
        }
        else
        {
            /* maskiere alle Zeichen außer Buchstaben und Ziffern für regExp */
            StringBuilder maskCust = new StringBuilder();
            for (int i = 0; i < strQuell.length(); ++i)
            {
                char ch = strQuell.charAt(i);
                if (ch == '\\')
                {
                    maskCust.append('\\');
                    maskCust.append('\\');
                }
                else if (!Character.isLetterOrDigit(ch))
                {
                    maskCust.append('\\');
                    maskCust.append(ch);
                }
                else
                {
                    maskCust.append(ch);
                }
            }
            return maskCust.toString();
        }
    }

    /**
     * Wandelt einen String in einen Array um.
     * 
     * @param strQuelle Quell-String
     * @return String-Array
     */
    public static String[] getStringAsArray(String strQuelle)
    {
        String[] sFelder = new String[0];

        if (!isEmpty(strQuelle))
        {
            sFelder = strQuelle.split(getDelim(TRENNER), -1);
        }
        return sFelder;
    }

    /**
     * Wandelt einen String in einen Array um.
     * 
     * @param str Quell-String
     * @param sepaS der Trenner
     * @return String-Array
     */
    public static String[] getStringAsArray(String str, String sepaS)
    {
        if (isEmpty(str))
        {
            return new String[0];
        }
        // else
        if (sepaS == null || sepaS.length() != 1)
        {
            return str.split(getDelim(sepaS), -1);
        }
        // else
        return fastSplit(str, sepaS.charAt(0));
    }

    /**
     * Returns all string entries of str in a set that should be splited by sepaS.
     * 
     * @param str der Eingangsstring
     * @param sepaS der Trenner
     * @param skipEmpty überspringe <code>{@link #EMPTY_STRING}</code>-Items
     * @return Menge der im String genannten Strings
     */
    public static Set<String> getStringAsSet(String str, String sepaS, boolean skipEmpty)
    {
        Set<String> set = new LinkedHashSet<> ();
        if (!isEmpty(str))
        {
            String[] item = null;
            if (sepaS == null || sepaS.length() != 1)
            {
                item = str.split(getDelim(sepaS), -1);
            }
            else
            {
                item = fastSplit(str, sepaS.charAt(0));
            }
            
            if (skipEmpty)
            {
                for (String b : item)
                {
                    if (!isEmpty(b))
                    {
                        set.add(b);
                    }
                }
            }
            else
            {
                set.addAll(Arrays.asList(item));
            }
        }
        return set;
    }

    /**
     * Puts all given Strings within an array to a set as long as the String isn't null.
     * 
     * @param strings diie Strings
     * @return Menge der im String genannten Strings.
     */
    public static Set<String> getSetWithoutNull(String... strings)
    {
        Set<String> set = null;
        if (strings == null)
        {
            set = new LinkedHashSet<>();
        }
        else
        {
            set = Arrays.stream(strings).collect(Collectors.toCollection(LinkedHashSet::new));
            set.remove(null);
        }
        return set;
    }

    /**
     * Splits a string by a given delimiter to an array.<br/>
     * The difference to <code>java.lang.String.split()</code> is, that this method does not need to create a
     * regular expression pattern.
     * 
     * @param str Eingangsstring
     * @param sepA Trenner/Trennzeichen
     * @return Array: alle durch Trennzeichen unterschiedlichen Strings als Einrag im Array
     */
    public static String[] fastSplit(String str, final char sepA)
    {
        String[] x = null;
        int n = 1;
        int i = 0;
        int j = -1;
        while ((j = str.indexOf(sepA, i)) > -1)
        {
            ++n;
            i = j + 1;
        }

        x = new String[n];
        i = 0;
        j = -1;
        n = 0;
        while ((j = str.indexOf(sepA, i)) > -1)
        {
            x[n++] = str.substring(i, j);
            i = j + 1;
        }

        x[x.length - 1] = str.substring(i);
        return x;
    }

    /**
     * Returns the field number <code>criterion</code> (beginning with 0) of str, whose fields are separated by c.
     * 
     * @param str der String
     * @param c der Trenner
     * @param criterion Feldposition
     * @return das Feld oder <code>null</code>, wenn es nicht existiert
     */
    public static String getField(String str, char c, int criterion)
    {
        if (criterion < 0 || str == null)
        {
            return null;
        }

        int i;
        if (criterion == 0)
        {
            i = 0;
        }
        else
        {
            i = countedFirstIndexOf(str, c, criterion);
            if (i < 0)
            {
                return null;
            }

            ++i;
        }

        int j = str.indexOf(c, i);

        if (j < 0)
        {
            return str.substring(i);
        }

        return str.substring(i, j);
    }

    /**
     * Wandelt einen String in einen Integer-Array um.
     * 
     * @param strQuelle Quell-String
     * @return Array aus Int
     */
    public static int[] getStringAsIntArray(String strQuelle)
    {
        return getStringAsIntArray(strQuelle, TRENNER);
    }

    /**
     * Wandelt einen String in einen Integer-Array um.
     * 
     * @param strQuelle Quell-String
     * @param sTrenner Standard-Trenner
     * @return Array aus Int
     */
    public static int[] getStringAsIntArray(String strQuelle, String sTrenner)
    {
        return getStringAsIntArray(strQuelle, sTrenner, 0);
    }

    /**
     * Wandelt einen String in einen Integer-Array um.
     * 
     * @param strQuelle Quell-String
     * @param sTrenner Standard-Trenner
     * @param defaultIn Default Wert für ungeeigneten Input
     * @return Array aus Int
     */
    public static int[] getStringAsIntArray(String strQuelle, String sTrenner, int defaultIn)
    {
        int[] retVal = null;

        if (!isEmpty(strQuelle))
        {
            String[] sFelder = getStringAsArray(strQuelle, sTrenner);
            if (!isEmpty(sFelder))
            {
                retVal = new int[sFelder.length];

                for (int i = 0; i < retVal.length; i++)
                {
                    retVal[i] = getIntFromString(sFelder[i], defaultIn);
                }
            }
            else
            {
                retVal = new int[0];
            }
        }
        else
        {
            retVal = new int[0];
        }
        return retVal;
    }

    /**
     * Erweitert eine Internierung um einen Trenner.
     * 
     * @param strName Namens-Token
     * @param strValue Werte-Token
     * @return the string added with internal delimiter
     */
    public static String addString(String strName, String strValue)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(strName);
        sb.append(TRENNER_INTERN);
        sb.append(strValue);
        sb.append(TRENNER);
        return sb.toString();
    }

    /**
     * Nimmt als Eingabe für strArray internierte Paare aus Namen und Werten, also z.B. <code>a=1</code> und
     * <code>b=2</code>, und extrahiert <code>1</code> als Wert für <code>a</code> bzw. <code>2</code> als Wert für
     * <code>b</code>.
     * 
     * @param strName Name, dessen Wert herausgeliefert werden soll
     * @param strArray String-Array
     * @return the value as a string if name found in the array, otherwise an empty string
     */
    public static String getNamedValue(String strName, String[] strArray)
    {
        String strVal = EMPTY_STRING;
        if (strArray != null && strArray.length > 0)
        {
            for (int i = 0; i < strArray.length; i++)
            {
                if (strArray[i].toLowerCase().startsWith(strName.concat(TRENNER_INTERN).toLowerCase()))
                {
                    return strArray[i].substring(strName.length() + 1); // den String <strName>=<properties> entsprechend zurückschneiden
                }
            }
        }
        return strVal;
    }

    /**
     * String ggf. zu einem boolischen Boolean umwandeln.
     * 
     * @param str der String
     * @return false bei leerem String oder FALSE, 0, N, NO, NEIN (ohne Beachtung der Groß-/Kleinschreibung), sonst true
     */
    public static boolean strToBool(String str)
    {
        if (isEmpty(str))
        {
            return false;
        }
        else if (str.equalsIgnoreCase(Boolean.FALSE.toString()) //
            || str.equalsIgnoreCase("0") //
            || str.equalsIgnoreCase("N") //
            || str.equalsIgnoreCase("No") //
            || str.equalsIgnoreCase("Nein"))
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    /**
     * Convert boolean to String
     * 
     * @param val Wahrheitsflag
     * @return Wahrheitsflag als String
     */
    @SuppressWarnings("deprecation")
    public static String boolToStr(boolean val)
    {
        return val ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
    }

    /**
     * Konvertier Komma nach Punkt (z.B. für Double-Parsing notwendig)
     * 
     * @param x der String
     * @return der String ohne Komma, dafür mit Punkt stattdessen
     */
    public static String CommaToPunkt(String x)
    {
        if(x != null)
        {
            return x.replace(',', '.');
        }
        
        return null;
    }

    /**
     * Gibt true zurück, wenn der String mindestens einen der übergebenen Substrings enthält.
     * 
     * @param str Zu prüfender String
     * @param substr Substring(s) von denen der String mindestens einen enthalten sollte
     * @return true, wenn Substrings vorhanden
     */
    public static boolean containsAtLeastOneOf(String str, String... substr)
    {
        return Arrays.stream(substr).anyMatch(str::contains);
    }
    
    /**
     * Wandelt die Schreibweise .at., .eq., &lt;&gt;, .le., .ge. in<br>
     * |, =, !=, &lt;=, &gt;= um.
     * 
     * @param val der String
     * @return der konvertierte String
     */
    public String importIDLogikConform(String val)
    {
        if (val != null)
        {
            val = val.replace(".at.", TRENNER);
            val = val.replace(".eq.", TRENNER_INTERN);
            val = val.replaceAll("<>", "!=");
            val = val.replace(".le.", "<=");
            val = val.replace(".ge.", ">=");
        }
        return val;
    }

    /**
     * Wandelt |, &gt;=, &lt;=, !=, = in die Schreibweise<br>
     * .at., .ge., .le., &lt;&gt;, .eq. um.
     * 
     * @param val der String
     * @return der konvertierte String
     */
    public String exportIDLogikConform(String val)
    {
        if (val != null)
        {
            val = val.replace(TRENNER, ".at.");
            val = val.replace(">=", ".ge.");
            val = val.replace("<=", ".le.");
            val = val.replace("!=", "<>");
            val = val.replace(TRENNER_INTERN, ".eq.");
        }
        return val;
    }

    
    /**
     * Create a Map which handle substitutions for accents
     * relevant for {@link #normalizeAccents(String)}
     * 
     * @return the map
     */
    private static final Map<Character, String> createAccentsNormalizationMap()
    {
        Map<Character, String> map = new HashMap<Character, String>();

        map.put(Character.valueOf((char) 0x00C0), "A");    // À
        map.put(Character.valueOf((char) 0x00E0), "a");    // à
        map.put(Character.valueOf((char) 0x00C1), "A");    // Á
        map.put(Character.valueOf((char) 0x00E1), "a");    // á
        map.put(Character.valueOf((char) 0x00C2), "A");    // Â
        map.put(Character.valueOf((char) 0x00E2), "a");    // â
        map.put(Character.valueOf((char) 0x00C3), "A");    // Ã
        map.put(Character.valueOf((char) 0x00E3), "a");    // ã
        map.put(Character.valueOf((char) 0x00C5), "A");    // Å
        map.put(Character.valueOf((char) 0x00E5), "a");    // å
        map.put(Character.valueOf((char) 0x0102), "A");    // Ă
        map.put(Character.valueOf((char) 0x0103), "a");    // ă

        map.put(Character.valueOf((char) 0x00C7), "C");    // Ç
        map.put(Character.valueOf((char) 0x00E7), "c");    // ç
        map.put(Character.valueOf((char) 0x010C), "C");    // Č
        map.put(Character.valueOf((char) 0x010D), "c");    // č

        map.put(Character.valueOf((char) 0x00C8), "E");    // È
        map.put(Character.valueOf((char) 0x00E8), "e");    // è
        map.put(Character.valueOf((char) 0x00C9), "E");    // É
        map.put(Character.valueOf((char) 0x00E9), "e");    // é
        map.put(Character.valueOf((char) 0x00CA), "E");    // Ê
        map.put(Character.valueOf((char) 0x00EA), "e");    // ê
        map.put(Character.valueOf((char) 0x00CB), "E");    // Ë
        map.put(Character.valueOf((char) 0x00EB), "e");    // ë

        map.put(Character.valueOf((char) 0x00CC), "I");    // Ì
        map.put(Character.valueOf((char) 0x00EC), "i");    // ì
        map.put(Character.valueOf((char) 0x00CD), "I");    // Í
        map.put(Character.valueOf((char) 0x00ED), "i");    // í
        map.put(Character.valueOf((char) 0x00CE), "I");    // Î
        map.put(Character.valueOf((char) 0x00EE), "i");    // î
        map.put(Character.valueOf((char) 0x00CF), "I");    // Ï
        map.put(Character.valueOf((char) 0x00EF), "i");    // ï

        map.put(Character.valueOf((char) 0x0141), "L");    // Ł
        map.put(Character.valueOf((char) 0x0142), "l");    // ł

        map.put(Character.valueOf((char) 0x00D1), "N");    // Ñ
        map.put(Character.valueOf((char) 0x00F1), "n");    // ñ
        map.put(Character.valueOf((char) 0x0147), "N");    // Ň
        map.put(Character.valueOf((char) 0x0148), "n");    // ň

        map.put(Character.valueOf((char) 0x00D2), "O");    // Ò
        map.put(Character.valueOf((char) 0x00F2), "o");    // ò
        map.put(Character.valueOf((char) 0x00D3), "O");    // Ó
        map.put(Character.valueOf((char) 0x00F3), "o");    // ó
        map.put(Character.valueOf((char) 0x00D4), "O");    // Ô
        map.put(Character.valueOf((char) 0x00F4), "o");    // ô
        map.put(Character.valueOf((char) 0x00D5), "O");    // Õ
        map.put(Character.valueOf((char) 0x00F5), "o");    // õ
        map.put(Character.valueOf((char) 0x00D8), "O");    // Ø
        map.put(Character.valueOf((char) 0x00F8), "o");    // ø

        map.put(Character.valueOf((char) 0x0158), "R");    // Ř
        map.put(Character.valueOf((char) 0x0159), "r");    // ř

        map.put(Character.valueOf((char) 0x0160), "S");    // Š
        map.put(Character.valueOf((char) 0x0161), "s");    // š
        map.put(Character.valueOf((char) 0x015E), "S");    // Ş
        map.put(Character.valueOf((char) 0x015F), "s");    // ş

        map.put(Character.valueOf((char) 0x00D9), "U");    // Ù
        map.put(Character.valueOf((char) 0x00F9), "u");    // ù
        map.put(Character.valueOf((char) 0x00DA), "U");    // Ú
        map.put(Character.valueOf((char) 0x00FA), "u");    // ú
        map.put(Character.valueOf((char) 0x00DB), "U");    // Û
        map.put(Character.valueOf((char) 0x00FB), "u");    // û
        map.put(Character.valueOf((char) 0x016E), "U");    // Ů
        map.put(Character.valueOf((char) 0x016F), "u");    // ů

        map.put(Character.valueOf((char) 0x1EF2), "Y");    // Ỳ
        map.put(Character.valueOf((char) 0x1EF3), "y");    // ỳ
        map.put(Character.valueOf((char) 0x00DD), "Y");    // Ý
        map.put(Character.valueOf((char) 0x00FD), "y");    // ý
        map.put(Character.valueOf((char) 0x0176), "Y");    // Ŷ
        map.put(Character.valueOf((char) 0x0177), "y");    // ŷ
        map.put(Character.valueOf((char) 0x0178), "Y");    // Ÿ
        map.put(Character.valueOf((char) 0x00FF), "y");    // ÿ

        map.put(Character.valueOf((char) 0x017D), "Z");    // Ž
        map.put(Character.valueOf((char) 0x017E), "z");    // ž

        return map;
    }

    /**
     * Eine niedrigdimensionale Vereinfachung von {@link #subst(String, Map)} für Accents.
     * 
     * @param input der Quelltext
     * @return der Quelltext ohne Accent, wo normalerweise so einer auftauchen würde
     */
    public static String normalizeAccents(final String input)
    {
        return subst(input, ACCENTS_NORMALIZATION_MAP);
    }

    /**
     * Checks if the String contains any character in the Accents Normalization Map.
     * 
     * @param input EingangsString
     * @return true, if input contains a key of the normalization map
     */
    public static boolean containsNormalizableAccent(final String input)
    {
        final Map<Character, String> map = ACCENTS_NORMALIZATION_MAP;
        final int l = input.length();
        for (int i = 0; i < l; ++i)
        {
            if (map.containsKey(input.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Normalisiert ein Accent z.B. ó zu o, alles was für normalizeAccents gut ist.
     * 
     * @param c Accent maybe
     * @return Normalisiertes Zeichen
     */
    public static char normalizeAccents(final char c)
    {
        final String x = ACCENTS_NORMALIZATION_MAP.get(Character.valueOf(c));
        return x == null || x.length() != 1 ? c : x.charAt(0);
    }

    /**
     * Checks if the given text is encodable to the given {@link Charset}.
     * 
     * @param text
     *            the text to check
     * @param charset
     *            the given charset
     * @return true if the text is encodable to the given {@link Charset}.
     */
    public static boolean encodable(String text, Charset charset)
    {
        try
        {
            if (!text.equals(charset.decode(charset.encode(text)).toString()))
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Take the set of <code>String</code> that is divided by <code>,</code> (optionally enclosed in
     * <code>{}</code>). An entry without <code>=</code> is taken as is; for a key-value pair the key is taken only if
     * the trimmed value is <code>true</code>.
     * 
     * <p>Usecase: <code>{env, key1 = true, key2 = false}</code>
     * resulting set = <code>(env, key1)</code>
     * 
     * @param input the given input
     * @return returns the set of elements defined as true
     */
    public static Set<String> parseListOrMap(String input)
    {
        if (input.startsWith("{") && input.endsWith("}"))
        {
            input = input.substring(1, input.length() - 1);
        }
        String[] items = input.split(",");

        Set<String> set = new HashSet<String>();
        for (String item : items)
        {
            item = item.trim();

            int p = item.indexOf('=');
            if (p > -1)
            {
                final String value = item.substring(p + 1).trim();
                if ("true".equals(value.toLowerCase()))
                {
                    set.add(item.substring(0, p).trim());
                }
            }
            else
            {
                set.add(item.trim());
            }
        }

        return set;
    }
    
    /**
     * Replaces parameter settings in the form <code>{name = value}</code> by entries
     * 
     * @param key key for the value to check for settings
     * @param properties {@link Properties} to manipulate through the settings
     */
    public static void extractParameterSettingsFromParameter(String key, Properties properties)
    {
        String value = properties.getProperty(key);
        if(value == null)
        {
            return;
        }
        value = extractParameterSettings(value, properties);
        if(value != null)
        {
            properties.put(key, value);
        }
    }
    
    /**
     * Replaces parameter settings in the form <code>{name = value}</code> by entries
     * 
     * @param input angabe to check for settings
     * @param p {@link Properties} to manipulate through the settings
     * @return new angabe without parameter settings, or <code>null</code> if nothing was extracted
     */
    public static String extractParameterSettings(final String input, final Properties p)
    {
        int j = input.indexOf('{');
        if (j < 0)
        {
            return null;
        }

        int i;
        int k;
        int l = input.length();
        
        StringBuilder sb = new StringBuilder(l);
        
        for (i = 0; j >= i; i = k + 1, j = input.indexOf('{', i))
        {
            if (j > i)
            {
                // Einfügen: => unter i bis j unverändert
                sb.append(input, i, j);
            }
            
            i = j + 1;
            // Ende Verweis
            k = input.indexOf('}', i);

            // Ende fehlt? => Rest ab '{' unverändert übernehmen
            if (k < i)
            {
                i--;
                break;
            }

            // fehlt das Trennzeichen '='?
            int e = input.indexOf('=', i);

            if (e < i || e >= k)
            {
                // => Rest ab '{' unverändert übernehmen
                i--;
                break;
            }
            
            p.put(input.substring(i, e).trim(), input.substring(e + 1, k).trim());
        }

        if (i < l)
        {
            // Einfügen: => unter i bis l unverändert
            sb.append(input, i, l);
        }

        if (sb.length() < l)
        {
            return sb.toString();
        }

        return null;
    }

    /**
     * Convert an array of bytes into a string of hex values.
     * 
     * hex-string will double the size of the unencrypted bytes.
     * 
     * @param bytes
     *            Array of bytes that will be converted.
     * @return String containing hex values.
     * @throws IllegalArgumentException
     *             if bytes are null.
     */
    private static String convertToHexString(byte[] bytes)
    {

        if (bytes == null)
        {
            throw new IllegalArgumentException("You may not specify null");
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            int c = 0xFF & b;
            if (c < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(c));
        }
        return sb.toString();
    }

    /**
     * Returns an digested hash String from given value
     * 
     * @param algorithm hashing algorithm
     * @param value value to hash
     * @return digested hash String
     */
    public static String getMessageDigest(String value, final String algorithm)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("Null is not a valid message");
        }
        try
        {
            final MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(value.getBytes(StandardCharsets.UTF_8));

            return convertToHexString(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            LOGGER.error(algorithm + " not supported", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Erzeugt einen MD5 Hashwert
     * 
     * @param value Basiswert, für den der Hashwert erzeugt wird
     * @return MD5 Hashwert
     */
    public static String md5(String value)
    {
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance(MD5);
            md.reset();
            md.update(value.getBytes());
            byte[] array = md.digest();
            return convertToHexString(array);
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Erzeugt einen SHA1 Hashwert
     * 
     * @param value Basiswert, für den der Hashwert erzeugt wird
     * @return SHA1 Hashwert
     */
    public static String sha1(String value)
    {
        return getMessageDigest(value, SHA1);
    }

    /**
     * Erzeugt einen SHA-256 Hashwert
     * 
     * @param value Basiswert, für den der Hashwert erzeugt wird
     * @return SHA-256 Hashwert
     */
    public static String sha256(String value)
    {
        return getMessageDigest(value, SHA256);
    }

    /**
     * Erzeugt einen String aus zufälligen ASCII-Zeichen
     * 
     * @param length BufferSize
     * @return the random string
     */
    public static String getRandomString(int length)
    {
        if (length < 1)
        {
            throw new IllegalArgumentException("Length may not be lighter then 1");
        }

        return RandomStringUtils.random(length, 32, 127, false, false, null, new SecureRandom());
    }

    /**
     * Determines index of the first differing character between two character sequences (may be: strings).
     * Not the CharSequence.compareTo method and not the charAt or class equality is used to check for a difference but
     * s1.charAt(i) != s2.charAt(i).
     * <p>
     * result of <code>indexOfFirstDifference("", "") = -1,
     * indexOfFirstDifference("", "X") = 0,
     * indexOfFirstDifference("BX", "BXX") = 2,
     * indexOfFirstDifference("BX", "BYX") = 1,
     * indexOfFirstDifference("BYX", "CXX") = 0,
     * indexOfFirstDifference("ABCD", "AB3E") = 2</code>
     * 
     * @param s1 character sequence to compare
     * @param s2 character sequence to compare
     * @return either -1 if s1 and s2 are equal, or the index of the first differing character of s1 and s2; |s1[i] !=
     *         s2[i]|
     */
    public static int indexOfFirstDifference(CharSequence s1, CharSequence s2)
    {
        return indexOfFirstDifference(s1, s2, true);
    }

    /**
     * @param s1 character sequence to compare
     * @param s2 character sequence to compare
     * @param caseSensitive compare case sensitive or not
     * @return either -1 if s1 and s2 are equal, or the index of the first differing character
     * @see #indexOfFirstDifference(CharSequence, CharSequence)
     */
    public static int indexOfFirstDifference(CharSequence s1, CharSequence s2, boolean caseSensitive)
    {
        final int minLen = Math.min(s1.length(), s2.length());
        for (int i = 0; i < minLen; ++i)
        {
            if (caseSensitive ? s1.charAt(i) != s2.charAt(i)
                : Character.toLowerCase(s1.charAt(i)) != Character.toLowerCase(s2.charAt(i)))
            {
                return i;
            }
        }

        if (s1.length() != s2.length())
        {
            return minLen;
        }

        return -1;
    }
    
    public static String safeSubstringLen(final String s, int begin, int len)
    {
        return safeSubstring(s, begin, begin + len);
    }

    /**
     * substring, that does not throw an Exception for out of range indices
     * 
     * @param s String to be substringed
     * @param begin index where to start
     * @param end index where to end
     * @return new String which is the well formed substring or old string if substring cover s
     */
    public static String safeSubstring(String s, int begin, int end)
    {
        int l = s.length();

        int temp;
        if (end < begin)
        {
            temp = end;
            end = begin;
            begin = temp;
        }

        if (begin < 0 || begin >= l)
        {
            begin = begin < 0 ? 0 : l;
        }
        if (end > l)
        {
            end = l;
        }
        if (end < begin)
        {
            end = begin;
        }

        return begin == 0 && end == l ? s : s.substring(begin, end);
    }

    /**
     * Like {@link #safeSubstring(String, int, int)}, a negative {@code end} stands for the length of the string.
     * If the substring is longer than {@code numChar}, it will contain only {@code numChar / 2} characters from
     * its beginning and {@code numChar / 2} characters from its end, joined by " ... ".
     * 
     * @param s the input string
     * @param begin index where to start
     * @param end index where to end or negative for the length of s
     * @param numChar maximum number of characters taken from s
     * @return the new limited substring
     */
    public static String limitedSubstring(final String s, final int begin, final int end, final int numChar)
    {
        int b, e;
        final int l = s.length();
        final int c = end < 0 ? l : end;
        if (c < begin)
        {
            b = c;
            e = begin;
        }
        else
        {
            b = begin;
            e = c;
        }

        if (b < 0 || b >= l)
        {
            b = b < 0 ? 0 : l;
        }
        if (e > l)
        {
            e = l;
        }
        if (e < b)
        {
            return "";
        }

        final int len = e - b;

        if (len > numChar)
        {
            return s.substring(b, b + numChar / 2) + " ... " + s.substring(e - numChar / 2, e);
        }

        return s.substring(b, e);
    }

    /**
     * Returns the first <code>maxLength</code> characters of <code>input</code>. If <code>input.length() > maxLength</code> an
     * '...' is added at the end.
     * 
     * @param input the input to cut it to the maximum length
     * @param maxLength the maximum length of output
     * @return either input or input cut to <code>(maxLength-3)</code> with additional appended '...'
     */
    public static String limitedString(String input, int maxLength)
    {
        if (isEmpty(input) || maxLength < 0)
        {
            return input;
        }

        if (maxLength < 3 && input.length() > maxLength)
        {
            return "...";
        }

        return input.length() <= maxLength ? input : input.substring(0, maxLength - 3) + "...";
    }

    /**
     * Substituiert mit Hilfe der Map die Zeichen eins zu eins.
     * 
     * @param input der Quelltext
     * @param table Zuordnung Alt->Neu
     * @return das konvertierte Ergebnis
     */
    public static String subst(final String input, final Map<Character, String> table)
    {
        if (input == null)
        {
            return null;
        }

        String target = null;

        int i = 0;
        int len = input.length();

        for (; i < len &&
            (target = table.get(input.charAt(i))) == null; ++i)
        {
        }

        if (i < len)
        {
            final StringBuilder sb = new StringBuilder();
            if (i > 0)
            {
                sb.append(input.substring(0, i));
            }

            for (sb.append(target), ++i; i < len; ++i)
            {
                char c = input.charAt(i);
                String y = table.get(c);
                if (y == null)
                {
                    sb.append(c);
                }
                else
                {
                    sb.append(y);
                }
            }

            return sb.toString();
        }
        // else
        return input;
    }

    public static String convertNullString(String str)
    {
        return str != null ? str : EMPTY_STRING;
    }

    public static boolean intToBool(int x)
    {
        return x != 0 ? true : false;
    }

    public static int boolToInt(boolean val)
    {
        return val == true ? 1 : 0;
    }

    /**
     * Wandelt Beziehungsstring Beziehung=B1;Beziehung=B2;...in ein Propertie um
     * 
     * @param key Beziehungsname
     * @param sep Trennzeichen
     * @param delim Trennzeichen
     * @return Properties-Instanz
     */
    public static Properties getProperties(String key, String sep, String delim)
    {
        Properties p = new Properties();

        StringTokenizer token = new StringTokenizer(key, sep, false);
        while (token.hasMoreTokens())
        {
            String item = token.nextToken();
            StringTokenizer token2 = new StringTokenizer(item, delim, false);

            if (token2.countTokens() > 0)
            {
                p.put(token2.nextToken(),
                    token2.hasMoreTokens() ? token2.nextToken() : EMPTY_STRING);
            }
        }

        return p;
    }

    /**
     * Konvertiert ein Array von Objekte
     * 
     * @param obja Array von Objekte, null ist erlaubt
     * @return Stringrepräsentation des Array obja
     */
    public static String toString(Object[] obja)
    {
        if (obja == null)
        {
            return "null";
        }
        else if (obja.length == 0)
        {
            return "[]";
        }
        else
        {
            final StringBuilder sb = new StringBuilder();
            final int mx = obja.length;
            for (int i = 0; i < mx; ++i)
            {
                if (i == 0)
                {
                    sb.append('[');
                }
                else
                {
                    sb.append(", ");
                }
                sb.append(obja[i] != null ? obja[i].toString() : "null");
            }
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Nur ObjectEntry != null, mit Seperator
     * 
     * @param objList of Strings
     * @param sep Seperator
     * @return Stringrepräsentation
     */
    public static String toString(Collection<String> objList, String sep)
    {
        StringBuilder temp = new StringBuilder();

        if (objList != null)
        {
            String separator = sep != null ? sep : EMPTY_STRING;
            for (String s : objList)
            {
                if (s != null)
                {
                    temp.append(s).append(separator);
                }
            }

            if (temp.length() > 0 && separator.length() > 0)
            {
                temp.delete(temp.length() - separator.length(), temp.length());
            }
        }

        return temp.toString();
    }

    /**
     * Social function, returns the given String either directly or <code>defaultValue</code> if there is null.
     * 
     * @param text given text to test
     * @param defaultValue default returning text
     * @return either text or defaultValue
     */
    public static String getString(final String text, final String defaultValue)
    {
        return text != null ? text : defaultValue;
    }

    /**
     * Social function, returns the formatted Date depending on the given pattern.
     * If the date is null or the pattern fails the <code>defaultValue</code> String is returned.
     * 
     * @param date given Date to format
     * @param pattern format pattern
     * @param defaultValue default returning text
     * @return the formatted Date or <code>defaultValue</code>
     */
    public static String getString(final Date date, final String pattern, final String defaultValue)
    {
        if (date == null || pattern == null)
        {
            return  defaultValue;
        }

        String date2String = null;
        
        try
        {
            date2String = new SimpleDateFormat(pattern).format(date);
        }
        catch (Exception eDate)
        {
            LOGGER.debug("Cannot format (" + pattern + ") value '" + date + "': " + eDate.getMessage());
        }
        
        return date2String == null ? defaultValue : date2String;
    }

    /**
     * Social function, returns the String of the given Boolean or <code>defaultValue</code> if there is null.
     * 
     * @param b given Boolean value to convert to String
     * @param defaultValue default returning text
     * @return either the Boolean in format "1" = <code>true</code> or "0" = <code>false</code> or <code>defaultValue</code>
     * @see #getStringFromBool(boolean)
     */
    public static String getString(final Boolean b, final String defaultValue)
    {
        return b == null ? defaultValue : getStringFromBool(b.booleanValue());
    }

    /**
     * Social function, returns the String of the given Double or <code>defaultValue</code> if there is null.
     * 
     * @param d given Double-Value
     * @param defaultValue default returning text
     * @return either the String withe the double (period separated) or <code>defaultValue</code>
     */
    public static String getString(final Double d, final String defaultValue)
    {
        return d == null ? defaultValue : d.toString();
    }

    /**
     * Social function, returns the String of the given Integer or <code>defaultValue</code> if there is null.
     * 
     * @param i given Integer-Value
     * @param defaultValue default returning text
     * @return either the String withe the Integer or <code>defaultValue</code>
     */
    public static String getString(final Integer i, final String defaultValue)
    {
        return i == null ? defaultValue : i.toString();
    }

    /**
     * Social function, returns the String of the given Long or <code>defaultValue</code> if there is null.
     * 
     * @param l given Long-Value
     * @param defaultValue default returning text
     * @return either the String withe the Long or <code>defaultValue</code>
     */
    public static String getString(final Long l, final String defaultValue)
    {
        return l == null ? defaultValue : l.toString();
    }
    
    /**
     * Split a String, which may be escaped, by a given character.<br>
     * If <code>split = '='</code> then <code>d\=a=x\=y</code> results in <code>{ d=a, x=y }</code>.<br>
     * Escaped backslashes and escaped split characters are unescaped, other escapes remain.
     * 
     * @param str the string to split
     * @param split the character to split the string by
     * @return the split string as array
     */
    public static String[] splitAsArray(final String str, final char split)
    {
        List<String> result = split(str, split);
        return result.toArray(new String[result.size()]);
    }
    
    /**
     * Split a String, which may be escaped, by a given character.<br>
     * If <code>split = '='</code> then <code>d\=a=x\=y</code> results in <code>{ d=a, x=y }</code>.<br>
     * Escaped backslashes and escaped split characters are unescaped, other escapes remain.
     * 
     * @param str the string to split
     * @param split the character to split the string by
     * @return the split string in a list
     */
    public static List<String> split(final String str, final char split)
    {
        final List<String> result = new ArrayList<>();
        
        final int STATE_IN_TEXT = 3;
        final int STATE_AFTER_DELIM = 1;
        final int STATE_NEW_LINE = 0;
        final int STATE_ESCAPE = 2;
        
        int parserState = STATE_NEW_LINE;
        StringBuilder sb = new StringBuilder();
        char ch;
        for (int i=0;i < str.length();++i)
        {
            ch = str.charAt(i);
            switch (parserState)
            {
                case STATE_NEW_LINE:
                case STATE_IN_TEXT:
                    if (ch == '\\')
                    {
                        parserState = STATE_ESCAPE;
                    }
                    else if(ch == split)
                    {
                        parserState = STATE_AFTER_DELIM;
                    }
                    else
                    {
                        sb.append(ch);
                    }
                    
                    break;
                case STATE_ESCAPE:
                    if (ch == split || ch == '\\')
                    {
                        sb.append(ch);
                    }
                    else
                    {
                        sb.append('\\');
                        sb.append(ch);
                    }
                    parserState = STATE_IN_TEXT;
                    
                    break;
                case STATE_AFTER_DELIM:
                    result.add(sb.toString());
                    sb = new StringBuilder();
                    if (ch == '\\')
                    {
                        parserState = STATE_ESCAPE;
                    }
                    else if (ch == split)
                    {
                        parserState = STATE_AFTER_DELIM;
                    }
                    else
                    {
                        parserState = STATE_IN_TEXT;
                        sb.append(ch);
                    }
                    break;
            }
        }
        result.add(sb.toString());
        
        //if the last character was a delimiter add an empty "" 
        if (parserState == STATE_AFTER_DELIM)
        {
            result.add("");
        }
        
        return result;
    }
    
    /**
     * Converts text to hexadecimal text presentation.
     * 
     * @param orig the text to convert, e.g. "a¶"
     * @return the unicode text, in our example "0061 00b6"
     */
    public static String toHexString(String orig)
    {
        StringBuilder result = new StringBuilder();
        int j = orig.length();
        for (int i = 0; i < j; ++i)
        {
            if (i > 0)
            {
                result.append(' ');
            }
            
            String hs = Integer.toHexString(orig.charAt(i));
            int z = 4 - hs.length();

            while (z-- > 0)
            {
                result.append('0');
            }
            result.append(hs);
        }
        return result.toString();
    }

    /**
     * Converts a byte array to hexadecimal text presentation.
     * 
     * @param b the inbound byte array
     * @param szRow how many chars should be displayed per row
     * @return the hexadecimal text
     */
    public static String toHexString(byte[] b, int szRow)
    {
        StringBuilder result = new StringBuilder();
        int szR = 0;
        for (int i = 0, j = b.length; i < j; ++i)
        {
            if (i > 0)
            {
                if (szRow > 0 && szR+3 > szRow)
                {
                    result.append("\n");
                    szR = 0;
                }
                else
                {
                    result.append(' ');
                    ++szR;
                }
            }

            String hs = Integer.toHexString(b[i] & 0xFF);
            int z = 2 - hs.length();

            while (z-- > 0)
            {
                result.append('0');
            }
            result.append(hs);
            szR += 2;
        }
        return result.toString();
    }
    
    /**
     * Extract substrings between text markers from string and return this substring as new string.
     * 
     * @param strInput piece of string to search for markers
     * @param marker1 first marker (between text will be extracted)
     * @param marker2 second marker (between text will be extracted)
     * @return array of strings
     */
    public static String[] extractStrings(String strInput, String marker1, String marker2)
    {
        if (isEmpty(strInput) || marker1 == null || marker2 == null)
        {
            return new String[0];
        }

        List<String> extracted = new ArrayList<String>();

        int pBegin = -1;
        int pEnd = -1;
        int pT = 0;

        pBegin = strInput.indexOf(marker1);
        pBegin += marker1.length();

        while (pBegin >= marker1.length())
        {
            pT = strInput.indexOf(marker2, pBegin);
            if (pT < 0)
            {
                break;
            }

            pEnd = pT;

            extracted.add(strInput.substring(pBegin, pEnd));

            strInput = strInput.substring(pEnd);
            pBegin = strInput.indexOf(marker1);
            pBegin += marker1.length();
        }

        return extracted.toArray(new String[0]);
    }

    /**
     * Retourniert ob alle Zeichen des uebergebenen <code>strInput</code> Grossbuchstaben sind.
     * 
     * @param strInput zu pruefende Zeichenkette
     * @return <code>true</code>, wenn alle Zeichen Grossbuchstaben sind; <code>false</code> bei leerem String
     */
    public static boolean isAllUpperCase(String strInput)
    {
        return isAllCharacterType(strInput, 1L << Character.UPPERCASE_LETTER);
    }
    
    /**
     * Retourniert ob alle Zeichen des uebergebenen <code>strInput</code> Kleinbuchstaben sind.
     * 
     * @param strInput zu pruefende Zeichenkette
     * @return <code>true</code>, wenn alle Zeichen Kleinbuchstaben sind; <code>false</code> bei leerem String
     */
    public static boolean isAllLowerCase(String strInput)
    {
        return isAllCharacterType(strInput, 1L << Character.LOWERCASE_LETTER);
    }
    
    /**
     * 
     * Returns if all characters of the given <code>strInput</code> are of the given Type <code>type</code>.<br>
     * If <code>strInput</code> is <code>null</code> or <code>EMPTY_STRING</code> the result is <code>false</code>.
     * 
     * @param strInput string to test
     * @param type bit mask of the types to match for (bit n = type n)
     * @return is every character of the given type?
     * @see Character#getType(char)
     */
    public static boolean isAllCharacterType(String strInput, long  type)
    {
        if (strInput == null)
        {
            return false;
        }

        final int l = strInput.length();
        if (l == 0)
        {
            return false;
        }

        int i = 0;

        while (i < l)
        {   
            int matchedType = Character.getType(strInput.charAt(i));

            if (matchedType < 0 || matchedType >= Long.SIZE)
            {
                return false;
            }
            
            // Bitmaske des Zeichentyps
            long mask = 1L << matchedType;
            if ((mask & type) == 0)
            {
                return false;
            }
            ++i;
        }

        return true;
    }
    
    /**
     * 
     * Returns if the given <code>strInput</code> contains at least one character of the given Type <code>type</code>.
     * <p>
     * If <code>strInput</code> is <code>null</code> or <code>EMPTY_STRING</code> the result is <code>false</code>.
     * 
     * @param strInput string to test
     * @param type bit mask of the matching character types
     * @return return true if character type of any char within <code>strInput</code>  matches <code>type</code>
     * @see Character#getType(char)
     * @deprecated renamed to {@link #containsCharacterOfType(String, long)}
     */
    @Deprecated
    public static boolean hasCharacterType(String strInput, long  type)
    {
        return containsCharacterOfType(strInput, type);
    }
    
    /**
     * 
     * Returns if the given <code>strInput</code> contains at least one character of the given Type <code>type</code>.
     * <p>
     * If <code>strInput</code> is <code>null</code> or <code>EMPTY_STRING</code> the result is <code>false</code>.
     * 
     * @param strInput string to test
     * @param type bit mask of the matching character types
     * @return return true if character type of any char within <code>strInput</code>  matches <code>type</code>
     * @see Character#getType(char)
     */
    public static boolean containsCharacterOfType(String strInput, long  type)
    {
        if (strInput == null)
        {
            return false;
        }

        final int l = strInput.length();
        if (l == 0)
        {
            return false;
        }

        int i = 0;

        while (i < l)
        {   
            int matchedType = Character.getType(strInput.charAt(i));

            if (matchedType >= 0 && matchedType < Long.SIZE)
            {
                // Bitmaske des Zeichentyps
                long mask = 1L << matchedType;
                if ((mask & type) != 0)
                {
                    return true;
                }
            }
            ++i;
        }
        
        return false;
    }
    
    /**
    *
    * Returns if the given <code>strInput</code> contains at least one upper or lower case letter, that means
    * <code>Character.getType(c)</code> of any character returns
    * {@link Character#UPPERCASE_LETTER} or {@link Character#LOWERCASE_LETTER}.
    * 
    * <p>
    * If <code>strInput</code> is <code>null</code> or <code>EMPTY_STRING</code> the result is <code>false</code>.
    * 
    * @param strInput string to test
    * @return return true if any char within <code>strInput</code> is an upper or lower case letter.
    * @see Character#getType(char)
    */
   public static boolean containsLetter(String strInput)
   {
       return TextUtils.containsCharacterOfType(strInput, (1L << Character.LOWERCASE_LETTER) | (1L << Character.UPPERCASE_LETTER));
   }
    
    /**
     * Checks whether <code>text</code> has at least 2 characters, of which the first is capitalized and all others are not.
     * 
     * @param text the String to be checked
     * @return true, if at least 2 characters exist, the first one is capitalized, and the rest are lowercase letters
     */
    public static boolean isCapitalized(final String text)
    {
        if (text == null)
        {
            return false;
        }
        
        final int l = text.length();
        if (l <= 1)
        {
            return false;
        }
        
        if (!Character.isUpperCase(text.charAt(0)))
        {
            return false;
        }
        
        for (int x = 1; x < l; ++x)
        {
            if (!Character.isLowerCase(text.charAt(x)))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * String überprüfen, ob dieser mit einem bestimmten Substring beginnt, ohne Beachtung der Groß-/Kleinschreibung.
     * 
     * @param strInput String
     * @param substr Startzeichen oder -string
     * @return Beginnt der String mit dem übergebenen Substring?
     */
    public static boolean startsWithIgnoreCase(final String strInput, final String substr)
    {
        if (strInput == null || substr == null)
        {
            return false;
        }

        final int ssl = substr.length();
        if (ssl == 0)
        {
            return true;
        }

        final int sl = strInput.length();
        if (sl < ssl)
        {
            return false;
        }

        for (int i = 0; i < ssl; ++i)
        {
            if (Character.toLowerCase(substr.charAt(i)) != Character.toLowerCase(strInput.charAt(i)))
            {
                return false;
            }
        }
            
        return true;
    }
    
    /**
     * String überprüfen, ob dieser mit einem bestimmten Substring endet, ohne Beachtung der Groß-/Kleinschreibung.
     * 
     * @param strInput String
     * @param substr Endzeichen(folge)
     * @return Endet der String mit dem übergebenen Substring?
     */
    public static boolean endsWithIgnoreCase(final String strInput, final String substr)
    {
        if (strInput == null || substr == null)
        {
            return false;
        }

        final int ssl = substr.length();
        if (ssl == 0)
        {
            return true;
        }
        
        final int l = strInput.length();
        if (ssl > l)
        {
            return false;
        }
        else
        {   
            int j = l - ssl;
            int i = 0;
            char r;
            char s;
            
            while (i < ssl)
            {
                r = strInput.charAt(j++);
                s = substr.charAt(i++);
                if (Character.toLowerCase(r) != Character.toLowerCase(s))
                {
                    return false;
                }
            }
            
            return true;
        }
    }
    
    /**
     * Append a newline and Indenting in toString-Methods.
     * 
     * @param indent depth
     * @param basic the basic indent String
     * @param sb the StringBuilder
     */
    public static void indent(final int indent, final String basic, final StringBuilder sb)
    {
        int i = 0;
        
        sb.append("\n");
        while (i < indent)
        {
            ++i;
            sb.append(basic);
        }
    }
    
    /**
     * Kürzt einen String auf die gewünschte Länge bzw. füllt ihn mit dem Füllzeichen darauf auf.
     * 
     * @param afOpVal der String
     * @param fillChar eine Zeichen als Vorgabe
     * @param toLen die Anzahl der nötigen Zeichen
     * @param end Soll am Ende (sonst am Anfang) aufgefüllt werden?
     * @return der augmentierte String
     */
    public static String fillData(String afOpVal, final char fillChar, final int toLen, final boolean end)
    {
        if (afOpVal == null)
        {
            afOpVal = EMPTY_STRING;
        }
        else if (afOpVal.length() > toLen)
        {
            afOpVal = afOpVal.substring(0, toLen);
        }
        
        final StringBuffer value = new StringBuffer(afOpVal);
        
        for (int i = afOpVal.length(); i < toLen; ++i)
        {
            if (end)
            {
                value.append(fillChar);
            }
            else
            {
                value.insert(0, fillChar);
            }
        }
        
        return value.toString();
    }
    
    /**
     * @param str Eingang-string, der auf Integerwerte geparsed werden soll
     * @return list with all numbers found within the String
     */
    public static List<Integer> extractNumbers(String str)
    {
        String[] numbers = str.split("\\D");
        List<Integer> num = new LinkedList<Integer>();

        for (String s : numbers)
        {
            Integer n = null;
            try
            {
                n = Integer.parseInt(s);
            }
            catch (NumberFormatException nfe)
            {
            }
            if (n != null)
            {
                num.add(n);
            }
        }

        return num;
    }
    
    /**
     * This method is NOT 100% the same as {@link String#split(String) String.split(String reg1)};
     * If text == null then a new String-Array[0] will be created instead of throwing an exception.
     * 
     * @param text the text to split
     * @param regex the regular expression to split by
     * @return array in any case
     */
    public static String[] split(String text, String regex)
    {
        String[] result;
        if (text != null)
        {
            result = text.split(regex);
        }
        else
        {
            result = new String[0];
        }

        return result;
    }

    /**
     * Zerlegt einen String in Stücke der angegebenen Länge.
     * 
     * @param text der String
     * @param size die Länge der Stücke
     * @return the splitted string as String[]
     */
    public static String[] split(String text, int size)
    {
        if (text != null && size > 0)
        {
            int zByS = text.length() / size;
            zByS += text.length() % size > 0 ? 1 : 0;

            String[] result = new String[zByS == 0 ? zByS + 1 : zByS];

            int f = 0;
            for (int i = 0; i < result.length; ++i)
            {
                result[i] = text.substring(f, f + size <= text.length() ? f + size : text.length());
                f += size;
            }

            return result;
        }
        // else
        return new String[0];

    }

    /**
     * Entfernt Wörter, die (ohne Beachtung der Groß-/Kleinschreibung) Anfang oder Ende eines anderen Wortes sind.
     * Bei gleich langen Wörtern bleibt nur das letzte erhalten.
     * 
     * @param text der Quelltext
     * @param minStartLen Mindestlänge um auf "startsWithIgnoreCase" zu testen.
     * @param minEndLen Mindestlänge um auf "endsWithIgnoreCase" zu testen.
     * @return der bereinigte Quelltext
     */
    public static String deleteRedundantWords(String text, int minStartLen, int minEndLen)
    {
        String[] words = text.split("\\s+|(?<!(\\s|\\d|\\A))\\b(?!(\\s|\\d|\\z))");
        StringBuilder sb = new StringBuilder(text.length());
        
        int i = 0;
        int n;
        String word;
        int wl;

        boolean addWord;

        for (i = 0; i < words.length; ++i)
        {
            addWord = true;
            word = words[i];
            wl = word.length();

            if (wl >= minStartLen)
            {
                for (n = 0; n < words.length; ++n)
                {
                    if (i != n && startsWithIgnoreCase(words[n], word) && (wl != words[n].length() || i < n))
                    {
                        // redundant
                        addWord = false;
                        break;
                    }
                }
            }
            
            if (addWord && wl >= minEndLen)
            {
                for (n = 0; n < words.length; ++n)
                {
                    if (i != n && endsWithIgnoreCase(words[n], word) && (wl != words[n].length() || i < n))
                    {
                        // redundant
                        addWord = false;
                        break;
                    }
                }
            }
            
            if (addWord)
            {
                if (sb.length() > 0)
                {
                    sb.append(' ');
                }
                sb.append(word);
            }
        }
        
        return sb.toString();
    }

    /**
     * Prüft, ob der übergebene String einen nummerischen Wert darstellt: optionales Minus, Ziffern und optional
     * ein Punkt oder Komma gefolgt von Ziffern.
     *
     * @param aINPUT String to be checked
     * @return "true" wenn der übergebene String eine NZ darstellt, ansonsten "false"
     */
    public static boolean isNumeric(final String aINPUT)
    {
        return aINPUT.matches("-?\\d+([\\.,]\\d+)?");
    }
    
    /**
     * Maskierung für {@link TextUtils#TRENNER_INTERN}.
     * 
     * @param desc Eingangsstring
     * @return Ergebnisstring
     * @see #TRENNER_INTERN_MASK
     */
    public static String escapeInternalDivider(String desc)
    {
        return desc.replace(TRENNER_INTERN, TRENNER_INTERN_MASK);
    }

    /**
     * Demaskierung für {@link TextUtils#TRENNER_INTERN}
     * 
     * @param desc Eingangsstring
     * @return Ergebnisstring
     * @see #TRENNER_INTERN_MASK
     */
    public static String unescapeInternalDivider(String desc)
    {
        return desc.replace(TRENNER_INTERN_MASK, TRENNER_INTERN);
    }
    
    /****************************************************
     * HELPER                                           *
     ****************************************************/
    
    /**
     * Wandelt snake_case Bezeichnungen in camelCase um, das erste Wort bleibt klein geschrieben.
     * 
     * @param spezialCase snake_case oder auch nicht, null ist erlaubt
     * @return camelCase name
     */
    public static String camelize(String spezialCase)
    {
        return camelize(spezialCase, true);
    }
    
    /**
     * Wandelt snake_case Bezeichnungen in camelCase um.
     * 
     * @param spezialCase snake_case oder auch nicht, null ist erlaubt
     * @param lowerCamel true: erstes Wort bleibt klein geschrieben; false: auch das erste Wort beginnt groß
     * @return camelCase name
     */
    public static String camelize(String spezialCase, boolean lowerCamel)
    {
        if (spezialCase == null)
        {
            return null;
        }
        final String[] spezialArray = spezialCase.toLowerCase().split("_", -1);

        int from = lowerCamel ? 1 : 0;

        for(int i = from; i < spezialArray.length; ++i)
        {
            spezialArray[i] = TextUtils.capitalize(spezialArray[i]);
        }

        return TextUtils.getArrayAsString(spezialArray, EMPTY_STRING);
    }
    
    /**
     * Berechnet einen Faktor für mögliche normale Lesbarkeit eines Texts verglichen mit Kauderwelsch.
     * 
     * @param text der Text
     * @return Anteil der Buchstaben an allen Zeichen außer Whitespace
     */
    public static float getLetterRatio(final String text)
    {
        float numbers = 0;
        float letters = 0;
        
        for (int i = 0; i < text.length(); ++i)
        {
            final char c = text.charAt(i);
            
            if (!Character.isWhitespace(c))
            {
                if (Character.isLetter(c))
                {
                    ++letters;
                }
                else
                {
                    ++numbers;
                }
            }
        }
        
        return letters / (letters + numbers);
    }
    
    /**
     * Returns the last index of item before the specified position.
     * Method similar to <code>java.lang.String#lastIndexOf(java.lang.String)</code>
     * but only matches which end before the given position are found.
     * 
     * @param text the text to search in
     * @param lookup the item to find
     * @param pos position in string to search at
     * @return the index or -1
     */
    public static int getLastIndexBeforePosition(String text, String lookup, int pos)
    {
        return text.substring(0, Math.min(text.length(), pos)).lastIndexOf(lookup);
    }
    
    /**
     * Erstellt mehrere Permutatioonen des gelieferten Strings, wo Buchstaben aus der C-K-Z-Familie untereineander ausgetauscht wurden.
     * Ein führendes "XXYYZZ" und ein beendendes "XXYYZZ" werden nicht gesucht.
     * 
     * @param strInput Basisname
     * @param alsoAccents Gleichbehandlung von Akzenten
     * @return Array der möglichen Namen
     */
    public static String[] createSmartCkzPermutations(String strInput, boolean alsoAccents)
    {
        if (!(strInput.indexOf('k') >= 0
            || strInput.indexOf('z') >= 0
            || strInput.indexOf('K') >= 0
            || strInput.indexOf('Z') >= 0
            || alsoAccents && containsNormalizableAccent(strInput)))
        {
            return new String[] { strInput };
        }
        else
        { 
            List<String> permutations = new ArrayList<String>(64);
            collectSmartCkzPermutations(strInput, alsoAccents, 64, permutations);

            int nk = permutations.size();
            String[] sfa = new String[nk];
            permutations.toArray(sfa);
            return sfa;
        }
    }

    private static final String EXPANDED_CK_PREFIX = "XXYYZZ";
    
    /**
     * Nur innerhalb von createSmartCkzPermutations() verwenden.
     * {@link #containsNormalizableAccent(String)}
     * 
     * @param str Zeichenkette
     */
    private static void collectSmartCkzPermutations(final String str, final boolean unifyAccents, final int limit, List<String> listOfNames)
    {
        listOfNames.add(str);
        
        final int len = str.length();
        
        if (len == 0)
        {
            return;
        }
        
        int i0 = str.startsWith(EXPANDED_CK_PREFIX) ? EXPANDED_CK_PREFIX.length() : 0;
        int i1 = len - 1 - (str.endsWith(EXPANDED_CK_PREFIX) ? EXPANDED_CK_PREFIX.length() : 0);
        
        char[] ckzStr = new char[len];
        str.getChars(0, len, ckzStr, 0);
        
        for (int pos = 1; pos < limit; ++pos)
        {
            boolean completed = collectCkzPermutationsFromArray(str, i0, i1, ckzStr, unifyAccents, listOfNames);
            if (completed)
            {
                break;
            }
        }
    }
            
    /**
     * Nur innerhalb von createSmartCkzPermutations() verwenden.
     * 
     * @param str Original-Zeichenkette
     * @param i0 erste zu prüfende Position
     * @param i1 letzte zu prüfende Position
     * @param ckzStr aktuell permutierte Zeichen
     * @param unifyAccents Akzente normalisieren
     * @param listOfNames gesammelte Permutationen
     * @return true, wenn keine weitere Permutation gefunden wurde
     */
    private static boolean collectCkzPermutationsFromArray(final String str, final int i0, final int i1,
        final char[] ckzStr, final boolean unifyAccents, List<String> listOfNames)
    {
        char ch;
        
        for (int i = i1; i >= i0; --i)
        {
            ch = ckzStr[i];
            
            if (unifyAccents)
            {
                final char ca = normalizeAccents(ch);
                if (ca != ch)
                {
                    ckzStr[i] = ca;
                    listOfNames.add(String.valueOf(ckzStr, 0, str.length()));
                    return false;
                }
                
                // else -> ch == ca
                ckzStr[i] = str.charAt(i);
            }
            
            if (charIsC(ch))
            {
                ckzStr[i] = str.charAt(i);
            }
            else if (i < i1)
            {
                if (charIsK(ch))
                {
                    if (smartReplaceKs(ckzStr, ch, i, listOfNames))
                    {
                        return false;
                    }
                }
                else if (charIsZ(ch))
                {
                    if (smartReplaceZs(ckzStr, ch, i, listOfNames))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * @param ch
     * @return is the character a Z or z?
     */
    private static boolean charIsZ(char ch)
    {
        return ch == 'Z' || ch == 'z';
    }

    /**
     * @param ch
     * @return is the character a K or k?
     */
    private static boolean charIsK(char ch)
    {
        return ch == 'k' || ch == 'K';
    }
    
    /**
     * @param ch
     * @return is the character a C or c?
     */
    private static boolean charIsC(char ch)
    {
        return ch == 'C' || ch == 'c';
    }

    /**
     * @param ckzStr
     * @param ch
     * @param i
     * @param retSet
     * @return true, if a permutation was added
     */
    private static boolean smartReplaceZs(char[] ckzStr, char ch, int i, List<String> retSet)
    {
        if (isZPermuter(normalizeAccents(Character.toLowerCase(ckzStr[i + 1]))))
        {
            // z/Z nur vor e, i, y, ä, ö durch c/C ersetzen
            if (ch == 'z')
            {
                ckzStr[i] = 'c';
            } 
            else if (ch == 'Z')
            {
                ckzStr[i] = 'C';
            }
            return retSet.add(String.valueOf(ckzStr, 0, ckzStr.length));
        }
        return false;
    }

    /**
     * @param ckzStr
     * @param ch
     * @param i
     * @param retSet
     * @return true, if a permutation was added
     */
    private static boolean smartReplaceKs(char[] ckzStr, char ch, int i, List<String> retSet)
    {
        boolean got = false;
        
        char kCp = normalizeAccents(Character.toLowerCase(ckzStr[i+1]));

        if (ch == 'K')
        {
            boolean KPermutation = false;
            if (i > 0)
            {
                char kCm = normalizeAccents(ckzStr[i-1]);
                KPermutation = kCm == 'C' || kCm == 'K';
            }
            
            if (isKPermuter(kCp) || KPermutation)
            {
                // K durch C ersetzen
                ckzStr[i] = 'C';
                got = retSet.add(String.valueOf(ckzStr, 0, ckzStr.length));
            }
        }
        else if (ch == 'k')
        {
            boolean KPermutation = false;
            if (i > 0)
            {
                char kCm = normalizeAccents(ckzStr[i-1]);
                KPermutation = kCm == 'c' || kCm == 'k';
            }

            if (isKPermuter(kCp) || KPermutation)
            {
                // k durch c ersetzen
                ckzStr[i] = 'c';
                got = retSet.add(String.valueOf(ckzStr, 0, ckzStr.length));
            }
        }
        return got;
    }

    /**
     * 
     * @param kCp das auf k folgende, bereits normalisierte Zeichen
     * @return true, wenn k davor durch c ersetzt werden kann
     */
    private static boolean isKPermuter(char kCp)
    {
        return kCp == 'a'
            || kCp == 'o'
            || kCp == 'u'
            || isConsonant(kCp);
    }
    
    /**
     * 
     * @param ca das auf z folgende, bereits normalisierte Zeichen
     * @return true, wenn z davor durch c ersetzt werden kann
     */
    private static boolean isZPermuter(char ca)
    {
        return ca == 'e'
            || ca == 'i'
            || ca == 'y'
            || ca == 'ä'
            || ca == 'ö';
    }

    /**
     * Consonants are the lower case letters {@code b} to {@code z} without {@code a, e, i, o, u, y}.
     * 
     * @param ch character to test
     * @return character is a lower case consonant
     */
    public static boolean isConsonant(final char ch)
    {
        switch (ch)
        {
            case 's' :
            case 'r' :
            case 'b' :
            case 'c' :
            case 'd' :
            case 't' :
            case 'f' :
            case 'g' :
            case 'h' :
            case 'j' :
            case 'k' :
            case 'l' :
            case 'm' :
            case 'n' :
            case 'p' :
            case 'q' :
            case 'v' :
            case 'w' :
            case 'x' :
            case 'z' : return true;
            default: break;
        }

        return false;
    }
}
