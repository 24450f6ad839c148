/*
 * Drives the chart from the calculator under Robolectric. It fills the fields, presses the chart
 * button, starts the chart activity with the intent that press produced, and checks the balance
 * lists held by the chart view.
 */
package app.loancalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fenlatia.loancalculator.LoanCalculatorActivityTest;
import com.fenlatia.loancalculator.LoanPaymentChartActivity;
import com.fenlatia.loancalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoanPaymentChartFragmentTest
{
	@Test
	public void chartButtonDrawsBothBalancesFromTheAmountDownToZero()
	{
		Activity calculator = LoanCalculatorActivityTest.startCalculator();
		// The current loan, 12,000 at 0% paid 1,000 a month, runs 12 months; the refinance, at 0%
		// over 2 years, runs 24.
		LoanCalculatorActivityTest.fill(calculator, "12000", "0", "1000", "0", "2", "0", "0");
		calculator.findViewById(R.id.chartButton).performClick();
		Intent intent = shadowOf(calculator).getNextStartedActivity();
		assertEquals(LoanPaymentChartActivity.class.getName(), intent.getComponent().getClassName());

		FragmentActivity chart = Robolectric.buildActivity(LoanPaymentChartActivity.class, intent).setup().get();
		ViewGroup layout = (ViewGroup) chart.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
		// Child 0 is the legend TextView, so the chart view is the second child.
		LoanPaymentChartFragment.BalanceChartView view = (LoanPaymentChartFragment.BalanceChartView) layout.getChildAt(1);
		assertLine(view.currentBalances, 13, 11000);
		assertLine(view.newBalances, 25, 11500);
	}

	/**
	 * Every line must start at the full 12,000, show the amount after one payment, hold the given
	 * number of points and end at exactly zero; for the refinance that is 12,000 − 500 = 11,500
	 * after the first payment, and 24 payments plus the start make 25 points.
	 */
	private static void assertLine(ArrayList balances, int points, double afterFirstPayment)
	{
		assertEquals(points, balances.size());
		assertEquals(12000, (Double) balances.get(0), 0.001);
		assertEquals(afterFirstPayment, (Double) balances.get(1), 0.001);
		assertEquals(0, (Double) balances.get(points - 1), 0.001);
	}
}
