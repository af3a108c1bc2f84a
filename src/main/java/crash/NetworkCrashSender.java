package crash;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import concurrency.NamedThreadFactory;
import crash.report.CrashEvent;
import crash.report.EventFactory;
import network.OkHttpTransport;
import okhttp3.Request;
import okhttp3.RequestBody;
import reporting.ReportTask;

/**
 * Posts crash and warning events as JSON to "crashes" under the server's base URL, one at a time
 * on its own thread.
 */
public final class NetworkCrashSender implements CrashSender {
    public final OkHttpTransport transport;
    public final EventFactory eventFactory;
    public final ObjectMapper mapper;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("cyrarix.crash"));

    public NetworkCrashSender(OkHttpTransport transport, EventFactory eventFactory, ObjectMapper mapper) {
        this.transport = transport;
        this.eventFactory = eventFactory;
        this.mapper = mapper;
    }

    /**
     * Waits up to 5 s for the event to go out, as the crashing process may end right after.
     */
    @Override
    public void send(Throwable error) throws Exception {
        executor.submit(new ReportTask(this, eventFactory.createEvent(error, "fatal"))).get(5, TimeUnit.SECONDS);
    }

    public void post(CrashEvent event) throws IOException {
        Request request = new Request.Builder()
                .url(transport.baseUrl.newBuilder().addPathSegment("crashes").build())
                .post(RequestBody.create(OkHttpTransport.JSON_MEDIA_TYPE, mapper.writeValueAsString(event)))
                .build();
        transport.execute(request);
    }
}
