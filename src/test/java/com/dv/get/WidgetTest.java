/*
 * Robolectric tests of the home-screen widget that Deep draws from layout back_widget, and of the
 * quick-settings tile CustomTile, both of which follow the Back service. The helpers fresh, stop,
 * prefs, waitFor, pump and the rest come statically from ServiceTest. Alarms are auto-scheduled,
 * so the widget's refresh chain runs as simulated time passes. The first test checks the download
 * rows, then the schedule line after a ReceiverStop broadcast, then that a click opens Main. The
 * second checks that the refresh alarm is re-armed only while the service flag is set. The third
 * checks that tile taps start and stop Back and that the tile state follows.
 */
package com.dv.get;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.view.View;

import com.dv.adm2.R;
import com.dv.get.all.CustomTile;
import com.dv.get.all.ReceiverStop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import static com.dv.get.ServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget and the quick-settings tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		ShadowAlarmManager.setAutoSchedule(true); // alarms fire as the clock passes them, as on a device
	}

	@After
	public void tearDown() throws Exception { stop(); }

	/**
	 * The result of findViewById is not null-checked, so an id missing from the widget layout
	 * throws NullPointerException instead of giving false.
	 */
	static boolean shown(View widget, int id) { return widget.findViewById(id).getVisibility() == View.VISIBLE; }

	@Test
	public void widgetShowsThreeRunningDownloadsThenTheScheduleAndOpensMain() throws Exception {
		prefs("DOWN_LOADS_3GWF", 4, "SCHD_FLAG", true, "SCHD_START", "01:15", "SCHD_STOP", "06:40");
		try (Trickle server = new Trickle()) {
			AppStart.saveLinks(rec(server.url("w1.bin"), "w1.bin", 4), rec(server.url("w2.bin"), "w2.bin", 4),
					rec(server.url("w3.bin"), "w3.bin", 4), rec(server.url("w4.bin"), "w4.bin", 4));
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
			int id = widgets.createWidget(Deep.class, R.layout.back_widget);
			startBack(new Intent(app(), Back.class).putExtra("pos", -2));
			waitFor(() -> item("w4.bin").state == 1, 3000);
			waitFor(() -> shown(widgets.getViewFor(id), R.id.widText3), 3000); // the refresh chain redraws it
			View widget = widgets.getViewFor(id);
			List<String> rows = AppStart.texts(widget);
			// Only the first three rows are compared, in the order the links were saved, so w4.bin
			// is not expected among them.
			assertEquals(List.of("w1.bin", "w2.bin", "w3.bin"), rows.subList(0, 3));
			assertTrue(shown(widget, R.id.widBar1));
			assertFalse(shown(widget, R.id.widSchd));

			// After this broadcast the widget must switch views: widSchd is shown, widText1 is
			// hidden, and the first text holds the schedule times set by prefs above.
			send(new Intent(app(), ReceiverStop.class));
			waitFor(() -> shown(widgets.getViewFor(id), R.id.widSchd), 3000);
			String line = AppStart.texts(widgets.getViewFor(id)).get(0);
			assertTrue(line, line.contains("01:15") && line.contains("06:40"));
			assertFalse(shown(widgets.getViewFor(id), R.id.widText1));

			while (shadowOf(app()).getNextStartedActivity() != null) ;
			widgets.getViewFor(id).findViewById(R.id.widLayout).performClick();
			assertEquals(Main.class.getName(), nextActivity().getComponent().getClassName());
		}
	}


	@Test
	public void widgetRefreshIsArmedEachSecondWhileTheServiceRuns() throws Exception {
		shadowOf(AppWidgetManager.getInstance(app())).createWidget(Deep.class, R.layout.back_widget);
		startBack(null);
		// The alarm armed at start is kept so that its re-armed successor can be recognised by a
		// strictly later trigger time.
		ShadowAlarmManager.ScheduledAlarm next = ScheduleTest.alarm(AppUtils.ACTION_WIDGET_UPDATE);
		for (int i = 0; i < 12; i++) pump(); // past its time: it fires, Deep redraws and arms the next one
		ShadowAlarmManager.ScheduledAlarm again = ScheduleTest.alarm(AppUtils.ACTION_WIDGET_UPDATE);
		assertTrue(again.triggerAtTime > next.triggerAtTime);

		AppUtils.setServiceRunning(false);
		for (int i = 0; i < 12; i++) pump();
		assertNull(ScheduleTest.alarm(AppUtils.ACTION_WIDGET_UPDATE));
	}

	@Test
	public void tileShowsTheServiceStateAndATapTogglesIt() throws Exception {
		ServiceController<CustomTile> controller = Robolectric.buildService(CustomTile.class).create();
		CustomTile tile = controller.get();
		tile.onStartListening();
		assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

		tile.onClick();
		// Robolectric only records a started service, so the test calls AppStart.settle() before
		// taking the instance from AppStart.services.
		assertEquals(Back.class.getName(), shadowOf(app()).peekNextStartedService().getComponent().getClassName());
		AppStart.settle();
		Back back = (Back) AppStart.services.get(Back.class.getName()).get();
		waitFor(() -> Back.tickCounter > 0, 3000);
		assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

		// The second tap makes Back stop itself, but under Robolectric stopSelf only sets a flag,
		// so the controller is destroyed by hand and pump() lets the tile see it.
		tile.onClick();
		waitFor(() -> shadowOf(back).isStoppedBySelf(), 3000);
		AppStart.services.get(Back.class.getName()).destroy();
		pump();
		assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
	}
}
