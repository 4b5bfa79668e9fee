/*
 * Runs a day-by-day ad auction simulation over a fixed list of agents. The constructor builds the
 * campaign and impression auction handlers, a zero reserve price handler and a statistics handler,
 * each holding this simulator so it can reach the agents, reserve prices and statistics through
 * the getters. runSimulation first gives every agent the publisher names and a starting campaign.
 * Then, for each day, it collects every agent's campaign bid and ad bid bundle, runs the campaign
 * auction, samples users and runs impression auctions over the sampled query counts.
 */
package simulator;

import agent.TeddyTheBot;
import agent.exceptions.AgentCreationException;

import game.exceptions.GameStateException;
import game.structures.Campaign;

import java.util.ArrayList;

import simulator.exception.SimulationException;
import simulator.handlers.AgentCampaignBid;
import simulator.handlers.CampaignAuctionHandler;
import simulator.handlers.ImpressionAuctionHandler;
import simulator.handlers.reserveprices.ReservePriceHandlerInterface;
import simulator.handlers.reserveprices.ZeroReservePriceHandler;
import simulator.sampling.CampaignOpportunitMessageSampler;
import simulator.sampling.MarketSegmentSampler;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;

import tau.tac.adx.report.demand.CampaignOpportunityMessage;

public class Simulator {

    // Agents participating in the simulation.
    private final ArrayList<TeddyTheBot> agents;

    private final CampaignAuctionHandler campaignAuctionHandler;

    private final ImpressionAuctionHandler impressionAuctionHandler;

    private final ReservePriceHandlerInterface reservePriceHandler;

    private final StatisticsHandler statisticsHandler;

    // Samples the AdX queries every day.
    private MarketSegmentSampler marketSegmentSampler;

    // Number of simulated days.
    private static final int numDays = 1;


    public Simulator(ArrayList<TeddyTheBot> agents) throws GoodsCreationException, AgentCreationException, GameStateException {
        this.agents = agents;
        // Generate handlers.
        this.campaignAuctionHandler = new CampaignAuctionHandler(this);
        this.impressionAuctionHandler = new ImpressionAuctionHandler(this);
        this.reservePriceHandler = new ZeroReservePriceHandler();
        // This must come after the agents are assigned, because the StatisticsHandler constructor
        // immediately reads getAgents() to create one empty entry per agent; agents added to the
        // list later have no entry there.
        this.statisticsHandler = new StatisticsHandler(this);
        // Create query generator
        final String configFileName = "config/tac13adx_sim.conf";
        this.marketSegmentSampler = new MarketSegmentSampler(configFileName);
        this.marketSegmentSampler.pContinue = 0.3;
        // Publishers are sampled here because handleInitialDay reads the publisher catalog before
        // any day runs.
        this.marketSegmentSampler.samplePublishers();
    }

    public void runSimulation() throws SimulationException {
        try {
            handleInitialDay();
            // With numDays at 1 the loop runs once, for day 0, and the opportunity sampled for it
            // is for day 1.
            for (int day = 0; day < numDays; day++) {
                System.out.println("\nday = " + day);
                // Sample the campaign opportunity for the next day.
                CampaignOpportunityMessage com = CampaignOpportunitMessageSampler.sampleSize3CampaignOpportunityMessage(day+1);
                // This must precede runCampaignAuction, which throws if no opportunity is set and
                // clears it afterwards, so it is set again each day.
                campaignAuctionHandler.updateCampaignOpportunity(com);
                for (TeddyTheBot agent : this.agents) {
                    // Update the agent's pending campaign.
                    agent.getGameState().updatePendingCampaign(com);
                    // Print truncated agent state.
                    agent.getGameState().printLightRepresentation();
                    // Ask every agent for a campaign bid and an ad bid bundle.
                    campaignAuctionHandler.addAgentCampaignBid( new AgentCampaignBid(agent, agent.getCampaignBidder().getCampaignBid(agent.getGameState())));
                    // Each agent may add only one bundle per day; a second add throws, and
                    // runImpressionAuction empties the map after use.
                    impressionAuctionHandler.addAgentBidBundle( agent, agent.getAdBidder().getAdBid(agent.getGameState()));
                    // Agents advance to next day.
                    agent.getGameState().advanceDay();
                }
                this.campaignAuctionHandler.runCampaignAuction();
                // Users are sampled only after the campaign auction, and the resulting
                // query-to-count map drives the impression auctions.
                this.marketSegmentSampler.sampleUsers();
                this.impressionAuctionHandler.runImpressionAuction(day, this.marketSegmentSampler.getAdxQuerySize());
            }
        } catch (GoodsCreationException | GameStateException | BidderCreationException e) {
            System.out.println("An exception occurred! " + e);
            e.printStackTrace();
            // Only these three exception types are wrapped here; a SimulationException thrown by a
            // handler propagates unchanged.
            throw new SimulationException("The simulation failed: " + e);
        }
    }

    /**
     * Publisher names are copied in catalog order. Each agent then gets a campaign built from its
     * own day-0 opportunity, with reachImps passed as the budget, so a campaign reaching 1000
     * impressions starts with a budget of 1000.
     */
    private void handleInitialDay() throws GoodsCreationException, GameStateException, BidderCreationException {
        // Set publishers for Game initial state
        String[] publishers = new String[this.marketSegmentSampler.getPublisherCatalog().size()];
        for (int i = 0 ; i < this.marketSegmentSampler.getPublisherCatalog().size() ; i++) {
            publishers[i] = this.marketSegmentSampler.getPublisherCatalog().getEntry(i).getPublisherName();
        }
        // Perform the initial DAY
        for (TeddyTheBot agent : this.agents) {
            agent.getGameState().setPublishersNames(publishers);
            agent.simulationSetup();
            final CampaignOpportunityMessage initialCOM = CampaignOpportunitMessageSampler.sampleSize3CampaignOpportunityMessage(0);
            agent.getGameState().addOurCampaign(new Campaign(initialCOM, agent.getGameState().getGameMarketSegments(),
                    initialCOM.getReachImps(), publishers));
        }
    }

    public ArrayList<TeddyTheBot> getAgents() {
        return this.agents;
    }

    public ReservePriceHandlerInterface getReservePriceMechanism() {
        return this.reservePriceHandler;
    }

    public StatisticsHandler getStatisticsHandler() {
        return this.statisticsHandler;
    }

}
