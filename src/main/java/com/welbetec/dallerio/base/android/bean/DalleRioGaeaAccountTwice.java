package com.welbetec.dallerio.base.android.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 最近一次登录的账号，列与 DalleRioGaeaAccount 相同
 */
@DatabaseTable(tableName = "TABLE_NAME_GAEA_ACCOUNTTWICE")
public class DalleRioGaeaAccountTwice extends DalleRioGaeaAccount {

	public DalleRioGaeaAccountTwice() {
	}

	public DalleRioGaeaAccountTwice(String type, String nick, String account, String pwd, String userId,
			String accountType, String accountLastInterface) {
		super(type, nick, account, pwd, userId, accountType, accountLastInterface);
	}
}
