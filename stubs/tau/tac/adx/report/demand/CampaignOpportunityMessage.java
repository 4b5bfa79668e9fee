/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import java.util.Set;

import se.sics.isl.transport.Transportable;

import tau.tac.adx.demand.CampaignImpl;
import tau.tac.adx.report.adn.MarketSegment;

/**
 * A campaign offered on a day: the agents bid its budget.
 */
public class CampaignOpportunityMessage implements Transportable {

	private final CampaignImpl campaign;
	private final int day;

	public CampaignOpportunityMessage(CampaignImpl campaign, int day) {
		this.campaign = campaign;
		this.day = day;
	}

	public int getId() {
		return campaign.getId();
	}

	public Long getReachImps() {
		return campaign.getReachImps();
	}

	public long getDayStart() {
		return campaign.getDayStart();
	}

	public long getDayEnd() {
		return campaign.getDayEnd();
	}

	public Set<MarketSegment> getTargetSegment() {
		return campaign.getTargetSegment();
	}

	public double getVideoCoef() {
		return campaign.getVideoCoef();
	}

	public double getMobileCoef() {
		return campaign.getMobileCoef();
	}

	@Override
	public String toString() {
		return "CampaignOpportunityMessage(day " + day + ": id = " + getId() + ", reach = " + getReachImps()
				+ ", days " + getDayStart() + "-" + getDayEnd() + ", target = " + getTargetSegment() + ")";
	}
}
