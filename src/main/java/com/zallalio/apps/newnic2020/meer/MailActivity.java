package com.zallalio.apps.newnic2020.meer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.zallalio.apps.newnic2020.MainTabActivity;
import com.zallalio.apps.newnic2020.diagnose.DiagnoseDetailFragment;

/**
 * Hands the intervention opened in a diagnosis page to the device's mail app; when the user comes
 * back, the tabs open on Meer.
 */
public class MailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(mailIntent(DiagnoseDetailFragment.getBrowserSubject,
				DiagnoseDetailFragment.sendWebViewData));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Intent i = new Intent(this, MainTabActivity.class);
		i.putExtra("Calling_Activity", "EMAIL");
		startActivity(i);
		finish();
	}

	/** A chooser of the mail apps, with the subject and the page's words (without its style sheet) as the text. */
	public static Intent mailIntent(String subject, String html) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/html");
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.replaceAll("(?s)<style.*?</style>", "")));
		return Intent.createChooser(email, "Verstuur e-mail");
	}
}
