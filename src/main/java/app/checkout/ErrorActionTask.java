package app.checkout;

import android.app.Activity;

import io.realm.RealmQuery;

import app.model.ShowcaseItem;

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
        // ShowcaseItem whose id equals message.
        switch (mode) {
            default:
                String resultNonNull = this.message;
                io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                try {
                    RealmQuery query = realm.where(ShowcaseItem.class);
                    query.equalTo("id", resultNonNull);
                    io.realm.RealmObject p = (ShowcaseItem) query.findFirst();
                    // The transaction only opens when a row is found; any exception from the
                    // lookup onward is swallowed.
                    if (p != null) {
                        realm.beginTransaction();
                        p.deleteFromRealm();
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    // The error is dropped; a transaction it left open is cancelled.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                } finally {
                    realm.close();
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
