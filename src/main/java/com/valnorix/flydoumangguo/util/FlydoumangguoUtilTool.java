/*
 * Provides static helpers for an ad SDK, and its largest piece is a time-mark tracker. checkMark
 * keeps a mark of the form name, "Delimiter", yyMMddHH in a per-key SharedPreferences file and
 * mirrors it as the single empty file in a directory on external storage. When the preferences
 * hold no mark, initMarkFile rebuilds it from that file, and every rewrite goes through
 * resetMarkFile. getPlatformInfo maps a numeric network code to a PlatformInfo filled with adapter
 * class names and type and flag values. The other helpers stand alone: MD5 hex encoders, an
 * update-service launcher, a Baidu SDK class probe, WebView zoom hiding, asset opening, a JSON key
 * test, APK package lookup and an emulator check.
 */
package com.valnorix.flydoumangguo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.valnorix.flydoumangguo.adp.AdapterHelper;
import com.valnorix.flydoumangguo.controller.service.UpdateService;
import com.valnorix.flydoumangguo.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static and no instance state exists. The only state shared between calls lives
 * in SharedPreferences and on external storage. initMarkFile is called only from checkMark, and
 * resetMarkFile only from those two. Because checkMark is static synchronized, all mark file work
 * runs under the class lock.
 */
public class FlydoumangguoUtilTool {
   // Builds the SDK root path; the result is not kept.
   static {
      new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
   }

   // Marks are "<name>Delimiter<yyMMddHH>"; returns 1 for a new mark, 2 for a new day, 3 for a new hour, else 0.
   public static synchronized int checkMark(Context context, String key) {
      // The result starts at 1 and stays 1 in two cases: a first mark, or a saved day later than
      // the current day, as when the device clock was set back. Otherwise it becomes 2 for a new
      // day, 3 for a new hour and 0 for the same hour.
      int result = 1;
      // This name serves three purposes: it names the preferences file, it names the mark
      // directory on external storage, and it forms the prefix part of the mark. For example,
      // package "com.app", key "k" and an ID "AA:BB" give "com.appkAABB". Different keys or
      // devices therefore never share a mark.
      String prefsName = GetUserInfo.getPackageName(context) + key + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
      SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      // An empty mark means these preferences were never written or were cleared. initMarkFile
      // then tries to recover the mark from external storage before falling back to a fresh one.
      String mark = preferences.getString("mark", "");
      if(TextUtils.isEmpty(mark)) {
         result = initMarkFile(prefsName, editor);
      } else {
         // parts[0] is the stored name and parts[1] the eight-digit stamp from getTimeStamp. The
         // stamp has a fixed width, so cutting off its last two characters always separates the
         // hour from the day.
         String[] parts = mark.split("Delimiter");
         // The day is the yyMMdd digits read as one integer, so within one century a larger number
         // is a later day. A stamp ending in "09" yields hour 9, and leading zeros are lost
         // harmlessly because only numeric comparison follows.
         int savedDay = Integer.parseInt(parts[1].substring(0, parts[1].length() - 2));
         int savedHour = Integer.parseInt(parts[1].substring(parts[1].length() - 2, parts[1].length()));
         String now = getTimeStamp();
         int currentDay = Integer.parseInt(now.substring(0, now.length() - 2));
         int currentHour = Integer.parseInt(now.substring(now.length() - 2, now.length()));
         String newMark;
         // Each rewriting branch commits the preferences before resetMarkFile replaces the
         // directory, so the preferences hold the new mark even if the file step fails.
         if(currentDay < savedDay) {
            newMark = parts[0] + "Delimiter" + now;
            editor.putString("mark", newMark);
            editor.commit();
            resetMarkFile(prefsName, newMark);
         } else if(currentDay > savedDay) {
            newMark = parts[0] + "Delimiter" + now;
            editor.putString("mark", newMark);
            editor.commit();
            resetMarkFile(prefsName, newMark);
            result = 2;
         } else if(currentHour > savedHour) {
            newMark = parts[0] + "Delimiter" + now;
            editor.putString("mark", newMark);
            editor.commit();
            resetMarkFile(prefsName, newMark);
            result = 3;
         } else {
            // When the whole stamp equals the current one, the mark was already written this hour.
            // The file copy is refreshed from the preferences so both stores agree. An earlier
            // hour on the same day changes neither store, and 0 is returned either way.
            if(Integer.parseInt(parts[1]) == Integer.parseInt(now)) {
               resetMarkFile(prefsName, mark);
            }

            result = 0;
         }
      }

      return result;
   }

