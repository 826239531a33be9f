/*
 * Exercises the catalogue screens against the data that StubServer serves. Each test reaches
 * MainActivity through the splash screen and taps list rows, using next to build each screen that
 * gets started. It then compares the texts of the rows shown. One test adds a sub-specialty to
 * StubServer.data before launching, so the splash download stores it.
 */
package net.oblator.ypoeducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

public class CatalogueScreensTest extends AppTest {

	/** Taps row position of MainActivity's list and builds the screen it starts. */
	<T extends Activity> T tap(MainActivity main, int position, Class<T> type) {
		// The row is built fresh from the adapter, and the click goes to its linerlt view, after
		// which next checks which screen was started.
		row((ListView) main.findViewById(R.id.lv1), position).findViewById(R.id.linerlt).performClick();
		return next(main, type);
	}

	static List<String> topics(Some some) {
		return rows((ListView) some.findViewById(R.id.list_SubSPe), R.id.tvTopic);
	}

	@Test
	public void aSpecialtyOfCountOneOrLessOpensItsTopics() {
		MainActivity main = main();
		// Positions follow the order the list shows: 0 is Cardiology, 1 is Dermatology and 2 is
		// Nutrition, as SplashTest checks.
		Some some = tap(main, 1, Some.class);
		assertEquals(Arrays.asList("Melanoma screening"), topics(some));
		assertEquals("Dermatology", ((android.widget.TextView) some.findViewById(R.id.textviewSpe)).getText().toString());
		some = tap(main, 2, Some.class);
		assertEquals(Arrays.asList("Healthy eating", "Vitamins"), topics(some));
		assertEquals(Arrays.asList("05:20", "04:00"), rows((ListView) some.findViewById(R.id.list_SubSPe), R.id.tvDuration));
	}

	@Test
	public void aSpecialtyWithSeveralOpensItsSubSpecialtiesAndTheirTopics() {
		SubSpe subSpe = tap(main(), 0, SubSpe.class);
		ListView list = (ListView) subSpe.findViewById(R.id.list_SubSPe);
		assertEquals(Arrays.asList("Heart Failure", "Arrhythmia"), rows(list, R.id.tvSubSpe));
		// Row 1 is Arrhythmia, so the Some that opens lists only that sub-specialty's topic.
		row(list, 1).findViewById(R.id.lt_row2).performClick();
		assertEquals(Arrays.asList("Atrial fibrillation"), topics(next(subSpe, Some.class)));
	}

	@Test
	public void theSettingsMenuOpensThePickedSpecialty() throws Exception {
		// Adds a second sub-specialty to the catalogue entry at index 1 before main() launches the
		// splash screen. Dermatology then has two, and the settings menu opens it as a SubSpe.
		StubServer.data.getJSONArray("catalogue").getJSONObject(1).getJSONArray("subspecilaty")
				.put(new JSONObject().put("subspecilaty_id", "22").put("subspecilaty_name", "Acne").put("topics", new JSONArray()));
		SubSpe subSpe = tap(main(), 0, SubSpe.class);
		subSpe.findViewById(R.id.settings).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// Menu item 2 is Nutrition, whose topics open straight in Some.
		menu.performItemClick(row(menu, 2), 2, 2);
		assertEquals(Arrays.asList("Healthy eating", "Vitamins"), topics(next(subSpe, Some.class)));
		subSpe.findViewById(R.id.settings).performClick();
		menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		menu.performItemClick(row(menu, 1), 1, 1);
		SubSpe again = next(subSpe, SubSpe.class);
		assertEquals(Arrays.asList("Skin Cancer", "Acne"), rows((ListView) again.findViewById(R.id.list_SubSPe), R.id.tvSubSpe));
		// The first SubSpe still shows Cardiology's rows after the second one opens, so each
		// screen keeps its own list.
		assertEquals(Arrays.asList("Heart Failure", "Arrhythmia"), rows((ListView) subSpe.findViewById(R.id.list_SubSPe), R.id.tvSubSpe));
	}

	@Test
	public void getSubSpeParsesTheReplyAndIgnoresAnEmptyOne() {
		SubSpe subSpe = tap(main(), 0, SubSpe.class);
		subSpe.getSubSpe("[{\"subspecilaty_id\":\"11\",\"subspecilaty_name\":\"Heart Failure\"},{\"subspecilaty_id\":\"12\",\"subspecilaty_name\":\"Arrhythmia\"}]");
		assertEquals(2, SubSpe.al.size());
		assertEquals("12", SubSpe.al.get(1).get("subspecilaty_id"));
		// An empty reply leaves SubSpe.al as the previous call filled it.
		subSpe.getSubSpe("");
		assertEquals(2, SubSpe.al.size());
	}

	@Test
	public void theInfoIconAndTheFooterOpenTheirLinks() {
		MainActivity main = main();
		main.findViewById(R.id.ivinfo).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.pp_button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.pp_url), intent.getDataString());
		main.findViewById(R.id.iv_footer).performClick();
		assertEquals("http://www.company.example", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
