/*
 * Follows the subscription path from the menu. After a login, the subscription item opens either
 * SubscriptionListActivity or, for a user like ben, the video grid directly. Each step is built
 * with next and checked by the titles and row texts it shows. The grid's title joins the specialty
 * and category names, as "Surgery - Advanced" shows.
 */
package net.oblator.ypoeducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.oblator.ypoeducation.subscription.SubscriptionListActivity;
import net.oblator.ypoeducation.subscription.SubscriptionSubList;
import net.oblator.ypoeducation.subscription.SubscriptionVideosGrid;

import org.junit.Test;

public class SubscriptionTest extends AppTest {

	/** Logs in through the menu and opens the subscription item. */
	MainActivity subscribe(String username, String password) {
		MainActivity main = main();
		login(main, username, password);
		shadowOf(main).clickMenuItem(R.id.subscription);
		return main;
	}

	static List<String> videos(SubscriptionVideosGrid grid) {
		return rows((GridView) grid.findViewById(R.id.grid), R.id.tvSpe);
	}

	static String title(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	SubscriptionListActivity specialties() {
		// anna's login lands on the specialty list, whose two rows both specialty tests start
		// from.
		SubscriptionListActivity list = next(subscribe("anna", "secret1"), SubscriptionListActivity.class);
		assertEquals(Arrays.asList("Surgery", "Radiology"), rows((ListView) list.findViewById(R.id.lv1), R.id.tvSpe));
		return list;
	}

	void tap(ListView list, int position, int row) {
		row(list, position).findViewById(row).performClick();
		// settle runs any task the click queues before next builds the screen it started.
		settle();
	}

	@Test
	public void aSpecialtyWithCategoriesOpensThemAndACategoryItsVideos() {
		SubscriptionListActivity list = specialties();
		tap((ListView) list.findViewById(R.id.lv1), 0, R.id.linerlt);
		SubscriptionSubList sub = next(list, SubscriptionSubList.class);
		ListView categories = (ListView) sub.findViewById(R.id.lv1);
		assertEquals(Arrays.asList("Basics", "Advanced"), rows(categories, R.id.tvSubSpe));
		// Row 1 is Advanced, and the click goes to its lt_row2 view.
		tap(categories, 1, R.id.lt_row2);
		SubscriptionVideosGrid grid = next(sub, SubscriptionVideosGrid.class);
		assertEquals("Surgery - Advanced", title(grid));
		assertEquals(Arrays.asList("Laparoscopy"), videos(grid));
	}

	@Test
	public void aSpecialtyWithoutCategoriesOpensItsVideos() {
		SubscriptionListActivity list = specialties();
		// Radiology has no categories, so its row goes straight to the grid and skips
		// SubscriptionSubList.
		tap((ListView) list.findViewById(R.id.lv1), 1, R.id.linerlt);
		SubscriptionVideosGrid grid = next(list, SubscriptionVideosGrid.class);
		assertEquals("Radiology", title(grid));
		assertEquals(Arrays.asList("Reading X-rays"), videos(grid));
	}

	@Test
	public void accessLevelThreeOpensAllTheUsersVideos() {
		SubscriptionVideosGrid grid = next(subscribe("ben", "secret2"), SubscriptionVideosGrid.class);
		assertEquals("My Subscription", title(grid));
		assertEquals("Ben Cruz", ((TextView) grid.findViewById(R.id.textView1)).getText().toString());
		// Three videos from different specialties show that the grid was asked for all of ben's
		// videos rather than one category's.
		assertEquals(Arrays.asList("Sutures", "Laparoscopy", "Mammography"), videos(grid));
	}
}
