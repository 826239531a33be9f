/*
 * Drives MainActivity's login, forgotten-password, change-password and logout dialogs through menu
 * clicks. It checks the toasts, the dialog's error text, the loginPrefs preferences, and which
 * items onCreateOptionsMenu builds. The account used comes from StubServer's data: anna, with
 * secret1, user id 7 and the name Anna Lee. Each request runs only when settle drains the paused
 * executor, so a test can check whether a task was queued at all.
 */
package net.oblator.ypoeducation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class LoginTest extends AppTest {

	static String error() {
		return ((TextView) dialog().findViewById(R.id.txt_error_message)).getText().toString();
	}

	static Menu menu(MainActivity main) {
		// A fresh RoboMenu is built on each call, so its items reflect the login state at that
		// moment.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		return menu;
	}

	static SharedPreferences login(MainActivity main) {
		return main.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
	}

	@Test
	public void aGoodLoginIsSavedAndSwitchesTheMenu() {
		MainActivity main = main();
		login(main, "anna", "secret1");
		assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast());
		assertTrue(login(main).getBoolean("saveLogin", false));
		assertEquals("7", login(main).getString("user_id", ""));
		assertEquals("Anna Lee", login(main).getString("name_user", ""));
		// The saved login holds the id and the name but no password.
		assertFalse(login(main).contains("password"));
		assertNotNull(menu(main).findItem(R.id.subscription));
		assertNull(menu(main).findItem(R.id.login));
	}

	@Test
	public void aWrongPasswordShowsTheDialogAgainWithTheMessage() {
		MainActivity main = main();
		login(main, "anna", "wrong1");
		// The error is read from the latest dialog, so a refused login shows the dialog again
		// rather than a toast.
		assertEquals("Wrong username or password", error());
		assertFalse(login(main).getBoolean("saveLogin", false));
	}

	@Test
	public void aShortFieldIsRefusedWithoutARequest() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.login);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.login_name)).setText("anna");
		((EditText) dialog.findViewById(R.id.login_password)).setText("s");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only the main looper is idled, not the executor, so hasQueuedTasks shows that validation
		// stopped the request before any task was queued.
		shadowOf(getMainLooper()).idle();
		assertFalse(background.hasQueuedTasks());
		assertEquals("Invalid username or password", error());
	}

	@Test
	public void forgotPasswordAnswersForAKnownAndAnUnknownEmail() {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(R.id.login);
		// After the link, the latest dialog takes the email in its login_name field.
		dialog().findViewById(R.id.txt_forgotpasword).performClick();
		submit(new int[] { R.id.login_name }, "anna@clinic.example");
		assertEquals("New password has been sent to your registered email, please check", ShadowToast.getTextOfLatestToast());
		shadowOf(main).clickMenuItem(R.id.login);
		dialog().findViewById(R.id.txt_forgotpasword).performClick();
		submit(new int[] { R.id.login_name }, "nobody@clinic.example");
		assertEquals("Please enter correct email id", ShadowToast.getTextOfLatestToast());
	}

	/** Logs in as anna and asks for a change of password. */
	MainActivity changePassword(String... passwords) {
		MainActivity main = main();
		login(main, "anna", "secret1");
		shadowOf(main).clickMenuItem(R.id.action_change_password);
		submit(new int[] { R.id.old_password, R.id.new_password, R.id.connew_password }, passwords);
		return main;
	}

	@Test
	public void aChangedPasswordLogsIn() {
		MainActivity main = changePassword("secret1", "newpass", "newpass");
		assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
		assertFalse(login(main).contains("password"));
		// Clears the saved login, so the check below depends only on logging in with newpass.
		login(main).edit().clear().commit();
		login(main, "anna", "newpass");
		assertTrue(login(main).getBoolean("saveLogin", false));
	}

	@Test
	public void aWrongOldPasswordShowsTheDialogAgainWithTheMessage() {
		MainActivity main = changePassword("secret9", "newpass", "newpass");
		assertEquals("The old password is not correct", error());
	}

	@Test
	public void aFailedRequestAfterALoginIsNoSuccess() {
		MainActivity main = main();
		login(main, "anna", "secret1");
		// Removing users from StubServer.data makes the following requests fail. The toast count
		// stays at the one from the first login, so neither the change nor the new login reports
		// success.
		StubServer.data.remove("users");
		shadowOf(main).clickMenuItem(R.id.action_change_password);
		submit(new int[] { R.id.old_password, R.id.new_password, R.id.connew_password }, "secret1", "newpass", "newpass");
		assertEquals(1, ShadowToast.shownToastCount());
		login(main).edit().clear().commit();
		login(main, "anna", "secret1");
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(login(main).getBoolean("saveLogin", false));
	}

	@Test
	public void logoutClearsTheLoginAndBringsBackTheFirstMenu() {
		MainActivity main = main();
		login(main, "anna", "secret1");
		shadowOf(main).clickMenuItem(R.id.action_logout);
		// Logout asks for confirmation, and the positive button carries it out.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("You have successfully logged out", ShadowToast.getTextOfLatestToast());
		assertFalse(login(main).getBoolean("saveLogin", false));
		assertNotNull(menu(main).findItem(R.id.login));
	}
}
