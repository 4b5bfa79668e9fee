/*
 * Implements the per-day handlers by delegating each bid decision to three pluggable bidders (for
 * ads, campaigns and the UCS level) and records the results in the shared game state. A campaign
 * opportunity is saved as pending and answered with a campaign and UCS bid. It is resolved when
 * the daily notification says whether the campaign was won: won campaigns join ours, and lost ones
 * are kept as competitors'. Each simulation status sends an ad bid bundle when campaigns are
 * active, then advances the day.
 */
package agent;

import agent.interfaces.AdBidder;
import agent.interfaces.CampaignBidder;
import agent.interfaces.UCSBidder;

import edu.umich.eecs.tac.props.BankStatus;

import game.exceptions.GameStateException;
import game.structures.Campaign;

import se.sics.tasim.props.SimulationStatus;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.report.demand.AdNetBidMessage;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.publisher.AdxPublisherReport;

public class BasicAgent extends AbstractAgent {

	private static final boolean debug = true;

	/**
	 * These are left null here. A subclass must assign all three before messages arrive, because
	 * the handlers call them directly.
	 */
	protected AdBidder adBidder;
	protected CampaignBidder campaignBidder;
	protected UCSBidder ucsBidder;

	public BasicAgent() throws GoodsCreationException {
	}

	@Override
	protected void handleInitialCampaignMessage(InitialCampaignMessage campaignMessage) throws GameStateException {

		// Super stores the agent addresses first. The initial campaign is then built from the
		// state's market segments and publisher names. A creation failure is only logged, and no
		// campaign is added.
		super.handleInitialCampaignMessage(campaignMessage);

		
		try {

			Campaign initialCampaign = new Campaign(campaignMessage, gameState.getGameMarketSegments(),
					gameState.getPublisherNames());

			gameState.addOurCampaign(initialCampaign);

		} catch (BidderCreationException e) {
			System.out.println("A BidderCreationException occured! " + e);
			e.printStackTrace();
		}
	}

	@Override
	protected void handleCampaignOpportunityMessage(CampaignOpportunityMessage campaignOpportunityMessage) {

		System.out.println("[handleCampaignOpportunityMessage]");

		// Save the pending bid while we wait to see whether we got the contract
		// and what the UCS level is
		gameState.updatePendingCampaign(campaignOpportunityMessage);

		// Both bids are computed from the state after the pending campaign is stored. The bid is
		// recorded after sending so that the daily notification handler can read the budget we
		// offered.
		AdNetBidMessage bid = new AdNetBidMessage(ucsBidder.getUCSBid(gameState), campaignOpportunityMessage.getId(),
				campaignBidder.getCampaignBid(gameState));

		sendMessage(gameState.getDemandAgentAddress(), bid);

		gameState.updateLastCampaignAndUCSBid(bid);
	}

	/**
	 * On day change, send the ad bid bundle if we have active campaigns, print
	 * the game state and advance the day.
	 */
	@Override
	protected void handleSimulationStatus(SimulationStatus simulationStatus) {

		System.out.println("[handleSimulationStatus]");

	
		// With no active campaign nothing is sent. A null bundle from the bidder is also skipped.
		if (gameState.getOurActiveCampaigns().size() > 0) {

			AdxBidBundle bidBundle = adBidder.getAdBid(gameState);
			if (bidBundle != null) {
				sendMessage(gameState.getAdxAgentAddress(), bidBundle);
			}
		}

		System.out.println(gameState);

		
		// The day advances only after the bundle and the printout, so both use the day that is
		// ending.
		gameState.advanceDay();
	}

	@Override
	protected void handleAdNetworkDailyNotification(AdNetworkDailyNotification adNetworkDailyNotification) {
		System.out.println("[handleAdNetworkDailyNotification]");

		// The campaign counts as won only when the notification's campaign id equals the pending
		// one and a nonzero cost is reported. For example, pending id 7 with notification id 7 and
		// cost 0 is treated as lost. A lost campaign is stored with our last campaign bid as its
		// budget.
		try {
			// We will only receive one adNetworkDailyNotification for the
			// awarded campaign so we need to make sure that we won it
			if (gameState.getPendingCampaignMessageOpportunity().getId() == adNetworkDailyNotification.getCampaignId()
					&& adNetworkDailyNotification.getCostMillis() != 0) {

				// New won campaign
				gameState.addOurCampaign(new Campaign(gameState.getPendingCampaignMessageOpportunity(), gameState.getGameMarketSegments(),
						adNetworkDailyNotification.getCostMillis(), gameState.getPublisherNames()));

			}

			else {

				// They won the campaign
				System.out.println("\t[handleAdNetworkDailyNotification] We lost campaign id = "
						+ gameState.getPendingCampaignMessageOpportunity().getId() + " with bid "
						+ gameState.getLastCampaignAndUCSBid().getCampaignBudget());
				gameState.addTheirCampaign(new Campaign(gameState.getPendingCampaignMessageOpportunity(),
						gameState.getGameMarketSegments(),
						gameState.getLastCampaignAndUCSBid().getCampaignBudget().longValue(), gameState.getPublisherNames()));
			}
		} catch (BidderCreationException | GameStateException e) {
			System.out.println("A BidderCreationException occured! " + e);
			e.printStackTrace();
		}

		// Quality score, UCS level and UCS price are updated even when creating the campaign above
		// failed.
		gameState.updateQualityScore(adNetworkDailyNotification.getQualityScore());
		gameState.updateUCSLevel(adNetworkDailyNotification.getServiceLevel());
		gameState.updateUCSCost(adNetworkDailyNotification.getPrice());
	}

	@Override
	protected void handleBankStatus(BankStatus bankStatus) {

		System.out.println("[handleBankStatus]");

		// Profit is taken to be the bank account balance.
		gameState.updateProfit(bankStatus.getAccountBalance());
	}

	@Override
	protected void handleAdxPublisherReport(AdxPublisherReport adxPublisherReport) {
		System.out.println("[handleAdxPublisherReport]");
	}
}
