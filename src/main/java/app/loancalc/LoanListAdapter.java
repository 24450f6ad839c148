/*
 * Turns each LoanRecord into a two-line list row: the base adapter inflates the platform two-line
 * layout, then getView overwrites both lines from the record's getters.
 */
package app.loancalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a saved loan: its name, and under it its amount, rate and length.
 */
public class LoanListAdapter extends ArrayAdapter
{
	public LoanListAdapter(Context context, ArrayList loans)
	{
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, loans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// The amount gets two decimals with the locale's grouping, so 150000 reads "$150,000.00"
		// where commas group; the rate and the length print as plain doubles.
		LoanRecord loan = (LoanRecord) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(loan.getLoanName());
		((TextView) row.findViewById(android.R.id.text2)).setText("$" + String.format("%1$,.2f", loan.getLoanAmount())
				+ " at " + loan.getInterest() + "% for " + loan.getLoanLength() + " years");
		return row;
	}
}
