package photoalbum.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collection;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * Checks if the object is null or empty. Considered empty is:
     * <ul>
     * <li>a null object </li>
     * <li>any empty character sequence, as defined by {@link CharSequence#length()}</li>
     * <li>any empty collection, as defined by {@link java.util.Collection#isEmpty()}</li>
     * </ul>
     *
     * @param obj the input object
     * @return true if the object is null or empty, otherwise false
     */
    public static boolean isEmpty(Object obj) {
        // Overloads are chosen at compile time. An array or Bundle typed as Object only gets the
        // null check here, not a length check.
        if (obj instanceof CharSequence)
            return isEmpty((CharSequence) obj);

        if (obj instanceof Collection)
            return isEmpty((Collection) obj);

        return obj == null;
    }

    /**
     * Checks if the bundle is null or empty, as defined by {@link android.os.Bundle#isEmpty()}.
     *
     * @param bundle the input object
     * @return true if the object is null or empty, otherwise false
     */
    public static boolean isEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }

    /**
     * Checks if the collection is null or empty. Considered empty is:
     * <ul>
     * <li>a <code>null</code> collection</li>
     * <li>an empty collection, as defined by {@link java.util.Collection#isEmpty()}</li>
     * </ul>
     *
     * @param collection the collection
     * @return true if the collection is <code>null</code> or empty, otherwise false
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Checks if the array is null or has length zero.
     *
     * @param array the array
     * @param <T>   the type of the array.
     * @return true if the array is null or has length 0, otherwise false
     */
    public static <T> boolean isEmpty(final T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Checks if the char sequence is null or has length zero.
     * Alternative for {@link android.text.TextUtils#isEmpty(CharSequence)}.
     *
     * @param charSequence the char sequence
     * @return true if the object is null or empty, otherwise false
     */
    public static boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * Returns -1 for null, empty or unparsable input as well as for an actual "-1", so callers
     * cannot tell these apart. Surrounding whitespace is trimmed first.
     */
    public static int toInt(CharSequence charSequence) {
        if (isEmpty(charSequence))
            return -1;
        try {
            return Integer.parseInt(charSequence.toString().trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same -1 convention as toInt, for long values.
     */
    public static long toLong(CharSequence charSequence) {
        if (isEmpty(charSequence))
            return -1;
        try {
            return Long.parseLong(charSequence.toString().trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same -1 convention as toInt, for doubles.
     */
    public static double toDouble(CharSequence charSequence) {
        if (isEmpty(charSequence))
            return -1;
        try {
            return Double.parseDouble(charSequence.toString().trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Compare two objects.  Checks for <code>a.equals(b)</code>,
     * <code>a == null || b == null</code> and null object equality.
     *
     * @param a lhs
     * @param b rhs
     * @return true if <code>a</code> and <code>b</code> are equal,
     * <code>false</code> otherwise
     */
    public static boolean equals(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null is never equal to a non-null value.
        return (a == b) || (a != null && a.equals(b));
    }

    public static boolean toBoolean(int value) {
        // Only 1 maps to true; 0, 2 and negatives are false.
        return value == 1 ? true : false;
    }

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * 判断字符串是否为INTGER
     */
    public static boolean isInt(String value) {
        // Null input throws inside the try and gives false.
        try {
            int i = Integer.parseInt(value.toString().trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 把整形转化为IP地址
     */
    public static String intToIp(int i) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((i & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((i >> 8 & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((i >> 16 & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((i >> 24 & 0xff)));
        return sb.toString();
    }

}
