package simulator.handlers;

import agent.TeddyTheBot;

/**
 * One agent's bid on one query. equals and hashCode are not overridden, so as a map key each
 * instance is distinct, even when two carry the same values.
 */
public class AgentQueryBid {

    // Agent that placed this bid.
    private TeddyTheBot agent;

    // Id of the campaign this bid belongs to.
    private final double campaignId;

    // Bid for the query.
    private final double bid;

    // Daily limit of the campaign this bid belongs to.
    private final double limit;

    public AgentQueryBid(TeddyTheBot agent, double campaignId, double bid, double limit) {
        this.agent = agent;
        this.campaignId = campaignId;
        this.bid = bid;
        this.limit = limit;
    }

    public TeddyTheBot getAgent() {
        return this.agent;
    }

    public double getCampaignId() {
        return this.campaignId;
    }

    public double getBid() {
        return this.bid;
    }

    public double getLimit() {
        return this.limit;
    }

    @Override
    public String toString() {
        return "(" + this.agent.getAgentConfigName() + "," + this.campaignId + "," + this.bid + "," + this.limit
                    + ")";
    }

}
