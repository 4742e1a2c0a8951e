package im.dart.boot.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the current thread, such as the "updater" that BaseEntity.init reads.
 */
public final class ThreadLocalUtil {

    /**
     * Each thread gets its own map. Values stay until overwritten, so pooled threads carry them
     * into later work.
     */
    private static final ThreadLocal<Map<String, Object>> LOCAL = ThreadLocal.withInitial(HashMap::new);

    private ThreadLocalUtil() {
    }

    public static void put(String key, Object value) {
        LOCAL.get().put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        // The cast is unchecked; a wrong T fails at the caller's assignment.
        return (T) LOCAL.get().get(key);
    }
}
