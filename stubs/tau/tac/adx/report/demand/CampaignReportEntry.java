/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import tau.tac.adx.demand.CampaignStats;

public class CampaignReportEntry {

	private final CampaignStats campaignStats;

	public CampaignReportEntry(CampaignStats campaignStats) {
		this.campaignStats = campaignStats;
	}

	public CampaignStats getCampaignStats() {
		return campaignStats;
	}
}
