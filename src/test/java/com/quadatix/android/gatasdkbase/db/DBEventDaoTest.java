package com.quadatix.android.gatasdkbase.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATATestSupport;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.stub.GATAServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBEventDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GATAServer server;

    @Before
    public void setUp() throws Exception {
        server = GATATestSupport.freshGata();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GATAEventBean event(int dataType, int action, String transactionId, long beginTime) {
        GATAEventBean bean = new GATAEventBean();
        bean.setDataType(dataType);
        bean.setAction(action);
        bean.setTransactionId(transactionId);
        bean.setBeginTime(beginTime);
        return bean;
    }

    @Test
    public void addSelectAndDelete() {
        DBEventDao dao = DBEventDao.getinstall(context);
        long now = System.currentTimeMillis();
        dao.add(event(1, 0, "t1", now));
        dao.add(event(5, 1, "t2", now));
        dao.add(event(5, 2, "t3", now));
        dao.add(event(20, 0, "t4", now));

        assertEquals(2, dao.SelectDataByDataType(5, -1).size());
        assertEquals("t3", transactionIds(dao.SelectDataByDataType(5, 2)));
        assertEquals(3, dao.SelectDataByDataTypeFilter(new ArrayList<Integer>(Arrays.asList(20))).size());

        dao.delDataBean("t2");
        assertEquals(3, dao.SelectAllData().size());
        dao.delAllData();
        assertEquals(0, dao.SelectAllData().size());
    }

    private static String transactionIds(java.util.List<GATAEventBean> beans) {
        StringBuilder sb = new StringBuilder();
        for (GATAEventBean bean : beans) {
            sb.append(sb.length() > 0 ? "," : "").append(bean.getTransactionId());
        }
        return sb.toString();
    }
}
