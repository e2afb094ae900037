/*
 * The public way to create a Logger from a tag and an enabled flag.
 */
package core;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger create(String tag, boolean enabled) {
        return new Logger(tag, enabled);
    }
}
