/*
 * Starts a remote session by POSTing a JSON request to sessions/start under the transport's base
 * URL, then maps the reply to a SessionResponse or an exception. The request combines app and
 * device details, which are built once and cached on the AppSessionInfo, with the type of every
 * configured monitor, a snapshot of the custom data store and the detected platform name.
 * startSession casts its collaborators to AppSessionInfo, DeviceInfo, AndroidAppInfoProvider,
 * OkHttpTransport and PlatformDetector, so any other implementation fails with ClassCastException.
 * Locks are taken on the info source and then the device provider, and separately on the custom
 * data store.
 */
package network;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.cyrarix.sdk.error.SessionStartException;
import com.cyrarix.sdk.error.BadGatewayException;
import com.cyrarix.sdk.core.error.ApiException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.AndroidAppInfoProvider;
import data.CustomDataStore;
import device.DeviceInfo;
import model.ErrorInfo;
import model.SessionInfo;
import model.SessionRequest;
import model.SessionResponse;
import platform.PlatformDetector;
import platform.PlatformInfoProvider;
import app.session.BuildConfig;
import app.session.Monitor;
import util.IdGenerator;
import util.Logger;
import util.Strings;

public final class SessionStarter implements SessionApi {
    public final HttpTransport transport;
    public final String apiKey;
    public final Callback listener;
    public final List<Monitor> features;
    public final SessionInfoSource sessionInfoProvider;
    public final PlatformInfoProvider platformInfo;
    public final CustomDataStore customData;
    public final ObjectMapper mapper;

    public interface Callback { }

    public SessionStarter(@NonNull HttpTransport transport,
                          @NonNull SessionInfoSource sessionInfoProvider,
                          @NonNull PlatformInfoProvider platformInfo,
                          @NonNull CustomDataStore customData,
                          @NonNull Callback listener,
                          @NonNull List<Monitor> features,
                          @NonNull ObjectMapper mapper,
                          @NonNull String apiKey) {
        this.transport = transport;
        this.apiKey = apiKey;
        this.mapper = mapper;
        this.features = features;
        this.sessionInfoProvider = sessionInfoProvider;
        this.platformInfo = platformInfo;
        this.customData = customData;
        this.listener = listener;
    }

