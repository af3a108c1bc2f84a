package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.UncheckedRow;

/** Adds the row to the list and returns the index to go on from. */
public final class ListRowAdder {
    private ListRowAdder() {
    }

    public static int addRow(UncheckedRow row, OsList links, int i, int step) {
        links.addRow(row.getObjectKey());
        return i + step;
    }
}
