/*
 * Turns an array of stack trace elements into frames with class, method, file and line, in the
 * array's order, innermost call first.
 */
package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Stacktrace {

    @JsonProperty("frames")
    private final List<StackFrame> frames;

    public Stacktrace(final StackTraceElement[] stackTraceElements) {
        List<StackFrame> frames = new ArrayList<>();
        // File names may be null, and the line number passes through unchanged, including negative
        // values used when it is unknown.
        for (StackTraceElement sel : stackTraceElements) {
            StackFrame frame = new StackFrame(sel.getClassName(),
                    sel.getMethodName(),
                    sel.getFileName(),
                    Integer.valueOf(sel.getLineNumber()));
            frames.add(frame);
        }
        this.frames = frames;
    }
}
