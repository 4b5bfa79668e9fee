/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.adn;

public class AdNetworkReportEntry {

	private int winCount;
	private double cost;

	public int getWinCount() {
		return winCount;
	}

	public double getCost() {
		return cost;
	}

	void add(int winCount, double cost) {
		this.winCount += winCount;
		this.cost += cost;
	}
}
