// Stands in for the Facebook SDK's automatic event recorder (an ad service): the texts it was
// given, kept in memory.
package x3;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ViewEventRecorder {
    public static final Recorder recorder = new Recorder();

    public static final class Recorder {
        public final List<String> recorded = new ArrayList<>();

        public void record(View view, View root, String screen) {
            recorded.add(screen + ": " + ViewTextExtractor.getText(view));
        }
    }
}
