/*
 * Serializable value holder for one question together with its difficulty, answer options, answer
 * and a list of nested questions. Unlike TestQuestionsBean, whose questions field is a single
 * string, this bean holds a list of TestQuestionsBean entries, each carrying its own options and
 * answer, so a question can group sub-questions one level deep. Nothing is validated; fields are
 * set by the eleven-argument constructor or the setters.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;
import java.util.List;

public class TestQuestionBean implements Serializable{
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
     * Each entry has the same fields as this class except that its own questions field is a
     * string, so nesting stops after one level.
     */
    private List<TestQuestionsBean> questions;
    private TestAnswerBean answer;

	/**
	 * All fields start null, including both lists and the answer.
	 */
	public TestQuestionBean(){
		super();
	}

	/**
	 * Lists and nested beans are stored by reference, not copied.
	 */
	public TestQuestionBean(String id, String question_type, String subject_content, String user_id, String enter_time, String user_name, TestDifficultyBean difficulty, String pic_type, List<TestOptionsBean> options, List<TestQuestionsBean> questions, TestAnswerBean answer) {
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

	public List<TestOptionsBean> getOptions() {
		return options;
	}

	public void setOptions(List<TestOptionsBean> options) {
		this.options = options;
	}

	/**
	 * Returns the stored list itself, so edits made by the caller change this bean.
	 */
	public List<TestQuestionsBean> getQuestions() {
		return questions;
	}

	public void setQuestions(List<TestQuestionsBean> questions) {
		this.questions = questions;
	}

	public TestAnswerBean getAnswer() {
		return answer;
	}

	public void setAnswer(TestAnswerBean answer) {
		this.answer = answer;
	}

}
