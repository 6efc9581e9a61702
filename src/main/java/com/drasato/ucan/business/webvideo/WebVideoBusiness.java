/*
 * Inherits everything from MyVideoBusiness and only passes the callback to its constructor, adding
 * no requests of its own.
 */
package com.drasato.ucan.business.webvideo;

import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.business.myvideo.MyVideoBusiness;

/**
 * 视频播放页：记录观看（AddViewHistory），请求与 MyVideoBusiness 相同
 */
public class WebVideoBusiness extends MyVideoBusiness {

	public WebVideoBusiness(IBaseBusiness callBack) {
		super(callBack);
	}
}
