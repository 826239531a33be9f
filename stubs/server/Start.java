/*
 * The start command's host: starts the stand-in servers, launches Activity_Splash under
 * Robolectric, lets the first launch finish and prints the screen it opened and the
 * specialties that screen lists.
 */
package server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.oblator.ypoeducation.Activity_Splash;
import net.oblator.ypoeducation.MainActivity;
import net.oblator.ypoeducation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			PausedExecutorService background = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(background);
			Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
			background.runAll();
			shadowOf(getMainLooper()).idle();
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("Screen opened: " + (next == null ? "none" : next.getComponent().getShortClassName()));
			if (next == null)
				return;
			ListView list = (ListView) Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.lv1);
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvSpe)).getText());
		} finally {
			StubServer.stop();
		}
	}
}
