/*
 * Serializable holder for one difficulty record taken from the paper data. It has no logic. Every
 * field is a String, including number-like ones such as order_num, so callers compare or parse
 * them themselves. The accessors keep the underscore spelling of the fields, for example
 * getKey_name and setKey_name.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;

/**
 * 试题难度(试卷 json 里 question.difficulty).
 */
@SuppressWarnings("serial")
public class TestDifficultyBean implements Serializable {
	private String id;
	private String key_code;
	private String key_name;
	private String key_short_desc;
	private String parent_id;
	/**
	 * Stored as text, so sorting needs parsing first: in string order "10" comes before "9".
	 */
	private String order_num;
	private String display_flag;
	/**
	 * enter_time and update_time are opaque strings here, and nothing in this class parses them as
	 * dates.
	 */
	private String enter_time;
	private String update_time;
	private String data_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey_code() {
		return key_code;
	}

	public void setKey_code(String key_code) {
		this.key_code = key_code;
	}

	public String getKey_name() {
		return key_name;
	}

	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}

	public String getKey_short_desc() {
		return key_short_desc;
	}

	public void setKey_short_desc(String key_short_desc) {
		this.key_short_desc = key_short_desc;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getDisplay_flag() {
		return display_flag;
	}

	public void setDisplay_flag(String display_flag) {
		this.display_flag = display_flag;
	}

	public String getEnter_time() {
		return enter_time;
	}

	public void setEnter_time(String enter_time) {
		this.enter_time = enter_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}
}
