package simulator.handlers;

import agent.TeddyTheBot;

import game.exceptions.GameStateException;
import game.structures.Campaign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import simulator.Simulator;
import simulator.exception.SimulationException;

import structures.exceptions.BidderCreationException;

import tau.tac.adx.report.demand.CampaignOpportunityMessage;

public class CampaignAuctionHandler {

    // Random number generator used to break ties.
    private final Random randomGenerator = new Random();

    // Simulator reference
    private final Simulator simulator;

    // ArrayList of agent campaign bids.
    private ArrayList<AgentCampaignBid> agentCampaignBidList;

    /**
     * Holds each agent's latest campaign bid. Losers receive a campaign with their own bid as
     * budget.
     */
    private HashMap<TeddyTheBot, Long> agentToBidMap;

    // Campaign opportunity message for the current auction.
    private CampaignOpportunityMessage com;

    // Bounds of a valid bid, relative to the campaign reach.
    private static final double ReserveCampaignMin = 0.1, ReserveCampaignMax = 1.0;

    public CampaignAuctionHandler(Simulator simulator) {
        this.simulator = simulator;
        this.agentCampaignBidList = new ArrayList<>();
        this.agentToBidMap = new HashMap<>();
    }

    public void addAgentCampaignBid(AgentCampaignBid agentCampaignBid) {
        this.agentCampaignBidList.add(agentCampaignBid);
        this.agentToBidMap.put(agentCampaignBid.getAgent(), agentCampaignBid.getBid());
    }

    public void updateCampaignOpportunity(CampaignOpportunityMessage com) {
        this.com = com;
    }

    /*
     * Filters the set of bids. A bid is filtered out if:
     *  > the bid doesn't belong the interval [ReserveCampaignMin*reachImps, ReserveCampaignMax*reachImps]
     *  Otherwise, keep the bid for the campaign auction.
     */
    private ArrayList<AgentCampaignBid> filterBids() {
        final ArrayList<AgentCampaignBid> filteredList = new ArrayList<>();
        for (AgentCampaignBid agentCampaignBid : this.agentCampaignBidList) {
            // Example: a reachImps of 1000 keeps bids from 100 to 1000 inclusive.
            if (agentCampaignBid.getBid() >= ReserveCampaignMin*this.com.getReachImps()
                        && agentCampaignBid.getBid() <= ReserveCampaignMax*this.com.getReachImps()) {
                filteredList.add(agentCampaignBid);
            }
        }
        return filteredList;
    }

    /*
     * Runs second price auction.
     */
    public void runCampaignAuction() throws GameStateException, BidderCreationException, SimulationException {
        // Each auction needs a fresh updateCampaignOpportunity, because the opportunity is cleared
        // at the end of every run.
        if (this.com == null) {
            throw new SimulationException("To run a campaign auction we need a non-null CampaignOpportunityMessage");
        }
        final ArrayList<AgentCampaignBid> filteredList = filterBids();
        // If no bid is valid, nobody gets the campaign, but the bids and the opportunity are still
        // cleared.
        if (filteredList.size() > 0) {
            // The lowest bid wins; the budget is the second lowest bid.
            Collections.sort(filteredList, new AgentCampaignBidComparatorByBid());
            Long winningBidValue = filteredList.get(0).getBid();
            Long winningBudget = winningBidValue;
            ArrayList<AgentCampaignBid> winners = new ArrayList<>();
            for (AgentCampaignBid agentCampaignBid : filteredList) {
                // equals is used, not ==, because == on Long compares references. After sorting,
                // tied lowest bids sit together at the front.
                if (agentCampaignBid.getBid().equals(winningBidValue)) {
                    winners.add(agentCampaignBid);
                } else if (agentCampaignBid.getBid().compareTo(winningBidValue) > 0) {
                    // The first bid above the lowest sets the budget. Example: bids 200, 200, 350
                    // give one of the two 200 bidders a budget of 350.
                    winningBudget = agentCampaignBid.getBid();
                    break;
                }
            }
            // Given the multiplicity of winners, we choose one randomly as the winner.
            final AgentCampaignBid winningAgentCampaignBid = winners.get(this.randomGenerator.nextInt(winners.size()));
            // If there is no second price, that implies that all bids where equal. Therefore, the
            // winning bugdet is the whole reachImps.
            if (winningBudget.equals(winningBidValue)) {
                // Example: a reachImps of 1000 with every valid bid at 400 gives a budget of 1000.
                winningBudget = (long) (this.com.getReachImps()*ReserveCampaignMax);
            }
            for (TeddyTheBot agent : this.simulator.getAgents()) {
                // The winner is matched by identity, so only the chosen instance gets the
                // campaign.
                if (winningAgentCampaignBid.getAgent() == agent) {
                    final Campaign campaign = new Campaign(this.com, agent.getGameState().getGameMarketSegments(),
                            winningBudget, new String[0]);
                    agent.getGameState().addOurCampaign(campaign);
                    this.simulator.getStatisticsHandler().saveWinningCampaign(agent, campaign);
                } else {
                    // Every other agent, including those whose bid was filtered out, records the
                    // campaign with its own bid as budget.
                    agent.getGameState().addTheirCampaign(
                            new Campaign(this.com, agent.getGameState().getGameMarketSegments(), agentToBidMap.get(agent), new String[0]));
                }
            }
        }
        // Auction has ended, we now prepare for the next fresh auction.
        this.agentCampaignBidList.clear();
        this.com = null;
    }

}
