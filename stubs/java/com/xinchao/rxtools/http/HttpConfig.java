// Stand-in for the private rxtools library's HttpConfig: a fluent setup that builds one OkHttpClient
// (timeout, fixed headers, interceptors) and one Retrofit per base URL on top of it.
package com.xinchao.rxtools.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class HttpConfig {
    private static HttpConfig config = new HttpConfig(null);
    private static OkHttpClient client;
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private final String baseUrl;
    private boolean debug;
    private int timeout = 10;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();

    private HttpConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static HttpConfig init(String baseUrl) {
        synchronized (HttpConfig.class) {
            config = new HttpConfig(baseUrl);
            reset();
        }
        return config;
    }

    public HttpConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HttpConfig setTimeout(int seconds) {
        this.timeout = seconds;
        reset();
        return this;
    }

    public HttpConfig addHeader(String name, String value) {
        headers.put(name, value);
        reset();
        return this;
    }

    public HttpConfig addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        reset();
        return this;
    }

    public HttpConfig addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        reset();
        return this;
    }

    public HttpConfig addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        reset();
        return this;
    }

    /** The Retrofit for this base URL, built once on the shared client with the configured converters. */
    public static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            for (Converter.Factory factory : config.converterFactories) {
                builder.addConverterFactory(factory);
            }
            retrofit = builder.build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            final HttpConfig c = config;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(c.timeout, TimeUnit.SECONDS)
                    .readTimeout(c.timeout, TimeUnit.SECONDS)
                    .writeTimeout(c.timeout, TimeUnit.SECONDS);
            if (!c.headers.isEmpty()) {
                final Map<String, String> headers = new LinkedHashMap<>(c.headers);
                builder.addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                });
            }
            for (Interceptor interceptor : c.interceptors) {
                builder.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : c.networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    private static synchronized void reset() {
        client = null;
        retrofits.clear();
    }
}
