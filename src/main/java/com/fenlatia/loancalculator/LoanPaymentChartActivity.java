/*
 * Hosts the payment chart fragment and gives it the same options menu as the calculator screen.
 * The menu has a like dialog, which leads to a rating prompt and the store page or to
 * FeedbackActivity, and an item that opens OpenSourceLibrariesActivity.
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

import app.loancalc.LoanPaymentChartFragment;
import app.loancalc.SingleFragmentActivity;

public class LoanPaymentChartActivity extends SingleFragmentActivity 
{
	@Override
	protected Fragment createFragment() 
	{
		// Returns a new chart fragment with no arguments; this activity passes it no data of its
		// own.
		return new LoanPaymentChartFragment();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; returning true lets it be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {
        // Two-step prompt: YES leads to a rating dialog, NO to FeedbackActivity.
        case R.id.not_like_app:
        	
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                alertDialogBuilder.setMessage("Do you like our app?");
                
                alertDialogBuilder
					.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
                            // The outer activity is named as the context because this, inside the
                            // listener, is the listener object.
                            AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoanPaymentChartActivity.this);
                            alt_bld.setMessage("Would you like to rate this app? 5 star is the best, 1 star is the worst.");
                            alt_bld.setPositiveButton("YES",
                                            new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                           try {
                                                                   String packagename = getPackageName();
                                                                   // If no app handles the market link, startActivity
                                                                   // throws and the catch shows a toast.
                                                                   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packagename)));
                                                           } catch (Exception e) {
                                                        	   Toast.makeText(getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                                                           }
                                                    }
                            });
                            alt_bld.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                      // NO on the rating dialog only closes it.
                                      public void onClick(DialogInterface dialog, int id){    
                                      }
                            });
                            AlertDialog alert = alt_bld.create();
                            alert.show();
						}
					  })
					.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Intent intent = new Intent(LoanPaymentChartActivity.this, FeedbackActivity.class);
							startActivity(intent);
							
						}
					});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
        
           // The item is consumed, so the base class does not handle it again.
           return true;
        case R.id.libraries:
        	Intent intent = new Intent(this, OpenSourceLibrariesActivity.class);
        	startActivity(intent);
        	return true;
        default:
            // Items not matched here go to the base class.
            return super.onOptionsItemSelected(item);
        }
    }
}
