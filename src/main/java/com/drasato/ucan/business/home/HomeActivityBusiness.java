/*
 * Posts a request built from the code, map and key the caller sets, then turns the JSON reply into
 * calls on the IBaseBusiness callback. A reply counts as successful only when State is "1". Codes
 * 90, 91 and 92 then forward the whole parsed object, and 90 first stores the Data.records value
 * through SharedPreferencesUtil. Any other State reports the reply's Error text as a failure, and
 * transport failures pass through unchanged.
 */
package com.drasato.ucan.business.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

public class HomeActivityBusiness extends BaseBusiness {
    
    private int requestCode = -1;
    private Map<String, String> map = null;
    private String requestKey = null;
    
    public HomeActivityBusiness(IBaseBusiness callBack) {
        super(callBack);
    }
    
    @Override
    public void accessSucc(int requestCode, Object obj) {
        // State 为 "1" 表示成功，否则返回 Error 信息
        JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
        if (!TextUtils.isEmpty(jsonObject.getString("State"))
                && (jsonObject.getString("State")
                        .equals("1"))) {
            switch (requestCode) {
            case 90:
                // Data is itself a JSON string, so it is parsed a second time; records is kept as
                // raw text and saved before onBusinessSucc is called, so the store step always
                // precedes the listener.
                JSONObject jsonO = JSON.parseObject(jsonObject.getString("Data"));
                String mSseeiong = jsonO.getString("records");
                SharedPreferencesUtil.getInstance().saveChatMsgList(mSseeiong);
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 91:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 92:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            // Other codes produce no callback, even when State is "1".
            default:
                break;
            }
        }
        else {
            iBaseBusiness.onBusinessFail(requestCode,
                    jsonObject.getString("Error"));
        }
        
    }
    
    @Override
    public void accessFail(int requestCode, Object obj) {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }
    
    @Override
    public void startRequest() {
        Map<String, String> changeMap = RequestDataUtil.buildRequestPara(getMap(), getRequestKey());
        // The code is set on mHttpRequest before the post starts and is read from the field now,
        // so setRequestCode belongs before startRequest.
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.startRequest("post", "@UCAN_USER_URL@", mapToRequestParams(changeMap));
        
    }
    
    /**
     * 
     * 返回对应操作的标识
     * 
     */
    public int getRequestCode() {
        return requestCode;
    }
    
    /**
     * 
     * 设置请求的标识
     * 
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
    
    /**
     * 
     * 返回相应的 map
     * 
     */
    public Map<String, String> getMap() {
        return map;
    }
    
    /**
     * 
     * 参数信息
     * 
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }
    
    /**
     * 
     * 返回相应的key
     * 
     */
    public String getRequestKey() {
        return requestKey;
    }
    
    /**
     * 
     * 设置相应的 key
     * 
     */
    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }
    
}
