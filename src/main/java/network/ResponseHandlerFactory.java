/*
 * Builds a ResponseHandler from a Gson instance and the Session to clear.
 */
package network;

import com.google.gson.Gson;

public final class ResponseHandlerFactory {
    private ResponseHandlerFactory() {
    }

    public static ResponseHandler create(Gson gson, Session session) {
        return new ResponseHandler(gson, session);
    }
}
