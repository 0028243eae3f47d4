/*
 * Checks two JSON-to-object mappings: JsonBeanMapper.toBean filling an S_OuterUser and its nested
 * attributes from a login-shaped reply, and S_HealthDataOnlyList.UnSerialize filling a typed
 * S_Healthplay array from a list reply.
 */
package com.eldevan.picc.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_OuterUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonBeanMapperTest
{
	@Test
	public void loginReplyMapsOntoTheUserItCarries() throws Exception
	{
		JSONObject reply = new JSONObject("{\"success\":true,\"sid\":\"S-9\",\"status\":1,"
				+ "\"attributes\":{\"uid\":\"42\",\"nickname\":\"李明\",\"mobile\":\"13800000000\",\"sex\":1,\"result\":true}}");

		S_OuterUser user = (S_OuterUser) JsonBeanMapper.toBean(reply, S_OuterUser.class);

		assertTrue(user.success);
		assertEquals("S-9", user.sid);
		assertEquals("42", user.attributes.uid);
		assertEquals("李明", user.attributes.nickname);
		assertEquals(1, user.attributes.sex);
		assertTrue(user.attributes.result);
		// order is absent from the reply, so the field stays null.
		assertNull(user.attributes.order);
	}

	@Test
	public void listReplyUnSerializesIntoTypedItems()
	{
		S_HealthDataOnlyList plans = new S_HealthDataOnlyList(S_Healthplay.class);
		// The second item gives id as the string "8" and has no cycle or endtime, covering
		// string-to-int conversion and missing fields.
		plans.UnSerialize("{\"status\":2,\"msg\":null,\"list\":["
				+ "{\"id\":7,\"title\":\"早睡\",\"cycle\":21,\"endtime\":\"2024-01-02\"},"
				+ "{\"id\":\"8\",\"title\":\"慢跑\"}]}");

		assertEquals(2, plans.status);
		// A JSON null maps to Java null rather than the text "null".
		assertNull(plans.msg);
		assertEquals(2, plans.list.length);
		S_Healthplay first = (S_Healthplay) plans.list[0];
		assertEquals(7, first.id);
		assertEquals("早睡", first.title);
		assertEquals(21, first.cycle);
		assertEquals("2024-01-02", first.endtime);
		S_Healthplay second = (S_Healthplay) plans.list[1];
		// The string "8" is read into the int id as 8, and the missing endtime stays null.
		assertEquals(8, second.id);
		assertNull(second.endtime);
	}
}
