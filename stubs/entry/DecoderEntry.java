package entry;

/**
 * Stand-in for the library pair that MediaMultiDecoder's list mode reads: two factories per entry,
 * each making one object on create().
 */
public class DecoderEntry {
    public interface Factory {
        Object create();
    }

    public final Factory primary;
    public final Factory secondary;

    public DecoderEntry(Factory primary, Factory secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
