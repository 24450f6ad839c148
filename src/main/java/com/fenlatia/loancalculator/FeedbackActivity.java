/*
 * Reads the feedback field when the send button is pressed and, if it holds text, hands a mail
 * intent to the system chooser; the activity itself stores and sends nothing.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the user mail a few words of feedback.
 */
public class FeedbackActivity extends Activity
{
	private EditText feedbackText;
	private Button sendFeedbackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		feedbackText = (EditText)findViewById(R.id.feedbackText);
		sendFeedbackButton = (Button)findViewById(R.id.sendFeedbackButton);

		sendFeedbackButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v)
			{
				// The trimmed text is what gets sent, and a blank field stops here with a toast.
				String text = feedbackText.getText().toString().trim();
				if (text.length() == 0)
				{
					Toast.makeText(getApplicationContext(), "Please write your feedback first.", Toast.LENGTH_LONG).show();
					return;
				}
				Intent sendEmail = new Intent(Intent.ACTION_SEND);
				// The mail type limits the chooser to apps that accept mail messages.
				sendEmail.setType("message/rfc822");
				sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Loan Calculator feedback");
				sendEmail.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(sendEmail, "Send mail..."));
			}
		});
	}
}
