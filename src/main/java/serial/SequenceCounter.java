package serial;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the sequence id that the next event gets; a new session starts it over at 1.
 */
public final class SequenceCounter {
    public final AtomicInteger sequence;

    public SequenceCounter(int sequence) {
        this.sequence = new AtomicInteger(sequence);
    }
}
