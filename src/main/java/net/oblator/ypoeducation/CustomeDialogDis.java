package net.oblator.ypoeducation;

import android.app.Activity;
import android.app.AlertDialog;

public class CustomeDialogDis {

	/**
	 * Shows the message in a dialog whose button closes it.
	 */
	public static void show(Activity act, String message) {
		new AlertDialog.Builder(act).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", null).show();
	}
}