   // Restores the mark from the file kept on the SD card, creating it when missing.
   private static int initMarkFile(String name, SharedPreferences.Editor editor) {
      // The return value has the same meaning as checkMark's.
      int result = 1;
      String sdcardPath = GetUserInfo.getSDcardPath();
      // Without an external storage path, only the preferences receive a fresh mark and 1 is
      // returned.
      if(TextUtils.isEmpty(sdcardPath)) {
         editor.putString("mark", name + "Delimiter" + getTimeStamp());
         editor.commit();
      } else {
         // The layout is root directory, then one subdirectory per preferences name, then one
         // empty file whose name is the mark itself.
         String rootPath = sdcardPath + "/" + "MOGO_AUDIANCE";
         File rootDir = new File(rootPath);
         // mkdir creates only one level, so the root has to exist before the subdirectory, and the
         // subdirectory before its marker file. A missing root means no prior mark can exist, so a
         // new one is written to both stores.
         if(!rootDir.exists()) {
            rootDir.mkdir();
            String markDirPath = rootPath + "/" + name;
            (new File(markDirPath)).mkdir();
            String markFilePath = markDirPath + "/" + name + "Delimiter" + getTimeStamp();
            File markFile = new File(markFilePath);

            // A failed file creation is only printed. The preferences are still written, so the
            // next checkMark finds a mark there and never reaches this method.
            try {
               markFile.createNewFile();
            } catch (IOException e) {
               e.printStackTrace();
            }

            editor.putString("mark", name + "Delimiter" + getTimeStamp());
            editor.commit();
         } else {
            // The root exists but this name has no directory yet. The method creates the directory
            // and a fresh mark exactly as in the branch above.
            String markDirPath = rootPath + "/" + name;
            File markDir = new File(markDirPath);
            if(!markDir.exists()) {
               markDir.mkdir();
               String markFilePath = markDirPath + "/" + name + "Delimiter" + getTimeStamp();
               File markFile = new File(markFilePath);

               try {
                  markFile.createNewFile();
               } catch (IOException e) {
                  e.printStackTrace();
               }

               editor.putString("mark", name + "Delimiter" + getTimeStamp());
               editor.commit();
            } else {
               // The existing directory's contents decide the result. Exactly one file is required
               // before its name is trusted as the mark.
               File[] files = markDir.listFiles();
               // An empty directory holds no usable mark. A fresh mark is stored and resetMarkFile
               // writes its file, with result 1.
               if(files.length == 0) {
                  String newMark = name + "Delimiter" + getTimeStamp();
                  editor.putString("mark", newMark);
                  editor.commit();
                  resetMarkFile(name, newMark);
               } else if(files.length > 1) {
                  String newMark = name + "Delimiter" + getTimeStamp();
                  editor.putString("mark", newMark);
                  editor.commit();
                  resetMarkFile(name, newMark);
               } else {
                  // The lone file name is parsed like a stored mark. A mark written earlier
                  // therefore survives cleared application data as long as the external directory
                  // remains, and the day and hour comparisons below give results 1, 2, 3 or 0 as
                  // in checkMark.
                  String fileName = files[0].getName();
                  String[] parts = fileName.split("Delimiter");
                  int savedDay = Integer.parseInt(parts[1].substring(0, parts[1].length() - 2));
                  int savedHour = Integer.parseInt(parts[1].substring(parts[1].length() - 2, parts[1].length()));
                  String now = getTimeStamp();
                  int currentDay = Integer.parseInt(now.substring(0, now.length() - 2));
                  int currentHour = Integer.parseInt(now.substring(now.length() - 2, now.length()));
                  String newMark;
                  // Same structure as checkMark's branches. The preferences are committed first,
                  // then resetMarkFile replaces the file, so after each rewrite both stores hold
                  // the identical new mark.
                  if(currentDay < savedDay) {
                     newMark = parts[0] + "Delimiter" + now;
                     editor.putString("mark", newMark);
                     editor.commit();
                     resetMarkFile(name, newMark);
                  } else if(currentDay > savedDay) {
                     newMark = parts[0] + "Delimiter" + now;
                     editor.putString("mark", newMark);
                     editor.commit();
                     resetMarkFile(name, newMark);
                     result = 2;
                  } else if(currentHour > savedHour) {
                     newMark = parts[0] + "Delimiter" + now;
                     editor.putString("mark", newMark);
                     editor.commit();
                     resetMarkFile(name, newMark);
                     result = 3;
                  } else {
                     // Only when the file's stamp equals the current hour is the file name copied
                     // back into the preferences. For an earlier hour on the same day, the
                     // preferences stay empty, so the next checkMark call comes back to this
                     // method.
                     if(Integer.parseInt(parts[1]) == Integer.parseInt(now)) {
                        editor.putString("mark", fileName);
                        editor.commit();
                     }

                     result = 0;
                  }
               }
            }
         }
      }

      return result;
   }

