/*
 * Records one throwable's message, simple class name, package name and stack frames.
 */
package crash.report;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ExceptionValue {

    @JsonProperty("value")
    private final String value;

    @JsonProperty("type")
    private final String type;

    @JsonProperty("module")
    private final String module;

    @JsonProperty("stacktrace")
    private final Stacktrace stacktrace;

    public ExceptionValue(final Throwable throwable) {
        // getPackage can return null, for example for a class with no package, and module is then
        // null rather than throwing.
        final Package aPackage = throwable.getClass().getPackage();
        value = throwable.getMessage();
        // Only the simple name is kept; the package goes in module.
        type = throwable.getClass().getSimpleName();
        module = aPackage == null ? null : aPackage.getName();
        stacktrace = new Stacktrace(throwable.getStackTrace());
    }


}
