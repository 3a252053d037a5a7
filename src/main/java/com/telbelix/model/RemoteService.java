/*
 * A lazily created singleton that turns each call into an asynchronous form POST, parses the JSON
 * reply with Gson into the caller's Type, and posts the outcome to the main thread. One client,
 * Handler and Gson are shared by all calls. Each outcome reaches onSuccess, onCookieExpired or
 * onFail, chosen by resultCode, or onFail with -1 when no usable reply arrived.
 */
package com.telbelix.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.BuildConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each HttpApi request: a form POST of its parameters to server_url/key, off the main
 * thread; the reply is parsed into ApiResponse of the given type and handed back on the main
 * thread.
 */
public class RemoteService {
    private static final String TAG = "RemoteService";

    /** The resultCode of success. */
    public static final int SUCCESS = 200;
    /** The resultCode the server gives to a token it does not know (the session is gone). */
    public static final int SESSION_GONE = 401;

    /**
     * Created once under the class lock by getInstance; later calls return the same object.
     */
    private static RemoteService instance;

    /**
     * One OkHttpClient reused across calls, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp answers
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized RemoteService getInstance() {
        if (instance == null) {
            instance = new RemoteService();
        }
        return instance;
    }

    /**
     * parameters must be non-null because the loop would throw; an empty list sends an empty form.
     * Parameters become form fields in list order, duplicates kept. activity is used only for its
     * class name in the log.
     */
    public void invoke(Activity activity, final String key, List<RequestParameter> parameters,
                       final Type type, final RequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (RequestParameter parameter : parameters) {
            body.add(parameter.getName(), parameter.getValue());
        }
        // The URL is server_url, a slash, then key, with no escaping, so a key starting with a
        // slash gives a double slash.
        Request request = new Request.Builder().url(BuildConfig.server_url + "/" + key).post(body.build()).build();
        LogUtils.logd(TAG, LogUtils.getThreadName() + key + " from " + activity.getClass().getSimpleName());
        // enqueue returns at once and the call runs on OkHttp's dispatcher thread, so invoke never
        // blocks its caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.loge(TAG, LogUtils.getThreadName() + key, e);
                // A transport failure, such as no connection or a timeout, becomes onFail(-1,
                // message) on the main thread.
                deliver(callback, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked, so even an error status's body is parsed and
                    // only resultCode decides the outcome. string() reads the whole body into
                    // memory.
                    String text = response.body().string();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + key + " 出参<<<<<：" + text);
                    // type must describe ApiResponse or a subclass; otherwise the cast throws and
                    // the catch reports it. A body Gson reads as null, such as an empty one,
                    // reaches deliver as null and so becomes onFail(-1, null).
                    deliver(callback, (ApiResponse) gson.fromJson(text, type), null);
                } catch (Exception e) {
                    LogUtils.loge(TAG, LogUtils.getThreadName() + key, e);
                    deliver(callback, null, e.toString());
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }

    /**
     * Called on the OkHttp thread, but all callback work happens inside a post to the main looper.
     */
    @SuppressWarnings("unchecked")
    private void deliver(final RequestCallback callback, final ApiResponse response, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null response means no usable reply, and -1 cannot collide with SUCCESS or
                // SESSION_GONE.
                if (response == null) {
                    callback.onFail(-1, error);
                } else if (response.getResultCode() == SUCCESS) {
                    callback.onSuccess(response);
                } else if (response.getResultCode() == SESSION_GONE) {
                    // For example, resultCode 401 calls onCookieExpired with no message, while any
                    // other non-200 code, such as 500, goes to onFail with the server's message.
                    callback.onCookieExpired();
                } else {
                    callback.onFail(response.getResultCode(), response.getMessage());
                }
            }
        });
    }
}
