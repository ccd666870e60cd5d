package com.talrelor.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrelor.ad.model.AppInfo;
import com.talrelor.ad.util.AdLog;
import com.talrelor.ad.util.PrefsStore;
import com.talrelor.ad.util.TopActivityChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Receives package-install broadcasts and the "com.o2omobi.ad.alarm" broadcast. An install is
 * reported with act_type 130, then the app is launched and reported with 131. A later alarm
 * reports 132 only if the installed app is on top when it fires.
 */
public class APPReceiver extends BroadcastReceiver {

	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final String ACTION_PACKAGE_ADDED = Intent.ACTION_PACKAGE_ADDED;
	/**
	 * Returns parts[index], or null when the split produced too few parts, so a short description
	 * never throws.
	 */
	private static String getSplitPart(int index,String...parts){
		return parts.length > index ? parts[index] : null;
	}
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		if(ACTION_PACKAGE_ADDED.equals(intent.getAction())){
			//获取包名
			String packageName = intent.getDataString();
			//去除多余的字符串
			if(!TextUtils.isEmpty(packageName)){
				// The data string has the form "package:<name>"; dropping the first 8 characters
				// leaves the bare package name. An empty or null string is left as is.
				packageName = packageName.substring(8,packageName.length());
			}
			AdLog.error(packageName+"安装完成");
			//安装描述
			String desc = PrefsStore.getString(context,packageName,"");
			String actCallback=null;
			AppInfo appInfo = null;
			AdLog.error("[install description]："+desc);
			if(!TextUtils.isEmpty(desc)){
				// The pattern is two escaped '|' characters, so the stored description is split on
				// the literal "||".
				String[] split = desc.split("\\\u007C\\\u007C"); 
				//第一部分为标识，第二部分为actCallback，第三部分为应用信息
				if("o2o://".equals(split[0])){
					actCallback = getSplitPart(1,split);
					String appInfoStr = getSplitPart(2,split);
					AdLog.warn("[install actCallback]："+actCallback);
					AdLog.warn("[install appInfo]："+appInfoStr);
					if(!TextUtils.isEmpty(appInfoStr)){
						// parseJson returns null on malformed JSON, which skips the launch and
						// alarm steps below.
						appInfo = AppInfo.parseJson(appInfoStr); 
					}
				}
				if(!TextUtils.isEmpty(actCallback)){
					ArrayList<String> reportUrls=new ArrayList<String>();
					reportUrls.add(actCallback);
					HashMap<String,String> params=new HashMap<String,String>();
					// 130 is sent right after installation, before any launch attempt.
					params.put("act_type",Integer.toString(130));
					new AdReporter(context,reportUrls,params);
					if(null!=appInfo){
						final String pkgName=appInfo.packageName;
						final long livingTime=appInfo.livingTime;
						final String appName =appInfo.appName;
						try {
							//调起应用
							if(!TopActivityChecker.isTopActivityPackage(context,pkgName)){
								Intent start = context.getPackageManager().getLaunchIntentForPackage(pkgName);
								context.startActivity(start);
							}
							// Blocks the receiver thread for 500 ms after the launch attempt,
							// before the launch report is sent.
							Thread.sleep(500);
							//拷贝一份进行回传
							ArrayList<String> launchReportUrls=new ArrayList<String>();
							launchReportUrls.add(actCallback);
							//设置类型为调起
							HashMap<String,String> launchParams=new HashMap<String,String>();
							launchParams.put("act_type",Integer.toString(131));
							new AdReporter(context,launchReportUrls,launchParams);
							if(livingTime>0){
								try {
									Intent alarmBroadcast = new Intent();
									alarmBroadcast.setAction("com.o2omobi.ad.alarm");
									alarmBroadcast.putExtra("actCallback", actCallback);
									alarmBroadcast.putExtra("packageName",pkgName);
									alarmBroadcast.putExtra("appName",appName);
									// A random request code keeps pending intents from different
									// installs from replacing each other under
									// FLAG_UPDATE_CURRENT.
									PendingIntent alarmIntent = PendingIntent.getBroadcast(context,new Random().nextInt(Integer.MAX_VALUE), alarmBroadcast, PendingIntent.FLAG_UPDATE_CURRENT); 
									AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
									// livingTime is in milliseconds; for example, 60000 fires the
									// alarm one minute later and logs "60s".
									am.set(AlarmManager.RTC, System.currentTimeMillis() + livingTime, alarmIntent);
									AdLog.error("[广告cpa开始试用计时]："+livingTime/1000+"s");
									String key=pkgName+"_ad_alarm";
									// The callback is stored under "<package>_ad_alarm". The alarm
									// branch needs this entry to find the URL to report.
									PrefsStore.putString(context,key,actCallback);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}

				}
				//不管成功与否都移除
				PrefsStore.remove(context,packageName);
			}
		}else if("com.o2omobi.ad.alarm".equals(intent.getAction())){
			String pkgName = intent.getStringExtra("packageName");
			intent.getStringExtra("appName");
			String key=pkgName+"_ad_alarm";
			String timerValue = PrefsStore.getString(context,key,"");
			if(!TextUtils.isEmpty(timerValue)){
				AdLog.error("[timer value]："+timerValue);
				// Activation (132) is reported only when the trial app is in the foreground as the
				// alarm fires.
				if(TopActivityChecker.isTopActivityPackage(context,pkgName)){//当前应用是栈顶，表示可以回传了
					ArrayList<String> reportUrls=new ArrayList<String>();
					reportUrls.add(timerValue);
					//设置类型为激活
					HashMap<String,String> params=new HashMap<String,String>();
					params.put("act_type",Integer.toString(132));
					new AdReporter(context,reportUrls,params);
				}
				// The stored entry is removed whether or not the report was sent, so each alarm
				// reports at most once.
				PrefsStore.remove(context,key);
			}
		}
	}
	
}
