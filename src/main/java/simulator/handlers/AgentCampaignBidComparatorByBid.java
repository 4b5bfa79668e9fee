/*
 * Orders campaign bids from lowest to highest bid, so after sorting the lowest bid comes first and
 * the campaign auction treats it as winning.
 */
package simulator.handlers;

import java.util.Comparator;

public class AgentCampaignBidComparatorByBid implements Comparator<AgentCampaignBid>{

    public AgentCampaignBidComparatorByBid() {}

    @Override
    public int compare(AgentCampaignBid o1, AgentCampaignBid o2) {
        if (o1.getBid() < o2.getBid()) {
            return -1;
        } else if (o1.getBid() > o2.getBid()) {
            return 1;
        }
        return 0;
    }

}
