package com.valnorix.flydoumangguo.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnorix.flydoumangguo.adp.AdapterHelper;
import com.valnorix.flydoumangguo.adp.FlydoumangguoAdapter;
import com.valnorix.flydoumangguo.controller.adsmogoconfigsource.FlydoumangguoConfigCenter;
import com.valnorix.flydoumangguo.controller.count.AdsCount;
import com.valnorix.flydoumangguo.model.obj.Ration;

import java.util.List;
import java.util.Timer;

/**
 * Delivers the config's rations in turn through their adapters, shows the first that comes and
 * sends the splash counts. A ration whose adapter the app does not hold, fails or does not answer
 * in time gives way to the next; with none left the blank count goes out.
 */
public final class FlydoumangguoSplashCore implements FlydoumangguoAdapter.FlydoumangguoCoreListener {

	/** How long an adapter may take to answer. */
	private static final long ROTATE_TIMEOUT = 5000L;

	/** How long a shown splash ad stays. */
	private static final long SHOW_TIME = 3000L;

	private FlydoumangguoSplash splash;
	private List<Ration> rations;
	private int index;
	private Ration current;
	private Timer timer;

	/** The count of the ration being delivered; the count tasks send a clone of it. */
	final AdsCount adsCount = new AdsCount();

	FlydoumangguoSplashCore(FlydoumangguoSplash splash, List<Ration> rations) {
		this.splash = splash;
		this.rations = rations;
		adsCount.setAid(splash.configCenter.getAppid());
	}

	/** The splash's app, ad type and country, for the adapters' requests. */
	public FlydoumangguoConfigCenter getFlydoumangguoConfigCenter() {
		return splash.configCenter;
	}

	void start() {
		rotateAd(0);
	}

	/** Delivers ration index on the UI thread, or sends the blank count when none are left. */
	synchronized void rotateAd(int index) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.index = index;
		if (index < rations.size()) {
			splash.handler.post(new SplashRationTask(this, rations.get(index)));
		} else {
			splash.scheduler.execute(new BlkCountTask(this, splash.activity));
			splash.handler.post(new Runnable() {
				public void run() {
					splash.close();
				}
			});
		}
	}

	/**
	 * Sends the exrequest for the ration and asks its adapter; without an adapter the next ration
	 * follows the exrequest.
	 */
	synchronized void deliverRation(Ration ration) {
		current = ration;
		adsCount.setNid(ration.nid);
		adsCount.setType(ration.type);
		adsCount.setActionTag(ration.tag);
		adsCount.setImpList(ration.impList);
		adsCount.setClickList(ration.clickList);
		splash.scheduler.execute(new ExrequestCountTask(this, splash.activity));
		FlydoumangguoAdapter adapter = AdapterHelper.buildAdapter(splash.configCenter.getView(), ration, true);
		if (adapter == null) {
			splash.scheduler.execute(new RotateTimerTask(this, index + 1));
			return;
		}
		timer = new Timer();
		timer.schedule(new RotateTimerTask(this, index + 1), ROTATE_TIMEOUT);
		adapter.setFlydoumangguoCoreListener(this);
		adapter.handle();
	}

	/**
	 * Shows the delivered ad: sends the exmet, counts its clicks and closes after the show time. Each
	 * of these counts goes out on a thread of its own.
	 */
	void showRation(Ration ration, final Context context) {
		new Thread(new ExmetCountTask(this, context)).start();
		splash.configCenter.getView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new ClickCountTask(FlydoumangguoSplashCore.this, context)).start();
			}
		});
		splash.handler.postDelayed(new Runnable() {
			public void run() {
				splash.close();
			}
		}, SHOW_TIME);
	}

	/** An answer counts only while its ration's timer runs, not after the next ration has begun. */
	@Override
	public synchronized void requestAdSuccess(ViewGroup layout, int type) {
		if (timer != null) {
			timer.cancel();
			timer = null;
			splash.handler.post(new SplashShowTask(this, current, splash.activity));
		}
	}

	@Override
	public synchronized void requestAdFail(ViewGroup layout) {
		if (timer != null) {
			rotateAd(index + 1);
		}
	}
}
