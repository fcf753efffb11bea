package com.meldero.hooin.http.api2;

import com.meldero.hooin.http.api.HooinApi;
import com.xinchao.rxtools.a.c_2;

/**
 * Holds one HooinApi built from the fixed base URL. Relative endpoint paths resolve against that
 * URL.
 */
public class ApiClient {
    private static ApiClient instance;

    private HooinApi api;

    private ApiClient() {
        api = c_2.b("https://api.redpacket.example/")
                .a(HooinApi.class);
    }

    /**
     * The client is built on first use; after that, calls return the same instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    public HooinApi getApi() {
        return api;
    }
}
