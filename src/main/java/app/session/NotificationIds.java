/*
 * Declares fixed int constants named for notification and activity entries. As compile-time
 * constants they are inlined into any code that refers to them.
 */
package app.session;

public final class NotificationIds {
    public static final int notification_action = 0x7f0d0142;
    public static final int notification_action_tombstone = 0x7f0d0143;
    public static final int notification_template_custom_big = 0x7f0d014a;
    public static final int notification_template_icon_group = 0x7f0d014b;
    public static final int notification_template_part_chronometer = 0x7f0d014f;
    public static final int notification_template_part_time = 0x7f0d0150;
    public static final int pemission_activity = 0x7f0d0154;
    public static final int pemss_activity = 0x7f0d0155;
}
