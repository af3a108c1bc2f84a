/*
 * Sends HTTP requests through a single OkHttpClient with certificate pinning, a 10-second connect
 * timeout and a 15-second read timeout. Each response becomes an HttpResponse holding the status
 * code and body text. baseUrl is parsed once from the given string, and SessionStarter builds its
 * request URLs from it.
 */
package network;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class OkHttpTransport implements HttpTransport {
    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.get("application/json; charset=utf-8");
    public final OkHttpClient httpClient;
    public final HttpUrl baseUrl;

    public OkHttpTransport(CertificatePinner pinner, String base) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);

        // A null pinner throws here, before any client is built.
        Objects.requireNonNull(pinner, "certificatePinner == null");
        builder.certificatePinner(pinner);
        httpClient = builder.build();
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.get(base);
        } catch (IllegalArgumentException ex) {
            // an invalid base url leaves baseUrl null
        }

        baseUrl = httpUrl;
    }

    /**
     * Reads the whole body into a string before returning, so callers never hold an open body. Any
     * IOException, from the call or from reading the body, becomes a ConnectException that carries
     * only its message.
     */
    public final HttpResponse execute(Request request) throws ConnectException {
        try {
            Response response = httpClient
                    .newCall(request).execute();
            ResponseBody body = response.body();
            HttpResponse httpResponse = new HttpResponse(response.code(), body == null ? null : body.string());
            if (body != null) {
                body.close();
            }
            return httpResponse;
        } catch (IOException exc) {
            throw new ConnectException(exc.getLocalizedMessage());
        }
    }
}
