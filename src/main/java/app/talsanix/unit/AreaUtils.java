/*
 * Parses a JSON array of provinces into a static document. Each province has "name" and a "sub"
 * array of cities, and each city has its own "sub" array of areas. The constructor must run first,
 * because all three static getters read doc. Each getter returns a LinkedHashMap whose keys are
 * names in document order and whose values are always 0. The map acts as an ordered set, so a
 * duplicate name keeps its first position.
 */
package app.talsanix.unit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaUtils {
	static JSONArray doc;

	public AreaUtils(InputStream instr) {
		try {
			byte[] data = readStream(instr);
			// Decodes the bytes with the platform default charset.
			String json = new String(data);
			// On a read or parse failure the exception is only printed, and doc keeps its previous
			// value, which starts as null.
			doc = new JSONArray(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Map<String, Integer> getProvince() {
		Map<String, Integer> provinceMap = new LinkedHashMap<String, Integer>();
		try {
			for (int i = 0; i < doc.length(); i++) {
				JSONObject childObject = doc.getJSONObject(i);
				provinceMap.put(childObject.getString("name"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return provinceMap;
	}

	public static Map<String, Integer> getCity(String province) {
		JSONObject childObject = null;
		JSONArray cityarray = null;
		JSONObject mapobject = null;
		Map<String, Integer> cityMap = new LinkedHashMap<String, Integer>();
		try {
			for (int i = 0; i < doc.length(); i++) {
				childObject = doc.getJSONObject(i);
				// Stops at the first province whose name matches. An unknown province yields an
				// empty map.
				if (childObject.get("name").toString().equals(province)) {
					cityarray = childObject.getJSONArray("sub");
					for (int j = 0; j < cityarray.length(); j++) {
						mapobject = cityarray.getJSONObject(j);
						cityMap.put(mapobject.getString("name"), 0);
					}
					return cityMap;
				}
			}
			return cityMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityMap;
	}

	/**
	 * Walks province, then city, then area. No match at either level returns an empty map, and any
	 * exception returns whatever entries were collected before it.
	 */
	public static Map<String, Integer> getArea(String province, String city) {
		Map<String, Integer> areaMap = new LinkedHashMap<String, Integer>();
		try {
			for (int i = 0; i < doc.length(); i++) {
				JSONObject childObject = doc.getJSONObject(i);
				if (childObject.get("name").toString().equals(province)) {
					JSONArray cityarray = childObject.getJSONArray("sub");
					for (int j = 0; j < cityarray.length(); j++) {
						JSONObject cityobject = cityarray.getJSONObject(j);
						if (cityobject.getString("name").equals(city)) {
							JSONArray area = cityobject.getJSONArray("sub");
							for (int k = 0; k < area.length(); k++) {
								JSONObject mapobject = area.getJSONObject(k);
								areaMap.put(mapobject.getString("name"), 0);
							}
							return areaMap;
						}
					}
					return areaMap;
				}
			}
			return areaMap;
		} catch (Exception e) {
		}
		return areaMap;
	}

	// 读取流的全部内容
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

}
