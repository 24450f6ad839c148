/*
 * Reads the loan from the hosting activity's intent and turns the current and refinanced loans
 * into month-by-month balance lists with balances. It hands both lists to BalanceChartView, which
 * scales them into one shared frame and draws them as two paths under a text legend. The lists are
 * fixed when the view is made and are not recomputed on redraw.
 */
package app.loancalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Charts the remaining balance month by month: the current loan in red, the refinanced loan in
 * blue. It reads the same extras as LoanPaymentListActivity.
 */
public class LoanPaymentChartFragment extends Fragment
{
	private static final int CURRENT_LOAN_COLOR = Color.rgb(211, 47, 47);
	private static final int NEW_LOAN_COLOR = Color.rgb(25, 118, 210);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Intent data = getActivity().getIntent();
		double loanAmount = data.getDoubleExtra("loanAmount", 0);
		double currentMonthlyPayment = data.getDoubleExtra("currentMonthlyPayment", 0);
		double interest = data.getDoubleExtra("interest", 0);
		double newInterestRate = data.getDoubleExtra("newInterestRate", 0);
		int newLoanTerms = data.getIntExtra("newLoanTerms", 0);

		// The current loan runs on its own payment, up to 600 payments as on the results screen.
		ArrayList currentBalances = balances(loanAmount, interest / 12.0 / 100.0, currentMonthlyPayment, 30 * 20);

		// Example: a term of 2 years gives 24 payments, and at 0% each is 12,000 / 24 = 500; a
		// rate of 12% a year gives a monthly rate of 0.01.
		int newPayments = newLoanTerms * 12;
		double newMonthlyRate = newInterestRate / 12.0 / 100.0;
		// At 0% the payment is the amount divided by the number of payments.
		double newMonthlyPayment = newMonthlyRate == 0 ? loanAmount / newPayments
				: loanAmount * newMonthlyRate / (1 - 1 / Math.pow(1 + newMonthlyRate, newPayments));
		// The payment is the annuity amount P·r / (1 − (1 + r)^−n), which brings the balance to
		// zero after exactly n payments.
		ArrayList newBalances = balances(loanAmount, newMonthlyRate, newMonthlyPayment, newPayments);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView legend = new TextView(getActivity());
		legend.setText("Remaining balance by month. Red: current loan. Blue: refinanced loan.");
		layout.addView(legend);
		// Weight 1 with zero height gives the chart all the height the legend leaves.
		layout.addView(new BalanceChartView(getActivity(), currentBalances, newBalances),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	/** The balance before the first payment and after each one, stopping at zero. */
	static ArrayList balances(double balance, double monthlyRate, double monthlyPayment, int maxPayments)
	{
		ArrayList balances = new ArrayList();
		balances.add(balance);
		// A payment that does not cover the interest keeps the balance above zero, so such a loan
		// stops only at maxPayments, and the list then holds maxPayments + 1 entries.
		for (int month = 1; month <= maxPayments && balance > 0; month++)
		{
			// Clamping makes the last, partial payment land exactly on zero; for 12,000 at 0%
			// paying 1,000, the twelfth step gives 0 and the list has 13 entries.
			balance = Math.max(0, balance + balance * monthlyRate - monthlyPayment);
			balances.add(balance);
		}
		return balances;
	}

	static class BalanceChartView extends View
	{
		final ArrayList currentBalances;
		final ArrayList newBalances;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BalanceChartView(Context context, ArrayList currentBalances, ArrayList newBalances)
		{
			super(context);
			this.currentBalances = currentBalances;
			this.newBalances = newBalances;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Starting at 1 keeps the divisor positive when every balance is zero.
			double top = 1;
			for (Object balance : currentBalances) top = Math.max(top, (Double) balance);
			for (Object balance : newBalances) top = Math.max(top, (Double) balance);
			// Both lines share this horizontal scale, so the shorter loan ends partway across;
			// with 13 and 25 points, months is 24 and the 12-month line stops at half width.
			int months = Math.max(1, Math.max(currentBalances.size(), newBalances.size()) - 1);
			drawLine(canvas, currentBalances, CURRENT_LOAN_COLOR, top, months);
			drawLine(canvas, newBalances, NEW_LOAN_COLOR, top, months);
		}

		private void drawLine(Canvas canvas, ArrayList balances, int color, double top, int months)
		{
			Path path = new Path();
			for (int month = 0; month < balances.size(); month++)
			{
				float x = getWidth() * month / (float) months;
				// Balances are flipped so that top sits at y = 0 and zero at the bottom edge; a
				// balance of half of top lands at half height.
				float y = (float) (getHeight() * (1 - (Double) balances.get(month) / top));
				if (month == 0) path.moveTo(x, y); else path.lineTo(x, y);
			}
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}
	}
}
