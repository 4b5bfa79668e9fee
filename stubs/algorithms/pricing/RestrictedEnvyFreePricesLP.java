/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package algorithms.pricing;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.exceptions.MarketOutcomeException;

/**
 * The restricted envy-free prices of most revenue for an allocation, by an LP (ojAlgo):
 *   max sum_g (units of g sold) p_g
 *   p_g >= reserve_g for every good g (and p_g = reserve_g where g has supply left, with market clearance on);
 * for each served bidder b (one with units allocated), with a variable m_b:
 *   sum_g x_{g,b} p_g <= reward_b,  p_g <= m_b for g allocated to b,  m_b <= p_h for h in the demand set of b,
 *   i.e. every good b got is priced no higher than any good of its demand set;
 * for each unserved bidder b of demand d_b > 0, the cheapest way to buy d_b units from its demand set D_b within
 * the goods' supplies s_h, min { sum_h p_h y_h : sum_h y_h = d_b, 0 <= y_h <= s_h }, costs at least reward_b.
 * By LP duality that minimum is max { d_b u_b - sum_h s_h w_{b,h} : u_b - w_{b,h} <= p_h, w_{b,h} >= 0 }, so the
 * condition is exact and linear with the variables u_b (free) and w_{b,h}:
 *   u_b - w_{b,h} - p_h <= 0 for h in D_b,  d_b u_b - sum_h s_h w_{b,h} >= reward_b
 * (vacuous, as it should be, when D_b can't supply d_b units).
 * The LP is solved over classes of twin goods (demanded by the same bidders, of the same reserve, both sold or both
 * unsold, sold to no bidder outside its demand set), one price a class, a class being one good of their total supply
 * and units: this loses nothing, since sold twins must share a price (each sold good is priced at the least price of
 * its buyer's demand set, which holds its twins) and unsold twins, bound below alike and only helping the unserved
 * bidders' conditions when dearer, can all take the dearest one's price.
 * Of the prices of most revenue, Solve gives those least on the goods with supply left (a second LP: the sum of
 * their prices minimized, the revenue kept), so that unsold goods are priced above reserve only where they must be.
 */
public class RestrictedEnvyFreePricesLP<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> {

	protected final MarketAllocation<M, G, B> allocation;
	protected boolean marketClearanceConditions = true;
	protected ExpressionsBasedModel model;
	protected final List<List<G>> twins = new ArrayList<List<G>>();
	protected final List<Variable> prices = new ArrayList<Variable>();
	protected int[] sold, unsoldGoods;

	public RestrictedEnvyFreePricesLP(MarketAllocation<M, G, B> allocation) {
		this.allocation = allocation;
	}

	public void setMarketClearanceConditions(boolean marketClearanceConditions) {
		this.marketClearanceConditions = marketClearanceConditions;
	}

	public void createLP() {
		M market = allocation.getMarket();
		Map<List<Object>, List<G>> classes = new LinkedHashMap<List<Object>, List<G>>();
		for (G good : market.getGoods()) {
			BitSet demanders = new BitSet();
			boolean anySold = false, soldOutside = false;
			for (int j = 0; j < market.getBidders().size(); j++) {
				B bidder = market.getBidders().get(j);
				if (bidder.demandsGood(good))
					demanders.set(j);
				if (allocation.getAllocation(good, bidder) > 0) {
					anySold = true;
					soldOutside |= !bidder.demandsGood(good);
				}
			}
			List<Object> key = soldOutside ? List.<Object>of(good) : List.<Object>of(demanders, good.getReservePrice(), anySold);
			classes.computeIfAbsent(key, k -> new ArrayList<G>()).add(good);
		}
		twins.clear();
		twins.addAll(classes.values());
		model = new ExpressionsBasedModel();
		// the price variables first: the i-th variable is the price of the i-th class
		prices.clear();
		int[] supply = new int[twins.size()];
		sold = new int[twins.size()];
		unsoldGoods = new int[twins.size()];
		for (int i = 0; i < twins.size(); i++) {
			for (G good : twins.get(i)) {
				int units = 0;
				for (B bidder : market.getBidders())
					units += allocation.getAllocation(good, bidder);
				supply[i] += good.getSupply();
				sold[i] += units;
				if (units < good.getSupply())
					unsoldGoods[i]++;
			}
			double reserve = twins.get(i).get(0).getReservePrice();
			Variable price = model.addVariable().lower(reserve).weight(sold[i]);
			if (marketClearanceConditions && sold[i] < supply[i])
				price.upper(reserve);
			prices.add(price);
		}
		for (B bidder : market.getBidders()) {
			if (allocation.totalAllocationToBidder(bidder) > 0) {
				Expression payment = model.addExpression().upper(bidder.getReward());
				Variable min = model.addVariable();
				for (int i = 0; i < twins.size(); i++) {
					int units = 0;
					for (G good : twins.get(i))
						units += allocation.getAllocation(good, bidder);
					if (units > 0) {
						payment.set(prices.get(i), units);
						model.addExpression().upper(0).set(prices.get(i), 1).set(min, -1);
					}
					if (bidder.demandsGood(twins.get(i).get(0)))
						model.addExpression().lower(0).set(prices.get(i), 1).set(min, -1);
				}
			} else if (bidder.getDemand() > 0) {
				Variable u = model.addVariable();
				Expression cheapest = model.addExpression().lower(bidder.getReward()).set(u, bidder.getDemand());
				for (int i = 0; i < twins.size(); i++) {
					if (bidder.demandsGood(twins.get(i).get(0))) {
						Variable w = model.addVariable().lower(0);
						cheapest.set(w, -supply[i]);
						model.addExpression().upper(0).set(u, 1).set(w, -1).set(prices.get(i), -1);
					}
				}
			}
		}
	}

	public RestrictedEnvyFreePricesLPSolution<M, G, B> Solve() throws MarketOutcomeException {
		Optimisation.Result result = model.maximise();
		if (!result.getState().isOptimal())
			throw new MarketOutcomeException("The restricted envy-free prices LP has no solution: " + result.getState());
		// of these prices of most revenue, the least on the goods with supply left: the nearest to market clearance
		Expression revenue = model.addExpression().lower(result.getValue() - 1e-9 * Math.max(1.0, result.getValue()));
		for (int i = 0; i < twins.size(); i++) {
			revenue.set(prices.get(i), sold[i]);
			prices.get(i).weight(unsoldGoods[i]);
		}
		Optimisation.Result nearest = model.minimise();
		if (nearest.getState().isOptimal())
			result = nearest;
		Map<G, Double> solution = new HashMap<G, Double>();
		for (int i = 0; i < twins.size(); i++)
			for (G good : twins.get(i))
				solution.put(good, Math.max(good.getReservePrice(), result.doubleValue(i)));
		return new RestrictedEnvyFreePricesLPSolution<M, G, B>(allocation, solution);
	}

}
