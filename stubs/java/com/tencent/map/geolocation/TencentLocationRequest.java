// Stand-in for the Tencent location SDK's TencentLocationRequest: the update interval asked for.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 5000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    long getInterval() {
        return interval;
    }
}
