/*
 * Network data source that sends requests to the base URL held by DataSource and exposes each
 * response body as an RxJava Observable of String. Each endpoint method builds an OkHttp Request,
 * usually with a Gson-serialized JSON body and a path appended to getUrl(), and passes it to the
 * private request method. request enqueues the call and bridges OkHttp's callback to the emitter.
 * One shared client has 60-second timeouts and a cookie jar that attaches account and device
 * cookies to each outgoing request instead of storing cookies from responses.
 */
package org.dalrorix.blocknew.dao;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Body;
import org.dalrorix.blocknew.utils.common.CommonUtils;
import org.dalrorix.blocknew.utils.common.Logger;
import org.dalrorix.blocknew.utils.common.MyException;

public class OkHttpDataSource extends DataSource {

    /**
     * Built once in the constructor and reused for every call, so all requests share its timeouts,
     * connection pool and cookie jar.
     */
    private OkHttpClient mOkHttpClient;

    public OkHttpDataSource(String url) {

        super(url);

        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Cookies from responses are discarded. The jar keeps no state and rebuilds
                    // its list on each request.
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // A new list is built per request, so each request carries the account
                        // that is current at that moment. A login or logout takes effect on the
                        // next request without rebuilding the client.
                        List<Cookie> cookies = new ArrayList<>();
                        Account account = BlockNewApplication.getInstance().mAccount;
                        // Account cookies are added only when an account exists and the request goes
                        // to the host of getUrl(), and each one only when its field is non-empty.
                        // Device cookies below are always sent.
                        HttpUrl base = HttpUrl.parse(getUrl());
                        // HttpUrl.parse returns null when getUrl() is not a well-formed http or
                        // https URL, and in that case no account cookie is sent.
                        if (account != null && base != null && base.host().equals(url.host())) {
                            if (!TextUtils.isEmpty(account.customer_id)) {
                                cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("customer_id").value(account.customer_id).build());
                            }
                            if (!TextUtils.isEmpty(account.username)) {
                                cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("username").value(account.username).build());
                            }
                            if (!TextUtils.isEmpty(account.token)) {
                                cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("token").value(account.token).build());
                            }
                        }

                        // hostOnlyDomain limits each cookie to exactly the request's host.
                        // Cookie.Builder rejects a null value, so each value source on these lines
                        // must return non-null.
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-sw_version").value(CommonUtils.getVersionCode(BlockNewApplication.getInstance())).build());
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-uuid").value(BlockNewApplication.getInstance().getUUid().toString()).build());
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-width").value(BlockNewApplication.getWindWidth() + "").build());
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-height").value(BlockNewApplication.getWindHeight() + "").build());
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-ip").value(CommonUtils.getIpAddress(BlockNewApplication.getInstance())).build());
                        // The value depends only on the application's isEmulator flag.
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("dev-os").value(BlockNewApplication.isEmulator ? "android emulator" : "android").build());
                        cookies.add(new Cookie.Builder().hostOnlyDomain(url.host()).name("os-version").value(Build.VERSION.RELEASE).build());

                        return cookies;
                    }
                })
                .build();
    }

    @Override
    public Observable<String> bitcoin(String url, Map<String, String> bundles) {
        // The path gets a "bitcoin/" prefix, so url "price" is posted to getUrl() +
        // "bitcoin/price" with the map as its JSON body.
        return post("bitcoin/" + url, bundles);
    }

    @Override
    public Observable<String> getQQUnionid(String access_token) {
        // An absolute URL, so getUrl() is not applied. The cookie jar adds only its device cookies
        // for this host.
        Request request = new Request.Builder().get()
                .url("https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1")
                .build();
        return request(request);
    }

    @Override
    public Observable<String> createPassword(String password, String mobile, String code, String customerId) {
        Map<String, String> bundles = new HashMap<>();
        bundles.put("mobile", mobile);
        bundles.put("code", code);
        bundles.put("password", password);
        bundles.put("customer_id", customerId);
        // Builds the same kind of JSON body that post() builds, but inline. By default Gson leaves
        // out map entries whose value is null, so a null code or customerId is absent from the
        // JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(bundles));
        Request request = new Request.Builder().url(getUrl() + "create/WithdrawPassword").post(requestBody).build();
        return request(request);
    }

    @Override
    public Observable<String> updatePassword(String customerId, String oldPassword, String newPassword) {
        Map<String, String> bundles = new HashMap<>();
        bundles.put("old_password", oldPassword);
        bundles.put("password", newPassword);
        bundles.put("customer_id", customerId);

        return post("update/WithdrawPassword", bundles);
    }

    @Override
    public Observable<String> comparePassword(String customerId, String password) {
        Map<String, String> bundles = new HashMap<>();
        bundles.put("password", password);
        bundles.put("customer_id", customerId);

        return post("compare/WithdrawPassword", bundles);
    }


    /**
     * Splits a byte array into consecutive chunks of subSize bytes, each returned as a byte[]
     * inside an Object[]. Example: 45 bytes with subSize 20 gives three chunks of 20, 20 and 5
     * bytes. An empty array gives an empty result, and a subSize of 0 throws ArithmeticException
     * from the modulo.
     */
    public static Object[] splitAry(byte[] ary, int subSize) {
        // Ceiling division: 45 % 20 is 5, which is not 0, so count is 45 / 20 + 1 = 3.
        int count = ary.length % subSize == 0 ? ary.length / subSize : ary.length / subSize + 1;
        List<List<Byte>> subAryList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<Byte> list = new ArrayList<>();
            int index = i * subSize;
            int j = 0;
            // The index check stops the last chunk at the end of the array, which is why that
            // chunk can be shorter than subSize.
            while (j < subSize && index < ary.length) {
                list.add(ary[index++]);
                j++;
            }
            subAryList.add(list);
        }
        // 每个元素是一个 byte[] 子数组
        Object[] subAry = new Object[subAryList.size()];
        for (int i = 0; i < subAryList.size(); i++) {
            List<Byte> subList = subAryList.get(i);
            byte[] subAryItem = new byte[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j);
            }
            subAry[i] = subAryItem;
        }
        return subAry;
    }

    public Observable<String> get(String url) {
        // The path is concatenated as-is, so the separator between the base and the path must
        // already be in getUrl() or in url.
        Request request = new Request.Builder().url(getUrl() + url).get().build();
        return request(request);
    }

    @Override
    public Observable<String> post(String url, Object bundles) {
        // Any object is accepted: Gson serializes a map as a JSON object, and other objects by
        // their fields.
        String json = new Gson().toJson(bundles);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        FormBody.Builder formBuilder = new FormBody.Builder();//创建form表单RequestBody
        formBuilder.add("username", "demo_user");
        formBuilder.add("password", "123");
        formBuilder.build();

        Request request = new Request.Builder().url(getUrl() + url).post(requestBody).build();
        Logger.e("OkhttpDataSource", "post() ---> getUrl() + path: " + getUrl() + url);
        return request(request);
    }

    @Override
    public Observable<String> postUrl(String url) {
        // Issues a GET to the absolute url exactly as given, without getUrl() and without a body.
        Request request = new Request.Builder().url(url).get().build();
        return request(request);
    }

    @Override
    public Observable<String> upload(MediaType mediaType, File file) {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                .build();

        // A multipart form with one part named "file", whose filename comes from file.getName()
        // and whose content type is mediaType, posted to getUrl() + "upload".
        Request request = new Request.Builder().url(getUrl() + "upload").post(requestBody).build();
        return request(request);
    }

    @Override
    public Observable<String> qiuNiuToken() {
        // POST with an empty JSON body. The endpoint is chosen by path alone.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Request request = new Request.Builder().url(getUrl() + "qiniu/token").post(requestBody).build();
        return request(request);
    }

    @Override
    public Observable<String> upload(MediaType mediaType, File file, ProgressListener listener) {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                .build();

        // Same request as the two-argument upload, but the body is wrapped in ProgressRequestBody
        // with the given listener.
        Request request = new Request.Builder().url(getUrl() + "upload").post(new ProgressRequestBody(requestBody, listener)).build();
        return request(request);
    }

    /**
     * The Observable is cold: nothing is sent until it is subscribed, and each subscription
     * enqueues a new call. Events arrive on OkHttp's callback thread. A successful response emits
     * one item and then completes. A transport failure, or a non-2xx status whose body can be
     * read, ends in onError.
     */
    private Observable<String> request(Request request) {
        return Observable.create((ObservableOnSubscribe<Response>) emitter -> {
            try {
                mOkHttpClient.cookieJar();
                mOkHttpClient.newCall(request)
                        .enqueue(new Callback() {//回调
                            @Override
                            public void onFailure(Call call, IOException e) {
                                System.currentTimeMillis();
                                // The disposal check matters because an onError delivered after
                                // disposal would go to RxJava's global error handler instead of
                                // the subscriber.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(e);
                                    Log.e("printStackTrace", e.toString());
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                Logger.e("OkhttpDataSource", "---> response.toString(): " + response.toString());
                                // isSuccessful is true for status codes 200 through 299. Other
                                // statuses are turned into MyException below.
                                if (response.isSuccessful()) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(response);
                                    }
                                    emitter.onComplete();
                                } else {
                                    if (!emitter.isDisposed()) {
                                        try {
                                            Gson gson = new Gson();
                                            String result = response.body().string();
                                            try {
                                                // The error body is expected to be JSON with a
                                                // message field. An empty body makes Gson return
                                                // null, which gives the generic message, and
                                                // malformed JSON falls into the catch below with the
                                                // same message.
                                                Body body = gson.fromJson(result, Body.class);
                                                emitter.onError(new MyException(body != null ? body.message : "请求失败！"));
                                            } catch (JsonSyntaxException e) {
                                                emitter.onError(new MyException("请求失败！"));
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while creating or enqueueing the call are forwarded as errors,
                // unless the subscriber has already disposed.
                Log.e("Exception", e.toString());
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        }).map(response -> {
            try {
                // string() reads the whole body and closes it, so the body can be consumed only
                // once, here.
                String result = response.body().string();
                Logger.e("OkhttpDataSource", "------> response.body: " + result);
                return result;
            } catch (IOException e) {
                Logger.e("OkhttpDataSource", "request() ---> apply() ---> e.getMessage(): " + e.getMessage());
                // A read failure yields an empty string, not an error, so subscribers must handle
                // "" as a possible result.
                return "";
            }
        });
    }
}
