/*
 * Jackson target for the body of a refused session start.
 */
package model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a refused session start.
 */
public final class ErrorInfo {
    /**
     * Jackson sets this from the JSON "code" property, matching an ErrorType constant by name.
     */
    @JsonProperty("code")
    public ErrorType code;

    public enum ErrorType {
        APP_LOCKED,
        APP_NOT_FOUND,
        INVALID_PARAMS,
        BILLING_REQUIRED,
        PLATFORM_MISMATCH,
        ENCRYPTION_REQUIRED,
        MISSING_SDK_PUBLIC_KEY,
        UNKNOWN,
    }
}
