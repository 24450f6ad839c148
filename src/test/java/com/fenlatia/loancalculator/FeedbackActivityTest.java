/*
 * Checks both paths of the send button on one activity: an empty field starts nothing and shows
 * the toast, and written text goes out unchanged inside a chooser.
 */
package com.fenlatia.loancalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest
{
	@Test
	public void sendsTheWrittenTextAndNothingWhenEmpty()
	{
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.sendFeedbackButton).performClick();
		// No started activity is recorded, so the empty press stopped before any intent was built.
		assertNull(shadowOf(feedback).getNextStartedActivity());
		assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedbackText)).setText("More charts, please");
		feedback.findViewById(R.id.sendFeedbackButton).performClick();
		// The chooser wraps the mail intent, which is read back from its EXTRA_INTENT extra to
		// check the action and the body.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("More charts, please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
