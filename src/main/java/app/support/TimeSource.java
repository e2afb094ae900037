/*
 * Clock behind now(); the system version returns milliseconds since the Unix epoch.
 */
package app.support;

public interface TimeSource {
    long now();

    class SystemTimeSource implements TimeSource {
        @Override
        public long now() {
            return System.currentTimeMillis();
        }
    }
}
