package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.UncheckedRow;

/** Puts the row in the list at index and returns the index to go on from. */
public final class ListRowSetter {
    private ListRowSetter() {
    }

    public static int setRow(UncheckedRow row, OsList links, int index, int i, int step) {
        links.setRow(index, row.getObjectKey());
        return i + step;
    }
}
