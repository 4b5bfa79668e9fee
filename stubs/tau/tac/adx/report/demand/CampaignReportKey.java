/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

public class CampaignReportKey {

	private final int campaignId;

	public CampaignReportKey(int campaignId) {
		this.campaignId = campaignId;
	}

	public int getCampaignId() {
		return campaignId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CampaignReportKey && ((CampaignReportKey) o).campaignId == campaignId;
	}

	@Override
	public int hashCode() {
		return campaignId;
	}
}
