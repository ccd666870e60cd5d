/*
 * Builds fixed menu data in memory as lists of HashMaps with string keys. Every entry has a "name"
 * label and a "pic" drawable resource id, and the help entries also carry a "content" sample
 * phrase. Each method builds a new list on every call, so callers may change the result without
 * affecting later calls. List order follows the order of the add calls, so inserting an entry
 * shifts the index of every entry after it.
 */
package com.valnorix.flydoudata;

import com.valnorix.flydouquestions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class has no fields, so every instance returns the same data.
 */
public class readydata {
	// 自动回复帮助信息
	public List<HashMap<String, Object>> helpInfo(){
		// Holds twenty entries, each pairing a topic label with an example request for that topic
		// and an icon.
		List<HashMap<String, Object>> list_languages = new ArrayList<HashMap<String, Object>>();

		// Values are typed Object because strings and boxed int resource ids share one map;
		// readers must cast "pic" to Integer.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "聊天");
		map.put("content", "你好，你是美女么？");
		map.put("pic", R.drawable.image_activity_liaotian);
		list_languages.add(map);

		// A new map is made before each entry, because reusing the previous map would make every
		// list slot refer to the same entry and show only the last values.
		map = new HashMap<String, Object>();
		map.put("name", "笑话");
		map.put("content", "讲个笑话");
		map.put("pic", R.drawable.image_activity_xiaolian);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "周边");
		map.put("content", "北京中关村附近的酒店");
		map.put("pic", R.drawable.image_activity_zhoubian);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "星座");
		map.put("content", "天蝎座明天的运势");
		map.put("pic", R.drawable.image_activity_xingzuo);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "小游戏");
		map.put("content", "开始成语接龙");
		map.put("pic", R.drawable.image_activity_xiaoyouxi);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "诗词");
		map.put("content", "举头望明月的下一句");
		map.put("pic", R.drawable.image_activity_shici);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "图片");
		map.put("content", "刘亦菲的图片");
		map.put("pic", R.drawable.image_activity_tupian);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "歌词");
		map.put("content", "江南的歌词");
		map.put("pic", R.drawable.image_activity_geci);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "电影");
		map.put("content", "现在热播的电影");
		map.put("pic", R.drawable.image_activity_dianying);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "天气");
		map.put("content", "北京今天的天气");
		map.put("pic", R.drawable.image_activity_tianqi);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "新闻");
		map.put("content", "体育新闻");
		map.put("pic", R.drawable.image_activity_xinwen);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "翻译");
		map.put("content", "hello翻译成中文");
		map.put("pic", R.drawable.image_activity_fanyi);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "菜谱");
		map.put("content", "红烧肉怎么做");
		map.put("pic", R.drawable.image_activity_caipu);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "问答");
		map.put("content", "感冒怎么办");
		map.put("pic", R.drawable.image_activity_wenda);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "时间");
		map.put("content", "现在几点了");
		map.put("pic", R.drawable.image_activity_shijian);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "下载");
		map.put("content", "下载qq空间");
		map.put("pic", R.drawable.image_activity_xiazai);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "公交");
		map.put("content", "北京681路公交车");
		map.put("pic", R.drawable.image_activity_gongjiao);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "百科");
		map.put("content", "百科林俊杰");
		map.put("pic", R.drawable.image_activity_baike);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "计算");
		map.put("content", "25*25等多少");
		map.put("pic", R.drawable.image_activity_jisuan);
		list_languages.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "打开网站");
		map.put("content", "打开虫洞官网");
		map.put("pic", R.drawable.image_activity_dakaiwangzhan);
		list_languages.add(map);

		// The returned list is new on each call, so the twenty maps are rebuilt every time.
		return list_languages;
	}
	//获取字号信息
	public List<HashMap<String, Object>> fontsInfo() {
		// Three entries whose labels name sizes 12, 14 and 16 as text; no number is stored, so a
		// caller that needs the size must take it from the label or from the position.
		List<HashMap<String, Object>> list_fonts = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "12号");
		// Small, center and big icons follow the same ascending order as the labels.
		map.put("pic", R.drawable.image_activity_fonts_small);
		list_fonts.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "14号");
		map.put("pic", R.drawable.image_activity_fonts_center);
		list_fonts.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "16号");
		map.put("pic", R.drawable.image_activity_fonts_big);
		list_fonts.add(map);

		return list_fonts;
	}
	/**
	 * Two entries, clear and about, with the same "name" and "pic" keys as fontsInfo but no
	 * "content".
	 */
	public List<HashMap<String, Object>> moreInfo(){
		List<HashMap<String, Object>> list_more = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "清除");
		map.put("pic", R.drawable.image_activity_clear);
		list_more.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "关于");
		map.put("pic", R.drawable.image_activity_about);
		list_more.add(map);

		// Like the other builders, this returns a new list on each call.
		return list_more;
	}
}
