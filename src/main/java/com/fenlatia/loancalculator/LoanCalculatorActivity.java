/*
 * Hosts the loan calculator fragment and, when another screen returns result code 1 with data,
 * copies the loan values from the result Intent into the fragment currently in the container. Each
 * value has its own fallback, which is used only when its key is absent. The options menu built
 * from R.menu.main offers a like dialog and an item that opens OpenSourceLibrariesActivity. The
 * like dialog leads either to a second rating dialog and the store page, or to FeedbackActivity.
 */
package com.fenlatia.loancalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.loancalc.LoanCalculatorFragment;
import app.loancalc.SingleFragmentActivity;

import java.util.Calendar;
import java.util.Date;

public class LoanCalculatorActivity extends SingleFragmentActivity 
{
	@Override
	protected Fragment createFragment() 
	{
		// Builds a fresh fragment with no arguments; stored loan values reach it only later,
		// through setValues in onActivityResult.
		return new LoanCalculatorFragment();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The base call runs for every result, before the result code is checked.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 1 is handled, and requestCode is not checked, so any screen started for
		// a result that returns 1 with data feeds the calculator; 1 equals
		// Activity.RESULT_FIRST_USER, not RESULT_OK.
		if(resultCode == 1 && data != null)
		{
			// Keys must match the sender's spelling exactly, including CurrentlyMonthlyPayment and
			// NewInterestInterest; a missing key silently yields the fixed default, for example
			// 300000 for the amount.
			double loanAmount = data.getDoubleExtra("LoanAmount", 300000);
			double interest = data.getDoubleExtra("Interest", 6.95);
			double currentMonthlyPayment = data.getDoubleExtra("CurrentlyMonthlyPayment", 2215.43);
			double newInterestRate = data.getDoubleExtra("NewInterestInterest", 5.75);
			// LoadLoanActivity returns the saved length in years as a double under "LoanLength".
			int newLoanTerms = (int) data.getDoubleExtra("LoanLength", 15);
			double closingCost = data.getDoubleExtra("ClosingCost", 6000);
			double otherExpenses = data.getDoubleExtra("OtherExpenses", 0);
			// A missing StartDate falls back to the current time in milliseconds.
			Date startDate = new Date(data.getLongExtra("StartDate", Calendar.getInstance().getTime().getTime()));
			
			// The fragment is taken from the container: after a restart createFragment is not called
			// again and the restored fragment stands there.
			LoanCalculatorFragment calculatorFragment = (LoanCalculatorFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
			// Needs the container to hold a LoanCalculatorFragment; with an empty container or
			// another fragment type, the cast or the call throws.
			calculatorFragment.setValues(loanAmount, interest, currentMonthlyPayment, newInterestRate, newLoanTerms, closingCost, otherExpenses, startDate);
		}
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
        // A YES answer opens a second dialog asking for a rating; NO opens FeedbackActivity.
        case R.id.not_like_app:
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setMessage("Do you like our app?");
                
                alertDialogBuilder
					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
                            AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoanCalculatorActivity.this);
                            alt_bld.setMessage("Would you like to rate this app? 5 star is the best, 1 star is the worst.");
                            alt_bld.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                           try {
                                                                   String packagename = getPackageName();
                                                                   // The market scheme is opened by a store app; if no
                                                                   // app handles it, startActivity throws and the catch
                                                                   // shows a toast instead of crashing.
                                                                   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packagename)));
                                                           } catch (Exception e) {
                                                        	   Toast.makeText(getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                                                           }
                                                    }
                            });
                            alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                      // NO on the rating dialog only dismisses it.
                                      public void onClick(DialogInterface dialog, int id){    
                                      }
                            });
                            AlertDialog alert = alt_bld.create();
                            alert.show();
						}
					  })
					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Intent intent = new Intent(LoanCalculatorActivity.this, FeedbackActivity.class);
							startActivity(intent);
							
						}
					});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
        
           // Returning true marks the item as handled, so it is not passed on.
           return true;
        case R.id.libraries:
        	Intent intent = new Intent(this, OpenSourceLibrariesActivity.class);
        	startActivity(intent);
        	return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
