/*
 * Checks the text that ErrorReporter and RequestErrorLogger write under ErrorReporter.TAG, and the
 * event the error reporting service gets for a failed backend call. It covers a GraphQL error
 * reply, an HTTP failure from the app backend and an exception from a request. The log is cleared
 * before each test, and lastReport reads the newest line under that tag.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.shopify.graphql.support.Error;
import io.swagger.client.ApiException;
import com.shopify.buy3.GraphCallResult;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ErrorReporter.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void reportsTellWhatFailedWhereAndUnderWhichRequest() {
        // A Success whose response carries GraphQL errors is still reported, led by the operation
        // name and the error messages.
        ErrorReporter.report("query {shop{name}}", new GraphCallResult.Success(
                new com.shopify.buy3.GraphResponse(null, Arrays.asList(new Error("Access denied")))), "Shopify", "getShop", null);
        String report = lastReport();
        assertTrue(report.startsWith("getShop GraphQL errors [Access denied]"));
        assertTrue(report.contains("Channel: Shopify"));
        assertTrue(report.contains("Request: query {shop{name}}"));

        // The ApiException carries message "Unauthorized", code 401 and a JSON body, all of which
        // appear in the report.
        ErrorReporter.logApiError("lang:en", new ApiException("Unauthorized", 401, null, "{\"error\":\"token\"}"),
                "AppBackend", "/api/showcasesV3", "req-1");
        report = lastReport();
        assertTrue(report.startsWith("/api/showcasesV3 HTTP 401 Unauthorized {\"error\":\"token\"}"));
        assertTrue(report.endsWith("RequestID: req-1"));
        // The error reporting service gets the same details through ErrorReportCallback.
        com.bugsnag.android.EventInternal event = com.bugsnag.android.Client.getClient().events.get(com.bugsnag.android.Client.getClient().events.size() - 1).impl;
        // The event's context repeats the start of the log report, and the channel and request id
        // go under "Request Detail".
        assertEquals(com.bugsnag.android.Severity.WARNING, event.severityReason.currentSeverity);
        assertEquals("/api/showcasesV3 HTTP 401 Unauthorized {\"error\":\"token\"}", event.context);
        assertEquals("AppBackend", event.metadata.store.get("Request Detail").get("Channel"));
        assertEquals("req-1", event.metadata.store.get("Request Detail").get("RequestID"));

        // Here the report starts with the fourth argument, "de", followed by the exception.
        RequestErrorLogger.log(new JSONObject(), new Exception("timeout"), "Weglot", "de", null);
        assertTrue(lastReport().startsWith("de java.lang.Exception: timeout"));
        // Each of the three calls adds exactly one line under the tag.
        assertEquals(3, ShadowLog.getLogsForTag(ErrorReporter.TAG).size());
    }
}
