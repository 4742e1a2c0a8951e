/*
 * Static tests for null and emptiness over text, collections, maps, arrays and other iterables,
 * plus a zero test for numbers.
 */
package im.dart.boot.common.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class Checker {

    private Checker() {
    }

    /**
     * Null, empty text, an empty collection, map, array or iterable.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        // Checked through reflection, so primitive arrays such as int[] count as well.
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        // Reached only for iterables that are not collections; it creates one iterator to look for
        // a first element.
        if (obj instanceof Iterable) return !((Iterable<?>) obj).iterator().hasNext();
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True when any of the values is empty.
     */
    public static boolean hasEmpty(Object... objs) {
        for (Object obj : objs) {
            // Returns at the first empty value; with no arguments the answer is false.
            if (isEmpty(obj)) return true;
        }
        return false;
    }

    public static boolean emptyOrZero(Number number) {
        // Compares as a double, so 0, 0L and 0.0 all count as zero.
        return number == null || number.doubleValue() == 0;
    }
}
