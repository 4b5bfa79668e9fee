/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.interfaces;

import allocations.error.AllocationAlgoException;

import ilog.concert.IloException;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.exceptions.AllocationException;
import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsException;
import structures.exceptions.MarketAllocationException;

public interface AllocationAlgo<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	public MarketAllocation<M, G, B> Solve(M market) throws AllocationAlgoException, IloException, BidderCreationException,
			AllocationException, GoodsException, MarketAllocationException;

}
