/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package allocations.optimal;

import allocations.error.AllocationAlgoException;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.SingleStepFunction;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.List;

import org.ojalgo.function.multiary.MultiaryFunction;
import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;
import org.ojalgo.optimisation.integer.IntegerStrategy;
import org.ojalgo.optimisation.integer.ModelStrategy;
import org.ojalgo.optimisation.integer.NodeKey;
import org.ojalgo.structure.Access1D;
import org.ojalgo.type.context.NumberContext;

import structures.Bidder;
import structures.Goods;
import structures.Market;
import structures.MarketAllocation;
import structures.exceptions.MarketAllocationException;

/**
 * The welfare-maximizing whole-or-nothing allocation, by an ILP solved with ojAlgo:
 * max sum_b reward_b x_b, x_b binary (served or not), y_{g,b} integer units of good g to bidder b (only where b
 * demands g), subject to sum_b y_{g,b} <= supply_g, sum_g y_{g,b} = demand_b x_b and
 * sum_g reserve_g y_{g,b} <= reward_b x_b.
 * The gap is the relative optimality gap accepted (0, the default, solves to ojAlgo's default tolerance of 1e-6).
 * The branch and bound branches on the x before the y: with ojAlgo's own choice of branching variable it kept
 * branching on units, and proving optimality took minutes for 30 campaigns on 8 goods.
 */
public class SingleStepWelfareMaxAllocationILP<M extends Market<G, B>, G extends Goods, B extends Bidder<G>> implements AllocationAlgo<M, G, B> {

	private final double gap;

	public SingleStepWelfareMaxAllocationILP() {
		this(0.0);
	}

	public SingleStepWelfareMaxAllocationILP(double gap) {
		this.gap = gap;
	}

	@Override
	public MarketAllocation<M, G, B> Solve(M market) throws AllocationAlgoException, MarketAllocationException {
		List<G> goods = market.getGoods();
		List<B> bidders = market.getBidders();
		ExpressionsBasedModel model = new ExpressionsBasedModel();
		IntegerStrategy.ConfigurableStrategy strategy = IntegerStrategy.DEFAULT.withModelStrategyFactory(ServedFirst::new);
		if (gap > 0) {
			// ojAlgo prunes a node whose bound is within 10^(1-p) of the best value found, relative to the larger of
			// the two; the largest such power of ten that keeps the gap to the best found within 'gap' is taken.
			int precision = 1 - (int) Math.floor(Math.log10(gap / (1 + gap)));
			strategy = strategy.withGapTolerance(NumberContext.of(precision));
		}
		model.options.integer(strategy);

		Variable[] x = new Variable[bidders.size()];
		Variable[][] y = new Variable[goods.size()][bidders.size()];
		Expression[] supply = new Expression[goods.size()];
		for (int i = 0; i < goods.size(); i++)
			supply[i] = model.addExpression("supply" + i).upper(goods.get(i).getSupply());
		for (int j = 0; j < bidders.size(); j++) {
			B bidder = bidders.get(j);
			x[j] = model.addVariable("x" + j).binary().weight(bidder.getReward());
			Expression demand = model.addExpression("demand" + j).level(0);
			Expression reserve = model.addExpression("reserve" + j).upper(0);
			demand.set(x[j], -bidder.getDemand());
			reserve.set(x[j], -bidder.getReward());
			for (int i = 0; i < goods.size(); i++) {
				G good = goods.get(i);
				if (!bidder.demandsGood(good))
					continue;
				y[i][j] = model.addVariable("y" + i + "_" + j).integer(true).lower(0).upper(Math.min(good.getSupply(), bidder.getDemand()));
				supply[i].set(y[i][j], 1);
				demand.set(y[i][j], 1);
				reserve.set(y[i][j], good.getReservePrice());
			}
		}

		Optimisation.Result result = model.maximise();
		if (!result.getState().isFeasible())
			throw new AllocationAlgoException("The welfare maximization ILP found no solution: " + result.getState());

		Table<G, B, Integer> allocation = HashBasedTable.create();
		for (int i = 0; i < goods.size(); i++)
			for (int j = 0; j < bidders.size(); j++)
				if (y[i][j] != null)
					allocation.put(goods.get(i), bidders.get(j), (int) Math.round(result.doubleValue(model.indexOf(y[i][j]))));
		return new MarketAllocation<M, G, B>(market, allocation, new SingleStepFunction());
	}

	/**
	 * Branches on the most fractional x while one is fractional, then on the most fractional y; no cuts.
	 */
	private static class ServedFirst extends ModelStrategy {

		private final boolean[] served;

		ServedFirst(ExpressionsBasedModel model, IntegerStrategy strategy) {
			super(model, strategy);
			cutting = false;
			List<Variable> integers = model.getIntegerVariables();
			served = new boolean[integers.size()];
			for (int k = 0; k < served.length; k++)
				served[k] = integers.get(k).getName().startsWith("x");
		}

		@Override
		protected ModelStrategy initialise(MultiaryFunction.TwiceDifferentiable<Double> function, Access1D<?> point) {
			return this;
		}

		@Override
		protected boolean isCutRatherThanBranch(double displacement, boolean found) {
			return false;
		}

		@Override
		protected boolean isDirect(NodeKey node, boolean found) {
			return node.displacement < (found ? 1.0 / 3 : 0.5);
		}

		@Override
		protected void markInfeasible(NodeKey node, boolean found) {
		}

		@Override
		protected void markInteger(NodeKey node, Optimisation.Result result) {
		}

		@Override
		protected double toComparable(int index, double displacement, boolean found) {
			return served[index] ? 1 + displacement : displacement;
		}

	}

}
