/*
 * Exercises the calculator activity end to end under Robolectric: starting it, filling its fields,
 * pressing its buttons and menu items, and inspecting the intents it starts, the toasts it shows
 * and the screens those intents open. Other tests share the static helpers startCalculator, fill
 * and press, so their behaviour and argument order should stay stable.
 */
package com.fenlatia.loancalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorActivityTest
{
	/** The calculator, started as the launcher starts it. */
	public static Activity startCalculator()
	{
		return Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
	}

	/** Fills the calculator's fields in the order they show, and its start date. */
	public static void fill(Activity calculator, String... values)
	{
		// The values must follow this order: amount, current rate, current payment, new rate, new
		// term, closing cost, other expenses. At least seven are needed and extra ones are
		// ignored, and every call also resets the picker to the same fixed day so date checks can
		// compare against it.
		int[] ids = {R.id.loanAmount, R.id.interest, R.id.currentMonthlyPayment, R.id.newInterestRate,
				R.id.newLoanTerms, R.id.closingCost, R.id.otherExpenses};
		for (int i = 0; i < ids.length; i++)
		{
			((EditText) calculator.findViewById(ids[i])).setText(values[i]);
		}
		((DatePicker) calculator.findViewById(R.id.startDatePicker)).updateDate(2025, 0, 15);
	}

	/** Presses a button of the dialog shown last, and lets its listener run. */
	public static void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs whatever the click queued, so the caller sees the listener's
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheCalculator()
	{
		Activity calculator = startCalculator();
		assertEquals("Loan amount ($)", ((EditText) calculator.findViewById(R.id.loanAmount)).getHint().toString());
		assertNotNull(calculator.findViewById(R.id.calculateButton));
	}

	@Test
	public void calculateOpensTheResultsWithEachExtra()
	{
		Activity calculator = startCalculator();
		fill(calculator, "200000", "6.5", "1500", "4.25", "15", "3000", "500");
		calculator.findViewById(R.id.calculateButton).performClick();

		Intent intent = shadowOf(calculator).getNextStartedActivity();
		assertEquals(LoanPaymentListActivity.class.getName(), intent.getComponent().getClassName());
		// A delta of 0 demands exact equality, which holds because each text parses to the same
		// double the assertion names.
		assertEquals(200000, intent.getDoubleExtra("loanAmount", 0), 0);
		assertEquals(6.5, intent.getDoubleExtra("interest", 0), 0);
		assertEquals(1500, intent.getDoubleExtra("currentMonthlyPayment", 0), 0);
		assertEquals(4.25, intent.getDoubleExtra("newInterestRate", 0), 0);
		assertEquals(15, intent.getIntExtra("newLoanTerms", 0));
		assertEquals(3000, intent.getDoubleExtra("closingCost", 0), 0);
		assertEquals(500, intent.getDoubleExtra("otherExpenses", 0), 0);
		assertEquals(new GregorianCalendar(2025, 0, 15).getTimeInMillis(), intent.getLongExtra("startDate", 0));
		// Only the presence of showByYear is checked, since the box is never set here.
		assertTrue(intent.hasExtra("showByYear"));
	}

	@Test
	public void anEmptyOrNonNumericFieldOpensNothing()
	{
		Activity calculator = startCalculator();
		fill(calculator, "200000", "", "1500", "4.25", "15", "3000", "500");
		calculator.findViewById(R.id.calculateButton).performClick();
		assertNull(shadowOf(calculator).getNextStartedActivity());
		assertEquals("Please enter a number in every field.", ShadowToast.getTextOfLatestToast());

		// The term field uses parseInt, so "15.5" fails even though every other field parses; the
		// chart button takes the same path.
		fill(calculator, "200000", "6.5", "1500", "4.25", "15.5", "3000", "500");
		calculator.findViewById(R.id.chartButton).performClick();
		assertNull(shadowOf(calculator).getNextStartedActivity());
	}

	@Test
	public void savedLoansAreListedAndTheTappedOneFillsTheCalculator()
	{
		ActivityController<LoanCalculatorActivity> controller = Robolectric.buildActivity(LoanCalculatorActivity.class).setup();
		Activity calculator = controller.get();
		fill(calculator, "150000", "6", "1200", "4.5", "30", "0", "0");
		calculator.findViewById(R.id.saveButton).performClick();
		// With no name the press only shows a toast, so exactly two loans are saved below.
		assertEquals("Please enter a loan name.", ShadowToast.getTextOfLatestToast());

		((EditText) calculator.findViewById(R.id.loanName)).setText("House");
		calculator.findViewById(R.id.saveButton).performClick();
		fill(calculator, "80000", "7", "900", "3.75", "10", "0", "0");
		((EditText) calculator.findViewById(R.id.loanName)).setText("Cabin");
		calculator.findViewById(R.id.saveButton).performClick();

		calculator.findViewById(R.id.loadButton).performClick();
		Intent load = shadowOf(calculator).getNextStartedActivityForResult().intent;
		Activity loadLoan = Robolectric.buildActivity(LoadLoanActivity.class, load).setup().get();
		ListView list = (ListView) loadLoan.findViewById(R.id.listView);
		// Rows come back in save order, so position 1 is the second loan saved.
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
		assertEquals("Cabin", row.getText().toString());

		list.performItemClick(null, 1, 1);
		// Tapping a row sets result code 1 on the load screen; the test then delivers that result
		// by hand.
		assertEquals(1, shadowOf(loadLoan).getResultCode());
		// The screen behind the dialog may be recreated, as on turning the device, before the result comes.
		calculator = controller.recreate().get();
		// The result goes to the recreated instance, which shows that the new calculator, not the
		// one that made the request, applies it.
		shadowOf(calculator).receiveResult(load, 1, shadowOf(loadLoan).getResultIntent());

		// The amount is shown with String.valueOf of a double, hence "80000.0"; the current-rate
		// field receives 3.75, which is the saved new rate, and the term comes back as a whole
		// "10".
		assertEquals("80000.0", ((EditText) calculator.findViewById(R.id.loanAmount)).getText().toString());
		assertEquals("3.75", ((EditText) calculator.findViewById(R.id.interest)).getText().toString());
		assertEquals("10", ((EditText) calculator.findViewById(R.id.newLoanTerms)).getText().toString());
		assertEquals(2025, ((DatePicker) calculator.findViewById(R.id.startDatePicker)).getYear());
	}

	@Test
	public void moreAppsOpensTheOtherAppWhoseButtonsOpenTheStore()
	{
		Activity calculator = startCalculator();
		calculator.findViewById(R.id.otherAppButton).performClick();
		Intent intent = shadowOf(calculator).getNextStartedActivity();
		assertEquals(OtherAppActivity.class.getName(), intent.getComponent().getClassName());

		Activity otherApp = Robolectric.buildActivity(OtherAppActivity.class, intent).setup().get();
		otherApp.findViewById(R.id.music_player_app_button).performClick();
		Intent store = shadowOf(otherApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Only the view action and part of the store path are checked.
		assertTrue(store.getDataString().contains("play.google.com/store/apps/details"));
	}

	@Test
	public void menuLeadsToTheMarketTheFeedbackAndTheLibraries()
	{
		Activity calculator = startCalculator();
		shadowOf(calculator).clickMenuItem(R.id.not_like_app);
		// Two positive presses, each on the dialog shown last, end in a view intent for the app's
		// own store page.
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.fenlatia.loancalculator", shadowOf(calculator).getNextStartedActivity().getDataString());

		shadowOf(calculator).clickMenuItem(R.id.not_like_app);
		// A negative press on the first dialog of the same menu item leads to the feedback screen
		// instead.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(calculator).getNextStartedActivity().getComponent().getClassName());

		shadowOf(calculator).clickMenuItem(R.id.libraries);
		Intent libraries = shadowOf(calculator).getNextStartedActivity();
		assertEquals(OpenSourceLibrariesActivity.class.getName(), libraries.getComponent().getClassName());
		String text = ((TextView) Robolectric.buildActivity(OpenSourceLibrariesActivity.class, libraries).setup().get()
				.findViewById(R.id.librariesText)).getText().toString();
		// The message argument prints the whole text if the check fails.
		assertTrue(text, text.contains("AndroidX Fragment 1.3.6") && text.contains("Apache License, Version 2.0"));
	}
}
