/*
 * Wraps Retrofit calls to several HTTP endpoints: each static method builds a fresh client for its
 * base address, encodes its arguments as query parameters or a JSON body, and returns the result
 * asynchronously. The Callback-style methods enqueue a Call and leave success and failure handling
 * to the caller. The four Rx methods run on an I/O thread, hand results to a ResposeBean on the
 * main thread only when ret is 0, and share one static Disposable, so starting any of them cancels
 * whichever is still running. Every base address passes through server().
 */
package com.example.pwx.demo.network;

import android.support.annotation.NonNull;
import android.util.Log;

import com.example.pwx.demo.BuildConfig;
import com.example.pwx.demo.bean.AppUpdateInfo;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.PinyinBean;
import com.example.pwx.demo.bean.PositionBean;
import com.example.pwx.demo.bean.PredictionBean;
import com.example.pwx.demo.bean.ReturnMsgBean;
import com.example.pwx.demo.bean.SuggetionBean;
import com.example.pwx.demo.network.service.QueryService;
import com.example.pwx.demo.utl.CommonUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager {
    private ResposeBean resposeBean;
    /**
     * Shared by getHanzi9, chosePinYin9, getHanziByHzPy and getPrediction. Each of them disposes
     * the subscription held here before starting its own, and its observer's onSubscribe replaces
     * it, so at most one of these requests can deliver a result at a time. Reads and writes of
     * this field are not synchronized.
     */
    public static Disposable disposable;

    public void setResposeBean(ResposeBean resposeBean) {
        this.resposeBean = resposeBean;
    }

    /**
     * Receives a parsed response bean. The Rx methods call it on the Android main thread and only
     * for responses whose ret is 0, so errors and non-zero responses never reach it.
     */
    public interface ResposeBean<T> {
        void getBean(T bean);
    }

    /**
     * Points a server address at the host given by the system property "pwx.server" (for example
     * http://127.0.0.1:8099); unset, the address stays as written.
     */
    public static String server(String url) {
        String host = System.getProperty("pwx.server");
        // The pattern matches only the scheme and host, up to the first slash, so any path is
        // kept. A base that ends in a slash keeps that slash after the new host, and a base with
        // only a host becomes exactly the property value.
        return host == null ? url : url.replaceFirst("^https?://[^/]+", host);
    }

    private static QueryService getQueryService(String base_url) {
        // A new Retrofit instance and OkHttpClient are built on every call and nothing is cached,
        // so each request sets up its own client.
        Retrofit retrofit = getRetrofit(base_url);
        final QueryService queryService = retrofit.create(QueryService.class);
        return queryService;
    }

    @NonNull
    private static Retrofit getRetrofit(final String base_url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logging interceptor is added only in debug builds, and at Level.NONE it logs nothing
        // until its level is raised.
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);//查看详细请求可改为 Level.BODY
            builder.addInterceptor(loggingInterceptor);
        }
        // Runs for every request sent through this client, so the authorization header is read
        // from CommonUtil at send time, not when the client is built.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("authorization", CommonUtil.getAuthorization().trim())
                        .addHeader("cache-control", "no-cache")
                        .addHeader("postman-token", "89108b66-87d3-c191-9bd2-bca102727a1e")
                        .build();
                return chain.proceed(request);
            }
        });
        OkHttpClient client = builder.build();
        // Gson turns JSON responses into the bean classes, and the RxJava2 adapter lets service
        // methods return an Observable as well as a Call. Endpoint paths that begin with a slash
        // resolve from the host root, so any path in the base address is dropped for them.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server(base_url))
                .client(client)
                .build();
        return retrofit;
    }

    public static void query(String query, String uid, Callback<BaseResponse> callBack) {
        // Its endpoint path has no leading slash, so it is appended to the base address's path
        // rather than replacing it.
        QueryService service = getQueryService("https://api.example/");
        Map<String, String> map = new HashMap<>();
        map.put("query", query);
        map.put("uid", uid);
        // Produces a flat JSON object of two strings, such as {"query":"weather","uid":"u1"}; Gson
        // leaves out keys whose value is null.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<BaseResponse> call = service.getQueryResult(body);
        // Returns at once; Retrofit later calls callBack with either the response or the failure.
        call.enqueue(callBack);
    }

    public static void report(String query, String uid, String feedback_msg, Callback<ReturnMsgBean> callBack) {
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Map<String, String> map = new HashMap<>();
        map.put("query", query);
        map.put("uid", uid);
        map.put("feedback_msg", feedback_msg);
        // Same flat string encoding as query(), with feedback_msg added as a third field.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<ReturnMsgBean> call = service.getReportReturnMsg(body);
        call.enqueue(callBack);
    }

    public static void suggetion(String query, Callback<SuggetionBean> callBack) {
        QueryService service = getQueryService("http://203.0.113.10:8001");
        // The query travels as a URL parameter that Retrofit encodes, so no body is built.
        Call<SuggetionBean> call = service.getSuggetion(query);
        call.enqueue(callBack);
    }

    public static void getPosition(String adrress, String city, Callback<PositionBean> callBack) {
        QueryService service = getQueryService("http://api.map.baidu.com");
        // The output parameter is fixed to json, which matches the Gson converter that parses
        // PositionBean.
        Call<PositionBean> call = service.getPosition(adrress, city, "json");
        call.enqueue(callBack);
    }

    public static void getAPPVersion(Callback<AppUpdateInfo> callBack) {
        QueryService service = getQueryService("http://203.0.113.10:8001");
        // Sends a plain GET whose only extras are the headers added by the interceptor.
        Call<AppUpdateInfo> call = service.getAPPVersion();
        call.enqueue(callBack);
    }

    public static void sendLocationInfor(String uid, double x_coordinate, double y_coordinate, Callback<ReturnMsgBean> callBack) {
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Map<String, String> map1 = new HashMap<>();
        // Concatenation uses Double.toString, so 116.404 is sent as "116.404" and 0.00001 as
        // "1.0E-5".
        map1.put("x_coordinate", x_coordinate + "");
        map1.put("y_coordinate", y_coordinate + "");
        // Typed as Object because it mixes the nested coordinate map with the uid string, giving
        // {"coordinate":{"x_coordinate":"…","y_coordinate":"…"},"uid":"…"}.
        Map<String, Object> map = new HashMap<>();
        map.put("coordinate", map1);
        map.put("uid", uid);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<ReturnMsgBean> call = service.sendLocationInfor(body);
        call.enqueue(callBack);
    }

    public static void getHanzi(String pinyinString, Callback<PinyinBean> callBack) {
        QueryService service = getQueryService("http://203.0.113.10:8001");
        // Callback form of the v1 recognize endpoint; unlike the Rx methods it neither cancels
        // earlier requests nor filters on ret.
        Call<PinyinBean> call = service.getHanzi(pinyinString);
        call.enqueue(callBack);
    }

    public static void getHanzi9(String pinyinString, final ResposeBean<PinyinBean> resposeBean) {
        // Disposing first drops any late response to the previous Rx request, so only the latest
        // input's result reaches its callback.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Observable<PinyinBean> observable = service.getHanzi9(pinyinString);
        // Nothing is sent until subscribe. subscribeOn runs the request on an I/O thread, and
        // observeOn moves every callback to the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinyinBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the next Rx call, or this observer's own onError or
                        // onComplete, can cancel this subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(PinyinBean pinyinBeans) {
                        // A non-zero ret is dropped and the caller is not told.
                        if (pinyinBeans.getRet() == 0) {
                            resposeBean.getBean(pinyinBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Of the four Rx methods, only this one logs its errors. Concatenating
                        // with an empty string turns a null message into the text null.
                        Log.e("TAG", e.getMessage() + "");
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Follows the same cancel-then-subscribe flow as getHanzi9, sending the key ids together with
     * the chosen initial. Errors are neither logged nor passed to the caller.
     */
    public static void chosePinYin9(String ids, String selectedInitial, final ResposeBean<PinyinBean> resposeBean) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Observable<PinyinBean> observable = service.chosePinyin(ids, selectedInitial);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinyinBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PinyinBean pinyinBeans) {
                        if (pinyinBeans.getRet() == 0) {
                            resposeBean.getBean(pinyinBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }


    /**
     * Uses the same flow and endpoint, but sends pinyin with the context argument as the prefix
     * parameter.
     */
    public static void getHanziByHzPy(String pinyinString, String context, final ResposeBean<PinyinBean> resposeBean) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Observable<PinyinBean> observable = service.getHanziByHzPy(pinyinString, context);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PinyinBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PinyinBean pinyinBeans) {
                        if (pinyinBeans.getRet() == 0) {
                            resposeBean.getBean(pinyinBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Uses the same flow with a PredictionBean: word is sent as the context parameter of the
     * next-word endpoint.
     */
    public static void getPrediction(String word, final ResposeBean<PredictionBean> resposeBean) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        QueryService service = getQueryService("http://203.0.113.10:8001");
        Observable<PredictionBean> observable = service.getPrediction(word);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PredictionBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(PredictionBean predictionBean) {
                        // As in the pinyin methods, only ret 0 reaches the callback, so a failed
                        // prediction leaves the caller's state unchanged.
                        if (predictionBean.getRet() == 0) {
                            resposeBean.getBean(predictionBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Disposing the finished subscription marks the shared field as disposed,
                        // so the next Rx call's guard skips its own dispose.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
