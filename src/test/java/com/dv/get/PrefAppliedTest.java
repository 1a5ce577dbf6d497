/*
 * Drives the settings screen as a user would and checks that the choices land outside it. A
 * notification button chosen in a check dialog shows up among the foreground notification's
 * actions of a newly created Back service. A colour plus the list-mode switch make the running
 * main screen finish, and the next launch comes up in list mode with that colour as its window
 * background. The settings helpers come from PrefScreenTest and PrefEffectsTest through static
 * imports.
 */
package com.dv.get;

import android.app.Activity;
import android.app.Notification;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dv.adm2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.dv.get.PrefEffectsTest.*;
import static com.dv.get.PrefScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings changed on the settings screen reach the service's notification and the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrefAppliedTest {

	@Test
	public void notificationButtonsListModeAndColoursReachTheServiceAndTheMainScreen() throws Exception {
		// The main screen is launched before the settings so that a running instance exists whose
		// finishing can be checked once the list mode changes.
		Activity main = AppStart.launch();
		Pref pref = open();
		ListView root = pref.getListView();
		ListView notes = screen(root, "Notifications");
		click(notes, "Notification buttons");
		// The label of pcheck4 is checked before the click, so a dialog whose boxes moved fails
		// here instead of at the notification.
		CheckBox settings = (CheckBox) in(pref, R.id.pcheck4);
		assertEquals("Settings", settings.getText().toString());
		assertFalse(settings.isChecked());
		// The box stores NOTE_BUTT_5 as soon as it is clicked, with no OK step; the next assertion
		// relies on that.
		settings.performClick();
		assertTrue(prefs().getBoolean("NOTE_BUTT_5", false));
		pref.dismissDialog();

		// The service is created only after the key is stored, so its foreground notification is
		// built from the new setting.
		Back back = Robolectric.buildService(Back.class).create().get();
		Notification note = shadowOf(back).getLastForegroundNotification();
		List<String> buttons = new ArrayList<>();
		for (Notification.Action a : note.actions) buttons.add(String.valueOf(a.title));
		assertTrue(buttons.toString(), buttons.contains("Settings"));

		ListView look = screen(root, "Interface");
		Pref.ColorPref back2 = (Pref.ColorPref) click(look, "COLR_MAIN_LIGHT_2");
		// The colour is typed as eight hex digits, alpha first; the last assertion reads the same
		// value back as the int 0xFF204060.
		back2.pickerView.newText.setText("FF204060");
		ok(pref);
		click(look, "LIST_FLAG");
		assertTrue(Pref.listFlag);
		// The toast is shown from a worker thread, so it is polled for; settle then lets the main
		// screen react before its finishing state is read.
		awaitToast(RuntimeEnvironment.getApplication().getString(R.string.s229));
		AppStart.settle();
		assertTrue("the main screen closes to take the new list mode", main.isFinishing());
		// A second launch gives a new Main, which reads the list mode and the colour while it is
		// created.
		Main again = (Main) AppStart.launch();
		assertTrue(again.wasListMode);
		assertEquals(0xFF204060, ((ColorDrawable) again.getWindow().getDecorView().getBackground()).getColor());
	}

}
