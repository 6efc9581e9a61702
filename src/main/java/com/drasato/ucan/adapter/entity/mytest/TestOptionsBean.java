/*
 * Serializable value holder for one answer option of a question: its id, rank, description, owning
 * question id, user id and entry time, all kept as strings.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;

public class TestOptionsBean implements Serializable{
	private String id;
	private String option_rank;
	private String option_desc;
	/**
	 * Links the option back to a question by id only; no object reference is held.
	 */
	private String question_id;
	private String user_id;
	/**
	 * Stored as given text; no date parsing or format check happens here.
	 */
	private String enter_time;

	public TestOptionsBean(){
		super();
	}

	/**
	 * Parameters follow field declaration order, so a positional call maps one-to-one onto the
	 * fields.
	 */
	public TestOptionsBean(String id, String option_rank, String option_desc, String question_id, String user_id, String enter_time) {
		this.id = id;
		this.option_rank = option_rank;
		this.option_desc = option_desc;
		this.question_id = question_id;
		this.user_id = user_id;
		this.enter_time = enter_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOption_rank() {
		return option_rank;
	}

	public void setOption_rank(String option_rank) {
		this.option_rank = option_rank;
	}

	public String getOption_desc() {
		return option_desc;
	}

	public void setOption_desc(String option_desc) {
		this.option_desc = option_desc;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEnter_time() {
		return enter_time;
	}

	public void setEnter_time(String enter_time) {
		this.enter_time = enter_time;
	}

}
