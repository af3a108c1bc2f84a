package com.cyrarix.sdk.core.message;

/**
 * A request from the server that is answered with an RT.
 */
public abstract class AnsRequest<RT> {
}
