/*
 * Base contact that keeps an uppercase pinyin key derived from its name and sorts instances by
 * plain string order of that key.
 */
package com.drasato.ucan.bean;

import android.text.TextUtils;

import com.drasato.ucan.utils.PinYinUtil;

import java.io.Serializable;

/**
 * 带拼音的联系人基类(老师, 同学, 订阅号). 列表按拼音排序, 快速索引条按拼音首字母跳转.
 */
@SuppressWarnings("serial")
public class Friend implements Serializable, Comparable<Friend> {
	private String name;
	/** 大写拼音, 非空; 没有名字时为 "#". */
	private String pinyin;

	public Friend() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		initName(name);
	}

	/**
	 * 设置名字并算出拼音. 不经过 setName, 所以子类覆盖 setName 时也能用.
	 */
	public void initName(String name) {
		this.name = name;
		String py = PinYinUtil.getPinYin(name).toUpperCase();
		this.pinyin = TextUtils.isEmpty(py) ? "#" : py;
	}

	public String getPinyin() {
		if (pinyin == null) {
			// Computes the key on first read if initName never ran, so compareTo always works on
			// non-null keys.
			initName(getName());
		}
		return pinyin;
	}

	@Override
	public int compareTo(Friend another) {
		return getPinyin().compareTo(another.getPinyin());
	}
}
