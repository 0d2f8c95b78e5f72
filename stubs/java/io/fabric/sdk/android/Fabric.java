package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the crash-reporting framework, which can't be had here: it only logs its setup. */
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", kit.getClass().getSimpleName() + " set up");
        }
    }
}
