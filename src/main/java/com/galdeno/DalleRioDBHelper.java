/*
 * Keeps one SQLite database with three saved-login tables, a per-channel configuration table and
 * three tables of pending purchase and order records, and gives insert, select, update and delete
 * helpers for each. Callers usually reach it through the lazily built shared instance from
 * getInsatnce. Several helpers go back through the global DalleRio.db rather than this instance,
 * so that field must be set before they run. The overridden getReadableDatabase sets SQLite's temp
 * directory once per process before handing out the database. Select helpers return open cursors
 * for the caller to close, while the map-building readers fold all matching rows into one map that
 * ends up holding the last row's values.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Message;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;

import java.io.File;
import java.util.HashMap;

public class DalleRioDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DalleRioDBHelper";

	/**
	 * Shared instance built by getInsatnce; the field is public and writable, so assigning it
	 * directly changes what every later getInsatnce call returns.
	 */
	public static DalleRioDBHelper Insatance = null;
	public static final String DATABASE_NAME = "account_db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases at a lower version;
	 * onUpgrade acts only on the step from 1.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Holds the last cursor opened by select_account_Cursor or select_gaeaaccount_Cursor; each
	 * call overwrites it, so it refers to whichever of the two tables was queried most recently.
	 */
	public static Cursor account_cursor;

	private static boolean mainTmpDirSet = false;

	// On first use, points SQLite's temp store at a directory inside the app's databases folder.
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase readableDatabase;
		if (!mainTmpDirSet) {
			boolean rs = new File("/data/data/" + DalleRio.context.getPackageName() + "/databases/main").mkdir();
			DalleRioLogUtil.i("tmpdir", new StringBuilder(String.valueOf(rs)).toString());
			String create_temp_store_directory_sql = "PRAGMA temp_store_directory = '/data/data/"
					+ DalleRio.context.getPackageName() + "/databases/main'";
			super.getReadableDatabase().execSQL(create_temp_store_directory_sql);
			DalleRioLogUtil.i("tmpdir", "create_temp_store_directory_sql=" + create_temp_store_directory_sql);
			mainTmpDirSet = true;
			readableDatabase = super.getReadableDatabase();
		} else {
			readableDatabase = super.getReadableDatabase();
		}
		return readableDatabase;
	}

	/**
	 * Constructor used by getInsatnce: opens account_db at DATABASE_VERSION, so the version 1
	 * upgrade in onUpgrade applies to older files.
	 */
	public DalleRioDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Opens a database under another name at version 1; the tables onCreate builds already include
	 * the columns that the version 1 upgrade adds.
	 */
	public DalleRioDBHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	public DalleRioDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Synchronized on the class so concurrent first calls build a single instance; the context
	 * passed on any later call is ignored.
	 */
	synchronized public static DalleRioDBHelper getInsatnce(Context context) {
		if (Insatance == null) {
			Insatance = new DalleRioDBHelper(context);
		}
		return Insatance;
	}

	/**
	 * Returns whether the table existed before the call. If it did not and the name is one of six
	 * known tables, the table is created here, yet the method still returns false. Example: a
	 * first call for TABLE_NAME_LOSTORDERS on a database without it counts 0, creates the table
	 * and returns false; a second call counts 1 and returns true. A null name returns false at
	 * once, and exceptions go to DalleRioExceptionUtil.handle.
	 */
	public boolean tableIsExist(String tablename) {
		boolean result = false;
		if (tablename == null) {
			return false;
		}
		try {
			String sql = null;
			SQLiteDatabase db = getReadableDatabase();
			// The name is bound as a parameter and compared against sqlite_master, which lists
			// every table in the database file.
			String sql1 = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
			Cursor c = db.rawQuery(sql1, new String[] { tablename });
			if (c.moveToNext()) {
				int count = c.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

			// These CREATE statements repeat those in onCreate, including the account_type and
			// account_last_interface columns; TABLE_NAME_GOOGLEPURCHASE has no branch here.
			if (!result) {
				if (tablename.equals("TABLE_NAME_ACCOUNT") ) {
					sql = "Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
				} else if (tablename.equals("TABLE_NAME_GAEA_ACCOUNT")) {
					sql = "Create table if not exists TABLE_NAME_GAEA_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null,account_type text not null,account_last_interface text not null)";
				} else if (tablename.equals("TABLE_NAME_GAEA_ACCOUNTTWICE")) {
					sql = "Create table if not exists TABLE_NAME_GAEA_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null,account_type text not null,account_last_interface text not null)";
				} else if (tablename.equals("TABLE_NAME_UNIONCONFIG")) {
					sql = "Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )";
				} else if (tablename.equals("TABLE_NAME_LOSTORDERS")) {
					sql = "Create table if not exists TABLE_NAME_LOSTORDERS(_id integer primary key autoincrement,uid text not null,product_id text not null,appid text ,union_id text ,child_union_id text ,game_code text ,v text ,sign text ,pay_load text not null ,pay_ext text ,pay_currency text ,server_id text ,item text ,package_name text ,orderId text ,token text ,nonce text ,signdata text ,cid text not null,pay_amount text )";
				} else if (tablename.equals("TABLE_NAME_GAEAORDERINFO")) {
					sql = "Create table if not exists TABLE_NAME_GAEAORDERINFO(_id integer primary key autoincrement,gaeaOrderIdTag text not null,goodId text not null)";
				}
				db.execSQL(sql);
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		return result;
	}

	public boolean tableIsExistNotCreateTable(String tablename) {
		boolean result = false;
		if (tablename == null) {
			return false;
		}
		try {
			SQLiteDatabase db = getWritableDatabase();
			String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
			Cursor c = db.rawQuery(sql, new String[] { tablename });
			if (c.moveToNext()) {
				int count = c.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		return result;
	}

	/**
	 * Runs only when the database file is first created and builds all seven tables at the current
	 * schema, so a fresh install does not need the ALTER steps in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
		String sql_gaea_account = "Create table if not exists TABLE_NAME_GAEA_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null,account_type text not null,account_last_interface text not null)";
		String sql_gaea_accounttwice = "Create table if not exists TABLE_NAME_GAEA_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null,account_type text not null,account_last_interface text not null)";
		String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )";
		
		String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE(_id integer primary key autoincrement,orderId text not null,itemId text not null,serverId text ,payext text ,userId text ,userToken text ,productId text ,payCurrency text ,payAmount text ,unionId text ,childUnionId text )"; 
		String sql_lostorders = "Create table if not exists TABLE_NAME_LOSTORDERS(_id integer primary key autoincrement,uid text not null,product_id text not null,appid text ,union_id text ,child_union_id text ,game_code text ,v text ,sign text ,pay_load text not null ,pay_ext text ,pay_currency text ,server_id text ,item text ,package_name text ,orderId text ,token text ,nonce text ,signdata text ,cid text not null,pay_amount text )";
		String sql_gaeaOrderInfo = "Create table if not exists TABLE_NAME_GAEAORDERINFO(_id integer primary key autoincrement,gaeaOrderIdTag text not null,goodId text not null)";
		DalleRioLogUtil.i(TAG, 111111);
		db.execSQL(sql_account);
		db.execSQL(sql_gaea_account);
		db.execSQL(sql_gaea_accounttwice);
		db.execSQL(sql_unionConfig);
		db.execSQL(sql_googlepurchase);
		db.execSQL(sql_lostorders);
		db.execSQL(sql_gaeaOrderInfo);
	}

	/**
	 * Handles only the move from version 1. It adds account_type and account_last_interface to
	 * both GAEA account tables with default '0', so existing rows get a value. Any other
	 * oldVersion leaves the schema as it is. SQLiteOpenHelper runs this inside its upgrade
	 * transaction, so if one ALTER throws, all of them roll back and the stored version stays 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if( oldVersion == 1 ) {
    		
        	DalleRioLogUtil.i(TAG, "升级数据库..."+"oldVersion="+oldVersion+"newVersion="+newVersion);
    		String sql_alter_TABLE_NAME_GAEA_ACCOUNT = "ALTER TABLE TABLE_NAME_GAEA_ACCOUNT ADD COLUMN account_type text default '0'";
    		String sql_alter2_TABLE_NAME_GAEA_ACCOUNT = "ALTER TABLE TABLE_NAME_GAEA_ACCOUNT ADD COLUMN account_last_interface text default '0'";
    		
    		String sql_alter_TABLE_NAME_GAEA_ACCOUNTTWICE = "ALTER TABLE TABLE_NAME_GAEA_ACCOUNTTWICE ADD COLUMN account_type text default '0'";
    		String sql_alter2_TABLE_NAME_GAEA_ACCOUNTTWICE = "ALTER TABLE TABLE_NAME_GAEA_ACCOUNTTWICE ADD COLUMN account_last_interface text default '0'";
    		
    		db.execSQL(sql_alter_TABLE_NAME_GAEA_ACCOUNT);
    		db.execSQL(sql_alter_TABLE_NAME_GAEA_ACCOUNTTWICE);
    		db.execSQL(sql_alter2_TABLE_NAME_GAEA_ACCOUNT);
    		db.execSQL(sql_alter2_TABLE_NAME_GAEA_ACCOUNTTWICE);
        }
	}
	
	/**
	 * Records a purchase in TABLE_NAME_GOOGLEPURCHASE, binding the eleven values in the order of
	 * the column list. orderId and itemId are NOT NULL, so a null in either makes execSQL throw a
	 * constraint exception to the caller.
	 */
	public void insert_googlepurchase_data(String orderId,String itemId,String serverId,String payext,String userId,String userToken,String productId,String payCurrency,String payAmount,String unionId,String childUnionId) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_GOOGLEPURCHASE(orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId) values(?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId });
	}
	

	/**
	 * Copies twenty Bundle entries, each read under a key equal to its column name, into one
	 * TABLE_NAME_LOSTORDERS row. Bundle.getString yields null for a missing key. uid, product_id,
	 * pay_load and cid are NOT NULL, so leaving any of those out makes the insert throw, while the
	 * other sixteen may be absent.
	 */
	public void insert_lostOrder_data(Bundle parameters)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_LOSTORDERS(uid,product_id,appid,union_id,child_union_id,game_code,v,sign,pay_load,pay_ext,pay_currency,server_id,item,package_name,orderId,token,nonce,signdata,cid,pay_amount) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { parameters.getString("uid"), parameters.getString("product_id"),parameters.getString("appid"),parameters.getString("union_id"),
				parameters.getString("child_union_id"),parameters.getString("game_code"),parameters.getString("v"),parameters.getString("sign"),parameters.getString("pay_load"),
				parameters.getString("pay_ext"),parameters.getString("pay_currency"),parameters.getString("server_id"),parameters.getString("item"),parameters.getString("package_name"),
				parameters.getString("orderId"),parameters.getString("token"),parameters.getString("nonce"),parameters.getString("signdata"),parameters.getString("cid"),parameters.getString("pay_amount")});
	}
	
	/**
	 * Returns every purchase row with all columns; the caller owns the cursor and closes it.
	 */
	public Cursor select_googlepurchase_data() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GOOGLEPURCHASE", null, null, null,
				null, null, null);
		return cursor;
	}
	
	/**
	 * The argument is compared with orderId, and every row with that order id is removed.
	 */
	public void delete_googlepurchase_data(String name) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "orderId=?";
		String[] Sql_whereArgs = new String[] { name };
		db.delete("TABLE_NAME_GOOGLEPURCHASE", Sql_whereclause, Sql_whereArgs);
	}
	/**
	 * Overloads: without an argument, all lost-order rows are returned; with a uid, only that
	 * user's rows.
	 */
	public Cursor select_lostOrders_data() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, null, null,
				null, null, null);
		return cursor;
	}
	
	public Cursor select_lostOrders_data(String uid) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "uid=?", new String[]{uid},
				null, null, null);
		return cursor;
	}

	public Cursor select_lostOrdersbyorderid_data(String orderId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "orderId=?", new String[]{orderId},
				null, null, null);
		return cursor;
	}
	
	/**
	 * pay_load is NOT NULL in the schema, so every stored lost order can be found by it; no
	 * uniqueness is declared, so several rows may match.
	 */
	public Cursor select_lostOrdersbyPayload_data(String pay_load) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_LOSTORDERS", null, "pay_load=?", new String[]{pay_load},
				null, null, null);
		return cursor;
	}
	/**
	 * Logs the value, then removes every lost-order row whose pay_load equals it.
	 */
	public void delete_lostOrderbypayload_data(String pay_load) {
		DalleRioLogUtil.i(TAG, "删除本地数据库存储的掉单记录，pay_load： " + pay_load);
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "pay_load=?";
		String[] Sql_whereArgs = new String[] { pay_load };
		db.delete("TABLE_NAME_LOSTORDERS", Sql_whereclause, Sql_whereArgs);
	}
	/**
	 * Returns all columns of every TABLE_NAME_ACCOUNT row; unlike select_account_Cursor, it leaves
	 * the shared account_cursor alone.
	 */
	public Cursor select_account_pwd() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null,
				null, null, null);
		return cursor;
	}
	
	/**
	 * Stores the new cursor in the static account_cursor as well as returning it, replacing
	 * whatever cursor the field held.
	 */
	public Cursor select_account_Cursor() {
		SQLiteDatabase db = getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null,
				null, null, null);
		return account_cursor;
	}
	
	/**
	 * Matches on the account column and deletes every row with that value, whatever its type.
	 */
	public void delete_account_name(String name) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "account=?";
		String[] Sql_whereArgs = new String[] { name };
		db.delete("TABLE_NAME_ACCOUNT", Sql_whereclause, Sql_whereArgs);
	}

	/**
	 * Returns true when no row has the given type and false when at least one does. Only getCount
	 * decides, so the account and pwd projection does not affect the answer.
	 */
	public boolean isHaveColumnFromAccount(String type) {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT",new String[] { "account", "pwd" }, "type=?", new String[] { type },
				null, null, null);
		int num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据：" + num);
		if (num == 0) {
			DalleRioLogUtil.i(TAG, "查询不到" + type + "对应的数据");
			result = true;
		} else {
			DalleRioLogUtil.i(TAG, "查询到" + type + "对应的数据");
			result = false;
		}
		return result;
	}
	
	/**
	 * Overwrites account and pwd on every row whose type matches, but returns true only when
	 * exactly one row changed. Example: with two rows of type "guest", both are updated, num is 2
	 * and the result is false; with no such row, nothing changes and the result is also false.
	 */
	public boolean updateDataFromAccount(String type, String account, String pwd) {
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("account", account);
		values.put("pwd", pwd);
		int num = db.update("TABLE_NAME_ACCOUNT", values, "type=?",
				new String[] { type });
		if (num == 1) {
			DalleRioLogUtil.i(TAG, "修改" + type + "成功");
		} else {
			DalleRioLogUtil.i(TAG, "修改" + type + "失败");
			result = false;
		}
		return result;
	}

	/**
	 * Projects only account and pwd for rows of the given type; select_account_valueBaseType reads
	 * these two columns by name.
	 */
	public Cursor select_account_type(String type) {
		Cursor cursor;
		SQLiteDatabase db = getReadableDatabase();
		cursor = db.query("TABLE_NAME_ACCOUNT", new String[] { "account", "pwd" }, "type=?", new String[] { type },
				null, null, null);
		return cursor;
	}
	
	/**
	 * Builds a map from select_account_type, reached through the global DalleRio.db rather than
	 * this instance. account goes under number1 and pwd under number2; with several rows the last
	 * one wins, and with none the map stays empty. Exceptions go to DalleRioExceptionUtil.handle
	 * and the partly filled map is returned; the finally block closes the cursor in every case.
	 */
	public HashMap<String, String> select_account_valueBaseType(String type) {
		HashMap<String,String> str = new HashMap<String,String>();
		Cursor cursor = null;
		try {
			cursor = DalleRio.db.select_account_type(type);
			// The inner while consumes the whole cursor on the first outer pass; later passes find
			// moveToNext false and add nothing.
			for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
				while (cursor.moveToNext()) {
					int name_1 = cursor.getColumnIndex("account");
					int pwd_1 = cursor.getColumnIndex("pwd");
					String db_1 = cursor.getString(name_1);
					String db_2 = cursor.getString(pwd_1);
					DalleRioLogUtil.i(TAG,"db:"+db_1);
					str.put("number1", db_1);
					str.put("number2", db_2);
				}
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return str;
		
	}
	
	/**
	 * Adds a row even when one with the same type already exists, since type has no unique
	 * constraint; all three values are NOT NULL.
	 */
	public void insert_account_pwd(String type,String account,String pwd) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_ACCOUNT(type,account,pwd) values(?,?,?)",
				new String[] { type,account,pwd });
	}
	
	/**
	 * A null where clause matches every row, so the whole account table is emptied.
	 */
	public void delete_account() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("TABLE_NAME_ACCOUNT", null, null);
	}
	
	/**
	 * Reads TABLE_NAME_ACCOUNT, not the GAEA table. Each row overwrites the keys type, name and
	 * pwd, so the map holds the last row's values, or is empty when the table is.
	 */
	public HashMap<String, String> select_gaeaaccountpwd() {
		HashMap<String,String> str = new HashMap<String,String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null,
				null, null, null);
		for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
			while (cursor.moveToNext()) {
				int type_1 = cursor.getColumnIndex("type");
				int name_1 = cursor.getColumnIndex("account");
				int pwd_1 = cursor.getColumnIndex("pwd");
				String db_0 = cursor.getString(type_1);
				String db_1 = cursor.getString(name_1);
				String db_2 = cursor.getString(pwd_1);
				DalleRioLogUtil.i(TAG,db_0);
				DalleRioLogUtil.i(TAG,db_1);
				str.put("type", db_0);
				str.put("name", db_1);
				str.put("pwd", db_2);
			}
		}
		return str;
	}

	/**
	 * All seven columns are NOT NULL, so a null in any argument makes the insert throw. Nothing in
	 * the schema stops two rows with one user_id; isHaveGaeaColumn can check for one first.
	 */
	public void insert_gaeaaccount_pwd(String type,String nick,String account,String pwd,String user_id,String account_type,String account_last_interface) {
		DalleRioLogUtil.i(TAG, "进入db进行insert");
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_GAEA_ACCOUNT(type,nick,account,pwd,user_id,account_type,account_last_interface) values(?,?,?,?,?,?,?)",
				new String[] { type,nick,account,pwd,user_id,account_type,account_last_interface});
		DalleRioLogUtil.i(TAG, "进入db进行insert完成");
	}
	
	/**
	 * Matches on user_id, not account, and does the same delete as delete_gaeaaccount(String)
	 * without returning the count.
	 */
	public void delete_gaeaaccount_name(String name) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "user_id=?";
		String[] Sql_whereArgs = new String[] { name };
		db.delete("TABLE_NAME_GAEA_ACCOUNT", Sql_whereclause, Sql_whereArgs);
	}
	
	/**
	 * Returns every GAEA account row with all columns, leaving account_cursor untouched.
	 */
	public Cursor select_gaeaaccount() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, null, null,
				null, null, null);
		return cursor;
	}
	/**
	 * This no-argument overload empties the table; the String overload removes one user_id and
	 * returns how many rows went.
	 */
	public void delete_gaeaaccount() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("TABLE_NAME_GAEA_ACCOUNT", null, null);
	}
	/**
	 * Runs the same query as select_gaeaaccount but also stores the cursor in the static
	 * account_cursor, replacing any cursor select_account_Cursor put there.
	 */
	public Cursor select_gaeaaccount_Cursor() {
		SQLiteDatabase db = getReadableDatabase();
		account_cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, null, null,
				null, null, null);
		return account_cursor;
	}
	
	/**
	 * Returns true when no GAEA account row has this user_id and false otherwise. The loop only
	 * logs each matching row's type, nick, account, user_id, account_type and
	 * account_last_interface. The answer comes from getCount, which moving the cursor does not
	 * change, so num is the same before and after the loop.
	 */
	public boolean isHaveGaeaColumn(String user_id) {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, "user_id=?", new String[] { user_id },
				null, null, null);
		int num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
			while (cursor.moveToNext()) {
				int type_1 = cursor.getColumnIndex("type");
				int nick_1 = cursor.getColumnIndex("nick");
				int name_1 = cursor.getColumnIndex("account");
				int userid_1 = cursor.getColumnIndex("user_id");
				int account_type_1 = cursor.getColumnIndex("account_type");
				int account_last_interface_1 = cursor.getColumnIndex("account_last_interface");
				
				String db_0 = cursor.getString(type_1);
				String db_1 = cursor.getString(nick_1);
				String db_2 = cursor.getString(name_1);
				String db_4 = cursor.getString(userid_1);
				String db_5 = cursor.getString(account_type_1);
				String db_6 = cursor.getString(account_last_interface_1);
				DalleRioLogUtil.i(TAG,db_0);
				DalleRioLogUtil.i(TAG,db_1);
				DalleRioLogUtil.i(TAG,db_2);
				DalleRioLogUtil.i(TAG,db_4);
				DalleRioLogUtil.i(TAG,db_5);
				DalleRioLogUtil.i(TAG,db_6);
			}
		}
		
		num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		if (num == 0) {
			DalleRioLogUtil.i(TAG, "查询gaeaaccount不到对应的数据");
			result = true;
		} else {
			DalleRioLogUtil.i(TAG, "查询gaeaaccount到对应的数据");
			result = false;
		}
		return result;
	}
	
	/**
	 * Same check as isHaveGaeaColumn, but it matches the account column: true means no row uses
	 * that account name.
	 */
	public boolean isHaveGaeaColumnName(String user_name) {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNT", null, "account=?", new String[] { user_name },
				null, null, null);
		int num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
			while (cursor.moveToNext()) {
				int type_1 = cursor.getColumnIndex("type");
				int nick_1 = cursor.getColumnIndex("nick");
				int name_1 = cursor.getColumnIndex("account");
				int userid_1 = cursor.getColumnIndex("user_id");
				int account_type_1 = cursor.getColumnIndex("account_type");
				int account_last_interface_1 = cursor.getColumnIndex("account_last_interface");
				
				String db_0 = cursor.getString(type_1);
				String db_1 = cursor.getString(nick_1);
				String db_2 = cursor.getString(name_1);
				String db_4 = cursor.getString(userid_1);
				String db_5 = cursor.getString(account_type_1);
				String db_6 = cursor.getString(account_last_interface_1);
				DalleRioLogUtil.i(TAG,db_0);
				DalleRioLogUtil.i(TAG,db_1);
				DalleRioLogUtil.i(TAG,db_2);
				DalleRioLogUtil.i(TAG,db_4);
				DalleRioLogUtil.i(TAG,db_5);
				DalleRioLogUtil.i(TAG,db_6);
			}
		}
		
		num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		if (num == 0) {
			DalleRioLogUtil.i(TAG, "查询gaeaaccountname不到对应的数据");
			result = true;
		} else {
			DalleRioLogUtil.i(TAG, "查询gaeaaccountname到对应的数据");
			result = false;
		}
		return result;
	}
	/**
	 * Queries TABLE_NAME_ACCOUNT, not the GAEA table, for rows whose type equals the argument and
	 * returns true when there are none; only type and account are logged.
	 */
	public boolean isHaveGaeaColumnTypeGuest(String guest) {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, "type=?", new String[] { guest },
				null, null, null);
		int num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "guest_cursor数据："+num);
		for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
			while (cursor.moveToNext()) {
				int type_1 = cursor.getColumnIndex("type");
				int name_1 = cursor.getColumnIndex("account");
				
				String db_0 = cursor.getString(type_1);
				String db_1 = cursor.getString(name_1);
				DalleRioLogUtil.i(TAG,db_0);
				DalleRioLogUtil.i(TAG,db_1);
			}
		}
		num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		if (num == 0) {
			DalleRioLogUtil.i(TAG, "查询gaeaaccountguest不到对应的数据");
			result = true;
		} else {
			DalleRioLogUtil.i(TAG, "查询gaeaaccountguest到对应的数据");
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns the number of rows deleted: 0 when the user_id is absent, more than 1 when it was
	 * stored more than once.
	 */
	public int delete_gaeaaccount(String user_id) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "user_id=?";
		String[] Sql_whereArgs = new String[] { user_id };
		int num = db.delete("TABLE_NAME_GAEA_ACCOUNT", Sql_whereclause, Sql_whereArgs);
		DalleRioLogUtil.i(TAG, "删除对应数据："+num);
		return num;
	}
	
	/**
	 * Rewrites all seven columns of rows matching user_id, user_id included with the same value.
	 * Returns true only for exactly one match; with duplicates, every matching row is still
	 * rewritten but the result is false.
	 */
	public boolean updateGaeaData(String type, String nick,String account, String pwd, String user_id, String account_type, String account_last_interface) {
		boolean result = true;
		DalleRioLogUtil.i(TAG, "进入db进行update");
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("nick", nick);
		values.put("account", account);
		values.put("pwd", pwd);
		values.put("user_id", user_id);
		values.put("account_type", account_type);
		values.put("account_last_interface", account_last_interface);
		int num = db.update("TABLE_NAME_GAEA_ACCOUNT", values, "user_id=?",new String[] { user_id });
		if (num == 1) {
			DalleRioLogUtil.i(TAG, "修改" + nick + "成功");
		} else {
			DalleRioLogUtil.i(TAG, "修改" + nick + "失败");
			result = false;
		}
		return result;
	}
	/**
	 * Matches rows whose type is the literal "guest", ignoring the type argument for the match,
	 * then sets type to that argument. Example: passing type "user" turns a single guest row into
	 * a user row and returns true; an identical second call finds no guest row, updates nothing
	 * and returns false.
	 */
	public boolean updateGaeaDataGuest(String type, String nick,String account, String pwd, String user_id, String account_type, String account_last_interface) {
		boolean result = true;
		DalleRioLogUtil.i(TAG, "进入db进行update");
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("nick", nick);
		values.put("account", account);
		values.put("pwd", pwd);
		values.put("user_id", user_id);
		values.put("account_type", account_type);
		values.put("account_last_interface", account_last_interface);
		int num = db.update("TABLE_NAME_GAEA_ACCOUNT", values, "type=?",new String[] { "guest" });
		if (num == 1) {
			DalleRioLogUtil.i(TAG, "修改" + nick + "成功");
		} else {
			DalleRioLogUtil.i(TAG, "修改" + nick + "失败");
			result = false;
		}
		return result;
	}
	
	/**
	 * Twin of insert_gaeaaccount_pwd for TABLE_NAME_GAEA_ACCOUNTTWICE; type_account fills the
	 * account_type column.
	 */
	public void insert_gaeaaccount_pwdTwice(String type,String nick,String account,String pwd,String user_id,String type_account,String account_last_interface) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_GAEA_ACCOUNTTWICE(type,nick,account,pwd,user_id,account_type,account_last_interface) values(?,?,?,?,?,?,?)",
				new String[] { type,nick,account,pwd,user_id,type_account,account_last_interface});
	}
	/**
	 * Returns every row of the TWICE table; select_gaeaaccountTwice_Cursor runs the same query.
	 */
	public Cursor select_gaeaaccountTwice() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null,
				null, null, null);
		return cursor;
	}
	/**
	 * With no where clause, this overwrites every row in TABLE_NAME_GAEA_ACCOUNTTWICE and returns
	 * true only when the table held exactly one row. Example: on an empty table num is 0 and it
	 * returns false without inserting anything, so insert_gaeaaccount_pwdTwice has to run first.
	 */
	public boolean updateGaeaDataTwice(String type, String nick,String account, String pwd, String user_id, String type_account, String account_last_interface) {
		boolean result = true;
		DalleRioLogUtil.i(TAG, "进入editText修改" + nick);
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("nick", nick);
		values.put("account", account);
		values.put("pwd", pwd);
		values.put("user_id", user_id);
		values.put("account_type", type_account);
		values.put("account_last_interface", account_last_interface);
		int num = db.update("TABLE_NAME_GAEA_ACCOUNTTWICE", values, null,null);
		if (num == 1) {
			DalleRioLogUtil.i(TAG, "修改editText" + nick + "成功");
		} else {
			DalleRioLogUtil.i(TAG, "修改editText" + nick + "失败");
			result = false;
		}
		return result;
	}
	/**
	 * Same query as select_gaeaaccountTwice; the cursor stays local and is not stored in
	 * account_cursor.
	 */
	public Cursor select_gaeaaccountTwice_Cursor() {
		Cursor accounttwice_cursor;
		SQLiteDatabase db = getReadableDatabase();
		accounttwice_cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null,
				null, null, null);
		return accounttwice_cursor;
	}
	
	/**
	 * Copies each TWICE row into seven keys (account goes under name and user_id under userid), so
	 * the map reflects the last row visited. With an empty table the map is empty and get returns
	 * null for every key.
	 */
	public HashMap<String,String> select_gaeaaccountTwiceNick() {
		HashMap<String,String> str = new HashMap<String,String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null, null,
				null, null, null);
		for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
			while (cursor.moveToNext()) {
				int type_1 = cursor.getColumnIndex("type");
				int nick_1 = cursor.getColumnIndex("nick");
				int name_1 = cursor.getColumnIndex("account");
				int pwd_1 = cursor.getColumnIndex("pwd");
				int userid_1 = cursor.getColumnIndex("user_id");
				int account_type_1 = cursor.getColumnIndex("account_type");
				int account_last_interface_1 = cursor.getColumnIndex("account_last_interface");
				
				String db_0 = cursor.getString(type_1);
				String db_1 = cursor.getString(nick_1);
				String db_2 = cursor.getString(name_1);
				String db_3 = cursor.getString(pwd_1);
				String db_4 = cursor.getString(userid_1);
				String db_5 = cursor.getString(account_type_1);
				String db_6 = cursor.getString(account_last_interface_1);
				DalleRioLogUtil.i(TAG,db_0);
				DalleRioLogUtil.i(TAG,db_1);
				DalleRioLogUtil.i(TAG,db_2);
				DalleRioLogUtil.i(TAG,db_4);
				DalleRioLogUtil.i(TAG,db_5);
				DalleRioLogUtil.i(TAG,db_6);
				str.put("type", db_0);
				str.put("nick", db_1);
				str.put("name", db_2);
				str.put("pwd", db_3);
				str.put("userid", db_4);
				str.put("account_type", db_5);
				str.put("account_last_interface", db_6);
			}
		}
		return str;
	}
	

	/**
	 * Empties the TWICE table; the String overload deletes one user_id and returns the count.
	 */
	public void delete_gaeaaccountTwice() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("TABLE_NAME_GAEA_ACCOUNTTWICE", null, null);
	}
	
	public int delete_gaeaaccountTwice(String user_id) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "user_id=?";
		String[] Sql_whereArgs = new String[] { user_id };
		int num = db.delete("TABLE_NAME_GAEA_ACCOUNTTWICE", Sql_whereclause, Sql_whereArgs);
		DalleRioLogUtil.i(TAG, "删除对应数据："+num);
		return num;
	}

	/**
	 * Returns all columns of every configuration row.
	 */
	public Cursor select_account_unionConfig() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", null, null, null,
				null, null, null);
		return cursor;
	}
	
	/**
	 * Filters by channel only; segment is accepted but not used in the query. The three projected
	 * numbers are nullable columns.
	 */
	public Cursor select_defaultaccount_unionConfig(String segment,String channel) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG",new String[] { "number1", "number2", "number3" }, "channel=?", new String[] { channel },
				null, null, null);
		return cursor;
	}
	
	/**
	 * Reads the three numbers for a channel through the global DalleRio.db, logs the projected
	 * column names and the row count, and stores the values under number1 to number3. With several
	 * rows for a channel the last one wins; with none the map is empty. Exceptions go to
	 * DalleRioExceptionUtil.handle, and the cursor is closed in finally.
	 */
	public HashMap<String, String> select_defaultunionConfig_allvalue(String segment,String channel) {
		HashMap<String,String> str = new HashMap<String,String>();
		Cursor cursor = null;
		try {
			cursor = DalleRio.db.select_defaultaccount_unionConfig(segment, channel);
			for (int count = 0; count < cursor.getCount()&&cursor!=null; count++) {
				while (cursor.moveToNext()) {
					// getColumnNames follows the three-column projection in
					// select_defaultaccount_unionConfig, so indexes 0 to 2 exist.
					String name0[] = cursor.getColumnNames();
					DalleRioLogUtil.i(TAG,name0[0]);
					DalleRioLogUtil.i(TAG,name0[1]);
					DalleRioLogUtil.i(TAG,name0[2]);
					DalleRioLogUtil.i(TAG, cursor.getCount());
					int name_1 = cursor.getColumnIndex("number1");
					int pwd_1 = cursor.getColumnIndex("number2");
					int time_1 = cursor.getColumnIndex("number3");
					String db_1 = cursor.getString(name_1);
					String db_2 = cursor.getString(pwd_1);
					String db_3 = cursor.getString(time_1);
					DalleRioLogUtil.i(TAG,"db:"+db_1);
					DalleRioLogUtil.i(TAG,"db:"+db_2);
					DalleRioLogUtil.i(TAG,"db:"+db_3);
					str.put("number1", db_1);
					str.put("number2", db_2);
					str.put("number3", db_3);
				}
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return str;
		
	}

	/**
	 * Static, so it reaches the database only through DalleRio.db. It fetches the channel's three
	 * values and logs each one; for a channel with no row, every lookup yields null.
	 */
	public static void getStringFromMap(String segment,
			String channel,String str1,String str2,String str3) {
		HashMap<String, String> str = DalleRio.db
				.select_defaultunionConfig_allvalue(segment, channel);
			str1 = str.get("number1");
			str2 = str.get("number2");
			str3 = str.get("number3");
		DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str1：" + str.get("number1"));
		DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str2：" + str.get("number2"));
		DalleRioLogUtil.i(TAG, "从数据库取" + channel + "数据str3：" + str.get("number3"));
	}
	
	/**
	 * Returns true when the channel has no configuration row. In that case it also sends a Message
	 * with what set to 4 to DalleRio.DalleRioHandler, which must be set before this runs. A found
	 * row returns false with no message.
	 */
	public boolean isNoUnionConfigColumn(String segment,String channel) {
		boolean result = true;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG",new String[] { "number1", "number2", "number3" }, "channel=?", new String[] { channel },
				null, null, null);
		int num = cursor.getCount();
		DalleRioLogUtil.i(TAG, "cursor数据："+num);
		if (num == 0) {
			DalleRioLogUtil.i(TAG, "查询不到对应的数据");
			Message exception_msg = new Message();
			exception_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(exception_msg);
			result = true;
		} else {
			DalleRioLogUtil.i(TAG, "查询到对应的数据");
			result = false;
		}
		return result;
	}
	
	/**
	 * Updates number1 to number3 on every row with this channel; segment is ignored. Returns true
	 * only for exactly one match, so a channel inserted twice by insert_account_unionConfig gets
	 * both rows updated but the result is false.
	 */
	public boolean updateData(String segment,String channel,String number1,String number2,String number3) {
		boolean result = true;
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("number1", number1);
		values.put("number2", number2);
		values.put("number3", number3);
		int num = db.update("TABLE_NAME_UNIONCONFIG", values, "channel=?",new String[] { channel });
		if (num == 1) {
			DalleRioLogUtil.i(TAG, "修改" + channel + "成功");
		} else {
			DalleRioLogUtil.i(TAG, "修改" + channel + "失败");
			result = false;
		}
		return result;
	}
	
	/**
	 * No uniqueness on channel: calling this twice for one channel leaves two rows, which
	 * select_defaultunionConfig_allvalue then folds into the last one. segment and channel are NOT
	 * NULL.
	 */
	public void insert_account_unionConfig(String segment,String channel,String number1,String number2,String number3) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)",new String[] { segment,channel,number1,number2,number3 });
		DalleRioLogUtil.i(TAG, "unionconfig_insert");
	}
	
	/**
	 * goodIding is stored in the goodId column; both values are NOT NULL, and a repeated tag adds
	 * another row.
	 */
	public void insert_gaeaorderinfo_data(String gaeaOrderIdTag, String goodIding) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into TABLE_NAME_GAEAORDERINFO(gaeaOrderIdTag,goodId) values(?,?)",
				new String[] { gaeaOrderIdTag, goodIding });
	}
	
	/**
	 * Returns every order-info row with all columns.
	 */
	public Cursor select_gaeaorderinfo_data() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("TABLE_NAME_GAEAORDERINFO", null, null, null,
				null, null, null);
		return cursor;
	}
	
	/**
	 * Removes every row carrying the given tag.
	 */
	public void delete_gaeaorderinfo_data(String gaeaOrderIdTag) {
		SQLiteDatabase db = getWritableDatabase();
		String Sql_whereclause = "gaeaOrderIdTag=?";
		String[] Sql_whereArgs = new String[] { gaeaOrderIdTag };
		db.delete("TABLE_NAME_GAEAORDERINFO", Sql_whereclause, Sql_whereArgs);
	}
	

}
