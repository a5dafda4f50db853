/*
 * Tests that drive the screens from search to a diagram and check drawing by reading real pixels
 * back, which needs native graphics mode. Every test starts with Screens.useService, and PartsTest
 * reuses openCylinderHead and centre from here. Pan and zoom come from hand-built MotionEvents and
 * are read back from the screen's own ZoomState.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.zoom.ImageZoomView;
import com.alrinor.zoom.ZoomState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 8 to 10: a diagram's image with pan, zoom and Prev/Next, and the favourites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagramTest {

	/**
	 * The colour the tests expect at the centre of a diagram image.
	 */
	static final int DIAGRAM_GREEN = 0xff2e8b3e;

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	/** Opens the first diagram of the TC30's Engine section: Cylinder Head, Oil Pump, TC30 Deluxe. */
	static DiagramView openCylinderHead() throws Exception {
		SearchTab search = Screens.searchModels("NH", "New Holland", "TC30");
		CatalogScreen sections = Screens.open(search, R.id.search_request_list, 0, CatalogScreen.class);
		SubCatalogView diagrams = Screens.open(sections, R.id.catalog_request_list, 0, SubCatalogView.class);
		return Screens.open(diagrams, R.id.subcatalog_request_list, 0, DiagramView.class);
	}

	/** The colour at the centre of what the view draws. */
	static int centre(View view) {
		return pixel(view, 0.5f);
	}

	/** The colour that the view draws at the fraction of its width, half way down. */
	static int pixel(View view, float x) {
		Screens.layout(view);
		// A fresh ARGB_8888 bitmap the size of the view; drawing the view into it exposes exactly
		// the pixels it painted, with untouched ones left at 0.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		// x is a fraction of the width, rounded, e.g. 0.3 of a 480 wide view reads column 144; the
		// row is always the middle one.
		return drawn.getPixel(Math.round(view.getWidth() * x), view.getHeight() / 2);
	}

	static String title(DiagramView diagram) {
		return ((TextView) diagram.findViewById(R.id.diagram_titletext)).getText().toString();
	}

	@Test
	public void diagramShowsItsImageAndPrevNextWalkTheList() throws Exception {
		DiagramView diagram = openCylinderHead();
		assertEquals("Cylinder Head", title(diagram));
		assertEquals(DIAGRAM_GREEN, centre(diagram.findViewById(R.id.diagram_image)));
		View prev = diagram.findViewById(R.id.diagram_prev);
		View next = diagram.findViewById(R.id.diagram_next);
		// Prev is hidden on the first diagram and Next on the last, with settle after each click
		// before the title is read.
		assertEquals(View.INVISIBLE, prev.getVisibility());

		next.performClick();
		Screens.settle();
		assertEquals("Oil Pump", title(diagram));
		assertEquals(View.VISIBLE, prev.getVisibility());
		next.performClick();
		Screens.settle();
		assertEquals("TC30 Deluxe", title(diagram));
		assertEquals(View.INVISIBLE, next.getVisibility());
		prev.performClick();
		Screens.settle();
		assertEquals("Oil Pump", title(diagram));
		assertEquals(DIAGRAM_GREEN, centre(diagram.findViewById(R.id.diagram_image)));
	}

	@Test
	public void aDiagramThatCannotBeFetchedIsReportedAndTheLastImageCleared() throws Throwable {
		DiagramView diagram = openCylinderHead();
		Screens.offline(() -> {
			diagram.findViewById(R.id.diagram_next).performClick();
			Screens.settle();
		});
		assertEquals("Oil Pump", title(diagram));
		assertEquals("Unable to load the diagram", shadowOf(Screens.latestAlert()).getMessage().toString());
		// 0 is the value every pixel of the fresh bitmap starts with, so no image is drawn at the
		// centre of the image view.
		assertEquals(0, centre(diagram.findViewById(R.id.diagram_image)));
	}

	/** A slow image keeps neither the diagram nor the part image screen from answering meanwhile. */
	@Test
	public void imagesDownloadOffTheMainThread() throws Throwable {
		DiagramView diagram = openCylinderHead();
		try (Screens.SlowImages slow = new Screens.SlowImages()) {
			Screens.serving(slow.url, () -> {
				diagram.findViewById(R.id.diagram_next).performClick();
				Screens.waitUntil(() -> slow.asked.getCount() == 0);
			});
			// released is counted down only after the serving block has returned, so the click and
			// the wait for the request both finish before it.
			slow.released.countDown();
			Screens.settle();
			assertFalse(slow.heldOut);
		}
		try (Screens.SlowImages slow = new Screens.SlowImages()) {
			Screens.serving(slow.url, () -> {
				// Built straight from an intent whose com.diagramname.ID extra is 7001; in this
				// block released is never counted down.
				Robolectric.buildActivity(PartImageScreen.class, new Intent().putExtra("com.diagramname.ID", "7001")).setup();
				Screens.waitUntil(() -> slow.asked.getCount() == 0);
			});
			assertFalse(slow.heldOut);
		}
	}

	static MotionEvent touch(int action, float... xy) {
		// xy holds x,y pairs, one per finger, and pointer ids follow their order, e.g. four values
		// make a two-finger event with ids 0 and 1.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerPansAndTwoFingersZoomBetweenOneAndFourTimes() throws Exception {
		DiagramView diagram = openCylinderHead();
		ImageZoomView view = diagram.findViewById(R.id.diagram_image);
		Screens.layout(view);
		// The screen's ZoomState is read from its private mState field, so renaming that field
		// breaks this test.
		ZoomState state = ReflectionHelpers.getField(diagram, "mState");

		// A drag right by a tenth of the view's width, 48 pixels in a 480 wide view, is expected
		// to leave panX at 0.4 and panY at 0.5.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 + view.getWidth() / 10f, 100));
		assertEquals(0.4f, state.getPanX(), 0.001f);
		assertEquals(0.5f, state.getPanY(), 0.001f);

		// The first finger stays at 100,100 and the second moves from 10 to 1000 pixels away in
		// steps of 10, with no pointer-down event; zoom must stay under 4 throughout and end above
		// 3.5.
		for (int i = 0; i < 100; i++) {
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 110 + 10 * i, 100));
			assertTrue(state.getZoom() < 4f);
		}
		assertTrue(state.getZoom() > 3.5f);
		// Walking back from 1010 to 20 pixels apart must never take zoom below 1 and must end
		// under 1.1.
		for (int i = 100; i > 0; i--) {
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 110 + 10 * i, 100));
			assertTrue(state.getZoom() >= 1f);
		}
		assertTrue(state.getZoom() < 1.1f);
		assertEquals(DIAGRAM_GREEN, centre(view));
	}

	@Test
	public void zoomViewDrawsThePartOfTheImageThatItsStateSelects() {
		ImageZoomView view = new ImageZoomView(RuntimeEnvironment.getApplication(), null);
		Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		// Columns 0 to 49 are red and 50 to 99 blue.
		new Canvas(image).drawRect(0, 0, 50, 100, paint(Color.RED));
		ZoomState state = new ZoomState();
		view.setZoomState(state);
		view.setImage(image);
		state.setPanX(0.5f);
		state.setPanY(0.5f);
		state.setZoom(1f);
		state.notifyObservers();
		// At zoom 1 the whole image fits the view, so 0.3 of the width lands in the red half and
		// 0.7 in the blue.
		assertEquals(Color.RED, pixel(view, 0.3f));
		assertEquals(Color.BLUE, pixel(view, 0.7f));

		state.setZoom(2f);
		state.setPanX(0.25f);
		state.notifyObservers();
		// Zoom 2 at pan X 0.25 shows source columns 0 to 50, all red, across the whole width.
		assertEquals(Color.RED, pixel(view, 0.7f));
		// A pan past the edge still shows a full part of the image.
		state.setPanX(1.5f);
		state.notifyObservers();
		// Pan X 1.5 puts the left edge at 125, clamped to 50, so only the blue half shows.
		assertEquals(Color.BLUE, pixel(view, 0.3f));
	}

	static Paint paint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		return paint;
	}

	@Test
	public void favouriteIsStoredOnceForTheBrand() throws Exception {
		DiagramView diagram = openCylinderHead();
		diagram.findViewById(R.id.diagram_favourate_but).performClick();
		AlertDialog added = Screens.latestAlert();
		assertEquals("This diagram was added to your Favorites list", shadowOf(added).getMessage().toString());
		Screens.press(added, AlertDialog.BUTTON_POSITIVE);
		diagram.findViewById(R.id.diagram_favourate_but).performClick();
		assertEquals("This diagram is already in your favorites", shadowOf(Screens.latestAlert()).getMessage().toString());
	}

	@Test
	public void favoritesTabListsTheBrandsFavouritesOpensAndDeletesThem() throws Exception {
		DiagramView diagram = openCylinderHead();
		diagram.findViewById(R.id.diagram_favourate_but).performClick();
		diagram.findViewById(R.id.diagram_next).performClick();
		Screens.settle();
		diagram.findViewById(R.id.diagram_favourate_but).performClick();

		FavouritesTab otherBrand = Screens.startTab(Screens.openTabBar("KB", "Kubota"), "tid2", FavouritesTab.class);
		// Favourites are kept per brand, so Kubota's tab shows none of them.
		assertEquals(0, ((ListView) otherBrand.findViewById(R.id.favourate_request_list)).getCount());
		FavouritesTab favourites = Screens.startTab(Screens.openTabBar("NH", "New Holland"), "tid2", FavouritesTab.class);
		ListView list = favourites.findViewById(R.id.favourate_request_list);
		assertEquals("Cylinder Head\nDelete\nOil Pump\nDelete\n", SearchTest.rows(list));

		// Opened from favourites, Prev and Next walk the two favourites rather than the section's
		// three diagrams, so Oil Pump is last and Next is hidden.
		DiagramView opened = Screens.open(favourites, R.id.favourate_request_list, 1, DiagramView.class);
		assertEquals("Oil Pump", title(opened));
		assertEquals(DIAGRAM_GREEN, centre(opened.findViewById(R.id.diagram_image)));
		assertEquals(View.VISIBLE, opened.findViewById(R.id.diagram_prev).getVisibility());
		assertEquals(View.INVISIBLE, opened.findViewById(R.id.diagram_next).getVisibility());
		opened.findViewById(R.id.diagram_prev).performClick();
		Screens.settle();
		assertEquals("Cylinder Head", title(opened));

		// The delete button carries the id favourate_row_button_save; pressing row 0's removes
		// Cylinder Head, and the list updates in place.
		Screens.row(list, 0).findViewById(R.id.favourate_row_button_save).performClick();
		assertEquals("Oil Pump\nDelete\n", SearchTest.rows(list));
	}
}
