/*
 * Counts calls to loadPrompt in private shared preferences and shows a three-button dialog on
 * every fifth call. YES and NO both set the answered flag, after which loadPrompt returns at once
 * without counting; YES also opens the store page for the app's own package. LATER has no
 * listener, so it only closes the dialog and the count carries on.
 */
package app.loancalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Asks for a rating on every fifth call until the user answers YES or NO. LATER leaves it to ask
 * again five calls on.
 */
public class RateReminder
{
	private static final String PREFERENCES = "rate_reminder";
	private static final String CALLS = "calls";
	private static final String ANSWERED = "answered";
	private static final int CALLS_BETWEEN_PROMPTS = 5;

	public static void loadPrompt(final Context context)
	{
		final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (preferences.getBoolean(ANSWERED, false))
		{
			return;
		}
		// The call is counted before the check, so calls 1 to 4 return quietly, call 5 prompts,
		// and after LATER call 10 prompts again.
		int calls = preferences.getInt(CALLS, 0) + 1;
		preferences.edit().putInt(CALLS, calls).apply();
		if (calls % CALLS_BETWEEN_PROMPTS != 0)
		{
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Would you like to rate this app?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				preferences.edit().putBoolean(ANSWERED, true).apply();
				// If no app can open the link, the exception is caught and a toast appears; the
				// answer stays recorded.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (Exception e) {
					Toast.makeText(context.getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				preferences.edit().putBoolean(ANSWERED, true).apply();
			}
		});
		builder.setNeutralButton("LATER", null);
		builder.create().show();
	}
}
