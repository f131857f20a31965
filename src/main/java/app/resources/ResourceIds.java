package app.resources;

import org.garvivo.android.pesolinestamp.R;

/**
 * Holds a resource ID used by the app.
 */
public final class ResourceIds {
    /**
     * Compile-time constant, so callers inline it; changing it requires recompiling them.
     */
    public final static int layoutId = R.layout.activity_main;
}
