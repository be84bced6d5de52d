/*
 * Round-trips order rows through OrderDao in the Robolectric application's database. It checks
 * every stored field, lookups of a missing id, list order, updating one customer name, and
 * deleting a row.
 */
package com.gartadex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartadex.db.dao.OrderDao;
import com.gartadex.model.JpushModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderDaoTest {

    private static JpushModel order(String id, String name) {
        JpushModel m = new JpushModel();
        m.setOrderId(id);
        m.setCustomerName(name);
        m.setCustomerMobile("13900000000");
        m.setFilghtNumber("CA1234");
        m.setDuseLocationDetailAddress("机场T3");
        m.setAuseLocationDetailAddress("市中心");
        m.setUseTime("202501011000");
        m.setPrice("120.50");
        return m;
    }

    @Test
    public void roundTrip() {
        OrderDao dao = new OrderDao(RuntimeEnvironment.getApplication());
        dao.addOrder(order("O1", "张三"));
        // The apostrophe in this name checks that values containing quotes are stored and read
        // back intact.
        dao.addOrder(order("O2", "O'Neil"));
        dao.addOrder(order("O3", "王五"));

        JpushModel o2 = dao.find("O2");
        assertEquals("O'Neil", o2.getCustomerName());
        assertEquals("13900000000", o2.getCustomerMobile());
        assertEquals("CA1234", o2.getFilghtNumber());
        assertEquals("机场T3", o2.getDuseLocationDetailAddress());
        assertEquals("市中心", o2.getAuseLocationDetailAddress());
        assertEquals("202501011000", o2.getUseTime());
        assertEquals("120.50", o2.getPrice());
        assertNull(dao.find("O9"));

        List<JpushModel> all = dao.findAll();
        assertEquals(3, all.size());
        // findAll lists the newest insert first, from O3 down to O1, while findFirst returns the
        // earliest insert, O1.
        assertEquals("O3", all.get(0).getOrderId());
        assertEquals("O1", all.get(2).getOrderId());
        assertEquals("O1", dao.findFirst().getOrderId());

        dao.update("O2", "李四");
        assertEquals("李四", dao.find("O2").getCustomerName());
        // Updating O2 leaves O3's name untouched, so the update reaches only that one id.
        assertEquals("王五", dao.find("O3").getCustomerName());

        dao.delete("O1");
        assertNull(dao.find("O1"));
        // With O1 deleted, the earliest remaining row, O2, becomes the first.
        assertEquals("O2", dao.findFirst().getOrderId());
        assertEquals(2, dao.findAll().size());
    }
}
