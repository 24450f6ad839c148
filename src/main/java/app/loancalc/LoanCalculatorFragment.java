/*
 * Collects the current loan and the refinance terms from text fields and a date picker, and turns
 * button presses into screens. The results list and the chart get every field as a numeric extra,
 * save writes a LoanRecord through LoanPresenter, and load asks the hosting activity for a saved
 * loan, which comes back through setValues. The presenter's database is opened in onResume and
 * closed in onPause, so saving only works while the fragment is resumed. Fields are parsed again
 * on each press, and an empty or non-numeric field stops the action with a toast.
 */
package app.loancalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlatia.loancalculator.LoadLoanActivity;
import com.fenlatia.loancalculator.LoanPaymentChartActivity;
import com.fenlatia.loancalculator.LoanPaymentListActivity;
import com.fenlatia.loancalculator.OtherAppActivity;
import com.fenlatia.loancalculator.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The refinance calculator: the current loan and the new terms in, and the ways to the results,
 * the chart, the saved loans and the other app.
 */
public class LoanCalculatorFragment extends Fragment
{
	private EditText loanAmountText;
	private EditText interestText;
	private EditText currentMonthlyPaymentText;
	private EditText newInterestRateText;
	private EditText newLoanTermsText;
	private EditText closingCostText;
	private EditText otherExpensesText;
	private EditText loanNameText;
	private DatePicker startDatePicker;
	private CheckBox showByYearBox;

	/**
	 * Created in onCreateView and opened or closed by the lifecycle methods below; between onPause
	 * and the next onResume it has no open database.
	 */
	private LoanPresenter loanStore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_loan_calculator, container, false);
		// Made before any listener is set, so the save button always finds a presenter; it stays
		// closed until onResume.
		loanStore = new LoanPresenter(getActivity());

		loanAmountText = (EditText)view.findViewById(R.id.loanAmount);
		interestText = (EditText)view.findViewById(R.id.interest);
		currentMonthlyPaymentText = (EditText)view.findViewById(R.id.currentMonthlyPayment);
		newInterestRateText = (EditText)view.findViewById(R.id.newInterestRate);
		newLoanTermsText = (EditText)view.findViewById(R.id.newLoanTerms);
		closingCostText = (EditText)view.findViewById(R.id.closingCost);
		otherExpensesText = (EditText)view.findViewById(R.id.otherExpenses);
		loanNameText = (EditText)view.findViewById(R.id.loanName);
		startDatePicker = (DatePicker)view.findViewById(R.id.startDatePicker);
		showByYearBox = (CheckBox)view.findViewById(R.id.showByYear);

		view.findViewById(R.id.calculateButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startRefinanceScreen(LoanPaymentListActivity.class);
			}
		});

		view.findViewById(R.id.chartButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startRefinanceScreen(LoanPaymentChartActivity.class);
			}
		});

		view.findViewById(R.id.saveButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveLoan();
			}
		});

		view.findViewById(R.id.loadButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Started from the activity so that LoanCalculatorActivity.onActivityResult gets the
				// chosen loan.
				getActivity().startActivityForResult(new Intent(getActivity(), LoadLoanActivity.class), 0);
			}
		});

		view.findViewById(R.id.otherAppButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Started from the fragment with no result expected, unlike the load button.
				startActivity(new Intent(getActivity(), OtherAppActivity.class));
			}
		});

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		loanStore.resume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		loanStore.pause();
	}

	/**
	 * Fills every field with String.valueOf, so a double 80000 shows as "80000.0" while the int
	 * term 10 shows as "10"; nothing is validated here, and the next calculate press parses the
	 * text back.
	 */
	public void setValues(double loanAmount, double interest, double currentMonthlyPayment, double newInterestRate,
			int newLoanTerms, double closingCost, double otherExpenses, Date startDate)
	{
		loanAmountText.setText(String.valueOf(loanAmount));
		interestText.setText(String.valueOf(interest));
		currentMonthlyPaymentText.setText(String.valueOf(currentMonthlyPayment));
		newInterestRateText.setText(String.valueOf(newInterestRate));
		newLoanTermsText.setText(String.valueOf(newLoanTerms));
		closingCostText.setText(String.valueOf(closingCost));
		otherExpensesText.setText(String.valueOf(otherExpenses));

		// Calendar.MONTH and DatePicker both count months from zero, so the month passes through
		// unchanged; the time of day in startDate is dropped.
		Calendar cal = new GregorianCalendar();
		cal.setTime(startDate);
		startDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Opens the screen with the extras LoanPaymentListActivity and LoanPaymentChartActivity read, or
	 * only shows a toast when a field is empty or not a number.
	 */
	private void startRefinanceScreen(Class screen)
	{
		Intent intent = new Intent(getActivity(), screen);
		// Every field is parsed before anything starts, so one bad field leaves no screen open,
		// such as an empty rate or a term of "15.5" that parseInt rejects.
		try {
			intent.putExtra("loanAmount", Double.parseDouble(loanAmountText.getText().toString()));
			intent.putExtra("interest", Double.parseDouble(interestText.getText().toString()));
			intent.putExtra("currentMonthlyPayment", Double.parseDouble(currentMonthlyPaymentText.getText().toString()));
			intent.putExtra("newInterestRate", Double.parseDouble(newInterestRateText.getText().toString()));
			intent.putExtra("newLoanTerms", Integer.parseInt(newLoanTermsText.getText().toString()));
			intent.putExtra("closingCost", Double.parseDouble(closingCostText.getText().toString()));
			intent.putExtra("otherExpenses", Double.parseDouble(otherExpensesText.getText().toString()));
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "Please enter a number in every field.", Toast.LENGTH_LONG).show();
			return;
		}
		// The date goes as epoch milliseconds in a long extra; showByYear is always sent, whether
		// the box is checked or not.
		intent.putExtra("startDate", startDate().getTime());
		intent.putExtra("showByYear", showByYearBox.isChecked());
		startActivity(intent);
	}

	private void saveLoan()
	{
		// A name made only of whitespace counts as empty after trim.
		String name = loanNameText.getText().toString().trim();
		if (name.length() == 0)
		{
			Toast.makeText(getActivity(), "Please enter a loan name.", Toast.LENGTH_LONG).show();
			return;
		}
		// Only the amount, the new rate and the term are parsed here, so a bad value in the other
		// fields does not stop a save.
		try {
			// The refinanced loan is what is kept: the new rate and the new term.
			loanStore.saveLoan(new LoanRecord(name,
					Double.parseDouble(loanAmountText.getText().toString()),
					Double.parseDouble(newInterestRateText.getText().toString()),
					Integer.parseInt(newLoanTermsText.getText().toString()),
					startDate(), showByYearBox.isChecked()));
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "Please enter a number in every field.", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getActivity(), "Loan saved.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the date at local midnight of the picked day from the picker's year, zero-based month
	 * and day.
	 */
	private Date startDate()
	{
		return new GregorianCalendar(startDatePicker.getYear(), startDatePicker.getMonth(), startDatePicker.getDayOfMonth()).getTime();
	}
}
