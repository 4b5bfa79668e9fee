/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.demand;

/**
 * A campaign's impressions on its target users and its cost so far.
 */
public class CampaignStats {

	private final double targetedImps;
	private final double cost;

	public CampaignStats(double targetedImps, double cost) {
		this.targetedImps = targetedImps;
		this.cost = cost;
	}

	public double getTargetedImps() {
		return targetedImps;
	}

	public double getCost() {
		return cost;
	}
}
