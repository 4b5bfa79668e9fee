/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures;

import java.util.Set;

import structures.exceptions.BidderCreationException;

/**
 * A single-minded bidder: it wants demand units in all from the goods of its demand set, worth reward if served.
 */
public class Bidder<G extends Goods> {

	protected int demand;
	protected double reward;
	protected final Set<G> demandSet;

	public Bidder(int demand, double reward, Set<G> demandSet) throws BidderCreationException {
		if (demand < 0)
			throw new BidderCreationException("The demand of a bidder cannot be negative");
		if (reward < 0)
			throw new BidderCreationException("The reward of a bidder cannot be negative");
		if (demandSet == null)
			throw new BidderCreationException("The demand set of a bidder cannot be null");
		this.demand = demand;
		this.reward = reward;
		this.demandSet = demandSet;
	}

	public int getDemand() {
		return demand;
	}

	public double getReward() {
		return reward;
	}

	public boolean demandsGood(G good) {
		return demandSet.contains(good);
	}

}
