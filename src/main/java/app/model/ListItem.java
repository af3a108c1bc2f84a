/*
 * A plain holder read through its getters. Its fields are public and set directly, and
 * showcaseItems is null until something assigns it.
 */
package app.model;

import java.util.List;

/** An entry of a list screen and what it opens. */
public class ListItem {
    public String targetId;
    public String targetType;
    public String title;
    public String link;
    public List<ShowcaseItem> showcaseItems;

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public List<ShowcaseItem> getShowcaseItems() {
        return showcaseItems;
    }
}
