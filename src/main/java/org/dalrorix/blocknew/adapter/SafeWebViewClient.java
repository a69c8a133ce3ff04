/*
 * Manages a WebView's page lifecycle. Each navigation the page starts is sent again through
 * loadUrl on the view's message queue, and the view is made invisible when a page starts loading.
 * When the page finishes, a javascript: URL calls showImage and showWebView on the page's
 * window.blocknew object. A page with any SSL error is cancelled rather than loaded, and each
 * resource URL is logged. addJs holds a larger script that uses the same window.blocknew object to
 * pick one div by class or id, hide the rest of the page around it, and make its images open
 * through openImages.
 */
package org.dalrorix.blocknew.adapter;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dalrorix.blocknew.utils.common.Logger;

public class SafeWebViewClient extends WebViewClient {
    String curUrl;

    public SafeWebViewClient(String url) {
        curUrl = url;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @RequiresApi(api= Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Posting the load delays it until the current callback has returned. Returning true tells
        // the WebView not to load the URL itself, so each link followed in the page loads in this
        // same view through loadUrl.
        view.post(()->{
            view.loadUrl(url);
        });

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Hiding the view at page start keeps a half-rendered page out of sight. Nothing in this
        // client sets it back to visible, so the page stays hidden unless the showWebView call in
        // finishWeb's script does so.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is posted so that it runs on the view's thread after the finish callback
        // returns.
        view.post(()->{
            finishWeb(view);
        });
    }

    public void finishWeb(WebView view){
        // The script is passed as a javascript: URL, so it runs in the current page and can reach
        // window.blocknew only if the page has an object by that name.
        view.loadUrl("javascript:(function(){   window.blocknew.showImage();   window.blocknew.showWebView();})()");
    }

    /**
     * How the script runs: getDivType returns -1 to skip the div handling. Otherwise getDivName
     * gives a class name (type 0) or an id (type 1), and getDiv searches all divs for it. hide
     * then climbs from the match, hiding each sibling whose class differs and setting each
     * ancestor's top margin to zero. setImageClick makes each image in the match call openImages
     * with the list of all image sources and the clicked one. scroll, showImage and showWebView
     * run whether or not a div was found.
     */
    private void addJs(WebView view) {
        //getDiv:是否获取div
        //setImageClick:添加图片即时查看监听
        //hide,隐藏不相关的div
        //scroll 块滚动
        //showWebView 显示webView
        view.loadUrl("javascript:(function(){" +
                "   function getDiv(parent,type,name) {" +
                "       var div_objs = parent.getElementsByTagName(\"div\");" +
                "       window.blocknew.loggerDiv(\" for begin find Name: \" + name);"+
                "       for (var i = 0; i< div_objs.length;i++) {" +
                "           var div = div_objs[i];" +
                "           window.blocknew.loggerDiv(\" div className: \" + div.className + \" id:  \"+ div.id);"+
                "           if(type == 0 && div.className == name){" +
                "               window.blocknew.loggerDiv(\"show div className: \" + div.className);"+
                "               return div;" +
                "           } else if(type == 1 && div.id == name) {" +
                "               window.blocknew.loggerDiv(\"show div id: \" + div.id);"+
                "               return div;" +
                "           }" +
                "       }" +
                "       window.blocknew.loggerDiv(\" for end \");" +
                "   }" +
                "   function hideBrother(parent,div_obj) {" +
                "       var father = div_obj.parentNode;" +
                "       var all = father.children;" +
                "       for(var i = 0; i < all.length;i++) {" +
                "           var div = all[i];" +
                "           if(div.className != div_obj.className) {" +
                "               div.style.display = 'none';" +
                "               window.blocknew.loggerDiv(\"hide div className: \" + div.className + \" id: \" + div.id);"+
                "           }" +
                "       }" +
                "       if(father != parent){" +
                "           father.style.marginTop = '0px';"+
                "           hideBrother(parent,father);" +
                "       }" +
                "   }" +
                "   function hide(parent,div_obj) {" +
                "       var root = parent.getElementsByTagName(\"body\");" +
                "       if(div_obj != root){" +
                "          hideBrother(parent,div_obj);" +
                "       }" +
                "   }" +
                "   function setImageClick(div_obj) {" +
                "       var div_images = div_obj.getElementsByTagName(\"img\");" +
                "        var srcArray = new Array();" +
                "       for(var i = 0;i< div_images.length;i++) {" +
                "           window.blocknew.loggerDiv(div_images[i].src);" +
                "           srcArray[i] = div_images[i].src;" +
                "       }" +
                "       for(var i = 0;i < div_images.length;i++) {" +
                "          div_images[i].onclick = function(){" +
                "              window.blocknew.openImages(srcArray,this.src);" +
                "          }" +
                "       }" +
                "   }" +
                "   var divType = window.blocknew.getDivType();" +
                "       window.blocknew.loggerDiv(\" 1 \");" +
                "   if(divType != -1) {" +
                "       window.blocknew.loggerDiv(\" 2 \");" +
                "       var divName = window.blocknew.getDivName();" +
                "       window.blocknew.loggerDiv(\" 3 \" + divName);" +
                "       var show_div = getDiv(document,divType,divName);" +
                "       if(show_div != null) {" +
                "           hide(document,show_div);" +
                "           setImageClick(show_div);" +
                "       }" +
                "   }" +
                "       window.blocknew.loggerDiv(\" scroll \" );"+
                "   window.blocknew.scroll();" +
                "       window.blocknew.loggerDiv(\" showWebView \");"+
                "   window.blocknew.showImage();" +
                "   window.blocknew.showWebView();"+
                "})()"
        );
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error, whatever its kind, cancels the load instead of going on.
        handler.cancel();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Each resource the page loads is logged at error level.
        Logger.e("SafeWebViewClient", "-------> onLoadResource url:" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
