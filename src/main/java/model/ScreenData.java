package model;

/** The screen the tracker reports. */
public class ScreenData {
    public String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
