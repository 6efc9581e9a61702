/*
 * Runs one request per call of startRequest, using the code, map and key set beforehand, and
 * routes the JSON reply to the IBaseBusiness callback. accessSucc treats the reply as a success
 * only when State equals "1"; in that case codes 31 and 32 receive the whole parsed object.
 * Otherwise the Error text is reported as a failure. Network-level failures from accessFail pass
 * their object through unchanged.
 */
package com.drasato.ucan.business.mine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.business.BaseBusiness;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.util.RequestDataUtil;

import java.util.Map;

public class MatrailsBusiness extends BaseBusiness {
    
    /**
     * Defaults to -1, and the map and key to null, until the setters run; startRequest sends
     * whatever values they hold at that moment.
     */
    private int requestCode = -1;
    private Map<String, String> map = null;
    private String requestKey = null;
    
    public MatrailsBusiness(IBaseBusiness callBack) {
        super(callBack);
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
        if (!TextUtils.isEmpty(jsonObject.getString("State"))
                && (jsonObject.getString("State")
                        .equals("1"))) {
            
            // Uses the requestCode parameter supplied with the reply, not the field; for example a
            // reply {"State":"1"} for code 31 reaches onBusinessSucc(31, jsonObject), while the
            // same reply for code 33 produces no callback.
            switch (requestCode) {
            case 31:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
                break;
            case 32:
                iBaseBusiness.onBusinessSucc(requestCode, jsonObject);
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
     * 请求失败
     * 
     */
    @Override
    public void accessFail(int requestCode, Object obj) {
        iBaseBusiness.onBusinessFail(requestCode, obj);
    }
    
    /**
     * 
     * 请求网络
     * 
     */
    @Override
    public void startRequest() {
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
