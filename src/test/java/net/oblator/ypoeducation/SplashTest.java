/*
 * Checks how Activity_Splash fills and reuses the local tables. On a first launch it downloads the
 * catalogue, stores it and marks the launch in preferences. On a later launch it downloads again
 * only when the date it fetches differs from the one in Date_Tab. Tests mark a later launch by
 * writing the preference file directly. They then change tables or the network between two
 * launches to see which source MainActivity lists.
 */
package net.oblator.ypoeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.io.FileWriter;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

public class SplashTest extends AppTest {

	static long rows(String table) {
		return DatabaseUtils.queryNumEntries(Activity_Splash.Splash_DB, table);
	}

	@Test
	public void firstLaunchStoresTheCatalogueAndListsIt() {
		Activity_Splash splash = splash();
		assertTrue(splash.getSharedPreferences("ypovideospref", Context.MODE_PRIVATE).getBoolean("isFirstTime", false));
		// The counts follow StubServer's catalogue: three specialties, two topics filed by
		// specialty, four by sub-specialty, and one stored date.
		assertEquals(3, rows("Main_Services"));
		assertEquals(2, rows("BY_SPE_NAME"));
		assertEquals(4, rows("BY_SUBSPE_NAME"));
		assertEquals(1, rows("Date_Tab"));
		MainActivity main = next(splash, MainActivity.class);
		assertEquals(Arrays.asList("Cardiology", "Dermatology", "Nutrition"), rows((ListView) main.findViewById(R.id.lv1), R.id.tvSpe));
	}

	@Test
	public void withoutNetworkTheFirstLaunchSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity_Splash splash = splash();
		assertEquals("The App cannot open the page because your phone is not connected to the internet", message());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void anEmptyCatalogueIsTooSlow() throws Exception {
		StubServer.data.put("catalogue", new JSONArray());
		Activity_Splash splash = splash();
		assertEquals("The network is too slow, Please try again after some time", message());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// With no isFirstTime key, the next launch is still treated as the first.
		assertFalse(splash.getSharedPreferences("ypovideospref", Context.MODE_PRIVATE).contains("isFirstTime"));
	}

	static void markLaterLaunch() throws Exception {
		PREFS.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(PREFS);
		// This is the XML layout Android uses for SharedPreferences files, so the next splash
		// reads isFirstTime as true.
		writer.write("<map><boolean name=\"isFirstTime\" value=\"true\" /></map>");
		writer.close();
	}

	@Test
	public void aLaterLaunchWithTheSameDateKeepsTheStoredCatalogue() throws Exception {
		splash();
		// Removing a row shows whether the next launch rebuilt the table: the row stays gone only
		// if no download happened.
		Activity_Splash.Splash_DB.execSQL("delete from Main_Services where name = ?", new Object[] { "Nutrition" });
		markLaterLaunch();
		MainActivity main = next(splash(), MainActivity.class);
		assertEquals(Arrays.asList("Cardiology", "Dermatology"), rows((ListView) main.findViewById(R.id.lv1), R.id.tvSpe));
	}

	@Test
	public void aLaterLaunchWithANewDateDownloadsAgain() throws Exception {
		splash();
		// A stored date that differs from the served one makes the later launch download again.
		// Afterwards the table holds one date and BY_SUBSPE_NAME holds four rows, not eight, so
		// the old rows are replaced.
		Activity_Splash.Splash_DB.execSQL("update Date_Tab set date = ?", new Object[] { "2001-01-01 00:00:00" });
		Activity_Splash.Splash_DB.execSQL("delete from Main_Services where name = ?", new Object[] { "Nutrition" });
		markLaterLaunch();
		MainActivity main = next(splash(), MainActivity.class);
		assertEquals(Arrays.asList("Cardiology", "Dermatology", "Nutrition"), rows((ListView) main.findViewById(R.id.lv1), R.id.tvSpe));
		assertEquals(1, rows("Date_Tab"));
		assertEquals(4, rows("BY_SUBSPE_NAME"));
	}

	@Test
	public void aLaterLaunchWhoseDateFailsOpensTheStoredCatalogue() throws Exception {
		splash();
		markLaterLaunch();
		// With the server stopped, the date request fails and the launch falls back to the three
		// stored specialties. The finally block restarts the server for the other tests.
		StubServer.stop();
		try {
			MainActivity main = next(splash(), MainActivity.class);
			assertEquals(3, rows((ListView) main.findViewById(R.id.lv1), R.id.tvSpe).size());
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void aLaterLaunchWithoutNetworkOpensTheStoredCatalogue() throws Exception {
		splash();
		markLaterLaunch();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = next(splash(), MainActivity.class);
		assertEquals(3, rows((ListView) main.findViewById(R.id.lv1), R.id.tvSpe).size());
	}
}
