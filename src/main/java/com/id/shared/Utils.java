/*
 * Converts between several forms of bit flags: single int and long masks, int[] and long[] bit
 * arrays that grow on demand, java.util.BitSet, enum collections and delimited number strings.
 * getFlagLength and the per-bit getBit, setBit, setBits and clearBit methods form the shared core.
 * The array variants split a bit index into an element index and a position within that element
 * (32 or 64 bits per element) and delegate to the single-mask methods, which check ranges and
 * throw BitIndexOutOfBoundsException. Around this sit rounding and percentage arithmetic, list and
 * array trimming, string joining and splitting, hex byte codecs, system-property lookup, recursive
 * AWT colour setting and small numeric helpers such as gcd and Cantor pairing. The only shared
 * state is the immutable null-element set, and array-returning methods may return the caller's own
 * array changed in place or a new one, so callers must always keep the returned reference.
 */
package com.id.shared;

import com.id.shared.app.util.BitIndexOutOfBoundsException;
import com.id.shared.app.util.TextUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Stream;

/**
 * All members are static. In int and long masks, bit index n stands for the value 1 << n.
 * Multi-element arrays place bit n in element n / 32 (or n / 64) at position n % 32 (or n % 64).
 */
public class Utils {

  /**
   * All 32 bits set; setBits(int[], ...) writes this value into every element that lies wholly
   * inside the requested range.
   */
  public static final int FLAG_FULL_INT = -1;
  /**
   * All 64 bits set; used by setBits(long[], ...) for elements fully covered by a range.
   */
  public static final long FLAG_FULL_LONG = -1L;
  /**
   * Highest bit index of an int mask, the same value getMaxIntBit derives from Integer.SIZE - 1.
   */
  public static final int MAX_BIT_CARDINALITY_INT = 31;
  /**
   * Highest bit index of a long mask, the same value getMaxLongBit derives from Long.SIZE - 1.
   */
  public static final int MAX_BIT_CARDINALITY_LONG = 63;
  /** alles, was weder Ziffer noch '-' ist, gilt als Trennzeichen */
  public static final String NON_NUMERIC_SPLIT_REGEX = "[^\\d\\-]+";

  /**
   * Immutable set whose only element is null. The varargs trim methods fall back to it when no
   * unwanted values are passed, so in that case they strip null entries.
   */
  private static final Set NULL_ELEMENT_SET = Collections.singleton(null);

  /**
   * Upper bound for significantDigits in both roundSig overloads; larger requests are clamped to
   * 10 before the fraction digit count is derived.
   */
  private static final int MAX_SIGNIFICANT_DIGITS = 10;

  /**
   * static class, no instantiation allowed
   */
  private Utils() {

  }

  /**
   * Multiplies by 10^|digits|, rounds half up to a whole number and divides back, so a negative
   * digit count acts like the positive one. Example: round(1.2345f, 2) scales to 123.45, rounds to
   * 123 and returns 1.23 within float precision.
   */
  public static float round(float value, int digits) {
    int d = (int) Math.pow(10, Math.abs(digits));
    float i = (float) Math.round((double) (value * d)) / d;
    return i;
  }

  /**
   * Same scaling as the float version but with a long factor and Math.round(double). Binary
   * representation decides halves: 2.675 * 100 is 267.49999999999997 in double, so round(2.675, 2)
   * returns 2.67.
   */
  public static double round(double value, int digits) {
    long d = (long) Math.pow(10, Math.abs(digits));
    double i = (double) Math.round(value * d) / d;
    return i;
  }

  /**
   * Formats with exactly 'digits' fraction digits using the default locale's number format, so the
   * decimal and grouping separators follow that locale: 1234.5 with 2 digits becomes "1,234.50" in
   * an English locale and "1.234,50" in a German one. The float is widened to double before
   * formatting.
   */
  public static String roundToString(float value, int digits) {
    DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
    df.setMaximumFractionDigits(digits);
    df.setMinimumFractionDigits(digits);
    return df.format(value);
  }

  /**
   * DecimalFormat rounds HALF_EVEN by default, so the last printed digit can differ from
   * round(double, int), which rounds halves up.
   */
  public static String roundToString(double value, int digits) {
    DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance();
    df.setMaximumFractionDigits(digits);
    df.setMinimumFractionDigits(digits);
    return df.format(value);
  }

  /**
   * Passes a minimum of 0 fraction digits, so only the significant-digit rule decides the
   * precision.
   */
  public static double roundSig(double d, int significantDigits) {
    return roundSig(d, significantDigits, 0);
  }

  /**
   * Wie {@link #roundSig(double, int)}, erlaubt aber eine Mindestanzahl von Nachkommastellen
   * 
   * @param d Zahl, die gerundet werden soll
   * @param significantDigits Anzahl Ziffern ohne fuehrende Nullen, die enthalten sein sollen
   * @param fractionDigitsMinCount Mindestanzahl Nachkommastellen die enthalten sein sollen (eventuell mehr Nachkommastellen, wenn signifikante Stellen vorhanden sind)
   * @return Rundungsresultat
   */
  public static double roundSig(double d, int significantDigits, int fractionDigitsMinCount) {
    // NaN and infinite inputs are returned unchanged, since log10 and rounding give no usable
    // digit count for them.
    if (! Double.isNaN(d)
        && ! Double.isInfinite(d)) {
      int digits = 0; // 0 = ganze Zahl
      if (significantDigits > 0) {
        if (significantDigits > MAX_SIGNIFICANT_DIGITS) {
          significantDigits = MAX_SIGNIFICANT_DIGITS;
        }
        // The fraction digit count is significantDigits - 1 minus the decimal exponent of the
        // leading digit. Example: 0.012345 with 3 significant digits has floor(log10) = -2, giving
        // 2 - (-2) = 4 fraction digits and the result 0.0123; 1234.5 with 2 significant digits
        // gives 1 - 3 = -2.
        digits = (significantDigits - 1) - (int) Math.floor(Math.log10(Math.abs(d)));
      }
      // The minimum can only raise the precision, never lower it. Example: 1234.5 with 2
      // significant digits and a minimum of 1 ends up with one fraction digit and stays 1234.5.
      if (digits < fractionDigitsMinCount) {
        digits = fractionDigitsMinCount;
      }
      // A non-positive count rounds to a whole number only, because round() uses the absolute
      // digit count. So 1234.5 with 2 significant digits yields 1235.0, not 1200.0.
      if (digits <= 0) {
        d = round(d, 0);
      } else if (digits < 7) {
        d = round(d, digits);
      } else {
        // viele Nachkommastellen: ueber Zeichenkette und BigDecimal runden
        BigDecimal bd = new BigDecimal(String.valueOf(d));
        // The double's decimal string is used so that BigDecimal sees the short printed form, not
        // the exact binary value. When that string already has at most 'digits' fraction digits, d
        // is left as it is; otherwise the value is cut with HALF_UP.
        if (bd.scale() > digits) {
          d = bd.setScale(digits, RoundingMode.HALF_UP).doubleValue();
        }
      }
    }
    
    return d;
  }

  /** 
   * Zahl auf eine Anzahl signifikanter Stellen runden
   *
   * @param f Zahl, die gerundet werden soll
   * @param significantDigits Anzahl Ziffern ohne fuehrende Nullen, die enthalten sein sollen
   * @return Rundungsresultat
   */
  public static float roundSig(float f, int significantDigits) {
    // Resolves to the float overload below, not the double one, because f is still a float.
    return roundSig(f, significantDigits, 0);
  }

  /**
   * Wie {@link #roundSig(float, int)}, erlaubt aber eine Mindestanzahl von Nachkommastellen
   * 
   * @param f Zahl, die gerundet werden soll
   * @param significantDigits Anzahl Ziffern ohne fuehrende Nullen, die enthalten sein sollen
   * @param fractionDigitsMinCount Mindestanzahl Nachkommastellen die enthalten sein sollen (eventuell mehr Nachkommastellen, wenn signifikante Stellen vorhanden sind)
   * @return Rundungsresultat
   */
  public static float roundSig(float f, int significantDigits, int fractionDigitsMinCount) {
    // The float is widened for the NaN and infinity checks; widening keeps both special values, so
    // the same inputs are passed through unchanged as in the double version.
    if (! Double.isNaN(f)
        && ! Double.isInfinite(f)) {
      int digits = 0; // 0 = ganze Zahl
      if (significantDigits > 0) {
        if (significantDigits > MAX_SIGNIFICANT_DIGITS) {
          significantDigits = MAX_SIGNIFICANT_DIGITS;
        }
        // Same derivation as the double version on the widened value. Example: 45.678f with 3
        // significant digits has exponent 1 and so gets 2 - 1 = 1 fraction digit, giving 45.7.
        digits = (significantDigits - 1) - (int)Math.floor(Math.log10(Math.abs(f)));
      }
      if (digits < fractionDigitsMinCount) {
        digits = fractionDigitsMinCount;
      }
      if (digits <= 0) {
        // round(f, 0) picks the float overload, so the whole-number rounding stays in float
        // arithmetic.
        f = round(f, 0);
      } else if (digits < 7) {
        f = round(f, digits);
      } else {
        // viele Nachkommastellen: ueber Zeichenkette und BigDecimal runden
        BigDecimal bd = new BigDecimal(String.valueOf(f));
        // String.valueOf(float) gives the float's own short decimal form, so the BigDecimal path
        // does not pick up the extra digits that widening to double would add; 0.1f would
        // otherwise appear as 0.10000000149011612.
        if (bd.scale() > digits) {
          f = bd.setScale(digits, RoundingMode.HALF_UP).floatValue();
        }
      }
    }
    
    return f;
  }

  /**
   * Anzahl Ziffern vor dem Dezimaltrennzeichen ermitteln.
   * Z.B. 2 fuer 22.5, 1 fuer 8.9
   */
  public static Integer getDigitsBeforeDecimal(double value) {
    // Non-finite values have no digit count and yield null, which is why the return type is the
    // boxed Integer.
    if (Double.isNaN(value)
        || Double.isInfinite(value)) {
      return null;
    }
    
    // Takes the magnitude and truncates toward zero, so -22.5 also gives 2 and any magnitude below
    // 1 gives 0. Values beyond the long range saturate at Long.MAX_VALUE, which has 19 digits.
    long intValue = (long)Math.abs(value);
    int digits = 0;
    
    // Counts how often the value can be divided by 10 before reaching zero: 22, then 2, then 0
    // takes two steps.
    while (intValue != 0) {
      digits++;
      intValue /= 10;
    }
    return digits;
  }

  /**
   * A total of 0 returns 0 before any division. The factor 100 * 10^|digits| is divided by total
   * and then multiplied by part, all in float. Example: total 3, part 1, digits 1 gives 1000 / 3 *
   * 1 = 333.33, rounded to 333 and divided by 10 to 33.3.
   */
  public static float getPercentage(int total, int part, int digits) {
    if (total == 0) {
      return 0;
    }
    
    int d = (int) Math.pow(10, Math.abs(digits));
    float i = (float) Math.round((100.0f * d) / total * part) / d;
    return i;
  }

  /**
   * Long inputs: the scaled factor is computed in float, then widened to double before dividing by
   * total, so the same example returns 33.3 as a double.
   */
  public static double getPercentage(long total, long part, int digits) {
    if (total == 0) {
      return 0;
    }
    
    int d = (int) Math.pow(10, Math.abs(digits));
    double i = (double) Math.round((double) (100.0f * d) / total * part) / d;
    return i;
  }

  /**
   * Float inputs with a double scaling factor; a zero total still returns 0 before any division.
   */
  public static double getPercentage(float total, float part, int digits) {
    if (total == 0) {
      return 0;
    }
    
    double d = Math.pow(10, Math.abs(digits));
    double i = Math.round((100 * d) / total * part) / d;
    return i;
  }

  /**
   * @param flags das gepruefte Bitarray. Kann {@code null} sein!
   * @param bit Zielbit
   * @return {@code true} wenn 'bit'-tes Bit des array {@code flags} gesetzt ist.
   * @throws BitIndexOutOfBoundsException wenn 'bit' negativ ist.<br/>
   * <i>Hinweis: {@code flags == null} erzeugt keinen Fehler</i>
   */
  public static boolean getBit(int[] flags, int bit) throws BitIndexOutOfBoundsException {
    // A null or empty array counts as all zeros and returns false before the index is checked, so
    // a negative bit only throws for a non-empty array.
    if (flags == null
        || flags.length < 1) {
      return false;
    }
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    // 32 bits per element. Example: bit 37 lies in element 37 / 32 = 1 at position 37 % 32 = 5.
    final int capacity_perArrayElement = getMaxIntBit() + 1;
    int index = bit / capacity_perArrayElement;
    // Indices beyond the array read as unset instead of throwing, in line with setBit, which only
    // grows arrays when a bit is set.
    if (index >= flags.length) {
      return false;
    }
    int bitInElement = bit % capacity_perArrayElement;
    return Utils.getBit(flags[index], bitInElement);
  }
  
  /**
   * Setzt ein bestimmtes Bit des angegebenen flags-Arrays (== 1)<br/>
   * kuerzere Bitarrays werden vorher passend verlaengert.
   * @param flags Original-Bitarray. Kann {@code null} sein!
   * @param bit Bit, das gesetzt werden soll
   * @return das modifizierte Bitarray 
   * @throws BitIndexOutOfBoundsException wenn 'bit' negativ ist
   */
  public static int[] setBit(int[] flags, int bit) throws BitIndexOutOfBoundsException {
    // Growth pads with zeros, so new elements start with all bits clear.
    return setBit(flags, bit, 0);
  }

  /**
   * wie {@link #setBit(int[], int)} aber mit der zusaetzlichen Moeglichkeit das Bitarray beim
   * Verlaengern mit dem Wert 'fillValue' statt 0 zu fuellen.
   */
  public static int[] setBit(int[] flags, int bit, int fillValue) throws BitIndexOutOfBoundsException {
    // Only the lower bound is checked; any non-negative bit fits because the array is extended as
    // needed.
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    final int capacity_perArrayElement = getMaxIntBit() + 1;
    int index = bit / capacity_perArrayElement;
    // ensureLength returns the same array when it already has index + 1 elements, so the bit is
    // then set in the caller's array. Otherwise a longer copy is made and the original stays
    // untouched, which is why callers must keep the returned reference.
    int[] newFlags = ensureLength(flags, index + 1, fillValue);
    int bitInElement = bit % capacity_perArrayElement;
    // bitInElement is always 0..31 here, so the single-mask setBit cannot throw.
    newFlags[index] = Utils.setBit(newFlags[index], bitInElement);
    return newFlags;
  }

  /**
   * wie {@link #setBit(int[], int, int)}, erlaubt aber,<br/>
   * mehrere aufeinanderfolgende Bits auf 1 zu setzen
   * @see Utils#setBits(int, int, int)
   */
  public static int[] setBits(int[] flags, int bitFrom, int bitTo, int fillValue) throws BitIndexOutOfBoundsException {
    // bitTo is checked first; when bitFrom equals bitTo the other checks add nothing, so they only
    // run when the two differ.
    if (bitTo < 0) {
      throw new BitIndexOutOfBoundsException(bitTo, 0);
    }
    if (bitFrom != bitTo) {
      if (bitFrom < 0) {
        throw new BitIndexOutOfBoundsException(bitFrom, 0);
      }
      if (bitFrom > bitTo) {
        throw new BitIndexOutOfBoundsException(bitFrom, bitTo);
      }
    }
    final int capacity_perArrayElement = getMaxIntBit() + 1;
    // Only the element holding bitTo decides the required length, because the checks above ensure
    // bitFrom <= bitTo and therefore indexFrom <= indexTo.
    int indexTo = bitTo / capacity_perArrayElement;
    int[] newFlags = ensureLength(flags, indexTo + 1, fillValue);
    int bitTo_inElement = bitTo % capacity_perArrayElement;
    if (bitFrom == bitTo) {
      newFlags[indexTo] = Utils.setBit(newFlags[indexTo], bitTo_inElement);
    } else {
      int indexFrom = bitFrom / capacity_perArrayElement;
      int bitFrom_inElement = bitFrom % capacity_perArrayElement;
      // Alg. 1 covers a range inside one element. Alg. 2 splits the range into bitFrom..31 of the
      // first element, whole middle elements and 0..bitTo of the last. Example: bits 30..70 set
      // bits 30-31 of element 0, all of element 1 and bits 0-6 of element 2.
      if (indexFrom == indexTo) {
        // Alg. 1
        newFlags[indexTo] = Utils.setBits(newFlags[indexTo], bitFrom_inElement, bitTo_inElement);
      } else {
        // Alg. 2
        // from start of element
        newFlags[indexFrom] = Utils.setBits(newFlags[indexFrom], bitFrom_inElement, getMaxIntBit());
        // to end of element
        for (int indexI = indexFrom+1; indexI < indexTo; indexI++) {
          // Elements strictly between the first and the last are fully covered, so they are
          // overwritten instead of ORed; their previous contents do not matter.
          newFlags[indexI] = FLAG_FULL_INT;
        }
        newFlags[indexTo] = Utils.setBits(newFlags[indexTo], 0, bitTo_inElement);
      }
    } 
    return newFlags;
  }

