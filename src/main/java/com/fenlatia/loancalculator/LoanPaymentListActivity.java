/*
 * Builds and shows a refinance comparison from loan values passed in the starting Intent. The
 * current loan is amortized month by month at its given payment, for at most 600 payments. Only
 * when it is paid off inside that limit is a new loan of the same original amount amortized at the
 * new rate and term, again capped at 600 months. The totals of both runs fill the summary views,
 * the refinance rows fill the list through ScheduleAdapter, and a banner ad is requested; the
 * options menu matches the other screens.
 */
package com.fenlatia.loancalculator;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.loancalc.AmortizationRow;
import app.loancalc.RateReminder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LoanPaymentListActivity extends ListActivity {

    /**
     * Rows of the current loan, labeled by year only; newLoanSchedule gets the refinance rows,
     * labeled by month and year.
     */
    private ArrayList schedule = new ArrayList();
    private ArrayList newLoanSchedule = new ArrayList();

    private double loanAmount;
    private double currentMonthlyPayment;
    private double interest;
    private double newInterestRate;
    private int newLoanTerms;
    private double closingCost;
    private double otherExpenses;

    private Date startDate;
    private boolean showByYear;

    /**
     * Set true when the current loan is not paid off within 600 payments or when the new term
     * exceeds 600 months.
     */
    private boolean paymentsExceeded = false;
    
    private Button helocButton;
    
    private Button autoLoanButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refinance_payment_list);
        
        RateReminder.loadPrompt(this);
    	
        Intent data = getIntent();
        // These keys are lower camel case and differ from the ones read in LoanCalculatorActivity;
        // a missing number reads as 0.
        loanAmount = data.getDoubleExtra("loanAmount", 0);
        currentMonthlyPayment = data.getDoubleExtra("currentMonthlyPayment", 0);
        interest = data.getDoubleExtra("interest", 0);
        newInterestRate = data.getDoubleExtra("newInterestRate", 0);
        newLoanTerms = data.getIntExtra("newLoanTerms", 0);
        closingCost = data.getDoubleExtra("closingCost", 0);
        otherExpenses = data.getDoubleExtra("otherExpenses", 0);
        // A missing startDate gives -1, one millisecond before the epoch.
        startDate = new Date(data.getLongExtra("startDate", -1));
        showByYear = data.getBooleanExtra("showByYear", true);

        // Converts the annual percent to a monthly fraction: 6.95 becomes about 0.0057917.
        double monthlyRate = interest / 12.0 / 100.0;
        
        helocButton = (Button)findViewById(R.id.home_equity_loan_landingBtn);
        // Both buttons open a fixed web page with ACTION_VIEW and catch nothing, so on a device
        // with no browser, startActivity throws.
        helocButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                                   Uri.parse("https://equity-rates.example/rates/line?m=APRefinance"));
                    startActivity(browserIntent);
            }
    });
        
        autoLoanButton = (Button)findViewById(R.id.auto_loan_landingBtn);
        autoLoanButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
                                   Uri.parse("https://vehicle-rates.example/url.php?m=lending"));
                    startActivity(browserIntent);
            }
    });

        // Two calendars start at the same date, so the refinance schedule begins its months at
        // startDate again rather than where the current loan ended.
        Calendar c = new GregorianCalendar();
        Calendar cal = new GregorianCalendar();
        c.setTime(startDate);
        cal.setTime(startDate);
    
        Date resultdate = startDate;
        
    	// Both formats use the device's default locale.
    	DateFormat monthYear = new SimpleDateFormat("MMM/yy");
    	DateFormat yearOnly = new SimpleDateFormat("yyyy");

        double totalPayment = 0;
        double totalInterest = 0;

        double interestPaid = 0;
        double principalPaid = 0;
        double balanceRemaining = loanAmount;
        
        // Declared outside the loop so its final value shows whether the loan was paid off: the
        // payoff month, or 601 when the limit ran out.
        int totalMonths;

        // current loan, limited to 600 monthly payments
        for (totalMonths=1; totalMonths<=(30*20); totalMonths++)
{
            // Example with 300,000 at 6.95% and 2,215.43 a month: interest is 1,737.50 and
            // principal 477.93, leaving 299,522.07. If the payment does not exceed the interest,
            // the balance never falls and the loop runs all 600 payments.
            interestPaid = balanceRemaining * monthlyRate;

            principalPaid = currentMonthlyPayment - interestPaid;

            balanceRemaining -= principalPaid;

            if (balanceRemaining <= 0) {
                // On the last payment the balance has gone negative, and adding it trims the
                // principal to what was owed: with 150 left and 400 paid, the balance is -250, so
                // principal becomes 150.
                principalPaid += balanceRemaining;
                balanceRemaining = 0;
            }

            // The row takes this payment's date before the calendar moves on, so the first payment
            // is dated at startDate.
            resultdate = c.getTime();
            c.add(Calendar.MONTH, 1);

            AmortizationRow row = new AmortizationRow();
            row.setYear(yearOnly.format(resultdate));
        	row.setInterest("$" + String.format("%1$,.2f", interestPaid));
            row.setPrincipal("$" + String.format("%1$,.2f", principalPaid));
            row.setTotal("$" + String.format("%1$,.2f", (interestPaid + principalPaid)));
            row.setBalance("$" + String.format("%1$,.2f", balanceRemaining));

            schedule.add(row);
            totalInterest += interestPaid;
            // Totals add the trimmed amounts, so the last payment counts only what was owed.
            totalPayment = totalPayment + interestPaid + principalPaid;

            if (balanceRemaining <= 0) {
                break;
            }
        }

        // Date of the current loan's last computed payment, kept before resultdate is reused by
        // the refinance loop.
        Date originalEndDate = resultdate;
        
        double newTotalPayment = 0;
        double newTotalInterest = 0;
        double interestSavings = 0;
        double totalsavings = 0;
        double newMonthlyOrYearlyPayment = 0;

        // Reached only when the loop ran out of payments; a loan paid off on exactly payment 600
        // stops at 600. Refinance figures are then skipped and stay 0.
        if (totalMonths > (30 * 20))
        {
            paymentsExceeded = true;
        } 
        else
        {
            // Converts years to payments: 15 becomes 180. With a term of 0, no rows are built and
            // the payment is not a finite number.
            int refinanceTotalPayments = newLoanTerms * 12;
            double refinanceMonthlyRate = newInterestRate / 12.0 / 100.0;
            // Same annuity formula as the current loan. Example: 200,000 at 5% (r about 0.0041667)
            // over 180 payments gives about 1,581.59. At a new rate of zero it is the amount over the payments.
            double refinanceNewMonthlyPayment = refinanceMonthlyRate == 0 ? loanAmount / refinanceTotalPayments : loanAmount * refinanceMonthlyRate / (1 - 1 / Math.pow((1 + refinanceMonthlyRate), refinanceTotalPayments));
            // The refinance amortizes the full original amount, not the balance left on the
            // current loan.
            balanceRemaining = loanAmount;
            // Set before the 600-month check, so a term that is too long still shows this payment
            // while its totals stay 0.
            newMonthlyOrYearlyPayment = refinanceNewMonthlyPayment;

            // A 60-year term gives 720 payments and takes the else branch.
            if (refinanceTotalPayments <= (30 * 20))
            {
                int i = 1;
	            while (i <= refinanceTotalPayments)
	            {
		            interestPaid = balanceRemaining * refinanceMonthlyRate;
		            principalPaid = refinanceNewMonthlyPayment - interestPaid;
		
		            balanceRemaining -= principalPaid;
		            // Only the balance is clamped here; unlike the current loan, the last row
		            // keeps the full computed principal.
		            if (balanceRemaining < 0) {
		                balanceRemaining = 0;
		            }
		
		            resultdate = cal.getTime();
		            cal.add(Calendar.MONTH, 1);
		            
		            AmortizationRow row = new AmortizationRow();
		            row.setYear(monthYear.format(resultdate));
		        	row.setInterest("$" + String.format("%1$,.2f", interestPaid));
		            row.setPrincipal("$" + String.format("%1$,.2f", principalPaid));
		            row.setTotal("$" + String.format("%1$,.2f", (interestPaid + principalPaid)));
		            row.setBalance("$" + String.format("%1$,.2f", balanceRemaining));
		
		            newLoanSchedule.add(row);
		            newTotalInterest += interestPaid;
		            newTotalPayment = newTotalPayment + interestPaid + principalPaid;

		            // Exact zero is reached only through the clamp; otherwise the loop ends when i
		            // passes the payment count.
		            if (balanceRemaining == 0)
		            {
		                break;
		            }
                    i++;
                }

	            // Example: 400,000 - 300,000 - 6,000 closing - 0 other = 94,000 saved overall.
	            // interestSavings counts only the interest difference.
	            totalsavings = totalPayment - newTotalPayment - closingCost - otherExpenses;
	            interestSavings = totalInterest - newTotalInterest;
            }
            else
            {
	            paymentsExceeded = true;
            }
        }

        TextView startdateText = (TextView)findViewById(R.id.startDate);
        // The end date is the last refinance payment when refinance rows were built, and otherwise
        // the last current-loan payment.
        startdateText.setText(monthYear.format(startDate));

        TextView enddateText = (TextView)findViewById(R.id.endDate);
        enddateText.setText(monthYear.format(resultdate));   
        
        TextView paymentText = (TextView)findViewById(R.id.newPayment);
        paymentText.setText("$" + String.format("%1$,.2f", newMonthlyOrYearlyPayment));
        
        TextView closingCostText = (TextView)findViewById(R.id.closingCost);
        closingCostText.setText("$" + String.format("%1$,.2f", closingCost));
        
        TextView otherExpensesText = (TextView)findViewById(R.id.otherExpenses);
        otherExpensesText.setText("$" + String.format("%1$,.2f", otherExpenses));
    
        TextView totalSavingsText = (TextView)findViewById(R.id.totalSavings);
        // The totalSavings view gets the interest-only difference; totalCostSavings gets the
        // difference after closing cost and other expenses.
        totalSavingsText.setText("$" + String.format("%1$,.2f", interestSavings));
        
        TextView totalCostSavingsText = (TextView)findViewById(R.id.totalCostSavings);
        totalCostSavingsText.setText("$" + String.format("%1$,.2f", totalsavings));

        TextView currentpaymentText = (TextView)findViewById(R.id.currentMonthlyPayment);
        currentpaymentText.setText("$" + String.format("%1$,.2f", currentMonthlyPayment));

        TextView newpaymentText = (TextView)findViewById(R.id.newMonthlyPayment);
        newpaymentText.setText("$" + String.format("%1$,.2f", newMonthlyOrYearlyPayment));

        TextView currentinterestText = (TextView)findViewById(R.id.currentInterest);
        // Current-loan totals cover every row built, up to 600 payments even when the loan is
        // unpaid.
        currentinterestText.setText("$" + String.format("%1$,.2f", totalInterest));

        TextView newinterestText = (TextView)findViewById(R.id.newInterest);
        newinterestText.setText("$" + String.format("%1$,.2f", newTotalInterest));

        TextView currentTotalPaymentText = (TextView)findViewById(R.id.currentTotalPayment);
        currentTotalPaymentText.setText("$" + String.format("%1$,.2f", totalPayment));

        TextView newTotalPaymentText = (TextView)findViewById(R.id.newTotalPayment);
        newTotalPaymentText.setText("$" + String.format("%1$,.2f", newTotalPayment));

        TextView originalEndMonthText = (TextView)findViewById(R.id.originalEndMonth);
        originalEndMonthText.setText(monthYear.format(originalEndDate));
        
        TextView refinanceEndMonthText = (TextView)findViewById(R.id.refinanceEndMonth);
        // Shows the same date as the end date view above.
        refinanceEndMonthText.setText(monthYear.format(resultdate));

        // The list shows the refinance rows, one per month, and is empty when the refinance was
        // skipped.
        setListAdapter(new ScheduleAdapter(newLoanSchedule));
        
        AdView adView = (AdView)this.findViewById(R.id.adView);
    	// A default ad request is built and loaded each time the activity is created.
    	AdRequest.Builder adRequestBuilder =  new AdRequest.Builder();
    	
    	adView.loadAd(adRequestBuilder.build());   
    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {
        // YES leads to a rating dialog that opens the store page; NO opens FeedbackActivity.
        case R.id.not_like_app:

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setMessage("Do you like our app?");

            alertDialogBuilder
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoanPaymentListActivity.this);
                        alt_bld.setMessage("Would you like to rate this app? 5 star is the best, 1 star is the worst.");
                        alt_bld.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        try {
                                            String packagename = getPackageName();
                                            // If no store app can take the link, startActivity
                                            // throws and the toast reports it.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                                        } catch (Exception e) {
                                            Toast.makeText(getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                        });
                        alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog alert = alt_bld.create();
                        alert.show();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(LoanPaymentListActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                    }
                });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();

            // The item is consumed here.
            return true;
        case R.id.libraries:
            Intent intent = new Intent(this, OpenSourceLibrariesActivity.class);
            startActivity(intent);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds each AmortizationRow to the item layout's five text views.
     */
    private class ScheduleAdapter extends ArrayAdapter {

        public ScheduleAdapter (ArrayList loanSchedule) {
            super(LoanPaymentListActivity.this, android.R.layout.simple_list_item_1, loanSchedule);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused; a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_loan_repayment_schedule, null);
            }
            // Every item in the list is an AmortizationRow, so the cast holds.
            AmortizationRow row = (AmortizationRow)getItem(position);
            
            TextView yearText = (TextView)convertView.findViewById(R.id.year);
            yearText.setText(row.getYear());
            
            TextView interestText = (TextView)convertView.findViewById(R.id.interest);
            interestText.setText(row.getInterest());
            
            TextView principalText = (TextView)convertView.findViewById(R.id.principal);
            principalText.setText(row.getPrincipal());
            
            TextView balanceText = (TextView)convertView.findViewById(R.id.balance);
            balanceText.setText(row.getBalance());
            
            TextView totalText = (TextView)convertView.findViewById(R.id.total);
            totalText.setText(row.getTotal());

            return convertView;
        }
    }
}
