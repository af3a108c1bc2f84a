// Stands in for the Facebook SDK's user setting manager under its obfuscated name (an ad
// service): the auto-init setting, kept in memory.
package l3;

import java.util.concurrent.atomic.AtomicBoolean;

public final class k0_2 {
    public static final k0_2 a = new k0_2();
    /** Whether the settings were read. */
    public static final AtomicBoolean b = new AtomicBoolean();
    /** The auto-init setting. */
    public static final a_2 d = new a_2();

    /** Keeps a setting as written. */
    public void j(a_2 setting) {
        b.set(true);
    }

    /** Reads the settings once. */
    public void d() {
        b.set(true);
    }

    /** One setting: its value and when it was set. */
    public static final class a_2 {
        public Boolean c;
        public long d;
    }
}
