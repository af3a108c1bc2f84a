package io.realm;

import io.realm.internal.OsList;
import io.realm.internal.UncheckedRow;

/** Adds the row to the list and returns the index to go on from. */
public final class n1_2 {
    private n1_2() {
    }

    public static int a(UncheckedRow row, OsList links, int i, int step) {
        links.addRow(row.getObjectKey());
        return i + step;
    }
}
