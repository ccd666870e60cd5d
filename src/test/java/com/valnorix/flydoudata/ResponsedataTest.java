/*
 * Checks how responsedata turns parsed JSON answers into lists of string maps, under the
 * Robolectric runner. One responsedata instance serves each test. The tests cover an answer with
 * no text field, an array whose second element is missing fields, and flight and hotel arrays
 * where some keys are absent.
 */
package com.valnorix.flydoudata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponsedataTest {
	/**
	 * JUnit 4 builds a new test-class instance for each test method, so no state carries over
	 * between tests.
	 */
	private final responsedata data = new responsedata();

	@Test
	public void missingTextGivesBlankRowOrNoRow() throws Exception {
		// The answer has only a code field. getWZL still gives one row with an empty text_out,
		// getLJL gives one row with its fixed label, and getOther gives no rows.
		JSONObject noText = new JSONObject("{\"code\":100000}");
		assertEquals("", data.getWZL(noText, "q").get(0).get("text_out"));
		assertEquals("[点击查看]", data.getLJL(noText, "q").get(0).get("text_out"));
		assertTrue(data.getOther(noText, "q").isEmpty());
	}

	@Test
	public void listStopsAtFirstElementMissingAField() throws Exception {
		// Of the three elements, the second has only article. Just the first comes back, so
		// reading ends at the incomplete element instead of skipping it to reach the complete
		// third.
		JSONArray ja = new JSONArray("[{\"article\":\"a\",\"source\":\"s\",\"detailurl\":\"d\",\"icon\":\"i\"},"
				+ "{\"article\":\"b\"},{\"article\":\"c\",\"source\":\"s\",\"detailurl\":\"d\",\"icon\":\"i\"}]");
		List<HashMap<String, String>> list = data.getXWFromJSONArray(ja);
		assertEquals(1, list.size());
		assertEquals("a", list.get(0).get("article"));
	}

	@Test
	public void flightsAndHotelsFallBackToTheRequiredFields() throws Exception {
		// This flight has no route, state or detailurl, yet it still yields a row, and the absent
		// route reads as an empty string.
		List<HashMap<String, String>> flights = data.getHBFromJSONArray(new JSONArray(
				"[{\"flight\":\"CA1\",\"starttime\":\"8\",\"endtime\":\"9\",\"icon\":\"i\"}]"));
		assertEquals(1, flights.size());
		assertEquals("CA1", flights.get(0).get("flight"));
		assertEquals("", flights.get(0).get("route"));

		// The hotel lacks count, which comes back as an empty string while the other fields keep
		// their values.
		List<HashMap<String, String>> hotels = data.getJDFromJSONArray(new JSONArray(
				"[{\"name\":\"h\",\"price\":\"1\",\"satisfaction\":\"9\",\"detailurl\":\"d\",\"icon\":\"i\"}]"));
		assertEquals(1, hotels.size());
		assertEquals("", hotels.get(0).get("count"));
		assertEquals("h", hotels.get(0).get("name"));
	}

	@Test
	public void aLaterElementMissingAFieldListsEachFlightAndHotelOnceWithItsOwnData() throws Exception {
		// The first flight is complete and the second lacks state and detailurl. The result has
		// one row per element, in input order.
		List<HashMap<String, String>> flights = data.getHBFromJSONArray(new JSONArray(
				"[{\"flight\":\"CA1\",\"route\":\"R1\",\"state\":\"S1\",\"starttime\":\"8\",\"endtime\":\"9\",\"detailurl\":\"d\",\"icon\":\"i\"},"
				+ "{\"flight\":\"CA2\",\"route\":\"R2\",\"starttime\":\"8\",\"endtime\":\"9\",\"icon\":\"i\"}]"));
		assertEquals(2, flights.size());
		assertEquals("CA1", flights.get(0).get("flight"));
		assertEquals("", flights.get(0).get("route"));
		assertEquals("CA2", flights.get(1).get("flight"));

		// The second hotel lacks count but is still listed, and it keeps its own name, h2, as the
		// second row.
		List<HashMap<String, String>> hotels = data.getJDFromJSONArray(new JSONArray(
				"[{\"name\":\"h1\",\"price\":\"1\",\"satisfaction\":\"9\",\"count\":\"5\",\"detailurl\":\"d\",\"icon\":\"i\"},"
				+ "{\"name\":\"h2\",\"price\":\"1\",\"satisfaction\":\"9\",\"detailurl\":\"d\",\"icon\":\"i\"}]"));
		assertEquals(2, hotels.size());
		assertEquals("h2", hotels.get(1).get("name"));
	}
}
