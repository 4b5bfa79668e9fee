/*
 * Orders query bids from highest to lowest bid, so after sorting the highest bid comes first for
 * the impression auction.
 */
package simulator.handlers;

import java.util.Comparator;

public class AgentQueryBidComparatorByBid implements Comparator<AgentQueryBid>{

    public AgentQueryBidComparatorByBid() {}

    @Override
    public int compare(AgentQueryBid o1, AgentQueryBid o2) {
        if (o1.getBid() < o2.getBid()) {
            return 1;
        } else if(o1.getBid() > o2.getBid()) {
            return -1;
        }
        return 0;
    }

}
