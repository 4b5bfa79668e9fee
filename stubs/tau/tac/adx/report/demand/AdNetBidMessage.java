/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import se.sics.isl.transport.Transportable;

/**
 * The agent's bids of a day: for the user classification service and for the campaign offered.
 */
public class AdNetBidMessage implements Transportable {

	private final double ucsBid;
	private final int campaignId;
	private final Long campaignBudget;

	public AdNetBidMessage(double ucsBid, int campaignId, Long campaignBudget) {
		this.ucsBid = ucsBid;
		this.campaignId = campaignId;
		this.campaignBudget = campaignBudget;
	}

	public double getUcsBid() {
		return ucsBid;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public Long getCampaignBudget() {
		return campaignBudget;
	}
}
