/*
 * Holds one schedule row as five display strings, each set and read through its own accessor pair;
 * the class does no arithmetic or formatting itself.
 */
package app.loancalc;

/**
 * One payment of a schedule, already formatted for display.
 */
public class AmortizationRow
{
	/**
	 * The year is text like the other fields, so it is never parsed or compared as a number here.
	 */
	private String year;
	private String interest;
	private String principal;
	private String total;
	private String balance;

	public String getYear() { return year; }
	public void setYear(String year) { this.year = year; }

	public String getInterest() { return interest; }
	public void setInterest(String interest) { this.interest = interest; }

	public String getPrincipal() { return principal; }
	public void setPrincipal(String principal) { this.principal = principal; }

	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }

	public String getBalance() { return balance; }
	public void setBalance(String balance) { this.balance = balance; }
}
