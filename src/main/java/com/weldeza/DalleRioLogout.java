/*
 * Deletes the stored account records and reports to the listener whether the account table, read
 * back afterwards, is empty: code 0 when no row supplied a name or password, code 1 otherwise.
 */
package com.weldeza;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dallerio.android.DalleRio;
import com.dallerio.android.utils.DalleRioExceptionUtil;

public class DalleRioLogout {
    private static final String TAG = "DalleRioGaeaLogout";
    private static String logout_name;
    private static String logout_pwd;
    private static String logout_type;
    private static Cursor db_account;

    public DalleRioLogout() {
    }

    public static void logout(Context context, DalleRio.ILogoutListener Logout_Listener) {
        DalleRio.db.delete_gaeaaccount();
        DalleRio.db.delete_gaeaaccountTwice();

        try {
            // Resetting first means an empty cursor leaves all three null, which is what the
            // success test below relies on.
            logout_type = logout_name = logout_pwd = null;
            db_account = DalleRio.db.select_gaeaaccount_Cursor();
            int i = 0;
            // The inner loop walks the cursor to its end on the first pass, so the fields hold the
            // last row read; later outer passes find no next row.
            while(i < db_account.getCount() && db_account != null) {
                while (db_account.moveToNext()) {
                    int nameColumnIndex_type = db_account.getColumnIndex("type");
                    int nameColumnIndex_name = db_account.getColumnIndex("account");
                    int nameColumnIndex_pwd = db_account.getColumnIndex("pwd");
                    logout_type = db_account.getString(nameColumnIndex_type);
                    logout_name = db_account.getString(nameColumnIndex_name);
                    logout_pwd = db_account.getString(nameColumnIndex_pwd);
                    Log.d("DalleRioGaeaLogout", logout_type);
                }

                ++i;
            }

            // Any row left after the two deletes gives code 1; an exception skips the listener
            // entirely and only reaches the exception handler.
            if (logout_name == null && logout_pwd == null) {
                Logout_Listener.onComplete(0, "注销成功");
            } else {
                Logout_Listener.onComplete(1, "注销失败");
            }
        } catch (Exception e) {
            DalleRioExceptionUtil.handle(e);
        } finally {
            if (db_account != null) {
                db_account.close();
            }

        }

    }
}
