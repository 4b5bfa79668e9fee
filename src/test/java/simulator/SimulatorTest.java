/*
 * JUnit tests of the simulator's campaign and impression auctions, run on bots whose only
 * difference is their quality score. One test runs a whole simulation and checks which agent's
 * game state ends up holding the auctioned campaign and its reward. Another feeds bid bundles
 * straight to the impression auction handler and checks the revenue it records. A third runs two
 * campaign auctions on one handler to show that a rejected bid doesn't carry over.
 */
package simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import agent.TeddyTheBot;

import edu.umich.eecs.tac.props.Ad;

import game.structures.Campaign;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import simulator.handlers.AgentCampaignBid;
import simulator.handlers.CampaignAuctionHandler;
import simulator.handlers.ImpressionAuctionHandler;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.demand.CampaignImpl;
import tau.tac.adx.demand.QualityManagerImpl;
import tau.tac.adx.devices.Device;
import tau.tac.adx.props.AdxBidBundle;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

class SimulatorTest {

    /**
     * Every bot loads the same config and then gets its quality score, so the list order follows
     * the arguments and the tests pick agents by position.
     */
    private static ArrayList<TeddyTheBot> agents(double... qualityScores) throws Exception {
        ArrayList<TeddyTheBot> agents = new ArrayList<>();
        for (double qualityScore : qualityScores) {
            TeddyTheBot agent = new TeddyTheBot("config/aw-1.conf");
            agent.getGameState().updateQualityScore(qualityScore);
            agents.add(agent);
        }
        return agents;
    }

    @Test
    void aDayGivesTheCampaignToTheLowestValidBid() throws Exception {
        // Campaign bids of 5%, 10% and 20% of the reach: the first is below the valid 10%.
        ArrayList<TeddyTheBot> agents = agents(2.0, 1.0, 0.5);
        new Simulator(agents).runSimulation();
        // The auctioned campaign is found through agent 0's pending opportunity message, and its
        // id is then looked up in each agent's own campaign map.
        CampaignOpportunityMessage com = agents.get(0).getGameState().getPendingCampaignMessageOpportunity();
        // Agent 0 bid below the valid share of the reach, so it must not win even though its bid
        // is the lowest.
        assertNull(agents.get(0).getGameState().getOurCampaigns().get(com.getId()));
        assertNull(agents.get(2).getGameState().getOurCampaigns().get(com.getId()));
        Campaign won = agents.get(1).getGameState().getOurCampaigns().get(com.getId());
        // The budget is the second lowest valid bid.
        assertEquals(agents.get(2).getCampaignBidder().getCampaignBid(agents.get(2).getGameState()), won.getReward());
    }

    @Test
    void revenueIsWhatTheImpressionAuctionsCharged() throws Exception {
        ArrayList<TeddyTheBot> agents = agents(1.0, 1.0, 1.0);
        Simulator simulator = new Simulator(agents);
        ImpressionAuctionHandler handler = new ImpressionAuctionHandler(simulator);
        // The two queries share the publisher and segments but differ in device and ad type, so
        // each is auctioned separately.
        AdxQuery pcText = new AdxQuery("cnn", MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.YOUNG,
                MarketSegment.LOW_INCOME), Device.pc, AdType.text);
        AdxQuery mobileVideo = new AdxQuery("cnn", pcText.getMarketSegments(), Device.mobile, AdType.video);
        AdxBidBundle high = new AdxBidBundle(), low = new AdxBidBundle(), tie = new AdxBidBundle();
        high.addQuery(pcText, 0.3, new Ad(null), 1, 1, 100.0);
        high.addQuery(mobileVideo, 0.3, new Ad(null), 1, 1, 100.0);
        low.addQuery(pcText, 0.2, new Ad(null), 2, 1, 100.0);
        low.addQuery(mobileVideo, 0.1, new Ad(null), 2, 1, 100.0);
        tie.addQuery(mobileVideo, 0.3, new Ad(null), 3, 1, 100.0);
        // Each agent's bundle is registered under that agent, and the charged prices go into the
        // simulator's statistics handler.
        handler.addAgentBidBundle(agents.get(0), high);
        handler.addAgentBidBundle(agents.get(1), low);
        handler.addAgentBidBundle(agents.get(2), tie);
        handler.runImpressionAuction(0, Map.of(pcText, 10, mobileVideo, 20));
        // Second prices: 10 * 0.2 for pcText, and 20 * 0.3 for mobileVideo, where the highest bid is tied.
        assertEquals(8.0, simulator.getStatisticsHandler().getRevenue(), 1e-9);
    }

    @Test
    void aCampaignAuctionWithoutValidBidsLeavesNoBidsBehind() throws Exception {
        ArrayList<TeddyTheBot> agents = agents(1.0, 1.0);
        CampaignAuctionHandler handler = new CampaignAuctionHandler(new Simulator(agents));
        Set<MarketSegment> target = MarketSegment.compundMarketSegment2(MarketSegment.MALE, MarketSegment.YOUNG);
        handler.updateCampaignOpportunity(new CampaignOpportunityMessage(
                new CampaignImpl(new QualityManagerImpl(), 1000, 1, 3, target, 1.0, 1.0), 0));
        // 10% of the reach of 1000 is 100, so a bid of 5 is rejected and this auction has no valid
        // bid.
        handler.addAgentCampaignBid(new AgentCampaignBid(agents.get(0), 5L)); // below 10% of the reach
        handler.runCampaignAuction();

        // For this reach of 40, 10% is 4, so agent 0's old bid of 5 would be valid and below 20.
        // It would win if the first auction had left it in the handler.
        CampaignOpportunityMessage next = new CampaignOpportunityMessage(
                new CampaignImpl(new QualityManagerImpl(), 40, 2, 4, target, 1.0, 1.0), 1);
        handler.updateCampaignOpportunity(next);
        handler.addAgentCampaignBid(new AgentCampaignBid(agents.get(1), 20L));
        handler.runCampaignAuction();
        assertNull(agents.get(0).getGameState().getOurCampaigns().get(next.getId()));
        assertEquals(40, agents.get(1).getGameState().getOurCampaigns().get(next.getId()).getReward()); // the only bid: the reach
    }

}
