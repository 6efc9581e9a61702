/*
 * Sends a request with the code, parameter map and key set beforehand, and sorts the JSON reply
 * into success or failure calls on the IBaseBusiness callback. Success needs State equal to "1"
 * plus a handled code. Code 11 also needs a non-empty Data, and code 97 saves its Data array
 * through SharedPreferencesUtil before notifying. On failure, code 58 receives the raw reply while
 * the others receive only the Error text. Transport failures pass through accessFail unchanged.
 */
package com.drasato.ucan.business.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

public class HomeBusiness extends BaseBusiness {
    
    private int requestCode = -1;
    private Map<String, String> map = null;
    private String requestKey = null;
    
    public HomeBusiness(IBaseBusiness callBack) {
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
            case 11: 
                // For code 11, State "1" alone is not enough: an empty or missing Data turns the
                // reply into a failure, and the whole JSON object (not the Error text) goes to
                // onBusinessFail.
                if (!StringUtil.isEmpty(jsonObject.getString("Data"))) {
                    iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                } else {
                    iBaseBusiness.onBusinessFail(requestCode, jsonObject);
                }
                break;
            case 51:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 55:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 58:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 86:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 87:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 88:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 60:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 97:// 存储班级数据
                // Data holds a JSON array that is parsed and written through SharedPreferencesUtil
                // before the listener is told, so the write step runs first.
                SharedPreferencesUtil.getInstance().writeUserClassInfo(JSON.parseArray(jsonObject.getString("Data")));
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            // Codes not listed here get no callback even when State is "1".
            default:
                break;
            }
        }
        else {
            // Code 58 is the one failure that hands back the raw response obj as received, so its
            // listener must parse it itself; every other code gets only the Error string.
            if (requestCode == 58) {
                iBaseBusiness.onBusinessFail(requestCode, obj);
            } else {
                iBaseBusiness.onBusinessFail(requestCode, jsonObject.getString("Error"));
            }
        }
    }
    
    @Override
    public void accessFail(int requestCode, Object obj) {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }
    
    @Override
    public void startRequest() {
        Map<String, String> changeMap = RequestDataUtil.buildRequestPara(getMap(), getRequestKey());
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
