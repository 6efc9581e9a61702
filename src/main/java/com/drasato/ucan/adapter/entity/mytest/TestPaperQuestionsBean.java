/*
 * Serializable link between a paper section and one question. The scalar fields are strings copied
 * from the paper data, and question nests the full TestQuestionBean. Java serialization of this
 * bean therefore also writes the nested question, which needs TestQuestionBean to be Serializable
 * as well.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;

/**
 * 试卷某部分里的一题(试卷 json 里 list[i].paperQuestions[j]).
 */
@SuppressWarnings("serial")
public class TestPaperQuestionsBean implements Serializable {
	private String id;
	/**
	 * Holds the question's id as text next to the nested question object. Nothing here checks that
	 * the two agree.
	 */
	private String question_id;
	private String paper_id;
	private String composition_id;
	private String question_type;
	/**
	 * A String, so ordering has to parse it: in string order "10" sorts before "2".
	 */
	private String order_num;
	/**
	 * Also text. Totalling a paper means parsing each entry, for example "2" and "3.5" give 5.5.
	 */
	private String score;
	private String user_id;
	private String enter_time;
	private String belong_to;
	private TestQuestionBean question;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getComposition_id() {
		return composition_id;
	}

	public void setComposition_id(String composition_id) {
		this.composition_id = composition_id;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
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

	public String getBelong_to() {
		return belong_to;
	}

	public void setBelong_to(String belong_to) {
		this.belong_to = belong_to;
	}

	public TestQuestionBean getQuestion() {
		return question;
	}

	public void setQuestion(TestQuestionBean question) {
		this.question = question;
	}
}
