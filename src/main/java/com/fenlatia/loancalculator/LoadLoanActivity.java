package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.loancalc.LoanListAdapter;
import app.loancalc.LoanPresenter;
import app.loancalc.LoanRecord;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LoadLoanActivity extends Activity implements OnItemClickListener {

	private LoanPresenter loanStore;
	private LoanListAdapter adapter;
	private ArrayList loans;
	private ListView listView;
	private TextView emptyView;
	private Button sendButton;
	StringBuilder emailBody;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_loan);
		// Stretch the window to full width but only as tall as its content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		// Filled once below with one block per saved loan, then sent by the send button.
		emailBody = new StringBuilder();
		
		emptyView = (TextView)findViewById(R.id.emptyView);
		sendButton = (Button)findViewById(R.id.sendButton);
		
		loanStore = new LoanPresenter(this);
		loanStore.resume();
		
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		
		
		loans = new ArrayList();
		loans = loanStore.getLoans();
		adapter = new LoanListAdapter(this, loans);
		
		listView.setAdapter(adapter);
		// With no saved loans the empty view shows and the send button is hidden, so no mail can
		// go out without loan text.
		if(loans.size() > 0){
			emptyView.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
		
		for(int i= 0 ; i < loans.size(); i++){
				String name = ((LoanRecord) loans.get(i)).getLoanName();
				double interest = ((LoanRecord) loans.get(i)).getInterest() / 12.0 / 100.0;
				double yearlyPeriod = ((LoanRecord) loans.get(i)).getLoanLength() * 12.0;
				// Fixed payment = P * r / (1 - (1 + r)^-n). Example: P 100,000, r 0.005, n 360
				// gives about 599.55. At a rate of zero the payment is P / n.
				double monthlyPayment = interest == 0 ? ((LoanRecord) loans.get(i)).getLoanAmount() / yearlyPeriod : (((LoanRecord) loans.get(i)).getLoanAmount() * interest) / (1 - 1 / Math.pow((1.0 + interest), yearlyPeriod));
				double totalPayment = monthlyPayment * yearlyPeriod;
				double totalInterestPaid = totalPayment - ((LoanRecord) loans.get(i)).getLoanAmount();
				double loanAmount = ((LoanRecord) loans.get(i)).getLoanAmount();
		
				Calendar cal = new GregorianCalendar();
		        cal.setTime(((LoanRecord) loans.get(i)).getStartDate()); 
		        // The cast truncates: 2.55 years * 12 = 30.6 becomes 30 payments.
		        int totalMonths = (int)yearlyPeriod;
		        
		        // Calendar clamps the day of month, so the 31st moved one month lands on the last
		        // day of a shorter month.
		        cal.add(Calendar.MONTH, totalMonths); 
		        Date resultdate = cal.getTime();
		        
		        DecimalFormat df = new DecimalFormat("0.00##");
				DateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
				
				DateFormat monthYear = new SimpleDateFormat("MMM/yyyy");
				DateFormat yearOnly = new SimpleDateFormat("yyyy");
				
					// "%1$,.2f" groups thousands and keeps two decimals in the default locale,
					// e.g. 1234.5 becomes "1,234.50".
					emailBody.append("Loan Amount: $" + String.format("%1$,.2f", loanAmount));
					emailBody.append("\n");
					emailBody.append("Monthly Payment: $" + String.format("%1$,.2f", monthlyPayment));
					emailBody.append("\n");
					emailBody.append("Total # Of Payments: " + String.valueOf(totalMonths));
					emailBody.append("\n");
					emailBody.append("Start Date: " + sdf.format(((LoanRecord) loans.get(i)).getStartDate()));
					emailBody.append("\n");
					emailBody.append("Pay Off Date: " + sdf.format(resultdate));
					emailBody.append("\n");
					emailBody.append("Total Interest Paid: $" + String.format("%1$,.2f", totalInterestPaid));
					emailBody.append("\n");
					emailBody.append("Total Payment: $" + String.format("%1$,.2f", totalPayment));
					emailBody.append("\n\n");

			
		}
		
		sendButton.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) 
                 {
                	 // The footer is added to what is sent only, so a second press sends the loans again.
                	 String footer = "\n\ngenerated by Loan Calculator for Android\n https://play.google.com/store/apps/details?id=com.fenlatia.loancalculator";
                	 Intent sendEmail = new Intent(Intent.ACTION_SEND);
                	 sendEmail.setType("message/rfc822");
                	 sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Loan Calculator");
                	 sendEmail.putExtra(Intent.EXTRA_TEXT, emailBody.toString() + footer);
                	 startActivity(Intent.createChooser(sendEmail, "Send mail..."));
                 }
           });
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("LoanAmount", ((LoanRecord) loans.get(position)).getLoanAmount());
		intent.putExtra("LoanLength", ((LoanRecord) loans.get(position)).getLoanLength());
		intent.putExtra("Interest", ((LoanRecord) loans.get(position)).getInterest());
		// A Date is passed as epoch millis; the receiver rebuilds it with getLongExtra.
		intent.putExtra("StartDate", ((LoanRecord) loans.get(position)).getStartDate().getTime());
		intent.putExtra("ShowByYear", ((LoanRecord) loans.get(position)).isShowByYear());
		// Result code 1 is the only code LoanCalculatorActivity.onActivityResult accepts.
		setResult(1, intent);
		finish();
	}
	
	
	@Override
	protected void onPause () {
		super.onPause();
		// The presenter is paused and resumed in step with this activity. On first start resume()
		// runs twice, once in onCreate and again here.
		loanStore.pause();
	}

	@Override
	public void onResume(){
		super.onResume();
		loanStore.resume();
	}
}
