/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;

import structures.exceptions.MarketCreationException;

/**
 * A market of goods and single-minded bidders.
 */
public abstract class Market<G extends Goods, B extends Bidder<G>> {

	protected final ImmutableList<G> goods;
	protected final ArrayList<B> bidders;

	public Market(ImmutableList<G> goods, ArrayList<B> bidders) throws MarketCreationException {
		if (goods == null || bidders == null)
			throw new MarketCreationException("A market needs a list of goods and a list of bidders");
		this.goods = goods;
		this.bidders = bidders;
	}

	public ImmutableList<G> getGoods() {
		return goods;
	}

	public ArrayList<B> getBidders() {
		return bidders;
	}

	public int getNumberGoods() {
		return goods.size();
	}

	public int getTotalSupply() {
		int total = 0;
		for (G good : goods)
			total += good.getSupply();
		return total;
	}

	protected abstract String stringGoodsInfo();

	protected abstract String stringBiddersInfo();

	public String stringConnectionsMatrix() {
		String ret = "Connections Matrix";
		for (G good : goods) {
			ret += "\n";
			for (B bidder : bidders)
				ret += "\t " + (bidder.demandsGood(good) ? 1 : 0);
		}
		return ret;
	}

	@Override
	public String toString() {
		return "Goods:\n" + stringGoodsInfo() + "\nBidders:\n" + stringBiddersInfo() + "\n" + stringConnectionsMatrix();
	}

}
