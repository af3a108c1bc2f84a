package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ExceptionChain {

    @JsonProperty("values")
    private final List<ExceptionValue> values;

    /**
     * For example, a RuntimeException caused by an IOException gives [RuntimeException,
     * IOException]. A null throwable gives an empty list. If the causes form a cycle from A to B
     * back to A, the walk stops after B.
     */
    public ExceptionChain(final Throwable throwable) {
        ArrayDeque<ExceptionValue> deque = new ArrayDeque<>();
        HashSet<Throwable> visited = new HashSet<>();
        Throwable current = throwable;
        // the visited set stops at cyclic cause chains
        while (current != null && visited.add(current)) {
            deque.add(new ExceptionValue(current));
            current = current.getCause();
        }
        values = Collections.unmodifiableList(new ArrayList<ExceptionValue>(deque));
    }


}
