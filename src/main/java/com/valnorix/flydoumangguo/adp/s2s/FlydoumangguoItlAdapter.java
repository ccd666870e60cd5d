package com.valnorix.flydoumangguo.adp.s2s;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;
import com.valnorix.flydoumangguo.av.TrackingAdView;
import com.valnorix.flydoumangguo.controller.FlydoumangguoNetWorkHelper;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.model.obj.Ration;
import com.valnorix.flydoumangguo.mriad.view.FlydoumangguoRMWebView;
import com.valnorix.flydoumangguo.util.FlydoumangguoRequestDomain;
import com.valnorix.flydoumangguo.util.FlydoumangguoUtilTool;
import com.valnorix.flydoumangguo.util.GetUserInfo;
import com.valnorix.flydoumangguo.util.L;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The server-to-server interstitial adapter (platform type 2000). It asks the S2S server for an
 * answer; the SDK networks the answer lists are tried first (S2sInterstitialCore), else its own ad
 * loads: an HTML page, an image inlined into its HTML, or a rich-media page. The HTML and image
 * ads show in a dialog, the rich-media view over the ad layout.
 */
public class FlydoumangguoItlAdapter extends FlydoumangguoAdapter {

	/**
	 * The address the page's images call back to, once formatted with its scheme and host parts:
	 * then "?action=load" or "?action=error".
	 */
	public final String mogoUrlFormat = "%s://%s.%s.callback/";

	public S2sEntity s2sEntity;
	public WebView adView;
	public FlydoumangguoRMWebView interstitialView;
	public final JsBridge jsBridge = new JsBridge();
	public int imageCount;
	public int loadedImageCount;

	/** The core of the SDK networks, while the answer lists any. */
	public S2sInterstitialCore s2sCore;

	private String s2sKey;
	private AdCoreCallback actionListener;
	private AlertDialog dialog;
	private boolean resultSent;

	public FlydoumangguoItlAdapter(ViewGroup adLayout, Ration ration) {
		super(adLayout, ration);
	}

	@Override
	public void handle() {
		new Thread(new AdapterRunnable(this, (byte) 0)).start();
	}

	/** Takes the S2S key from the ration and sends the request. */
	void parseS2sConfig() {
		s2sKey = getRation().key;
		new S2sRequestTask(this, (byte) 0).run();
	}

