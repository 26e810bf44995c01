package org.ellenex.shengxi.core.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSink;
import okio.Okio;

import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;

/**
 * The HTTP helper behind every screen's mHelper. Requests go through one shared OkHttpClient:
 * method 0 (Request.Method.GET) is a GET, anything else a form POST of the params map. The session
 * cookie from Set-Cookie is kept in SP "Cookie" and sent back as the "cookie" header. Bodies are
 * parsed with fastjson, and every callback runs on the main thread.
 */
public class HttpHelper {

    private static final OkHttpClient sClient = new OkHttpClient();

    private Context mContext;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public HttpHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * state 200 -> onSuccess(model); other state -> onStateError; I/O or parse failure -> onFailed.
     * With String.class the raw body goes to onSuccess. A class that is not a BaseRespData still
     * has its state read from the envelope.
     */
    @SuppressWarnings("unchecked")
    public <T> void NetObject(int method, String url, Map<String, String> params, final Class<T> cls, final OkHttpListener<T> l) {
        enqueue(method, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> l.onFailed(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = readBody(response);
                    if (cls == String.class) {
                        mMainHandler.post(() -> l.onSuccess((T) body));
                        return;
                    }
                    BaseRespData resp = BaseRespData.class.isAssignableFrom(cls)
                            ? (BaseRespData) JSON.parseObject(body, cls)
                            : JSON.parseObject(body, BaseRespData.class);
                    if (resp.getState() == 200) {
                        T model = cls.isInstance(resp) ? (T) resp : JSON.parseObject(body, cls);
                        mMainHandler.post(() -> l.onSuccess(model));
                    } else {
                        mMainHandler.post(() -> l.onStateError(resp));
                    }
                } catch (Exception e) {
                    mMainHandler.post(() -> l.onFailed(e));
                }
            }
        });
    }

    public void NetObject(int method, String url, Map<String, String> params, Class<?> cls, Response.Listener<Object> l) {
        NetObject(method, url, params, cls, l, null);
    }

    /**
     * Volley-style: the parsed object (or the raw body for String.class) goes to l whatever its
     * state; failures go to err as a VolleyError.
     */
    public void NetObject(int method, String url, Map<String, String> params, final Class<?> cls,
                          final Response.Listener<Object> l, final Response.ErrorListener err) {
        enqueue(method, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(err, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String body = readBody(response);
                    Object result = cls == String.class ? body : JSON.parseObject(body, cls);
                    mMainHandler.post(() -> l.onResponse(result));
                } catch (Exception e) {
                    fail(err, e);
                }
            }
        });
    }

    /**
     * Downloads a voice file into shengxi/cache/voiceCache, named by AppTools.getSuffix(url) as
     * the callers look it up. A cached file is handed back at once. ok gets the local path, or
     * null when the cache folder cannot be made (no storage).
     */
    public void NetDownLoad(String url, final Response.Listener<Object> ok, final Response.ErrorListener err) {
        File dir = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        final File file = new File(dir, AppTools.getSuffix(url));
        if (file.exists()) {
            ok.onResponse(file.getAbsolutePath());
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            ok.onResponse(null);
            return;
        }
        Request request = new Request.Builder().url(ApiHost.map(url)).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(err, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // Written to a temporary name first, so a broken download never looks cached.
                    File tmp = new File(file.getPath() + ".tmp");
                    BufferedSink sink = Okio.buffer(Okio.sink(tmp));
                    sink.writeAll(response.body().source());
                    sink.close();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    mMainHandler.post(() -> ok.onResponse(file.getAbsolutePath()));
                } catch (IOException e) {
                    fail(err, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void enqueue(int method, String url, Map<String, String> params, Callback callback) {
        Request.Builder builder = new Request.Builder()
                .url(ApiHost.map(url))
                .addHeader("cookie", SPUtils.getString(mContext, "Cookie", ""));
        if (method != 0) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value (e.g. _token before it is fetched) is left out of the form.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            builder.post(form.build());
        }
        sClient.newCall(builder.build()).enqueue(callback);
    }

    /**
     * Keeps the session cookie (the name=value parts of Set-Cookie) and returns the body. A
     * non-2xx status is a failure, as it was for Volley.
     */
    private String readBody(okhttp3.Response response) throws IOException {
        try {
            List<String> cookies = response.headers("Set-Cookie");
            if (!cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (String c : cookies) {
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    int end = c.indexOf(';');
                    cookie.append(end < 0 ? c : c.substring(0, end));
                }
                SPUtils.setString(mContext, "Cookie", cookie.toString());
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.request().url());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private void fail(Response.ErrorListener err, Exception e) {
        if (err != null) {
            mMainHandler.post(() -> err.onErrorResponse(new VolleyError(e)));
        }
    }
}
