package simulator.handlers;

import agent.TeddyTheBot;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import simulator.Simulator;
import simulator.exception.SimulationException;

import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;

/**
 * Runs the daily impression auctions. It collects one bid bundle per agent, then auctions each
 * sampled query separately.
 */
public class ImpressionAuctionHandler {

    // Random number generator used to break ties.
    private final Random randomGenerator = new Random();

    // Simulator reference
    private final Simulator simulator;

    private HashMap<TeddyTheBot, AdxBidBundle> agentToBidBundleMap;

    public ImpressionAuctionHandler(Simulator simulator) {
        this.simulator = simulator;
        this.agentToBidBundleMap = new HashMap<>();
    }

    public void addAgentBidBundle(TeddyTheBot agent, AdxBidBundle agentBidBundle) throws SimulationException {
        // An agent may submit only one bundle per day. The map is replaced after
        // runImpressionAuction.
        if (this.agentToBidBundleMap.containsKey(agent)) {
            throw new SimulationException("Trying to add 2 bid bundles for agent " +
                                agent.getAgentConfigName());
        }
        this.agentToBidBundleMap.put(agent, agentBidBundle);
    }

    /*
     * Runs a second price auction for each query.
     */
    public void runImpressionAuction(int day, Map<AdxQuery, Integer> queryToNumberMap) throws SimulationException {
        if (queryToNumberMap == null) {
            throw new SimulationException("To run Impression Auctions, the queryToNumberMap cannot be null");
        }
        for (AdxQuery query : queryToNumberMap.keySet()) {
            // Collect all bids placed for this query.
            ArrayList<AgentQueryBid> bidsForQuery = getAllBidsForQuery(query);
            runAuctionOnQuery(day, query, queryToNumberMap.get(query), bidsForQuery);
        }
        // Replaced so the next day's bundles can be added without tripping the duplicate check.
        this.agentToBidBundleMap = new HashMap<>();
    }

    /*
     * runAuctionOnQuery runs a second price auction on this query. This means that the whoever bids the highest, gets the
     * impression but at the second highest bid. This means, the cost of one impression would be the second highest bid.
     *
     * @param day the day at which the simulation is being run.
     * @param query for which we are running the action
     * @param numberInQuery : number of impressions being auctioned for the query.
     * @param listOfAgentQueryBid : List of bids that had the corresponding query as a target of their query.
     */
    public void runAuctionOnQuery(int day, AdxQuery query, int numberInQuery, ArrayList<AgentQueryBid> listOfAgentQueryBid) {
        System.out.println("\tRun " + numberInQuery + " auctions");
        if (listOfAgentQueryBid.size() > 0) {
            final double reservePrice = this.simulator.getReservePriceMechanism().getReserve(day, query);
            // Keep track of the number of auctions won and their total cost.
            HashMap<AgentQueryBid, Map.Entry<Integer, Double>> winMap = new HashMap<>();
            for (AgentQueryBid agentQueryBid : listOfAgentQueryBid) {
                // Every bid starts at (0 wins, 0.0 cost), so winMap.get(winner) below never
                // returns null.
                winMap.put(agentQueryBid, new AbstractMap.SimpleImmutableEntry<>(0, 0d));
            }
            // Sorts the caller's list in place, highest bid first. The loop below also removes
            // entries from it.
            Collections.sort(listOfAgentQueryBid, new AgentQueryBidComparatorByBid());
            System.out.println("(2) agentToQuery = " + listOfAgentQueryBid);
            int totalImpressionsAuctioned = 0;
            // Each pass either sells one impression or removes one bid, so the loop ends once
            // numberInQuery impressions are sold or no bids remain.
            while ((totalImpressionsAuctioned < numberInQuery) && (listOfAgentQueryBid.size() > 0)) {
                double winningBid = listOfAgentQueryBid.get(0).getBid();
                // List of winning agents. Due to the multiplicity and keeping in mind the random factor of the Auction,
                // we randomly pick one agent as the winner and give him the impression.
                ArrayList<AgentQueryBid> winners = new ArrayList<>();
                // Second price cost.
                double winningCost = 0d;
                for (AgentQueryBid agentQueryBid : listOfAgentQueryBid) {
                    if (agentQueryBid.getBid() == winningBid) {
                        winners.add(agentQueryBid);
                    } else if (agentQueryBid.getBid() < winningBid) {
                        // The first strictly lower bid is the price. Example: bids 5, 3, 2 make
                        // the bidder of 5 pay 3.
                        winningCost = agentQueryBid.getBid();
                        break;
                    }
                }
                // If the highest bid is tied, the second price is the tied bid.
                if (winners.size() > 1) {
                    winningCost = winners.get(0).getBid();
                }
                // The resulting cost should be >= reservePrice.
                winningCost = Math.max(winningCost, reservePrice);
                final AgentQueryBid winner = winners.get(this.randomGenerator.nextInt(winners.size()));
                // Make sure the winner can still win the auction, otherwise remove him from the list of bids and continue.
                // If there is more money in the budget, and the winning payment won't break the budget.
                // Double check that the winning bid is enough for the reserver price.
                if (((winner.getLimit() - winMap.get(winner).getValue() - winningCost) >= 0) &&
                    (winner.getBid() >= reservePrice))
                {
                    totalImpressionsAuctioned++;
                    winMap.put(winner,
                        new AbstractMap.SimpleImmutableEntry<>(winMap.get(winner).getKey() + 1,
                                                                     winMap.get(winner).getValue() + winningCost));
                } else {
                    // The winner can't continue and play in the auction.
                    listOfAgentQueryBid.remove(winner);
                }
            }
            System.out.println("+++++++++++++++++++WinMap+++++++++++++++ \n " + winMap);
            this.simulator.getStatisticsHandler().saveImpressionAuctionResults(query, winMap);
        }
        System.out.println("**********************************");
    }

    /*
     * Returns a list with all the auctions that want to be placed for a query.
     * @param adxQuery the query.
     * @return List of AgentQueryBid having this query as their target.
     */
    public ArrayList<AgentQueryBid> getAllBidsForQuery(AdxQuery adxQuery) {
        System.out.println(adxQuery);
        final ArrayList<AgentQueryBid> agentToQuery = new ArrayList<>();
        for (Map.Entry<TeddyTheBot, AdxBidBundle> entry : this.agentToBidBundleMap.entrySet()) {
            final TeddyTheBot agent = entry.getKey();
            final AdxBidBundle adxBidBundle = entry.getValue();
            System.out.println("\t" + agent.getAgentConfigName());
            if (adxBidBundle.containsKey(adxQuery)) {
                System.out.println("\t\t YES");
                agentToQuery.add(new AgentQueryBid(agent, adxBidBundle.getCampaignId(adxQuery),
                                        adxBidBundle.getBid(adxQuery), adxBidBundle.getDailyLimit(adxQuery)));
            }
        }
        return agentToQuery;
    }

}
