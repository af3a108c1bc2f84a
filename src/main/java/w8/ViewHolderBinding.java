package w8;

import android.view.View;

/** A screen part whose loading view is hidden once its content is in. */
public final class ViewHolderBinding {
    public final Host host;

    public ViewHolderBinding(Host host) {
        this.host = host;
    }

    public static class Host {
        public View loadingView;
    }
}
