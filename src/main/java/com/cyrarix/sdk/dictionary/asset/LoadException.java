package com.cyrarix.sdk.dictionary.asset;

import java.io.IOException;

/**
 * The dictionary asset could not be read.
 */
public class LoadException extends RuntimeException {
    public LoadException(IOException cause) {
        super(cause);
    }
}
