/*
 * Serializable value for one filter entry. fromClass has a setter but no getter, so nothing in
 * this class reads it back.
 */
package com.drasato.ucan.adapter.entity;

import java.io.Serializable;

/**
 * 类型筛选弹窗(CustomTypePopupWindow)的一项: 类型名(课程关键字或"全部")和它的图标.
 */
@SuppressWarnings("serial")
public class CommonTypeBean implements Serializable {
	private String fromClass; // 建这一项的界面类名
	private String type;
	private int imageType; // 图标的 drawable id

	public void setFromClass(String fromClass) {
		this.fromClass = fromClass;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
}
