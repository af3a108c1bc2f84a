package model;

/** The analytics event that the tracker fills and sends. */
public class TrackEvent {
    public String action;
    public String category;
    public String platform;
    public String label;
    public Object data;

    public enum Action {
        APP_OPEN, LOGIN
    }

    public enum Category {
        APPLICATION
    }

    public void reset() {
        action = category = platform = label = null;
        data = null;
    }
}
