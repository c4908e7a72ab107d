package com.welbetec.dallerio.base.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * init下发的三方配置（每个渠道最多三个值）
 */
@DatabaseTable(tableName = "TABLE_NAME_UNIONCONFIG")
public class DalleRioUnionConfig {
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(canBeNull = false)
	private String segment;
	@DatabaseField(canBeNull = false)
	private String channel;
	@DatabaseField
	private String number1;
	@DatabaseField
	private String number2;
	@DatabaseField
	private String number3;

	public DalleRioUnionConfig() {
	}

	public DalleRioUnionConfig(String segment, String channel, String number1, String number2, String number3) {
		this.segment = segment;
		this.channel = channel;
		this.number1 = number1;
		this.number2 = number2;
		this.number3 = number3;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getNumber1() {
		return number1;
	}

	public String getNumber2() {
		return number2;
	}

	public String getNumber3() {
		return number3;
	}
}
