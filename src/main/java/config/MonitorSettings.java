package config;

/**
 * Settings handed to every monitor's onConfigure before it is attached.
 */
public class MonitorSettings {
}
