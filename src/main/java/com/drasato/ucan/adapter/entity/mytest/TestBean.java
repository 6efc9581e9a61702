/*
 * Serializable value holder for one section of a test paper: its id, paper id, question type,
 * score, question count and part name as strings, plus a list of paper-question beans and three id
 * strings. It does no parsing or checking; callers fill it through the ten-argument constructor or
 * the setters and read it back through the getters.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;
import java.util.List;

public class TestBean implements Serializable{
	private String id;
	private String paper_id;
	private String question_type;
	/**
	 * Score is kept as text; any arithmetic on it needs parsing by the caller.
	 */
	private String score;
	private String question_num;
	private String part_name;
	private List<TestPaperQuestionsBean> paperQuestions;
	private String questionTypeName;
	private String questionIds;
	/**
	 * Separate from questionIds; each setter writes only its own field.
	 */
	private String questIds;

	/**
	 * Leaves every field null, including paperQuestions, so callers must check before iterating.
	 */
	public TestBean(){
		super();
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getPaperQuestions.
	 */
	public TestBean(String id, String paper_id, String question_type, String score, String question_num, String part_name, List<TestPaperQuestionsBean> paperQuestions, String questionTypeName, String questionIds, String questIds) {
		this.id = id;
		this.paper_id = paper_id;
		this.question_type = question_type;
		this.score = score;
		this.question_num = question_num;
		this.part_name = part_name;
		this.paperQuestions = paperQuestions;
		this.questionTypeName = questionTypeName;
		this.questionIds = questionIds;
		this.questIds = questIds;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}

	public String getPart_name() {
		return part_name;
	}

	public void setPart_name(String part_name) {
		this.part_name = part_name;
	}

	public List<TestPaperQuestionsBean> getPaperQuestions() {
		return paperQuestions;
	}

	public void setPaperQuestions(List<TestPaperQuestionsBean> paperQuestions) {
		this.paperQuestions = paperQuestions;
	}
	
	public String getQuestionTypeName() {
		return questionTypeName;
	}

	public void setQuestionTypeName(String questionTypeName) {
		this.questionTypeName = questionTypeName;
	}

	public String getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(String questionIds) {
		this.questionIds = questionIds;
	}

	public String getQuestIds() {
		return questIds;
	}

	public void setQuestIds(String questIds) {
		this.questIds = questIds;
	}

}
