/*
 * Serializable value holder pairing an int image reference and a type name with an int code and an
 * int fromR value, set through the four-argument constructor or the setters.
 */
package com.drasato.ucan.adapter.entity;

import java.io.Serializable;

public class TitileMoreBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private int fromR = 0;

	private int code;
	private int imagePath;
	private String typeName;
	public TitileMoreBean() {

	}

	/**
	 * Arguments arrive as image, name, code, fromR, not in field declaration order.
	 */
	public TitileMoreBean(int imagePath, String typeName, int code,int fromR) {
		this.imagePath = imagePath;
		this.typeName = typeName;
		this.code = code;
		this.fromR = fromR;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getImagePath() {
		return imagePath;
	}

	public void setImagePath(int imagePath) {
		this.imagePath = imagePath;
	}

	public String getTyoeName() {
		return typeName;
	}

	public void setTyoeName(String typeName) {
		this.typeName = typeName;
	}

	public int getFromR() {
		return fromR;
	}

	public void setFromR(int fromR) {
		this.fromR = fromR;
	}

	
}
