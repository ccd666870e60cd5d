package com.talrelor.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrelor.ad.listener.AdFloatListener;
import com.talrelor.ad.model.Advert;
import com.talrelor.ad.util.AssetImageLoader;

import java.lang.reflect.Field;

/**
 * Draggable floating ad button. A tap opens AdActivity and reports the click; a drag moves the
 * window, and on release the button snaps to the nearer screen edge.
 */
public class AdFloatWindow extends LinearLayout {
	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int buttonWidth;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int buttonHeight;

	/**
	 * 每次按下时记录的屏幕坐标，用于click判断
	 */
	private float downRawX;
	private float downRawY;

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float currentRawX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float currentRawY;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;
	
	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 每次按下时，相对于view的位置
	 */
	private float touchOffsetX;
	private float touchOffsetY;
	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams windowParams;

	/**
	 * 屏幕的宽度
	 */
	public static int screenWidth;

	/**
	 * 屏幕的高度
	 */
	public static int screenHeight;
	private String url="";
	private Advert advert;
	private AdFloatListener listener;
	public AdFloatWindow(Context context,AdFloatListener listener) {
		super(context);
		this.listener=listener;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once here. Later rotation does not update these values.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Drawable background = AssetImageLoader.loadAssetBitmap(context, "oto_capture.png");
		layout.setBackgroundDrawable(background);
		// Converts 45dp to pixels; for example, at density 2.0 this gives 90 px.
		buttonWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
		buttonHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
		android.widget.LinearLayout.LayoutParams layoutParams 
		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		this.addView(layout, layoutParams);

	}
	/**
	 * 更新小悬浮窗的位置
	 * 
	 * @param wmParams
	 */
	private void updateWindowLayout(WindowManager.LayoutParams wmParams) {
		windowManager.updateViewLayout(this, wmParams);
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// The result is cached in a static field. A failed lookup leaves it at 0, so it is retried
		// on every call, and 0 is used as the offset.
		if (statusBarHeight == 0) {
			try {
				// Reads the status bar height through reflection on the internal dimen class. Any
				// failure is caught and logged.
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resourceId = (Integer) field.get(dimen);
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	public final void setWindowParams(WindowManager.LayoutParams windowParams) {
		this.windowParams = windowParams;
	}

	public final void setAdvert(Advert advert) {
		this.advert = advert;
	}
	public final void setUrl(String url) {
		this.url=url;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			downRawX = event.getRawX(); // 获取手指按下时的横坐标
			// Raw coordinates are shifted by the status bar height so that they match the window's
			// y origin.
			downRawY = event.getRawY() - getStatusBarHeight(); // 获取手指按下时的纵坐标
			currentRawX = event.getRawX();
			currentRawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE: 
			currentRawX = event.getRawX();
			currentRawY = event.getRawY() - getStatusBarHeight();
			// Subtracting the touch offset keeps the finger at the same spot inside the button
			// while dragging.
			windowParams.x = (int) (currentRawX - touchOffsetX);
			windowParams.y = (int) (currentRawY - touchOffsetY);
			// windowParams must be set before any drag, or this line throws; the snap branch below
			// checks for null.
			windowManager.updateViewLayout(this, windowParams);
			break;
		case MotionEvent.ACTION_UP:
			float rawXDiff = Math.abs(downRawX - currentRawX);
			float rawYDiff = Math.abs(downRawY - currentRawY);
			// 抬起时的坐标 与 按下时的坐标 控制在 5像素以内，则视为点击触发
			if (rawXDiff <= 5 && rawYDiff <= 5) {
				Intent intent = new Intent();
				intent.setClass(getContext(), AdActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("url",url);
				intent.putExtra("advertObj", advert);
				// advert must be set before a tap, since its getters are called here without a
				// null check.
				intent.putExtra("idn_callback", advert.getIdnCallbacks());
				intent.putExtra("clz_callback", advert.getClzCallbacks());
				intent.putExtra("advertId",advert.getAdvertId());
				intent.putExtra("iswebview",true);
				//打开广告页面
				getContext().startActivity(intent);
				//回传上报
				new AdReporter(getContext(),advert.getReportUrls(),null);
				if(null!=listener){
					listener.onAdClicked();
				}
				AdClickHandler.handleClick(getContext(),listener);

			} else {
				//每次结束触摸，根据位置贴靠屏幕左右边缘
				if(null!=windowParams){
					// Snaps to the edge on the finger's side of the screen. The right edge leaves
					// exactly buttonWidth visible.
					if(currentRawX > screenWidth / 2)
					{
						windowParams.x = screenWidth - buttonWidth;
						updateWindowLayout(windowParams);
					}
					else
					{
						windowParams.x = 0;
						updateWindowLayout(windowParams);
					}
				}
			}
			break;
		}
		return true;
	}



}
