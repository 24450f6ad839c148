/*
 * An immutable value passed between the calculator, the database and the saved-loan list: every
 * field is set once by the constructor and read through getters.
 */
package app.loancalc;

import java.util.Date;

/**
 * A saved loan: its amount, its interest rate in percent and its length in years.
 */
public class LoanRecord
{
	private final String loanName;
	private final double loanAmount;
	private final double interest;
	/**
	 * A double, so a term saved from whole years comes back as, for example, 10.0.
	 */
	private final double loanLength;
	private final Date startDate;
	private final boolean showByYear;

	public LoanRecord(String loanName, double loanAmount, double interest, double loanLength, Date startDate, boolean showByYear)
	{
		this.loanName = loanName;
		this.loanAmount = loanAmount;
		this.interest = interest;
		this.loanLength = loanLength;
		this.startDate = startDate;
		this.showByYear = showByYear;
	}

	public String getLoanName() { return loanName; }
	public double getLoanAmount() { return loanAmount; }
	public double getInterest() { return interest; }
	public double getLoanLength() { return loanLength; }
	public Date getStartDate() { return startDate; }
	public boolean isShowByYear() { return showByYear; }
}
