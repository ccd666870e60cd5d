/*
 * Turns parsed JSON replies into lists of HashMap<String, String> rows. getWZL, getLJL and
 * getOther take one JSONObject and the user's input and give at most one row under the keys
 * text_in, text_out and url. Each getXxxFromJSONArray method makes one row per array element and
 * copies a fixed set of fields under their JSON names. A JSONException is caught and printed and
 * is never thrown, so callers always get a list, which may be partial or empty. getHBFromJSONArray
 * and getJDFromJSONArray try again with fewer required fields when their first pass fails.
 */
package com.valnorix.flydoudata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no state, so one instance can serve every reply.
 */
public class responsedata {
	public responsedata() {}
	/**
	 * Always returns exactly one row; if "text" is missing, text_out is empty and url stays blank.
	 */
	public List<HashMap<String, String>> getWZL(JSONObject jo, String str_in) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String str_text = "";
		try {
			str_text = jo.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("text_in", str_in);
		map.put("text_out", str_text);
		map.put("url", "");
		list.add(map);
		return list;
	}
	/**
	 * Always returns one row, and the bracketed suffix is always appended to text_out. If "url" is
	 * missing, text has already been read, so text_out keeps it and url stays empty; if "text" is
	 * missing, text_out is only the suffix.
	 */
	public List<HashMap<String, String>> getLJL(JSONObject jo, String str_in) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String str_text = "";
		String str_url = "";
		try {
			str_text = jo.getString("text");
			str_url = jo.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("text_in", str_in);
		map.put("text_out", str_text + "[点击查看]");
		map.put("url", str_url);
		list.add(map);
		return list;
	}
	/**
	 * Unlike getWZL, a missing "text" gives an empty list, because the row is built inside the
	 * try.
	 */
	public List<HashMap<String, String>> getOther(JSONObject jo, String str_in) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			String str_text = jo.getString("text");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("text_in", str_in);
			map.put("text_out", str_text + "[点击查看]");
			map.put("url", "");
			list.add(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Each element must have article, source, detailurl and icon. The first missing field stops
	 * the loop while earlier rows stay: if the element at index 2 lacks "icon", the list holds
	 * only rows for indices 0 and 1.
	 */
	public List<HashMap<String, String>> getXWFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_article = o.getString("article");
				String str_source = o.getString("source");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("article", str_article);
				map.put("source", str_source);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * "count" is read with getString, so a numeric JSON value arrives as its text form, for
	 * example 120 becomes "120".
	 */
	public List<HashMap<String, String>> getRJXZFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_name = o.getString("name");
				String str_count = o.getString("count");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("name", str_name);
				map.put("count", str_count);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Each element needs all seven fields, and the loop stops at the first element that lacks any
	 * of them, keeping only the rows before it.
	 */
	public List<HashMap<String, String>> getLCFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_trainnum = o.getString("trainnum");
				String str_start = o.getString("start");
				String str_terminal = o.getString("terminal");
				String str_starttime = o.getString("starttime");
				String str_endtime = o.getString("endtime");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("trainnum", str_trainnum);
				map.put("start", str_start);
				map.put("terminal", str_terminal);
				map.put("starttime", str_starttime);
				map.put("endtime", str_endtime);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	public List<HashMap<String, String>> getHBFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		// These are declared outside the try blocks so the catch can reset them and the second
		// pass can put their blank values into rows.
		String str_flight = "", str_route = "", str_state = "";
		String str_starttime = "", str_endtime = "", str_detailurl = "";
		String str_icon = "";
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				str_flight = o.getString("flight");
				str_route = o.getString("route");
				str_state = o.getString("state");
				str_starttime = o.getString("starttime");
				str_endtime = o.getString("endtime");
				str_detailurl = o.getString("detailurl");
				str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("flight", str_flight);
				map.put("route", str_route);
				map.put("state", str_state);
				map.put("starttime", str_starttime);
				map.put("endtime", str_endtime);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
				str_route = "";
				str_state = "";
				str_detailurl = "";
			}
			// Returning here means the fallback runs only when some element failed.
			return list;
		} catch (JSONException e) {
			// fall back to reading only the required fields
			list.clear();
			// All rows from the first pass are dropped, so rows that had full data also lose
			// route, state and detailurl. Example: three elements where index 1 lacks "state" give
			// row 0 and then fail; the second pass returns three rows, all with those three fields
			// blank.
			str_route = "";
			str_state = "";
			str_detailurl = "";
		}
		// The second pass starts the list again. It requires only flight, starttime, endtime
		// and icon, and leaves route, state and detailurl blank rather than reading them from JSON.
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				str_flight = o.getString("flight");
				str_starttime = o.getString("starttime");
				str_endtime = o.getString("endtime");
				str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("flight", str_flight);
				map.put("route", str_route);
				map.put("state", str_state);
				map.put("starttime", str_starttime);
				map.put("endtime", str_endtime);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
				// These are never set in this loop, so resetting them only keeps them blank.
				str_route = "";
				str_state = "";
				str_detailurl = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Same partial-list rule as the other array readers: rows before the first element missing
	 * name, info, detailurl or icon are kept.
	 */
	public List<HashMap<String, String>> getDYFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_name = o.getString("name");
				String str_info = o.getString("info");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("name", str_name);
				map.put("info", str_info);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * First pass requires "count". If any element lacks it, the second pass reads the other five
	 * fields and leaves count blank.
	 */
	public List<HashMap<String, String>> getJDFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		String str_count = "";
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_name = o.getString("name");
				String str_price = o.getString("price");
				String str_satisfaction = o.getString("satisfaction");
				// Reading count fourth means an element missing it throws before its row is added,
				// so the fallback pass handles it.
				str_count = o.getString("count");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("name", str_name);
				map.put("price", str_price);
				map.put("satisfaction", str_satisfaction);
				map.put("count", str_count);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
				str_count = "";
			}
			return list;
		} catch (JSONException e) {
			// fall back to reading without the count field
			list.clear();
			// Every row in the second pass gets a blank count, even rows whose elements had one.
			str_count = "";
		}
		// The second pass starts the list again and leaves count blank.
		try {
			// If an element also lacks a field this pass needs, the rows before it are returned
			// and the later ones are lost.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_name = o.getString("name");
				String str_price = o.getString("price");
				String str_satisfaction = o.getString("satisfaction");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("name", str_name);
				map.put("price", str_price);
				map.put("satisfaction", str_satisfaction);
				map.put("detailurl", str_detailurl);
				map.put("count", str_count);
				map.put("icon", str_icon);
				list.add(map);
				str_count = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Requires name, price, detailurl and icon on each element; it has no count or satisfaction
	 * field and no fallback pass.
	 */
	public List<HashMap<String, String>> getJGFromJSONArray(JSONArray ja){
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		try {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = (JSONObject) ja.get(i);
				String str_name = o.getString("name");
				String str_price = o.getString("price");
				String str_detailurl = o.getString("detailurl");
				String str_icon = o.getString("icon");
				map = new HashMap<String, String>();
				map.put("name", str_name);
				map.put("price", str_price);
				map.put("detailurl", str_detailurl);
				map.put("icon", str_icon);
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
