/** Stand-in for the host's weaver.fna.budget.BudgetPeriod: a fiscal year id and the period (month) in it. */
package weaver.fna.budget;

public class BudgetPeriod {

	private int period;
	private int periodlist;

	BudgetPeriod(int period, int periodlist) {
		this.period = period;
		this.periodlist = periodlist;
	}

	public int getPeriod() {
		return period;
	}

	public int getPeriodlist() {
		return periodlist;
	}
}
