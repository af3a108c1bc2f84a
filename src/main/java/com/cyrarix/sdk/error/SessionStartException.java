/*
 * A checked exception for failed session starts that carries an error type and is built with a
 * null cause.
 */
package com.cyrarix.sdk.error;

import model.ErrorInfo;

public class SessionStartException extends Exception {
    public final ErrorInfo.ErrorType errorType;

    public SessionStartException(ErrorInfo.ErrorType errorType, int code) {
        super((Throwable) null);
        this.errorType = errorType;
    }
}
