package core;

/**
 * Settings of the pays API client.
 */
public interface Config {
    long getTimeout();

    int getRetryCount();

    String getDateFormat();

    String getBaseUrl(int environment);

    long getCacheDuration();
}
