/*
 * Serializable holder for one question's answer text and analysis. Every field, ids included, is a
 * String, and the accessors keep the underscore spelling, for example getQuestion_id and
 * setQuestion_id.
 */
package com.drasato.ucan.adapter.entity.mytest;

import java.io.Serializable;

/**
 * 试题答案和解析(试卷 json 里 question.answer).
 */
@SuppressWarnings("serial")
public class TestAnswerBean implements Serializable {
	private String id;
	private String answer;
	private String analysis;
	private String question_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
}
