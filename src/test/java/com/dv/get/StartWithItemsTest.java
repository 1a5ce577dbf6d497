/*
 * Saves two download records through AppStart before launching, then gathers every text in the
 * main window and expects both file names among them, so items stored beforehand must be listed at
 * start.
 */
package com.dv.get;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartWithItemsTest {

	@Test
	public void showsTheItemsSavedInTheDatabase() throws Exception {
		AppStart.saveLinks(AppStart.record("http://127.0.0.1/a/first.bin", "first.bin", 1000),
				AppStart.record("http://127.0.0.1/b/second.zip", "second.zip", 2000));
		Activity main = AppStart.launch();
		// The whole list is the assertion message, so a failure prints every text that was found.
		List<String> shown = AppStart.texts(main.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("first.bin"));
		assertTrue(shown.toString(), shown.contains("second.zip"));
	}
}
