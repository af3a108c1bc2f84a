/*
 * An immutable value holder whose fields are all set once in the constructor. enabled is a Boolean
 * that may be null.
 */
package app.model;

/** A countdown the showcase shows until date. */
public class CountdownItem {
    public final String date;
    public final String color;
    public final String label;
    public final Boolean enabled;

    public CountdownItem(String date, String color, String label, Boolean enabled) {
        this.date = date;
        this.color = color;
        this.label = label;
        this.enabled = enabled;
    }
}
