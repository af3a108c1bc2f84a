/*
 * Builds the OkHttp client once and hands the same client to every later caller.
 */
package socket;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * The OkHttp client of the WebSocket, made on first use with the certificate pinner.
 */
public final class SocketClientFactory {
    public final CertificatePinner pinner;
    public OkHttpClient client;

    public SocketClientFactory(CertificatePinner pinner) {
        this.pinner = pinner;
    }

    /**
     * synchronized so two threads calling at once still get one client, built with a 10 s connect
     * timeout and a ping every 30 s.
     */
    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .certificatePinner(pinner)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .pingInterval(30000L, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
