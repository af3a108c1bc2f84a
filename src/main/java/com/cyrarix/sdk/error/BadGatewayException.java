/*
 * A session start failure with error type UNKNOWN and code 502.
 */
package com.cyrarix.sdk.error;

import model.ErrorInfo;

public class BadGatewayException extends SessionStartException {
    public BadGatewayException() {
        super(ErrorInfo.ErrorType.UNKNOWN, 502);
    }
}
