package game.structures.factory;

/**
 * Contains data for each publisher:
 * - Demography (Age ranges)
 * - Income ranges
 * - Demography (M / F)
 * - Popularity. 
 */
public class PublisherFullData {
	/**
	 * Age and income brackets are percentages of 100, since get_65 and get_100 derive the
	 * remaining bracket from 100.
	 */
	private final double _18_24;
	private final double _25_34;
	private final double _35_44;
	private final double _45_54;
	private final double _55_64;
	private final double _00_30;
	private final double _36_60;
	private final double _60_100;
	private final double male;
	private final double popularity;
	/**
	 * 
	 * @param _18_24
	 * @param _25_34
	 * @param _35_44
	 * @param _45_54
	 * @param _55_64
	 * @param _00_30
	 * @param _36_60
	 * @param _60_100
	 * @param male male percentage
	 * @param mobile not stored
	 * @param popularity popularity factor
	 * @param name not stored
	 */
	public PublisherFullData (double _18_24, double _25_34, double _35_44, double _45_54, double _55_64, double _00_30, double _36_60, double _60_100, double male, double mobile, double popularity, String name){
		this._18_24 = _18_24;
		this._25_34 = _25_34;
		this._35_44 = _35_44;
		this._45_54 = _45_54;
		this._55_64 = _55_64;
		this._00_30 = _00_30;
		this._36_60 = _36_60;
		this._60_100 = _60_100;
		this.male = male;
		this.popularity = popularity;
	}
	
	public double getPopularity(){
		return this.popularity;
	}
	
	public double get_18_24(){
		return _18_24;
	}
	
	public double get_25_34(){
		return _25_34;
	}
	
	public double get_35_44(){
		return _35_44;
	}
	
	public double get_45_54(){
		return _45_54;
	}
	
	public double get_55_64(){
		return _55_64;
	}
	
	/**
	 * The over-65 share is what the five stored age brackets leave of 100. Brackets summing to 85
	 * give 15.
	 */
	public double get_65(){
		return 100 - (_18_24 +_25_34 +_35_44 +_45_54 +_55_64);
	}
	
	public double get_00_30(){
		return _00_30;
	}
	
	public double get_36_60(){
		return _36_60;
	}
	
	public double get_60_100(){
		return _60_100;
	}
	
	/**
	 * The top income bracket is what the three stored brackets leave of 100. For example, 40 + 35
	 * + 20 gives 5.
	 */
	public double get_100(){
		return 100 - (_00_30 +_36_60 +_60_100);
	}
	
	public double getMale(){
		return this.male;
	}
}
