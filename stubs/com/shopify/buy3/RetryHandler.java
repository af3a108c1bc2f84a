// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its RetryHandler, which
// sends a call again while its condition holds for the reply, up to a number of times, waiting
// longer before each new try.
package com.shopify.buy3;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

public final class RetryHandler<T> {
    public final int maxCount;
    public final long delayMillis;
    public final float multiplier;
    public final Function1<? super GraphCallResult, ?> condition;

    /** The last argument is not used. */
    public RetryHandler(int maxCount, long delayMillis, float multiplier, Function1<? super GraphCallResult, ?> condition, Object unused) {
        this.maxCount = maxCount;
        this.delayMillis = delayMillis;
        this.multiplier = multiplier;
        this.condition = condition;
    }

    /** True when a reply that came after the given number of sends is to be sent for again. */
    public boolean retry(GraphCallResult result, int sends) {
        return sends <= maxCount && condition != null && result instanceof GraphCallResult.Success
                && Boolean.TRUE.equals(condition.invoke(result));
    }

    /** The wait before the send after the given number of sends. */
    public long delay(int sends) {
        return (long) (delayMillis * Math.pow(multiplier, sends - 1));
    }

    public static final class Builder<T> {
        private final long delayMillis;
        private int maxCount = 3;
        private float multiplier = 1f;
        private Function1<? super GraphCallResult, ?> condition;

        /** The last argument is not used. */
        public Builder(long delay, TimeUnit unit, Object unused) {
            this.delayMillis = unit.toMillis(delay);
        }

        public Builder<T> maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** Sends again while condition answers true for a reply. */
        public Builder<T> whenResponse(Function1<? super GraphCallResult, ?> condition) {
            this.condition = condition;
            return this;
        }

        public RetryHandler<T> build() {
            return new RetryHandler<>(maxCount, delayMillis, multiplier, condition, null);
        }
    }
}
