/* Stand-in for the outside market library (its own code can't be had): a small replacement written for this project. */
package structures;

import structures.exceptions.GoodsCreationException;

/**
 * A good with a supply of units and a reserve price per unit.
 */
public class Goods {

	protected int supply;
	protected double reserve;

	public Goods(int supply, double reserve) throws GoodsCreationException {
		if (supply < 0)
			throw new GoodsCreationException("The supply of a good cannot be negative");
		if (reserve < 0)
			throw new GoodsCreationException("The reserve price of a good cannot be negative");
		this.supply = supply;
		this.reserve = reserve;
	}

	public int getSupply() {
		return supply;
	}

	public double getReservePrice() {
		return reserve;
	}

	public void setReservePrice(double reserve) {
		this.reserve = reserve;
	}

}
