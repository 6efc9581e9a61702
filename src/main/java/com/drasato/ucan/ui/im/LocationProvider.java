/*
 * Single shared RongIM location provider. When RongIM asks for a location, it keeps the callback
 * and opens SOSOLocationActivity to pick a place. The callback stays in mLastLocationCallback
 * until the next request replaces it, so code that runs after the map screen can get it through
 * getLastLocationCallback and report success or failure.
 */
package com.drasato.ucan.ui.im;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;

public class LocationProvider implements RongIM.LocationProvider {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static LocationProvider provider = new LocationProvider();

    /**
     * 最后一次上传位置的回调，跳入地图页面获取地理位置返回时还要继续使用。
     */
    private LocationCallback mLastLocationCallback;

    private LocationProvider(){}

    public static LocationProvider getLocationProvider(){
        return provider;
    }

    /**
     * 开始定位，打开地图页面获取位置。上传位置成功后，需要调用  onSuccess(); 上传中断需要调用 onFailure();
     * @param context  上下文
     * @param callback 上传位置时的回调
     */
    @Override
    public void onStartLocation(Context context, LocationCallback callback) {
        setLastLocationCallback(callback);
        Intent intent = new Intent(context, SOSOLocationActivity.class);
        // Needed because the given Context may not be an Activity; starting an activity from such
        // a context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }
}
