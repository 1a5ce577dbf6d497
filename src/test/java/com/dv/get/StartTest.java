/*
 * Launches the app with nothing saved and checks that Main is the first activity, that its view
 * pager is on screen and that DownloadList holds no items.
 */
package com.dv.get;

import android.app.Activity;

import com.dv.get.download.DownloadList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void startsOnAnEmptyList() throws Exception {
		Activity main = AppStart.launch();
		assertEquals(Main.class, main.getClass());
		assertTrue(main.findViewById(com.dv.adm2.R.id.main_viewpager).isShown());
		// The snapshot is taken after launch returns, so zero means the start loaded no download
		// items.
		assertEquals(0, DownloadList.snapshot().size());
	}
}
