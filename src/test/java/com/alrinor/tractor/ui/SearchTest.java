/*
 * Robolectric tests that search a brand's models, open a model's sections and open a section's
 * diagrams, all against the catalog service that setUp starts once. Each test drives the real
 * screens through the Screens helpers. It reads list contents through rows and checks the extras
 * of the intents the screens start for the next step. The expected names and IDs are those the
 * service's default catalog returns.
 */
package com.alrinor.tractor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 5 to 7: a brand's model search, a model's sections and a section's diagrams.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		Screens.useService();
	}

	/**
	 * Joins the text of every row in adapter order; for example, rows Engine and Hydraulics give
	 * "Engine\nHydraulics\n". It depends on Screens.layout's height to create every row.
	 */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			out.append(Screens.texts(Screens.row(list, i)));
		}
		return out.toString();
	}

	@Test
	public void searchTabShowsTheBrandAndFindsModelsByPartOfTheirName() throws Exception {
		// Takes the user's whole way from the launcher, and row 0 of the brand list is New
		// Holland.
		CompanyLogoView brands = StartTest.launch();
		Screens.clickRow((ListView) brands.findViewById(R.id.companylogo_listView), 0);
		SearchTab search = Screens.startTab(Screens.follow(brands, TabBar.class), "tid1", SearchTab.class);
		assertEquals("New Holland", ((TextView) search.findViewById(R.id.search_tab_textView_brand_name)).getText().toString());
		ImageView icon = search.findViewById(R.id.search_tab_image_company_icon);
		// assertSame shows the tab shows the very bitmap object the brand list holds for row 0,
		// not a newly decoded copy.
		assertSame(brands.getBitmapList().get(0), ((BitmapDrawable) icon.getDrawable()).getBitmap());

		EditText text = search.findViewById(R.id.editbox);
		ListView models = search.findViewById(R.id.search_request_list);
		text.setText("tc3");
		search.findViewById(R.id.button1).performClick();
		Screens.waitUntil(() -> models.getAdapter() != null);
		// Lowercase "tc3" finds TC30 Compact, so the search matches any part of the name
		// regardless of case.
		assertEquals("TC30 Compact\n", rows(models));

		// The keyboard's enter searches too.
		text.setText("UTIL");
		// IME_NULL is the action an enter key sends. The wait below checks both count and text,
		// because the adapter from the first search is already set.
		text.onEditorAction(EditorInfo.IME_NULL);
		Screens.waitUntil(() -> models.getCount() == 1 && rows(models).equals("TC40 Utility\n"));
	}

	@Test
	public void aModelListsItsSectionsOrOpensItsOnlyOne() throws Exception {
		// An empty text lists all of the brand's models: row 0 has several sections, row 1 only
		// one.
		SearchTab search = Screens.searchModels("NH", "New Holland", "");
		CatalogScreen several = Screens.open(search, R.id.search_request_list, 0, CatalogScreen.class);
		assertEquals("Engine\nHydraulics\n", rows((ListView) several.findViewById(R.id.catalog_request_list)));

		CatalogScreen one = Screens.open(search, R.id.search_request_list, 1, CatalogScreen.class);
		// With a single section the screen finishes itself and forwards straight to
		// SubCatalogView, carrying the model and section IDs.
		assertTrue(one.isFinishing());
		Intent diagrams = shadowOf(one).getNextStartedActivity();
		assertEquals(SubCatalogView.class.getName(), diagrams.getComponent().getClassName());
		assertEquals("102", diagrams.getStringExtra("com.Model.ID"));
		assertEquals("1003", diagrams.getStringExtra("com.catalog.ID"));
	}

	@Test
	public void aSectionListsItsDiagramsAndAModelEntryClosesTheList() throws Exception {
		SearchTab search = Screens.searchModels("NH", "New Holland", "TC30");
		CatalogScreen sections = Screens.open(search, R.id.search_request_list, 0, CatalogScreen.class);
		SubCatalogView diagrams = Screens.open(sections, R.id.catalog_request_list, 0, SubCatalogView.class);
		ListView list = diagrams.findViewById(R.id.subcatalog_request_list);
		// The third row is a model entry rather than a diagram, and the last click shows that it
		// closes the list.
		assertEquals("Cylinder Head\nOil Pump\nTC30 Deluxe\n", rows(list));

		Screens.clickRow(list, 1);
		Intent diagram = shadowOf(diagrams).getNextStartedActivity();
		assertEquals(DiagramView.class.getName(), diagram.getComponent().getClassName());
		assertEquals("Oil Pump", diagram.getStringExtra("com.diagram.name"));
		assertEquals("IMG5002", diagram.getStringExtra("com.imageID.ID"));
		// The position extra carries the clicked row's index, 1 here.
		assertEquals(1, diagram.getIntExtra("com.catalog.ID.pos", -1));

		Screens.clickRow(list, 2);
		assertTrue(diagrams.isFinishing());
	}

	@Test
	public void aSectionWithOneDiagramOpensItWithoutPrevOrNext() throws Exception {
		SearchTab search = Screens.searchModels("NH", "New Holland", "TC30");
		CatalogScreen sections = Screens.open(search, R.id.search_request_list, 0, CatalogScreen.class);
		SubCatalogView one = Screens.open(sections, R.id.catalog_request_list, 1, SubCatalogView.class);
		// This section holds one diagram, so SubCatalogView finishes and forwards to DiagramView;
		// with nothing to step to, both arrows are invisible.
		assertTrue(one.isFinishing());
		DiagramView diagram = Screens.follow(one, DiagramView.class);
		assertEquals("Hydraulic Pump", ((TextView) diagram.findViewById(R.id.diagram_titletext)).getText().toString());
		assertEquals(View.INVISIBLE, diagram.findViewById(R.id.diagram_prev).getVisibility());
		assertEquals(View.INVISIBLE, diagram.findViewById(R.id.diagram_next).getVisibility());
	}

	@Test
	public void diagramsThatCannotBeFetchedAreReported() throws Throwable {
		SearchTab search = Screens.searchModels("NH", "New Holland", "TC30");
		CatalogScreen sections = Screens.open(search, R.id.search_request_list, 0, CatalogScreen.class);
		// Only the diagram request runs without a service: the sections were loaded first, and
		// serving restores the URL afterwards.
		Screens.offline(() -> Screens.open(sections, R.id.catalog_request_list, 0, SubCatalogView.class));
		assertEquals("Unable to load the diagrams", shadowOf(Screens.latestAlert()).getMessage().toString());
	}
}
