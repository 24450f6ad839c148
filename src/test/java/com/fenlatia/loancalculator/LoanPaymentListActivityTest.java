/*
 * Checks the loan results screen under Robolectric. Each test starts the activity from an intent
 * that carries the loan inputs, then reads the formatted text views, the list adapter's payment
 * rows and the intents the activity starts. The rate-prompt tests count openings of the screen and
 * direct calls to RateReminder.loadPrompt, then compare dialog instances to see whether a new
 * prompt appeared.
 */
package com.fenlatia.loancalculator;

import static com.fenlatia.loancalculator.LoanCalculatorActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.loancalc.RateReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class LoanPaymentListActivityTest
{
	/**
	 * Closing cost 100, other expenses 50 and the start time are fixed for every test. The tests
	 * show that the rates are percents (12 gives a monthly rate of 0.01) and that newLoanTerms is
	 * in years (1 gives 12 rows, 10 gives 120).
	 */
	private static ListActivity results(double loanAmount, double interest, double currentMonthlyPayment,
			double newInterestRate, int newLoanTerms)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanPaymentListActivity.class)
				.putExtra("loanAmount", loanAmount).putExtra("interest", interest)
				.putExtra("currentMonthlyPayment", currentMonthlyPayment).putExtra("newInterestRate", newInterestRate)
				.putExtra("newLoanTerms", newLoanTerms).putExtra("closingCost", 100.0).putExtra("otherExpenses", 50.0)
				.putExtra("startDate", new GregorianCalendar(2025, 0, 15).getTimeInMillis());
		// setup runs the lifecycle through resume, so the text views and list adapter are filled
		// before the activity is returned.
		return Robolectric.buildActivity(LoanPaymentListActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBothSchedulesTotalsAndTheRefinanceRows()
	{
		// Current: 12,000 at 0% paid 500 a month, 24 payments. Refinance: 12% for one year, so
		// r = 0.01 and the payment is 12,000 * 0.01 / (1 - 1.01^-12) = 1,066.19.
		ListActivity results = results(12000, 0, 500, 12, 1);
		assertEquals("$1,066.19", text(results, R.id.newMonthlyPayment));
		// 24 payments of 500.
		assertEquals("$12,000.00", text(results, R.id.currentTotalPayment));
		// This comes from the unrounded payment, 1,066.1855 * 12; the rounded 1,066.19 * 12 would
		// give 12,794.28.
		assertEquals("$12,794.23", text(results, R.id.newTotalPayment));
		assertEquals("$0.00", text(results, R.id.currentInterest));
		assertEquals("$794.23", text(results, R.id.newInterest));
		// Current interest minus new interest is 0 - 794.23, and the minus sign is printed after
		// the currency symbol.
		assertEquals("$-794.23", text(results, R.id.totalSavings));
		// The 150 of closing cost and other expenses is also taken off: -794.23 - 150.
		assertEquals("$-944.23", text(results, R.id.totalCostSavings));
		assertEquals("Jan/25", text(results, R.id.startDate));
		// The 24 current payments end 23 months after the start; the 12 refinance payments end 11
		// months after it.
		assertEquals("Dec/26", text(results, R.id.originalEndMonth));
		assertEquals("Dec/25", text(results, R.id.refinanceEndMonth));

		// There is one row per refinance payment.
		assertEquals(12, results.getListAdapter().getCount());
		View row = results.getListAdapter().getView(0, null, results.getListView());
		assertEquals("Jan/25", ((TextView) row.findViewById(R.id.year)).getText().toString());
		// First row: interest is 12,000 * 0.01 = 120, principal is 1,066.19 - 120 = 946.19, and
		// the balance is 12,000 - 946.19.
		assertEquals("$120.00", ((TextView) row.findViewById(R.id.interest)).getText().toString());
		assertEquals("$946.19", ((TextView) row.findViewById(R.id.principal)).getText().toString());
		assertEquals("$11,053.81", ((TextView) row.findViewById(R.id.balance)).getText().toString());
		// The stub AdView only shows this text after loadAd, so this checks that the activity
		// requested an ad.
		assertEquals("Advertisement", text(results, R.id.adView));

		results.findViewById(R.id.home_equity_loan_landingBtn).performClick();
		// getNextStartedActivity returns the intent recorded by the button's click.
		Intent browser = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://equity-rates.example/rates/line?m=APRefinance", browser.getDataString());
	}

	@Test
	public void aCurrentLoanPaidOffOnPayment600StillGetsItsRefinance()
	{
		// At 100 a month, 60,000 takes 600 payments. The refinance still runs 120 months at 0.005:
		// 300 / (1 - 1.005^-120) = 666.12.
		ListActivity results = results(60000, 0, 100, 6, 10);
		assertEquals(120, results.getListAdapter().getCount());
		assertEquals("$666.12", text(results, R.id.newMonthlyPayment));
	}

	@Test
	public void aNewRateOfZeroSplitsTheAmountOverThePayments()
	{
		// With a zero rate, the payment is 12,000 / 12 and the interest is zero.
		ListActivity results = results(12000, 6, 1000, 0, 1);
		assertEquals("$1,000.00", text(results, R.id.newMonthlyPayment));
		assertEquals("$12,000.00", text(results, R.id.newTotalPayment));
		assertEquals("$0.00", text(results, R.id.newInterest));
	}

	@Test
	public void ratePromptComesEveryFifthOpeningUntilAnswered()
	{
		Activity results = null;
		for (int i = 1; i <= 4; i++)
		{
			results = results(12000, 0, 500, 12, 1);
		}
		// Four openings are counted but show no prompt; the fifth shows one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		results(12000, 0, 500, 12, 1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to rate this app?", shadowOf(prompt).getMessage().toString());

		// After the neutral answer the count starts over: four calls leave the same dialog, and
		// the fifth shows a new one.
		press(AlertDialog.BUTTON_NEUTRAL);
		for (int i = 1; i <= 4; i++)
		{
			RateReminder.loadPrompt(results);
		}
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		RateReminder.loadPrompt(results);
		assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		// After the negative answer, ten more calls show no new dialog.
		press(AlertDialog.BUTTON_NEGATIVE);
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 1; i <= 10; i++)
		{
			RateReminder.loadPrompt(results);
		}
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yesToTheRatePromptOpensTheMarketAndEndsThePrompts()
	{
		// The opening counts as the first, so loadPrompt calls two to five reach the fifth.
		Activity results = results(12000, 0, 500, 12, 1);
		for (int i = 2; i <= 5; i++)
		{
			RateReminder.loadPrompt(results);
		}
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		press(AlertDialog.BUTTON_POSITIVE);
		// The positive answer starts a view intent for the app's market page.
		assertEquals("market://details?id=com.fenlatia.loancalculator", shadowOf(results).getNextStartedActivity().getDataString());
		for (int i = 1; i <= 10; i++)
		{
			RateReminder.loadPrompt(results);
		}
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
