/*
 * Robolectric tests for the tab bar, the dealer call buttons and the status dialog. They read each
 * TabHost spec's label and content intent, press each screen's call button and check the intent it
 * starts. They also show and dismiss one CustomizeDialog twice.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 4, 20 and 21: the four tabs, the dealer's call buttons and the status dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	@Test
	public void tabsShowInOrderAndOnlySearchGetsTheBrand() {
		Intent intent = new Intent().putExtra("com.messic.brand.name", "Kubota").putExtra("com.messic.brand.icon.position", 1);
		TabBar tabBar = Robolectric.buildActivity(TabBar.class, intent).setup().get();
		TabHost tabHost = tabBar.findViewById(android.R.id.tabhost);

		String[] labels = { "Search", "Favorites", "Pick Lists", "About" };
		Class<?>[] screens = { SearchTab.class, FavouritesTab.class, PickListViewActivity.class, AboutTab.class };
		for (int i = 0; i < labels.length; i++) {
			// getCurrentTabSpec reads the selected tab, so each tab is selected in turn before its
			// spec is read.
			tabHost.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			TextView label = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_label);
			assertEquals(labels[i], label.getText().toString());
			Intent content = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			// Only the Search tab's intent carries the brand extras; the others have none at all.
			if (i == 0) {
				assertEquals("Kubota", content.getStringExtra("com.messic.brand.name"));
				assertEquals(1, content.getIntExtra("com.messic.brand.icon.position", -1));
			} else {
				assertNull(content.getExtras());
			}
		}
	}

	@Test
	public void everyCallButtonCallsTheDealer() {
		// Built without extras, since the call buttons don't need a brand.
		TabBar tabBar = Robolectric.buildActivity(TabBar.class).setup().get();
		PickListViewActivity pickLists = Screens.startTab(tabBar, "tid4", PickListViewActivity.class);
		// This click starts NewPickList, which the array's third entry follows, so it must happen
		// before the array is built.
		pickLists.findViewById(R.id.picklist_view_but_newpicklist).performClick();
		Activity[] screens = { Screens.startTab(tabBar, "tid3", AboutTab.class), pickLists,
				Screens.follow(pickLists, NewPickList.class),
				Robolectric.buildActivity(PickListDetail.class, new Intent().putExtra("com.PickListID.ID", "1")).setup().get() };
		int[] buttons = { R.id.about_but_call, R.id.picklist_view_but_call, R.id.new_picklist_but_call, R.id.picklist_detail_but_call };
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(buttons[i]).performClick();
			Intent call = shadowOf(screens[i]).getNextStartedActivity();
			// Each button must start an ACTION_CALL intent with a tel URI; the number itself is
			// not checked.
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel", call.getData().getScheme());
		}
	}

	@Test
	public void statusDialogIsUntitledAndBothButtonsDismissIt() {
		Activity activity = Robolectric.buildActivity(AboutTab.class).setup().get();
		// The dialog needs an activity context, and AboutTab only serves as its host.
		CustomizeDialog dialog = new CustomizeDialog(activity);
		for (int button : new int[] { R.id.statusdialog_okbutton, R.id.statusdialog_cancelbutton }) {
			// The same dialog is shown again for the second button, so after a dismissal it must
			// still show without a title.
			dialog.show();
			assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
	}
}
