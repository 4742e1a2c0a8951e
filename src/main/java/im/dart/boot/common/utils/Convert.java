package im.dart.boot.common.utils;

import java.util.List;

public final class Convert {

    private Convert() {
    }

    public static int toInt(String value) {
        // Throws NumberFormatException on null, blank or non-numeric text.
        return Integer.parseInt(value);
    }

    /**
     * The first element, or null for an empty list.
     */
    public static <T> T fetchFirst(List<T> list) {
        return Checker.isEmpty(list) ? null : list.get(0);
    }
}
