package network;

import be.d0_2;
import be.f0_2;
import be.f_2;
import be.s_2;
import be.u_2;
import be.w_2;
import be.y_2;
import be.z_2;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * HTTP transport built with fixed timeouts and a certificate pinner.
 */
public class OkHttpTransport implements HttpTransport {
    public static final u_2 JSON_MEDIA_TYPE =
            u_2.b("application/json; charset=utf-8");
    public final w_2 httpClient;
    public final s_2 baseUrl;

    public OkHttpTransport(f_2 pinner, String base) {
        w_2.b_2 builder = new w_2.b_2();
        // Timeouts of 10000 ms and 15000 ms are set on the builder.
        builder.c(10000L, TimeUnit.MILLISECONDS);
        builder.d(15000L, TimeUnit.MILLISECONDS);

        // A null pinner fails here, before the client is built.
        Objects.requireNonNull(pinner, "certificatePinner == null");
        builder.o = pinner;
        httpClient = new w_2(builder);
        s_2 httpUrl = null;
        try {
            httpUrl = s_2.j(base);
        } catch (IllegalArgumentException ex) {
            // an invalid base url leaves baseUrl null
        }

        baseUrl = httpUrl;
    }

    /**
     * The whole body is read into a string and closed; a response without a body yields a null
     * body.
     */
    public final HttpResponse execute(z_2 request) throws ConnectException {
        try {
            d0_2 response = ((y_2) httpClient
                    .a(request)).c();
            f0_2 body = response.m;
            HttpResponse httpResponse = new HttpResponse(response.i, body == null ? null : body.v());
            if (body != null) {
                body.close();
            }
            return httpResponse;
        } catch (IOException exc) {
            // Only the message is carried over; the original IOException is not attached as the
            // cause.
            throw new ConnectException(exc.getLocalizedMessage());
        }
    }
}
