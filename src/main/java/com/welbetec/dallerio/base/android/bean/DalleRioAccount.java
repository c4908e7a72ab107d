package com.welbetec.dallerio.base.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 旧版本保存的账号（类型、账号、密码）
 */
@DatabaseTable(tableName = "TABLE_NAME_ACCOUNT")
public class DalleRioAccount {
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(canBeNull = false)
	private String type;
	@DatabaseField(canBeNull = false)
	private String account;
	@DatabaseField(canBeNull = false)
	private String pwd;

	public String getType() {
		return type;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}
}