   /**
    * Builds a new PlatformInfo for each call, so callers may modify the result freely. Each code
    * fills the type, API-adapter, SDK-adapter and flag fields of the kinds it handles. Fields a
    * case leaves out, and every field for an unlisted code, keep whatever PlatformInfo sets by
    * default. Class names are fully qualified strings; fields set to an empty string carry no
    * class name.
    */
   public static PlatformInfo getPlatformInfo(int type) {
      L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
      PlatformInfo info = new PlatformInfo();
      // Code 2000 lies outside the switch and is tested first. It sets banner, interstitial and
      // splash, each to an API adapter with type 1, and leaves the video fields untouched.
      if(type == 2000) {
         info.bannerType = 1;
         info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.FlydoumangguoS2sAdapter";
         info.bannerSdkAdapter = "";
         info.interstitialType = 1;
         info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.s2s.FlydoumangguoItlAdapter";
         info.interstitialSdkAdapter = "";
         info.interstitialFlag = 1;
         info.splashType = 1;
         info.splashApiAdapter = "com.valnorix.flydoumangguo.adp.a2.FlydoumangguoS2sAdapter";
         info.splashSdkAdapter = "";
      } else {
         // Most cases set banner and interstitial, and some add video or splash. The switch works
         // as a lookup table, so adding a network means adding one case here.
         switch(type) {
         case 1:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GoogleServiceAdMobAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
            info.interstitialFlag = 1;
            break;
         case 6:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MillennialAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MillennialInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 7:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GreystripeAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GreystripeInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         // These five codes share one configuration. Video reuses the interstitial API adapter
         // class name and splash reuses the banner one.
         case 9:
         case 27:
         case 45:
         case 48:
         case 54:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.PublicCustomAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.PublicCustomInterstitialAdapter";
            info.interstitialSdkAdapter = "";
            info.videoType = 1;
            info.videoApiAdapter = "com.valnorix.flydoumangguo.adp.a2.PublicCustomInterstitialAdapter";
            info.videoSdkAdapter = "";
            info.interstitialFlag = 1;
            info.videoFlag = 1;
            info.splashType = 1;
            info.splashApiAdapter = "com.valnorix.flydoumangguo.adp.a2.PublicCustomAdapter";
            info.splashSdkAdapter = "";
            break;
         case 12:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MdotMAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 18:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.InmobiSdkAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.InmobiInterstitialSdkAdapter";
            info.interstitialFlag = 1;
            break;
         case 20:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.ZestAdzAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         // This case fills all four kinds with both an API and an SDK class name, each with type
         // 2.
         case 21:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXCXhXiXnXaApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdChinaAdapter";
            info.interstitialType = 2;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdChinaInterstitalAdapter";
            info.videoType = 2;
            info.videoApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdChinaInterstitalAdapter";
            info.splashType = 2;
            info.splashApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdChinaSplashAdapter";
            info.interstitialFlag = 1;
            info.videoFlag = 1;
            break;
         case 22:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WiyunAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 23:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WoobooAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WoobooInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 24:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YoumiAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YoumiInterstitialAdapter";
            info.interstitialFlag = 0;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YoumiVideoAdapter";
            info.videoFlag = 1;
            break;
         case 26:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.SmartMADAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.SmartMADInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 28:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdTouchAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 29:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.DomobAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.DomobInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.DomobSplashAdapter";
            break;
         case 30:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.VponCNAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.VponCNInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 31:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobiSageAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobiSageInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobiSageSplashAdapter";
            break;
         case 32:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AirAdAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 33:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXwXoApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdwoAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdwoInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdwoSplashAdapter";
            break;
         case 34:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.LSenseAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.LSenseInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 35:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.SXmXaXaXtXoAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.SXmXaXaXtXoInterstitialAdapter";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 36:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AppMediaAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 39:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AnMobAPIAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 0;
            break;
         case 40:
            info.bannerType = 2;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.IZPAdAdapter";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 44:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.BaiduJsonAdapter";
            info.interstitialType = 2;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.BaiDuInterstitialApiAdapter";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.BaiduInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.BaiduSplashAdapter";
            break;
         case 46:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.LXmXMXoXbAPIAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 47:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.ZhidianAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 50:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.FXrXaXcXtXaXlAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.FractalSDKAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.FractalInterstitialSDKAdapter";
            info.interstitialFlag = 0;
            break;
         case 53:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobWINAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 55:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AlimamaAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AlimamaInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 56:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WeiQianAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WeiQianInterstitialAdapter";
            info.interstitialFlag = 1;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.WeiQianVideoAdapter";
            info.videoFlag = 1;
            break;
         case 57:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdAderInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 59:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AllYesAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 60:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXuXuAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdAduuAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdAduuInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdAduuSplashAdapter";
            break;
         case 62:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.UmengWWWAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 63:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MidiAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MidiInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 66:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.APIAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 67:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.JuDianAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 69:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MomarkAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 70:
            info.bannerType = 1;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AXdXfXoXnXiXcAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 74:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.ChartboostInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 75:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GuoMengAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GuoMengInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 77:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YJFAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YJFInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 79:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.PunchBoxAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.PunchBoxInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 80:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.PingCooAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.PingCooInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         // Codes 81, 82 and 83 are identical: type 3 for banner and interstitial with no class
         // name in either adapter field.
         case 81:
            info.bannerType = 3;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 3;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 82:
            info.bannerType = 3;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 3;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 83:
            info.bannerType = 3;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 3;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 85:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.LomarkAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.LomarkInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 88:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MixInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 89:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.LeadboltAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         case 90:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.MobFoxBannerApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobFoxBannerAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobFoxInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 91:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.MojivaAdapter";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            break;
         // This code sets only the video fields, with videoFlag 0. Banner and interstitial keep
         // their defaults.
         case 92:
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.VungleVideoAdapter";
            info.videoFlag = 0;
            break;
         case 95:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.HaoBaiAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 0;
            break;
         case 99:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdarriveAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdarriveInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdarriveSplashAdapter";
            break;
         case 104:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.TalrelorAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.TalrelorInterstitialAdapter";
            info.interstitialFlag = 0;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.TalrelorSplashAdapter";
            break;
         // This code sets only the banner fields. Interstitial, video and splash keep their
         // defaults.
         case 106:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.IiSenseAdapter";
            break;
         case 107:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GuangDianTongAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GuangDianTongInterstitialAdapter";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.GuangDianTongSplashAdapter";
            break;
         case 108:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AdsameApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdsameAdapter";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AdsameInterstitialApiAdapter";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            info.splashType = 0;
            info.splashApiAdapter = "";
            info.splashSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdsameSplashAdapter";
            break;
         case 110:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.RenrenApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.RenRenAdapter";
            info.interstitialType = 2;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.RenrenInterstitialApiAdapter";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.RenRenInterstitalAdapter";
            info.interstitialFlag = 1;
            break;
         case 114:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdWalkerInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 115:
            info.bannerType = 2;
            info.bannerApiAdapter = "com.valnorix.flydoumangguo.adp.a2.BeiJingMobileApiAdapter";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.BeiJingMoblieAdAdapter";
            info.interstitialType = 2;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.BeiJingMobileInterstitialApiAdapter";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 135:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YuanChuangAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.YuanChuangInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 145:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.ZMediaAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.ZMediaInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 149:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdCocoaInterstitialAdapter";
            info.interstitialFlag = 1;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "";
            info.videoFlag = 1;
            break;
         case 163:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AppLovinVideoAdapter";
            info.videoFlag = 1;
            break;
         case 164:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.TapJoyVideoAdapter";
            info.videoFlag = 1;
            break;
         case 165:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdShowAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.AdShowInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 166:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.DydInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 167:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MediaVAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MediaVInterstitialAdapter";
            info.interstitialFlag = 1;
            break;
         case 168:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobgiAdapter";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.MobgiInterstitialAdapter";
            info.interstitialFlag = 0;
            break;
         case 169:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 1;
            info.interstitialApiAdapter = "com.valnorix.flydoumangguo.adp.a2.AppcoachSInterstitalAdapter";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            break;
         case 170:
            info.bannerType = 0;
            info.bannerApiAdapter = "";
            info.bannerSdkAdapter = "";
            info.interstitialType = 0;
            info.interstitialApiAdapter = "";
            info.interstitialSdkAdapter = "";
            info.interstitialFlag = 1;
            info.videoType = 0;
            info.videoApiAdapter = "";
            info.videoSdkAdapter = "com.valnorix.flydoumangguo.adp.sdk.PhunwareVideoAdapter";
            info.videoFlag = 1;
            break;
         default:
            break;
         }
      }

      return info;
   }

