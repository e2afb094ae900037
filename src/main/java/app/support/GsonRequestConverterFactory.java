/*
 * Gives Retrofit a string converter for non-body parameters that serialises each value through the
 * injected Gson instance.
 */
package app.support;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Writes query values as Gson does, so that dates follow the Gson date format.
 */
public final class GsonRequestConverterFactory extends Converter.Factory {
    private final Gson gson;

    public GsonRequestConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return value -> {
            JsonElement json = gson.toJsonTree(value);
            // A primitive gives its bare text, so a string is not wrapped in quotes; objects and
            // arrays become their JSON text.
            return json.isJsonPrimitive() ? json.getAsString() : json.toString();
        };
    }
}
