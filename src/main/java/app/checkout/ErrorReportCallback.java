/*
 * Fills in a Bugsnag event before it is sent, with details of a failed network call. The event's
 * severity is set to warning. Its context becomes the endpoint followed by the event message.
 * Channel, endpoint, request, the Gson-serialised response and, if present, a request ID are added
 * under the "Request Detail" metadata tab. Returning true keeps the event, so it is delivered.
 */
package app.checkout;

import android.text.TextUtils;

import com.bugsnag.android.Severity;
import com.google.gson.Gson;

import com.bugsnag.android.EventInternal;

import java.util.Objects;

public final class ErrorReportCallback implements com.bugsnag.android.OnErrorCallback {
    public final String endpoint;
    public final String channel;
    public final Object request;
    public final Gson gson;
    public final Object response;
    public final String requestId;

    @Override
    public final boolean onError(com.bugsnag.android.Event event) {
        final String endpoint = this.endpoint;
        final String channel = this.channel;
        final Object request = this.request;
        final Gson gson = this.gson;
        final Object response = this.response;
        final String requestId = this.requestId;
        // Severity is always WARNING, so the branch below always sets currentSeverity.
        Severity severity = Severity.WARNING;

        if (severity != null) {
            EventInternal eventData = event.impl;
            Objects.requireNonNull(eventData);
            eventData.severityReason.currentSeverity = severity;

        } else {
            event.logNull("severity");
        }

        // For example, endpoint "getDeliveryOptions" and event message "timeout" give the context
        // "getDeliveryOptions timeout".
        String exceptionMsg = endpoint + " " + event.impl.message;
        EventInternal eventData = event.impl;
        eventData.context = exceptionMsg;
        Objects.requireNonNull(eventData);
        eventData.metadata.addMetadata("Request Detail", "Channel", channel);
        Objects.requireNonNull(eventData);
        eventData.metadata.addMetadata("Request Detail", "Endpoint", endpoint);
        // A String request is stored as it is. Any other request goes through toString(), so
        // `request` must be non-null.
        if (request instanceof String) {
            Objects.requireNonNull(eventData);
            eventData.metadata.addMetadata("Request Detail", "Request", request);
        } else {
            String dummy = request.toString();
            Objects.requireNonNull(eventData);
            eventData.metadata.addMetadata("Request Detail", "Request", dummy);
        }

        // The response is serialised as JSON, so structured objects show their fields in the
        // report rather than an object reference.
        String dummyResponse = gson.toJson(response);
        Objects.requireNonNull(eventData);
        eventData.metadata.addMetadata("Request Detail", "Response", dummyResponse);
        // TextUtils.isEmpty treats both null and "" as empty, so the RequestID entry appears only
        // for a real ID.
        if (!TextUtils.isEmpty(requestId)) {
            Objects.requireNonNull(eventData);
            eventData.metadata.addMetadata("Request Detail", "RequestID", requestId);
        }

        // Returning true tells Bugsnag to go on and send the event.
        return true;
    }


    public ErrorReportCallback(String endpoint, String exMessage, String channel, Object request,
                               Gson gson, Object response, String requestId) {
        this.endpoint = endpoint;
        this.channel = channel;
        this.request = request;
        this.gson = gson;
        this.response = response;
        this.requestId = requestId;
    }
}
