// Stands in for the Bugsnag client under its obfuscated name (an error-reporting service that is
// not reached here): one client whose metadata is kept in memory.
package m1;

public final class l_2 {
    private static final l_2 client = new l_2();
    public final w1_2 b = new w1_2();

    public static l_2 b() {
        return client;
    }
}
