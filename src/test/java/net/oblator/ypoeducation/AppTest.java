package net.oblator.ypoeducation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/** Starts the stand-ins and runs the app's AsyncTasks, which really go to them, on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** Where Activity_Splash looks for the preference that marks a later launch. */
	static final File PREFS = new File("/data/data/net.oblator.ypoeducation/shared_prefs/ypovideospref.xml");
	PausedExecutorService background;

	@BeforeClass
	public static void startServers() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServers() {
		StubServer.stop();
	}

	@Before
	public void pauseTasks() throws Exception {
		StubServer.load(StubServer.DATA);
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void removePrefs() {
		PREFS.delete();
	}

	/** Runs the queued tasks and what they post, until none is left. */
	void settle() {
		do {
			shadowOf(getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(getMainLooper()).idle();
	}

	Activity_Splash splash() {
		Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
		settle();
		return splash;
	}

	/** Builds the activity that from started last, checking its class. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	MainActivity main() {
		return next(splash(), MainActivity.class);
	}

	/** Fills the latest dialog's fields, in order, and presses its positive button. */
	void submit(int[] fields, String... values) {
		AlertDialog dialog = dialog();
		for (int i = 0; i < fields.length; i++)
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	void login(MainActivity main, String username, String password) {
		shadowOf(main).clickMenuItem(R.id.login);
		submit(new int[] { R.id.login_name, R.id.login_password }, username, password);
	}

	/** The text of view id in each row of the list. */
	static List<String> rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		return texts;
	}

	static View row(AdapterView<?> list, int position) {
		Adapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}
}
