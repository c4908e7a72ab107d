package com.welbetec.dallerio.base.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录过的盖娅账号
 */
@DatabaseTable(tableName = "TABLE_NAME_GAEA_ACCOUNT")
public class DalleRioGaeaAccount {
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(canBeNull = false)
	private String type;
	@DatabaseField(canBeNull = false)
	private String nick;
	@DatabaseField(canBeNull = false)
	private String account;
	@DatabaseField(canBeNull = false)
	private String pwd;
	@DatabaseField(canBeNull = false, columnName = "user_id")
	private String userId;
	@DatabaseField(canBeNull = false, columnName = "account_type")
	private String accountType;
	@DatabaseField(canBeNull = false, columnName = "account_last_interface")
	private String accountLastInterface;

	public DalleRioGaeaAccount() {
	}

	public DalleRioGaeaAccount(String type, String nick, String account, String pwd, String userId,
			String accountType, String accountLastInterface) {
		this.type = type;
		this.nick = nick;
		this.account = account;
		this.pwd = pwd;
		this.userId = userId;
		this.accountType = accountType;
		this.accountLastInterface = accountLastInterface;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getNick() {
		return nick;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getAccountLastInterface() {
		return accountLastInterface;
	}
}
