/*
 * Checks each Retrofit response: successful ones pass through, and the others become an
 * EmlApiException carrying the status code and an ErrorModel. The error body is parsed with Gson;
 * when that yields nothing, the HTTP status message is used instead. The Session is shared with
 * the caller and is cleared on a 401 before the throw.
 */
package network;

import androidx.annotation.Nullable;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.common.model.ErrorModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns a non-2xx reply into EmlApiException from its error body; a 401 also clears the session.
 */
public final class ResponseHandler {
    private final Gson gson;
    private final Session session;

    ResponseHandler(Gson gson, Session session) {
        this.gson = gson;
        this.session = session;
    }

    public void handle(Response<?> response) throws IOException {
        if (response.isSuccessful()) {
            return;
        }
        // The error body is read once here, because body.string() consumes it.
        ErrorModel error = parse(response.errorBody());
        if (error == null) {
            // The fallback when the body is missing, is not valid JSON or parses to null; only the
            // reason phrase is kept.
            error = new ErrorModel(null, response.message());
        }
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Cleared before the throw, so the session is already gone by the time callers handle
            // the exception.
            session.clear();
        }
        throw new EmlApiException(response.code(), error, false);
    }

    @Nullable
    private ErrorModel parse(@Nullable ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        try {
            // An IOException while reading the body is not caught and propagates out of handle;
            // only JSON errors become null.
            return gson.fromJson(body.string(), ErrorModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
