/*
 * Robolectric tests that launch the app through AppStart, run the main looper, and read the ad and
 * billing state the app exposes in DebugFlags and its shared preferences. All tests share one
 * process, and with it the SharedPreferences, the AppStart service map and the BillingClient test
 * purchases, so freshInstall resets all three after each test. The purchase test changes the
 * purchase list BillingClient reports and idles so the app can react. It then checks that ads
 * switch off and stay off after a relaunch.
 */
package com.dv.get;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dv.adm2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner and interstitial queues on the main screen and the editor, and the remove-ads purchase, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

	/** The settings the app reads (its context is the first one of the process). */
	static SharedPreferences prefs() {
		return AppUtils.prefs();
	}

	/**
	 * Advances the main looper's clock by ms and runs the tasks due in that span without sleeping
	 * the real thread, unlike DownloadRunTest.idle.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Wraps the JSON text in a Purchase; the tests pass productId, purchaseState, purchaseToken
	 * and acknowledged in it.
	 */
	static Purchase purchase(String json) throws Exception {
		return new Purchase(json, "");
	}

	/** Stops the download service, as Android does when it is done. */
	static void stopBack() {
		// The controller is removed from AppStart.services before it is destroyed, so a later
		// settle builds a new service instead of reusing this one; if no entry exists, remove
		// returns null and destroy throws NullPointerException.
		AppStart.services.remove("com.dv.get.Back").destroy();
	}

	/** The tests share one process: each leaves it as a fresh install with nothing bought. */
	@After
	public void freshInstall() {
		// Clears the purchase list first, so the next test's launch sees no purchases.
		BillingClient.setTestPurchases(null);
		// Guarded because stopBack throws when the service was never started in this test.
		if (AppStart.services.containsKey("com.dv.get.Back")) stopBack();
		// commit writes synchronously, so the next test's launch already reads empty settings.
		prefs().edit().clear().commit();
	}

	@Test
	public void mainScreenRunsBannerAndInterstitialQueues() throws Exception {
		// a rating above 3 lets interstitials load (rate limit 9)
		prefs().edit().putFloat("MAIN_APP1", 4f).commit();
		// launch runs AppStart.settle, so services the app starts are created and kept in
		// AppStart.services.
		Activity main = AppStart.launch();
		// 4000 ms of looper time covers the 3.5 s delay before the interstitials are requested.
		idle(4000);

		ViewGroup adLayout = main.findViewById(R.id.adLayout);
		assertSame(adLayout, DebugFlags.adLayout);
		// banners: the top queue and the main queue were each walked to the end, no ad came
		assertEquals(Collections.emptyList(), DebugFlags.bannerQueue);
		assertEquals(Collections.emptyList(), DebugFlags.bannerQueueMain);
		assertNull(DebugFlags.admobBanner);
		assertEquals(0, adLayout.getChildCount());
		// BANNER_RELOAD and INTER_RELOAD are only required to be nonzero, because their exact
		// values depend on the clock.
		assertTrue(prefs().getLong("BANNER_RELOAD", 0) > 0);
		// interstitials: both requested in turn after 3.5 s, both without fill; the show queue is kept
		assertEquals(Collections.emptyList(), DebugFlags.interQueue);
		assertEquals(Arrays.asList("AB", "AP"), DebugFlags.interQueueBackup);
		assertNull(DebugFlags.admobInterstitial);
		assertNull(DebugFlags.appbrainInterstitial);
		assertTrue(DebugFlags.interQueueBusy);
		assertTrue(prefs().getLong("INTER_RELOAD", 0) > 0);
		assertTrue(DebugFlags.adsEnabled);

		// each stop of the service counts towards the remove-ads offer while ads are on
		stopBack();
		// RATE_ADS22 starts from nothing after freshInstall, so one stop gives exactly 1.
		assertEquals(1, prefs().getInt("RATE_ADS22", 0));
	}

	@Test
	public void editorJoinsTheAdsAndLeavesThem() throws Exception {
		prefs().edit().putFloat("MAIN_APP1", 4f).commit();
		AppStart.launch();
		ActivityController<AEditor> editor = Robolectric.buildActivity(AEditor.class,
				new Intent(RuntimeEnvironment.getApplication(), AEditor.class)).setup();
		idle(1000);
		assertSame(editor.get(), DebugFlags.otherActivity);
		// the editor's banner task ran: without a loaded ad it shows nothing
		assertEquals(View.GONE, editor.get().findViewById(R.id.adLayoutEdit).getVisibility());
		// Driving the controller through pause, stop and destroy runs the editor's lifecycle
		// callbacks, after which DebugFlags.otherActivity must be null again.
		editor.pause().stop().destroy();
		assertNull(DebugFlags.otherActivity);
	}

	@Test
	public void removeAdsPurchase() throws Exception {
		// With S369 set, the remove-ads item must show; the count of 8 is checked again at the end
		// to prove that stops no longer add to it.
		prefs().edit().putBoolean("S369", true).putInt("RATE_ADS22", 8).commit();
		Main main = (Main) AppStart.launch();
		View removeAds = main.findViewById(R.id.itemS369);
		assertEquals(View.VISIBLE, removeAds.getVisibility());

		// the purchase flow finds the offer, but the store sells nothing: ads stay on
		removeAds.performClick();
		idle(500);
		// ads_disable in skuDetailsMap shows that the product query answered, even though nothing
		// was bought.
		assertTrue(DebugFlags.skuDetailsMap.containsKey("ads_disable"));
		assertTrue(DebugFlags.adsEnabled);
		// EVENT_DISA is read with a default of true, so this also passes when the key was never
		// written.
		assertTrue(prefs().getBoolean("EVENT_DISA", true));

		// a pending purchase leaves ads on and is not acknowledged
		BillingClient.setTestPurchases(Collections.singletonList(purchase(
				"{productId:'ads_disable',purchaseState:4,purchaseToken:'p1',acknowledged:false}")));
		// Idling lets the app receive the changed purchase list and react to it.
		idle(500);
		assertTrue(DebugFlags.adsEnabled);
		assertFalse(DebugFlags.billingClient.queryPurchases("inapp").getPurchasesList().get(0).isAcknowledged());

		// a purchase the app has not acknowledged yet: acknowledged now, and ads go off
		BillingClient.setTestPurchases(Collections.singletonList(purchase(
				"{productId:'ads_disable',purchaseState:0,purchaseToken:'t1',acknowledged:false}")));
		idle(500);
		assertFalse(DebugFlags.adsEnabled);
		assertFalse(prefs().getBoolean("EVENT_DISA", true));
		assertEquals(View.GONE, main.findViewById(R.id.adLayout).getVisibility());
		assertTrue(DebugFlags.billingClient.queryPurchases("inapp").getPurchasesList().get(0).isAcknowledged());
		// the next start keeps them off and hides the offer
		main.finish();
		// A second launch must reach the same result from the stored settings and purchases, and
		// the offer item must now be gone.
		Main again = (Main) AppStart.launch();
		assertFalse(DebugFlags.adsEnabled);
		assertEquals(View.GONE, again.itemS369.getVisibility());

		// with ads off, service stops no longer count and the editor shows no ads
		stopBack();
		assertEquals(8, prefs().getInt("RATE_ADS22", 0));
		Robolectric.buildActivity(AEditor.class, new Intent(RuntimeEnvironment.getApplication(), AEditor.class)).setup();
		// otherActivity stays null, which shows the editor did not join the ads.
		assertNull(DebugFlags.otherActivity);
	}
}
