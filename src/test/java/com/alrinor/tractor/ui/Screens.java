/*
 * Shared helpers for the Robolectric UI tests. They start the catalog service as a separate java
 * process on a free loopback port and publish its URL through the catalog.url system property.
 * They then drive the real screens: build an activity, follow the intent it starts, click list
 * rows and dialog buttons. Replies arrive on worker threads, so every step that expects one goes
 * through waitUntil or settle, which pump the main looper until a condition holds. The catalog.url
 * property and TractorConstants.BRAND_KEY are JVM-wide state that a test sets before it builds a
 * screen, and both stay set afterwards unless a helper restores them.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.alrinor.xml.bean.TractorConstants;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the stand-in service from stubs/, started once on a free port, and the
 * steps a user takes between screens.
 */
final class Screens {

	/**
	 * Only static helpers live here, so no instance is ever made.
	 */
	private Screens() {
	}

	/** Starts the stand-in on the shipped catalog once and points the app at it. */
	static void useService() throws Exception {
		// System properties last for the JVM, so only the first call starts a process and later
		// test classes reuse its URL.
		if (System.getProperty("catalog.url") == null) {
			System.setProperty("catalog.url", startService(null));
		}
	}

	/** Starts a stand-in on a free port with the given catalog file (null: the shipped one). */
	static String startService(File catalog) throws Exception {
		// freePort closes its socket before returning, so the service process can bind the port
		// itself; the loop below then waits for it to accept connections.
		int port = freePort();
		// Runs the single-file source stubs/CatalogServer.java, resolved against the working
		// directory, with the same JDK that runs the tests and the port as its first argument.
		ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/CatalogServer.java", String.valueOf(port));
		if (catalog != null) {
			// command() returns the builder's own argument list, so adding to it appends the
			// catalog path as a second argument.
			builder.command().add(catalog.getPath());
		}
		// inheritIO sends the service's output to the test log.
		Process service = builder.inheritIO().start();
		// Nothing else stops the process, so the hook kills it when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
		// Polls every 100 ms for up to 60 s. A successful connect means the server listens, and
		// the URL is returned; a refused connect is retried, unless the process has already
		// exited, which ends the loop early.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return "http://127.0.0.1:" + port + "/webservice/partscatalogs.asmx";
			} catch (Exception notYet) {
				if (!service.isAlive()) {
					break;
				}
			}
		}
		throw new AssertionError("the stand-in service did not start");
	}

	static int freePort() throws Exception {
		// Binding port 0 makes the OS pick a free ephemeral port; the socket is closed again on
		// return, so nothing listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Runs the steps with the app pointed at the given service, then points it back. */
	static void serving(String url, ThrowingRunnable steps) throws Throwable {
		// The old value is kept so the finally block puts it back even when a step throws or an
		// assertion fails.
		String service = System.getProperty("catalog.url");
		System.setProperty("catalog.url", url);
		try {
			steps.run();
		} finally {
			System.setProperty("catalog.url", service);
		}
	}

	/** Runs the steps while nothing answers at the service's address, as with no network. */
	static void offline(ThrowingRunnable steps) throws Throwable {
		// The fresh port has no listener, so connections are refused and the screens take their
		// failure paths.
		serving("http://127.0.0.1:" + freePort() + "/webservice/partscatalogs.asmx", steps);
	}

	/**
	 * A slow service: each reply names one of its own images, whose download it holds until
	 * released or for ten seconds at most.
	 */
	static final class SlowImages implements AutoCloseable {
		/**
		 * Binds an ephemeral loopback port. The url field below reads the port back, so server
		 * must be declared before url.
		 */
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		/**
		 * asked drops to zero when the first image request arrives; released ends that request's
		 * wait, and close counts it down.
		 */
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch released = new CountDownLatch(1);
		/**
		 * True when an image request was not released within the timeout or was interrupted;
		 * volatile because a handler thread writes it and the test thread reads it.
		 */
		volatile boolean heldOut;

		SlowImages() throws Exception {
			// A cached pool gives each exchange its own thread, so a held image request doesn't
			// block SOAP calls that arrive meanwhile.
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/", exchange -> {
				String action = exchange.getRequestHeaders().getFirst("SOAPAction");
				// Image downloads and SOAP calls are told apart by the SOAPAction header alone.
				if (action == null) {
					asked.countDown();
					try {
						// await returns false on timeout, so heldOut records a request that nobody
						// released within ten seconds.
						heldOut = !released.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						heldOut = true;
					}
					// After the hold the image reply is always 404 with no body (length -1), so
					// the screen sees a failed download.
					exchange.sendResponseHeaders(404, -1);
				} else {
					// Keeps the text after the last slash as the method name; for example, an
					// action ending in /GetParts gives GetPartsResponse and GetPartsResult
					// elements around one ImageURL that points back at this server.
					action = action.substring(action.lastIndexOf('/') + 1);
					byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + action + "Response><"
							+ action + "Result><ImageURL>" + url + "image?id=1</ImageURL></" + action + "Result></" + action
							+ "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
					// The declared length is the byte count of the UTF-8 body, which is what the
					// stream writes.
					exchange.sendResponseHeaders(200, reply.length);
					exchange.getResponseBody().write(reply);
				}
				exchange.close();
			});
			server.start();
		}

		@Override
		public void close() {
			// Releases a held image request first, so its handler thread can finish, then stops
			// the server with no grace delay.
			released.countDown();
			server.stop(0);
		}
	}

	/** Runs the main looper until the condition holds, while the screens' worker threads finish. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Every 20 ms it runs all queued main-looper work, such as results posted back from worker
		// threads, then checks the condition; after 20 s the test fails.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}

	/** Starts the screen that the given one asked for last, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent is followed
		// once; if nothing was started it returns null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the screen returned is
		// showing.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens the brand's TabBar and starts its Search tab from the intent its spec holds. */
	static SearchTab openSearchTab(String brandKey, String brandName) {
		return startTab(openTabBar(brandKey, brandName), "tid1", SearchTab.class);
	}

	/** Opens the brand's TabBar as a tap on the brand list does. */
	static TabBar openTabBar(String brandKey, String brandName) {
		// The brand key is static, so it is set before the TabBar is built and stays set for later
		// screens and tests.
		TractorConstants.BRAND_KEY = brandKey;
		// Every brand opened here passes icon position 0.
		Intent intent = new Intent().putExtra("com.messic.brand.name", brandName).putExtra("com.messic.brand.icon.position", 0);
		return Robolectric.buildActivity(TabBar.class, intent).setup().get();
	}

	static <T extends Activity> T startTab(TabBar tabBar, String tag, Class<T> type) {
		TabHost tabHost = tabBar.findViewById(android.R.id.tabhost);
		// The screen is built from the intent held by the spec with the given tag; a tag with no
		// spec fails on null.
		Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, content).setup().get();
	}

	/** Waits until no progress dialog shows, so the screens' requests have been answered. */
	static void settle() throws InterruptedException {
		// Settled means no shown ProgressDialog is still showing. An empty list counts as settled
		// too, so settle returns at once if no request has shown its progress dialog yet.
		waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** Searches the brand's models with the Search button and waits for the list. */
	static SearchTab searchModels(String brandKey, String brandName, String text) throws InterruptedException {
		SearchTab search = openSearchTab(brandKey, brandName);
		((EditText) search.findViewById(R.id.editbox)).setText(text);
		// The click starts the search. The list has no adapter until a reply is set, which is the
		// signal waited on.
		search.findViewById(R.id.button1).performClick();
		ListView models = search.findViewById(R.id.search_request_list);
		waitUntil(() -> models.getAdapter() != null);
		return search;
	}

	/** Taps the row of the list and starts the screen it asks for, once its reply is shown. */
	static <T extends Activity> T open(Activity from, int list, int row, Class<T> type) throws InterruptedException {
		// The row click makes the screen start the next one; follow builds it, and settle waits
		// for that screen's own requests.
		clickRow((ListView) from.findViewById(list), row);
		T screen = follow(from, type);
		settle();
		return screen;
	}

	/** Opens the parts of the New Holland Cylinder Head diagram, as its View Details button does. */
	static PartDescriptionScreen openParts() throws InterruptedException {
		// A fixed brand and diagram ID, so the parts come from the same catalog entry in every
		// test.
		TractorConstants.BRAND_KEY = "NH";
		Intent intent = new Intent().putExtra("com.diagramname.ID", "5001");
		PartDescriptionScreen parts = Robolectric.buildActivity(PartDescriptionScreen.class, intent).setup().get();
		settle();
		return parts;
	}

	/** Creates a pick list through the New Pick List screen and confirms its success dialog. */
	static NewPickList createPickList(String name) throws InterruptedException {
		NewPickList screen = Robolectric.buildActivity(NewPickList.class).setup().get();
		((EditText) screen.findViewById(R.id.new_picklist_editText)).setText(name);
		screen.findViewById(R.id.new_picklist_but_create).performClick();
		settle();
		// The success alert is found only after settle, and positive confirms it; if no alert is
		// shown, press fails on null.
		press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		return screen;
	}

	/** Types the quantity into the part's row, presses its add button and picks the list's entry. */
	static void addPart(PartDescriptionScreen parts, int row, String quantity, int entry) throws InterruptedException {
		View partRow = row((ListView) parts.findViewById(R.id.partdesc_request_list), row);
		((EditText) partRow.findViewById(R.id.list_partdesc_edtext)).setText(quantity);
		// The add button opens a chooser alert once its request is answered, hence the settle
		// before picking.
		partRow.findViewById(R.id.list_partdesc_add_to_picklist).performClick();
		settle();
		// clickOnItem picks the chooser's entry by index; the second settle waits for the add
		// request it sends.
		shadowOf(latestAlert()).clickOnItem(entry);
		settle();
	}

	/** Opens the Pick Lists tab and waits for the device's lists. */
	static PickListViewActivity openPickLists() throws InterruptedException {
		PickListViewActivity pickLists = Robolectric.buildActivity(PickListViewActivity.class).setup().get();
		settle();
		return pickLists;
	}

	/** Lays the list out and clicks the row at the position. */
	static void clickRow(ListView list, int position) {
		// A list only creates its row views when laid out; without this, getChildAt returns null.
		layout(list);
		// The position is passed as both the row position and its id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The row at the position, laid out as the list shows it. */
	static View row(ListView list, int position) {
		layout(list);
		return list.getChildAt(position);
	}

	static void layout(View view) {
		// An exact 480 by 4000 pixel size makes the list lay out every row that fits that height;
		// rows past it would not exist as children.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
	}

	/** The newest alert shown that is not a progress dialog, or null. */
	static AlertDialog latestAlert() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from the end, so the newest match wins; ProgressDialog is itself an AlertDialog,
		// hence the second check.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i) instanceof AlertDialog && !(dialogs.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) dialogs.get(i);
			}
		}
		return null;
	}

	/** Presses one of the dialog's buttons, whose listener runs through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Running the looper lets the listener the click posts take effect before the caller
		// checks state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of every TextView under the view, in layout order. */
	static String texts(View view) {
		// A TextView, which EditText and Button extend, gives its text plus a newline and ends the
		// descent. Other groups recurse depth-first, so a row holding TextViews A and B gives
		// "A\nB\n".
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
