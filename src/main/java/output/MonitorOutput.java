package output;

/**
 * Where a monitor's scheduled samples go.
 */
public interface MonitorOutput {
}