  /**
   * Loescht (also 0) das bit 'bit' im Bitarray flags und gibt es zurueck<br/>
   * ein zu kurzes oder {@code null}-Array wird unveraendert zurueckgegeben.
   * @param flags Originalarray (optional), dass modifiziert werden soll
   * @param bit das zu loeschende Bit
   * @return das modifizierte Bitarray
   * @throws BitIndexOutOfBoundsException wenn das Bit negativ ist
   */
  public static int[] clearBit(int[] flags, int bit) throws BitIndexOutOfBoundsException {
    // The bit is checked before the array, so a negative bit throws even for a null array, unlike
    // getBit(int[], int).
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    final int capacity_perArrayElement = getMaxIntBit() + 1;
    int index = bit / capacity_perArrayElement;
    // Bits beyond the array are already clear, so nothing is done and the array never grows; a
    // null array comes back as null.
    if (flags == null
        || flags.length <= index) {
      return flags;
    }
    int bitInElement = bit % capacity_perArrayElement;

    // Clears in place: the caller's array is changed and the same reference is returned.
    flags[index] = clearBit(flags[index], bitInElement);
    return flags;
  }

  /**
   * Setzt ein Bit im Bitarray oder loescht es
   * @param flags das zu modifizierende Bitarray (optional, kann {@code null} sein)
   * @param bit Bit-Position
   * @param value {@code true}: das Bit wird gesetzt, {@code false}: geloescht
   * @return das modifizierte Array (kann auch {@code null} sein, wenn 'flags' = {@code null})
   * @throws BitIndexOutOfBoundsException wenn die Bit-Position negativ ist
   */
  public static int[] setBit(int[] flags, int bit, boolean value) throws BitIndexOutOfBoundsException {
    // Setting may return a new, longer array, while clearing always returns the array that was
    // passed.
    return value ? setBit(flags, bit) : clearBit(flags, bit);
  }

  /**
   * @see Utils#getBit(int, int)
   */
  public static boolean getBit(int flags, Enum e) throws BitIndexOutOfBoundsException {
    // A null enum becomes index -1 and so raises BitIndexOutOfBoundsException rather than a
    // NullPointerException.
    return getBit(flags, e == null ? -1 : e.ordinal());
  }
  
  /**
   * @param flags die gepruefte Bitmaske
   * @param bit zu pruefendes Bit
   * @return true wenn 'bit'-tes Bit von 'flags' gesetzt ist
   * @throws BitIndexOutOfBoundsException wenn 'bit' negativ oder groesser als 31 ist
   */
  public static boolean getBit(int flags, int bit) throws BitIndexOutOfBoundsException {
    // Valid indices are 0..31. Example: flags 0b1010 and bit 3 give 8 & 8 != 0, so the result is
    // true.
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    if (bit > getMaxIntBit()) {
      throw new BitIndexOutOfBoundsException(bit, getMaxIntBit());
    }
      
    return (flags & (1 << bit)) != 0; 
  } 

  /**
   * setzt das bit 'bit' in die Bitmaske 'flag' und gibt sie zurueck<br/>
   * @param flags Originalmaske, in die das bit gesetzt werden soll
   * @param bit Zielbit, das gesetzt werden soll
   * @return die modifizierte Originalmaske (flags)
   * @throws BitIndexOutOfBoundsException wenn das Bit negativ ist
   */
  public static int setBit(int flags, int bit) throws BitIndexOutOfBoundsException {
    // A one-bit range, so the checks and the OR loop of setBits apply unchanged; bits above 31
    // throw.
    return setBits(flags, bit, bit);
  }

  /**
   * Loescht ein bestimmtes bit in der Bit-Maske 'flags'
   * @param flags Originalmaske
   * @param bit zu loeschendes Bit
   * @return die geaenderte Maske
   * @throws BitIndexOutOfBoundsException wenn das Bit negativ ist
   */
  public static int clearBit(int flags, int bit) throws BitIndexOutOfBoundsException {
    // A single mask cannot grow, so unlike the int[] variant both bounds are enforced.
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    if (bit > getMaxIntBit()) {
      throw new BitIndexOutOfBoundsException(bit, getMaxIntBit());
    }
    
    // ~(1 << bit) has every bit except 'bit' set, so ANDing clears exactly that bit;
    // clearBit(0b1111, 2) gives 0b1011.
    return flags & (~(1 << bit));
  }

  /**
   * Setzt ein Bit der Bitmaske 'flags' oder loescht es
   * @param flags die Bitmaske, die geaendert werden soll
   * @param bit das Bit, das gesetzt oder geloescht werden soll
   * @param value {@code true}: Bit setzen, {@code false}: Bit loeschen
   * @return die modifizierte Bitmaske
   * @throws BitIndexOutOfBoundsException wenn das Bit negativ ist
   */
  public static int setBit(int flags, int bit, boolean value) throws BitIndexOutOfBoundsException {
    return value ? setBit(flags, bit) : clearBit(flags, bit);
  }

  /**
   * Entspricht {@link Utils#setBit(int, int)}, erlaubt aber mehrere Bits auf einmal zu setzen
   * @throws BitIndexOutOfBoundsException wenn 'bitFrom'/'bitTo' nicht im 32-bit-Block liegen, oder
   *  wenn 'bitFrom' negativ ist, oder wenn nicht bitFrom <= bitTo
   */
  public static int setBits(int flags, int bitFrom, int bitTo) throws BitIndexOutOfBoundsException {
    // bitFrom is checked even when it equals bitTo, while bitTo is only checked on its own when
    // the two differ.
    if (bitFrom < 0) {
      throw new BitIndexOutOfBoundsException(bitFrom, 0);
    }
    if (bitFrom > getMaxIntBit()) {
      throw new BitIndexOutOfBoundsException(bitFrom, getMaxIntBit());
    }
    if (bitFrom != bitTo) {
      if (bitTo < 0) {
        throw new BitIndexOutOfBoundsException(bitTo, 0);
      }
      if (bitTo > getMaxIntBit()) {
        throw new BitIndexOutOfBoundsException(bitTo, getMaxIntBit());
      }
      if (bitFrom > bitTo) {
        throw new BitIndexOutOfBoundsException(bitFrom, bitTo);
      }
    }
    int newFlags = flags;
    // Sets every bit from bitFrom to bitTo inclusive; bits 2..4 on 0 give 0b11100 = 28.
    for (int indexI = bitFrom; indexI <= bitTo; indexI++) {
      newFlags |= (1 << indexI);
    }
    return newFlags;
  } 

  /**
   * setzt bzw. loescht ein Set an Bits im int-flags-Feld
   * @param flags Original-flags
   * @param set {@code true}: Bits setzen, {@code false}: Bits loeschen
   * @param enums Array von Bit-Flags (sollten sich unterscheiden!)
   * @return die modifizierten flags
   * @throws NullPointerException wenn ein Element von 'enums' == null ist
   * @throws BitIndexOutOfBoundsException wenn ein Bit zu gross ist
   */
  public static int setBits(int flags, boolean set, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    // Dispatches to the varargs setBits or clearBits, which share the same null and range
    // handling.
    return set ? setBits(flags, enums) : clearBits(flags, enums);
  } 

  /**
   * setzt ein Set an Bits im int-flags-Feld
   *
   * @param flags Original-flags
   * @param enums Array von Bit-Flags (sollten sich unterscheiden!)
   * @return die modifizierten flags
   * @throws NullPointerException wenn ein Element von 'enums' == null ist
   * @throws BitIndexOutOfBoundsException wenn ein Bit zu gross ist
   */
  public static int setBits(int flags, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    // A null or empty varargs array leaves the flags unchanged. Each enum's ordinal is its bit
    // index, so an ordinal above 31 throws mid-loop; since no value is returned then, no partly
    // changed mask reaches the caller.
    if (enums == null
        || enums.length == 0) {
      return flags;
    }
    int max = getMaxIntBit();
    int flags_new = flags;
    for (Enum e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new |= (1 << ordinal);
    }
    
    return flags_new;
  }

  /**
   * Loescht einige Bits in den flags
   *
   * @param flags Original-flags
   * @param enums Array von Bit-Flags (sollten sich unterscheiden!)
   * @return die modifizierten flags
   * @throws NullPointerException wenn ein Element von 'enums' == null ist
   * @throws BitIndexOutOfBoundsException wenn ein Bit zu gross ist
   */
  public static int clearBits(int flags, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    // Mirror of setBits: each ordinal's bit is cleared with an inverted single-bit mask, and a
    // repeated constant simply clears the same bit again.
    if (enums == null
        || enums.length == 0) {
      return flags;
    }
    int max = getMaxIntBit();
    int flags_new = flags;
    for (Enum e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new &= (~ (1 << ordinal));
    }
    
    return flags_new;
  }

  /**
   * Collection counterpart of the varargs dispatch above.
   */
  public static <E extends Enum<E>> int setBits(int flags, boolean set, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    return set ? setBits(flags, enums) : clearBits(flags, enums);
  }

  /**
   * Iteration order does not matter because OR is commutative, and duplicates are harmless. A null
   * element fails with NullPointerException at ordinal().
   */
  public static <E extends Enum<E>> int setBits(int flags, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.isEmpty()) {
      return flags;
    }
    int max = getMaxIntBit();
    int flags_new = flags;
    for (E e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new |= (1 << ordinal);
    }
    
