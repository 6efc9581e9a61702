/*
 * Handles account requests for one screen. Callers set a request code, a parameter map and a
 * request key, then call startRequest, which builds the parameters with RequestDataUtil and posts
 * them through the inherited mHttpRequest. The reply comes back through accessSucc or accessFail.
 * accessSucc parses the reply as JSON and reports success to the IBaseBusiness callback only when
 * State is "1" and the code is one of the handled ones. Transport failures pass straight through
 * to onBusinessFail.
 */
package com.drasato.ucan.business.findpwd;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

/**
 * 找回密码
 * 
 */
public class FindPassBusiness extends BaseBusiness {
    
    /**
     * Starts at -1 until setRequestCode is called; startRequest reads it at call time, so the
     * setter must run before the request.
     */
    private int requestCode = -1;
    private Map<String, String> map = null;
    private String requestKey = null;
    
    public FindPassBusiness(IBaseBusiness callBack) {
        super(callBack);
    }
    
    /**
     * 
     * 请求失败
     * 
     */
    @Override
    public void accessFail(int requestCode, Object obj) {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }
    
    /**
     * 
     * 请求成功
     * 
     */
    @Override
    public void accessSucc(int requestCode, Object obj) {
        // State 为 "1" 表示成功，否则返回 Error 信息
        JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
        // A missing or empty State, or any value other than "1", takes the failure branch; for
        // example {"State":"0","Error":"x"} gives onBusinessFail(code, "x").
        if (!TextUtils.isEmpty(jsonObject.getString("State"))
                && (jsonObject.getString("State")
                        .equals("1"))) {
            // Switches on the parameter, not the field. Codes 0, 1, 2, 3 and 5 all forward the
            // reply's Error string as the success payload, so their listeners receive text rather
            // than the JSON object; any other code with State "1" gets no callback at all.
            switch (requestCode) {
            case 0:
                iBaseBusiness.onBusinessSucc(requestCode,
                        jsonObject.getString("Error"));
                break;
            case 1:
                iBaseBusiness.onBusinessSucc(requestCode,
                        jsonObject.getString("Error"));
                break;
            case 2:
                iBaseBusiness.onBusinessSucc(requestCode,
                        jsonObject.getString("Error"));
                break;
            case 3:
                iBaseBusiness.onBusinessSucc(requestCode,
                        jsonObject.getString("Error"));
                break;
            case 5:
                iBaseBusiness.onBusinessSucc(requestCode,
                        jsonObject.getString("Error"));
                break;
            default:
                break;
            }
        }
        else {
            iBaseBusiness.onBusinessFail(requestCode,
                    jsonObject.getString("Error"));
        }
    }
    
    /**
     * 
     * 请求网络
     * 
     */
    @Override
    public void startRequest() {
        // Reads the map and key through the getters, so values set after this call do not affect
        // the current request.
        Map<String, String> changeMap = RequestDataUtil.buildRequestPara(
                getMap(), getRequestKey());
        mHttpRequest.setRequestCode(getRequestCode());
        mHttpRequest.startRequest("post",
                "@UCAN_USER_URL@",
                mapToRequestParams(changeMap));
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
