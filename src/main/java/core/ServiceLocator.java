package core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects that PaysSdk.Builder builds, for the screens the system creates.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) services.get(type);
    }
}
