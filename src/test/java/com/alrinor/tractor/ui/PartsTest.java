/*
 * Robolectric tests of the parts list, the part image screen and adding parts to pick lists, built
 * on the navigation and drawing helpers of DiagramTest. Tests that touch pick lists first set
 * TractorConstants.DEVICE_ID to a name of their own, since the server keeps the lists per device.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.alrinor.xml.bean.TractorConstants;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 11 to 13: a diagram's parts, a part's image and adding a part to a pick list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	@Test
	public void viewDetailsListsOneRowAPartByItsRules() throws Exception {
		DiagramView diagram = DiagramTest.openCylinderHead();
		diagram.findViewById(R.id.diagram_viewdetails).performClick();
		PartDescriptionScreen parts = Screens.follow(diagram, PartDescriptionScreen.class);
		Screens.settle();
		ListView list = parts.findViewById(R.id.partdesc_request_list);
		assertEquals(3, list.getCount());

		View inStock = Screens.row(list, 0);
		assertEquals("1\nHead Gasket\nGasket between block and head\n87801234\n1 Needed for Job\n$ 12.50 : In Stock 4\n\n",
				Screens.texts(inStock).replace("Add\n", ""));
		assertEquals(View.VISIBLE, inStock.findViewById(R.id.list_partdesc_imageView).getVisibility());
		assertEquals(View.VISIBLE, inStock.findViewById(R.id.list_partdesc_add_to_picklist).getVisibility());
		View noImageNoStock = Screens.row(list, 1);
		// Row 1 drops its image button altogether with GONE and gives an ordering time in place of
		// stock; row 2 hides Add with INVISIBLE, which keeps its space.
		assertEquals(View.GONE, noImageNoStock.findViewById(R.id.list_partdesc_imageView).getVisibility());
		assertTrue(Screens.texts(noImageNoStock).contains("$ 1.25 : Time To Order 5 days"));
		View noPrice = Screens.row(list, 2);
		assertEquals(View.INVISIBLE, noPrice.findViewById(R.id.list_partdesc_add_to_picklist).getVisibility());
		// No row may cut off its detail text: the text's bottom edge must lie within the row's
		// height.
		for (View row : Arrays.asList(inStock, noImageNoStock, noPrice)) {
			assertTrue(row.findViewById(R.id.list_partdesc_detailtext).getBottom() <= row.getHeight());
		}
	}

	@Test
	public void partImageOpensAtTheScreensHeight() throws Exception {
		PartDescriptionScreen parts = Screens.openParts();
		Screens.row((ListView) parts.findViewById(R.id.partdesc_request_list), 0)
				.findViewById(R.id.list_partdesc_imageView).performClick();
		PartImageScreen image = Screens.follow(parts, PartImageScreen.class);
		View view = image.findViewById(R.id.diagram_part_image);
		// The bitmap arrives off the main thread, so the test polls the view's private mBitmap
		// field rather than settling once.
		Screens.waitUntil(() -> ReflectionHelpers.getField(view, "mBitmap") != null);
		assertEquals(0xffe07b12, DiagramTest.centre(view));
		Bitmap bitmap = ReflectionHelpers.getField(view, "mBitmap");
		// The decoded bitmap is expected to be exactly as tall as the default display.
		assertEquals(image.getWindowManager().getDefaultDisplay().getHeight(), bitmap.getHeight());
	}

	@Test
	public void addingAPartOffersTheListsAndAddsTheQuantityOrOne() throws Exception {
		TractorConstants.DEVICE_ID = "parts-device";
		PartDescriptionScreen parts = Screens.openParts();
		View row = Screens.row((ListView) parts.findViewById(R.id.partdesc_request_list), 0);

		// With no lists, the alert offers to create one.
		row.findViewById(R.id.list_partdesc_add_to_picklist).performClick();
		Screens.settle();
		AlertDialog none = Screens.latestAlert();
		assertTrue(shadowOf(none).getMessage().toString().contains("No Pick List found"));
		Screens.press(none, AlertDialog.BUTTON_POSITIVE);
		assertEquals(NewPickList.class.getName(), shadowOf(parts).getNextStartedActivity().getComponent().getClassName());

		Screens.createPickList("Spring service");
		Screens.addPart(parts, 0, "3", 1);
		// The list alert offers New Pick List first, then the device's lists by name.
		assertEquals("[New Pick List, Spring service]", Arrays.toString(shadowOf(Screens.latestAlert()).getItems()));
		// An empty quantity is stored as 1, as Head Bolt 1 below shows.
		Screens.addPart(parts, 1, "", 1);
		Screens.addPart(parts, 0, "", 0);
		// This call passes 0, New Pick List's place in the alert, and ends in a NewPickList start
		// rather than a third part.
		assertEquals(NewPickList.class.getName(), shadowOf(parts).getNextStartedActivity().getComponent().getClassName());

		PickListDetail detail = Screens.open(Screens.openPickLists(), R.id.picklist_view_listView, 0, PickListDetail.class);
		ListView list = detail.findViewById(R.id.picklist_detail_listView);
		// Only the two earlier adds reached the list.
		assertEquals(2, list.getCount());
		assertEquals("Head Gasket 3, Head Bolt 1", PickListTest.quantities(list));
	}

	@Test
	public void partsPickListsAndAddsThatFailAreReported() throws Throwable {
		TractorConstants.DEVICE_ID = "parts-failures";
		// The parts screen itself is opened offline, so its first load fails.
		Screens.offline(Screens::openParts);
		assertEquals("Unable to load the parts", shadowOf(Screens.latestAlert()).getMessage().toString());

		Screens.createPickList("Spares");
		PartDescriptionScreen parts = Screens.openParts();
		Screens.addPart(parts, 0, "", 1);
		View add = Screens.row((ListView) parts.findViewById(R.id.partdesc_request_list), 0).findViewById(R.id.list_partdesc_add_to_picklist);
		Screens.offline(() -> {
			add.performClick();
			Screens.settle();
		});
		// Offline, the Add click cannot fetch the lists to offer.
		assertEquals("Unable to load the pick lists", shadowOf(Screens.latestAlert()).getMessage().toString());

		add.performClick();
		Screens.settle();
		AlertDialog lists = Screens.latestAlert();
		Screens.offline(() -> {
			// Item 1 is Spares, item 0 being New Pick List, so the failure comes from the add
			// request itself.
			shadowOf(lists).clickOnItem(1);
			Screens.settle();
		});
		assertEquals("Unable to add the part", shadowOf(Screens.latestAlert()).getMessage().toString());
	}
}
