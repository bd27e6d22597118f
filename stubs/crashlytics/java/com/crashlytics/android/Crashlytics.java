package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Plain stand-in for the Crashlytics crash reporter: it records nothing and sends nothing.
 */
public class Crashlytics extends Kit {
}
