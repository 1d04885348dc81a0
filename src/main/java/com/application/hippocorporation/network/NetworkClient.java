package com.application.hippocorporation.network;

import android.content.Context;

import com.application.hippocorporation.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the multipart uploads (UploadAPIs): getRetrofitClient on the customer
 * BASE_URL, getRetrofitClientVendor on BASE_URL_VENDOR. One client is kept per base URL, and all
 * share one plain OkHttpClient whose timeouts leave room for an image upload.
 * <p>
 * Replies are read by a lenient Gson whose String fields take any JSON value: RetroResponse.Data is
 * a String, so a number or boolean comes as its text, and an array or object as its JSON text,
 * instead of failing the whole call.
 */
public class NetworkClient {

    private static final long TIMEOUT_SECONDS = 60;

    private static OkHttpClient okHttpClient;
    private static final Map<String, Retrofit> clients = new HashMap<>();

    /**
     * Client on the customer API, R.string.BASE_URL.
     */
    public static Retrofit getRetrofitClient(Context context) {
        return client(context.getString(R.string.BASE_URL));
    }

    /**
     * Client on the vendor API, R.string.BASE_URL_VENDOR.
     */
    public static Retrofit getRetrofitClientVendor(Context context) {
        return client(context.getString(R.string.BASE_URL_VENDOR));
    }

    private static synchronized Retrofit client(String baseUrl) {
        // Retrofit resolves the relative @POST paths against a base URL ending in '/'.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static Gson gson() {
        return new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(String.class, new AnyAsString())
                .create();
    }

    /**
     * Reads any JSON value into a String field: null stays null, a primitive gives its text, an
     * array or object gives its JSON text.
     */
    private static final class AnyAsString extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch (token) {
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return Boolean.toString(in.nextBoolean());
                case STRING:
                case NUMBER:
                    return in.nextString();
                default:
                    return JsonParser.parseReader(in).toString();
            }
        }
    }
}
