/*
 * ORMLite entity whose int id is generated by the database on insert, plus one test_id text
 * column; id has no accessor and stays 0 before insert.
 */
package com.drasato.ucan.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 测试答案. ORMLite 表 mytestanswer; MyTestAnswerDao 按 test_id 列查询.
 */
@DatabaseTable
public class MyTestAnswer {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String test_id;

	public MyTestAnswer() {
	}

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}
}
