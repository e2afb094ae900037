/*
 * Runtime exception for API failures that carries the HTTP status, the API error code and
 * description, and retryable and silent flags. It is built either from an ErrorModel or from a
 * plain message, and the flags can be changed afterwards through setters. Equality and hashing
 * compare these fields by value.
 */
package com.evvemex.sdk.common.exception;

import com.evvemex.sdk.common.model.ErrorModel;

import java.net.HttpURLConnection;

import java.util.Objects;

public class EmlApiException extends RuntimeException {

    public String description;
    public String code;
    public boolean retryable;
    public boolean silent;
    public final int statusCode;

    public EmlApiException(int statusCode, ErrorModel errorModel, boolean silent) {
        // errorModel must be non-null; its toString output becomes the exception message, while
        // code and description are copied separately.
        super(errorModel.toString());
        this.statusCode = statusCode;
        this.code = errorModel.getCode();
        this.description = errorModel.getDescription();
        this.silent = silent;
    }

    /**
     * Code stays null and retryable and silent stay false here; the message doubles as the
     * description.
     */
    public EmlApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.description = message;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return The HTTP status code returned by the API.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public boolean isRetryable() {
        return retryable;
    }

    /**
     * True only for HTTP 401.
     */
    public boolean isUnauthorized() {
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * Ignores the message, cause and stack trace, so two exceptions with the same status, flags,
     * code and description compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmlApiException validationException = (EmlApiException) obj;
        return statusCode == validationException.statusCode &&
                retryable == validationException.retryable &&
                silent == validationException.silent &&
                Objects.equals(code, validationException.code) &&
                Objects.equals(description, validationException.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statusCode, code, description, retryable, silent);
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    /**
     * Changes only the description field; getMessage still returns the text given at construction.
     */
    public void setDescription(String errorDescription) {
        this.description = errorDescription;
    }
}
