/*
 * Holds one request: its URL, text parameters kept in insertion order (LoginActivity computes its
 * sign over them), and files to upload keyed by field name. The getters return the live maps, so
 * later puts also show up through them.
 */
package com.drasato.ucan.net;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求参数：地址 + 文本参数（按放入顺序） + 上传文件
 */
public class WebParam {

	private String url;
	/** 按放入顺序保存，签名依赖这个顺序 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();

	public WebParam(String url) {
		this.url = url;
	}

	/**
	 * A repeated key overwrites the value but keeps its first position in the order.
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}

	/** 上传文件 */
	public void put(String key, File file) {
		files.put(key, file);
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
