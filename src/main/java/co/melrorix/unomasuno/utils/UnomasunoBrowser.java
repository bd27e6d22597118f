package co.melrorix.unomasuno.utils;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the app's HTML screens (terms and conditions, plan description). Once it is
 * installed, links opened from the page load in the same WebView instead of an outside browser.
 */
public class UnomasunoBrowser extends WebViewClient {
}
