/*
 * Checks Dao against a fresh copy of the bundled region database. Company rows inserted by id,
 * name and code are looked up by name. Region lookups turn ids into a slash-joined path, and give
 * empty strings or zeroed arrays when nothing matches.
 */
package com.fenravo.v_delivery_c.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenravo.v_delivery_c.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/** Dao keeps the region file path of the first test that loads it, so each test copies the file. */
	@Before
	public void setUp() throws Exception {
		Screens.regionDb();
	}

	@Test
	public void findsAStoredCompanyByName() {
		Dao dao = new Dao(RuntimeEnvironment.getApplication());
		dao.insert(3, "圆通", "yuantong");
		dao.insert(8, "中通", "zhongtong");
		assertEquals(8, dao.queryIdItem("中通"));
		assertEquals("yuantong", dao.queryCodeItem("圆通"));
		// A name that was never inserted gives 0 for its id and null for its code.
		assertEquals(0, dao.queryIdItem("韵达"));
		assertNull(dao.queryCodeItem("韵达"));
	}

	@Test
	public void regionLookupsThatMatchNothingGiveEmptyResults() {
		assertEquals("江苏/南京市/玄武区", Dao.getRegionById(16, 101, 1001));
		assertEquals("", Dao.getRegionById(0, 0, 0));
		assertEquals("", Dao.getRegionBy(0, 0));
		assertArrayEquals(new int[3], Dao.getIdByRegion(""));
		assertArrayEquals(new int[2], Dao.getIdByRe(null));
	}
}
