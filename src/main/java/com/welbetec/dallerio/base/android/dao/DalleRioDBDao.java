package com.welbetec.dallerio.base.android.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.welbetec.dallerio.base.android.bean.DalleRioAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.bean.DalleRioUnionConfig;
import com.welbetec.dallerio.base.sqlite.DalleRioDBHelper;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号库的读写。isNoXxx 在没有对应数据时返回 true；读写出错时记日志，查询返回空。
 */
public class DalleRioDBDao {
	private static final String TAG = "DalleRioDBDao";
	private DalleRioDBHelper helper;

	private DalleRioDBDao(Context context) {
		helper = DalleRioDBHelper.getInstance(context);
	}

	/**
	 * 每次都包装同一个 DalleRioDBHelper 单例
	 */
	public static DalleRioDBDao getInstance(Context context) {
		return new DalleRioDBDao(context);
	}

	@SuppressWarnings("unchecked")
	private <T> Dao<T, Integer> dao(Class<T> clazz) throws SQLException {
		return helper.getDao(clazz);
	}

	private <T> List<T> select(Class<T> clazz, String column, String value) {
		try {
			QueryBuilder<T, Integer> qb = dao(clazz).queryBuilder();
			if (column != null) {
				qb.where().eq(column, new SelectArg(value));
			}
			return qb.query();
		} catch (SQLException e) {
			GaeaLog.e(TAG, e.toString());
			return new ArrayList<T>();
		}
	}

	private <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private <T> void delete(Class<T> clazz, String column, String value) {
		try {
			DeleteBuilder<T, Integer> db = dao(clazz).deleteBuilder();
			if (column != null) {
				db.where().eq(column, new SelectArg(value));
			}
			db.delete();
		} catch (SQLException e) {
			GaeaLog.e(TAG, e.toString());
		}
	}

	private <T> void save(Class<T> clazz, T data, boolean update) {
		try {
			if (update) {
				dao(clazz).update(data);
			} else {
				dao(clazz).create(data);
			}
		} catch (SQLException e) {
			GaeaLog.e(TAG, e.toString());
		}
	}

	public boolean isNoAccount() {
		return selectAccounts().isEmpty();
	}

	public List<DalleRioAccount> selectAccounts() {
		return select(DalleRioAccount.class, null, null);
	}

	public boolean isNoGaeaAccount() {
		return selectGaeaAccounts().isEmpty();
	}

	public boolean isNoGaeaAccountTwice() {
		return selectGaeaAccountTwice() == null;
	}

	public boolean isNoGaeaAccountColumn(String userId) {
		return selectGaeaAccount(userId) == null;
	}

	public List<DalleRioGaeaAccount> selectGaeaAccounts() {
		return select(DalleRioGaeaAccount.class, null, null);
	}

	public DalleRioGaeaAccount selectGaeaAccount() {
		return first(selectGaeaAccounts());
	}

	public DalleRioGaeaAccount selectGaeaAccount(String userId) {
		return first(select(DalleRioGaeaAccount.class, "user_id", userId));
	}

	public DalleRioGaeaAccountTwice selectGaeaAccountTwice() {
		return first(select(DalleRioGaeaAccountTwice.class, null, null));
	}

	public void insertGaeaAccount(String type, String nick, String account, String pwd, String userId,
			String accountType, String accountLastInterface) {
		save(DalleRioGaeaAccount.class, new DalleRioGaeaAccount(type, nick, account, pwd, userId, accountType,
				accountLastInterface), false);
	}

	public void insertGaeaAccountTwice(String type, String nick, String account, String pwd, String userId,
			String accountType, String accountLastInterface) {
		save(DalleRioGaeaAccountTwice.class, new DalleRioGaeaAccountTwice(type, nick, account, pwd, userId,
				accountType, accountLastInterface), false);
	}

	public void updateGaeaAccount(int id, String type, String nick, String account, String pwd, String userId,
			String accountType, String accountLastInterface) {
		DalleRioGaeaAccount data = new DalleRioGaeaAccount(type, nick, account, pwd, userId, accountType,
				accountLastInterface);
		data.setId(id);
		save(DalleRioGaeaAccount.class, data, true);
	}

	public void updateGaeaAccountTwice(int id, String type, String nick, String account, String pwd,
			String userId, String accountType, String accountLastInterface) {
		DalleRioGaeaAccountTwice data = new DalleRioGaeaAccountTwice(type, nick, account, pwd, userId,
				accountType, accountLastInterface);
		data.setId(id);
		save(DalleRioGaeaAccountTwice.class, data, true);
	}

	public void deleteGaeaAccount(String userId) {
		delete(DalleRioGaeaAccount.class, "user_id", userId);
	}

	public void deleteGaeaAccountTwice(String userId) {
		delete(DalleRioGaeaAccountTwice.class, "user_id", userId);
	}

	public void deleteGaeaAccounts() {
		delete(DalleRioGaeaAccount.class, null, null);
	}

	public void deleteGaeaAccountTwices() {
		delete(DalleRioGaeaAccountTwice.class, null, null);
	}

	public DalleRioUnionConfig selectUnionConfig(String segment, String channel) {
		try {
			QueryBuilder<DalleRioUnionConfig, Integer> qb = dao(DalleRioUnionConfig.class).queryBuilder();
			qb.where().eq("segment", new SelectArg(segment)).and().eq("channel", new SelectArg(channel));
			return first(qb.query());
		} catch (SQLException e) {
			GaeaLog.e(TAG, e.toString());
			return null;
		}
	}

	public boolean isNoUnionConfigColumn(String segment, String channel) {
		return selectUnionConfig(segment, channel) == null;
	}

	public void insertUnionConfig(String segment, String channel, String number1, String number2, String number3) {
		save(DalleRioUnionConfig.class, new DalleRioUnionConfig(segment, channel, number1, number2, number3), false);
	}

	public void updateUnionConfig(String segment, String channel, String number1, String number2, String number3) {
		DalleRioUnionConfig data = new DalleRioUnionConfig(segment, channel, number1, number2, number3);
		data.setId(selectUnionConfig(segment, channel).getId());
		save(DalleRioUnionConfig.class, data, true);
	}
}
