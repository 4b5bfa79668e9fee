/*
 * Records each agent's simulation results: the campaigns it won and, for each campaign id, the
 * impressions won and their total cost. The campaign auction handler calls saveWinningCampaign and
 * the impression auction handler calls saveImpressionAuctionResults. Both maps are keyed by the
 * agents the simulator held at the last deleteCurrentStats. getRevenue sums the recorded costs.
 */
package simulator;

import agent.TeddyTheBot;

import game.structures.Campaign;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import simulator.handlers.AgentQueryBid;

import tau.tac.adx.props.AdxQuery;

public class StatisticsHandler {

    // Simulator reference
    private final Simulator simulator;

    private HashMap<TeddyTheBot, ArrayList<Campaign>> agentToWinningCampaigns;

    /**
     * Maps each agent to campaign id to a pair of impressions won and total cost; the id is a
     * double because AgentQueryBid stores it as one.
     */
    private HashMap<TeddyTheBot, HashMap<Double, Map.Entry<Integer, Double>>> agentCampaignImpressions;

    public StatisticsHandler(Simulator simulator) {
        this.simulator = simulator;
        this.deleteCurrentStats();
    }

    public void saveWinningCampaign(TeddyTheBot agent, Campaign campaign) {
        // The agent must have been present at the last reset; otherwise get returns null and add
        // throws.
        this.agentToWinningCampaigns.get(agent).add(campaign);
    }

    public void saveImpressionAuctionResults(final AdxQuery query, final HashMap<AgentQueryBid, Map.Entry<Integer, Double>> winMap) {
        for (Map.Entry<AgentQueryBid, Map.Entry<Integer, Double>> winEntry : winMap.entrySet()) {
            final AgentQueryBid agentQueryBid = winEntry.getKey();
            final Map.Entry<Integer, Double> winCountAndCost = winEntry.getValue();
            if (this.agentCampaignImpressions.get(agentQueryBid.getAgent()).get(agentQueryBid.getCampaignId()) == null) {
                this.agentCampaignImpressions.get(agentQueryBid.getAgent()).put(
                    agentQueryBid.getCampaignId(), new AbstractMap.SimpleImmutableEntry<>(winCountAndCost.getKey(), winCountAndCost.getValue()));
            } else {
                // Add this query's count and cost to the campaign's.
                final Map.Entry<Integer, Double> saved = this.agentCampaignImpressions.get(agentQueryBid.getAgent()).get(agentQueryBid.getCampaignId());
                // The stored pairs are immutable, so each addition replaces the pair: a saved (3,
                // 1.5) plus a win of (2, 0.4) becomes (5, 1.9).
                this.agentCampaignImpressions.get(agentQueryBid.getAgent()).put(agentQueryBid.getCampaignId(),
                    new AbstractMap.SimpleImmutableEntry<>(saved.getKey() + winCountAndCost.getKey(), saved.getValue() + winCountAndCost.getValue()));
            }
        }
    }

    public double getRevenue() {
        double revenue = 0d;
        for (Map.Entry<TeddyTheBot, HashMap<Double, Map.Entry<Integer, Double>>> entry : this.agentCampaignImpressions.entrySet()) {
            System.out.println("Revenue from " + entry.getKey());
            for (Map.Entry<Double, Map.Entry<Integer, Double>> campaignEntry : entry.getValue().entrySet()) {
                System.out.println("\tFrom campaign " + campaignEntry.getKey());
                System.out.println("\t(" + campaignEntry.getValue().getKey() + " , " + campaignEntry.getValue().getValue() + ")");
                // Revenue is the sum of impression costs over every agent and campaign; impression
                // counts are only printed.
                revenue += campaignEntry.getValue().getValue();
            }
        }
        System.out.println("\t\t\tTotal revenue = " + revenue);
        return revenue;
    }

    public void deleteCurrentStats() {
        // Fresh maps replace the old ones, with an empty list and map for each current agent.
        this.agentToWinningCampaigns = new HashMap<>();
        this.agentCampaignImpressions = new HashMap<>();
        for (TeddyTheBot agent : simulator.getAgents()) {
            agentToWinningCampaigns.put(agent, new ArrayList<>());
            agentCampaignImpressions.put(agent, new HashMap<>());
        }
    }

    @Override
    public String toString() {
        int counter = 0;
        for (TeddyTheBot agent : simulator.getAgents()) {
            counter += agentToWinningCampaigns.get(agent).size();
        }
        return this.agentToWinningCampaigns + "\n\n" + counter + "\n\n" + this.agentCampaignImpressions;
    }

}
