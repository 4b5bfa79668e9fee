package allocations;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.IdentityObjectiveFunction;
import allocations.objectivefunction.interfaces.ObjectiveFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketAllocation;
import game.structures.GameMarketSegment;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

import structures.exceptions.MarketAllocationException;

/**
 * An LP of reward per unit of reach: maximizes the sum over (segment, campaign) of
 * reward / reachToGo * coeff * x, within each segment's supply, each campaign's reach to go
 * (effective reach) and its reward (the reserve prices of what it gets); rounded down to whole impressions.
 * 
 * The reward of a campaign is counted as reward * f(effective reach / reach to go), with f piecewise linear
 * between the breakpoints (shares of reach to go): here f is the identity with one piece.
 */
public class LinearAllocation implements AllocationAlgo<GameMarket, GameMarketSegment, Campaign> {

	protected final ObjectiveFunction f;
	protected final double[] breakpoints;

	public LinearAllocation() {
		this(new IdentityObjectiveFunction(), new double[] { 0.0, 1.0 });
	}

	protected LinearAllocation(ObjectiveFunction f, double[] breakpoints) {
		this.f = f;
		this.breakpoints = breakpoints;
	}

	@Override
	public GameMarketAllocation Solve(GameMarket market) throws AllocationAlgoException, MarketAllocationException {
		ExpressionsBasedModel model = new ExpressionsBasedModel();
		Table<GameMarketSegment, Campaign, Variable> x = HashBasedTable.create();

		for (Campaign c : market.getBidders()) {
			int reachToGo = c.getReachToGo();
			if (reachToGo == 0)
				continue;
			// effective reach = sum of the pieces' reach, each piece of slope (f(b_k) - f(b_k-1)) / (b_k - b_k-1)
			Expression reach = model.addExpression().level(0);
			Expression reserve = model.addExpression().upper(c.getReward());
			for (GameMarketSegment g : market.getGoods()) {
				double coeff = market.getReachCoefficient(g, c);
				if (coeff > 0) {
					Variable v = model.addVariable().lower(0);
					x.put(g, c, v);
					reach.set(v, coeff);
					reserve.set(v, g.getReservePrice());
				}
			}
			for (int k = 1; k < breakpoints.length; k++) {
				double width = breakpoints[k] - breakpoints[k - 1];
				double slope = (f.value(breakpoints[k]) - f.value(breakpoints[k - 1])) / width;
				Variable piece = model.addVariable().lower(0).upper(width * reachToGo).weight(c.getReward() * slope / reachToGo);
				reach.set(piece, -1);
			}
		}
		for (GameMarketSegment g : market.getGoods()) {
			Expression supply = model.addExpression().upper(g.getSupply());
			for (Variable v : x.row(g).values())
				supply.set(v, 1);
		}

		Optimisation.Result result = model.maximise();
		if (!result.getState().isFeasible())
			throw new AllocationAlgoException("The allocation LP could not be solved: " + result.getState());

		Table<GameMarketSegment, Campaign, Integer> allocation = HashBasedTable.create();
		for (Table.Cell<GameMarketSegment, Campaign, Variable> cell : x.cellSet())
			allocation.put(cell.getRowKey(), cell.getColumnKey(), (int) Math.floor(result.doubleValue(model.indexOf(cell.getValue())) + 1e-9));

		return new GameMarketAllocation(market, allocation, f);
	}

	@Override
	public String toString() {
		return "LinearAllocation";
	}

}
