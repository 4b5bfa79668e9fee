/*
 * Holds one publisher's popularity weight and its audience percentages for age, income, gender and
 * mobile use, as read by the market segment factory.
 */
package game.structures.factory;

public class PublisherData {
	public double popularity;
	public double young;
	public double old;
	public double lowincome;
	public double highincome;
	public double male;
	public double mobile; 
	/**
	 * The arguments come in the same order as the columns of the factory's table rows.
	 */
	public PublisherData(double popularity, double young, double old, double lowincome, double highincome, double male, double mobile) {
		this.popularity = popularity;
		this.young = young;
		this.old = old;
		this.lowincome = lowincome;
		this.highincome = highincome;
		this.male = male;
		this.mobile = mobile;
	}
	public double getPopularity() {
		return popularity;
	}
	public double getYoung() {
		return young;
	}
	public double getOld() {
		return old;
	}
	public double getLowIncome() {
		return lowincome;
	}
	public double getHighIncome() {
		return highincome;
	}	
	public double getMale() {
		return male;
	}
	public double getMobile() {
		return mobile;
	}
}
