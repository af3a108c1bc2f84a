package com.cyrarix.sdk.errors.cache;

import com.cyrarix.sdk.core.error.SdkError;

/**
 * A body disk cache read, write or delete that failed.
 */
public class CacheException extends SdkError {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(Throwable cause) {
        super(cause);
    }
}
