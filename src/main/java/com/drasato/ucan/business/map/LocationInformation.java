/*
 * Holds process-wide location defaults and results in public static, non-final fields that any
 * class can read or overwrite, plus a helper that reports network availability.
 */
package com.drasato.ucan.business.map;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 定位的参信息， 默认的错误信息
 * 
 */
public class LocationInformation {
    
    /**
     * 默认经纬度
     */
    public static double LATITUDE = 34.276249;
    public static double LONGITUDE = 108.953601;
    
    public static String LOCATION = "正在确定位置...";

    public static String PROVINCE = "";
    public static String CITY = "";
    public static String DISTRICT = "";
    public static String ADDRESS = "";
    
    public static boolean checkNetworkState(Activity mContext) {
       
        boolean flag = false;
        
        // Returns false when there is no active network; otherwise the result is that network's
        // isAvailable flag.
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(manager.getActiveNetworkInfo() != null){
            flag = manager.getActiveNetworkInfo().isAvailable();
           
        }
      
        return flag;
    }
    
}
