/*
 * ORMLite entity keyed by a String id that the caller must set, since the key is not generated;
 * with createOrUpdate, two saves with the same id target the same row.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 融云用户信息缓存(id → 名字, 头像). ORMLite 表 rongyunuser, 主键列 id.
 */
@DatabaseTable
public class RongYunUser {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String portraitUri;

	public RongYunUser() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(String portraitUri) {
		this.portraitUri = portraitUri;
	}
}