	/** The S2S request for the interstitial's app, ad type and country; "" without a key. */
	String buildRequestUrl() {
		if (TextUtils.isEmpty(s2sKey)) {
			return "";
		}
		FlydoumangguoConfigCenter config = getFlydoumangguoConfigCenter();
		List<UrlHolder> params = new ArrayList<UrlHolder>();
		param(params, "appid", config.getAppid());
		param(params, "key", s2sKey);
		param(params, "adtype", String.valueOf(config.getAdType()));
		param(params, "country", config.getCountryCode());
		param(params, "uuid", GetUserInfo.getDeviceID(adLayout.getContext()));
		param(params, "sdkver", "332");
		StringBuilder url = new StringBuilder("http://s2s." + FlydoumangguoRequestDomain.getSecondDomain()
				+ FlydoumangguoRequestDomain.getThirdDomain() + "/s2s.ashx");
		try {
			for (int i = 0; i < params.size(); i++) {
				url.append(i == 0 ? '?' : '&').append(params.get(i).getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(params.get(i).getValue()), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
		return url.toString();
	}

	/** The app, ad type and country of the request: the interstitial's. */
	protected FlydoumangguoConfigCenter getFlydoumangguoConfigCenter() {
		return interstitialCore.flydoumangguoInterstitial.getFlydoumangguoConfigCenter();
	}

	private void param(List<UrlHolder> params, String key, String value) {
		UrlHolder holder = new UrlHolder(this, (byte) 0);
		holder.setKey(key);
		holder.setValue(value);
		params.add(holder);
	}

	/** The answer's text, null when it did not come. */
	String httpRequestGetHtml(String url) {
		try {
			byte[] body = new FlydoumangguoNetWorkHelper().getBytesByGetType(url);
			return body == null ? null : new String(body, "UTF-8");
		} catch (Exception e) {
			L.e("flydoumangguo", "s2s request e:" + e);
			return null;
		}
	}

	/**
	 * Reads an answer such as &lt;ad sid type status imgcount jscount clk&gt; with &lt;html&gt;,
	 * &lt;img&gt;, &lt;sdkimp&gt;, &lt;sdkclk&gt; and &lt;network nid type key/&gt; inside; null when it
	 * holds no ad.
	 */
	S2sEntity parseS2sXml(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		S2sEntity entity = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if (tag.equals("ad")) {
				entity = new S2sEntity();
				entity.sid = parser.getAttributeValue(null, "sid");
				entity.type = number(parser, "type");
				entity.status = number(parser, "status");
				entity.imgcount = number(parser, "imgcount");
				entity.jscount = number(parser, "jscount") == 1;
				entity.clk = parser.getAttributeValue(null, "clk");
			} else if (tag.equals("html")) {
				entity.ad_html = parser.nextText();
			} else if (tag.equals("img")) {
				entity.img = parser.nextText();
			} else if (tag.equals("sdkimp")) {
				entity.sdk_imp_url.add(parser.nextText());
			} else if (tag.equals("sdkclk")) {
				entity.sdk_clk_url.add(parser.nextText());
			} else if (tag.equals("network")) {
				Ration ration = new Ration();
				ration.nid = parser.getAttributeValue(null, "nid");
				ration.type = number(parser, "type");
				ration.key = parser.getAttributeValue(null, "key");
				entity.networks.add(ration);
			}
		}
		return entity;
	}

	private static int number(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	void onS2sEntityLoaded() {
		imageCount = s2sEntity.imgcount;
		loadedImageCount = 0;
		jsBridge.setIsJsCount(s2sEntity.jscount);
	}

	/** Tries the answer's SDK networks in turn. */
	void requestSdkNetworks() {
		s2sCore = new S2sInterstitialCore(this, interstitialCore.flydoumangguoInterstitial, s2sEntity.getNetworks());
		s2sCore.requestNextAdapter();
	}

	/** Loads the S2S ad itself on the UI thread, in the view its form takes. */
	void loadS2sAd() {
		synchronized (this) {
			resultSent = false;
		}
		adLayout.post(new Runnable() {
			public void run() {
				Context context = adLayout.getContext();
				if (s2sEntity.getType() == 3) {
					interstitialView = new FlydoumangguoRMWebView(context, new S2sRmViewListener(FlydoumangguoItlAdapter.this));
					interstitialView.setOnTouchListener(new ClickTouchListener(FlydoumangguoItlAdapter.this));
					adView = interstitialView;
					interstitialView.loadAd(s2sEntity.getAd_html());
					return;
				}
				actionListener = new AdCoreCallback(FlydoumangguoItlAdapter.this, s2sCore);
				TrackingAdView view = new TrackingAdView(context, actionListener);
				FlydoumangguoUtilTool.disableZoomControls(view.getSettings(), view);
				view.setWebViewClient(new S2sWebViewClient(FlydoumangguoItlAdapter.this, (byte) 0));
				view.setOnTouchListener(new TouchReportListener(FlydoumangguoItlAdapter.this));
				adView = view;
				if (s2sEntity.getType() == 2) {
					new Thread(new ImageDataUrlTask(FlydoumangguoItlAdapter.this, s2sEntity.img)).start();
				} else {
					view.loadDataWithBaseURL(null, s2sEntity.getAd_html(), "text/html", "utf-8", null);
				}
			}
		});
	}

	void onS2sLoadSucceed() {
		sendInterstitialRequestResult(true);
	}

	/** A link the page followed: a click on the ad. */
	void handleUrl(String url) {
		actionListener.onAdClick();
		openClickUrl(url);
	}

	/** Opens the click URL: an app's .apk is downloaded, any other page goes to the browser. */
	protected void openClickUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Context context = adLayout.getContext();
		if (url.endsWith(".apk")) {
			FlydoumangguoUtilTool.startUpdateService(1, url, Uri.parse(url).getLastPathSegment(), context, null, null,
					null, null, null);
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** The image's bytes, null when they did not come. */
	byte[] downloadImage(String url) {
		try {
			return new FlydoumangguoNetWorkHelper().getBytesByGetType(url);
		} catch (Exception e) {
			L.e("flydoumangguo", "s2s image e:" + e);
			return null;
		}
	}

	/** The count of a page that counts itself. */
	void sendJsCount() {
		new Thread(new ImpressionUrlTask(s2sCore, "http://imp." + FlydoumangguoRequestDomain.getSecondDomain()
				+ FlydoumangguoRequestDomain.getThirdDomain() + "/jscount.ashx?sid=" + s2sEntity.getSid() + "&type="
				+ s2sEntity.getType())).start();
	}

	/**
	 * Tells the core that asked whether the ad came, once per load; an SDK network's ad that came
	 * gives its success impression, unless the interstitial has ended and its S2S ad came instead.
	 */
	void sendInterstitialRequestResult(boolean succeed) {
		synchronized (this) {
			if (resultSent) {
				return;
			}
			resultSent = true;
		}
		if (!succeed) {
			coreListener.requestAdFail(adLayout);
			return;
		}
		if (s2sCore != null && s2sCore.requestSucceed && !s2sCore.interstitialEnded) {
			s2sCore.reportSuccessImpression();
		}
		sendRequestSucceed();
	}

	/** Tells the core that asked that the ad came. */
	protected void sendRequestSucceed() {
		coreListener.requestAdSuccess(adLayout, getRation().type);
	}

	void sendInterstitialShowSucceed() {
		interstitialCore.onInterstitialShowSucceed(getRation());
	}

	protected void sendInterstitialClickCount() {
		interstitialCore.countClick(getRation());
	}

	void sendInterstitialCloseed(boolean automatic) {
		if (automatic) {
			interstitialCore.onInterstitialAutomaticClosingCloseed();
		} else {
			interstitialCore.onInterstitialCloseed();
		}
	}

	@Override
	public boolean isSupportLoad() {
		return true;
	}

	/**
	 * Shows the SDK network's ad that came, else the S2S ad: the rich-media view over the ad layout,
	 * the HTML or image ad in a dialog.
	 */
	@Override
	public void showInterstitialAd() {
		if (s2sCore != null && s2sCore.requestSucceed && !s2sCore.interstitialEnded) {
			s2sCore.showInterstitialAd(false);
			return;
		}
		if (interstitialView != null) {
			adLayout.addView(interstitialView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			sendInterstitialShowSucceed();
			return;
		}
		if (s2sEntity.getType() == 2) {
			adView.loadDataWithBaseURL(null, s2sEntity.getAd_html(), "text/html", "utf-8", null);
		}
		final DialogCallback callback = new DialogCallback(this);
		dialog = new AlertDialog.Builder(adLayout.getContext()).setView(adView)
				.setPositiveButton("查看", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onAdClick();
					}
				}).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						callback.onAdClose();
					}
				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface d) {
				callback.onShow(d);
			}
		});
		dialog.show();
	}

	@Override
	public void finish() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (interstitialView != null) {
			interstitialView.close();
		}
	}

	@Override
	public void clearCache() {
		if (adView != null) {
			adView.clearCache(true);
		}
	}
}
