package org.dalrorix.blocknew.adapter;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient that the app's web views use beside SafeWebViewClient; it keeps the
 * platform's behaviour.
 */
public class SafeWebChromeClient extends WebChromeClient {
}
