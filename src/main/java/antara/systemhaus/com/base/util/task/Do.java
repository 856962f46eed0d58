package antara.systemhaus.com.base.util.task;

/**
 * Runs work off the main thread.
 */
public class Do {

    public static void later(Runnable runnable) {
        new Thread(runnable).start();
    }
}
