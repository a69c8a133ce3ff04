/*
 * Bridges page scripts to native code: each @JavascriptInterface method forwards its call to the
 * listener given at construction. The calls arrive on the WebView's JavaScript thread, not the
 * main thread, so a listener that touches views must post to the UI thread.
 */
package org.dalrorix.blocknew.adapter;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The page's window.blocknew object: the scripts that SafeWebViewClient runs when a page has
 * loaded call these, and they are handed to the screen.
 */
public class MyJsInterface {
    private Context mContext;
    private JsInterfaceListener mListener;

    public interface JsInterfaceListener {
        void showWebView();

        void scroll();

        void showImage();
    }

    public MyJsInterface(Context context, JsInterfaceListener listener) {
        mContext = context;
        mListener = listener;
    }

    @JavascriptInterface
    public void showWebView() {
        mListener.showWebView();
    }

    @JavascriptInterface
    public void scroll() {
        mListener.scroll();
    }

    @JavascriptInterface
    public void showImage() {
        mListener.showImage();
    }
}
