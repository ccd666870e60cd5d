/*
 * Builds full-screen promotional views for the host activity from its Intent extras: a splash card
 * with a header, a picture and two buttons; an item list; an item detail card; an image or web
 * panel with an animated download control; and a loading dialog with a progress bar. The
 * constructor must run first, because it hides the title bar and records the screen width and
 * usable height that every show method sizes and centres its layout from. Each show method reads
 * extras, loads bitmaps through BitmapLoader from the images cache, assets or network, builds its
 * views in code and then calls setContentView. Clicks and touches are handled by listener classes
 * that receive this instance. handleBack reads state to decide whether back presses may close the
 * activity.
 */
package com.valnorix.flydoulemi.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnorix.flydoulemi.flydouIAlemi;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public final class PromoScreen
{
	/**
	 * Set only by showDetail from the cover extra; its last path segment names the cached cover
	 * file under ResourceManager.imagesDir.
	 */
	private String                coverUrl;
	/**
	 * Starts at 0; showSplash, showImage, showWeb and showLoading set it to 1, while showList and
	 * showDetail leave it unchanged. handleBack does nothing while it is 1.
	 */
	private int                   state          = 0;
	flydouIAlemi                  activity;
	/**
	 * Display height minus the status bar height; every panel's top margin is derived from it, so
	 * panels centre in the area below the status bar.
	 */
	private int                   contentHeight;
	/**
	 * Created with this instance when the object is constructed, before any show method runs.
	 */
	Handler                       handler        = new ProgressHandler(this);
	String                        pageType;
	String                        sourceId;
	String                        itemId;
	String                        title;
	private String                subtitle;
	String                        name;
	private String                fileUrl;
	String                        author;
	String                        shareUrl;
	/**
	 * Starts as an empty array rather than null; showSplash replaces it with the encoded image
	 * only when the cached image file exists and a bitmap is obtained.
	 */
	byte[]                        imageBytes     = new byte[0];
	String                        pageUrl;
	private Bitmap                pageBitmap;
	ImageView                     closeView;
	/**
	 * colorTop paints the splash header row and colorBottom paints the splash action row beneath
	 * the picture.
	 */
	private int                   colorTop       = Color.argb(255, 173, 217, 251);
	private int                   colorBottom    = Color.argb(255, 202, 231, 253);
	Bitmap                        frameA;
	Bitmap                        frameB;
	Bitmap                        infoIcon;
	Bitmap                        infoPressedIcon;
	Bitmap                        closeIcon;
	Bitmap                        closePressedIcon;
	/**
	 * The five static arrays below are index-aligned, so entry i of each describes item i of the
	 * list extra. Every showList call replaces all of them with new arrays sized to that list.
	 */
	static String[]               itemLabels;
	static String[]               thumbUrls;
	static String[]               pageUrls;
	static String[]               itemIds;
	static String[]               localNames;
	/**
	 * Defaults to 1; showWeb overwrites it from the JSON only when the page type equals
	 * MetaDataReader.digitTextTwo.
	 */
	int                           mode           = 1;
	private String                fileSuffix;
	/**
	 * Static, so each new instance overwrites the width for all instances.
	 */
	static int                    screenWidth;
	static Bitmap                 headerBitmap;
	/**
	 * The loading title gets this id so that the progress background and bar can be placed BELOW
	 * it by id.
	 */
	int                           titleId        = 601;
	/**
	 * Stays -1 until showLoading sets it to 1; when handleBack closes the activity with it at 1,
	 * loadingState is reset to 0.
	 */
	private int                   exitFlag       = -1;
	/**
	 * Static; showList sets it from the first cached file name that matches, and if no name
	 * matches it keeps its previous value.
	 */
	static String                 cachedName     = "";
	/**
	 * Time in milliseconds of the last back press that showed the toast; it starts at 0, so the
	 * first press always shows the toast.
	 */
	private long                  lastBackPress  = 0;
	/**
	 * One DownloadClickListener instance shared by the download controls of the splash, image and
	 * web screens.
	 */
	private View.OnClickListener  clickListener  = new DownloadClickListener(this);
	/**
	 * Ten labels, each a number followed by MetaDataReader.decodedTextDi, in falling order from
	 * 193 down to 10.
	 */
	static String[]               sizeLabels     = new String[]
	                                             { "193" + MetaDataReader.decodedTextDi,
			"152" + MetaDataReader.decodedTextDi, "117" + MetaDataReader.decodedTextDi,
			"94" + MetaDataReader.decodedTextDi, "85" + MetaDataReader.decodedTextDi,
			"64" + MetaDataReader.decodedTextDi, "47" + MetaDataReader.decodedTextDi,
			"32" + MetaDataReader.decodedTextDi, "21" + MetaDataReader.decodedTextDi,
			"10" + MetaDataReader.decodedTextDi };
	/**
	 * Public statics that showLoading resets to 1, 0 and 0 before it starts the monitor thread;
	 * handleBack also writes loadingState.
	 */
	public static int             loadingState   = 0;
	public static int             progressPercent = 0;
	public static int             retryCount     = 0;
	/**
	 * Unlike the other views built in showLoading, these two are kept in fields, so code outside
	 * that method can reach them after it returns.
	 */
	TextView                      hintView;
	ImageView                     progressBarView;

	/**
	 * Reads the screen size once; all show methods depend on screenWidth and contentHeight being
	 * set here.
	 */
	public PromoScreen(flydouIAlemi act)
	{
		// A window feature has to be requested before any content is set, so this sits in the
		// constructor, ahead of every setContentView call in the show methods.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = act;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// For example, a 1280 px tall display with a 50 px status bar gives a contentHeight of
		// 1230.
		contentHeight = display.getHeight() - BitmapLoader.getStatusBarHeight(activity);
		screenWidth = display.getWidth();
	}

	/**
	 * Reads the splash extras, looks for a cached page picture and a cached image, then builds a
	 * centred card with a title header and close icon, the picture, and a row holding an info
	 * button and a download button with a looping two-frame background. The card starts with a
	 * randomly chosen animation.
	 */
	public final void showSplash()
	{
		// Setting state to 1 makes handleBack ignore back presses while the splash is shown.
		state = 1;
		Intent intent = activity.getIntent();
		// The host extra is used only by MoreInfoClickListener.
		String host = intent.getStringExtra(MetaDataReader.staticTextBl);
		// Defaults to 0 when the extra is missing; only the value 1 swaps the normal and pressed
		// close icons below.
		int isvideo = intent.getIntExtra(MetaDataReader.staticTextBUpperX, 0);
		name = intent.getStringExtra(MetaDataReader.staticTextBUpperW);
		title = intent.getStringExtra(MetaDataReader.staticTextAY);
		fileUrl = intent.getStringExtra(MetaDataReader.staticTextCo);
		shareUrl = intent.getStringExtra(MetaDataReader.staticTextCm);
		sourceId = intent.getStringExtra(MetaDataReader.staticTextBUpperV);
		itemId = intent.getStringExtra(MetaDataReader.staticTextBUpperC);
		subtitle = intent.getStringExtra(MetaDataReader.staticTextBa);
		author = intent.getStringExtra(MetaDataReader.staticTextAZ);
		fileSuffix = intent.getStringExtra(MetaDataReader.staticTextBUpperB);
		String imageUrl = intent.getStringExtra(MetaDataReader.staticTextCn);
		// fileUrl must be non-null and contain slashText. Because substring starts at lastIndexOf
		// rather than one past it, the separator is kept: for ".../a/b.x" the result is "/b.x".
		// The segment is then stripped of staticTextRUpper and of every match of staticTextUpperP
		// before fileSuffix and staticTextRUpper are appended to build the cache path.
		String filename = fileUrl.substring(fileUrl
				.lastIndexOf(MetaDataReader.slashText));
		filename = filename.replace(MetaDataReader.staticTextRUpper, "");
		Pattern pattern = Pattern.compile(MetaDataReader.staticTextUpperP);
		Matcher matcher = pattern.matcher(filename);
		filename = matcher.replaceAll("");
		File file = new File(ResourceManager.imagesDir + filename + fileSuffix
				+ MetaDataReader.staticTextRUpper);
		// When the cached file is missing, pageBitmap stays null and the picture view below shows
		// no image.
		if (file.exists())
		{
			pageBitmap = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir + filename
					+ fileSuffix + MetaDataReader.staticTextRUpper);
			// Falls back to an asset only when the cached file exists but cannot be decoded.
			if (pageBitmap == null)
			{
				String defaultImage = new String(new byte[]
				{});
				pageBitmap = BitmapLoader
						.loadBitmapFromAssets(activity, defaultImage);
			}
		}
		// Uses the same naming steps as the page picture, but with staticTextQUpper as the
		// stripped and appended part; imageUrl must also be non-null and contain slashText.
		String imageName = imageUrl.substring(imageUrl
				.lastIndexOf(MetaDataReader.slashText));
		imageName = imageName.replace(MetaDataReader.staticTextQUpper, "");
		pattern = Pattern.compile(MetaDataReader.staticTextUpperP);
		matcher = pattern.matcher(imageName);
		imageName = matcher.replaceAll("");
		file = new File(ResourceManager.imagesDir + imageName + fileSuffix
				+ MetaDataReader.staticTextQUpper);
		if (file.exists())
		{
			// The network fetch from imageUrl is tried only when the cached file exists but
			// decodes to null; a missing file leaves imageBytes as the empty array.
			Bitmap localBitmap = BitmapLoader.decodeBitmapFile(ResourceManager.imagesDir
					+ imageName + fileSuffix + MetaDataReader.staticTextQUpper);
			if (localBitmap == null)
				localBitmap = BitmapLoader.fetchBitmap(imageUrl);
			if (localBitmap != null)
				imageBytes = BitmapLoader.bitmapToBytes(localBitmap);
		}
		// Two asset frames alternate every 500 ms; this drawable later becomes the download button
		// background and loops once setOneShot(false) and start are called.
		AnimationDrawable animDrawable = new AnimationDrawable();
		frameA = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 106 }));
		frameB = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 107 }));
		infoIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 108 }));
		infoPressedIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 109 }));
		// With isvideo equal to 1 the icon pair is swapped, so the close view shows the opposite
		// image at rest and when pressed.
		if (1 == isvideo)
		{
			closeIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
			{ 105 }));
			closePressedIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
			{ 104 }));
		}
		else
		{
			closeIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
			{ 104 }));
			closePressedIcon = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
			{ 105 }));
		}
		Bitmap headerBg = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 103 }));
		animDrawable.addFrame(new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, new String(new byte[]
				{ 106 }))), 500);
		animDrawable.addFrame(new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, new String(new byte[]
				{ 107 }))), 500);
		// Example with a screenWidth of 720 and a contentHeight of 1230: the width is 675, the
		// height is 675 * 2 / 3 = 450, the left margin is (720 - 675) / 2 = 22 and the top margin
		// is (1230 - 450) / 2 = 390. The height is used only to centre the card vertically.
		int nWindowWidth = screenWidth * 15 / 16;
		int nWindowHeight = nWindowWidth << 1;
		nWindowHeight /= 3;
		int nWindowLeft = (screenWidth - nWindowWidth) / 2;
		int nWindowTop = (contentHeight - nWindowHeight) / 2;
		RelativeLayout mainLayout = new RelativeLayout(activity);
		// Only the header carries the top margin; the picture and the action row hang BELOW it and
		// repeat just the left margin, so the whole card moves as one column.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				nWindowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(nWindowLeft, nWindowTop, 0, 0);
		RelativeLayout headerLayout = new RelativeLayout(activity);
		// The ids 301 and 302 let the BELOW rules of the following views find their neighbours;
		// without them the rules could not place the views under one another.
		headerLayout.setId(301);
		headerLayout.setBackgroundColor(colorTop);
		TextView headerTitle = new TextView(activity);
		headerTitle.setBackgroundDrawable(new BitmapDrawable(headerBg));
		headerTitle.setTextColor(Color.BLACK);
		headerTitle.setText("  " + title);
		headerLayout.addView(headerTitle);
		// The close view is pinned to the top-right corner of the header, on top of the title
		// text.
		RelativeLayout.LayoutParams closeLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeView = new ImageView(activity);
		closeView.setImageBitmap(closeIcon);
		headerLayout.addView(closeView, closeLayoutParam);
		// The picture height is 14/30 of the card width; for example, a width of 675 gives a
		// height of 315. FIT_XY stretches the bitmap to fill that box.
		RelativeLayout.LayoutParams displayParam = new RelativeLayout.LayoutParams(
				nWindowWidth, nWindowWidth * 14 / 30);
		displayParam.addRule(RelativeLayout.BELOW, headerLayout.getId());
		displayParam.setMargins(nWindowLeft, 0, 0, 0);
		ImageView displayView = new ImageView(activity);
		displayView.setId(302);
		displayView.setScaleType(ImageView.ScaleType.FIT_XY);
		displayView.setBackgroundColor(Color.TRANSPARENT);
		displayView.setImageBitmap(pageBitmap);
		RelativeLayout.LayoutParams actionLayoutParam = new RelativeLayout.LayoutParams(
				nWindowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		actionLayoutParam.addRule(RelativeLayout.BELOW, displayView.getId());
		actionLayoutParam.setMargins(nWindowLeft, 0, 0, 0);
		LinearLayout actionLayout = new LinearLayout(activity);
		actionLayout.setOrientation(LinearLayout.HORIZONTAL);
		actionLayout.setBackgroundColor(colorBottom);
		LinearLayout.LayoutParams actionBtnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons wrap their content and carry weight 1, so they split the row's leftover
		// width equally.
		actionBtnParam.weight = 1.0F;
		actionBtnParam.gravity = Gravity.CENTER_VERTICAL;
		Button downloadBtn = new Button(activity);
		downloadBtn.setGravity(Gravity.LEFT);
		downloadBtn.setTextSize(18.0F);
		downloadBtn.setBackgroundDrawable(animDrawable);
		animDrawable.setOneShot(false);
		animDrawable.start();
		downloadBtn.setTextColor(Color.BLACK);
		downloadBtn.setText("  " + MetaDataReader.decodedTextDe);
		Button infoBtn = new Button(activity);
		infoBtn.setTextSize(18.0F);
		infoBtn.setBackgroundDrawable(new BitmapDrawable(infoIcon));
		infoBtn.setTextColor(Color.BLACK);
		String infoText = MetaDataReader.decodedTextDf;
		infoBtn.setText("  " + infoText);
		infoBtn.setGravity(Gravity.LEFT);
		// The info button is added first, so it sits on the left and the download button on the
		// right.
		actionLayout.addView(infoBtn, actionBtnParam);
		actionLayout.addView(downloadBtn, actionBtnParam);
		mainLayout.addView(headerLayout, layoutParam);
		mainLayout.addView(displayView, displayParam);
		mainLayout.addView(actionLayout, actionLayoutParam);
		activity.setContentView(mainLayout);
		mainLayout.clearAnimation();
		// nextInt(3) yields 0, 1 or 2, which selects one of BitmapLoader.createAnimation's
		// entrance animations; it is attached after setContentView, with any earlier animation
		// cleared first.
		Random random = new Random();
		int animId = random.nextInt(3);
		Animation animation = BitmapLoader.createAnimation(animId);
		mainLayout.setAnimation(animation);
		// Listeners are attached last: the download button uses the shared clickListener, and each
		// touch listener receives this instance so it can swap the button images.
		infoBtn.setOnClickListener(new MoreInfoClickListener(this, host));
		downloadBtn.setOnClickListener(clickListener);
		closeView.setOnClickListener(new CloseSplashClickListener(this));
		infoBtn.setOnTouchListener(new ButtonBackgroundTouchListener(this));
		downloadBtn.setOnTouchListener(new ButtonAltBackgroundTouchListener(this));
		closeView.setOnTouchListener(new ImageSwapTouchListener(this));
	}

	/**
	 * Builds a title bar and a ListView for the items passed in a serialized list extra. The item
	 * fields go into static arrays for AppListAdapter, and state is left unchanged, so
	 * handleBack's double-press exit still applies.
	 */
	public final void showList()
	{
		// Scans the images directory for the first file name containing staticTextKUpper, strips
		// staticTextQUpper and every staticTextUpperP match, and stores the result in cachedName;
		// later files are not looked at.
		File imageDir = new File(ResourceManager.imagesDir);
		if (imageDir.exists())
		{
			String[] fileList = imageDir.list();
			for (int i = 0; i < fileList.length; i++)
			{
				if (fileList[i].contains(MetaDataReader.staticTextKUpper))
				{
					cachedName = fileList[i].replace(MetaDataReader.staticTextQUpper,
							"");
					Pattern pattern = Pattern.compile(MetaDataReader.staticTextUpperP);
					Matcher matcher = pattern.matcher(cachedName);
					cachedName = matcher.replaceAll("");
					break;
				}
			}
		}
		Intent intent = activity.getIntent();
		// The extra must be an ArrayList of String maps; the cast is unchecked, and a missing
		// extra makes the size() calls below throw.
		Serializable serializable = intent.getSerializableExtra(MetaDataReader.staticTextR);
		ArrayList<HashMap<String, String>> itemList = (ArrayList<HashMap<String, String>>) serializable;
		localNames = new String[itemList.size()];
		thumbUrls = new String[itemList.size()];
		pageUrls = new String[itemList.size()];
		itemIds = new String[itemList.size()];
		itemLabels = new String[itemList.size()];
		for (int i = 0; i < itemList.size(); i++)
		{
			HashMap<String, String> item = itemList.get(i);

			itemLabels[i] = item.get(MetaDataReader.staticTextBv);
			thumbUrls[i] = item.get(MetaDataReader.staticTextMUpper);
			pageUrls[i] = item.get(MetaDataReader.staticTextLUpper);
			itemIds[i] = item.get(MetaDataReader.staticTextBUpperC);

			// Each item's local label is read from preferences under its id followed by
			// staticTextAY; items with no stored value get decodedTextDj.
			String queryKey = itemIds[i] + MetaDataReader.staticTextAY;
			localNames[i] = com.valnorix.flydoulemi.download.PrefsStore.getPrefString(activity, queryKey);
			if (localNames[i] == null)
				localNames[i] = MetaDataReader.decodedTextDj;
		}
		String headerKey = new String(new byte[]
		{ 116 });
		// headerBitmap is static, so the loaded asset stays available to other code through the
		// class after this method returns.
		headerBitmap = BitmapLoader.loadBitmapFromAssets(activity, headerKey);
		RelativeLayout layout = new RelativeLayout(activity);
		// Dividing before multiplying rounds differently from showSplash: with a width of 730 this
		// gives 45 * 15 = 675, whereas 730 * 15 / 16 gives 684.
		int contentWidth = screenWidth / 16 * 15;
		TextView titleText = new TextView(activity);
		titleText.setId(201);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				contentWidth, screenWidth / 10);
		int titleLeft = (screenWidth - contentWidth) / 2;
		// panelHeight is only an estimate used to centre the title: with a contentWidth of 675 it
		// is 506, so titleTop is (1230 - 506) / 2 = 362. The list itself wraps its content.
		int panelHeight = contentWidth * 3 / 4;
		int titleTop = (contentHeight - panelHeight) / 2;
		titleParams.setMargins(titleLeft, titleTop, 0, 0);
		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER);
		String titleKey = MetaDataReader.decodedTextDk;
		titleText.setText(titleKey);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(20.0F);
		titleText.setBackgroundColor(Color.argb(255, 225, 225, 225));
		ListView listView = new ListView(activity);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list is placed BELOW id 201 and repeats the title's left margin, so the two line up.
		listParams.addRule(RelativeLayout.BELOW, titleText.getId());
		int listLeft = (screenWidth - contentWidth) / 2;
		listParams.setMargins(listLeft, 0, 0, 0);
		listView.setLayoutParams(listParams);
		AppListAdapter adapter = new AppListAdapter(activity);
		listView.setAdapter(adapter);
		layout.addView(titleText);
		layout.addView(listView);
		activity.setContentView(layout);
	}

	/**
	 * Shows a white card with the cover icon on the left and the name, title, author and subtitle
	 * stacked to its right, plus a wide button that opens the shared file. It does not set state.
	 */
	public final void showDetail()
	{
		Intent intent = activity.getIntent();
		name = intent.getStringExtra(MetaDataReader.staticTextBUpperW);
		// The title comes from staticTextBUpperG here, while showSplash and showLoading read
		// staticTextAY.
		title = intent.getStringExtra(MetaDataReader.staticTextBUpperG);
		author = intent.getStringExtra(MetaDataReader.staticTextAZ);
		subtitle = intent.getStringExtra(MetaDataReader.staticTextBa);
		shareUrl = intent.getStringExtra(MetaDataReader.staticTextBUpperF);
		coverUrl = intent.getStringExtra(MetaDataReader.staticTextCn);
		// Unlike showSplash, these segments skip the separator by adding 1, so slashText is
		// inserted again when the cover path is built. coverUrl and shareUrl must be non-null.
		String coverFile = coverUrl.substring(coverUrl
				.lastIndexOf(MetaDataReader.slashText) + 1);
		String shareFileName = shareUrl.substring(shareUrl
				.lastIndexOf(MetaDataReader.slashText) + 1);
		String coverPath = ResourceManager.imagesDir + MetaDataReader.slashText + coverFile;
		File coverImageFile = new File(coverPath);
		// The cached cover is tried first; only when it cannot be decoded is the bitmap fetched
		// from coverUrl.
		Bitmap coverBitmap = BitmapLoader.decodeBitmapFile(coverImageFile.toString());
		if (coverBitmap == null)
		{
			coverBitmap = BitmapLoader.fetchBitmap(coverUrl);
		}
		Bitmap imageBitmap = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 116 }));
		RelativeLayout mainLayout = new RelativeLayout(activity);
		// Example with a screenWidth of 720: dialogWidth is 90 * 7 = 630, its height is 472 and
		// its top margin is (1230 - 472) / 2 = 379.
		int dialogWidth = screenWidth / 8 * 7;
		RelativeLayout dialogLayout = new RelativeLayout(activity);
		dialogLayout.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
				dialogWidth, dialogWidth * 3 / 4);
		dialogParams.setMargins((screenWidth - dialogWidth) / 2,
				(contentHeight - (dialogWidth * 3 / 4)) / 2, 0, 0);
		dialogLayout.setLayoutParams(dialogParams);
		ImageView iconView = new ImageView(activity);
		iconView.setId(101);
		// The icon is a square of one sixth of the screen width, 120 px at a width of 720, inset
		// by screenWidth / 48, which is 15 px.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				screenWidth / 6, screenWidth / 6);
		iconParams.setMargins(screenWidth / 48, screenWidth / 48, 0, 0);
		iconView.setLayoutParams(iconParams);
		iconView.setImageBitmap(coverBitmap);
		TextView nameText = new TextView(activity);
		nameText.setId(102);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text views form a column to the right of the icon, each one BELOW the previous id
		// from 102 to 104; the subtitle needs no id because nothing is placed beneath it.
		nameParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		nameParams.setMargins(screenWidth / 48, screenWidth / 96, 0, 0);
		nameText.setLayoutParams(nameParams);
		nameText.setTextSize(17.0F);
		nameText.setTextColor(Color.BLACK);
		nameText.setText(name);
		nameText.getPaint().setFakeBoldText(true);
		TextView titleText = new TextView(activity);
		titleText.setId(103);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleParams.addRule(RelativeLayout.BELOW, nameText.getId());
		titleParams.setMargins(screenWidth / 48, screenWidth / 96, 0, 0);
		titleText.setLayoutParams(titleParams);
		titleText.setTextSize(15.0F);
		titleText.setTextColor(Color.RED);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(title);
		TextView authorText = new TextView(activity);
		authorText.setId(104);
		RelativeLayout.LayoutParams authorParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		authorParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		authorParams.addRule(RelativeLayout.BELOW, titleText.getId());
		authorParams.setMargins(screenWidth / 48, screenWidth / 96, 0, 0);
		authorText.setLayoutParams(authorParams);
		authorText.setTextSize(15.0F);
		authorText.setTextColor(Color.GREEN);
		authorText.getPaint().setFakeBoldText(true);
		authorText.setText(author);
		TextView subtitleText = new TextView(activity);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		subtitleParams.addRule(RelativeLayout.BELOW, authorText.getId());
		subtitleParams.setMargins(screenWidth / 48, screenWidth / 96, 0, 0);
		subtitleText.setLayoutParams(subtitleParams);
		subtitleText.setTextSize(13.0F);
		subtitleText.setTextColor(Color.BLACK);
		subtitleText.setText(subtitle);
		Button detailBtn = new Button(activity);
		detailBtn.setBackgroundDrawable(new BitmapDrawable(imageBitmap));
		// The button is four fifths of the dialog width and sits at 10/17 of the dialog width from
		// the top: for a dialogWidth of 630 that is 2520 / 5 = 504 wide and 6300 / 17 = 370 down.
		RelativeLayout.LayoutParams detailBtnParams = new RelativeLayout.LayoutParams(
				(dialogWidth << 2) / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
		detailBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		int btnTop = dialogWidth * 10 / 17;
		detailBtnParams.setMargins(0, btnTop, 0, 0);
		detailBtn.setLayoutParams(detailBtnParams);
		String btnText = MetaDataReader.decodedTextCUpperO;
		detailBtn.setText(btnText);
		detailBtn.getPaint().setFakeBoldText(true);
		// OpenFileClickListener receives only the last path segment of shareUrl.
		detailBtn.setOnClickListener(new OpenFileClickListener(this, shareFileName));
		dialogLayout.addView(iconView);
		dialogLayout.addView(nameText);
		dialogLayout.addView(titleText);
		dialogLayout.addView(authorText);
		dialogLayout.addView(subtitleText);
		dialogLayout.addView(detailBtn);
		mainLayout.addView(dialogLayout);
		activity.setContentView(mainLayout);
	}

	/**
	 * Reads a JSON extra describing an image item, shows the image in a rounded, centred panel
	 * with an animated download button and a close button, and finishes the activity if the JSON
	 * cannot be read or no bitmap is available.
	 */
	public final void showImage()
	{
		state = 1;
		Intent intent = activity.getIntent();
		// Any exception inside the try, whether from parsing, a missing key or a missing separator
		// in pageUrl, finishes the activity before any view is built.
		String extra = intent.getStringExtra(MetaDataReader.staticTextBUpperQ);
		try
		{
			SafeJsonObject obj = new SafeJsonObject(extra);
			name = obj.getString(MetaDataReader.staticTextBUpperW);
			shareUrl = obj.getString(MetaDataReader.staticTextQ);
			itemId = obj.getString(MetaDataReader.staticTextBUpperC);
			pageUrl = obj.getString(MetaDataReader.staticTextCo);
			// The segment keeps its leading separator and is appended directly to imagesDir, the
			// same way as in showSplash.
			String imageFileName = pageUrl.substring(pageUrl
					.lastIndexOf(MetaDataReader.slashText));
			String filePath = ResourceManager.imagesDir + imageFileName;
			File file = new File(filePath);
			if (file.exists())
			{
				pageBitmap = BitmapLoader.decodeBitmapFile(file.toString());
			}
			// The asset is a second chance; if it also fails to load, the activity finishes, so
			// the code below always has a non-null pageBitmap.
			if (pageBitmap == null)
			{
				String defaultImage = new String(new byte[]
				{ 105, 109 });
				pageBitmap = BitmapLoader.loadBitmapFromAssets(activity, defaultImage);
				if (pageBitmap == null)
				{
					activity.finish();
					return;
				}
			}
		}
		catch (Exception e)
		{
			activity.finish();
			return;
		}
		int width = pageBitmap.getWidth();
		int height = pageBitmap.getHeight();
		RelativeLayout mainLayout = new RelativeLayout(activity);
		// The panel uses the 46:35 shape by default: a panelWidth of 675 gives 23625 / 46 = 513. A
		// square image makes the panel square instead, 675 by 675.
		int panelWidth = screenWidth * 15 / 16;
		int panelHeight = (panelWidth * 35 / 46);
		if (width == height)
			panelHeight = panelWidth;
		RelativeLayout panelLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				panelWidth, panelHeight);
		int panelLeft = (screenWidth - panelWidth) / 2;
		int panelTop = (contentHeight - panelHeight) / 2;
		panelParams.setMargins(panelLeft, panelTop, 0, 0);
		panelLayout.setLayoutParams(panelParams);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		imageParams.gravity = RelativeLayout.CENTER_IN_PARENT;
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(imageParams);
		// The background is a rounded bitmap with the page image's dimensions; the 3 px padding
		// insets the rounded page image so the background shows around its edge.
		Bitmap bitmap = null;
		try
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		BitmapDrawable drawable = new BitmapDrawable(BitmapLoader.roundBitmap(bitmap, 16.0F));
		imageView.setBackgroundDrawable(drawable);
		imageView.setPadding(3, 3, 3, 3);
		BitmapDrawable pageDrawable = new BitmapDrawable(BitmapLoader.roundBitmap(pageBitmap,
				16.0F));
		imageView.setImageDrawable(pageDrawable);
		panelLayout.addView(imageView);
		// At a screenWidth of 720 the button is 1440 / 5 = 288 by 2160 / 25 = 86, aligned to the
		// bottom with a 180 px left margin.
		RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams(
				(screenWidth << 1) / 5, (screenWidth * 3 / 25));
		downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		downloadButtonParams.leftMargin = screenWidth / 4;
		downloadButtonParams.bottomMargin = 3;
		Button downloadButton = new Button(activity);
		downloadButton.setLayoutParams(downloadButtonParams);
		downloadButton.setGravity(Gravity.CENTER_HORIZONTAL);
		// The download background alternates two asset frames every 500 ms and loops once started.
		AnimationDrawable animDrawable = new AnimationDrawable();
		String drKey = new String(new byte[]
		{ 100, 114 });
		BitmapDrawable drawA = new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, drKey));
		animDrawable.addFrame(drawA, 500);
		String dwKey = new String(new byte[]
		{ 100, 119 });
		BitmapDrawable drawB = new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, dwKey));
		animDrawable.addFrame(drawB, 500);
		downloadButton.setBackgroundDrawable(animDrawable);
		animDrawable.setOneShot(false);
		animDrawable.start();
		downloadButton.setOnClickListener(clickListener);
		panelLayout.addView(downloadButton);
		// The close button is a square of 2880 / 50 = 57 px at a width of 720, inset 3 px from the
		// top-right corner.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(screenWidth << 2) / 50, (screenWidth << 2) / 50);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.topMargin = 3;
		closeParams.rightMargin = 3;
		Button closeButton = new Button(activity);
		closeButton.setLayoutParams(closeParams);
		BitmapDrawable closeDrawable = new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, new String(new byte[]
				{ 111 })));
		closeButton.setBackgroundDrawable(closeDrawable);
		// Here the close button uses DismissClickListener, whereas showWeb uses ExitClickListener.
		closeButton.setOnClickListener(new DismissClickListener(this));
		panelLayout.addView(closeButton);
		mainLayout.addView(panelLayout);
		activity.setContentView(mainLayout);
		panelLayout.clearAnimation();
		int animIndex = new Random().nextInt(3);
		Animation animation = BitmapLoader.createAnimation(animIndex);
		panelLayout.setAnimation(animation);
	}

	/**
	 * Reads a JSON extra describing a web item and shows it in a WebView panel, loading a local
	 * cached copy when one exists and pageUrl otherwise. The download control's frames depend on
	 * the page type, and a close button sits in the corner.
	 */
	public final void showWeb()
	{
		state = 1;
		Intent intent = activity.getIntent();
		String jsonStr = intent.getStringExtra(MetaDataReader.staticTextBUpperQ);
		try
		{
			SafeJsonObject json = new SafeJsonObject(jsonStr);
			pageType = json.getString(MetaDataReader.staticTextV);
			// The mode key is read only for page type digitTextTwo; for other types mode keeps its
			// default of 1.
			if (MetaDataReader.digitTextTwo.equals(pageType))
				mode = json.getInt(MetaDataReader.staticTextBUpperY);
			name = json.getString(MetaDataReader.staticTextBUpperW);
			shareUrl = json.getString(MetaDataReader.staticTextQ);
			itemId = json.getString(MetaDataReader.staticTextBUpperC);
			pageUrl = json.getString(MetaDataReader.staticTextCo);
		}
		catch (Exception e)
		{
			activity.finish();
			return;
		}
		RelativeLayout mainLayout = new RelativeLayout(activity);
		int panelWidth = screenWidth * 15 / 16;
		int panelHeight = (panelWidth * 35 / 46);
		// The cached name is the last segment of pageUrl without its separator; decoding it as a
		// bitmap only decides the panel shape, square when the decoded image is square, 46:35
		// otherwise.
		String cachedFile = pageUrl.substring(pageUrl
				.lastIndexOf(MetaDataReader.slashText) + 1);
		String filePath = ResourceManager.imagesDir + MetaDataReader.slashText + cachedFile;
		Bitmap bitmap = BitmapLoader.decodeBitmapFile(filePath);
		if ((bitmap != null) && (bitmap.getWidth() == bitmap.getHeight()))
			panelHeight = panelWidth;
		RelativeLayout panelLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				panelWidth, panelHeight);
		int panelLeft = (screenWidth - panelWidth) / 2;
		int panelTop = (contentHeight - panelHeight) / 2;
		panelParams.setMargins(panelLeft, panelTop, 0, 0);
		panelLayout.setLayoutParams(panelParams);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webParams.gravity = RelativeLayout.CENTER_IN_PARENT;
		WebView webView = new WebView(activity);
		webView.setLayoutParams(webParams);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// SINGLE_COLUMN layout together with hidden scrollbars keeps the page within the panel
		// width.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// This is the same cached path decoded above; when it qualifies, the WebView loads it
		// through the staticTextNUpper prefix instead of the network address.
		File cachedFileObj = new File(ResourceManager.imagesDir + MetaDataReader.slashText
				+ cachedFile);
		// Prefer the locally cached copy when it holds real content
		if (cachedFileObj.exists() && (cachedFileObj.length() > 10L))
			webView.loadUrl(MetaDataReader.staticTextNUpper + ResourceManager.imagesDir
					+ MetaDataReader.slashText + cachedFile);
		else
			webView.loadUrl(pageUrl);
		panelLayout.addView(webView);
		RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams(
				(screenWidth << 1) / 5, (screenWidth * 3 / 25));
		downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		downloadButtonParams.bottomMargin = 8;
		// An ImageView serves as the download control here, drawn as its image rather than its
		// background, with no left margin, so it sits at the panel's bottom-left.
		ImageView downloadButton = new ImageView(activity);
		downloadButton.setLayoutParams(downloadButtonParams);
		AnimationDrawable animDrawable = new AnimationDrawable();
		// The frames are chosen by page type; if the type matches neither digitTextTwo nor
		// digitTextOne, the animation gets no frames.
		if (MetaDataReader.digitTextTwo.equals(pageType))
		{
			BitmapDrawable nullDrawable = new BitmapDrawable(BitmapLoader
					.loadBitmapFromAssets(activity, new String(new byte[]
					{})));
			animDrawable.addFrame(nullDrawable, 500);
			String key = new String(new byte[]
			{ 115, 119 });
			BitmapDrawable swDrawable = new BitmapDrawable(BitmapLoader
					.loadBitmapFromAssets(activity, key));
			animDrawable.addFrame(swDrawable, 500);
		}
		else if (MetaDataReader.digitTextOne.equals(pageType))
		{
			String key2 = new String(new byte[]
			{ 100, 114 });
			BitmapDrawable drDrawable = new BitmapDrawable(BitmapLoader
					.loadBitmapFromAssets(activity, key2));
			animDrawable.addFrame(drDrawable, 500);
			String key3 = new String(new byte[]
			{ 100, 119 });
			BitmapDrawable dwDrawable = new BitmapDrawable(BitmapLoader
					.loadBitmapFromAssets(activity, key3));
			animDrawable.addFrame(dwDrawable, 500);
		}
		animDrawable.setOneShot(false);
		downloadButton.setImageDrawable(animDrawable);
		animDrawable.start();
		downloadButton.setOnClickListener(clickListener);
		panelLayout.addView(downloadButton);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(screenWidth << 2) / 50, (screenWidth << 2) / 50);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.topMargin = 3;
		closeParams.rightMargin = 3;
		Button closeButton = new Button(activity);
		closeButton.setLayoutParams(closeParams);
		BitmapDrawable closeDrawable = new BitmapDrawable(BitmapLoader
				.loadBitmapFromAssets(activity, new String(new byte[]
				{ 111 })));
		closeButton.setBackgroundDrawable(closeDrawable);
		// ExitClickListener handles the close button of this screen.
		closeButton.setOnClickListener(new ExitClickListener(this));
		panelLayout.addView(closeButton);
		mainLayout.addView(panelLayout);
		activity.setContentView(mainLayout);
		panelLayout.clearAnimation();
		Random random = new Random();
		int animIndex = random.nextInt(3);
		Animation animation = BitmapLoader.createAnimation(animIndex);
		panelLayout.setAnimation(animation);
	}

	/**
	 * Resets the public static loading fields, builds a centred dialog with a title, a progress
	 * track, a bar starting at 5% of the track width, a hint and a cancel button, and then starts
	 * ProgressMonitorThread with this instance.
	 */
	public final void showLoading()
	{
		state = 1;
		// The static fields are reset before the thread starts, so it begins from a clean value
		// for each field.
		loadingState = 1;
		progressPercent = 0;
		retryCount = 0;
		exitFlag = 1;
		title = activity.getIntent().getStringExtra(MetaDataReader.staticTextAY);
		Bitmap cancelBitmap = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 116 }));
		Bitmap progressBg = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 113 }));
		Bitmap progressBar = BitmapLoader.loadBitmapFromAssets(activity, new String(new byte[]
		{ 114 }));
		RelativeLayout mainLayout = new RelativeLayout(activity);
		int dialogWidth = screenWidth * 15 / 16;
		// At a dialogWidth of 675 the height is 225 + 33 = 258, and the top margin is (1230 - 258)
		// / 2 = 486.
		int dialogHeight = dialogWidth / 3 + dialogWidth / 20;
		RelativeLayout dialogLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(
				dialogWidth, dialogHeight);
		int dialogLeft = (screenWidth - dialogWidth) / 2;
		int dialogTop = (contentHeight - dialogHeight) / 2;
		dialogParams.setMargins(dialogLeft, dialogTop, 0, 0);
		dialogLayout.setLayoutParams(dialogParams);
		dialogLayout.setBackgroundColor(Color.argb(255, 250, 250, 250));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.setMargins(0, dialogWidth / 40, 0, 0);
		TextView loadingTitle = new TextView(activity);
		loadingTitle.setId(titleId);
		loadingTitle.setText(title + " " + MetaDataReader.decodedTextCUpperU
				+ MetaDataReader.ellipsisText);
		loadingTitle.setTextColor(Color.BLACK);
		loadingTitle.getPaint().setFakeBoldText(true);
		loadingTitle.setLayoutParams(titleParams);
		// The track is 675 * 9 / 10 = 607 px wide and 6075 / 290 = 20 px tall.
		int progressBgWidth = dialogWidth * 9 / 10;
		int progressBgHeight = dialogWidth * 9 / 290;
		RelativeLayout.LayoutParams progressBgParams = new RelativeLayout.LayoutParams(
				progressBgWidth, progressBgHeight);
		progressBgParams.setMargins(dialogWidth / 20, dialogWidth / 20, 0, 0);
		progressBgParams.addRule(RelativeLayout.BELOW, titleId);
		ImageView progressBgView = new ImageView(activity);
		progressBgView.setId(602);
		progressBgView.setBackgroundDrawable(new BitmapDrawable(progressBg));
		progressBgView.setLayoutParams(progressBgParams);
		// The bar starts at 5% of the track, 607 * 5 / 100 = 30 px. It shares the track's margins
		// and its BELOW rule to the title id, so it is drawn over the left end of the track.
		int progressBarEstimate = progressBgWidth * 5 / 100;
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				progressBarEstimate, progressBgHeight);
		progressBarParams.setMargins(dialogWidth / 20, dialogWidth / 20, 0, 0);
		progressBarParams.addRule(RelativeLayout.BELOW, loadingTitle.getId());
		progressBarView = new ImageView(activity);
		progressBarView.setBackgroundDrawable(new BitmapDrawable(progressBar));
		progressBarView.setLayoutParams(progressBarParams);
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The hint and the cancel button both sit BELOW id 602; the hint is indented by a quarter
		// of the dialog width, and the button is aligned to the right edge.
		hintParams.addRule(RelativeLayout.BELOW, progressBgView.getId());
		hintParams.setMargins(dialogWidth / 4, dialogWidth / 20, 0, 0);
		hintView = new TextView(activity);
		String hintStr = MetaDataReader.decodedTextCUpperZ
				+ MetaDataReader.digitTextFive + MetaDataReader.percentText;
		hintView.setText(hintStr);
		hintView.setLayoutParams(hintParams);
		// The cancel button is 3/10 by 1/9 of the dialog width, about 202 by 75 px at 675, and its
		// clicks go to StopAnimationClickListener.
		RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(
				dialogWidth * 3 / 10, dialogWidth / 9);
		cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelBtnParams.addRule(RelativeLayout.BELOW, progressBgView.getId());
		cancelBtnParams.setMargins(0, dialogWidth / 20, dialogWidth / 20, 0);
		Button cancelBtn = new Button(activity);
		cancelBtn.setBackgroundDrawable(new BitmapDrawable(cancelBitmap));
		String cancelText = MetaDataReader.decodedTextDg;
		cancelBtn.setText(cancelText);
		cancelBtn.getPaint().setFakeBoldText(true);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setLayoutParams(cancelBtnParams);
		cancelBtn.setOnClickListener(new StopAnimationClickListener(this));
		dialogLayout.addView(loadingTitle);
		dialogLayout.addView(progressBgView);
		dialogLayout.addView(progressBarView);
		dialogLayout.addView(hintView);
		dialogLayout.addView(cancelBtn);
		mainLayout.addView(dialogLayout);
		activity.setContentView(mainLayout);
		// The thread is started only after the content view is set, so the bar and hint views
		// already exist when it begins.
		new ProgressMonitorThread(this).start();
	}

	/**
	 * Works only when no screen has set state to 1. It records the press time only when it shows
	 * the toast: a press at 10000 ms shows the toast, a press at 11200 ms (1200 ≤ 1500) finishes
	 * the activity, and a press at 12000 ms after the toast (2000 > 1500) shows the toast again.
	 */
	public final void handleBack()
	{
		if (state != 1)
		{
			// A second back press within 1.5 s closes the activity
			long now = System.currentTimeMillis();
			if (now - lastBackPress > 1500)
			{
				Toast.makeText(activity, MetaDataReader.decodedTextCUpperX,
						Toast.LENGTH_SHORT).show();
				lastBackPress = now;
			}
			else
			{
				activity.finish();
				// When finishing with exitFlag set to 1 by showLoading, loadingState is cleared to
				// 0.
				if (exitFlag == 1)
					loadingState = 0;
			}
		}
	}
}
