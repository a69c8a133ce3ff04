/*
 * OkHttp interceptor that sets caching by connectivity. When there is no network, requests are
 * forced to the cache. Each response is rewritten with a Cache-Control header that allows 60
 * seconds of freshness online or 28 days of staleness offline. Connectivity is checked once before
 * proceeding and again after.
 */
package org.dalrorix.blocknew.dao;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.utils.common.CommonUtils;

public class HttpCacheInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 无网络连接，则强制使用缓存
        if (!CommonUtils.isNetworkConnected(BlockNewApplication.getInstance())) {
            // FORCE_CACHE makes OkHttp answer only from its cache. If nothing is cached, OkHttp
            // returns a 504 response instead of using the network.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }

        Response response = chain.proceed(request);

        if (CommonUtils.isNetworkConnected(BlockNewApplication.getInstance())) {
            // 有网络时，设置缓存超时时间 60 s
            int maxAge = 60;
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }else {
            // 无网络时，设置缓存超时时间 28 day
            int maxStale = 60 * 60 * 24 * 28;
            // 60 * 60 * 24 * 28 = 2,419,200 seconds of allowed staleness.
            response = response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        return response;
    }
}
