/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures;

import allocations.objectivefunction.interfaces.ObjectiveFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import structures.exceptions.MarketAllocationException;

import util.NumberMethods;

/**
 * How many units of each good go to each bidder; welfare is counted with an objective function.
 */
public class MarketAllocation<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	protected final M market;
	protected final Table<G, B, Integer> allocation;
	protected final ObjectiveFunction f;

	public MarketAllocation(M market, Table<G, B, Integer> allocation, ObjectiveFunction f) throws MarketAllocationException {
		if (market == null || allocation == null || f == null)
			throw new MarketAllocationException("An allocation needs a market, a table and an objective function");
		this.market = market;
		this.f = f;
		// a cell for every (good, bidder) pair, 0 where nothing is allocated
		this.allocation = HashBasedTable.create();
		for (G good : market.getGoods()) {
			int allocated = 0;
			for (B bidder : market.getBidders()) {
				Integer units = allocation.get(good, bidder);
				if (units != null && units < 0)
					throw new MarketAllocationException("An allocation cannot be negative");
				this.allocation.put(good, bidder, units == null ? 0 : units);
				allocated += this.allocation.get(good, bidder);
			}
			if (allocated > good.getSupply())
				throw new MarketAllocationException("An allocation cannot exceed the supply of a good");
		}
	}

	public M getMarket() {
		return market;
	}

	public int getAllocation(G good, B bidder) {
		Integer units = allocation.get(good, bidder);
		return units == null ? 0 : units;
	}

	public int totalAllocationToBidder(B bidder) {
		int total = 0;
		for (G good : market.getGoods())
			total += getAllocation(good, bidder);
		return total;
	}

	/**
	 * The welfare: each bidder's reward times the share of it that f gives for the share of its demand served.
	 */
	public double value() {
		double welfare = 0.0;
		for (B bidder : market.getBidders())
			welfare += bidder.getReward() * f.value(NumberMethods.getRatio(totalAllocationToBidder(bidder), bidder.getDemand()));
		return welfare;
	}

	public void printAllocation() {
		System.out.println("Allocation (goods x bidders), welfare = " + value());
		for (G good : market.getGoods()) {
			String row = "";
			for (B bidder : market.getBidders())
				row += "\t " + getAllocation(good, bidder);
			System.out.println(row);
		}
	}

}
