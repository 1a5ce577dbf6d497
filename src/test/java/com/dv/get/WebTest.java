/*
 * Tests the app's built-in browser, Web, under Robolectric, whose WebView never fetches anything.
 * The tests call the WebViewClient and WebChromeClient callbacks themselves, in the order a real
 * load would, and read back through the shadow what the browser asked the WebView to load. One
 * static TestServer serves two small HTML pages and a 5000-byte clip; it starts when the class
 * loads and closes after the class. open starts Main and then Web, and keeps the controller in
 * shown so the After method can end the activity. started, stored and rows poll or read from disk
 * because the app starts activities and writes its SQLite files from threads of its own. Static
 * fields of Web and Pref outlive each test, so the theme test puts colorTheme back.
 */
package com.dv.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dv.adm2.R;
import com.dv.get.download.BookList;
import com.dv.get.download.DownloadEntry;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The built-in browser: Robolectric's WebView loads nothing, so the tests play the WebView's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebTest {

	/**
	 * Created while the class loads, and read by WebBooksTest as well.
	 */
	static final TestServer server = start();

	static TestServer start() {
		try {
			TestServer s = new TestServer();
			s.serve("/a.html", "<title>A</title>".getBytes()).type("text/html");
			s.serve("/b.html", "<title>B</title>".getBytes()).type("text/html");
			s.serve("/clip.mp4", TestServer.data(5000)).type("video/mp4");
			return s;
		} catch (Exception e) {
			// A static initialiser cannot throw a checked exception, so a failed start is wrapped.
			throw new RuntimeException(e);
		}
	}

	@AfterClass
	public static void stop() {
		server.close();
	}

	static ActivityController<Web> shown;

	/** The browser is closed after each test, as a new start of the app would find it. */
	@After
	public void close() {
		// Pauses, stops and destroys in lifecycle order, and skips an activity that has already
		// been destroyed, so the next test starts from a closed browser.
		if (shown != null && !shown.get().isDestroyed()) shown.pause().stop().destroy();
		shown = null;
	}

	/** Starts the app, then the browser with an address, as the editor or a share does. */
	static Web open(String url) throws Exception {
		// Main is launched first, so app-wide state is set up as on a real start before Web is
		// created.
		AppStart.launch();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class);
		// A null address opens the browser without a page, which is how WebBooksTest lands on its
		// lists.
		if (url != null) intent.putExtra(Intent.EXTRA_TEXT, url);
		// setup runs create, start and resume, so the browser is visible and has handled its
		// intent before the test goes on.
		shown = Robolectric.buildActivity(Web.class, intent).setup();
		Web web = shown.get();
		AppStart.settle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
		return web;
	}

	/** What a WebView does once the address it was told to load answers with a page. */
	static void loaded(WebView v) throws Exception {
		// The address the browser last asked the WebView to load; the callbacks below are replayed
		// for it.
		String url = shadowOf(v).getLastLoadedUrl();
		WebViewClient client = shadowOf(v).getWebViewClient();
		// Same order as a real load: start, then a history entry so back and forward have pages,
		// full progress, finish, and finally idling the main looper to run whatever the callbacks
		// posted.
		client.onPageStarted(v, url, null);
		shadowOf(v).pushEntryToHistory(url);
		shadowOf(v).getWebChromeClient().onProgressChanged(v, 100);
		client.onPageFinished(v, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A long press on the page, as the WebView passes it on. */
	static boolean longPress(WebView v) {
		// true means the browser handled the press itself, for example with its dialog; false
		// means the press was left to the WebView.
		return shadowOf(v).getOnLongClickListener().onLongClick(v);
	}

	static View view(AlertDialog dialog, int id) {
		return dialog.findViewById(id);
	}

	/** The next activity started; the app starts them from a thread of its own. */
	static Intent started() throws Exception {
		Intent i = null;
		// Polls up to 100 times, 20 ms apart (about two seconds), and stops at the first intent;
		// the assertion fails if none came.
		for (int n = 0; n < 100 && i == null; n++, Thread.sleep(20))
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}

	static Intent startedEditor() throws Exception {
		Intent i = started();
		assertEquals(AEditor.class.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Waits until a row holding part is stored (or gone), as the app writes on its own threads. */
	static boolean stored(String db, String table, String part, boolean wanted) throws Exception {
		// Starts at the opposite of wanted so the loop runs at least once, with no sleep on the
		// first check. After about two seconds it returns the last result, so true for wanted=true
		// means the line appeared.
		boolean found = !wanted;
		for (int i = 0; i < 100 && found != wanted; i++) {
			Thread.sleep(i == 0 ? 0 : 20);
			found = rows(db, table).stream().anyMatch(l -> l.contains(part));
		}
		return found;
	}

	static List<String> rows(String db, String table) throws Exception {
		List<String> out = new ArrayList<>();
		{
			// Opens the app's database file read-only, next to the app's own connection, and reads
			// the line column of every row.
			SQLiteDatabase d = SQLiteDatabase.openDatabase(AppSettings.appContext.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor c = d.rawQuery("SELECT line FROM " + table, null)) {
				while (c.moveToNext()) out.add(c.getString(0));
			}
			d.close();
		}
		return out;
	}

	@Test
	public void opensAnAddressGoesBackForwardAndReloads() throws Exception {
		Web web = open(server.url("/a.html"));
		WebView wv = Web.webView;
		assertEquals(server.url("/a.html"), shadowOf(wv).getLastLoadedUrl());
		// The finished page's address is now in the window list.
		loaded(wv);
		assertEquals(server.url("/a.html"), Web.windows.get(1).url);
		// typing an address and Enter
		Web.linkEdit.setText(server.url("/b.html"));
		// Enter loads the text in the address field when it is an address.
		Web.linkEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(server.url("/b.html"), shadowOf(wv).getLastLoadedUrl());
		loaded(wv);
		// words are searched for
		Web.linkEdit.setText("two words");
		Web.linkEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Text with a space is not taken as an address, so it goes to a web search with the space
		// encoded as %20.
		assertEquals("https://www.google.com/search?q=two%20words", shadowOf(wv).getLastLoadedUrl());
		// Makes b.html the current page again. loaded has already pushed a.html and b.html into
		// the shadow's history, so Back has a page to return to.
		Web.navigate(server.url("/b.html"));
		// Back key goes back in the page history, reload loads the page shown
		web.onBackPressed();
		assertEquals(server.url("/a.html"), Web.currentUrl);
		// menu_anew reloads the page shown, which appears as a fresh load of a.html.
		shadowOf(web).clickMenuItem(R.id.menu_anew);
		assertEquals(server.url("/a.html"), shadowOf(wv).getLastLoadedUrl());
		shadowOf(web).clickMenuItem(R.id.menu_forward);
		assertEquals(server.url("/b.html"), Web.currentUrl);
		// Forward goes through WebView.goForward exactly once.
		assertEquals(1, shadowOf(wv).getGoForwardInvocations());
		// a link on the page is opened by the app itself
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, server.url("/a.html?x")));
		assertEquals(server.url("/a.html?x"), shadowOf(wv).getLastLoadedUrl());
		assertEquals(server.url("/b.html"), Web.baseUrl);
	}

	@Test
	public void menuOpensSharesAndLeaves() throws Exception {
		Web web = open(server.url("/a.html"));
		loaded(Web.webView);
		shadowOf(web).clickMenuItem(R.id.menu_open);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url("/a.html"), view.getDataString());
		// the share targets fill the submenu a moment after the menu opens
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		Web.ShareTarget target = Web.shareTargets.get(0);
		shadowOf(web).clickMenuItem(target.id);
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(target.className, share.getComponent().getClassName());
		assertEquals(server.url("/a.html"), share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(web).clickMenuItem(R.id.menu_home);
		assertEquals(Main.class.getName(), started().getComponent().getClassName());
		shadowOf(web).clickMenuItem(R.id.menu_exit);
		// Exit finishes the activity from delayed work, hence the 100 ms of idling before the
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertTrue(web.isFinishing());
	}

	@Test
	public void aNewThemeReopensTheBrowser() throws Exception {
		Web web = open(server.url("/a.html"));
		// commit, not apply, so the new theme is on disk before loadColorTheme reads it.
		AppSettings.editPrefs().putString("COLR_THEM_3", "1").commit();
		Pref.loadColorTheme();
		// Pausing and resuming makes the browser notice the new theme and recreate itself; the new
		// instance reloads the same address.
		shown.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(web, shown.get());
		assertEquals(server.url("/a.html"), shadowOf(Web.webView).getLastLoadedUrl());
		// Resets the theme so later tests in the same JVM draw with the default one.
		Pref.colorTheme = 0;
	}

	@Test
	public void opensWindowsSwitchesAndClosesThemInTheList() throws Exception {
		Web web = open(server.url("/a.html"));
		WebView first = Web.webView;
		loaded(first);
		// Tabs must be on, or onCreateWindow opens nothing.
		Pref.browserTabs = true;
		WebView.WebViewTransport[] sent = {null};
		// Catches the message the browser sends back, so the test can see which WebView it handed
		// to the page.
		Handler handler = new Handler(Looper.getMainLooper(), m -> { sent[0] = (WebView.WebViewTransport) m.obj; return true; });
		Message msg = handler.obtainMessage(0, first.new WebViewTransport());
		// Arguments are not a dialog and a user gesture; true means a window was created and the
		// message was sent.
		assertTrue(shadowOf(first).getWebChromeClient().onCreateWindow(first, false, true, msg));
		shadowOf(Looper.getMainLooper()).idle();
		WebView second = Web.webView;
		assertNotSame(first, second);
		assertSame(second, sent[0].getWebView());
		second.loadUrl(server.url("/b.html"));
		loaded(second);
		// Two pages give three entries. The new window's page sits at index 1, which puts the
		// first page's window at index 2.
		assertEquals(3, Web.windows.size());
		assertEquals(server.url("/b.html"), Web.windows.get(1).url);
		// the window list in the drawer: tap the first page's window
		ExpandableListView list = web.findViewById(R.id.brow_drawer_list);
		list.expandGroup(0);
		// Child 2 of the first group is the first page's window, as traced above; tapping it makes
		// that WebView current again.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
		assertSame(first, Web.webView);
		assertEquals(server.url("/a.html"), Web.currentUrl);
		// its close button closes the other window
		View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
		row.findViewById(R.id.win_close).performClick();
		assertEquals(2, Web.windows.size());
		// at most 17 windows are kept
		for (int i = 0; i < 20; i++) {
			WebView v = Web.webView;
			shadowOf(v).getWebChromeClient().onCreateWindow(v, false, true, handler.obtainMessage(0, v.new WebViewTransport()));
			Web.webView.loadUrl(server.url("/b.html?" + i));
			loaded(Web.webView);
		}
		assertEquals(17, Web.windows.size());
		// with tabs off, a page cannot open a window
		Pref.browserTabs = false;
		// With tabs off, onCreateWindow leaves the current WebView in place.
		WebView last = Web.webView;
		shadowOf(last).getWebChromeClient().onCreateWindow(last, false, true, handler.obtainMessage(0, last.new WebViewTransport()));
		assertSame(last, Web.webView);
		// menu close drops the shown window
		shadowOf(web).clickMenuItem(R.id.menu_close);
		// menu_close drops the window shown, so 17 entries become 16.
		assertEquals(16, Web.windows.size());
	}

	@Test
	public void settingsRowTurnsDesktopModeAndHistory() throws Exception {
		Web web = open(server.url("/a.html"));
		ExpandableListView list = web.findViewById(R.id.brow_drawer_list);
		// Child 0 of group 1 is the settings row holding the check_select_w5 and check_select_w4
		// boxes.
		View row = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		boolean desktop = Pref.browserDesktop;
		row.findViewById(R.id.check_select_w5).performClick();
		assertEquals(!desktop, Pref.browserDesktop);
		// The click also stores the new value under BROW_DESK at once.
		assertEquals(!desktop, AppSettings.prefs().getBoolean("BROW_DESK", desktop));
		// Makes sure desktop mode ends up on, whatever it was before, before checking the agent
		// used by the next navigation.
		if (!Pref.browserDesktop) row.findViewById(R.id.check_select_w5).performClick();
		Web.navigate(server.url("/b.html"));
		assertEquals(AppSettings.userAgents()[2], Web.webView.getSettings().getUserAgentString());
		// Turning it off again makes the next navigation use the default agent.
		row.findViewById(R.id.check_select_w5).performClick();
		Web.navigate(server.url("/a.html"));
		assertEquals(AppSettings.defaultUserAgent(), Web.webView.getSettings().getUserAgentString());
		// history on records each finished page; off forgets it
		if (!Pref.browserHistory) row.findViewById(R.id.check_select_w4).performClick();
		loaded(Web.webView);
		assertNotNull(BookList.findBook(1, server.url("/a.html")));
		row.findViewById(R.id.check_select_w4).performClick();
		assertFalse(Pref.browserHistory);
		// Turning history off also empties the recorded list.
		assertEquals(0, BookList.getBooksOfType(1).size());
	}

	@Test
	public void downloadsHandOffToTheEditorWithCookiesAndReferer() throws Exception {
		Web web = open(server.url("/a.html"));
		WebView wv = Web.webView;
		loaded(wv);
		// A cookie for the server root, which must travel with the handoff to the editor.
		CookieManager.getInstance().setCookie(server.url("/"), "sid=42");
		// a link whose server answers with a file
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, server.url("/file.zip"));
		shadowOf(wv).getDownloadListener().onDownloadStart(server.url("/file.zip"), Web.webView.getSettings().getUserAgentString(),
				"attachment; filename=file.zip", "application/zip", 100);
		// The editor gets the file address as EXTRA_TEXT, the page it came from as Backup and the
		// page's cookies as Cookie.
		Intent editor = startedEditor();
		assertEquals(server.url("/file.zip"), editor.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(server.url("/a.html"), editor.getStringExtra("Backup"));
		assertEquals("sid=42", editor.getStringExtra("Cookie"));
		// The browser finishes itself once the editor takes over.
		assertTrue(web.isFinishing());
		// the engine sends the user agent the browser used
		DownloadItem2 task = new DownloadItem2().begin(server.url("/file.zip"), "file.zip");
		assertEquals(wv.getSettings().getUserAgentString(), DownloadStore.getUserAgent(task));
	}

	@Test
	public void findsMediaOnThePageAndHandsTheNewestToTheEditor() throws Exception {
		Web web = open(server.url("/a.html"));
		WebView wv = Web.webView;
		loaded(wv);
		CookieManager.getInstance().setCookie(server.url("/"), "sid=7");
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// With browserFind off, resources are ignored; with it on, the stylesheet is skipped and
		// only the clip is collected.
		Pref.browserFind = false;
		client.onLoadResource(wv, server.url("/clip.mp4"));
		assertEquals(0, Web.downloads.size());
		Pref.browserFind = true;
		client.onLoadResource(wv, server.url("/style.css"));
		client.onLoadResource(wv, server.url("/clip.mp4"));
		assertEquals(1, Web.downloads.size());
		// its size is asked of the server
		for (int i = 0; i < 100 && server.requests.stream().noneMatch(r -> r.path.equals("/clip.mp4")); i++) Thread.sleep(20);
		assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/clip.mp4")));
		// menu_auto hands the newest found item to the editor, naming the file after the last part
		// of its path.
		shadowOf(web).clickMenuItem(R.id.menu_auto);
		Intent editor = startedEditor();
		assertEquals(server.url("/clip.mp4"), editor.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("clip.mp4", editor.getStringExtra("com.android.extra.filename"));
		assertEquals(server.url("/a.html"), editor.getStringExtra("Backup"));
		assertEquals("sid=7", editor.getStringExtra("Cookie"));
		// a new page forgets what the old one had
		client.onPageStarted(wv, server.url("/b.html"), null);
		assertEquals(0, Web.downloads.size());
	}

	@Test
	public void longPressOnALinkOffersEditorBookmarkAndWindow() throws Exception {
		open(server.url("/a.html"));
		WebView wv = Web.webView;
		loaded(wv);
		CookieManager.getInstance().setCookie(server.url("/"), "sid=9");
		String link = server.url("/file.zip");
		// An anchor hit makes the long press a press on a link.
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
		assertTrue(longPress(wv));
		assertEquals(link, ((TextView) view(Web.dialog, R.id.dialog_title)).getText().toString());
		view(Web.dialog, R.id.dialog_load).performClick();
		Intent editor = startedEditor();
		assertEquals(link, editor.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(server.url("/a.html"), editor.getStringExtra("Backup"));
		assertEquals("sid=9", editor.getStringExtra("Cookie"));
		// bookmark the link: the edit dialog comes filled in
		longPress(wv);
		// The second long press goes to bookmarking. okay opens the edit dialog with the link in
		// dialog_edit2, and the next okay stores it as type 0.
		view(Web.dialog, R.id.dialog_okay).performClick();
		assertEquals(link, ((TextView) view(Web.dialog, R.id.dialog_edit2)).getText().toString());
		view(Web.dialog, R.id.dialog_okay).performClick();
		assertNotNull(BookList.findBook(0, link));
		// open it in a new window
		longPress(wv);
		// dialog_canc on the link dialog opens the link in a new window, that is, in a new
		// WebView.
		view(Web.dialog, R.id.dialog_canc).performClick();
		assertNotSame(wv, Web.webView);
		assertEquals(link, shadowOf(Web.webView).getLastLoadedUrl());
		// a long press on plain text is left to the WebView
		shadowOf(Web.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		// Cleared first, so that assertNull shows no new dialog appeared.
		Web.dialog = null;
		assertFalse(longPress(Web.webView));
		assertNull(Web.dialog);
	}

	@Test
	public void httpAuthDialogSendsAndSavesTheLogin() throws Exception {
		open(server.url("/a.html"));
		WebView wv = Web.webView;
		WebViewClient client = shadowOf(wv).getWebViewClient();
		List<String> sent = new ArrayList<>();
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override public void proceed(String user, String password) { sent.add(user + ":" + password); }
		};
		// Nothing is saved for auth.test yet, so the browser shows its login dialog and proceed
		// runs only after okay.
		client.onReceivedHttpAuthRequest(wv, handler, "auth.test", "realm");
		((TextView) view(Web.dialog, R.id.dialog_edit1)).setText("joe");
		((TextView) view(Web.dialog, R.id.dialog_edit2)).setText("secret");
		view(Web.dialog, R.id.dialog_okay).performClick();
		assertEquals("[joe:secret]", sent.toString());
		// The login is saved for the host, with the user name in note, and written to
		// hosts.sqlite3.
		DownloadEntry login = DownloadStore.findItemByPrefix("auth.test");
		assertEquals("joe", login.note);
		assertTrue(stored("hosts.sqlite3", "hosts", "auth.test<l>", true));
		assertTrue(rows("hosts.sqlite3", "hosts").stream().anyMatch(l -> l.startsWith("auth.test<l>") && l.contains("<l>joe<l>secret<l>1<l>")));
		// the saved login answers the next four requests, then the user is asked again
		Web.dialog = null;
		// The next four requests for the host are answered from the saved login without a dialog,
		// taking sent from 1 to 5.
		for (int i = 0; i < 4; i++) client.onReceivedHttpAuthRequest(wv, handler, "auth.test", "realm");
		assertEquals(5, sent.size());
		assertNull(Web.dialog);
		// The fifth repeat brings the dialog back; cancel adds nothing to sent and clears
		// authHandler.
		client.onReceivedHttpAuthRequest(wv, handler, "auth.test", "realm");
		assertNotNull(Web.dialog);
		view(Web.dialog, R.id.dialog_canc).performClick();
		assertEquals(5, sent.size());
		assertNull(Web.authHandler);
	}

	@Test
	public void sslPromptProceedsOrCancels() throws Exception {
		open(server.url("/a.html"));
		WebView wv = Web.webView;
		List<String> answers = new ArrayList<>();
		SslErrorHandler handler = new SslErrorHandler() {
			@Override public void proceed() { answers.add("proceed"); }
			@Override public void cancel() { answers.add("cancel"); }
		};
		// Both dates are the epoch; only the certificate object matters to the dialog.
		SslCertificate cert = new SslCertificate("site", "issuer", new Date(0), new Date(0));
		// An expired certificate shows a message beginning with s722, and okay calls proceed; then
		// an untrusted one is cancelled. The order in answers shows which button called which.
		shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, new SslError(SslError.SSL_EXPIRED, cert, server.url("/")));
		String message = ((TextView) view(Web.dialog, R.id.dialog_mess)).getText().toString();
		assertTrue(message, message.startsWith(AppSettings.getString(R.string.s722)));
		view(Web.dialog, R.id.dialog_okay).performClick();
		shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, new SslError(SslError.SSL_UNTRUSTED, cert, server.url("/")));
		view(Web.dialog, R.id.dialog_canc).performClick();
		assertEquals("[proceed, cancel]", answers.toString());
	}

	/** Whether the browser's drawer is open once it has slid (Robolectric draws no frames, so the test runs the one that moves it). */
	static boolean drawerOpen() {
		// 500 ms lets the slide's posted steps run; computeScroll then moves the drawer, and idle
		// runs whatever that posts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		Web.drawerLayout.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		return Web.drawerLayout.isDrawerOpen(Web.drawerRight);
	}

	@Test
	public void homeButtonOpensAndClosesTheDrawerAsTheMenuKeyAndBackDo() throws Exception {
		Web web = open(server.url("/a.html"));
		// The home button toggles the drawer: a first press opens it and a second closes it.
		shadowOf(web).clickMenuItem(android.R.id.home);
		assertTrue(drawerOpen());
		shadowOf(web).clickMenuItem(android.R.id.home);
		assertFalse(drawerOpen());
		web.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(drawerOpen());
		// Back closes the open drawer instead of finishing the browser.
		web.onBackPressed();
		assertFalse(drawerOpen());
		assertFalse(web.isFinishing());
	}
}
