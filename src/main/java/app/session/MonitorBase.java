/*
 * Empty host type that implements MonitorRegistry.Host without adding any members.
 */
package app.session;

@SuppressWarnings("WeakerAccess")
public class MonitorBase implements MonitorRegistry.Host {
}
