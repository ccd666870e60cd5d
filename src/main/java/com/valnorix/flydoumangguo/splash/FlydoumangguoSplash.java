package com.valnorix.flydoumangguo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.util.FlydoumangguoSplashMode;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The splash ad over an activity: a full-screen layout on top of its content, filled by the
 * config's rations in turn and taken away when the ad has been shown or none came.
 */
public class FlydoumangguoSplash {

	/** Filled by SplashLoadTask. */
	FlydoumangguoConfigCenter configCenter;

	/** Runs the splash's loading and counts, one task after the other. */
	final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	/** The UI thread, where rations are delivered and shown. */
	final Handler handler = new Handler(Looper.getMainLooper());

	final Activity activity;

	public FlydoumangguoSplash(Activity activity, String appId) {
		this.activity = activity;
		FrameLayout layout = new FrameLayout(activity);
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		scheduler.schedule(new SplashLoadTask(this, this, activity, appId, layout, null, metrics.widthPixels,
				metrics.heightPixels, FlydoumangguoSplashMode.FULLSCREEN), 0L, TimeUnit.SECONDS);
	}

	/** Takes the splash layout away; the counts already queued still go out. */
	void close() {
		ViewGroup layout = configCenter.getView();
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		scheduler.shutdown();
	}
}
