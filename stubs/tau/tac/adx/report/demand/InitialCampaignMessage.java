/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.report.demand;

import java.util.Set;

import se.sics.isl.transport.Transportable;

import tau.tac.adx.demand.CampaignImpl;
import tau.tac.adx.report.adn.MarketSegment;

/**
 * The campaign each agent starts with, its budget, and the addresses of the demand and AdX agents.
 */
public class InitialCampaignMessage implements Transportable {

	private final CampaignImpl campaign;
	private final long budgetMillis;
	private final String demandAgentAddress;
	private final String adxAgentAddress;

	public InitialCampaignMessage(CampaignImpl campaign, long budgetMillis, String demandAgentAddress,
			String adxAgentAddress) {
		this.campaign = campaign;
		this.budgetMillis = budgetMillis;
		this.demandAgentAddress = demandAgentAddress;
		this.adxAgentAddress = adxAgentAddress;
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

	public long getBudgetMillis() {
		return budgetMillis;
	}

	public String getDemandAgentAddress() {
		return demandAgentAddress;
	}

	public String getAdxAgentAddress() {
		return adxAgentAddress;
	}
}