   /**
    * Returns exactly eight digits because every pattern letter is zero-padded and HH is the
    * 24-hour clock (00 to 23). The mark code relies on that fixed width when it splits off the
    * last two digits. A new SimpleDateFormat is created per call and uses the default time zone.
    */
   private static String getTimeStamp() {
      return (new SimpleDateFormat("yyMMddHH")).format(new Date());
   }

   /**
    * Hashes the UTF-8 bytes of the text and returns 32 lowercase hex characters. It returns null
    * when MD5 or UTF-8 is unavailable, and a null text throws before any hashing.
    */
   public static String md5Hex(String text) {
      String result = null;

      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
         digest.reset();
         digest.update(text.getBytes("UTF-8"));
      } catch (NoSuchAlgorithmException e) {
         return result;
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return result;
      }

      byte[] hash = digest.digest();
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < hash.length; ++i) {
         // Each byte is masked to 0..255 first; for example, -1 becomes 255, giving "ff". Values
         // below 16 give a single hex digit, so "0" is prepended: 10 becomes "0a". This keeps the
         // output at exactly two characters per byte.
         if(Integer.toHexString(hash[i] & 255).length() == 1) {
            buffer.append("0").append(Integer.toHexString(hash[i] & 255));
         } else {
            buffer.append(Integer.toHexString(hash[i] & 255));
         }
      }

      result = buffer.toString();
      return result;
   }

   /**
    * Nothing happens when context is null.
    */
   public static void startUpdateService(int promptInstall, String link, String title, Context context, String packageName, String installUrl, String reportUrl, String downloadUrl, List<String> trackUrls) {
      if(context != null) {
         Intent serviceIntent = new Intent(context, UpdateService.class);
         // When the package manager cannot resolve UpdateService for this package,
         // AdapterHelper.startDownload receives the track URLs and the link, and the link is not
         // checked on that path.
         if(context.getPackageManager().resolveService(serviceIntent, 0) == null) {
            AdapterHelper.startDownload(context, trackUrls, link);
         } else if(link != null && !link.equals("")) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("promptInstall", promptInstall);
            intent.putExtra("mogo_title", title);
            intent.putExtra("mogo_link", link);
            // The four optional extras are added together once any one of them is non-empty, so a
            // single set value also sends the other three, possibly as null. When all four are
            // empty, none are added.
            if(!TextUtils.isEmpty(downloadUrl) || !TextUtils.isEmpty(installUrl) || !TextUtils.isEmpty(reportUrl) || !TextUtils.isEmpty(packageName)) {
               intent.putExtra("durl", downloadUrl);
               intent.putExtra("iurl", installUrl);
               intent.putExtra("rurl", reportUrl);
               intent.putExtra("pkg", packageName);
            }

            context.startService(intent);
         } else {
            // For a null or empty link, a short toast reports that the download address for the
            // given title is faulty, and no service is started.
            Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
         }
      }

   }

   /**
    * Class.forName either returns a class or throws. A missing AdView class therefore ends in the
    * outer ClassNotFoundException catch, and the method does nothing.
    */
   public static void checkBaiduSdkVersion(Activity activity) {
      try {
         Class<?> adViewClass = Class.forName("com.baidu.mobads.AdView");
         if(adViewClass == null) {
            return;
         }

         // AdService serves as a marker class. When it loads, only the L.d call follows and no
         // warning appears.
         try {
            Class.forName("com.baidu.mobads.AdService");
            L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist");
         } catch (Exception e) {
            Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
            Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
            Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
            Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
            Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
            Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
            if(activity != null) {
               try {
                  // The dialog appears only for a live activity on a device that isEmulator
                  // accepts. A window of type TYPE_SYSTEM_ALERT needs the system-alert-window
                  // permission. Any exception while building or showing it, such as a refused
                  // window token, is swallowed, so the warning stays log-only.
                  if(!activity.isFinishing() && isEmulator(activity)) {
                     AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                     builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。").setTitle("提示").setPositiveButton("确认", new DialogConfirmListener()).setNegativeButton("取消", new DialogCancelListener());
                     AlertDialog dialog = builder.create();
                     dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                     dialog.show();
                     return;
                  }
               } catch (Exception ignored) {
               }
            }
         }
      } catch (ClassNotFoundException ignored) {
      }
   }

   public static void disableZoomControls(WebSettings settings, WebView webView) {
      // The handled flag selects between the public setting on API 11 and later and the reflective
      // route below for older releases.
      boolean handled = false;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         settings.setDisplayZoomControls(false);
         handled = true;
      }

      if(!handled) {
         // Older WebViews: replace the hidden zoom controller with one whose controls are hidden.
         try {
            // If this WebView build lacks the private field, NoSuchFieldException is printed and
            // the zoom controls stay as they were. The same holds for a SecurityException from
            // setAccessible.
            Field controllerField = WebView.class.getDeclaredField("mZoomButtonsController");
            controllerField.setAccessible(true);
            // The replacement controller is bound to this same WebView. Its zoom controls are
            // hidden before it is placed in the field, so the WebView never shows them.
            ZoomButtonsController controller = new ZoomButtonsController(webView);
            controller.getZoomControls().setVisibility(View.GONE);

            try {
               controllerField.set(webView, controller);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            } catch (IllegalAccessException e) {
               e.printStackTrace();
            }
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (NoSuchFieldException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Recursion runs depth-first. Each child is emptied through recursion and then deleted. The
    * directory passed in is emptied but kept, while a plain file passed in is deleted. Delete
    * results are ignored.
    */
   private static void deleteRecursively(File file) {
      if(file.isDirectory()) {
         File[] children = file.listFiles();

         for(int i = 0; i < children.length; ++i) {
            File child = children[i];
            deleteRecursively(child);
            child.delete();
         }
      } else {
         file.delete();
      }

   }

   // Replaces the content of the mark directory with one empty file named after the mark.
   private static void resetMarkFile(String name, String mark) {
      // The path is rebuilt on every call rather than passed in. Directories are created one level
      // at a time because mkdir does not create parents.
      String path = GetUserInfo.getSDcardPath() + "/" + "MOGO_AUDIANCE";
      File dir = new File(path);
      if(!dir.exists()) {
         dir.mkdir();
      }

      path = path + "/" + name;
      dir = new File(path);
      // A newly created directory only needs the marker file. Its name is the full mark, for
      // example name, then "Delimiter", then the eight-digit stamp.
      if(!dir.exists()) {
         dir.mkdir();
         File markFile = new File(path + "/" + mark);

         try {
            markFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      } else {
         // An existing directory is cleared first so that afterwards it holds exactly one file.
         // initMarkFile's single-file branch requires exactly that to read the mark back.
         deleteRecursively(dir);
         dir.mkdir();
         File markFile = new File(path + "/" + mark);

         try {
            markFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Returns an open stream that the caller must close, or null when the asset cannot be opened.
    * The IOException is printed and passed to L.e instead of being thrown.
    */
   public static InputStream openAssetStream(Context context, String fileName) {
      InputStream stream = null;
      AssetManager assets = context.getResources().getAssets();

      try {
         stream = assets.open(fileName);
      } catch (IOException e) {
         e.printStackTrace();
         L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
      }

      return stream;
   }

   /**
    * Returns true only when the text parses as a JSON object containing the key "rts", whatever
    * its value. A null or malformed input, or any other exception, gives false.
    */
   public static boolean hasRtsKey(String json) {
      try {
         JSONObject object = new JSONObject(json);
         if(object.has("rts")) {
            return true;
         }
      } catch (Exception ignored) {
      }

      return false;
   }

   /**
    * An empty or null text returns "", as does a missing MD5 algorithm. Otherwise the MD5 of the
    * text's bytes in the platform default charset comes back as 32 lowercase hex characters.
    */
   public static String convertToHex(String text) {
      try {
         if(!TextUtils.isEmpty(text)) {
            StringBuffer buffer;
            // This one literal input bypasses hashing. Fifteen characters twice plus two more
            // gives 32 characters, the same length as the hashed form.
            if(text.equals("000000000000000")) {
               buffer = new StringBuffer();
               buffer.append(text);
               buffer.append(text);
               buffer.append("00");
               return buffer.toString();
            }

            byte[] bytes = text.getBytes();
            byte[] hash = MessageDigest.getInstance("MD5").digest(bytes);
            buffer = new StringBuffer();

            for(int i = 0; i < hash.length; ++i) {
               // Adding 256 maps a negative byte into 0..255; for example, -16 becomes 240 and
               // yields "f0". Values under 16 get a leading "0", so 5 becomes "05" and every byte
               // takes two characters.
               int value = hash[i];
               if(hash[i] < 0) {
                  value = hash[i] + 256;
               }

               if(value < 16) {
                  buffer.append("0");
               }

               buffer.append(Integer.toHexString(value));
            }

            return buffer.toString();
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      return "";
   }

   // MD5 digest written with a shuffled hex alphabet.
   public static String encrypt(String text) {
      byte[] bytes = text.getBytes();
      // The sixteen entries are indexed by a 4-bit value, so nibble n is written as alphabet[n]. A
      // byte of 0x1F, for example, uses entries 1 and 15.
      char[] alphabet = new char[]{'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4'};

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(bytes);
         byte[] hash = digest.digest();
         int length = hash.length;
         // MD5 yields 16 bytes, so the output holds 32 characters, two per byte.
         char[] chars = new char[length << 1];
         int i = 0;

         // pos advances by two per byte: the high nibble goes to chars[pos] and the low nibble to
         // the next slot. The mask with 15 keeps only four bits even though negative bytes are
         // sign-extended before the shift.
         for(int pos = 0; i < length; ++i) {
            byte value = hash[i];
            int next = pos + 1;
            chars[pos] = alphabet[value >>> 4 & 15];
            pos = next + 1;
            chars[next] = alphabet[value & 15];
         }

         return new String(chars);
      } catch (NoSuchAlgorithmException e) {
         // The method returns null when MD5 is unavailable. A null text throws before the try
         // block.
         return null;
      }
   }

   /**
    * Parses the archive file at the path without installing it. A missing or unparseable file
    * makes the package manager return null, and so the method returns null.
    */
   public static String getApkPackageName(Context context, String archivePath) {
      PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
      String packageName;
      if(info != null) {
         packageName = info.applicationInfo.packageName;
      } else {
         packageName = null;
      }

      return packageName;
   }

   /**
    * Returns true when the telephony device ID equals the literal, or when Build.MODEL is "sdk" or
    * "google_sdk". The model test runs only if reading the ID succeeded. Any exception, such as a
    * missing phone-state permission or a null telephony manager, leaves the result false.
    */
   public static boolean isEmulator(Context context) {
      boolean emulator = false;

      String deviceId;
      TelephonyManager telephonyManager;
      try {
         telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         deviceId = telephonyManager.getDeviceId();
         if(deviceId != null && deviceId.equals("000000000000000")) {
            emulator = true;
         } else if(Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
            emulator = true;
         }
      } catch (Exception ignored) { }

      return emulator;
   }
}
