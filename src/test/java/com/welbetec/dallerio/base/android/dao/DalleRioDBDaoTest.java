package com.welbetec.dallerio.base.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welbetec.dallerio.base.android.adstrack.DalleRioUnionConfig;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.sqlite.DalleRioDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalleRioDBDaoTest {

    @Test
    public void accountsAreInsertedSelectedUpdatedAndDeleted() {
        DalleRioDBHelper.dbHelper = null;
        Context context = RuntimeEnvironment.getApplication();
        DalleRioDBDao dao = DalleRioDBDao.getInstance(context);
        assertTrue(dao.isNoGaeaAccount() && dao.isNoGaeaAccountTwice() && dao.isNoAccount());

        dao.insertGaeaAccount("gaea", "guest1", "guest1", "pw", "1001", "5", "login");
        dao.insertGaeaAccount("qq", "qqer", "qqer", "", "1002", "4", "login");
        dao.insertGaeaAccountTwice("qq", "qqer", "qqer", "", "1002", "4", "login");
        assertEquals(2, dao.selectGaeaAccounts().size());
        assertFalse(dao.isNoGaeaAccountColumn("1001"));
        assertTrue(dao.isNoGaeaAccountColumn("9999"));
        assertEquals("1002", dao.selectGaeaAccountTwice().getUserId());

        DalleRioGaeaAccount guest = dao.selectGaeaAccount("1001");
        dao.updateGaeaAccount(guest.getId(), "gaea", "player1", "13800000000", "secret", "1001", "7", "bind");
        DalleRioGaeaAccount bound = dao.selectGaeaAccount("1001");
        assertEquals("13800000000|secret|7|bind", bound.getAccount() + "|" + bound.getPwd() + "|"
                + bound.getAccountType() + "|" + bound.getAccountLastInterface());
        assertEquals(2, dao.selectGaeaAccounts().size());

        dao.deleteGaeaAccount("1001");
        assertNull(dao.selectGaeaAccount("1001"));
        assertEquals("1002", dao.selectGaeaAccount().getUserId());
        dao.deleteGaeaAccounts();
        dao.deleteGaeaAccountTwices();
        assertTrue(dao.isNoGaeaAccount() && dao.isNoGaeaAccountTwice());

        // a user id that carries SQL is only a value
        dao.insertGaeaAccount("gaea", "x", "x", "x", "1' OR '1'='1", "5", "login");
        dao.insertGaeaAccount("gaea", "y", "y", "y", "1003", "5", "login");
        dao.deleteGaeaAccount("1' OR '1'='1");
        assertEquals("1003", dao.selectGaeaAccount().getUserId());

        assertTrue(dao.isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel));
        dao.insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, "k", "s", "u");
        dao.updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, "k2", "s2", "u2");
        assertEquals("k2", dao.selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel).getNumber1());
    }
}
