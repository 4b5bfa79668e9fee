/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import se.sics.isl.transport.Transportable;

/**
 * The answer to the agent's AdNetBidMessage: the campaign's budget if the agent won it (0 if not), the user
 * classification service level and its price, and the agent's quality score.
 */
public class AdNetworkDailyNotification implements Transportable {

	private final double serviceLevel;
	private final double price;
	private final double qualityScore;
	private final int campaignId;
	private final long costMillis;

	public AdNetworkDailyNotification(double serviceLevel, double price, double qualityScore, int campaignId,
			long costMillis) {
		this.serviceLevel = serviceLevel;
		this.price = price;
		this.qualityScore = qualityScore;
		this.campaignId = campaignId;
		this.costMillis = costMillis;
	}

	public double getServiceLevel() {
		return serviceLevel;
	}

	public double getPrice() {
		return price;
	}

	public double getQualityScore() {
		return qualityScore;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public long getCostMillis() {
		return costMillis;
	}
}
