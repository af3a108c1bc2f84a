package app.checkout;

import android.app.Activity;

import io.realm.RealmQuery;

import model.ListItem;

public final class ErrorActionTask implements Runnable {
    public final String message;

    public final int mode;

    public ErrorActionTask(String message, int mode) {
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final void run() {
        // default is listed first, but case 0 still matches by value; every other mode acts on the
        // ListItem whose id equals message.
        switch (mode) {
            default:
                String resultNonNull = this.message;
                io.realm.n0_2 realm = io.realm.n0_2.c0();
                try {
                    realm.q();
                    RealmQuery query = new RealmQuery(realm, ListItem.class);
                    query.b("id", resultNonNull);
                    io.realm.c1_2 p = (ListItem) query.d();
                    // The transaction only opens when a row is found; any exception from the
                    // lookup onward is swallowed.
                    if (p != null) {
                        realm.beginTransaction();
                        p.gc();
                        realm.u();
                    }
                } catch (Exception e) {
                    // intentionally ignored
                }
                break;
            case 0:
                String msg = this.message;
                com.belrito.base.util.AppHelper.showMessage(AppInitializer.appContext, msg);
                ((Activity) AppInitializer.appContext).finish();
                break;
        }

    }
}
