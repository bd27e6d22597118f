package io.fabric.sdk.android;

import android.content.Context;

/**
 * Plain stand-in for the Fabric crash-report service: starting it does nothing, and nothing is
 * sent anywhere.
 */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
