/*
 * Robolectric tests of pick lists on the list tab, the new-list screen and the detail screen; no
 * pixels are read, so default graphics mode is enough. Each test sets TractorConstants.DEVICE_ID
 * to its own name first, which keeps its lists apart from every other test's. The detail tests
 * reach each part row's controls through the ViewHolder stored as the row's tag.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xml.bean.TractorConstants;

import java.net.ServerSocket;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 14 to 19: the pick lists that the server keeps for each device.
 */
@RunWith(RobolectricTestRunner.class)
public class PickListTest {

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	/** Each part row's title and order quantity. */
	static String quantities(ListView list) {
		// E.g. two rows give Head Gasket 2, Head Bolt 5: each row's title, a space and its order
		// quantity, with rows joined by a comma and a space.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			out.append(i == 0 ? "" : ", ")
					.append(((TextView) Screens.row(list, i).findViewById(R.id.picklist_detail_row_text_title)).getText())
					.append(" ")
					.append(holder(list, i).orderQtyView.getText());
		}
		return out.toString();
	}

	static PickListDetail.ViewHolder holder(ListView list, int row) {
		// Fails with a ClassCastException if the row's tag is not a PickListDetail.ViewHolder.
		return (PickListDetail.ViewHolder) Screens.row(list, row).getTag();
	}

	/** A new list of the device holding two parts, opened from the Pick Lists tab. */
	static PickListDetail detailWithTwoParts(String device) throws Exception {
		TractorConstants.DEVICE_ID = device;
		Screens.createPickList("Overhaul");
		PartDescriptionScreen parts = Screens.openParts();
		Screens.addPart(parts, 0, "2", 1);
		Screens.addPart(parts, 1, "5", 1);
		// Each caller passes its own device id, so the new Overhaul list is the only one and row 0
		// of the Pick Lists tab opens it.
		return Screens.open(Screens.openPickLists(), R.id.picklist_view_listView, 0, PickListDetail.class);
	}

	@Test
	public void pickListsTabShowsTheDevicesListsOnEveryResumeAndOpensThem() throws Exception {
		TractorConstants.DEVICE_ID = "device-14";
		Screens.createPickList("Spring");
		ActivityController<PickListViewActivity> controller = Robolectric.buildActivity(PickListViewActivity.class).setup();
		Screens.settle();
		PickListViewActivity pickLists = controller.get();
		ListView list = pickLists.findViewById(R.id.picklist_view_listView);
		String row = Screens.texts(Screens.row(list, 0));
		// The row reads # and the list number, the name, today's date as LocalDate prints it,
		// year-month-day, and the Delete label, one per line.
		assertTrue(row, row.matches("#\\d+\nSpring\n" + LocalDate.now() + "\nDelete\n"));

		Screens.createPickList("Fall");
		// Pausing and resuming the tab must reload it, so the Fall list made meanwhile shows up.
		controller.pause().resume();
		Screens.settle();
		assertEquals(2, list.getCount());
		// Switching device afterwards leaves this tab's rows as they are, while a new tab for the
		// other device is empty.
		TractorConstants.DEVICE_ID = "device-14-other";
		assertEquals(0, ((ListView) Screens.openPickLists().findViewById(R.id.picklist_view_listView)).getCount());

		Screens.clickRow(list, 0);
		Intent detail = shadowOf(pickLists).getNextStartedActivity();
		assertEquals(PickListDetail.class.getName(), detail.getComponent().getClassName());
		// The extra is the number between # and the first line break, e.g. a row starting #42
		// gives 42.
		assertEquals(row.substring(1, row.indexOf('\n')), detail.getStringExtra("com.PickListID.ID"));
		pickLists.findViewById(R.id.picklist_view_but_newpicklist).performClick();
		Screens.follow(pickLists, NewPickList.class);
		PartDescriptionScreen parts = Screens.openParts();
		parts.findViewById(R.id.partdesc_but_partlist).performClick();
		Screens.follow(parts, PickListViewActivity.class);
	}

	@Test
	public void deletingAPickListRemovesItAfterTheReload() throws Exception {
		TractorConstants.DEVICE_ID = "device-15";
		Screens.createPickList("Old");
		Screens.createPickList("Keep");
		ListView list = Screens.openPickLists().findViewById(R.id.picklist_view_listView);
		// Row 0 is expected to be Old, as only Keep remains afterwards.
		Screens.row(list, 0).findViewById(R.id.picklist_view_row_button_delete).performClick();
		Screens.settle();
		assertEquals(1, list.getCount());
		assertTrue(Screens.texts(Screens.row(list, 0)).contains("\nKeep\n"));
	}

	@Test
	public void newPickListNeedsANameAndCloses() throws Exception {
		TractorConstants.DEVICE_ID = "device-16";
		NewPickList unnamed = Robolectric.buildActivity(NewPickList.class).setup().get();
		unnamed.findViewById(R.id.new_picklist_but_create).performClick();
		assertEquals("Please Enter a Pick List Name", shadowOf(Screens.latestAlert()).getMessage().toString());
		// The empty name creates nothing for the device.
		assertEquals(0, ((ListView) Screens.openPickLists().findViewById(R.id.picklist_view_listView)).getCount());

		// The service refuses a blank name; the screen says so and stays.
		NewPickList blank = Robolectric.buildActivity(NewPickList.class).setup().get();
		((EditText) blank.findViewById(R.id.new_picklist_editText)).setText("   ");
		blank.findViewById(R.id.new_picklist_but_create).performClick();
		Screens.settle();
		assertEquals("PickList not created this time", shadowOf(Screens.latestAlert()).getMessage().toString());
		Screens.press(Screens.latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(blank.isFinishing());

		// createPickList hands back its screen, which finishes after a successful create.
		assertTrue(Screens.createPickList("Harvest").isFinishing());
		assertEquals(1, ((ListView) Screens.openPickLists().findViewById(R.id.picklist_view_listView)).getCount());

		// Cancel and Back both close the screen and drop the typed name, so the count stays at 1.
		for (int button : new int[] { R.id.new_picklist_but_cancel, R.id.new_picklist_but_back }) {
			NewPickList screen = Robolectric.buildActivity(NewPickList.class).setup().get();
			((EditText) screen.findViewById(R.id.new_picklist_editText)).setText("Not wanted");
			screen.findViewById(button).performClick();
			assertTrue(screen.isFinishing());
		}
		assertEquals(1, ((ListView) Screens.openPickLists().findViewById(R.id.picklist_view_listView)).getCount());
	}

	@Test
	public void detailListsTheListsParts() throws Exception {
		PickListDetail detail = detailWithTwoParts("device-17");
		assertTrue(((TextView) detail.findViewById(R.id.picklist_detail_text_id)).getText().toString().startsWith("Pick List #"));
		ListView list = detail.findViewById(R.id.picklist_detail_listView);
		// Row text lines: brand, part number, name, order quantity, stock, price, then the Delete
		// and Save labels.
		assertEquals("New Holland\n87801234\nHead Gasket\n2\nStock:4\n$12.50\nDelete\nSave\n", Screens.texts(Screens.row(list, 0)));
		assertEquals("Head Gasket 2, Head Bolt 5", quantities(list));
	}

	@Test
	public void savingAWholeQuantityReloadsAndOtherTextAlerts() throws Throwable {
		PickListDetail detail = detailWithTwoParts("device-18");
		ListView list = detail.findViewById(R.id.picklist_detail_listView);
		// Kept to show that the save rebuilds the adapter rather than editing the old one.
		Object shown = list.getAdapter();
		holder(list, 0).orderQtyView.setText("7");
		holder(list, 0).saveBut.performClick();
		Screens.settle();
		assertNotSame(shown, list.getAdapter());
		assertEquals("Head Gasket 7, Head Bolt 5", quantities(list));
		Screens.offline(() -> {
			holder(list, 0).saveBut.performClick();
			Screens.settle();
		});
		assertEquals("Unable to Update Qty", shadowOf(Screens.latestAlert()).getMessage().toString());

		// A quantity that is not a whole number gets the same alert as the offline failure, even
		// with the service reachable.
		holder(list, 1).orderQtyView.setText("lots");
		holder(list, 1).saveBut.performClick();
		Screens.settle();
		assertEquals("Unable to Update Qty", shadowOf(Screens.latestAlert()).getMessage().toString());
	}

	@Test
	public void deletingAPartRemovesItAfterTheReload() throws Throwable {
		PickListDetail detail = detailWithTwoParts("device-19");
		ListView list = detail.findViewById(R.id.picklist_detail_listView);
		holder(list, 0).deleteBut.performClick();
		Screens.settle();
		// Row 0, Head Gasket, is gone after the reload, leaving Head Bolt 5 as the first and only
		// row.
		assertEquals("Head Bolt 5", quantities(list));
		Screens.offline(() -> {
			holder(list, 0).deleteBut.performClick();
			Screens.settle();
		});
		assertEquals("Unable to delete", shadowOf(Screens.latestAlert()).getMessage().toString());
	}

	@Test
	public void enterCreatesTheListAndTheScreenStaysUntilOk() throws Exception {
		TractorConstants.DEVICE_ID = "device-16-enter";
		NewPickList screen = Robolectric.buildActivity(NewPickList.class).setup().get();
		EditText name = screen.findViewById(R.id.new_picklist_editText);
		name.setText("Winter");
		// IME_NULL is the action code the Enter key sends, so this acts like pressing Enter in the
		// name field.
		name.onEditorAction(EditorInfo.IME_NULL);
		Screens.settle();
		// The screen waits for OK on the success alert before finishing.
		assertFalse(screen.isFinishing());
		assertEquals("PickList created succesfully", shadowOf(Screens.latestAlert()).getMessage().toString());
		Screens.press(Screens.latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pickListsTabLetsGoOfItsDialogWhenDestroyedWhileLoading() throws Throwable {
		// Port 0 binds a free port; the socket never accepts or answers, so the pick list request
		// hangs and the loading dialog stays up.
		try (ServerSocket silent = new ServerSocket(0)) {
			Screens.serving("http://127.0.0.1:" + silent.getLocalPort() + "/", () -> {
				ActivityController<PickListViewActivity> controller = Robolectric.buildActivity(PickListViewActivity.class).setup();
				Dialog loading = ShadowDialog.getLatestDialog();
				assertTrue(loading.isShowing());
				// Destroying the activity while it is loading must dismiss its dialog.
				controller.pause().stop().destroy();
				assertFalse(loading.isShowing());
			});
		}
	}
}
