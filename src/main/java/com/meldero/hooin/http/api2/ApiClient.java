package com.meldero.hooin.http.api2;

import com.meldero.hooin.http.api.HooinApi;
import com.xinchao.rxtools.http.HttpConfig;

/**
 * Holds one HooinApi built from the base URL (system property hooin.api.url, else the fixed
 * URL). Relative endpoint paths resolve against that URL.
 */
public class ApiClient {
    private static volatile ApiClient instance;

    private HooinApi api;

    private ApiClient() {
        api = HttpConfig.retrofit(System.getProperty("hooin.api.url", "https://api.redpacket.example/"))
                .create(HooinApi.class);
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
