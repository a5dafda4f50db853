/*
 * Robolectric tests for startup and the brand list. The app is launched through its manifest's
 * launch intent, the splash is followed to CompanyLogoView, and the test waits until the brands
 * and one bitmap per brand have arrived. Each test then checks the list rows, the icons told apart
 * by pixel width, and the brand key and intents a row tap produces. One test starts a second
 * service on a temporary catalog file and restores catalog.url afterwards.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.alrinor.xml.bean.TractorConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1 to 3: the launcher's splash logs in and hands over to the brand list, which lists the
 * brands with their icons, and a tap opens a brand.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	/** Launches the app as the launcher does and follows it to the brand list. */
	static CompanyLogoView launch() throws Exception {
		// The manifest's launch intent gives the splash the same intent the launcher would send.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alrinor.tractor.ui");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
		// The splash finishes only after it has started the brand list, so follow then finds that
		// intent.
		Screens.waitUntil(splash::isFinishing);
		CompanyLogoView brands = Screens.follow(splash, CompanyLogoView.class);
		// Icons load after the brand list arrives, so the screen counts as ready only when both
		// exist and there is one bitmap per brand.
		Screens.waitUntil(() -> brands.mGetCatalogMessageList != null && brands.getBitmapList().size() == brands.mGetCatalogMessageList.size());
		return brands;
	}

	@Test
	public void startLogsInAndListsTheBrandsWithTheirIcons() throws Exception {
		CompanyLogoView brands = launch();

		// The login leaves this device ID in static state.
		assertEquals("bad_device_id", TractorConstants.DEVICE_ID);
		ListView list = brands.findViewById(R.id.companylogo_listView);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("Brand: " + Screens.texts(Screens.row(list, i)).trim());
		}
		assertEquals("New Holland\n", Screens.texts(Screens.row(list, 0)));
		assertEquals("Kubota\n", Screens.texts(Screens.row(list, 1)));
		// The first brand's icon comes from the service; the second has none, so it gets the
		// placeholder.
		Bitmap icon = ((BitmapDrawable) ((ImageView) Screens.row(list, 0)
				.findViewById(R.id.companylogo_list_nav_icon_review)).getDrawable()).getBitmap();
		assertSame(brands.getBitmapList().get(0), icon);
		// Widths tell the two kinds of icon apart: the served icon is 64 wide, the one for the
		// brand without an icon 48.
		assertEquals(64, icon.getWidth());
		assertEquals(48, brands.getBitmapList().get(1).getWidth());
	}

	@Test
	public void brandListComesFromTheCatalogFileTheServiceIsGiven() throws Exception {
		File catalog = File.createTempFile("catalog", ".txt");
		// Three brand lines, listed in file order; the middle one is the one whose icon fails.
		Files.writeString(catalog.toPath(), "brand|MF|Massey Ferguson||yes\nbrand|DZ|Deutz||no\nbrand|CL|Claas||yes\n");
		String shipped = System.getProperty("catalog.url");
		// A second service process on its own port; the first keeps running, and the finally block
		// puts the shipped URL back.
		System.setProperty("catalog.url", Screens.startService(catalog));
		try {
			CompanyLogoView brands = launch();
			// Waits out any request still showing progress before the list is read.
			Screens.settle();
			ListView list = brands.findViewById(R.id.companylogo_listView);
			assertEquals(3, list.getCount());
			assertEquals("Massey Ferguson\nDeutz\nClaas\n", SearchTest.rows(list));
			// One icon a brand, in order, with the placeholder for the one that fails.
			assertEquals(3, brands.getBitmapList().size());
			assertEquals(64, brands.getBitmapList().get(0).getWidth());
			assertEquals(48, brands.getBitmapList().get(1).getWidth());
			assertEquals(64, brands.getBitmapList().get(2).getWidth());
		} finally {
			System.setProperty("catalog.url", shipped);
		}
	}

	@Test
	public void tappingABrandOpensItsTabsAndABrandMessageComesFirst() throws Exception {
		CompanyLogoView brands = launch();
		ListView list = brands.findViewById(R.id.companylogo_listView);

		Screens.clickRow(list, 0);
		// Row 0 has no message, so the tap sets the brand key and starts TabBar at once.
		assertEquals("NH", TractorConstants.BRAND_KEY);
		Intent tabs = shadowOf(brands).getNextStartedActivity();
		assertEquals(TabBar.class.getName(), tabs.getComponent().getClassName());
		assertEquals("New Holland", tabs.getStringExtra("com.messic.brand.name"));

		Screens.clickRow(list, 1);
		AlertDialog message = Screens.latestAlert();
		assertEquals("Kubota parts ship from the regional warehouse in two to five days.",
				shadowOf(message).getMessage().toString());
		// A brand with a message starts nothing and keeps the old key until the alert's positive
		// button is pressed.
		assertNull(shadowOf(brands).getNextStartedActivity());
		assertEquals("NH", TractorConstants.BRAND_KEY);
		Screens.press(message, AlertDialog.BUTTON_POSITIVE);
		assertEquals("KB", TractorConstants.BRAND_KEY);
		tabs = shadowOf(brands).getNextStartedActivity();
		assertEquals("Kubota", tabs.getStringExtra("com.messic.brand.name"));
		// The icon position extra is the tapped row's index.
		assertEquals(1, tabs.getIntExtra("com.messic.brand.icon.position", -1));
	}
}
