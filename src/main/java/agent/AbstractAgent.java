/*
 * Receives simulation messages, routes each one by its content type to a handler, and keeps a
 * GameState that the handlers read and update. Setup messages (start info, initial campaign,
 * publisher catalog, reserve prices, advertiser info) are handled here by storing their data in
 * the state. Per-day messages go to abstract methods that subclasses implement. The state is
 * created in simulationSetup and dropped in simulationFinished, so handlers rely on setup having
 * run first. Campaign reports and ad network reports update the state's campaigns and query
 * statistics.
 */
package agent;

import edu.umich.eecs.tac.props.AdvertiserInfo;
import edu.umich.eecs.tac.props.BankStatus;

import game.exceptions.GameStateException;
import game.state.GameState;
import game.structures.Campaign;

import se.sics.isl.transport.Transportable;
import se.sics.tasim.aw.Agent;
import se.sics.tasim.aw.Message;
import se.sics.tasim.props.SimulationStatus;
import se.sics.tasim.props.StartInfo;

import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.ReservePriceInfo;
import tau.tac.adx.report.adn.AdNetworkReport;
import tau.tac.adx.report.demand.AdNetworkDailyNotification;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.CampaignReport;
import tau.tac.adx.report.demand.CampaignReportKey;
import tau.tac.adx.report.demand.InitialCampaignMessage;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;
import tau.tac.adx.report.publisher.AdxPublisherReport;

/**
 * Abstract agent for TAC AdX that dispatches incoming messages to handlers
 * and keeps the game state.
 */
abstract class AbstractAgent extends Agent {

	
	/**
	 * Shared by every handler. In this class it is null before simulationSetup and after
	 * simulationFinished.
	 */
	protected GameState gameState;
	
	
	public GameState getGameState() {
		return gameState;
	}
	
	/**
	 * The instanceof chain is tried in order and the first match wins. Content of any other type
	 * is ignored. Only GameStateException is caught and logged here, so any other exception from a
	 * handler propagates out of this method.
	 */
	@Override
	protected void messageReceived(Message message) {
		Transportable content = message.getContent();
		
		try {
			// start by processing the inital messages that do not require
			// that the agent will have awareness of the state of the game,
			// as it hasn't started yet.
			if (content instanceof StartInfo) {
				this.handleStartInfo((StartInfo) content);
			} else if (content instanceof InitialCampaignMessage) {
				this.handleInitialCampaignMessage((InitialCampaignMessage) content);
			} else if (content instanceof PublisherCatalog) {
				this.handlePublisherCatalog((PublisherCatalog) content);
			} else if (content instanceof ReservePriceInfo) {
				this.handleReservePriceInfo((ReservePriceInfo) content);
			} else if (content instanceof AdvertiserInfo) {
				this.handleAdvertiserInfo((AdvertiserInfo) content);
			}

			// now process messages during the course of the game
			else if (content instanceof CampaignOpportunityMessage) {
				this.handleCampaignOpportunityMessage((CampaignOpportunityMessage) content);
			} else if (content instanceof SimulationStatus) {
				this.handleSimulationStatus((SimulationStatus) content);
			} else if (content instanceof BankStatus) {
				this.handleBankStatus((BankStatus) content);
			} else if (content instanceof AdxPublisherReport) {
				this.handleAdxPublisherReport((AdxPublisherReport) content);
			} else if (content instanceof CampaignReport) {
				this.handleCampaignReport((CampaignReport) content);
			} else if (content instanceof AdNetworkDailyNotification) {
				this.handleAdNetworkDailyNotification((AdNetworkDailyNotification) content);
			} else if (content instanceof CampaignAuctionReport) {
				this.handleCampaignAuctionReport((CampaignAuctionReport) content);
			} else if (content instanceof AdNetworkReport) {
				this.handleAdNetworkReport((AdNetworkReport) content);
			}
		} catch (GameStateException e) {
			System.out.println("A GameStateException occured! " + e);
			e.printStackTrace();
		}
	}

	/**
	 * These per-day handlers are left to subclasses. They declare no GameStateException, so they
	 * cannot throw that checked exception into the catch below.
	 */
	protected abstract void handleCampaignOpportunityMessage(CampaignOpportunityMessage content);

	protected abstract void handleSimulationStatus(SimulationStatus content);

	protected abstract void handleBankStatus(BankStatus content);

	protected abstract void handleAdxPublisherReport(AdxPublisherReport content);

	protected abstract void handleAdNetworkDailyNotification(AdNetworkDailyNotification content);

	
	/**
	 * Stores the addresses that later campaign bids and ad bid bundles are sent to.
	 */
	protected void handleInitialCampaignMessage(InitialCampaignMessage content) throws GameStateException {
		gameState.setDemandAgentAddress(content.getDemandAgentAddress());
		gameState.setAdxAgentAddress(content.getAdxAgentAddress());
	}

	protected void handleStartInfo(StartInfo content) throws GameStateException {
		System.out.println("[handleStartInfo]");

		gameState.setStartInfo(content);
	}

	protected void handlePublisherCatalog(PublisherCatalog content) throws GameStateException {
		System.out.println("[handlePublisherCatalog]");
	
		gameState.setPublisherCatalog(content);
	}

	protected void handleReservePriceInfo(ReservePriceInfo content) throws GameStateException {
		System.out.println("[handleReservePriceInfo]");

		// Only the reserve price type is kept from the message.
		gameState.setReservePriceType(content.getReservePriceType());
	}


	/**
	 * Updates the reach and cost so far of our campaigns from the campaign
	 * report.
	 */
	protected void handleCampaignReport(CampaignReport campaignReport) {
		System.out.println("[handleCampaignReport]");

		CampaignStats cstats;

		// Each key's campaign id is looked up in our campaigns, so every reported id is expected
		// to be one already added. Targeted impressions become the reach so far, and the reported
		// cost becomes the cost so far.
		for (CampaignReportKey campaignKey : campaignReport.keys()) {
			cstats = campaignReport.getCampaignReportEntry(campaignKey).getCampaignStats();

			gameState.getOurCampaigns().get(campaignKey.getCampaignId()).updateReachSoFar(cstats.getTargetedImps());
			gameState.getOurCampaigns().get(campaignKey.getCampaignId()).updateCostSoFar(cstats.getCost());
		}

	}

	/**
	 * Auction reports are accepted and discarded.
	 */
	protected void handleCampaignAuctionReport(CampaignAuctionReport content) {

	}

	
	protected void handleAdNetworkReport(AdNetworkReport adnetReport) {
		System.out.println("[handleAdNetworkReport]");

		try {
			// Statistics are filed under the state's current day. The exception is caught here
			// because this handler declares no GameStateException.
			gameState.getQueriesStatistics().updateFromAdNetworkReport(gameState.getDay(), adnetReport);
		} catch (GameStateException e) {
			System.out.println("A GameStateException occurred! " + e);
			e.printStackTrace();
		}
	}

	
	/**
	 * Private, so subclasses cannot override it; it only logs.
	 */
	private void handleAdvertiserInfo(AdvertiserInfo content) {
		System.out.println("[handleAdvertiserInfo]");
	}

	@Override
	protected void simulationSetup() {
		System.out.println("simulationSetup");

		// Creates a fresh state for each simulation. A subclass that overrides this without
		// calling super keeps whatever state it already holds.
		gameState = new GameState();

	}

	@Override
	protected void simulationFinished() {
		System.out.println("simulationFinished");

		gameState = null;
	}
	

}
