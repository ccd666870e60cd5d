package com.valnorix.flydouquestions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnorix.flydoudata.ToDoDB;
import com.valnorix.flydoudata.readydata;
import com.valnorix.flydoudata.responsedata;
import com.valnorix.flydoumangguo.itl.FlydoumangguoInterstitial;
import com.valnorix.flydoumangguo.splash.FlydoumangguoSplash;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The launcher: the help list, a question box, the replies of the robot service as rows, and the
 * font and more menus. Each question and its reply are kept in ToDoDB and shown again at start.
 */
public class MainActivity extends Activity {
	private final readydata ready = new readydata();
	private final responsedata response = new responsedata();
	/**
	 * Must stay the same length as links, because a click at a position reads links at that
	 * position.
	 */
	private final List<String> rows = new ArrayList<String>();
	/** each row's link (a reply's url or a list item's detailurl), null or "" when it has none */
	private final List<String> links = new ArrayList<String>();
	private ArrayAdapter<String> chatAdapter;
	private ToDoDB db;
	/**
	 * This size is in sp and is applied in getView, so notifyDataSetChanged carries a new size to
	 * every row on screen.
	 */
	private float textSize = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		db = new ToDoDB(this);
		// Recycled row views are resized too, because the size is set on every getView call.
		chatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextSize(textSize);
				return view;
			}
		};
		((ListView) findViewById(R.id.chat_list)).setAdapter(chatAdapter);
		((ListView) findViewById(R.id.chat_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String link = links.get(position);
				if (link != null && link.length() > 0) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			}
		});

		final List<HashMap<String, Object>> help = ready.helpInfo();
		ListView helpList = (ListView) findViewById(R.id.help_list);
		helpList.setAdapter(menuAdapter(help));
		helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The help item's "content" text is the question that gets sent.
				ask((String) help.get(position).get("content"));
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText question = (EditText) findViewById(R.id.question);
				ask(question.getText().toString());
				// The box is cleared at once, without waiting for the reply.
				question.setText("");
			}
		});
		findViewById(R.id.fonts).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFonts();
			}
		});
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMore();
			}
		});

		// Stored replies go back through show in stored order, which rebuilds rows and links. The
		// code that show returns is not used here.
		Cursor cursor = db.select();
		while (cursor.moveToNext()) {
			show(cursor.getString(cursor.getColumnIndexOrThrow(ToDoDB.QUESTION_title)),
					cursor.getString(cursor.getColumnIndexOrThrow(ToDoDB.QUESTION_jo)));
		}
		cursor.close();
		// Both ads need the content view set above: the splash adds its layout on top of it, and
		// the interstitial looks up android.R.id.content.
		new FlydoumangguoSplash(this, getString(R.string.flydoumangguo_app_key));
		new FlydoumangguoInterstitial(this, getString(R.string.flydoumangguo_app_key));
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	private SimpleAdapter menuAdapter(List<HashMap<String, Object>> items) {
		return new SimpleAdapter(this, items, R.layout.menu_item, new String[] { "pic", "name", "content" },
				new int[] { R.id.pic, R.id.name, R.id.content });
	}

	private void showFonts() {
		final List<HashMap<String, Object>> fonts = ready.fontsInfo();
		new AlertDialog.Builder(this).setTitle(R.string.fonts).setAdapter(menuAdapter(fonts),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// "12号" -> 12
						String name = (String) fonts.get(which).get("name");
						// The name must be digits followed by one more character: "12号" gives "12"
						// and then size 12.
						textSize = Integer.parseInt(name.substring(0, name.length() - 1));
						chatAdapter.notifyDataSetChanged();
					}
				}).show();
	}

	private void showMore() {
		final List<HashMap<String, Object>> more = ready.moreInfo();
		new AlertDialog.Builder(this).setTitle(R.string.more).setAdapter(menuAdapter(more),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 wipes the history: it closes and deletes the database, then
						// empties both lists together. Every other item shows the about text.
						if (which == 0) {
							db.close();
							db.deleteDatabase(MainActivity.this);
							rows.clear();
							links.clear();
							chatAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(MainActivity.this, R.string.about, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	/** Sends the question to the robot service off the UI thread; the reply is shown and kept. */
	void ask(final String question) {
		// A blank or whitespace-only question sends nothing.
		if (question.trim().length() == 0) {
			return;
		}
		new Thread() {
			public void run() {
				String reply = null;
				try {
					// The encoded question is appended directly after robot_url's text.
					HttpURLConnection conn = (HttpURLConnection) new URL(getString(R.string.robot_url)
							+ URLEncoder.encode(question, "UTF-8")).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					reply = out.toString("UTF-8");
					// The body is parsed only as a check. A non-JSON reply ends up like a network
					// failure: a toast, and nothing stored.
					new JSONObject(reply);
				} catch (Exception e) {
					reply = null;
				}
				final String jo = reply;
				runOnUiThread(new Runnable() {
					public void run() {
						if (jo == null) {
							Toast.makeText(MainActivity.this, R.string.robot_failed, Toast.LENGTH_SHORT).show();
							return;
						}
						// show must run on the UI thread because it changes the adapter. Its code
						// becomes the first insert argument as text, for example "100000".
						db.insert(String.valueOf(show(question, jo)), question, null, jo);
					}
				});
			}
		}.start();
	}

	/** Adds the rows of one reply, by its kind, and returns the reply's code. */
	private int show(String question, String reply) {
		// If the reply is not JSON, code stays 0.
		int code = 0;
		try {
			JSONObject jo = new JSONObject(reply);
			code = jo.optInt("code");
			JSONArray list = jo.optJSONArray("list");
			List<HashMap<String, String>> items;
			// Codes 100000 and 200000 have their own builders. Any other code starts with
			// getOther's rows and adds list rows chosen by the code, so 305000 uses
			// getLCFromJSONArray and an unlisted code uses getJGFromJSONArray.
			switch (code) {
			case 100000:
				items = response.getWZL(jo, question);
				break;
			case 200000:
				items = response.getLJL(jo, question);
				break;
			default:
				items = response.getOther(jo, question);
				// Without a "list", only getOther's rows are shown.
				if (list == null) {
					break;
				}
				items.addAll(code == 302000 ? response.getXWFromJSONArray(list)
						: code == 304000 ? response.getRJXZFromJSONArray(list)
						: code == 305000 ? response.getLCFromJSONArray(list)
						: code == 306000 ? response.getHBFromJSONArray(list)
						: code == 307000 ? response.getDYFromJSONArray(list)
						: code == 309000 ? response.getJDFromJSONArray(list)
						: response.getJGFromJSONArray(list));
			}
			for (HashMap<String, String> item : items) {
				// A row's link is "url" if the item has it, otherwise "detailurl", and null when
				// there is neither.
				links.add(item.containsKey("url") ? item.get("url") : item.get("detailurl"));
				// Items with "text_in" show it and "text_out" on two lines. Other items are joined
				// by rowText.
				rows.add(item.containsKey("text_in") ? item.get("text_in") + "\n" + item.get("text_out")
						: rowText(item));
			}
		} catch (Exception e) {
			// A failure leaves a plain row with just the question and no link, with one entry
			// added to each list.
			links.add(null);
			rows.add(question);
		}
		chatAdapter.notifyDataSetChanged();
		return code;
	}

	private static String rowText(HashMap<String, String> item) {
		StringBuilder text = new StringBuilder();
		// A TreeMap joins the values in key order: {"name":"A","info":"B"} gives "B A".
		for (java.util.Map.Entry<String, String> e : new TreeMap<String, String>(item).entrySet()) {
			// The icon and detailurl values are left out of the row's text.
			if (!e.getKey().equals("icon") && !e.getKey().equals("detailurl")) {
				text.append(text.length() > 0 ? " " : "").append(e.getValue());
			}
		}
		return text.toString();
	}
}
