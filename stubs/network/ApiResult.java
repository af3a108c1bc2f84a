// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphCallResult, what
// a call hands its callback: the reply, or the failure that kept it from coming.
package network;

public abstract class ApiResult {
    private ApiResult() {
    }

    /** A reply came; its GraphQL errors, if any, are in response. */
    public static final class SuccessResult extends ApiResult {
        public final s9.g_2 response;

        public SuccessResult(s9.g_2 response) {
            this.response = response;
        }
    }

    /** No usable reply: a network failure, an HTTP error status or a body that is not GraphQL JSON. */
    public static final class ErrorResult extends ApiResult {
        public final Exception error;

        public ErrorResult(Exception error) {
            this.error = error;
        }
    }
}