    return flags_new;
  }

  /**
   * Same rules as setBits(int, Collection), with bits cleared instead of set.
   */
  public static <E extends Enum<E>> int clearBits(int flags, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.isEmpty()) {
      return flags;
    }
    int max = getMaxIntBit();
    int flags_new = flags;
    for (E e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new &= (~ (1 << ordinal));
    }
    
    return flags_new;
  }

  /**
   * Long flags allow ordinals 0..63.
   */
  public static long setBits(long flags, boolean set, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    return set ? setBits(flags, enums) : clearBits(flags, enums);
  }

  /**
   * Uses 1L << ordinal so bits 32..63 are reachable; an int shift would take its distance modulo
   * 32 and hit bits 0..31 again.
   */
  public static long setBits(long flags, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.length == 0) {
      return flags;
    }
    int max = getMaxLongBit();
    long flags_new = flags;
    for (Enum e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new |= (1L << ordinal);
    }
    
    return flags_new;
  }

  /**
   * Long counterpart of clearBits(int, Enum...), allowing ordinals up to 63.
   */
  public static long clearBits(long flags, Enum... enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.length == 0) {
      return flags;
    }
    int max = getMaxLongBit();
    long flags_new = flags;
    for (Enum e: enums) {
      int ordinal = e.ordinal();
      if (ordinal > max) {
        throw new BitIndexOutOfBoundsException(ordinal, max);
      }
      flags_new &= (~ (1L << ordinal));
    }
    
    return flags_new;
  }

  /**
   * Collection dispatch for long flags; setting goes through the offset variant with offset 0,
   * while clearing uses no offset.
   */
  public static <E extends Enum<E>> long setBits(long flags, boolean set, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    return set ? setBits(flags, enums) : clearBits(flags, enums);
  }

  /**
   * Offset 0 and a width of -1 select the plain behaviour: no bits are cleared first and ordinals
   * may reach 63.
   */
  public static <E extends Enum<E>> long setBits(long flags, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    return setBits(flags, 0, -1, enums);
  }

  /**
   * Writes the enums into a window of the long. A negative offset is treated as 0. With
   * requiredNumBits > 0, bits offset..offset+requiredNumBits-1 are cleared first, so the call
   * replaces the window's old contents, and an ordinal pushed past the window throws. Example:
   * offset 8, width 4 and ordinals {0, 2} clear bits 8..11 and then set bits 8 and 10.
   */
  public static <E extends Enum<E>> long setBits(long flags, int offset, int requiredNumBits, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.isEmpty()) {
      return flags;
    }
    long flags_new = flags;
    int max;
    if (offset < 0) {
      offset = 0;
    }
    // The window end must stay within 0..63, otherwise clearBits throws before any bit is set.
    if (requiredNumBits > 0) {
      max = offset + requiredNumBits - 1; // offset..offset+requiredNumBits-1
      flags_new = clearBits(flags_new, offset, max);
    } else {
      // Without a width, only the long's own 64 bits limit offset + ordinal.
      max = getMaxLongBit();
    }
    for (E e: enums) {
      // Each ordinal is shifted by the offset. A throw leaves the caller's value unchanged, since
      // all changes live in the local copy.
      int bit = e.ordinal() + offset;
      if (bit > max) {
        throw new BitIndexOutOfBoundsException(bit, max);
      }
      flags_new |= (1L << bit);
    }
    
    return flags_new;
  }

  /**
   * Clears each ordinal's bit directly, without any offset.
   */
  public static <E extends Enum<E>> long clearBits(long flags, Collection<E> enums) throws BitIndexOutOfBoundsException, NullPointerException {
    if (enums == null
        || enums.isEmpty()) {
      return flags;
    }
    int max = getMaxLongBit();
    long flags_new = flags;
    for (E e: enums) {
      int bit = e.ordinal();
      if (bit > max) {
        throw new BitIndexOutOfBoundsException(bit, max);
      }
      flags_new &= (~ (1L << bit));
    }
    
    return flags_new;
  }

  /**
   * @param flags das gepruefte Bitarray. Kann {@code null} sein!
   * @param bit Zielbit
   * @return {@code true} wenn 'bit'-tes Bit des array {@code flags} gesetzt ist.
   * @throws BitIndexOutOfBoundsException wenn 'bit' negativ ist.<br/>
   * <i>Hinweis: {@code flags == null} erzeugt keinen Fehler</i>
   */
  public static boolean getBit(long[] flags, int bit) throws BitIndexOutOfBoundsException {
    // Same addressing as the int[] variant with 64 bits per element: bit 70 lies in element 1 at
    // position 6.
    if (flags == null
        || flags.length < 1) {
      return false;
    }
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    final int capacity_perArrayElement = getMaxLongBit() + 1;
    int index = bit / capacity_perArrayElement;
    if (index >= flags.length) {
      return false;
    }
    int bitInElement = bit % capacity_perArrayElement;
    return Utils.getBit(flags[index], bitInElement);
  }
  
  /**
   * Setzt ein bestimmtes Bit des angegebenen flags-Arrays (== 1)<br/>
   * kuerzere Bitarrays werden vorher passend verlaengert.
   * @param flags Original-Bitarray. Kann {@code null} sein!
   * @param bit Bit, das gesetzt werden soll
   * @return das modifizierte Bitarray 
   * @throws BitIndexOutOfBoundsException wenn 'bit' negativ ist
   */
  public static long[] setBit(long[] flags, int bit) throws BitIndexOutOfBoundsException {
    // Passes a zero fill, so new elements start empty.
    return setBit(flags, bit, 0L);
  }

  /**
   * wie {@link #setBit(long[], int)} aber mit der zusaetzlichen Moeglichkeit das Bitarray beim
   * Verlaengern mit dem Wert 'fillValue' statt 0 zu fuellen.
   */
  public static long[] setBit(long[] flags, int bit, long fillValue) throws BitIndexOutOfBoundsException {
    // A single bit is handled as the one-bit range bit..bit of the range setter.
    return setBits(flags, bit, bit, fillValue);
  }

  /**
   * wie {@link #setBit(long[], int, long)}, erlaubt aber,<br/>
   * mehrere aufeinanderfolgende Bits auf 1 zu setzen
   * @see Utils#setBits(long, int, int)
   */
  public static long[] setBits(long[] flags, int bitFrom, int bitTo, long fillValue) throws BitIndexOutOfBoundsException {
    // Checks and the split into first, middle and last element follow setBits(int[], ...) with 64
    // bits per element and FLAG_FULL_LONG in the middle. Example: bits 60..130 set bits 60-63 of
    // element 0, all of element 1 and bits 0-2 of element 2.
    if (bitTo < 0) {
      throw new BitIndexOutOfBoundsException(bitTo, 0);
    }
    if (bitFrom != bitTo) {
      if (bitFrom < 0) {
        throw new BitIndexOutOfBoundsException(bitFrom, 0);
      }
      if (bitFrom > bitTo) {
        throw new BitIndexOutOfBoundsException(bitFrom, bitTo);
      }
    }
    final int capacity_perArrayElement = getMaxLongBit() + 1;
    int indexTo = bitTo / capacity_perArrayElement;
    // As with int arrays, the returned array is the caller's own when it is already long enough.
    long[] newFlags = ensureLength(flags, indexTo + 1, fillValue);
    int bitTo_inElement = bitTo % capacity_perArrayElement;
    if (bitFrom == bitTo) {
      newFlags[indexTo] = Utils.setBit(newFlags[indexTo], bitTo_inElement);
    } else {
      int indexFrom = bitFrom / capacity_perArrayElement;
      int bitFrom_inElement = bitFrom % capacity_perArrayElement;
      if (indexFrom == indexTo) {
        // Alg. 1
        newFlags[indexTo] = Utils.setBits(newFlags[indexTo], bitFrom_inElement, bitTo_inElement);
      } else {
        // Alg. 2
        // from start of element
        newFlags[indexFrom] = Utils.setBits(newFlags[indexFrom], bitFrom_inElement, getMaxLongBit());
        // to end of element
        for (int indexI = indexFrom+1; indexI < indexTo; indexI++) {
          newFlags[indexI] = FLAG_FULL_LONG;
        }
        newFlags[indexTo] = Utils.setBits(newFlags[indexTo], 0, bitTo_inElement);
      }
    } 
    return newFlags;
  }

  /**
   * Long counterpart of clearBit(int[], int): checks the index first, then clears in place, or
   * returns the array unchanged when the bit lies beyond its end.
   */
  public static long[] clearBit(long[] flags, int bit) throws BitIndexOutOfBoundsException {
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    final int capacity_perArrayElement = getMaxLongBit() + 1;
    int index = bit / capacity_perArrayElement;
    if (flags == null
        || flags.length <= index) {
      return flags;
    }
    int bitInElement = bit % capacity_perArrayElement;

    flags[index] = clearBit(flags[index], bitInElement);
    return flags;
  }
  
  /**
   * Setzt ein Bit im Bitarray oder loescht es
   * @param flags das zu modifizierende Bitarray (optional, kann {@code null} sein)
   * @param bit Bit-Position
   * @param value {@code true}: das Bit wird gesetzt, {@code false}: geloescht
   * @return das modifizierte Array (kann auch {@code null} sein, wenn 'flags' = {@code null})
   * @throws BitIndexOutOfBoundsException wenn die Bit-Position negativ ist
   */
  public static long[] setBit(long[] flags, int bit, boolean value) throws BitIndexOutOfBoundsException {
    return value ? setBit(flags, bit) : clearBit(flags, bit);
  }
  
  /**
   * @see Utils#getBit(int, int)
   */
  public static boolean getBit(long flags, Enum e) throws BitIndexOutOfBoundsException {
    // A null enum maps to -1 and throws BitIndexOutOfBoundsException.
    return getBit(flags, e == null ? -1 : e.ordinal());
  }

  /**
   * @see Utils#getBit(int, int)
   */
  public static boolean getBit(long flags, int bit) throws BitIndexOutOfBoundsException {
    // Valid indices are 0..63; the 1L shift keeps bits 32..63 apart from 0..31.
    if (bit < 0) {
      throw new BitIndexOutOfBoundsException(bit, 0);
    }
    if (bit > getMaxLongBit()) {
      throw new BitIndexOutOfBoundsException(bit, getMaxLongBit());
    }
      
    return (flags & (1L << bit)) != 0; 
  } 

  /**
   * @see Utils#setBit(int, int)
   */
  public static long setBit(long flags, int bit) throws BitIndexOutOfBoundsException {
    // Single-bit case of setBits(long, int, int), so bits outside 0..63 throw.
    return setBits(flags, bit, bit);
  }

  /**
   * @throws BitIndexOutOfBoundsException wenn 'bitFrom'/'bitTo' nicht im 64-bit-Block liegen, oder
   *  wenn 'bitFrom' negativ ist, oder wenn nicht bitFrom <= bitTo
   * @see Utils#setBits(int, int, int)
   */
  public static long setBits(long flags, int bitFrom, int bitTo) throws BitIndexOutOfBoundsException {
    // Same checks as the int version, with 63 as the upper limit.
    if (bitFrom < 0) {
      throw new BitIndexOutOfBoundsException(bitFrom, 0);
    }
    if (bitFrom > getMaxLongBit()) {
      throw new BitIndexOutOfBoundsException(bitFrom, getMaxLongBit());
    }
    if (bitFrom != bitTo) {
      if (bitTo < 0) {
        throw new BitIndexOutOfBoundsException(bitTo, 0);
      }
      if (bitTo > getMaxLongBit()) {
        throw new BitIndexOutOfBoundsException(bitTo, getMaxLongBit());
      }
      if (bitFrom > bitTo) {
        throw new BitIndexOutOfBoundsException(bitFrom, bitTo);
      }
    }
    long newFlags = flags;
    for (int indexI = bitFrom; indexI <= bitTo; indexI++) {
      newFlags |= (1L << indexI);
    }
    return newFlags;
  } 

  /**
   * @see Utils#clearBit(int, int)
   */
  public static long clearBit(long flags, int bit) throws BitIndexOutOfBoundsException {
    // Clearing one bit is a one-bit range, so it gets the full checking of clearBits.
    return clearBits(flags, bit, bit);
  }

  /**
   * Loescht einige Bits in den flags
   * @throws BitIndexOutOfBoundsException wenn 'bitFrom'/'bitTo' nicht im 64-bit-Block liegen, oder
   *  wenn 'bitFrom' negativ ist, oder wenn nicht bitFrom <= bitTo
   */
  public static long clearBits(long flags, int bitFrom, int bitTo) throws BitIndexOutOfBoundsException {
    // Each bit in bitFrom..bitTo is removed with an inverted mask; clearing bits 1..2 of 0b1111
    // gives 0b1001.
    if (bitFrom < 0) {
      throw new BitIndexOutOfBoundsException(bitFrom, 0);
    }
    if (bitFrom > getMaxLongBit()) {
      throw new BitIndexOutOfBoundsException(bitFrom, getMaxLongBit());
    }
    if (bitFrom != bitTo) {
      if (bitTo < 0) {
        throw new BitIndexOutOfBoundsException(bitTo, 0);
      }
      if (bitTo > getMaxLongBit()) {
        throw new BitIndexOutOfBoundsException(bitTo, getMaxLongBit());
      }
      if (bitFrom > bitTo) {
        throw new BitIndexOutOfBoundsException(bitFrom, bitTo);
      }
    }
    long newFlags = flags;
    for (int indexI = bitFrom; indexI <= bitTo; indexI++) {
      newFlags &= ~(1L << indexI);
    }
    return newFlags;
  }

  /**
   * @see Utils#setBit(int, int, boolean)
   */
  public static long setBit(long flags, Enum e, boolean value) throws BitIndexOutOfBoundsException {
    // A null enum becomes index -1, which throws in both the set and the clear path.
    return setBit(flags, e == null ? -1 : e.ordinal(), value);
  }
  
  /**
   * @see Utils#setBit(int, int, boolean)
   */
  public static long setBit(long flags, int bit, boolean value) throws BitIndexOutOfBoundsException {
    return value ? setBit(flags, bit) : clearBit(flags, bit);
  }

  /**
   * Konvertiere einen String mit einer halbwegs beliebigen Trennzeichenform, z.B.: "4,17;20" zu einem Integer-Flag<br/>
   * Angenommene Trennzeichen: alles, was weder '-' noch \d ist. Nicht als Zahl lesbare Teile werden ignoriert.
   * @param range Eingabestr. Wenn es null ist oder keine gueltige Zahl enthaelt, wird 0 zurueckgegeben
   * @return Integer-Flag, das also die Bits 4, 17 und 20 hat
   * @throws BitIndexOutOfBoundsException wenn ein Bit negativ oder zu gross ist
   */
  public static int convert2IntFlag(String range) throws BitIndexOutOfBoundsException {
    // Null or blank input yields 0 before any splitting.
    if (range == null
        || range.trim().length() < 1) {
      return 0;
    }
    
    int flag = 0;
    // Splits on runs of anything that is neither a digit nor '-'. Example: "4,17;20" gives ["4",
    // "17", "20"]. A leading separator as in ";4" yields an empty first token, skipped below.
    // "3-5" stays one token, fails to parse and is ignored, so ranges are not expanded.
    String[] sBits = range.split(NON_NUMERIC_SPLIT_REGEX);
    for (int indexI = 0; indexI < sBits.length; indexI++) {
      if (sBits[indexI] == null
          || sBits[indexI].trim().length() <= 0) {
        continue;
      }
      // Only parse failures are swallowed: a parsed negative number or one above 31 makes setBit
      // throw BitIndexOutOfBoundsException and ends the whole conversion.
      try {
        flag = setBit(flag, Integer.parseInt(sBits[indexI].trim()));
      } catch (NumberFormatException ignored) {
      }
    }
    return flag;
  }

  /**
   * siehe {@link #convert2IntFlag(String)}
   */
  public static int[] convert2IntFlagArray(String range) throws BitIndexOutOfBoundsException {
    // Starts from an empty array, so null or blank input returns a zero-length array rather than
    // null.
    int[] flags = new int[0];
    
    if (range == null
        || range.trim().length() < 1) {
      return flags;
    }
    
    String[] sBits = range.split(NON_NUMERIC_SPLIT_REGEX);
    for (int indexI = 0; indexI < sBits.length; indexI++) {
      if (sBits[indexI] == null
          || sBits[indexI].trim().length() <= 0) {
        continue;
      }
      try {
        // Each setBit may return a new, longer array, so the reference is reassigned every time;
        // there is no upper limit on bit numbers here. Example: "3, 40" gives two elements, with
        // bit 3 set in element 0 and bit 8 in element 1.
        flags = setBit(flags, Integer.parseInt(sBits[indexI].trim()));
      } catch (NumberFormatException ignored) {
      }
    }
    return flags;
  }

  /**
   * siehe {@link #convert2IntFlag(String)}
   */
  public static long convert2LongFlag(String range) throws BitIndexOutOfBoundsException {
    if (range == null
        || range.trim().length() < 1) {
      return 0;
    }
    
    long flag = 0;
    String[] sBits = range.split(NON_NUMERIC_SPLIT_REGEX);
    for (int indexI = 0; indexI < sBits.length; indexI++) {
      if (sBits[indexI] == null
          || sBits[indexI].trim().length() <= 0) {
        continue;
      }
      try {
        // flag is a long, so this resolves to setBit(long, int) and accepts bits 0..63.
        flag = setBit(flag, Integer.parseInt(sBits[indexI].trim()));
      } catch (NumberFormatException ignored) {
      }
    }
    return flag;
  }

  /**
   * siehe {@link #convert2IntFlag(String)}
   */
  public static long[] convert2LongFlagArray(String range) throws BitIndexOutOfBoundsException {
    // Long-array counterpart; each number lands in element n / 64 at position n % 64, growing the
    // array as needed.
    long[] flags = new long[0];
    
    if (range == null
        || range.trim().length() < 1) {
      return flags;
    }
    String[] sBits = range.split(NON_NUMERIC_SPLIT_REGEX);
    for (int indexI = 0; indexI < sBits.length; indexI++) {
      if (sBits[indexI] == null
          || sBits[indexI].trim().length() <= 0) {
        continue;
      }
      try {
        flags = setBit(flags, Integer.parseInt(sBits[indexI].trim()));
      } catch (NumberFormatException ignored) {
      }
    }
    return flags;
  }

  /**
   * Konvertiere einen int zu einem Java-bitSet
   */
  public static BitSet convert2BitSet(int bitField) {
    return convert2BitSet(bitField, null);
  }
  
  /**
   * Konvertiere einen int zu einem Java-bitSet
   * @param bitField Bitmaske
   * @param bitSet optionales Ziel, wird vorher geleert
   */
  public static BitSet convert2BitSet(int bitField, BitSet bitSet) {
    // Only bits up to the highest set bit are copied; a negative value has length 32, so all its
    // bits are copied. Example: 5 gives length 3 and sets bits 0 and 2.
    int length = getFlagLength(bitField);
    BitSet bs;
    if (bitSet == null) {
      bs = new BitSet(length);
    } else {
      bs = bitSet;
      // A supplied target is cleared first, so earlier contents never mix with the result; that
      // same instance is returned.
      bs.clear();
    }
    for (int bitIndex = 0; bitIndex < length; bitIndex++) {
      bs.set(bitIndex, Utils.getBit(bitField, bitIndex));
    }
    return bs;
  }

  /**
   * Konvertiere einen int-Array zu einem Java-bitSet
   */
  public static BitSet convert2BitSet(int[] bitField) {
    return convert2BitSet(bitField, null);
  }
  
  /**
   * Konvertiere einen int-Array zu einem Java-bitSet
   * @param bitField Bitarray
   * @param bitSet optionales Ziel, wird vorher geleert
   */
  public static BitSet convert2BitSet(int[] bitField, BitSet bitSet) {
    // The length counts up to the highest set bit across the whole array; when it is 0, the early
    // return skips the loop.
    int length = getFlagLength(bitField);
    BitSet bs;
    if (bitSet == null) {
      bs = new BitSet(length);
    } else {
      bs = bitSet;
      bs.clear();
    }
    if (length < 1) {
      return bs;
    }
    for (int intIndex = 0; intIndex < bitField.length; intIndex++) {
      // int en bloc behandeln
      int currentIntElement = bitField[intIndex];
      // Bit b of element i becomes BitSet index i * 32 + b; each element copies only up to its own
      // highest set bit.
      int offset = intIndex * (getMaxIntBit() + 1);
      int currentLength = Utils.getFlagLength(currentIntElement);
      for (int bitInIntIndex = 0; bitInIntIndex < currentLength; bitInIntIndex++) {
        bs.set(offset + bitInIntIndex, Utils.getBit(currentIntElement, bitInIntIndex));
      }
    }
    return bs;
  }

  /**
   * fuellt eine Collection mit den Enum-Werten, die den gesetzten Bits entsprechen<br/>
   * Bits ausserhalb von [0; values().length) werden ignoriert.<br/>
   * Beispiel: flag = 5 und enum = enum(a,b,c,d,e) ergibt eine Liste von [a,c]
   * @param flags Bitflags
   * @param enumType Enum-Klasse (niemals {@code null}!)
   * @param collection darin werden die Resultate eingetragen; bei {@code null} wird ein {@link EnumSet} erzeugt
   * @return collection
   */
  public static <C extends Collection<E>, E extends Enum<E>> C convert2EnumSet(int flags, Class<E> enumType, C collection) {
    // Set bits at or beyond the number of constants are ignored, and -1 (all bits) is taken as
    // every constant without looking at the bits.
    if (enumType == null) {
      throw new NullPointerException("no enum class given");
    }
    C container;
    if (collection == null) {
      // Without a target, an EnumSet of the given type is created; the unchecked cast assumes C
      // can hold it.
      container = (C) EnumSet.noneOf(enumType);
    } else {
      container = collection;
      // A supplied collection is cleared, so it ends up holding only this call's result.
      container.clear();
    }
    if (flags == 0) {
      return container;
    }

    if (flags == -1) {
      container.addAll(EnumSet.allOf(enumType));
      return container;
    }
    Enum[] enums = enumType.getEnumConstants();
    int len = enums.length;

    // The scan covers min(highest set bit + 1, number of constants). Example: flags 5 (0b101) with
    // five constants scans bits 0..2 and adds ordinals 0 and 2. A negative value other than -1 has
    // length 32, so constants up to ordinal 31 are examined.
    int flagLen = getFlagLength(flags);
    for (int indexI = 0; indexI < flagLen  // Nur so weit wie gefordert bearbeiten
         && indexI < len; // Manchmal sind mehr Bits gesetzt, als es Enum-Eintraege gibt
        indexI++) {
      if (getBit(flags, indexI)) {
        container.add((E) enums[indexI]);
      }
    }
    return container;
  }

  /**
   * Wie {@link #convert2EnumSet(int, Class, Collection)} mit long flags
   */
  public static <C extends Collection<E>, E extends Enum<E>> C convert2EnumSet(long flags, Class<E> enumType, C collection) {
    // Offset 0 and width -1 select the whole long, with the number of constants as the window
    // width.
    return convert2EnumSet(flags, 0, -1, enumType, collection);
  }

  /**
   * fuellt eine Collection mit Enum-Werten aus einem Abschnitt eines long-Flag-Feldes<br>
   * Das Enum-Element mit Ordinal n entspricht dem Bit 'offset + n'.
   *
   * @param flags Bitflags
   * @param offset erstes Bit des Abschnitts. Klassischer Fall: 0
   * @param width Breite des Abschnitts in Bits; negativ fuer die Anzahl der Enum-Werte
   * @param enums Enum-Klasse, mit deren Elementen die Resultate ermittelt werden
   * @param collection darin werden die Resultate eingetragen; bei {@code null} wird ein {@link EnumSet} erzeugt
   */
  public static <C extends Collection<E>, E extends Enum<E>> C convert2EnumSet(long flags, int offset, int width, Class<E> enums, C collection) {
    if (enums == null) {
      throw new NullPointerException("no enum class given");
    }
    C container;
    if (collection == null) {
      container = (C) EnumSet.noneOf(enums);
    } else {
      container = collection;
      container.clear();
    }

    Enum[] e = enums.getEnumConstants();
    int len = e.length;

    // Checks run in this order: offset, then width, then capacity. All of them come before the
    // flag shortcuts, so bad arguments throw even when flags is 0.
    if (offset < 0) {
      throw new IllegalArgumentException("offset " + offset + " negative");
    }

    // A non-negative width narrower than the enum would leave ordinals without a bit, so it is
    // rejected; a width of -1 means the number of constants is used.
    if (width >= 0
        && width < len) {
      throw new IllegalArgumentException("Insufficient width: width =" + width + ", " + enums.getName() + ".values().length = " + len);
    }

    // A width larger than the enum only affects the capacity check. A width equal to the enum size
    // falls into the second branch, which checks the same sum. Example: offset 8 and width 8 with
    // five constants checks 16 <= 64; five constants at offset 60 without a width fail because 65
    // > 64.
    if (width > len) {
      // width ist aktiv
      if (offset + width > Long.SIZE) {
        throw new IllegalArgumentException("Capacity violation by width: offset= " + offset + ", width= " + width);
      }
    } else if (offset + len > Long.SIZE) {
      throw new IllegalArgumentException("Capacity violation by enum size: offset= " + offset + ", " + enums.getName() + ".values().length = " + len);
    }

    if (flags == 0) {
      return container;
    }

    // -1 adds every constant regardless of offset and width.
    if (flags == -1) {
      container.addAll(EnumSet.allOf(enums));
      return container;
    }

    // Ordinal n is read from bit offset + n, up to the highest set bit. Example: offset 8 with
    // bits 8 and 10 set (flag length 11) gives boundary min(5, 3) = 3, so ordinals 0 and 2 are
    // added. When the highest set bit lies below offset, the boundary is negative and nothing is
    // added.
    int boundary = Math.min(len, getFlagLength(flags) - offset);
    for (int indexI = 0; indexI < boundary; indexI++) {
      if (Utils.getBit(flags, indexI + offset)) {
        container.add((E) e[indexI]);
      }
    }
    return container;
  }

  /**
   * fuellt eine Collection mit Enum-Werten.<br>
   * Bits ab der Anzahl der Enum-Werte werden ignoriert.
   * @param bitSet Bitflags
   * @param enums Enum-Klasse, mit deren Elementen die Resultate ermittelt werden
   * @param collection darin werden die Resultate eingetragen; bei {@code null} wird ein {@link EnumSet} erzeugt
   */
  public static <C extends Collection<E>, E extends Enum<E>> C convert2EnumSet(BitSet bitSet, Class<E> enums, C collection) {
    if (enums == null) {
      throw new NullPointerException("no enum class given");
    }
    C container;
    if (collection == null) {
      container = (C) EnumSet.noneOf(enums);
    } else {
      container = collection;
      container.clear();
    }

    // A null or empty BitSet leaves the new or cleared container empty.
    if (bitSet == null
        || bitSet.isEmpty()) {
      return container;
    }

    Enum[] e = enums.getEnumConstants();
    int len = e.length;

    // nextSetBit visits set bits in ascending order, so the first index at or beyond the constant
    // count ends the loop; every later one would be larger still.
    for (int indexI = bitSet.nextSetBit(0); indexI >= 0; indexI = bitSet.nextSetBit(indexI + 1)) {
      if (indexI < len) {
        container.add((E) e[indexI]);
      } else {
        break;
      }
    }

    return container;
  }

  /**
   * fuellt eine Collection mit Enum-Werten<br/>
   * siehe {@link #convert2EnumSet(int, Class, Collection)}
   */
  public static <C extends Collection<E>, E extends Enum<E>> C convert2EnumSet(E[] elements, Class<E> enums, C collection) {
    // Copies the given constants into the container. The class argument is only used to create an
    // EnumSet when no collection is passed, and an EnumSet rejects null elements with a
    // NullPointerException.
    if (enums == null) {
      throw new NullPointerException("no enum class given");
    }
    C container;
    if (collection == null) {
      container = (C) EnumSet.noneOf(enums);
    } else {
      container = collection;
      container.clear();
    }

    if (elements == null
        || elements.length == 0) {
      return container;
    }

    for (E e: elements) {
      container.add(e);
    }

    return container;
  }

  /**
   * Konvertiere einen long zu einem Java-bitSet
   */
  public static BitSet convert2BitSet(long bitField) {
    return convert2BitSet(bitField, null);
  }
  
  /**
   * Konvertiere einen long zu einem Java-bitSet
   * @param bitField als long-Integer
   * @param bitSet optionales Ziel, wird vorher geleert
   */
  public static BitSet convert2BitSet(long bitField, BitSet bitSet) {
    // Long counterpart of convert2BitSet(int, BitSet); a negative value has length 64 and copies
    // all of its bits.
    int length = getFlagLength(bitField);
    BitSet bs;
    if (bitSet == null) {
      bs = new BitSet(length);
    } else {
      bs = bitSet;
      bs.clear();
    }
    for (int bitIndex = 0; bitIndex < length; bitIndex++) {
      bs.set(bitIndex, Utils.getBit(bitField, bitIndex));
    }
    return bs;
  }

  /**
   * Konvertiere einen long-Array zu einem Java-bitSet
   */
  public static BitSet convert2BitSet(long[] bitField) {
    return convert2BitSet(bitField, null);
  }
  
  /**
   * Konvertiere einen long-Array zu einem Java-bitSet
   * @param bitField Bitarray
   * @param bitSet optionales Ziel, wird vorher geleert
   */
  public static BitSet convert2BitSet(long[] bitField, BitSet bitSet) {
    // Bit b of element i becomes index i * 64 + b.
    int length = getFlagLength(bitField);
    BitSet bs;
    if (bitSet == null) {
      bs = new BitSet(length);
    } else {
      bs = bitSet;
      bs.clear();
    }
    if (length < 1) {
      return bs;
    }
    for (int longIndex = 0; longIndex < bitField.length; longIndex++) {
      // long en bloc behandeln
      long currentLongElement = bitField[longIndex];
      int offset = longIndex * (getMaxLongBit() + 1);
      int currentLength = Utils.getFlagLength(currentLongElement);
      for (int bitInLongIndex = 0; bitInLongIndex < currentLength; bitInLongIndex++) {
        bs.set(offset + bitInLongIndex, Utils.getBit(currentLongElement, bitInLongIndex));
      }
    }
    return bs;
  }

  /**
   * Konvertiere einen java.util.BitSet zu einem long-Array
   */
  public static long[] convert2LongFlagArray(BitSet bitSet) {
    // No target is passed, so a new array sized to the highest set bit is always created.
    return convert2LongFlagArray(bitSet, null);
  }

  /**
   * Konvertiere einen java.util.BitSet zu einem long-Array<br/>
   * <i>Hinweis: 'flags' wird wiederverwendet, wenn es lang genug ist</i>
   * @param bitSet Quelle
   * @param flags optionales Ziel-Array
   * @return das 'flags'-Array
   */
  public static long[] convert2LongFlagArray(BitSet bitSet, long[] flags) {
    // A null or empty BitSet returns a new empty array even when a target was passed; that target
    // is then left untouched.
    if (bitSet == null
        || bitSet.isEmpty()) {
      return new long[0];
    }
    // BitSet.length() is the highest set bit + 1, so lastBit is the highest set bit and
    // maxIndexInLongArray the last element needed. Example: bits {3, 70, 200} give lastBit 200 and
    // four elements.
    int lastBit = bitSet.length()-1;
    int capacity_perArrayElement = Utils.getMaxLongBit() + 1;
    int maxIndexInLongArray = lastBit / capacity_perArrayElement;
    long[] newFlags;
    // A supplied array is reused only if it has more than maxIndexInLongArray elements. It is then
    // zeroed completely, including elements beyond the needed length, so no stale bits survive.
    if (flags == null
        || flags.length <= maxIndexInLongArray) {
      newFlags = new long[maxIndexInLongArray + 1];
    } else {
      newFlags = flags;
    }
    Arrays.fill(newFlags, 0L);
    // lowerBoundIndex..upperBoundIndex-1 is the bit range of the element being filled, moved only
    // when a set bit leaves it. Example for {3, 70, 200}: 3 sets bit 3 of element 0, 70 moves to
    // element 1 and sets bit 6, and 200 jumps to element 3 and sets bit 8.
    int currentIndexOfArray = 0;
    int lowerBoundIndex = 0;
    int upperBoundIndex = capacity_perArrayElement;
    for (int indexI = bitSet.nextSetBit(0); indexI >= 0; indexI = bitSet.nextSetBit(indexI + 1)) {
      if (indexI >= upperBoundIndex) {
        currentIndexOfArray = indexI / capacity_perArrayElement;
        lowerBoundIndex = currentIndexOfArray * capacity_perArrayElement;
        upperBoundIndex = lowerBoundIndex + capacity_perArrayElement;
      }
      // indexI - lowerBoundIndex is always 0..63 here, so the single-mask setBit never throws.
      newFlags[currentIndexOfArray] = setBit(newFlags[currentIndexOfArray], indexI - lowerBoundIndex);
    }
    return newFlags;
  }

  /**
   * Konvertiere einen java.util.BitSet zu einem int-Array
   */
  public static int[] convert2IntFlagArray(BitSet bitSet) {
    return convert2IntFlagArray(bitSet, null);
  }

  /**
   * Konvertiere einen java.util.BitSet zu einem int-Array<br/>
   * <i>Hinweis: 'flags' wird wiederverwendet, wenn es lang genug ist</i>
   * @param bitSet Quelle
   * @param flags optionales Ziel-Array
   * @return das 'flags'-Array
   */
  public static int[] convert2IntFlagArray(BitSet bitSet, int[] flags) {
    // Int counterpart with 32 bits per element: bit 40 ends up as bit 8 of element 1.
    if (bitSet == null
        || bitSet.isEmpty()) {
      return new int[0];
    }
    int lastBit = bitSet.length()-1;
    int capacity_perArrayElement = Utils.getMaxIntBit() + 1;
    int maxIndexInIntArray = lastBit / capacity_perArrayElement;
    int[] newFlags;
    if (flags == null
        || flags.length <= maxIndexInIntArray) {
      newFlags = new int[maxIndexInIntArray + 1];
    } else {
      newFlags = flags;
    }
    Arrays.fill(newFlags, 0);
    int currentIndexOfArray = 0;
    int lowerBoundIndex = 0;
    int upperBoundIndex = capacity_perArrayElement;
    for (int indexI = bitSet.nextSetBit(0); indexI >= 0; indexI = bitSet.nextSetBit(indexI + 1)) {
      if (indexI >= upperBoundIndex) {
        currentIndexOfArray = indexI / capacity_perArrayElement;
        lowerBoundIndex = currentIndexOfArray * capacity_perArrayElement;
        upperBoundIndex = lowerBoundIndex + capacity_perArrayElement;
      }
      newFlags[currentIndexOfArray] = setBit(newFlags[currentIndexOfArray], indexI - lowerBoundIndex);
    }
    return newFlags;
  }

  /**
   * Konvertiere einen String mit einer halbwegs beliebigen Trennzeichenform, z.B.: "4,17;20" zu einem bitSet<br/>
   * Angenommene Trennzeichen: alles, was weder '-' noch \d ist. Nicht als Zahl lesbare Teile werden ignoriert.
   * @param range Eingabestr. Wenn es null ist oder keine gueltige Zahl enthaelt, wird ein leeres bitSet zurueckgegeben
   * @return bitSet, das also die Bits 4, 17 und 20 hat
   * @throws BitIndexOutOfBoundsException wenn ein Bit negativ ist!
   */
  public static BitSet convert2BitSet(String range) throws BitIndexOutOfBoundsException {
    return convert2BitSet(range, null);
  }
  
  /**
   * @see #convert2BitSet(String)
   */
  public static BitSet convert2BitSet(String range, BitSet bitSet) throws BitIndexOutOfBoundsException {
    // Unlike the numeric conversions, a supplied BitSet is not cleared, so the parsed bits are
    // added to what it already holds.
    BitSet bs;
    if (bitSet == null) {
      bs = new BitSet();
    } else {
      bs = bitSet;
    }
    
    if (range == null
        || range.trim().length() < 1) {
      return bs;
    }
    
    // Same tokenising as convert2IntFlag; a BitSet has no upper limit, so only negative numbers
    // are rejected.
    String[] sBits = range.split(NON_NUMERIC_SPLIT_REGEX);
    for (int indexI = 0; indexI < sBits.length; indexI++) {
      if (sBits[indexI] == null
          || sBits[indexI].trim().length() <= 0) {
        continue;
      }
      try {
        int bit = Integer.parseInt(sBits[indexI].trim());
        // A negative number throws and ends the conversion, leaving the bits parsed so far in a
        // supplied BitSet.
        if (bit < 0) {
          throw new BitIndexOutOfBoundsException(bit, 0);
        }
        bs.set(bit);
      } catch (NumberFormatException ignored) {
      }
    }
    return bs;
  }

  /**
   * Highest bit index of an int (31); every int-based method derives the per-element capacity of
   * 32 from it.
   */
  private static int getMaxIntBit() {
    return Integer.SIZE-1;
  }

  /**
   * Highest bit index of a long (63); the long-based methods derive their capacity of 64 from it.
   */
  private static int getMaxLongBit() {
    return Long.SIZE-1;
  }

  /**
   * Anzahl der Bits bis einschliesslich des hoechsten gesetzten Bits<br/>
   * d.h. Werte 0,1,2,4,8,... ergeben 0,1,2,3,4,...; negative Werte ergeben 32
   */
  public static int getFlagLength(final int bit) {
    // Binary search over powers of two, settling any value in five or six comparisons. Example: 80
    // is below 2^15 and 2^7, not below 2^3, 2^5 or 2^6, so its length is 7. Every negative value
    // passes the leftmost comparisons down to bit < 1 and returns 32.
    if (bit < (1 << 15)) {
      if (bit < (1 << 7)) {
        if (bit < (1 << 3)) {
          if (bit < (1 << 1)) {
            if (bit < 1) {
              // negativer int: das Vorzeichenbit ist gesetzt
              return (bit < 0) ? 32 : 0;
            }
            return 1;
          }
          return (bit < (1 << 2)) ? 2 : 3;
        }
        if (bit < (1 << 5)) {
          return (bit < (1 << 4)) ? 4 : 5;
        }
        return (bit < (1 << 6)) ? 6 : 7;
      }
      if (bit < (1 << 11)) {
        if (bit < (1 << 9)) {
          return (bit < (1 << 8)) ? 8 : 9;
        }
        return (bit < (1 << 10)) ? 10 : 11;
      }
      if (bit < (1 << 13)) {
        return (bit < (1 << 12)) ? 12 : 13;
      }
      return (bit < (1 << 14)) ? 14 : 15;
    }
    if (bit < (1 << 23)) {
      if (bit < (1 << 19)) {
        if (bit < (1 << 17)) {
          return (bit < (1 << 16)) ? 16 : 17;
        }
        return (bit < (1 << 18)) ? 18 : 19;
      }
      if (bit < (1 << 21)) {
        return (bit < (1 << 20)) ? 20 : 21;
      }
      return (bit < (1 << 22)) ? 22 : 23;
    }
    if (bit < (1 << 27)) {
      if (bit < (1 << 25)) {
        return (bit < (1 << 24)) ? 24 : 25;
      }
      return (bit < (1 << 26)) ? 26 : 27;
    }
    if (bit < (1 << 29)) {
      return (bit < (1 << 28)) ? 28 : 29;
    }
    return (bit < (1 << 30)) ? 30 : 31;
  }

  /**
   * Dasselbe wie {@link #getFlagLength(int)} nur fuer ein Bitarray<br/>
   */
  public static int getFlagLength(int[] flags) {
    // Null, empty and all-zero arrays have length 0.
    if (flags == null
        || flags.length < 1) {
      return 0;
    }
    // den obersten gesetzten int finden
    int currentIntMaxIndex = -1;
    // Scans from the top element down and stops at the first non-zero one, so high zero elements
    // do not count.
    for (int intIndex = flags.length-1; 
        intIndex >= 0 && currentIntMaxIndex < 0;
        intIndex--) {
      if (flags[intIndex] != 0) {
        currentIntMaxIndex = intIndex;
      }
    }
    if (currentIntMaxIndex < 0) {
      return 0;
    }
    int capacity_perArrayElement = getMaxIntBit() + 1;
    // Each element below the top one adds 32. Example: [5, 0, 2, 0] has its top non-zero element
    // at index 2 with length 2, giving 2 * 32 + 2 = 66; a negative top element adds 32.
    return currentIntMaxIndex * capacity_perArrayElement 
        + getFlagLength(flags[currentIntMaxIndex]);
  }


  /**
   * Dasselbe wie {@link #getFlagLength(int)} nur fuer long; negative Werte ergeben 64
   * @param flag Bitmaske
   * @return Anzahl der Bits bis einschliesslich des hoechsten gesetzten Bits
   */
  public static int getFlagLength(final long flag) {
    // Same binary search over the 64 powers of two, splitting first at 2^31 and, for larger
    // values, at 2^47. Values at or above 2^62 return 63, and every negative value reaches the
    // innermost branch and returns 64.
    if (flag < (1L << 31)) {
      if (flag < (1L << 15)) {
        if (flag < (1L << 7)) {
          if (flag < (1L << 3)) {
            if (flag < (1L << 1)) {
              if (flag < 1L) {
                // negativer long: das Vorzeichenbit ist gesetzt
                return (flag < 0L) ? 64 : 0;
              }
              return 1;
            }
            return (flag < (1L << 2)) ? 2 : 3;
          }
          if (flag < (1L << 5)) {
            return (flag < (1L << 4)) ? 4 : 5;
          }
          return (flag < (1L << 6)) ? 6 : 7;
        }
        if (flag < (1L << 11)) {
          if (flag < (1L << 9)) {
            return (flag < (1L << 8)) ? 8 : 9;
          }
          return (flag < (1L << 10)) ? 10 : 11;
        }
        if (flag < (1L << 13)) {
          return (flag < (1L << 12)) ? 12 : 13;
        }
        return (flag < (1L << 14)) ? 14 : 15;
      }
      if (flag < (1L << 23)) {
        if (flag < (1L << 19)) {
          if (flag < (1L << 17)) {
            return (flag < (1L << 16)) ? 16 : 17;
          }
          return (flag < (1L << 18)) ? 18 : 19;
        }
        if (flag < (1L << 21)) {
          return (flag < (1L << 20)) ? 20 : 21;
        }
        return (flag < (1L << 22)) ? 22 : 23;
      }
      if (flag < (1L << 27)) {
        if (flag < (1L << 25)) {
          return (flag < (1L << 24)) ? 24 : 25;
        }
        return (flag < (1L << 26)) ? 26 : 27;
      }
      if (flag < (1L << 29)) {
        return (flag < (1L << 28)) ? 28 : 29;
      }
      return (flag < (1L << 30)) ? 30 : 31;
    }
    if (flag < (1L << 47)) {
      if (flag < (1L << 39)) {
        if (flag < (1L << 35)) {
          if (flag < (1L << 33)) {
            return (flag < (1L << 32)) ? 32 : 33;
          }
          return (flag < (1L << 34)) ? 34 : 35;
        }
        if (flag < (1L << 37)) {
          return (flag < (1L << 36)) ? 36 : 37;
        }
        return (flag < (1L << 38)) ? 38 : 39;
      }
      if (flag < (1L << 43)) {
        if (flag < (1L << 41)) {
          return (flag < (1L << 40)) ? 40 : 41;
        }
        return (flag < (1L << 42)) ? 42 : 43;
      }
      if (flag < (1L << 45)) {
        return (flag < (1L << 44)) ? 44 : 45;
      }
      return (flag < (1L << 46)) ? 46 : 47;
    }
    if (flag < (1L << 55)) {
      if (flag < (1L << 51)) {
        if (flag < (1L << 49)) {
          return (flag < (1L << 48)) ? 48 : 49;
        }
        return (flag < (1L << 50)) ? 50 : 51;
      }
      if (flag < (1L << 53)) {
        return (flag < (1L << 52)) ? 52 : 53;
      }
      return (flag < (1L << 54)) ? 54 : 55;
    }
    if (flag < (1L << 59)) {
      if (flag < (1L << 57)) {
        return (flag < (1L << 56)) ? 56 : 57;
      }
      return (flag < (1L << 58)) ? 58 : 59;
    }
    if (flag < (1L << 61)) {
      return (flag < (1L << 60)) ? 60 : 61;
    }
    return (flag < (1L << 62)) ? 62 : 63;
  }

  /**
   * wie {@link #getFlagLength(int[])} fuer 'long'-Bitarray
   * @see #getFlagLength(long)
   */
  public static int getFlagLength(long[] flags) {
    // Long counterpart of getFlagLength(int[]): index of the top non-zero element times 64 plus
    // that element's length, so [0, 1] gives 65.
    if (flags == null
        || flags.length < 1) {
      return 0;
    }
    // den obersten gesetzten long finden
    int currentLongMaxIndex = -1;
    for (int longIndex = flags.length-1; 
        longIndex >= 0 && currentLongMaxIndex < 0;
        longIndex--) {
      if (flags[longIndex] != 0L) {
        currentLongMaxIndex = longIndex;
      }
    }
    if (currentLongMaxIndex < 0) {
      return 0;
    }
    int capacity_perArrayElement = getMaxLongBit() + 1;
    return currentLongMaxIndex * capacity_perArrayElement
        + getFlagLength(flags[currentLongMaxIndex]);
  }

  /**
   * Liefert die maximale Kapazitaet, bis zu der der angegebene long-Array Bits setzen koennte.<br/>
   * Z.B. fuer [4, 2, 0, 0] waere das 4 * 64 = 256 Bits<br/>
   * @param flags long-Bitarray
   * @return die maximale Kapazitaet
   */
  public static int getFlagCapacity(long[] flags) {
    // Counts every bit the array can hold, set or not; a null or empty array holds none.
    return ((flags == null
        || flags.length == 0)
        ? 0
        : flags.length * (getMaxLongBit() + 1));
  }

  /**
   * Liefert die maximale Kapazitaet, bis zu der der angegebene int-Array Bits setzen koennte.<br/>
   * Z.B. fuer [4, 2, 0, 0] waere das 4 * 32 = 128 Bits<br/>
   * @param flags int-Bitarray
   * @return die maximale Kapazitaet
   */
  public static int getFlagCapacity(int[] flags) {
    // Int counterpart: the array length times 32.
    return ((flags == null
        || flags.length == 0)
        ? 0
        : flags.length * (getMaxIntBit() + 1));
  }

  /**
   * @param flags int-Bitarray
   * @param flag Wert, den jedes Element haben soll
   * @return true, wenn alle Elemente gleich 'flag' sind ({@code false} fuer leere oder {@code null}-Arrays)
   */
  public static boolean isSingleValued(int[] flags, int flag) {
    // An empty or null array returns false, so the result is never vacuously true. Example: an
    // array of two -1 values with FLAG_FULL_INT gives true.
    if (flags == null
        || flags.length == 0) {
      return false;
    }
    for (int indexI = flags.length - 1; indexI >= 0; indexI--) {
      if (flags[indexI] != flag) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * @param flags long-Bitarray
   * @param bit Wert, den jedes Element haben soll
   * @return true, wenn alle Elemente gleich 'bit' sind ({@code false} fuer leere oder {@code null}-Arrays)
   */
  public static boolean isSingleValued(long[] flags, long bit) {
    // Long counterpart, comparing each element by exact value.
    if (flags == null
        || flags.length == 0) {
      return false;
    }
    for (int indexI = flags.length - 1; indexI >= 0; indexI--) {
      if (flags[indexI] != bit) {
        return false;
      }
    }
    return true;
  }

  /**
   * @param values Object-Array
   * @param value als Objekt
   * @return true, wenn alle Elemente gleich 'value' sind ({@code false} fuer leere oder {@code null}-Arrays)
   */
  public static <T> boolean isSingleValued(T[] values, T value) {
    if (values == null
        || values.length == 0) {
      return false;
    }
    // A null comparison value matches only null entries; otherwise equals is called on 'value', so
    // null entries never cause a NullPointerException.
    boolean asNull = (value == null);
    for (int indexI = values.length - 1; indexI >= 0; indexI--) {
      T entry = values[indexI];
      if (asNull
          ? entry != null
          : !value.equals(entry)) {
        return false;
      }
    }
    return true;
  }

  /**
   * @param values darin wird die Wertgleichheit untersucht. Kann 'null' sein!
   * @param value Vergleichswert
   * @return 'true', wenn alle Eintraege darin gleich 'value' sind und es mindestens einen gibt, sonst 'false'
   */
  public static <T> boolean isSingleValued(Iterable<? super T> values, T value) {
    // Unlike the array variants, emptiness is only known after iterating, hence the isEmpty flag;
    // an empty iterable gives false.
    if (values == null) {
      return false;
    }
    boolean asNull = (value == null);
    boolean isEmpty = true;
    for (Object entry: values) {
      isEmpty = false;
      if (asNull
          ? entry != null
          : !value.equals(entry)) {
        return false;
      }
    }
    return ! isEmpty;
  }

  /**
   * leer? 'null'-Arrays sind auch leer
   */
  public static <T> boolean isEmpty(T[] values) {
    return (values == null)
        ? true
        : (values.length == 0);
  }

  /**
   * entfernt unerwuenschte Eintraege an beiden Enden einer Liste
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten (optional, sonst {@code null})
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trim(List<? super R> data, R... exceptions) {
    // No unwanted values means the shared null-element set, so trim(list) strips leading and
    // trailing nulls. Arrays.asList wraps the varargs array without copying it.
    return trim(data, (exceptions == null
                                    || exceptions.length == 0)
                                       ? getNullElementSet()
                                       : Arrays.asList(exceptions));
  }

  /**
   * entfernt unerwuenschte Eintraege an beiden Enden einer Liste
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trim(List<? super R> data, Collection<R> exceptions) {
    // The right side is trimmed first; if that empties the list, trimLeft sees an empty list and
    // returns 0. Example: [null, a, null, null] loses two entries on the right and one on the
    // left, returning 3.
    return trimRight(data, exceptions) + trimLeft(data, exceptions);
  }

  /**
   * entfernt unerwuenschte Eintraege nur auf der rechten Seite
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten (optional, sonst {@code null})
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trimRight(List<? super R> data, R... exceptions) {
    return trimRight(data, (exceptions == null
                                          || exceptions.length == 0)
                                              ? getNullElementSet()
                                              : Arrays.asList(exceptions));
  }

  /**
   * entfernt unerwuenschte Eintraege nur auf der rechten Seite
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trimRight(List<? super R> data, Collection<R> exceptions) {
    // Nothing is removed when there is no data or no unwanted value.
    if (data == null
        || data.isEmpty()
        || exceptions == null
        || exceptions.isEmpty()) {
      return 0;
    }
    int count = 0;
    // Walks from the end, tests each element against every unwanted value with null-aware
    // equality, and stops at the first wanted element or when the list is used up. Removing from
    // the end never shifts the elements still to be visited.
    int index = data.size()-1;
    boolean found = false;
    do {
      Object original = data.get(index);
      found = false;
      // The !found condition stops the inner loop at the first matching unwanted value.
      for (Iterator<R> iterator = exceptions.iterator(); iterator.hasNext() && !found; ) {
        R exep = iterator.next();
        found = ((exep == null)
            ? (original == null)
            : (exep.equals(original)));
      }
      if (found) {
        data.remove(index);
        index--;
        count++;
      }
    } while(found && index >= 0);
    return count;
  }

  /**
   * entfernt unerwuenschte Eintraege nur auf der linken Seite
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten (optional, sonst {@code null})
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trimLeft(List<? super R> data, R... exceptions) {
    return trimLeft(data, (exceptions == null
                                          || exceptions.length == 0)
                                             ? getNullElementSet()
                                             : Arrays.asList(exceptions));
  }

  /**
   * entfernt unerwuenschte Eintraege nur auf der linken Seite
   * @param data Referenz auf die zu bereinigende Liste
   * @param exceptions liste von "unerwuenschten" Werten
   * @return Anzahl geloeschte Eintraege
   */
  public static <R> int trimLeft(List<? super R> data, Collection<R> exceptions) {
    if (data == null
        || data.isEmpty()
        || exceptions == null
        || exceptions.isEmpty()) {
      return 0;
    }
    int count = 0;
    boolean found = false;
    do {
      // Always inspects index 0, because each removal moves the next candidate to the front; on an
      // ArrayList each such removal shifts all following elements.
      Object original = data.get(0);
      found = false;
      for (Iterator<R> iterator = exceptions.iterator(); iterator.hasNext() && !found; ) {
        R exep = iterator.next();
        found = ((exep == null)
            ? (original == null)
            : (exep.equals(original)));
      }
      if (found) {
        data.remove(0);
        count++;
      }
    } while(found && ! data.isEmpty());
    return count;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Ende von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte
   */
  public static <T> T[] trimRight(T[] values, Collection<? extends T> unwanted_values) {
    // Returns the original array when there is nothing to trim, so callers cannot rely on getting
    // a copy. Membership uses the collection's contains, so how nulls are handled depends on that
    // collection.
    if (isEmpty(values)
        || unwanted_values == null
        || unwanted_values.isEmpty()) {
      return values;
    }
    int originalLimit = -1;
    // originalLimit becomes the index of the last wanted element, or stays -1 when every element
    // is unwanted.
    for (int indexI = values.length-1; indexI >= 0 && originalLimit < 0; indexI--) {
      T element = values[indexI];
      if (! unwanted_values.contains(element)) {
        originalLimit = indexI;
      }
    }
    if (originalLimit == values.length-1) {
      // nichts zu tun
      return values;
    }
    // hat unerwuenschte Daten am Ende, muessen in neues Array kopieren
    int newLength = (originalLimit < 0)
                                       ? 0
                                       : originalLimit + 1;
    // The new array keeps the runtime component type of 'values', so a String[] stays a String[].
    // Example: [a, b, x, x] with unwanted {x} gives originalLimit 1 and a copy of length 2.
    T[] newArray = (T[])Array.newInstance(values.getClass().getComponentType(), newLength);

    if (newLength > 0) {
      System.arraycopy(values, 0, newArray, 0, newArray.length);
    }
    return newArray;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Anfang von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte
   */
  public static <T> T[] trimLeft(T[] values, Collection<? extends T> unwanted_values) {
    if (isEmpty(values)
        || unwanted_values == null
        || unwanted_values.isEmpty()) {
      return values;
    }
    int originalLimit = -1;
    // originalLimit becomes the index of the first wanted element; 0 means there is nothing to
    // cut.
    for (int indexI = 0; indexI < values.length && originalLimit < 0; indexI++) {
      T element = values[indexI];
      if (! unwanted_values.contains(element)) {
        originalLimit = indexI;
      }
    }
    if (originalLimit == 0) {
      // nichts zu tun
      return values;
    }
    // hat unerwuenschte Daten am Anfang, muessen in neues Array kopieren
    int newLength = (originalLimit < 0)
                                       ? 0
                                       : (values.length - originalLimit);
    // Copies from originalLimit to the end: [x, x, a, b] gives originalLimit 2 and the copy [a,
    // b]. An array of only unwanted values becomes a zero-length array of the same type.
    T[] newArray = (T[])Array.newInstance(values.getClass().getComponentType(), newLength);
    if (newLength > 0) {
      System.arraycopy(values, originalLimit, newArray, 0, newArray.length);
    }
    return newArray;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Ende von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte (wird sortiert!)
   */
  public static int[] trimRight(int[] values, int... unwanted_values) {
    // A null array yields an empty array rather than null, unlike the object-array variant.
    if (values == null) {
      return new int[0];
    }
    if (values.length < 1
        || unwanted_values == null
        || unwanted_values.length < 1) {
      return values;
    }
    // Sorting reorders the caller's unwanted_values array in place.
    Arrays.sort(unwanted_values); // muss sortiert sein fuer binaere Suche

    int originalLimit = -1;
    for (int indexI = values.length-1; indexI >= 0 && originalLimit < 0; indexI--) {
      int element = values[indexI];
      if (Arrays.binarySearch(unwanted_values, element) < 0) {
        originalLimit = indexI;
      }
    }
    // Same limit logic as the object version, with membership tested by Arrays.binarySearch on the
    // sorted unwanted values. Example: [1, 2, 0, 0] with unwanted 0 gives originalLimit 1 and the
    // copy [1, 2].
    if (originalLimit == values.length-1) {
      // nichts zu tun
      return values;
    }
    if (originalLimit < 0) {
      return new int[0];
    }
    int newLength = originalLimit + 1;
    int[] newArray = new int[newLength];
    System.arraycopy(values, 0, newArray, 0, newArray.length);
    return newArray;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Anfang von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte (wird sortiert!)
   */
  public static int[] trimLeft(int[] values, int... unwanted_values) {
    if (values == null) {
      return new int[0];
    }
    if (values.length < 1
        || unwanted_values == null
        || unwanted_values.length < 1) {
      return values;
    }
    Arrays.sort(unwanted_values); // muss sortiert sein fuer binaere Suche

    int originalLimit = -1;
    for (int indexI = 0; indexI < values.length && originalLimit < 0; indexI++) {
      int element = values[indexI];
      if (Arrays.binarySearch(unwanted_values, element) < 0) {
        originalLimit = indexI;
      }
    }
    // Example: [0, 0, 5, 6] with unwanted 0 gives originalLimit 2 and the copy [5, 6]; an array of
    // only unwanted values becomes empty.
    if (originalLimit == 0) {
      // nichts zu tun
      return values;
    }
    if (originalLimit < 0) {
      return new int[0];
    }
    int newLength = values.length-originalLimit;
    int[] newArray = new int[newLength];
    System.arraycopy(values, originalLimit, newArray, 0, newArray.length);
    return newArray;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Ende von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte (wird sortiert!)
   */
  public static long[] trimRight(long[] values, long... unwanted_values) {
    // Long counterpart of trimRight(int[], int...), with the same in-place sort of unwanted_values
    // and the same null-to-empty rule.
    if (values == null) {
      return new long[0];
    }
    if (values.length < 1
        || unwanted_values == null
        || unwanted_values.length < 1) {
      return values;
    }
    Arrays.sort(unwanted_values); // muss sortiert sein fuer binaere Suche

    int originalLimit = -1;
    for (int indexI = values.length-1; indexI >= 0 && originalLimit < 0; indexI--) {
      long element = values[indexI];
      if (Arrays.binarySearch(unwanted_values, element) < 0) {
        originalLimit = indexI;
      }
    }
    if (originalLimit == values.length-1) {
      // nichts zu tun
      return values;
    }
    if (originalLimit < 0) {
      return new long[0];
    }
    int newLength = originalLimit + 1;
    long[] newArray = new long[newLength];
    System.arraycopy(values, 0, newArray, 0, newArray.length);
    return newArray;
  }

  /**
   * Schneidet alle unerwuenschten Werte am Anfang von einem Array ab<br/>
   * es kopiert das Array nur dann, wenn wirklich unerwuenschte Werte zu sehen sind<br/>
   * sonst bekommt man dasselbe Array wie 'values' zurueck
   * @param values original Array
   * @param unwanted_values unerwuenschte Werte (wird sortiert!)
   */
  public static long[] trimLeft(long[] values, long... unwanted_values) {
    // Long counterpart of trimLeft(int[], int...), with the same rules.
    if (values == null) {
      return new long[0];
    }
    if (values.length < 1
        || unwanted_values == null
        || unwanted_values.length < 1) {
      return values;
    }
    Arrays.sort(unwanted_values); // muss sortiert sein fuer binaere Suche

    int originalLimit = -1;
    for (int indexI = 0; indexI < values.length && originalLimit < 0; indexI++) {
      long element = values[indexI];
      if (Arrays.binarySearch(unwanted_values, element) < 0) {
        originalLimit = indexI;
      }
    }
    if (originalLimit == 0) {
      // nichts zu tun
      return values;
    }
    if (originalLimit < 0) {
      return new long[0];
    }
    int newLength = values.length-originalLimit;
    long[] newArray = new long[newLength];
    System.arraycopy(values, originalLimit, newArray, 0, newArray.length);
    return newArray;
  }

  /**
   * Erzeugt einen Vector aus einem String, wo die einzelnen Eintraege komma-getrennt sind.
   */
  public static Vector<String> splitString(String sVal) {
    // The comma is the only separator.
    return splitString(sVal, ",");
  }

  /**
   * Erzeugt einen Vector aus einem String mit getrennten Eintraegen.
   * @param sVal einzelne String
   * @param sSeparators eventuelle Trennzeichen
   * @return Vector aus den getrennten, getrimmten Strings
   */
  public static Vector<String> splitString(String sVal, String sSeparators) {
    // A null string gives an empty Vector. StringTokenizer treats each character of sSeparators as
    // a separator and skips empty tokens, so "a,,b" yields [a, b]; tokens are trimmed afterwards,
    // so "a, ,b" yields [a, "", b].
    Vector <String> vRet = new Vector<>();
    if (sVal != null) {
      StringTokenizer tokenizer = new StringTokenizer(sVal, sSeparators);
      while (tokenizer.hasMoreTokens()){
        vRet.add(tokenizer.nextToken().trim());
      }
    }
    return vRet;
  }

  /*
   * Erzeugt ein int-Array aus einem String; nicht lesbare Eintraege werden -1
   *
   * @see Utils#splitString(String)
   */
  @Deprecated
  public static int[] splitString2Int(String sVal, String sSeparators) {
    // Tokens that fail to parse become -1, so a -1 in the result means either the number -1 or an
    // unreadable token. Parsing sees trimmed tokens, so " 7" is read as 7.
    Vector<String> vTokens = splitString(sVal, sSeparators);
    int[] iRet = new int[vTokens.size()];
    for (int indI = 0; indI < vTokens.size(); indI++) {
      try {
        iRet[indI] = Integer.parseInt(vTokens.get(indI));
      } catch(Exception exE){
        iRet[indI] = -1;
      }
    }
    return iRet;
  }

  /**
   * Erzeugt ein String-Array aus einem String mit getrennten Eintraegen
   *
   * @see Utils#splitString(String)
   */
  public static String[] splitString2String(String sVal, String sSeparators) {
    // Copies the already trimmed tokens of splitString into an array of the same size.
    Vector<String> vTokens = splitString(sVal, sSeparators);
    String[] sRet = new String[vTokens.size()];
    for (int indI = 0; indI < vTokens.size(); indI++) {
      try {
        sRet[indI] = vTokens.get(indI);
      } catch(Exception exE){
        sRet[indI] = "";
      }
    }
    return sRet;
  }

  public static Vector[] splitStringArray(String[] sVals) {
    return splitStringArray(sVals, ",");
  }

  /**
   * sVals must not be null; a null entry becomes an empty Vector, because splitString treats null
   * as having no tokens.
   */
  public static Vector[] splitStringArray(String[] sVals, String sSeparators) {
    Vector[] vRet = new Vector[sVals.length];
    for (int indI = 0; indI < sVals.length; indI++) {
      vRet[indI] = splitString(sVals[indI], sSeparators);
    }
    return vRet;
  }

  /**
   * Konvertiere eine Liste in einen komma-getrennten String
   */
  public static String vector2String(List vsElements) {
    return vector2String(vsElements, ",");
  }

  /**
   * Konvertiere eine Liste in einen String
   * @param vsElements Elemente
   * @param dilimiter Trennzeichen
   */
  public static String vector2String(List vsElements, String dilimiter) {
    // Elements go through StringBuilder.append(Object), so null elements appear as "null".
    // Example: [a, null, 3] with "-" gives "a-null-3".
    if (vsElements == null
        || vsElements.isEmpty()) {
      return "";
    }
    StringBuilder container = new StringBuilder();

    for (int indI = 0; indI < vsElements.size(); indI++) {
      if (indI > 0) {
        container.append(dilimiter);
      }
      container.append(vsElements.get(indI));
    }
    return container.toString();
  }

  /**
   * Konvertiere einen String-Array in einen String
   *
   * @param dilimiter Trennzeichen, {@code null} fuer ","
   * @param groups Elemente
   */
  public static String strings2String(String dilimiter, String[] groups) {
    // A single element is returned as it is, before the delimiter default is applied.
    if (groups == null
        || groups.length == 0) {
      return "";
    }
    // optimierung
    if (groups.length == 1) {
      return groups[0];
    }
    if (dilimiter == null) {
      dilimiter = ",";
    }
    
    // Sizes the builder to the exact result length, (n - 1) delimiters plus all element lengths,
    // so it never has to grow; this step calls length() on every element, so elements must be
    // non-null.
    int __size = (groups.length-1) * dilimiter.length();
    for (int indexI = 0; indexI < groups.length; indexI++) {
      String s = groups[indexI];
      __size += s.length();
    }
    StringBuilder container = new StringBuilder(__size);
    container.append(groups[0]);

    for (int indexI = 1; indexI < groups.length; indexI++) {
      String s = groups[indexI];
      container.append(dilimiter).append(s);
    }
    return container.toString();
  }

  /**
   * Konvertiert ein Feld von Objekten in einen String
   * @param dilimiter Trennzeichen, {@code null} fuer ","
   * @param groups Elemente
   */
  public static String objects2String(String dilimiter, Object[] groups) {
    // groups must not be null; a single element is converted with String.valueOf, which gives
    // "null" for a null entry.
    if (groups.length == 0) {
      return "";
    }
    if (groups.length == 1) {
      return String.valueOf(groups[0]);
    }
    String[] sEntries = new String[groups.length];
    if (dilimiter == null) {
      dilimiter = ",";
    }
    
    // Groesse vorab ermitteln, damit der Puffer nicht wachsen muss
    int __size = (groups.length-1) * dilimiter.length();
    // Each element is converted once and kept in sEntries, so toString runs only once per element
    // and the buffer gets its exact size.
    for (int indexI = 0; indexI < groups.length; indexI++) {
      String s = String.valueOf(groups[indexI]);
      sEntries[indexI] = s;
      __size += s.length();
    }
    StringBuffer container = new StringBuffer(__size);
    // The delimiter starts empty and becomes the real one after the first element, so nothing
    // precedes the first entry.
    String dilimiter_actual = "";
    for (int indexI = 0; indexI < sEntries.length; indexI++) {
      String s = sEntries[indexI];
      container.append(dilimiter_actual).append(s);
      dilimiter_actual = dilimiter;
    }
    return container.toString();
  }
  
  /**
   * Konvertiert eine Sammlung von Strings in einen String
   * @param groups Elemente
   * @param dilimiter Trennzeichen, {@code null} fuer ","
   */
  public static String elements2String(Collection<String> groups, String dilimiter) {
    // Null elements add nothing when sizing the buffer, but are still written as "null" when
    // appended.
    if (groups == null
        || groups.size() == 0) {
      return "";
    }
    if (dilimiter == null) {
      dilimiter = ",";
    }
    
    // Groesse vorab ermitteln, damit der Puffer nicht wachsen muss
    int __size = (Math.max(0, groups.size()-1)) * dilimiter.length();
    for (String s: groups) {
      if (s != null) {
        __size += s.length();
      }
    }
    StringBuilder container = new StringBuilder(__size);
    // StringBuilder's append methods never throw IOException, so the catch only meets the
    // Appendable signature.
    try {
      appendStrings(groups, dilimiter, container);
    } catch (IOException e) {
      // ignored
    }
    return container.toString();
  }
  
  /**
   * Haengt die Elemente getrennt durch 'dilimiter' an 'container' an
   * @param data Elemente, die aneinander gereiht werden sollen
   * @param dilimiter Trennzeichen
   * @param container Puffer-Behaelter
   * @throws IOException
   */
  public static void appendStrings(Collection<? extends CharSequence> data, String dilimiter, Appendable container) throws IOException {
    // data must not be null. The first element is written without a delimiter and every later one
    // is preceded by it, in the collection's iteration order.
    if (data.isEmpty()) {
      return;
    }
    Iterator<? extends CharSequence> iterator = data.iterator();
    container.append(iterator.next());
    while (iterator.hasNext()) {
      container.append(dilimiter).append(iterator.next());
    }
  }
  
  /**
   * Appends nothing for an empty collection. The delimiter starts empty, so only elements after
   * the first are preceded by it; elements go through StringBuffer.append(Object).
   */
  public static void appendElements(Collection data, String dilimiter, StringBuffer sb) {
    String dil = "";
    for (Iterator iter = data.iterator(); iter.hasNext(); ) {
      sb.append(dil).append(iter.next());
      dil = dilimiter;
    }
  }
  
  public static String[] vectorArray2StringArray(Vector[] vsVectors) {
    return vectorArray2StringArray(vsVectors, ",");
  }

  /**
   * Joins each Vector separately; a null Vector becomes an empty string, because vector2String
   * returns "" for null.
   */
  public static String[] vectorArray2StringArray(Vector[] vsVectors, String sDelimiter) {
    String[] sRet = new String[vsVectors.length];
    for (int indI = 0; indI < vsVectors.length; indI++) {
      sRet[indI] = vector2String(vsVectors[indI], sDelimiter);
    }
    return sRet;
  }

  public static String array2String(Object[] data) {
    return array2String(data, "");
  }

  /**
   * The separator between elements is always ","; sDelimiter is written on both sides of each
   * non-null element, acting like a quote. Example: ["a", null, 5] with "'" gives 'a',null,'5'. A
   * null array gives the text "null".
   */
  public static String array2String(Object[] data, String sDelimiter) {
    String ret = "";
    if (data == null) {
      ret = "null";
    } else {
      for (int indI = 0; indI < data.length; indI++) {
        if (indI > 0) {
          ret += ",";
        }
        if (data[indI] != null) {
          ret += sDelimiter + data[indI].toString() + sDelimiter;
        } else {
          ret += "null";
        }
      }
    }
    return ret;
  }

  /**
   * Joins with commas; a null array gives the text "null" and an empty one an empty string.
   */
  public static String intArray2String(int[] iValues) {
    String ret = "";
    if (iValues == null) {
      ret = "null";
    } else {
      for (int indI = 0; indI < iValues.length; indI++) {
        if (indI > 0) {
          ret +=",";
        }
        ret = ret + "" + iValues[indI];
      }
    }
    return ret;
  }

  public static String nextToken(StringTokenizer stoToken) {
    return nextToken(stoToken, "");
  }

  /**
   * Returns the replacement instead of throwing NoSuchElementException once the tokenizer is
   * exhausted.
   */
  public static String nextToken(StringTokenizer stoToken, String sReplacement) {
    if (stoToken.hasMoreTokens()) {
      return stoToken.nextToken();
    } else {
      return sReplacement;
    }
  }

  public static int nextIntToken(StringTokenizer stoToken) {
    return nextIntToken(stoToken, -1);
  }

  /**
   * A token is consumed even when it fails to parse, so the tokenizer still moves on; both a bad
   * token and an exhausted tokenizer yield iReplacement.
   */
  public static int nextIntToken(StringTokenizer stoToken, int iReplacement) {
    if (stoToken.hasMoreTokens()) {
      try {
        return Integer.parseInt(stoToken.nextToken());
      } catch (NumberFormatException nfe) {
        return iReplacement;
      }
    } else {
      return iReplacement;
    }
  }

  /**
   * Names match case-insensitively; unknown names return null and a null argument throws
   * NullPointerException. "lighter_gray" creates a new Color(208, 208, 208) on every call, so
   * compare it with equals rather than ==.
   */
  public static Color string2Color(String sColor) {
    if (sColor.equalsIgnoreCase("white")) {
      return Color.WHITE;
    } else if (sColor.equalsIgnoreCase("black")) {
      return Color.BLACK;
    } else if (sColor.equalsIgnoreCase("red")) {
      return Color.RED;
    } else if (sColor.equalsIgnoreCase("green")) {
      return Color.GREEN;
    } else if (sColor.equalsIgnoreCase("blue")) {
      return Color.BLUE;
    } else if (sColor.equalsIgnoreCase("yellow")) {
      return Color.YELLOW;
    } else if (sColor.equalsIgnoreCase("cyan")) {
      return Color.CYAN;
    } else if (sColor.equalsIgnoreCase("dark_gray")) {
      return Color.DARK_GRAY;
    } else if (sColor.equalsIgnoreCase("light_gray")) {
      return Color.LIGHT_GRAY;
    } else if (sColor.equalsIgnoreCase("lighter_gray")) {
      return new Color(208, 208, 208);
    } else if (sColor.equalsIgnoreCase("gray")) {
      return Color.GRAY;
    } else if (sColor.equalsIgnoreCase("magenta")) {
      return Color.MAGENTA;
    } else if (sColor.equalsIgnoreCase("orange")) {
      return Color.ORANGE;
    } else if (sColor.equalsIgnoreCase("pink")) {
      return Color.PINK;
    } else {
      return null;
    }
  }

  /**
   * Setzt bzw. verkuerzt die Groesse von einem int-Array, behaelt aber
   * von Anfang alle Werte
   * @param datamask Original-Array
   * @param newsize neue Groesse
   * @return neues Array
   */
  public static int[] setArraySize(int[] datamask, int newsize) {
    // Keeps the first min(old length, newsize) values and zero-pads the rest: [1, 2, 3] resized to
    // 5 gives [1, 2, 3, 0, 0] and resized to 2 gives [1, 2]. datamask must not be null.
    int[] datamask_new = new int[newsize];
    System.arraycopy(datamask, 0, datamask_new, 0, Math.min(datamask.length, newsize));
    return datamask_new;
  }

  public static int countLines(String fileName) {

    try {
      // Files.lines reads lazily and keeps the file open, so the stream is closed in finally; an
      // IOException while opening is turned into a count of 0.
      Stream<String> lines = Files.lines(Paths.get(fileName));
      try {
        return (int) lines.count();
      } finally {
        if (lines != null) lines.close();
      }
    } catch (IOException ex) {
      return 0;
    }
  }

  /**
   * True when indexOf finds 'mask' anywhere from index 0, comparing with equals, or for a null
   * mask by looking for null entries.
   */
  public static <T, U extends T> boolean contains(T[] values, U mask) {
    return indexOf(values, mask, 0) != -1;
  }

  /**
   * @return Index des ersten Eintrags ab 'startIndex', der gleich 'mask' ist, sonst -1
   */
  public static <T, U extends T> int indexOf(T[] values, U mask, int startIndex) {
    // An out-of-range start index returns -1 instead of throwing.
    if (values == null
        || values.length == 0
        || startIndex < 0
        || startIndex >= values.length) {
      return -1;
    }
    int len = values.length;
    // A null mask matches null entries; otherwise mask.equals is called, so null entries never
    // cause a NullPointerException.
    boolean asNull = (mask == null);

    for (int indexI = startIndex; indexI < len; indexI++) {
      T entry = values[indexI];
      if (asNull
          ? entry == null
          : mask.equals(entry)) {
        return indexI;
      }
    }
    return -1;
  }

  public static boolean contains(int[] values, int mask) {
    return indexOf(values, mask, 0) != -1;
  }

  /**
   * @return Index des ersten Eintrags ab 'startIndex', der gleich 'mask' ist, sonst -1
   */
  public static int indexOf(int[] values, int mask, int startIndex) {
    // Primitive counterpart comparing with ==, with the same start-index rules.
    if (values == null
        || values.length == 0
        || startIndex < 0
        || startIndex >= values.length) {
      return -1;
    }
    int len = values.length;
    for (int indexI = startIndex; indexI < len; indexI++) {
      if (mask == values[indexI]) {
        return indexI;
      }
    }
    return -1;
  }

  public static boolean contains(long[] values, long mask) {
    return indexOf(values, mask, 0) != -1;
  }

  /**
   * @return Index des ersten Eintrags ab 'startIndex', der gleich 'mask' ist, sonst -1
   */
  public static int indexOf(long[] values, long mask, int startIndex) {
    if (values == null
        || values.length == 0
        || startIndex < 0
        || startIndex >= values.length) {
      return -1;
    }
    int len = values.length;
    for (int indexI = startIndex; indexI < len; indexI++) {
      if (mask == values[indexI]) {
        return indexI;
      }
    }
    return -1;
  }

  public static boolean contains(String[] values, String mask, boolean caseSensitive) {
    return indexOf(values, mask, 0, caseSensitive) != -1;
  }

  /**
   * @return Index des ersten Eintrags ab 'startIndex', der gleich 'mask' ist, sonst -1
   */
  public static int indexOf(String[] values, String mask, int startIndex, boolean caseSensitive) {
    // A null mask returns -1 even if the array holds null entries; otherwise the case flag picks
    // equals or equalsIgnoreCase, both of which return false for a null entry.
    if (values == null
        || mask == null
        || values.length == 0
        || startIndex < 0
        || startIndex >= values.length) {
      return -1;
    }
    int len = values.length;
    for (int indexI = startIndex; indexI < len; indexI++) {
      if (caseSensitive ? mask.equals(values[indexI])
                        : mask.equalsIgnoreCase(values[indexI])) {
        return indexI;
      }
    }
    return -1;
  }

  /**
   * Entfernt doppelte Eintraege einer existierenden Liste; der jeweils erste bleibt erhalten
   * @param list wird modifiziert, wenn es mehrfache Eintraege gibt
   */
  public static void deleteDuplicates(List list) {
    // Iterates from the end, so removing index i never shifts an element still to be visited; an
    // element is dropped when indexOf finds an equal one earlier. Example: [a, b, a, c, b] loses
    // the b at 4 and the a at 2, leaving [a, b, c]. Each indexOf is linear, so the pass is
    // quadratic.
    for (int indexI = list.size()-1; indexI > 0; indexI--) {
      Object currentObject = list.get(indexI);
      if (list.indexOf(currentObject) < indexI) {
        // es gab schon vorher dasselbe Objekt
        list.remove(indexI);
      }
    }
  }

  /**
   * Konvertiere bool zu String ("1" oder "0")
   */
  public static String bool2Str(boolean b) {
    return b ? "1" : "0";
  }

  public static String getUserName() {
    return System.getProperty("user.name", "unknownUser");
  }

  /**
   * Setzt die Hintergrundfarbe rekursiv fuer den Container und alle Komponenten
   * @param containter Wurzel-Container
   * @param background Farbe
   * @return die geaenderten Komponenten mit ihrer neuen Farbe
   */
  public static Hashtable setBackground(Container containter, Color background) {
    // Starts with a new Hashtable, which the recursion fills with every component whose colour it
    // sets.
    return setBackground(null, containter, background);
  } 

  /**
   * Setzt die Hintergrundfarbe rekursiv fuer den Container und alle Komponenten
   * @param data Sammlung der geaenderten Komponenten mit ihrer neuen Farbe
   * @param container Container
   * @param background Farbe
   */
  private static Hashtable setBackground(Hashtable data, Container container, Color background) {
    if (data == null) {
      data = new Hashtable();
    }
    if (container == null) {
      return data;
    }
    // Hashtable does not accept null values, so a null colour removes the container's entry
    // instead of storing it.
    if (background == null) {
      data.remove(container);
    } else{
      data.put(container, background);
    }
    container.setBackground(background);
    if (container.getComponentCount() < 1) {
      // sonderfall -- leerer Sub-Container
      return data; 
    }
    // Nested containers recurse, which records and colours them and their children; plain
    // components are recorded and coloured directly. The Hashtable keys are the components
    // themselves.
    Component[] cmp_all = container.getComponents();
    for (int indexI = 0; indexI < cmp_all.length; indexI++) {
      if (cmp_all[indexI] instanceof Container){
        setBackground(data, (Container)cmp_all[indexI], background);
      } else{
        data.put(cmp_all[indexI], background);
        cmp_all[indexI].setBackground(background);
      }
    }
    return data;
  } 

  /**
   * Setzt die Vordergrundfarbe rekursiv fuer den Container und alle Komponenten
   * @param containter Wurzel-Container
   * @param foreground Farbe
   * @return die geaenderten Komponenten mit ihrer neuen Farbe
   */
  public static Hashtable setForeground(Container containter, Color foreground) {
    return setForeground(null, containter, foreground);
  }

  /**
   * Setzt die Vordergrundfarbe rekursiv fuer den Container und alle Komponenten
   * @param data Sammlung der geaenderten Komponenten mit ihrer neuen Farbe
   * @param container Container
   * @param foreground Farbe
   */
  private static Hashtable setForeground(Hashtable data, Container container, Color foreground) {
    if (data == null) {
      data = new Hashtable();
    }
    if (container == null) {
      return data;
    }
    // Hashtable.put rejects null values, so foreground must be non-null here.
    data.put(container, foreground);
    container.setForeground(foreground);
    if (container.getComponentCount() < 1) {
      // sonderfall -- leerer Sub-Container
      return data; 
    }
    Component[] cmp_all = container.getComponents();
    for (int indexI = 0; indexI < cmp_all.length; indexI++) {
      if (cmp_all[indexI] instanceof Container){
        setForeground(data, (Container)cmp_all[indexI], foreground);
      } else{
        data.put(cmp_all[indexI], foreground);
        cmp_all[indexI].setForeground(foreground);
      }
    }
    return data;
  } 
  
  /**
   * Counts occurrences with null-aware equality, giving the same result as Collections.frequency;
   * c must not be null.
   */
  public static int frequency(Collection c, Object o) {
    int result = 0;
    Iterator e = c.iterator();
    if (o == null) {
      while(e.hasNext()) {
        if (e.next() == null) {
          result++;
        }
      }
    } else {
      while(e.hasNext()) {
        if (o.equals(e.next())) {
          result++;
        }
      }
    }
    return result;
  } 

  /**
   * Erzeuge eine URL zu einer Ressource relativ zum Paket der angegebenen Klasse<br/>
   * z.B.: fuer 'org.example.SubClass' und 'images/pic.jpeg' wird "/org/example/images/pic.jpeg" gesucht
   *
   * @param RelativeParentFileReference Klasse, deren Paket den Kontext bildet
   * @param additionalPart Restlicher Teil des Pfades
   * @return URL zur Ressource. Ist garantiert nicht null
   * @throws MissingResourceException falls die Ressource nicht gefunden wird
   */
  public static URL getFileURL(Class RelativeParentFileReference, String additionalPart) throws MissingResourceException, IllegalArgumentException {
    if (RelativeParentFileReference == null) {
      throw new IllegalArgumentException("RelativeParentFileReference is null!");
    }
    // The fully qualified class name is cut after its last dot, keeping the dot, so
    // org.example.SubClass becomes "org.example."; the leading "/" then makes the lookup absolute
    // within the class loader's resources.
    String packageName = RelativeParentFileReference.getName();
    int lastIndex = packageName.lastIndexOf('.');
    // vorsicht! im default-Paket bleibt der Klassenname im Pfad stehen
    if (lastIndex >= 0) {
      // Klassenname abschneiden
      packageName = packageName.substring(0, lastIndex+1);
    }
    String lookup4 = "/" + packageName.replace('.', '/') + additionalPart;

    // Class.getResource returns null for a missing resource; that is turned into
    // MissingResourceException, so the result is never null.
    URL resource = RelativeParentFileReference.getResource(lookup4);
    if (resource == null) {
      throw new MissingResourceException("file not found at URL '" + lookup4 + "'!", RelativeParentFileReference.getName(), additionalPart);
    }
    return resource;
  }

  /**
   * @return ein Set mit {@code null} als einzigem Element
   */
  public static Set getNullElementSet() {
    // One shared instance; it is immutable, so callers cannot change the default used by the trim
    // methods.
    return NULL_ELEMENT_SET;
  }

  /**
   * Anzahl der verbleibenden Elemente eines Iterators.<br/>
   * <i>Der Iterator wird dabei verbraucht!</i>
   *
   * @param iterator Iterator, wird beim Aufruf bis zum Ende durchlaufen
   * @return Anzahl der verbleibenden Elemente, 0 wenn {@code iterator == null} ist
   */
  public static int getIteratorSize(Iterator iterator) {
    if (iterator == null) {
      return 0;
    }
    int size = 0;
    while(iterator.hasNext()) {
      iterator.next();
      size++;
    }
    return size;
  }

  /**
   * null-sicherer Vergleich
   */
  public static boolean equals(Object o1, Object o2) {
    return (o1 == null)
                       ? (o2 == null)
                       : ((o2 == null)
                                      ? false
                                      : o1.equals(o2));
  }

  public static boolean getBoolean(String parameterName, boolean def) {
    // A property given without a value, such as -Dname as handled by parseSysargs, reads as true.
    // Any other value is true only for "true" in any case, so "yes" or "1" give false.
    String parameter = System.getProperty(parameterName);
    if (parameter != null) {
      // without value?
      if ("".equals(parameter)) {
        return true;
      }
      return Boolean.parseBoolean(parameter);
    }
    return def;
  }

  /**
   * @deprecated parst nur den uebergebenen String, liest keine Property
   */
  @Deprecated
  public static int getInteger(String parameterName, int def) {
    try {
      return Integer.valueOf(parameterName);
    } catch (NumberFormatException nfe) {
      return def;
    }
  }

  public static int getRequiredInteger(String parameterName) throws NumberFormatException, MissingRequiredParameter {
    // Empty or blank values count as missing; a present but non-numeric value throws
    // NumberFormatException from parseInt.
    return Integer.parseInt(getRequiredProperty(parameterName, true));
  }

  public static String getRequiredProperty(String parameterName) throws MissingRequiredParameter {
    return getRequiredProperty(parameterName, true);
  }


  public static String getRequiredProperty(String parameterName, boolean notEmpty) throws MissingRequiredParameter {
    // With notEmpty, a value of only whitespace is rejected as missing; otherwise the untrimmed
    // value is returned.
    String parameter = System.getProperty(parameterName);
    if (parameter == null) {
      throw new MissingRequiredParameter(parameterName);
    }
    if (notEmpty) {
      if (parameter.trim().length() == 0) {
        throw new MissingRequiredParameter(parameterName);
      }
    }
    return parameter;
  }

  public static boolean[] ensureLength(boolean[] originalValues, int newLength, boolean fillValue) {
    // A negative length returns null. An array that is already long enough is returned as it is,
    // so this never shrinks or copies; otherwise the old values are copied and only the new tail
    // is filled. Example: [true] with length 3 and fill false gives [true, false, false].
    if (newLength < 0) {
      return null;
    }
    if (originalValues == null
        || originalValues.length < newLength) {
      boolean[] newValues = new boolean[newLength];
      int len = 0;
      if (originalValues != null) {
        len = originalValues.length;
        System.arraycopy(originalValues, 0, newValues, 0, len);
      }
      Arrays.fill(newValues, len, newLength, fillValue);
      return newValues;
    }
    return originalValues;
  }

  /**
   * Int version, used by the int[] bit setters. Example: [1, 2] with length 4 and fill 9 gives [1,
   * 2, 9, 9], while [1, 2, 3] with length 2 comes back unchanged.
   */
  public static int[] ensureLength(int[] originalValues, int newLength, int fillValue) {
    if (newLength < 0) {
      return null;
    }
    if (originalValues == null
        || originalValues.length < newLength) {
      int[] newValues = new int[newLength];
      int len = 0;
      if (originalValues != null) {
        len = originalValues.length;
        System.arraycopy(originalValues, 0, newValues, 0, len);
      }
      Arrays.fill(newValues, len, newLength, fillValue);
      return newValues;
    }
    return originalValues;
  }

  /**
   * Long version, used by the long[] bit setters, with the same rules.
   */
  public static long[] ensureLength(long[] originalValues, int newLength, long fillValue) {
    if (newLength < 0) {
      return null;
    }
    if (originalValues == null
        || originalValues.length < newLength) {
      long[] newValues = new long[newLength];
      int len = 0;
      if (originalValues != null) {
        len = originalValues.length;
        System.arraycopy(originalValues, 0, newValues, 0, len);
      }
      Arrays.fill(newValues, len, newLength, fillValue);
      return newValues;
    }
    return originalValues;
  }

  public static <T> T[] ensureLength(T[] originalValues, int newLength, T fillValue) {
    if (newLength < 0) {
      return null;
    }
    // Example: a null array with a fill of 0 yields an Integer[], and with a null fill an
    // Object[].
    if (originalValues == null
        || originalValues.length < newLength) {
      // Komponententyp aus dem Original-Array, sonst aus dem Fuellwert ermitteln
      T[] newValues =
          (T[])Array.newInstance(originalValues != null
              ? originalValues.getClass().getComponentType()
              : fillValue != null ? fillValue.getClass() : Object.class,
              newLength);
      int len = 0;
      if (originalValues != null) {
        len = originalValues.length;
        System.arraycopy(originalValues, 0, newValues, 0, len);
      }
      Arrays.fill(newValues, len, newLength, fillValue);
      return newValues;
    }
    return originalValues;
  }

  public static int filterElements(List data, BitSet filterMask) {
    // Keeps the entries whose mask bit is set.
    return filterElements(data, filterMask, true);
  }

  /**
   * entfernt die Eintraege, die dem gewuenschten Filterwert nicht entsprechen
   * @param data zu filternde Liste
   * @param filterMask Maske, Index entspricht dem Listenindex
   * @param desiredFilterValue Wert, den die behaltenen Eintraege in der Maske haben
   * @return Anzahl der rausgefilterten Elemente
   */
  public static int filterElements(List data, BitSet filterMask, boolean desiredFilterValue) {
    // Stable in-place compaction: kept entries are copied forward to indFill in their original
    // order, then the tail is cut off. BitSet.get returns false beyond its length, so such entries
    // are dropped when the desired value is true. Example: [a, b, c, d] with mask {1, 3} keeps [b,
    // d] and returns 2.
    int len = data.size();
    int indFill = 0;

    for (int indexI = 0; indexI < len; indexI++) {
      if (filterMask.get(indexI) == desiredFilterValue) {
        if (indexI > indFill) {
          // Eintrag nach vorne schieben
          data.set(indFill, data.get(indexI));
        }
        indFill++;
      }
    }
    // abschneiden
    for (int indexI = len-1; indexI >= indFill; indexI--) {
      // Removing from the last index means no element that is still to be removed gets shifted.
      data.remove(indexI);
    }
    return len-indFill;
  }

  public static String replaceFirst(String original, String toReplace, String replacement) {
    // Replaces the first occurrence literally, unlike String.replaceFirst, which treats its
    // argument as a regular expression; any null argument returns original unchanged. Example:
    // replaceFirst("a.b.c", ".", "-") gives "a-b.c".
    if (original != null
        && toReplace != null
        && replacement != null) {
      int index = original.indexOf(toReplace);
      if (index >= 0) {
        original = original.substring(0, index)
            + replacement
            + original.substring(index + toReplace.length());
      }
    }
    return original;
  }

  /**
   * Parst fuehrende "-D"-Argumente als System-Properties und gibt die restlichen Argumente zurueck:
   * <ul>
   * <li>"-Dname=wert" setzt die Property 'name', "-Dname" setzt sie auf ""
   * <li>ein "--" beendet das Parsen und wird selbst entfernt
   * <li>das erste Argument ohne '-D' beendet das Parsen
   * </ul>
   *
   * @param args CMD-Parameter
   * @return die nicht verarbeiteten Argumente
   */
  public static String[] parseSysargs(String[] args) {
    // Example: ["-Da=1", "-Db", "x", "-Dc=2"] sets a to "1" and b to "", stops at "x" and returns
    // ["x", "-Dc=2"]; ["-Da=1", "--", "-Dz"] returns ["-Dz"]. args must not be null.
    int len = args.length;
    int index = 0;
    for (index = 0; index < len; index++) {
      String s = args[index];

      if (s.equals("--")) {
        // ab hier fangen freie Argumente an
        index++;
        break;
      }
      if (! s.startsWith("-D")) {
        break;
      }
      // Splits at the first '=', so "-Dk=a=b" sets k to "a=b".
      int offset = s.indexOf('=');
      if (offset < 0) {
        System.setProperty(s.substring(2), "");
      } else {
        System.setProperty(s.substring(2, offset), s.substring(offset+1));
      }
    }
    // When the first argument already ends parsing, the original array is returned; otherwise the
    // rest is copied into a new array.
    if (index == 0) {
      // nichts verarbeitet
      return args;
    }
    String[] data = new String[args.length-index];
    for (int indexI = index; indexI < args.length; indexI++) {
      data[indexI-index] = args[indexI];
    }
    return data;
  }

  public static String convertBitSet2String(BitSet data) {
    String result = null;
    if (data != null) {
      result = "";
      // BitSet.length() ends at the highest set bit, so trailing zeros are not written: {0, 2}
      // becomes "101" and an empty BitSet gives an empty string; a null BitSet gives null.
      for (int indexI = 0; indexI < data.length(); indexI++) {
        result = result.concat(data.get(indexI) ? "1" : "0");
      }
    }
    return result;
  }

  public static BitSet convertString2BitSet(String data) {
    BitSet result = new BitSet();
    if (data != null) {
      result = new BitSet(data.length());
      // Character i maps to bit i, and any character other than '1' counts as unset, so "1x1"
      // gives {0, 2}. A null string yields an empty BitSet.
      for (int indexI = 0; indexI < data.length(); indexI++) {
        char ch = data.charAt(indexI);
        if (ch == '1') {
          result.set(indexI);
        }
      }
    }
    return result;
  }

  /**
   * Konvertiert ein beliebiges Objekt zu einem Boolean-Wert
   * @param obj ein beliebiges Objekt oder {@code null}
   * @return nach den folgenden Regeln:
   * <ul>
   * <li>'{@code null}' erzeugt {@code null}</li>
   * <li>ein {@code Boolean} erzeugt sich selbst</li>
   * <li>'{@code "true"}', '{@code "1"}', '{@code "Yes"}' erzeugen {@code true}</li>
   * <li>'{@code "false"}', '{@code "0"}', '{@code "No"}' erzeugen {@code false}</li>
   * <li>numerisch: '{@code 0}' erzeugt {@code false}, alle anderen Zahlen {@code true}</li>
   * <li>ein leerer oder nicht als Zahl lesbarer String, z.B. '{@code "#1234"}', erzeugt {@code null}</li>
   * <li>alle sonstigen Objekte erzeugen {@code true}</li>
   * </ul>
   */
  public static Boolean toBoolean(Object obj) {
    if (obj == null) {
      return null;
    } else if (obj instanceof Boolean) {
      return (Boolean) obj;
    } else if (obj instanceof String) {
      // Strings are trimmed and matched case-insensitively; any other string is parsed as a number
      // and then judged like a Number, so "2.5" gives true, "0.0" false and "abc" null.
      String s = ((String) obj).trim();
      
      if (s.length() == 0) {
        return null;
      }
      if (s.equalsIgnoreCase("1")
            || s.equalsIgnoreCase("true")
            || s.equalsIgnoreCase("yes")) {
        return Boolean.TRUE;
      } else if (s.equalsIgnoreCase("0") 
                || s.equalsIgnoreCase("false")
                || s.equalsIgnoreCase("no")) {
        return Boolean.FALSE;
      }
      // als Zahl versuchen
      try {
        // Double.valueOf also accepts "NaN" and "Infinity", which are non-zero and therefore yield
        // true.
        obj = Double.valueOf(s);
      } catch (Exception parseException) {
        return null;
      }
    }
    // Any Number, given or parsed, is compared through doubleValue, so 0L and 0.0f both give
    // false.
    if (obj instanceof Number) {
      return Boolean.valueOf(((Number) obj).doubleValue() != 0);
    }
    return Boolean.TRUE;
  }

  /**
   * Teilt die 'elements' in Sub-Gruppen von 'numPerGroup' Elementen
   * @param elements Objekte, die gruppiert werden sollen
   * @param numPerGroup erlaubte Anzahl Elemente innerhalb einer Gruppe
   * @return Liste von Gruppen mit maximal 'numPerGroup' Eintraegen. z.B. bei 5 Eintraegen a, b, c, d, e
   * und numPerGroup 2 resultiert [[a, b], [c, d], [e]]
   */
  public static <K> List<List<K>> getBuckets(List<K> elements, int numPerGroup) {
    // When everything fits in one group, the original list itself is wrapped, not copied, so later
    // changes to it show through. Example: 7 elements with numPerGroup 3 give [[0, 1, 2], [3, 4,
    // 5], [6]].
    if (elements.size() <= numPerGroup) {
      // ganze Liste besser nicht kopieren
      return Collections.singletonList(elements);
    }
    List<K> buf = new ArrayList<>(numPerGroup);
    List<List<K>> result = new ArrayList<>();
    for (int i = 0; i < elements.size(); i++) {
      // A new bucket starts at each multiple of numPerGroup after the first; the last bucket,
      // possibly partial, is added after the loop.
      if (i != 0
          && i % numPerGroup == 0) {
        result.add(buf);
        buf = new ArrayList<>(numPerGroup);
      }
      buf.add(elements.get(i));
    }
    if (buf.size() > 0) {
      result.add(buf);
    }
    return result;
  }

  public static <K> List<List<K>> getBuckets(Collection<K> elements, int numPerGroup) {
    List<K> buf;

    // An empty collection yields one empty group; a small List is wrapped as it is, and any other
    // collection is copied into an ArrayList.
    if (elements.size() <= numPerGroup) {
      // ganze Liste besser nicht kopieren
      return Collections.singletonList(
          elements.isEmpty()
          ? Collections.<K>emptyList()
          : ((elements instanceof List)
              ? (List<K>) elements
              : new ArrayList<K>(elements)
                  )
              );
    }
    List<List<K>> result = new ArrayList<>();
    buf = null;
    // Buckets are created only when the current one is full, so no trailing empty bucket can
    // appear; the order follows the collection's iterator.
    for (K entry: elements) {
      if (buf == null
          || buf.size() == numPerGroup) {
        buf = new ArrayList<>(numPerGroup);
        result.add(buf);
      }
      buf.add(entry);
    }
    return result;
  }
  
  /**
   * Inhaltsvergleich fuer Collections; {@code null} und leer gelten als gleich
   */
  public static boolean contentEquals(Collection c1, Collection c2) {
    // Null and empty count as equal. Both directions are checked with containsAll, so multiplicity
    // is ignored: [a, a, b] equals [a, b].
    if (c1 == null
          || c1.isEmpty()) {
      return c2 == null
              || c2.isEmpty();
    }
    if (c2 == null
          || c2.isEmpty()) {
      // c1 nicht leer
      return false;
    }
    // c1 +c2 nicht leer
    return c1.containsAll(c2) && c2.containsAll(c1);
  }

  /**
   * Wandelt einen String in hexadezimaler Notation in ein Byte.
   * @exception NumberFormatException if <code>number</code> can't be parsed
   */
  public static byte parseByte(String number) throws NumberFormatException {
    // A null string throws IllegalArgumentException and an empty one gives 0.
    if (number == null){
      throw new IllegalArgumentException("Null string in hexadecimal notation.");
    }
    if (number.equals("")) {
      return 0;
    }
    //Hier wird der String mit "0x" ergaenzt, so entsteht ein gueltiger Hexstring.
    number = "0x" + number;
    // The "0x" prefix makes Integer.decode read the text as hexadecimal. Only 0..255 pass, and
    // byteValue maps 128..255 to negative bytes, so "ff" gives -1 and "7f" gives 127.
    Integer l = Integer.decode(number);
    int lValue = l.intValue();

    if (lValue > 0xFF || lValue < 0) {
      throw new NumberFormatException("Out of range for byte.");
    }
    return l.byteValue();
  }

  /**
   * String mit Hex-Zahlen ("HHHHHHHHH...") zu 8-Bit-Bloecken (byte).<BR>
   * @param string String
   * @return Array aus Bytes, {@code null} fuer einen leeren String
   * @exception NumberFormatException
   */
  public static byte[] String2ByteArray(String string) throws NumberFormatException {
    // Null or empty input yields null, not an empty array. Each pair of characters becomes one
    // byte, so "0aff" gives {10, -1}.
    if (string == null || string.equals("")){
      return null;
    }
    int len = string.length();
    //Ungerade Laenge ist unzulaessig...
    if (len % 2 != 0){
      throw new NumberFormatException("Illegal length of string in hexadecimal notation.");
    }
    //Die Wortbreite ist damit die halbe Zeichenlaenge.
    len /= 2;
    byte[] h = new byte[len];
    for (int i = 0; i < len; i++ ){
      h[i] = parseByte(string.substring(2 * i, 2 * i + 2));
    }
    return h;
  }

  /**
   * Wandelt ein Byte-Array (8-Bit-Worte) in einen String mit Hexzahlen um.
   * @param byteArray Eingangs-Array
   * @return Resultierender String
   */
  public static String ByteArray2String( byte[] byteArray) {
    if (byteArray == null){
      return null;
    }
    StringBuffer buf = new StringBuffer();
    // Each byte becomes exactly two lowercase hex digits, so the result is twice as long as the
    // array and String2ByteArray can read it back.
    for (int i = 0; i < byteArray.length; i++ ){
      buf.append(Utils.valueOf(byteArray[i], true));
    }
    return buf.toString();
  }

  /**
   * Konvertiert ein Byte in einen Hex-String.
   * @see Byte#parseByte
   * @param word Wort, das konvertiert werden soll.
   * @param isByte {@code true}: das Ergebnis wird auf die letzten zwei Hex-Ziffern begrenzt bzw. aufgefuellt
   * @return Hexadezimaler String
   */
  public static String valueOf(byte word, boolean isByte) {
    // Integer.toHexString sign-extends negative bytes, so (byte) -1 gives "ffffffff". With isByte
    // the text is left-padded with "00" and cut to its last two characters, so -1 gives "ff" and
    // 10 gives "0a".
    String s = Integer.toHexString(word);
    if (isByte) {
      s = "00" + s;
      s = s.substring(s.length()-2, s.length());
    }
    return s;
  }

  /**
   * Call this method to work out the greatest common divisor between two numbers
   * @param num1 {int} a numeric integer
   * @param num2 {int} a numeric integer
   * @return {int} greatest common divisor of the numbers passed
   */
  public static int gcd(int num1, int num2) {
    int temp;

    // Euclid's algorithm: gcd(12, 18) runs (12, 18), (18, 12), (12, 6), (6, 0) and returns 6.
    while(num2 != 0) {
      temp = num1 % num2;
      num1 = num2;
      num2 = temp;
    }
    return num1;
  }
  /**
   * Call this method to find the lowest common multiple of two numbers.
   * @param num1 {int} a numeric integer
   * @param num2 {int} a numeric integer
   * @return {int} lcm value of the numbers passed
   */
  public static int lcm(int num1, int num2) {
    // The zero check also keeps gcd(0, 0) = 0 from being used as a divisor. Dividing before
    // multiplying keeps the product from overflowing. Example: lcm(4, 6) = 4 / 2 * 6 = 12.
    if (num1 == 0
        || num2 == 0) {
      return 0;
    }
    return num1/gcd(num1, num2)*num2;
  }

  /**
   * Sammelt die Keys der 'count' Eintraege einer Map mit den besten Werten
   * @param data Quell-Map
   * @param c Vergleich der Werte; groessere Werte gelten als besser
   * @param count maximale Anzahl der Keys
   * @param container Ziel fuer die Keys
   */
  public static <K, V> void collectBestKeys(Map<K, V> data, final Comparator<V> c, int count, Collection<K> container) {
    // count is capped at the map size, so asking for more keys than there are entries returns all
    // of them.
    int maxLimit = data.size();
    if (count > maxLimit) {
      count = maxLimit;
    }
    
    // Entries are copied into an array and sorted best first: the value comparator is called with
    // e2 before e1, which reverses its order.
    Map.Entry<K, V>[] arMapEntries = new Map.Entry[maxLimit];
    int cnt = 0;
    for (Map.Entry<K, V> entry: data.entrySet()) {
      arMapEntries[cnt++] = entry;
    }
    Arrays.sort(arMapEntries, new Comparator<Map.Entry<K, V>>() {

      @Override
      public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
        int result = c.compare(e2.getValue(), e1.getValue());
        if (result != 0) {
          return result;
        }
        // bei gleichem Wert nach Hashcode des Keys sortieren
        int mapNameHash1 = e1.getKey().hashCode();
        // Ties are broken by ascending key hash code, so the order does not depend on map
        // iteration order; keys with equal hashes still compare as equal. Example: {a=3, b=7, c=5}
        // with count 2 adds b and then c.
        int mapNameHash2 = e2.getKey().hashCode();
        if (mapNameHash1 == mapNameHash2) {
          return 0;
        }
        return (mapNameHash1 < mapNameHash2)
                                             ? -1
                                             : 1;
      }
    });
    // Keys are added in rank order; a negative count adds nothing.
    for (int indI = 0; indI < count; indI++) {
      container.add(arMapEntries[indI].getKey());
    }
  }

  /**
   * uebertraegt ein Array in eine Map mit den Enum-Werten als Schluessel.
   *
   * @param source Werte; Index n gehoert zum Enum-Wert mit Ordinal n
   * @param enums Enum-Klasse der Schluessel
   * @param map Ziel-Map; bei {@code null} wird eine {@link EnumMap} erzeugt
   * @return die Map; {@code null}-Werte werden nicht eingetragen
   */
  public static <M extends Map<E, ? super T>, T, E extends Enum<E>> M array2Map(T[] source, final Class<E> enums, M map) throws NullPointerException {

    if (enums == null) {
      throw new NullPointerException("no enum class given");
    }
    // Without a target an EnumMap is created; a given map is cleared first, so only the array's
    // values remain.
    if (map == null) {
      map = (M) new EnumMap(enums);
    } else {
      map.clear();
    }
    
    Enum[] e = enums.getEnumConstants();
    int len = e.length;

    // len becomes the overlap of array length and constant count, so extra array entries and
    // surplus constants are both ignored. Example: three values for a five-constant enum fill
    // ordinals 0..2.
    if (source == null
        || (len = Math.min(source.length, len)) == 0) {
      // keine Daten da
      return map;
    }

    for (int indexI = 0; indexI < len; indexI++) {
      Object value = source[indexI];
      Enum key = e[indexI];
      // A null array entry leaves its key absent from the map.
      if (value != null) {
        map.put((E) key, (T)value);
      } else {
        map.remove(key);
      }
    }
    return map;
  }

  /**
   * wandelt einen String in eine Locale-Instanz
   * @param s String in der Form von {@code Locale.toString}, z.B. "de" oder "de_DE"
   * @return das Locale oder {@code null}, wenn 's' leer ist
   * @throws IllegalArgumentException wenn 's' kein gueltiges oder ein nicht unterstuetztes Format hat
   */
  public static Locale toLocale(String s)  throws IllegalArgumentException {
    if (TextUtils.isEmpty(s)) {
      return null;
    }
    // Accepts two lowercase letters, optionally followed by '_' and two uppercase letters and then
    // an optional '_' suffix, e.g. "de", "de_DE" or "de_DE_x".
    if (!s.matches("^\\p{Lower}{2}(_\\p{Upper}{2}(_.+)?)?")) {
      throw new IllegalArgumentException("locale string has an invalid format: " + s);
    }
    String lang = s.substring(0, 2);
    int len = s.length();
    // The country is taken from positions 3..4 only when the string is longer than four
    // characters, which after the pattern check means the "xx_YY" form.
    String country = (len > 4)
                               ? s.substring(3, 5)
                               : "";
    // Anything after the second underscore is a variant and is rejected below, so only the
    // language and language_country forms succeed.
    String variant = (len > 6)
                               ? s.substring(6)
                               : "";
    // Varianten werden nicht unterstuetzt
    if (! variant.isEmpty()) {
      throw new IllegalArgumentException("locale string has an unsupported format: " + s);
    }
    return new Locale(lang, country, variant);
  }

  /**
   * wie {@link #humanReadableByteCount(long, boolean)} mit SI-Einheiten
   */
  public static String humanReadableByteCount(long bytes) {
    return humanReadableByteCount(bytes, true);
  }
  
  /**
   * Formatiert eine Byte-Groesse in einen menschenlesbaren String
   * @param bytes Anzahl von Bytes
   * @param siUnits {@code true} wenn SI-Einheiten (1000) verwendet werden, sonst Binaer-Einheiten (1024)
   * @return formatierte Groesse
   */
  public static String humanReadableByteCount(long bytes, boolean siUnits) {
    int unit = siUnits ? 1000 : 1024;
    // Values below one unit, including every negative value, are printed as plain bytes.
    if (bytes < unit) return bytes + " B";
    // exp is the largest power of the unit not above bytes and selects the prefix letter. Example:
    // 1536 in binary units gives exp 1, prefix "Ki" and "1.5 KiB"; in SI units it gives "1.5 kB".
    // String.format uses the default locale, so the decimal separator may be a comma.
    int exp = (int) (Math.log(bytes) / Math.log(unit));
    String pre = (siUnits ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (siUnits ? "" : "i");
    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }

  /**
   * Shortcut fuer {@link Collections#disjoint}
   * @return {@code true}, wenn beide Collections ein gemeinsames Element haben
   */
  public static boolean intersects(Collection<?> c1, Collection<?> c2) {
    // Returns false at once if either side is empty; otherwise Collections.disjoint looks for a
    // common element and its result is inverted.
    return (c1.isEmpty()
                    || c2.isEmpty())
                                    ? false
                                    : (! Collections.disjoint(c1, c2));
  }

  /**
   * interpretiert 'value' als vorzeichenlosen int
   * @param value int-Wert
   * @return der vorzeichenlose Wert im Bereich [0, 2^32-1]
   */
  public static long unsignedInt2Long(int value) {
    // value >>> 31 isolates the sign bit as 0 or 1, which moves to bit 31 of the long (the
    // distance is Integer.SIZE - 1, since subtraction binds tighter than <<), and the low 31 bits
    // are ORed in. Example: -1 gives 2^31 + 0x7FFFFFFF = 4294967295.
    long result = (long)(value >>> 31);
    result = (result << Integer.SIZE-1);
    result |= 0x7FFFFFFF  & value;
    return result;
  }

  /**
   * Sublist ohne Fehler bei ungueltigen Grenzen; die Grenzen werden auf die Liste begrenzt
   * @param originalParams Originalliste, kann {@code null} sein
   * @param startStart Start der Sublist
   * @param endEnd Ende der Sublist (exklusiv), negativ fuer das Listenende
   * @return die Originalliste, wenn keine Reduktion noetig ist, sonst die Sublist, nie {@code null}
   */
  public static <T> List<T> getSafeSublist(List<T> originalParams, int startStart, int endEnd) {
    if (originalParams == null) {
      return Collections.emptyList();
    }
    final int size = originalParams.size();
    // Both bounds are clamped to 0..size and end is kept at or after start, so invalid bounds give
    // an empty list instead of an exception. Example: size 5 with (2, 10) gives subList(2, 5), (7,
    // 3) gives an empty list, and an end of -1 reaches the end of the list.
    int start = Math.max(0, Math.min(startStart, size));
    int end = (endEnd < 0)
                          ? size
                          : Math.max(start, Math.min(endEnd, size));
    assert 0 <= start;
    assert start <= end;
    assert end <= size;

    // The full range returns the original list; otherwise subList returns a view backed by it, so
    // structural changes to the original invalidate the view.
    if (start == 0
        && end == size) {
      return originalParams;
    }
    return originalParams.subList(start, end);
  }

  /**
   * Cantorsche Paarungsfunktion
   * @param a Eingabe a
   * @param b Eingabe b
   * @return die gepaarte Zahl, zerlegbar mit
   * {@link Utils#first(int)} und {@link Utils#second(int)}
   */
  public static int pair(int a, int b) {
    // When both inputs are non-positive the result is 0. Otherwise the sum s = a + b selects a
    // diagonal and b the position on it: pair(2, 3) gives s = 5 and 5 * 6 / 2 + 3 = 18.
    if (a <= 0
        && b <= 0) {
      return 0;
    }
    final int s = a+b;
    return (s*(s+1)/2 + b);
  }

  /**
   * Umkehrfunktion zu {@link Utils#pair(int, int)}
   * @param z gepaarte Zahl
   * @return das Paar (a, b)
   */
  public static Map.Entry<Integer, Integer> unpair(int z) {
    // w is the largest diagonal with w(w + 1) / 2 <= z, found by solving the quadratic, and t is
    // the offset on that diagonal. Example: z = 18 gives sqrt(145) of about 12.04, w = 5, t = 18 -
    // 15 = 3 and a = 5 - 3 = 2, which is the pair (2, 3).
    double hilf = (Math.sqrt(8L*z+1) -1 ) / 2;
    int w = (int)Math.floor(hilf);
    int t = z-(w+1)*w/2;
    Integer a = (w - t);
    return new AbstractMap.SimpleEntry<>(a, t);
  }

  /**
   * erster Wert des Paares, siehe {@link Utils#unpair(int)}
   */
  public static int first(int z) {
    // Same computation as unpair, returning only a = w - t.
    double hilf = (Math.sqrt(8L*z+1) -1 ) / 2;
    int w = (int)Math.floor(hilf);
    int t = z-(w+1)*w/2;
    return (w - t);
  }

  /**
   * zweiter Wert des Paares, siehe {@link Utils#unpair(int)}
   */
  public static int second(int z) {
    // Same computation as unpair, returning only b = t.
    double hilf = (Math.sqrt(8L*z+1) -1 ) / 2;
    int w = (int)Math.floor(hilf);
    return z-(w+1)*w/2;
  }

  public static long[] collectionToLongs(Collection<Long> values) {
    // Unboxes each element in iteration order; no element may be null, since unboxing null throws
    // NullPointerException.
    long[] result = new long[values.size()];
    int index = 0;
    for (Long entry: values) {
      result[index++] = entry;
    }
    return result;
  }
}
