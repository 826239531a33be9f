/*
 * Holds two static helpers used by the activities. showAboutApp builds the About dialog from a
 * fixed HTML description, with a close icon and a button that dismisses the dialog and opens the
 * address in the pp_url string resource. startBrowser hands any address to a viewing app through
 * an ACTION_VIEW intent.
 */
package net.oblator.ypoeducation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Util {

	public static void showAboutApp(final Activity act) {

		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.about_app_layout);

		TextView tv_body_text = (TextView) dialog
				.findViewById(R.id.id_dialog_body_text);
		// Html.fromHtml turns the supported tags (b, strong, em, p, br, font color) into styled
		// text; the description is drawn in black.
		tv_body_text
				.setText(Html
						.fromHtml("<font color ='#000000'>"
								+ "<b>DESCRIPTION</b>"
								+ "</font color>"
								+ "<br>"
								+ "<font color='#000000'>"
								+ "<p>While practicing medicine in 2000, Dr. Sam Carter founded <strong>Clinic Web Group</strong>. Dr. Carter's vision for <strong>Clinic Web Group</strong> was to create an online identity for physicians, while providing educational materials to patients about their healthcare options.  Dr. Carter's passion for information technology and medicine soon grew <strong>Clinic Web Group</strong> into a global enterprise, building an online presence for medical professionals in several countries.  With global offices in Silicon Valley, California and Bangalore , <strong>Clinic Web Group</strong> has grown to be one of the top <b>\"Integrated Web Marketing\"</b> companies in the United States for medical professionals.</p>"
								+ "<p><em><strong>Integrated Web Marketing is an online marketing approach for medical professionals to portray a consistent image, deliver important practice information and multimedia health education through their website, using search engine marketing including both social media and search engine optimization capabilities.</strong></em></p>"
								+ "<p>The global and U.S. teams are comprised of highly-skilled and experienced professionals in the medical and IT industries with expertise in web design and development, site hosting and management, internet marketing and promotion, along with a strong knowledgeable group of doctors and medical professionals writing content and designing patient education material.</p>"
								+ "<font color>" + "<br>"));
		ImageView cancel_button = (ImageView) dialog
				.findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button pp_button = (Button) dialog.findViewById(R.id.pp_button);
		pp_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed first, so it is already closed when the user comes back
				// from the browser.
				dialog.dismiss();
				startBrowser(act.getString(R.string.pp_url), act);
			}
		});
		dialog.show();
	}

	/**
	 * Uri.parse does not check the address. If no app can handle the intent, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void startBrowser(String address, Activity act) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(address));
		act.startActivity(i);
	}
}
