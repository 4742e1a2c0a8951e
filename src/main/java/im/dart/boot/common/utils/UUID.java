package im.dart.boot.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public final class UUID {

    private static final AtomicLong LAST = new AtomicLong();

    private UUID() {
    }

    /**
     * A unique positive id, safe across threads: the current millis times 1000, raised past the
     * last id given, so ids grow and stay unique across restarts at up to 1000 ids a millisecond.
     */
    public static long uid() {
        final long now = System.currentTimeMillis() * 1000;
        // Example: at millis 5 the first id is 5000, and a second call within that millisecond
        // gives 5001.
        return LAST.updateAndGet(last -> Math.max(last + 1, now));
    }
}