    /**
     * Only status 200 counts as success. A status of 500 or more throws BadGatewayException. Every
     * other status, including 204 or a redirect, throws SessionStartException with the code parsed
     * from the error body, or UNKNOWN when that body cannot be parsed; a 401 with a plain-text
     * body, for example, gives UNKNOWN with 401. Failures on the network come through as
     * ConnectException from the transport.
     */
    @Override
    @NonNull
    public SessionResponse startSession(@Nullable String token) throws ApiException, SessionStartException, ConnectException {
        final AppSessionInfo infoSource = (AppSessionInfo) this.sessionInfoProvider;
        final SessionInfo appInfo;
        // Holding this lock while building makes concurrent callers wait for the first build,
        // including the asset read for the dictionary hash, and then share the same SessionInfo.
        synchronized (infoSource) {
            if (infoSource.sessionInfo == null) {
                final String model = Build.MODEL;
                final String modelName = Strings.normalize(model);
                // deviceModel joins the manufacturer and the raw model with a space, while
                // modelName uses the normalized model.
                final String deviceModel = Build.MANUFACTURER + " " + model;
                final String osVersion = Strings.normalize(Build.VERSION.RELEASE);
                final String dictionaryHash = infoSource.getDictionaryHash();
                final DeviceInfo deviceProvider = (DeviceInfo) infoSource.deviceInfoProvider;
                final String deviceName = deviceProvider.getDeviceName();
                String deviceId;
                // the device id is created once and cached on the provider
                synchronized (deviceProvider) {
                    deviceId = deviceProvider.deviceId;
                    if (deviceId == null) {
                        // Runs only when no id is cached yet, and under the provider's lock, so
                        // two threads cannot store different ids.
                        deviceId = IdGenerator.create(deviceProvider.context);
                        deviceProvider.deviceId = deviceId;
                    }
                }
                final String identity = deviceProvider.getIdentity().value;
                final AndroidAppInfoProvider appInfoProvider = (AndroidAppInfoProvider) infoSource.appInfoProvider;
                final String appName = appInfoProvider.context.getApplicationInfo()
                        .loadLabel(appInfoProvider.context.getPackageManager()).toString();
                String versionName;
                // The package info is looked up once for the version name and again for the
                // version code; a missing package leaves versionName null and versionCode as the
                // text 0.
                try {
                    versionName = appInfoProvider.context.getPackageManager()
                            .getPackageInfo(appInfoProvider.context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logException(e);
                    versionName = null;
                }
                int versionCodeNumber;
                try {
                    versionCodeNumber = appInfoProvider.context.getPackageManager()
                            .getPackageInfo(appInfoProvider.context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logException(e);
                    versionCodeNumber = 0;
                }
                final String versionCode = String.valueOf(versionCodeNumber);
                final String packageName = appInfoProvider.context.getPackageName();
                final String installer = appInfoProvider.getInstaller();
                // isEmulator() is inverted so that the flag reports a physical device.
                final boolean physicalDevice = !deviceProvider.isEmulator();
                infoSource.sessionInfo = new SessionInfo(
                    modelName,
                    deviceModel,
                    "Android",
                    osVersion,
                    "android",
                    BuildConfig.VERSION_NAME,
                    dictionaryHash,
                    deviceName,
                    deviceId,
                    identity,
                    appName,
                    versionName,
                    versionCode,
                    packageName,
                    installer,
                    physicalDevice
                );
            }
            appInfo = infoSource.sessionInfo;
        }

        // Every configured monitor is reported as enabled, in list order.
        final List<SessionRequest.MonitorEntry> features = new LinkedList<>();
        for (Monitor monitor : this.features) {
            features.add(new SessionRequest.MonitorEntry(monitor.getType(), true));
        }

        final CustomDataStore store = this.customData;
        final Map customValues;
        synchronized (store) {
            // A copy taken under the lock, so later changes to the store don't reach the request.
            customValues = Collections.unmodifiableMap(new HashMap<>(store.values));
        }

        final SessionRequest sessionRequest = new SessionRequest(
            apiKey,
            token,
            null,
            appInfo,
            features,
            customValues,
            getPlatformName(),
            2
        );

        final String requestBody;
        try {
            // Any failure while serializing, including an Error, is rethrown as ApiException with
            // the cause attached.
            requestBody = mapper.writeValueAsString(sessionRequest);
        } catch (Throwable exc) {
            throw new ApiException("Serialization start session request failed", exc);
        }

        // Gives a header such as CyraRix/<sdk version> (<agentName>-<agentVersion>), with a null
        // agent name or version printed as null; Locale.US fixes the formatting locale.
        final Map<String, String> headers = Collections.singletonMap(
            "User-Agent",
            String.format(Locale.US, "CyraRix/%s (%s-%s)",
                BuildConfig.VERSION_NAME,
                appInfo.agentName,
                appInfo.agentVersion
            )
        );

        final OkHttpTransport okHttpTransport = (OkHttpTransport) transport;
        final Request.Builder requestBuilder = new Request.Builder();
        // The transport's baseUrl must be non-null; if the base string failed to parse, this line
        // throws NullPointerException.
        final HttpUrl.Builder urlBuilder = okHttpTransport.baseUrl.newBuilder();
        // appends the path one segment at a time, splitting on '/' and '\'
        urlBuilder.addPathSegments("sessions/start");
        requestBuilder.url(urlBuilder.build());
        requestBuilder.headers(Headers.of(headers));
        // The JSON string is encoded using the UTF-8 charset named in JSON_MEDIA_TYPE.
        requestBuilder.method("POST", RequestBody.create(OkHttpTransport.JSON_MEDIA_TYPE, requestBody));
        final HttpResponse response = okHttpTransport.execute(requestBuilder.build());

        if (response.statusCode == 200) {
            final SessionResponse result;
            try {
                // A 200 reply whose body cannot be read as a SessionResponse becomes ApiException.
                result = mapper.readValue(response.body, SessionResponse.class);
            } catch (IOException e) {
                throw new ApiException("Deserialization response failed", e);
            }
            return result;
        } else {
            final String responseBody = response.body;
            if (response.statusCode >= 500) {
                throw new BadGatewayException();
            } else {
                ErrorInfo.ErrorType bodyCode;
                try {
                    final ErrorInfo bodyResponse = mapper.readValue(responseBody, ErrorInfo.class);
                    bodyCode = bodyResponse.code;
                } catch (IOException exc) {
                    bodyCode = ErrorInfo.ErrorType.UNKNOWN;
                }
                throw new SessionStartException(bodyCode, response.statusCode);
            }
        }
    }

    /**
     * Flutter is checked before React Native, so an app where both checks pass reports flutter;
     * when neither passes the result is native.
     */
    private String getPlatformName() {
        final PlatformDetector detector = (PlatformDetector) this.platformInfo;
        return detector.flutterCheck.isPresent()
            ? "flutter"
            : detector.reactNativeCheck.isPresent()
                ? "ReactNative"
                : "native";
    }
}
