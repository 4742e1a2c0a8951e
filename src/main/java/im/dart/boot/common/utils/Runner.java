package im.dart.boot.common.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Runner {

    private static final Logger log = LoggerFactory.getLogger(Runner.class);

    private Runner() {
    }

    /**
     * Runs the task on a new thread; a failure is logged, not thrown.
     */
    public static void safeThread(Task task) {
        // A new unpooled thread on every call; the caller cannot wait for it or see its outcome.
        new Thread(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                log.error("Task failed", e);
            }
        }).start();
    }

    @FunctionalInterface
    public interface Task {
        /**
         * May throw checked exceptions, unlike Runnable.
         */
        void run() throws Exception;
    }
}
