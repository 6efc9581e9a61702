/*
 * Serializable value holder for a question: its id, type, text content, user id and name, entry
 * time, picture type, difficulty bean, list of options and answer bean. It mirrors
 * TestQuestionBean field for field except that questions is a plain string, which lets it serve as
 * the element type of TestQuestionBean's question list without further nesting. Fields are filled
 * by the eleven-argument constructor or the setters, with no validation.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;
import java.util.List;

public class TestQuestionsBean implements Serializable{
	private String id;
	private String question_type;
	private String subject_content;
	private String user_id;
	private String enter_time;
	private String user_name;
	private TestDifficultyBean difficulty;
	private String pic_type;
	private List<TestOptionsBean> options;
	/**
	 * A string here, unlike the list in TestQuestionBean; no structure is parsed from it in this
	 * class.
	 */
	private String questions;
	private TestAnswerBean answer;

	/**
	 * Leaves options, difficulty and answer null until set.
	 */
	public TestQuestionsBean(){
		super();
	}

	/**
	 * The options list and the difficulty and answer beans are kept by reference, so the caller
	 * and this bean share them.
	 */
	public TestQuestionsBean(String id, String question_type, String subject_content, String user_id, String enter_time, String user_name, TestDifficultyBean difficulty, String pic_type, List<TestOptionsBean> options, String questions, TestAnswerBean answer) {
		this.id = id;
		this.question_type = question_type;
		this.subject_content = subject_content;
		this.user_id = user_id;
		this.enter_time = enter_time;
		this.user_name = user_name;
		this.difficulty = difficulty;
		this.pic_type = pic_type;
		this.options = options;
		this.questions = questions;
		this.answer = answer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}

	public String getSubject_content() {
		return subject_content;
	}

	public void setSubject_content(String subject_content) {
		this.subject_content = subject_content;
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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public TestDifficultyBean getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(TestDifficultyBean difficulty) {
		this.difficulty = difficulty;
	}

	public String getPic_type() {
		return pic_type;
	}

	public void setPic_type(String pic_type) {
		this.pic_type = pic_type;
	}

	/**
	 * Returns the shared options list, or null if it was never set.
	 */
	public List<TestOptionsBean> getOptions() {
		return options;
	}

	public void setOptions(List<TestOptionsBean> options) {
		this.options = options;
	}

	public String getQuestions() {
		return questions;
	}

	public void setQuestions(String questions) {
		this.questions = questions;
	}

	public TestAnswerBean getAnswer() {
		return answer;
	}

	public void setAnswer(TestAnswerBean answer) {
		this.answer = answer;
	}

}
