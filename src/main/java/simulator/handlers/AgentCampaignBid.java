/*
 * Pairs an agent with its campaign bid, so the campaign auction can sort bids while still knowing
 * which agent placed each one.
 */
package simulator.handlers;

import agent.TeddyTheBot;

public class AgentCampaignBid {

    private TeddyTheBot agent;

    private Long bid;

    public AgentCampaignBid(TeddyTheBot agent, Long bid) {
        this.agent = agent;
        this.bid = bid;
    }

    public TeddyTheBot getAgent() {
        return agent;
    }

    public Long getBid() {
        return bid;
    }

    @Override
    public String toString() {
        return "(" + this.bid + "," + this.agent.getAgentConfigName() + ")";
    }

}
