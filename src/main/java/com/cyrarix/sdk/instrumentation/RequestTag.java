package com.cyrarix.sdk.instrumentation;

// Tag attached to requests passing through the OkHttp3 interceptor
public class RequestTag {
}
