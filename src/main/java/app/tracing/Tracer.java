/*
 * Opens and closes android.os.Trace sections; pair each beginSection with an endSection.
 */
package app.tracing;

import android.os.Trace;

// android.os.Traceの区間を開閉する
public class Tracer {
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
