package com.fenravo.v_delivery_c.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void findsAStoredCompanyByName() {
		Dao dao = new Dao(RuntimeEnvironment.getApplication());
		dao.insert(3, "圆通", "yuantong");
		dao.insert(8, "中通", "zhongtong");
		assertEquals(8, dao.queryIdItem("中通"));
		assertEquals("yuantong", dao.queryCodeItem("圆通"));
		assertEquals(0, dao.queryIdItem("韵达"));
		assertNull(dao.queryCodeItem("韵达"));
	}
}
