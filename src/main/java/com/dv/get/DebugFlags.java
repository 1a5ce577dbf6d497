/*
 * Runs the app's ads and its ad-removal purchase from shared static state: banner and interstitial
 * queues, the current ad views, refresh timers and remote settings. Activity lifecycle hooks start
 * the work: loadConfig turns AppBrain remote settings and the user's country into ordered lists of
 * ad type codes. showNextFromQueue and processInterQueue pop codes from the head of a list until
 * one provider accepts a request. showBanner places the chosen view in the main screen's ad
 * layout. Events go to Google Analytics trackers, and Play Billing purchases of "ads_disable"
 * switch ads off and hide the layout.
 */
package com.dv.get;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appbrain.AppBrainBanner;
import com.appbrain.InterstitialBuilder;
import com.appbrain.AppBrain;
import com.dv.adm2.R;
import com.dv.get.all.CrashHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugFlags {
	/**
	 * Cleared by handlePurchases when an "ads_disable" purchase is seen; initBilling reloads it
	 * from the EVENT_DISA preference, which defaults to true.
	 */
	public static boolean adsEnabled = true;

	/**
	 * Activities are told apart by simple class name: the one named "Main" goes here and any other
	 * goes to otherActivity.
	 */
	static Activity mainActivity;
	static Activity otherActivity;

	/**
	 * Set only by onActivityCreate for the main activity, and nulled by onActivityResume; a null
	 * value makes showNextFromQueue(false) return at once and makes resumeAds skip its delayed
	 * task.
	 */
	static Handler uiHandler;
	static RelativeLayout adLayout;
	static boolean admaxBannerReady;
	static boolean admaxBannerShown;
	private static Handler admobRefreshHandler;
	private static Handler admaxRefreshHandler;
	/**
	 * Milliseconds a banner has already been visible in the current refresh period; pauseAds adds
	 * to it and the schedule methods subtract it from bannerRefreshInterval.
	 */
	static long admobBannerElapsed;
	static long admaxBannerElapsed;
	/**
	 * Start of the current visible stretch, stamped when a refresh is scheduled, so pauseAds adds
	 * only the time since then.
	 */
	private static long admobBannerPausedAt;
	private static long admaxBannerPausedAt;
	static AdView admobBanner;
	static AdView admaxBanner;
	private static AppBrainBanner appbrainBanner;
	static RelativeLayout backAdView;

	/**
	 * Banner queue used by the non-top path of showNextFromQueue.
	 */
	static ArrayList<String> bannerQueueMain;
	/**
	 * Banner queue used by the top path; onActivityResume refills it, and loadConfig copies each
	 * refill into bannerQueueBackup.
	 */
	static ArrayList<String> bannerQueue;
	/**
	 * onActivityCreate loads the config directly into this list; later it is replaced by a copy of
	 * bannerQueue.
	 */
	private static ArrayList<String> bannerQueueBackup;

	private static String appId;
	private static String admobBannerUnitId;
	private static String admaxBannerUnitId;
	private static String bannerGaId;
	private static String bannerGaScreen;
	private static String bannerGaValue;
	private static long bannerRefreshInterval;
	static int tickHandlerHash;

	/**
	 * 43200000 ms (12 hours): a cached ad older than this, measured from its loaded-at stamp, is
	 * dropped rather than shown.
	 */
	static long adLoadLimit;
	static long admaxBannerLoadedAt;
	static boolean interReady;
	private static boolean interLoading;
	static boolean interQueueBusy;
	static ArrayList<String> interQueue;
	static ArrayList<String> interQueueBackup;

	private static String admobInterUnitId;
	private static String admaxInterUnitId;
	private static String interFbkId;
	private static String interFmkId;
	private static String interGaId;
	private static String interGaScreen;
	private static String interGaValue;
	static long admobInterLoadedAt;
	static long admaxInterLoadedAt;
	static InterstitialAd admobInterstitial;
	static InterstitialAd admaxInterstitial;
	static InterstitialBuilder appbrainInterstitial;

	private static com.appbrain.RemoteSettings remoteConfig;

	static BillingClient billingClient;
	static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
	static String userCountry;

	static {
		// Built-in defaults; loadConfig overwrites the unit and tracker ids only when remote
		// settings supply non-empty values, and userCountry stays "OTH" until a country matches
		// one of its groups.
		bannerQueueMain = new ArrayList<>();
		bannerQueue = new ArrayList<>();
		bannerQueueBackup = new ArrayList<>();
		appId = "ca-app-pub-0000000000000000~0000000000";
		admobBannerUnitId = "ca-app-pub-0000000000000000/0000000001";
		admaxBannerUnitId = "ca-app-pub-0000000000000000/0000000002";
		bannerGaId = "";
		bannerGaScreen = "";
		bannerGaValue = "0";
		bannerRefreshInterval = 60000;
		tickHandlerHash = 0;

		admaxBannerLoadedAt = 0;
		adLoadLimit = 43200000;
		interReady = false;
		interLoading = false;
		interQueueBusy = false;
		interQueue = new ArrayList<>();
		interQueueBackup = new ArrayList<>();

		admobInterUnitId = "ca-app-pub-0000000000000000/0000000003";
		admaxInterUnitId = "ca-app-pub-0000000000000000/0000000004";
		interFbkId = "";
		interFmkId = "";
		interGaId = "";
		interGaScreen = "";
		interGaValue = "0";
		admobInterLoadedAt = 0;
		admaxInterLoadedAt = 0;

		userCountry = "OTH";
	}

	public static void onActivityCreate(Activity activity) {
		if (activity == null) return;

		// Only the exact simple class name "Main" counts as the main screen; every other activity
		// takes the short path below.
		boolean isMain = activity.getClass().getSimpleName().compareTo("Main") == 0;
		if (isMain) {
			mainActivity = activity;
		} else {
			otherActivity = activity;
		}
		// Secondary screens need only remote settings and, when the rate limit equals 9, a delayed
		// editor ad; the banner layout belongs to the main screen.
		if (!isMain) {
			initAppBrain(otherActivity);
			if (Pref.getRateLimit() == 9) {
				(new Handler()).postDelayed(new EditorAdRunnable(), 400);
			}
			return;
		}
		// A fresh handler per creation, so tasks posted by an earlier main activity are not tied
		// to this one.
		uiHandler = new Handler();
		adLayout = mainActivity.findViewById(R.id.adLayout);
		interReady = false;
		interLoading = false;
		interQueueBusy = false;
		destroyAllBanners();
		// AppBrain must be initialised before loadConfig, because getRemoteSetting falls back to
		// built-in defaults while remoteConfig is null.
		initAppBrain(mainActivity);
		uiHandler.postDelayed(new MainTickRunnable(), 400);
		admobBannerElapsed = 0;
		admaxBannerElapsed = 0;
		// The result goes straight into bannerQueueBackup, which is not bannerQueue or interQueue,
		// so no copy is made at the end of loadConfig.
		loadConfig(bannerQueueBackup);
		logBannerEvent("01 Main - create");
	}

	public static void onActivityResume(Activity activity) {
		if (activity == null) return;

		boolean isMain = activity.getClass().getSimpleName().compareTo("Main") == 0;
		if (isMain) {
			mainActivity = activity;
		} else {
			otherActivity = activity;
		}
		if (!isMain) {
			(new Handler()).postDelayed(new InterstitialCheckTask(), 400);
			return;
		}
		// Dropping all pending callbacks stops the tasks posted by onActivityCreate and resumeAds
		// from running after the resume.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (interLoading) {
			interLoading = false;
		}
		// The resume-time interstitial check runs here only when the config has no "$" marker;
		// with the marker, pauseAds runs it instead.
		if (!AppUtils.prefs().getBoolean("INTER_RESUME", false)) {
			showInterstitialOnResume();
		}
		destroyAllBanners();
		// Within 6 s of the last banner reload, the old banners are already gone and no new queue
		// is built, so the layout stays empty until the next reload.
		if (isBannerReloadThrottled(true)) return;
		// Rebuilds bannerQueue from the current remote and country settings, then starts the top
		// path at its first entry.
		loadConfig(bannerQueue);
		showNextFromQueue(true);
	}

	/**
	 * A non-main activity going away only drops the reference to it, so a late banner task finds
	 * no layout instead of a destroyed activity.
	 */
	static void onActivityDestroy(Activity activity) {
		if (activity != null && activity == otherActivity) otherActivity = null;
	}

	static void resetAdmobBanner() {
		destroyAdmobBanner();
	}

	static void clearInterQueueBusy() {
		interQueueBusy = false;
	}

	static void loadNextInterstitial() {
		processInterQueue(interQueue);
	}

	static void clearAppbrainInterstitial() {
		appbrainInterstitial = null;
	}

	/**
	 * The admax banner survives only when admaxBannerShown is set and admaxBannerReady is clear;
	 * in every other state it is destroyed with the rest.
	 */
	static void destroyAllBanners() {
		destroyAdmobBanner();
		if (!admaxBannerShown || admaxBannerShown && admaxBannerReady) {
			destroyAdmaxBanner();
		}
		removeBackAd();
		removeAppbrainBanner();
	}

	/**
	 * Rebuilds the given queue in place and returns it. The queue is an interstitial queue only
	 * when it is the interQueue instance itself; any other list is treated as a banner queue. It
	 * clears the queue first, so an empty or fully filtered config leaves it empty, while a
	 * missing default config yields "AB" then "AP".
	 */
	private static ArrayList<String> loadConfig(ArrayList<String> queue) {
		String defaultQueue, str;

		// When the remote D_MAIN or D_RATE value differs from a stored non-empty one, the matching
		// disable flag is reset, so getRateAdsLevel can fall below 6 again and showBackAd can
		// offer its panel once more.
		str = getRemoteSetting("D_MAIN", "");
		if (!str.isEmpty()) {
			defaultQueue = AppUtils.prefs().getString("D_MAIN", "");
			if (!defaultQueue.isEmpty() && defaultQueue.compareTo(str) != 0) {
				AppUtils.editor().putBoolean("MAIN_ADS6_DIS", false).commit();
			}
			AppUtils.editor().putString("D_MAIN", str).commit();
		}
		str = getRemoteSetting("D_RATE", "");
		if (!str.isEmpty()) {
			defaultQueue = AppUtils.prefs().getString("D_RATE", "");
			if (!defaultQueue.isEmpty() && defaultQueue.compareTo(str) != 0) {
				AppUtils.editor().putInt("RATE_ADS22_DIS", 0).commit();
			}
			AppUtils.editor().putString("D_RATE", str).commit();
		}

		boolean isBanner, allowStandard;
		String countryCode;
		long thisTime;
		isBanner = (queue != interQueue);
		// Queue text precedence, each step kept only when its remote value is non-empty: B7_DEF or
		// I7_DEF, then the region group key (_RUS or _AMZ), then the key for the exact country
		// code.
		defaultQueue = getRemoteSetting(isBanner ? "B7_DEF" : "I7_DEF", "");

		queue.clear();
		if (defaultQueue.isEmpty()) {
			queue.add("AB"); // Admob
			queue.add("AP"); // Appbrain
		} else {
			if (isBanner) {
				admobBannerUnitId = getRemoteSetting("B7_ABI", admobBannerUnitId);
				admaxBannerUnitId = getRemoteSetting("B7_AMI", admaxBannerUnitId);
				bannerGaId = getRemoteSetting("B_GAI", bannerGaId);
				bannerGaScreen = getRemoteSetting("B_GAS", bannerGaScreen);
			} else {
				admobInterUnitId = getRemoteSetting("I7_ABI", admobInterUnitId);
				admaxInterUnitId = getRemoteSetting("I7_AMI", admaxInterUnitId);
				interFbkId = getRemoteSetting("I7_FBK", interFbkId);
				interFmkId = getRemoteSetting("I7_FMK", interFmkId);
				interGaId = getRemoteSetting("I_GAI", interGaId);
				interGaScreen = getRemoteSetting("I_GAS", interGaScreen);
			}
			// The country is cached in preferences and looked up again when it is empty or its
			// stamp is older than 172700000 ms, just under two days.
			thisTime = System.currentTimeMillis();
			// User country
			countryCode = AppUtils.prefs().getString("USER_COUNTRY_6", "");
			if (countryCode.length() == 0 || thisTime - AppUtils.prefs().getLong("EVERY_COUNTRY_6", 0) > 172700000) {
				// check every 2 days
				try {
					AppUtils.editor().putLong("EVERY_COUNTRY_6", thisTime).commit();
					// Network country first, SIM country second; only a two-letter result is
					// stored, otherwise an IP lookup thread may start when A_IPC is longer than 4
					// characters and was last stamped over 86400000 ms (one day) ago.
					countryCode = ((TelephonyManager) AppUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
					if (countryCode.length() != 2) countryCode = ((TelephonyManager) AppUtils.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
					if (countryCode.length() == 2) {
						AppUtils.editor().putString("USER_COUNTRY_6", countryCode).commit();
					} else {
						if (getRemoteSetting("A_IPC", "").length() > 4 && thisTime - AppUtils.prefs().getLong("A_IPC", 0) > 86400000) {
							(new IpCountryFetchThread(thisTime)).start();
						}
					}
				} catch (Throwable ignored) {}
			}
			// Country-specific remote keys override the global unit and tracker ids; for example,
			// country "DE" reads B7_ABI_DE and falls back to the value taken from B7_ABI.
			if (countryCode.length() != 0) {
				if (isBanner) {
					admobBannerUnitId = getRemoteSetting("B7_ABI_" + countryCode, admobBannerUnitId);
					admaxBannerUnitId = getRemoteSetting("B7_AMI_" + countryCode, admaxBannerUnitId);
					bannerGaId = getRemoteSetting("B_GAI_" + countryCode, bannerGaId);
					bannerGaScreen = getRemoteSetting("B_GAS_" + countryCode, bannerGaScreen);
				} else {
					admobInterUnitId = getRemoteSetting("I7_ABI_" + countryCode, admobInterUnitId);
					admaxInterUnitId = getRemoteSetting("I7_AMI_" + countryCode, admaxInterUnitId);
					interFbkId = getRemoteSetting("I7_FBK_" + countryCode, interFbkId);
					interFmkId = getRemoteSetting("I7_FMK_" + countryCode, interFmkId);
					interGaId = getRemoteSetting("I_GAI_" + countryCode, interGaId);
					interGaScreen = getRemoteSetting("I_GAS_" + countryCode, interGaScreen);
				}
				// The prefix checks run first, so "US" always becomes "US" and never reaches the
				// "AMZ" group; a code matching no group leaves userCountry unchanged.
				if (countryCode.startsWith("IR")) {
					userCountry = "IR";
				} else if (countryCode.startsWith("IN")) {
					userCountry = "IN";
				} else if (countryCode.startsWith("US")) {
					userCountry = "US";
				} else if ("RU,UA,BY,KZ".contains(countryCode)) {
					userCountry = "RUS";
				} else if ("US,GB,DE,FR,ES,IT,JP".contains(countryCode)) {
					userCountry = "AMZ";
				}
				if ("RU,UA,BY,KZ".contains(countryCode)) {
					defaultQueue = getRemoteSetting(isBanner ? "B7_RUS" : "I7_RUS", defaultQueue);
				} else if ("US,GB,DE,FR,ES,IT,JP".contains(countryCode)) {
					defaultQueue = getRemoteSetting(isBanner ? "B7_AMZ" : "I7_AMZ", defaultQueue);
				}
				defaultQueue = getRemoteSetting((isBanner ? "B7_" : "I7_") + countryCode, defaultQueue);
			}

			// GA value
			int p1, p2;
			// Queue syntax: an optional "value=" prefix, the comma-separated entries, then "@n"
			// and, for interstitials, "$". For example, "5e=AB,AM/-US,AP@3" sets the value to "5e"
			// and the editor flag to true (the prefix contains "e"), a 30000 ms refresh, and the
			// entries AB, AM/-US and AP.
			p1 = defaultQueue.indexOf("=");
			if (p1 > -1) {
				String gaValue = defaultQueue.substring(0, p1);
				if (isBanner) {
					bannerGaValue = gaValue.replace("v12", "");
					AppUtils.editor().putBoolean("BANNER_EDITOR", gaValue.contains("e")).commit();
				} else {
					interGaValue = gaValue.replace("v12", "");
					AppUtils.editor().putBoolean("INTER_EDITOR", gaValue.contains("e")).commit();
				}
				defaultQueue = defaultQueue.substring(p1 + 1);
			}
			// Inter on resume preference
			if (!isBanner) {
				// Everything from "$" onward is cut off, so an "@n" refresh marker only survives
				// when it comes before the "$".
				p1 = defaultQueue.indexOf("$");
				if (p1 > -1) defaultQueue = defaultQueue.substring(0, p1);
				AppUtils.editor().putBoolean("INTER_RESUME", p1 > -1).commit();
			}
			// Refresh period
			p1 = defaultQueue.indexOf("@");
			// The digit after "@" scales differently by queue type: "@3" gives a 30000 ms banner
			// refresh, or an INTER_UPDATE of 1800000 ms (30 minutes) between interstitials; a
			// value of 0 leaves the old setting in place.
			if (p1 > -1) {
				p2 = Character.getNumericValue(defaultQueue.charAt(p1 + 1));
				if (p2 > 0) {
					if (isBanner) {
						bannerRefreshInterval = p2 * 10000L;
					} else {
						AppUtils.editor().putLong("INTER_UPDATE", p2 * 600000L).commit();
					}
				}
				defaultQueue = defaultQueue.substring(0, p1);
			}

			// "ST" entries are skipped when edit_maxline is 2
			allowStandard = true;
			// allowStandard starts true; only a readable edit_maxline resource equal to 2 clears
			// it, and a lookup failure leaves it set.
			try {
				if (AppUtils.appContext.getResources().getInteger(R.integer.edit_maxline) == 2) allowStandard = false;
			} catch (Throwable ignored) { }
			String[] arr = defaultQueue.split(",");
			String adUnit, restriction;
			boolean exceptThis;
			for (String s : arr) {
				if (s.isEmpty()) continue;
				if (!allowStandard && s.startsWith("ST")) continue;

				restriction = "";
				adUnit = s;
				// country restriction after "/", a "-" excludes the listed countries
				exceptThis = false;
				// Only the part before "/" goes into the queue; the part after is a country list,
				// and a "-" in it marks the list as an exclusion.
				p1 = adUnit.indexOf("/");
				if (p1 > -1) {
					restriction = adUnit.substring(p1 + 1);
					adUnit = adUnit.substring(0, p1);
					exceptThis = restriction.contains("-");
				}
				// An entry is kept with no known country, no restriction or a restriction starting
				// with "ALL". Otherwise, "AM/US,GB" is kept only for US or GB, and "AM/-US" is
				// kept for every country except US.
				if (countryCode.isEmpty() || restriction.isEmpty() || restriction.startsWith("ALL")
						|| (!exceptThis || !restriction.contains(countryCode))
							&& (exceptThis || restriction.contains(countryCode))) {
					queue.add(adUnit);
				}
			}
		}
		// The backup copy is taken after filtering, so later pops from the live queue leave the
		// backup intact.
		if (queue == bannerQueue) {
			bannerQueueBackup = new ArrayList<>(bannerQueue);
		} else if (queue == interQueue) {
			interQueueBackup = new ArrayList<>(interQueue);
		}
		return queue;
	}

	static ArrayList reloadQueueConfig(ArrayList list) {
		loadConfig(list);
		return list;
	}

	/**
	 * Pops entries from the head of the chosen queue until one is accepted, recursing after each
	 * rejected entry; each call consumes at least one entry. The lock is reentrant, so the
	 * recursive calls on the same thread do not block.
	 */
	static void showNextFromQueue(boolean top) {
		ArrayList<String> queue;
		if (top) {
			queue = bannerQueue;
		} else {
			queue = bannerQueueMain;
		}
		boolean success = true;
		synchronized (queue) {
			// The main-queue path needs the main screen's handler; the top path runs without it.
			if (queue.size() == 0 || !top && uiHandler == null) return;

			String adType = queue.get(0);
			queue.remove(0);
			// On the top path an "AB" entry always counts as a failure and is skipped; only the
			// main path requests an AdMob banner.
			if (adType.startsWith("AB")) {  // Admob Banner
				if (top || !loadAdmobBanner()) success = false;
			} else if (adType.startsWith("AM")) {  // Admax Banner
				if (!loadAdmaxBanner(top, adType)) success = false;
			} else if (adType.startsWith("AP")) {  // Appbrain Banner
				// On the top path "AP" loads nothing but still counts as success, which ends the
				// walk with no banner requested.
				if (!top) loadAppbrainBanner();
			} else {
				success = false;
			}
			// A failed entry has already been removed, so the recursion moves on to the next one
			// and stops when the queue is empty.
			if (!success) {
				showNextFromQueue(top);
			}
		}
	}

	/**
	 * Replaces any existing AdMob banner with a new request and returns true once the request is
	 * sent; any exception is reported, the partial banner destroyed, and false returned so the
	 * caller moves on.
	 */
	private static boolean loadAdmobBanner() {
		try {
			destroyAdmobBanner();
			MobileAds.initialize(mainActivity, appId);
			admobBanner = new AdView(mainActivity);
			admobBanner.setAdUnitId(admobBannerUnitId);
			// The listener receives this instance's hash code at creation.
			int requestCode = admobBanner.hashCode();
			double screenInches = AppUtils.screenInches();
			// Size choice from diagonal inches and the narrower screen side in density-independent
			// units. For example, a 10-inch screen 1600 px wide at density 2 gives 800, so
			// LEADERBOARD; under 6 inches always gets SMART_BANNER.
			if (screenInches >= 6) {
				double screenAspect = Math.min(AppUtils.screenHeight,
						AppUtils.screenWidth) / AppUtils.density;
				if (screenInches >= 8 && screenAspect >= 728) admobBanner.setAdSize(AdSize.LEADERBOARD);
				else if (screenInches >= 6 && screenAspect >= 468) admobBanner.setAdSize(AdSize.FULL_BANNER);
				else admobBanner.setAdSize(AdSize.BANNER);
			} else {
				admobBanner.setAdSize(AdSize.SMART_BANNER);
			}
			admobBanner.setAdListener(new AdmobBannerListener(requestCode));
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest req = builder.build();
			admobBanner.loadAd(req);
			logBannerEvent("10 Admob - request");
			return true;
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			destroyAdmobBanner();
		}
		return false;
	}

	static void destroyAdmobBanner() {
		if (admobBanner != null) {
			try {
				admobBanner.destroy();
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
			admobBanner = null;
		}
	}

	/**
	 * newQueue is true for the top path; the entry text decides which path may request a fresh
	 * banner. Returns true when a banner is reused or requested, and false when the caller should
	 * try the next entry.
	 */
	private static boolean loadAdmaxBanner(boolean newQueue, String adType) {
		// A banner that is marked shown but not yet placed in the layout can be reused instead of
		// being requested again.
		if (admaxBanner != null && admaxBannerShown
				&& !admaxBannerReady) {
			// Admax banner exists

			// check period
			if (admaxBannerLoadedAt == 0
					|| System.currentTimeMillis() - admaxBannerLoadedAt <= adLoadLimit) {

				// The top path only confirms that a usable banner exists; placing it and starting
				// its refresh timer is left to the main path.
				if (newQueue) return true;
				logBannerEvent("_115 Admax - show");
				showBanner(admaxBanner);
				admaxBannerElapsed = 0;
				scheduleAdmaxBannerRefresh();
				return true;
			} else {
				// Too old: on the main path this entry fails, and on the top path it falls through
				// to request a replacement.
				destroyAdmaxBanner();
				// Exceeded adLoadLimit
				if (!newQueue) {
					logBannerEvent("_119 Admax - limit");
					return false;
				} else {
					// otherwise, try load again
					logBannerEvent("_118 Admax - limit");
				}
			}
		}
		// The top path accepts only entries containing ":", and the main path rejects them unless
		// they also contain "LS". So "AM" requests only on the main path, "AM:x" only on the top
		// path, and "AM:LS" on both.
		if (newQueue && !adType.contains(":")
				|| !newQueue && adType.contains(":") && !adType.contains("LS")) {
			return false;
		}
		try {
			destroyAdmaxBanner();
			admaxBannerLoadedAt = 0;
			MobileAds.initialize(mainActivity != null ?
					mainActivity : otherActivity, appId);
			admaxBanner = new AdView(mainActivity != null ?
					mainActivity : otherActivity);
			admaxBanner.setAdUnitId(admaxBannerUnitId);
			int requestCode = admaxBanner.hashCode();
			double screenInches = AppUtils.screenInches();
			if (screenInches >= 6) {
				double screenAspect = Math.min(AppUtils.screenHeight, AppUtils.screenWidth)
						/ AppUtils.density;
				if (screenInches >= 8 && screenAspect >= 728)
					admaxBanner.setAdSize(AdSize.LEADERBOARD);
				else if (screenInches >= 6 && screenAspect >= 468)
					admaxBanner.setAdSize(AdSize.FULL_BANNER);
				else
					admaxBanner.setAdSize(AdSize.BANNER);
			} else {
				admaxBanner.setAdSize(AdSize.SMART_BANNER);
			}
			admaxBanner.setAdListener(new AdmaxBannerListener(requestCode,
					newQueue));
			AdRequest.Builder builder = new AdRequest.Builder();
			admaxBanner.loadAd(builder.build());
			logBannerEvent((newQueue ? "_1" : "") + "10 Admax - request");
			return true;
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			destroyAdmaxBanner();
		}
		return false;
	}

	/**
	 * Also resets the shown, ready and loaded-at state, so the next loadAdmaxBanner call cannot
	 * reuse anything.
	 */
	static void destroyAdmaxBanner() {
		if (admaxBanner != null) {
			try {
				admaxBanner.destroy();
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
			admaxBanner = null;
		}
		admaxBannerShown = false;
		admaxBannerReady = false;
		admaxBannerLoadedAt = 0;
	}

	/**
	 * admaxBanner must be non-null. The delay is the remaining part of the period: with a 60000 ms
	 * interval and 45000 ms already elapsed, the refresh runs 15000 ms from now.
	 */
	static void scheduleAdmaxBannerRefresh() {
		if (admaxRefreshHandler != null) {
			admaxRefreshHandler.removeCallbacksAndMessages(null);
		}

		int requestCode = admaxBanner.hashCode();
		admaxRefreshHandler = new Handler();
		admaxRefreshHandler.postDelayed(new AdmaxBannerRefreshTask(requestCode),
				bannerRefreshInterval - admaxBannerElapsed);
		// Marks the start of a new visible stretch for pauseAds to measure from.
		admaxBannerPausedAt = System.currentTimeMillis();
	}

	/**
	 * Same scheme as the Admax refresh; admobBanner must be non-null, and any earlier pending
	 * refresh is cancelled first.
	 */
	static void scheduleAdmobBannerRefresh() {
		if (admobRefreshHandler != null) {
			admobRefreshHandler.removeCallbacksAndMessages(null);
		}

		int requestCode = admobBanner.hashCode();
		admobRefreshHandler = new Handler();
		admobRefreshHandler.postDelayed(new AdmobBannerRefreshTask(requestCode),
				bannerRefreshInterval - admobBannerElapsed);
		admobBannerPausedAt = System.currentTimeMillis();
	}

	/**
	 * Unlike the AdMob paths, the AppBrain banner is put into the layout at once; a banner already
	 * in the layout is kept and only logged.
	 */
	private static void loadAppbrainBanner() {
		if (appbrainBanner != null && adLayout != null
				&& adLayout.indexOfChild(appbrainBanner) != -1) {
			// banner is still in the layout
			logBannerEvent("90 Appbrain - restart");
			return;
		}
		try {
			appbrainBanner = new AppBrainBanner(mainActivity);
			appbrainBanner.setBannerListener(new AppBrainBannerListener());
			showBanner(appbrainBanner);
			logBannerEvent("90 Appbrain - request");
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			removeAppbrainBanner();
		}
	}

	/**
	 * Detaches the AppBrain banner if it is still a child of the ad layout, then drops the
	 * reference either way.
	 */
	static void removeAppbrainBanner() {
		if (appbrainBanner != null && adLayout != null
				&& adLayout.indexOfChild(appbrainBanner) != -1) {
			try {
				adLayout.removeView(appbrainBanner);
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
		}
		appbrainBanner = null;
	}

	/**
	 * Same detach-and-forget steps for the disable-ads panel.
	 */
	static void removeBackAd() {
		if (backAdView != null && adLayout != null
				&& adLayout.indexOfChild(backAdView) != -1) {
			try {
				adLayout.removeView(backAdView);
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
		}
		backAdView = null;
	}

	/**
	 * Shows the panel offering to disable ads in the banner slot and returns whether it was
	 * placed; returns false for IR users, when edit_maxline is 2, when the level is above 5, when
	 * promos are not allowed, or when the panel is already on screen.
	 */
	static boolean showBackAd() {
		boolean shown = false;
		if (!userCountry.startsWith("IR")) {
			try {
				if (AppUtils.appContext.getResources().getInteger(R.integer.edit_maxline) == 2) {
					return shown;
				}
			} catch (Throwable ignored) {}
			int adsLevel = getRateAdsLevel();
			// getRateAdsLevel returns 6 once MAIN_ADS6_DIS is set, which closes this gate;
			// otherwise each display raises the stored level by one.
			if (adsLevel <= 5 && AppUtils.isPromoAllowed()) {
				if (backAdView != null && adLayout != null
						&& adLayout.indexOfChild(backAdView) != -1) {
					return shown;
				}
				// The level is saved before inflating, so a display that then fails still counts
				// toward the limit.
				saveRateAdsLevel(adsLevel + 1);
				try {
					backAdView = (RelativeLayout) LayoutInflater.from(mainActivity).inflate(R.layout.back_ads, adLayout, false);
					backAdView.setOnClickListener(new BackAdClickListener());
					TextView title = backAdView.findViewById(R.id.ads_title);
					title.setTextColor(AppUtils.appContext.getResources()
							.getColor(Pref.colorTheme == 0 ? R.color.light_accent : R.color.black_accent));
					title.setText(AppUtils.getString(R.string.s369).toUpperCase());
					title.setTypeface(null, Typeface.BOLD);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					title.setLayoutParams(params);
					ImageButton closeButton = backAdView.findViewById(R.id.ads_close);
					// The close button is hidden while the level before this display is below 3.
					// For example, level 2 stores 3 with no close button, and level 3 stores 4
					// with the button visible.
					closeButton.setVisibility(adsLevel < 3 ? View.GONE : View.VISIBLE);
					closeButton.setOnClickListener(new BackAdCloseListener());
					AppUtils.tintIcon(closeButton);
					showBanner(backAdView);
					logBannerEvent("110 Disable - request");
					shown = true;
				} catch (Throwable e) {
					CrashHandler.report(e, false, "i");
					removeBackAd();
				}
			}
		}
		return shown;
	}

	/**
	 * Only a view not already in the layout is placed: any other parent releases it first, since a
	 * view can have one parent, and the layout is cleared so it holds a single ad.
	 */
	private static void showBanner(View v) {
		if (adLayout != null && adLayout.indexOfChild(v) == -1) {
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			adLayout.removeAllViews();
			adLayout.addView(v);
			adLayout.setVisibility(View.VISIBLE);
			// admaxBannerReady is the flag set when the admax banner is placed. destroyAllBanners
			// and loadAdmaxBanner test this pair.
			if (v == admaxBanner) {
				admaxBannerReady = true;
			}
			// The main content is laid out above the ad layout once something is shown in it.
			if (mainActivity != null) {
				ViewGroup mainCoordinatorView =
				mainActivity.findViewById(R.id.main_coordinator);
				if (mainCoordinatorView != null) {
					RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams)
							mainCoordinatorView.getLayoutParams();
					params.addRule(RelativeLayout.ABOVE, R.id.adLayout);
				}
			}
		}
	}

	static void showBannerView(View view) {
		showBanner(view);
	}

	/**
	 * With global set, returns true if the last stamp is under 6000 ms old and leaves the stamp
	 * unchanged; otherwise it stamps the current time and returns false, so a non-global call
	 * never throttles.
	 */
	static boolean isBannerReloadThrottled(boolean global) {
		long thisTime = System.currentTimeMillis();
		if (global && thisTime - AppUtils.prefs().getLong("BANNER_RELOAD", 0) < 6000) return true;
		try {
			AppUtils.editor().putLong("BANNER_RELOAD", thisTime).commit();
		} catch (Throwable ignored) {}
		return false;
	}

	/**
	 * Every event goes to the banner tracker; events ending in "show" also go to the banner screen
	 * tracker, and an empty id for either skips it.
	 */
	static void logBannerEvent(String action) {
		sendGaEvent(bannerGaId, userCountry, bannerGaValue, action);
		if (action.endsWith("show")) {
			sendGaEvent(bannerGaScreen, userCountry, bannerGaValue, action);
		}
	}

	/**
	 * An empty remote value is treated like a missing one, so the caller's default is returned.
	 */
	private static String getRemoteSetting(String key, String defaultValue) {
		if (remoteConfig == null) return defaultValue;
		String value = remoteConfig.get(key, "");
		if (value.isEmpty()) return defaultValue;
		return value;
	}

	/**
	 * A failed init leaves remoteConfig null, and every later getRemoteSetting call then returns
	 * its default.
	 */
	private static void initAppBrain(Activity activity) {
		try {
			AppBrain.init(activity);
			remoteConfig = AppBrain.getSettings();
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			remoteConfig = null;
		}
	}

	/**
	 * Makes getRateAdsLevel report 6, which stops showBackAd from offering the panel.
	 */
	static void disableMainAds() {
		AppUtils.editor().putBoolean("MAIN_ADS6_DIS", true).commit();
	}

	/**
	 * The level a click on the disable-ads panel stores (main screen and editor): 6, as closing
	 * it does, so the panel is not offered again.
	 */
	static int showLevel = 6;
	static int editShowLevel = 6;

	/**
	 * The flag takes precedence over the stored count.
	 */
	static int getRateAdsLevel() {
		if (AppUtils.prefs().getBoolean("MAIN_ADS6_DIS", false)) return 6;
		return AppUtils.prefs().getInt("RATE_ADS22_DIS", 0);
	}

	static void saveRateAdsLevel(int adsLevel) {
		AppUtils.editor().putInt("RATE_ADS22_DIS", adsLevel).commit();
	}

	static void setRateAdsLevel(int adsLevel) {
		AppUtils.editor().putInt("RATE_ADS22_DIS", adsLevel).commit();
	}

	/**
	 * Posts a delayed interstitial load at most once every 12000 ms. It acts only when the rate
	 * limit equals 9 and the time since the last shown interstitial (INTER_EVERY) reaches
	 * INTER_UPDATE, which defaults to 3600000 ms (one hour).
	 */
	static void showInterstitialOnResume() {
		long thisTime = System.currentTimeMillis();
		// The stamp is written before the other checks, so even a call that posts nothing blocks
		// the next 12 s; a failed write skips the load.
		if (thisTime - AppUtils.prefs().getLong("INTER_RELOAD", 0) < 12000) return;
		try {
			AppUtils.editor(). putLong("INTER_RELOAD", thisTime) .commit();
		} catch (Throwable e) { return; }
		if (Pref.getRateLimit() == 9) {
			if (thisTime - AppUtils.prefs().getLong("INTER_EVERY", 0)
					>= AppUtils.prefs().getLong("INTER_UPDATE", 3600000)) {
				(new Handler()).postDelayed(new DelayedLoadRunnable(), 3500);
			}
		}
	}

	/**
	 * A zero stamp is treated as fresh by the load and show checks.
	 */
	static void clearAdmobInterstitial() {
		admobInterstitial = null;
		admobInterLoadedAt = 0;
	}

	static void clearAdmaxInterstitial() {
		admaxInterstitial = null;
		admaxInterLoadedAt = 0;
	}

	/**
	 * The busy flag is set before the reset thread starts, and cleared again if the thread cannot
	 * be started.
	 */
	private static void startInterLoadThread() {
		try {
			interQueueBusy = true;
			(new InterBusyResetThread()).start();
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			interQueueBusy = false;
		}
	}

	/**
	 * Loads from the queue when it is interQueue itself, and shows from any other list (such as
	 * the backup). Entries are popped and tried in order until one succeeds or the queue is empty.
	 */
	private static void processInterQueue(ArrayList<String> queue) {
		if (queue.size() == 0) return;
		synchronized (queue) {
			boolean success = true;
			boolean isLoad = (queue == interQueue);
			String adType = queue.get(0);
			queue.remove(0);
			if (adType.startsWith("AB")) {
				if (isLoad && !loadAdmobInterstitial()
						|| !isLoad && !showAdmobInterstitial()) success = false;
			} else if (adType.startsWith("AM")) {
				if (isLoad && !loadAdmaxInterstitial()
						|| !isLoad && !showAdmaxInterstitial()) success = false;
			} else if (adType.startsWith("AP")) {
				// In load mode "AP" counts as success whatever loadAppbrainInterstitial returns,
				// which ends the walk.
				if (isLoad) {
					loadAppbrainInterstitial();
				} else {
					// In show mode "AP" also counts as success even when nothing is shown, so
					// later entries are not tried.
					if (appbrainInterstitial != null) {
						try {
							if (appbrainInterstitial.show(AppUtils.appContext)) {
								logInterEvent("95 Appbrain - show");
								onInterstitialShown();
							}
						} catch (Throwable e) {
							CrashHandler.report(e, false, "i");
						}
					}
				}
			} else {
				success = false;
			}
			// Recursing on the same list under its lock is allowed by Java's reentrant monitors.
			if (!success) {
				processInterQueue(queue);
			}
		}
	}

	static void processQueue(ArrayList list) {
		processInterQueue(list);
	}

	// The names the listeners and runnables call these steps by.
	static void access$6100(List list, boolean enableAds) { handlePurchases(list, enableAds); }
	static void restorePurchases(List list, boolean enableAds) { handlePurchases(list, enableAds); }

	/**
	 * A cached interstitial is reused while it is within adLoadLimit or not yet stamped; an older
	 * one is logged, dropped and replaced by a new request.
	 */
	private static boolean loadAdmobInterstitial() {
		if (admobInterstitial != null) {
			if (admobInterLoadedAt == 0 || System.currentTimeMillis() - admobInterLoadedAt <= adLoadLimit) {
				return true;
			}
			logInterEvent("18 Admob - limit");
			clearAdmobInterstitial();
		}
		try {
			// The loaded-at stamp is reset before the new request.
			admobInterLoadedAt = 0;
			MobileAds.initialize(AppUtils.appContext, appId);

			admobInterstitial = new InterstitialAd(AppUtils.appContext);
			admobInterstitial.setAdUnitId(admobInterUnitId);

			// The listener receives this interstitial's hash code at creation.
			int requestCode = admobInterstitial.hashCode();
			admobInterstitial.setAdListener(new AdmobInterstitialListener(requestCode));
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest =
			builder.build();
			admobInterstitial.loadAd(adRequest);

			logInterEvent("10 Admob - request");
			startInterLoadThread();
			return true;
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			clearAdmobInterstitial();
		}
		return false;
	}

	/**
	 * Same reuse, expiry and request steps as the AdMob interstitial, using the Admax unit id and
	 * its own stamp.
	 */
	private static boolean loadAdmaxInterstitial() {
		if (admaxInterstitial != null) {
			if (admaxInterLoadedAt == 0 || System.currentTimeMillis() - admaxInterLoadedAt <= adLoadLimit) {
				return true;
			}
			logInterEvent("118 Admax - limit");
			clearAdmaxInterstitial();
		}
		try {
			admaxInterLoadedAt = 0;
			MobileAds.initialize(AppUtils.appContext, appId);

			admaxInterstitial = new InterstitialAd(AppUtils.appContext);
			admaxInterstitial.setAdUnitId(admaxInterUnitId);

			int requestCode = admaxInterstitial.hashCode();
			admaxInterstitial.setAdListener(new AdmaxInterstitialListener(requestCode));
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest adRequest = builder.build();
			admaxInterstitial.loadAd(adRequest);

			logInterEvent("110 Admax - request");
			startInterLoadThread();
			return true;
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			clearAdmaxInterstitial();
		}
		return false;
	}

	/**
	 * An existing AppBrain interstitial is reused without any age check, since it carries no
	 * loaded-at stamp.
	 */
	private static boolean loadAppbrainInterstitial() {
		if (appbrainInterstitial != null) return true;
		try {
			appbrainInterstitial = InterstitialBuilder.create();
			int requestCode = appbrainInterstitial.hashCode();
			appbrainInterstitial.setListener(new AppBrainInterstitialListener(requestCode));
			appbrainInterstitial.preload(AppUtils.appContext);
			logInterEvent("90 Appbrain - request");
			startInterLoadThread();
			return true;
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
			appbrainInterstitial = null;
		}
		return false;
	}

	/**
	 * Shows only an interstitial that reports itself loaded. A stale one is dropped with false, so
	 * processInterQueue tries the next entry; an exception also yields false.
	 */
	private static boolean showAdmobInterstitial() {
		if (admobInterstitial != null && admobInterstitial.isLoaded()) {
			try {
				// The age is checked again at show time, because loading and showing can be far
				// apart.
				if (admobInterLoadedAt != 0 && System.currentTimeMillis() - admobInterLoadedAt > adLoadLimit) {
					logInterEvent("19 Admob - limit");
					clearAdmobInterstitial();
					return false;
				}
				admobInterstitial.show();
				logInterEvent("15 Admob - show");
				onInterstitialShown();
				return true;
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
		}
		return false;
	}

	/**
	 * Same show rules as the AdMob interstitial, with the Admax stamp and event names.
	 */
	private static boolean showAdmaxInterstitial() {
		if (admaxInterstitial != null && admaxInterstitial.isLoaded()) {
			try {
				if (admaxInterLoadedAt != 0 && System.currentTimeMillis() - admaxInterLoadedAt > adLoadLimit) {
					logInterEvent("119 Admax - limit");
					clearAdmaxInterstitial();
					return false;
				}
				admaxInterstitial.show();
				logInterEvent("115 Admax - show");
				onInterstitialShown();
				return true;
			} catch (Throwable e) {
				CrashHandler.report(e, false, "i");
			}
		}
		return false;
	}

	/**
	 * After any interstitial is shown, all three cached interstitials and the backup queue are
	 * emptied, so the next cycle requests new ones.
	 */
	static void onInterstitialShown() {
		interReady = true;
		interLoading = true;
		clearAdmobInterstitial();
		clearAdmaxInterstitial();
		appbrainInterstitial = null;
		interQueueBackup.clear();
		try {
			(new InterReadyResetThread()).start();
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
		}
		// showInterstitialOnResume measures the gap to the next interstitial from this stamp.
		AppUtils.editor().putLong("INTER_EVERY", System.currentTimeMillis()).commit();
	}

	/**
	 * App-level events use their own fixed tracker, with the app version name as the label.
	 */
	public static void logMainOld() {
		sendAppEvent("Main", "Old");
	}

	public static void logMainNew() {
		sendAppEvent("Main", "New");
	}

	public static void logMainPay() {
		sendAppEvent("Main", "Pay");
	}

	public static void logDisableRightShown() {
		logBannerEvent("111 Disable - right show");
	}

	public static void logDisableFooterShown() {
		logBannerEvent("111 Disable - footer show");
	}

	/**
	 * Pauses the AdMob view and adds the time since the last schedule to each banner still in the
	 * layout, so resumeAds can pick up the remaining part of the refresh period.
	 */
	public static void pauseAds() {
		if (admobBanner != null) {
			admobBanner.pause();
		}
		long thisTime = System.currentTimeMillis();
		if (adLayout != null) {
			if (admobBanner != null && adLayout.indexOfChild(admobBanner) != -1) {
				admobBannerElapsed += (thisTime - admobBannerPausedAt);
			}
			if (admaxBanner != null && adLayout.indexOfChild(admaxBanner) != -1) {
				admaxBannerElapsed += (thisTime - admaxBannerPausedAt);
			}
		}
		// With the "$" config marker, the interstitial check runs on pause instead of in
		// onActivityResume.
		if (AppUtils.prefs().getBoolean("INTER_RESUME", false)) {
			showInterstitialOnResume();
		}
	}

	/**
	 * Re-applies the background colour, resumes the AdMob view, and restarts the refresh timers
	 * only for banners still in the layout, each using its remaining time.
	 */
	public static void resumeAds() {
		if (adLayout != null) {
			adLayout.setBackgroundColor(Pref.backColor);
		}

		if (admobBanner != null) {
			admobBanner.resume();
		}
		if (adLayout != null) {
			// Each schedule call cancels that banner's earlier pending refresh before posting a
			// new one.
			if (admobBanner != null && adLayout.indexOfChild(admobBanner) != -1) {
				scheduleAdmobBannerRefresh();
			}
			if (admaxBanner != null && adLayout.indexOfChild(admaxBanner) != -1) {
				scheduleAdmaxBannerRefresh();
			}
		}
		// Skipped while uiHandler is null, which is the case after onActivityResume has cleared
		// it.
		if (uiHandler != null) {
			uiHandler.postDelayed(new ResumeAdRunnable(), 300L);
		}
	}

	/**
	 * Interstitial events use the same two-tracker rule as banner events, with the interstitial
	 * ids and value.
	 */
	static void logInterEvent(String action) {
		sendGaEvent(interGaId, userCountry, interGaValue, action);
		if (action.endsWith("show")) {
			sendGaEvent(interGaScreen, userCountry, interGaValue, action);
		}
	}

	/**
	 * Counts the click in INTER_CLICKS, reports it to the app tracker, and resets tickHandlerHash
	 * to 0.
	 */
	static void onInterstitialClick(String label) {
		AppUtils.editor().putInt("INTER_CLICKS", AppUtils.prefs().getInt("INTER_CLICKS", 0) + 1)
				.commit();
		sendAppEvent("Clicks", label);
		tickHandlerHash = 0;
	}

	/**
	 * Counts the click in BANNER_CLICKS and reports it to the app tracker.
	 */
	static void logGaEvent(String label) {
		AppUtils.editor().putInt("BANNER_CLICKS", AppUtils.prefs().getInt("BANNER_CLICKS", 0) + 1)
				.commit();
		sendAppEvent("Clicks", label);
	}

	/**
	 * The event category is the user's country group, the action is the configured value (such as
	 * "5e") and the label is the event text.
	 */
	private static void sendGaEvent(String uaId, String category, String action, String label) {
		if (uaId.isEmpty()) return;
		try {
			Tracker tracker = GoogleAnalytics.getInstance(AppUtils.appContext)
					.newTracker(uaId);
			HitBuilders.HitBuilder<HitBuilders.EventBuilder> builder =
			new HitBuilders.EventBuilder();
			// "&ec", "&ea" and "&el" are the Measurement Protocol keys for event category, action
			// and label.
			builder.set("&ec", category);
			builder.set("&ea", action);
			builder.set("&el", label);
			tracker.send(builder.build());
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
		}
	}

	private static void sendAppEvent(String category, String action) {
		try {
			Tracker tracker = GoogleAnalytics.getInstance(AppUtils.appContext)
					.newTracker("UA-00000000-0");
			HitBuilders.HitBuilder<HitBuilders.EventBuilder> builder =
			new HitBuilders.EventBuilder();
			builder.set("&ec", category);
			builder.set("&ea", action);
			// Failing to read the version name throws inside the try, so the event is reported to
			// the crash handler instead of being sent.
			builder.set("&el", AppUtils.appContext
					.getPackageManager()
					.getPackageInfo(AppUtils.appContext.getPackageName(), 0).versionName);
			tracker.send(builder.build());
		} catch (Throwable e) {
			CrashHandler.report(e, false, "i");
		}
	}

	/**
	 * With enableAds, ads are switched on first; an "ads_disable" purchase in the list then
	 * switches them off again, because the list is processed afterwards. Acknowledging needs
	 * billingClient to be non-null.
	 */
	static void handlePurchases(List list, boolean enableAds) {
		if (enableAds) {
			SharedPreferences.Editor editor = AppUtils.editor();
			adsEnabled = true;
			editor.putBoolean("EVENT_DISA", true).commit();
		}
		if (list != null) {
			for (Purchase purchase : (List<Purchase>) list) {
				// purchased but not yet acknowledged
				if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
					AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
					builder.setPurchaseToken(purchase.getPurchaseToken());
					billingClient.acknowledgePurchase(builder.build(), new PurchaseAcknowledgeListener());
				}
				// State 1 is a completed purchase in Play Billing; the ad-free product hides the
				// ad layout after destroying the banners.
				if (purchase.getPurchaseState() == 1 && "ads_disable".equals(purchase.getSku())) {
					SharedPreferences.Editor editor = AppUtils.editor();
					adsEnabled = false;
					editor.putBoolean("EVENT_DISA", false).commit();
					// destroyAllBanners may keep an Admax banner that is shown but not yet placed;
					// hiding the layout keeps everything out of view anyway.
					destroyAllBanners();
					if (adLayout != null) {
						try {
							adLayout.setVisibility(View.GONE);
						} catch (Throwable e) {
							CrashHandler.report(e, false, "i");
						}
					}
				}
			}
		}
	}

	/**
	 * adsEnabled is reloaded on every call, but the billing client is built and connected only
	 * once.
	 */
	public static void initBilling() {
		adsEnabled = AppUtils.prefs().getBoolean("EVENT_DISA", true);
		if (billingClient != null) return;

		BillingClient.Builder builder = BillingClient.newBuilder(AppUtils.appContext);
		builder.enablePendingPurchases();
		builder.setListener(new BillingPurchasesListener());
		billingClient = builder.build();
		billingClient.startConnection(new BillingPurchaseListener());
	}

	/**
	 * Does nothing unless the client exists and the SKU details map holds an "ads_disable" entry;
	 * otherwise it launches the Play purchase screen for that product.
	 */
	public static void launchPurchaseFlow(Activity activity) {
		if (billingClient == null || skuDetailsMap == null
				|| skuDetailsMap.size() == 0 || activity == null) return;

		SkuDetails details = skuDetailsMap.get("ads_disable");
		if (details == null) return;

		BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
		builder.setSkuDetails(details);
		billingClient.launchBillingFlow(activity, builder.build());
	}

}
