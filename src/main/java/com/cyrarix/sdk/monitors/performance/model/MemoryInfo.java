/*
 * An immutable memory snapshot: the fields are final and set once by the constructor, and the
 * no-argument constructor gives one with every value 0.
 */
package com.cyrarix.sdk.monitors.performance.model;

/**
 * Memory sizes in bytes.
 */
public final class MemoryInfo {
    public final long total;
    public final long used;
    public final long available;
    public final long free;
    public final long cached;
    public final long threshold;

    public MemoryInfo() {
        this(0, 0, 0, 0, 0, 0);
    }

    public MemoryInfo(long total, long used, long available, long free, long cached, long threshold) {
        this.total = total;
        this.used = used;
        this.available = available;
        this.free = free;
        this.cached = cached;
        this.threshold = threshold;
    }
}
