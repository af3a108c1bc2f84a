/*
 * One stack frame of a reported exception, which Jackson writes as module, function, filename and
 * lineno.
 */
package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StackFrame {

    @JsonProperty("module")
    private final String module;

    @JsonProperty("function")
    private final String function;

    @JsonProperty("filename")
    private final String filename;

    /**
     * An Integer rather than an int, so a frame without a known line can carry null.
     */
    @JsonProperty("lineno")
    private final Integer lineno;

    public StackFrame(final String module, final String function, final String filename, final Integer lineno) {
        this.module = module;
        this.function = function;
        this.filename = filename;
        this.lineno = lineno;
    }
}
