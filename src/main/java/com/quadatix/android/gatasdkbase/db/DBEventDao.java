/*
 * Keeps event beans in a local "event" table through an ORMLite Dao, shared as one process-wide
 * instance. Building that instance purges expired rows once. After that, callers add events, read
 * them back in batches of at most 100 (optionally filtered by data type and action), and delete
 * them one at a time, by list, by transaction id or in bulk. Every operation after construction is
 * synchronized on the instance. Failures are printed and swallowed, and queries return an empty
 * list instead.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时数据存储
 */
public class DBEventDao {

	/**
	 * Created lazily by getinstall and reused for the rest of the process.
	 */
	private static DBEventDao eventDao;

	Dao<GATAEventBean, Integer> dataDao;
	DatabaseHelper helper;

	/**
	 * Static monitor for getinstall, so concurrent first calls still build only one instance.
	 */
	private static final String lock = "lock";

	/**
	 * Only the context of the first call is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static DBEventDao getinstall(Context context) {
		synchronized (lock) {
			if (eventDao == null) {
				eventDao = new DBEventDao(context);
			}
			return eventDao;
		}

	}

	@SuppressWarnings("unchecked")
	public DBEventDao(Context context) {
		helper = DatabaseHelper.getHelper(context);
		try {
			dataDao = (Dao<GATAEventBean, Integer>) helper.getDao(GATAEventBean.class);
			// The purge runs only here, so once per process through getinstall; if getDao throws,
			// it is skipped and dataDao stays null.
			delExpireData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除过期数据 **/
	private synchronized void delExpireData() {
		// Rows whose begin_time falls before now minus the configured message expiry are removed;
		// the cutoff is a millisecond count spliced into the SQL text, e.g. now 1000000 with
		// expiry 400000 gives begin_time < 600000.
		String sql = "delete from event where begin_time < " + (System.currentTimeMillis() - ConfigBean.getInstance().getMsgExpire());
		try {
			int res = dataDao.executeRaw(sql);
			GATALogger.d("delDataBean : " + res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void add(GATAEventBean dataBean) {
		try {
			dataDao.create(dataBean);
			GATALogger.d("create:" + dataBean.beanToJSON());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only what SelectAllData returns, so at most 100 rows per call: with 250 rows stored,
	 * one call leaves 150.
	 */
	public synchronized void delAllData() {
		try {
			List<GATAEventBean> results = SelectAllData();
			for (GATAEventBean bean : results) {
				dataDao.delete(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void delAllData(List<GATAEventBean> datas) {
		try {
			for (GATAEventBean dataBean : datas) {
				dataDao.delete(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void delDataBean(GATAEventBean dataBean) {
		try {
			dataDao.delete(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is passed as a bound parameter rather than spliced into the SQL text.
	 */
	public synchronized void delDataBean(String transactionId) {
		try {
			dataDao.executeRaw("delete from event where transaction_id=?", transactionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized List<GATAEventBean> SelectAllData() {
		try {
			List<GATAEventBean> results = dataDao.queryBuilder().limit((long) 100).query();
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<GATAEventBean>();
		}
	}

	public synchronized List<GATAEventBean> SelectDataByDataTypeFilter(ArrayList<Integer> objects) {
		try {
			GATALogger.d("过滤数据：" + objects.toString());
			// Returns up to 100 rows whose data_type is not in the list; a null list fails in
			// toString and yields an empty list.
			List<GATAEventBean> results = dataDao.queryBuilder().limit((long) 100).where().notIn("data_type", objects).query();
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<GATAEventBean>();
		}
	}

	public synchronized List<GATAEventBean> SelectDataByDataType(int dataType, int action) {
		try {
			List<GATAEventBean> results = null;
			// An action of -1 means any action: (20, -1) matches all type-20 rows, while (20, 3)
			// also requires action 3.
			if (action == -1) {
				results = dataDao.queryBuilder().limit((long) 100).where().eq("data_type", dataType).query();
			} else {
				results = dataDao.queryBuilder().limit((long) 100).where().eq("data_type", dataType).and().eq("action", action).query();
			}
			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<GATAEventBean>();
		}
	}

}
