/*
 * Builds fixed GameMarket fixtures for tests out of hard-coded GameMarketSegment and Campaign
 * objects. Some factories construct the GameMarket directly. gameMarket through gameMarket3
 * instead pair one segment-list builder with one campaign-list builder and pass both to
 * StructureCreation.testGameMarketCreation. Each segment list is copied into a Guava
 * ImmutableList, and that same list is handed to every Campaign constructor and to the market. As
 * a result, all campaigns in a market refer to the market's own segment list. Each call builds new
 * segment and campaign objects.
 */
package test;

import com.google.common.collect.ImmutableList;

import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import java.util.ArrayList;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;
import structures.exceptions.MarketCreationException;

import tau.tac.adx.ads.properties.AdType;
import tau.tac.adx.devices.Device;
import tau.tac.adx.report.adn.MarketSegment;

/**
 * Holds only static factory methods and no state.
 */
public class GameMarketTestLibrary {
	

	/**
	 * Builds a market from 32 segments and 10 campaigns, all with the same single-attribute FEMALE
	 * target.
	 */
	public static GameMarket fullyConnectedMarket() throws BidderCreationException, GoodsCreationException, MarketCreationException
	{
		ArrayList<GameMarketSegment> gameMS;
		gameMS = new ArrayList<GameMarketSegment>();
		// Sixteen passes, each appending two segments, give 32 in all, alternating mobile/text and
		// pc/video. The first argument grows linearly: 400 and 40 at i=0, and 6400 and 640 at
		// i=15.
		for (int i = 0 ; i < 16 ; i++) {
			gameMS.add(new GameMarketSegment(400*(i+1), MarketSegment.compundMarketSegment1(MarketSegment.FEMALE),"", Device.mobile, AdType.text));
			gameMS.add(new GameMarketSegment(40*(i+1), MarketSegment.compundMarketSegment1(MarketSegment.FEMALE),"", Device.pc, AdType.video));
		}
		
		// The builder copies the mutable list into an ImmutableList, which is then shared by every
		// campaign and the market.
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		ImmutableList<GameMarketSegment> listMS = gameMarketSegmentBuilder.build();
		
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		// Five passes add two campaigns each, ten in all. The two campaigns of a pair share their
		// first, second and seventh arguments and differ only in the fifth and sixth. For example,
		// j=2 gives 3735 and 33363 with seventh argument 2 for both.
		for(int j = 0 ; j< 5 ; j++){
			listOfCampaigns.add(new Campaign(1245*(j+1), 11121*(j+1), 1, 5, 0.857, 1.562, j,MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), listMS,new String[]{}));
			listOfCampaigns.add(new Campaign(1245*(j+1), 11121*(j+1), 1, 5, 1.256, 0.965, j,MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), listMS, new String[]{}));
			// The test is true only on the first pass, right after the first pair is added. So
			// only the campaign at index 0 gets updateReachSoFar(0).
			if(j==0)
				listOfCampaigns.get(0).updateReachSoFar(0);
		}
		
		GameMarket gameMarket = new GameMarket(listMS, listOfCampaigns);	
		
		return gameMarket;
	}
	
	/**
	 * Builds the smallest market here: one segment, with a null device and a video ad type, and
	 * one campaign.
	 */
	public static GameMarket smallMarket() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		GameMarketSegment uniqueMS = new GameMarketSegment(800 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE,MarketSegment.HIGH_INCOME ,MarketSegment.OLD),"" ,null , AdType.video);
		
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		ArrayList<GameMarketSegment> listOfMS = new ArrayList<GameMarketSegment>();
		listOfMS.add(uniqueMS);
		gameMarketSegmentBuilder.addAll(listOfMS);
		ImmutableList<GameMarketSegment> listMS = gameMarketSegmentBuilder.build();		
		
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		Campaign c1 = new Campaign(1,2, 1, 5, 1.875, 1,0, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE),listMS, new String[]{});
		listOfCampaigns.add(c1);
		// c1 is the same object the list holds, so updating it after the add still changes the
		// campaign the market receives.
		c1.updateReachSoFar(0);
		
		GameMarket gameMarket = new GameMarket(listMS , listOfCampaigns);
		
		return gameMarket;
	}
	
	/**
	 * Builds six segments, each with first argument 30, that differ in age, device, ad type and
	 * the trailing double. ms0 and ms1 differ only in that trailing value, 4.06 against 0.98.
	 */
	public static GameMarket twobyTwoMarket() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		GameMarketSegment ms0 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE,MarketSegment.HIGH_INCOME ,MarketSegment.OLD),"", Device.mobile, AdType.video, 4.06);
		
		GameMarketSegment ms1 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE,MarketSegment.HIGH_INCOME ,MarketSegment.OLD),"", Device.mobile, AdType.video, 0.98);
		
		GameMarketSegment ms5 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE,MarketSegment.HIGH_INCOME ,MarketSegment.OLD),"", Device.pc, AdType.video, 0.98);
		
		GameMarketSegment ms2 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME ,MarketSegment.YOUNG), "", Device.pc, AdType.video, 0.56);
		
		GameMarketSegment ms3 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME ,MarketSegment.YOUNG), "", Device.mobile, AdType.video, 0.56);
		
		GameMarketSegment ms4 = new GameMarketSegment(30 , 
				MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME ,MarketSegment.YOUNG), "", Device.mobile, AdType.text, 0.56);
		
		
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		ArrayList<GameMarketSegment> listOfMS = new ArrayList<GameMarketSegment>();
		listOfMS.add(ms0);
		listOfMS.add(ms1);
		listOfMS.add(ms2);
		listOfMS.add(ms3);
		listOfMS.add(ms4);
		// ms5 is created third but appended last, so each segment's list index matches its name's
		// suffix.
		listOfMS.add(ms5);
		gameMarketSegmentBuilder.addAll(listOfMS);
		ImmutableList<GameMarketSegment> listMS = gameMarketSegmentBuilder.build();		
		
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		// Two campaigns with seventh arguments 0 and 1; only c1 is updated afterwards.
		Campaign c1 = new Campaign(100,1000, 1, 5, 1.5, 1.250,0, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE),listMS, new String[]{});
		listOfCampaigns.add(c1);
		listOfCampaigns.add(new Campaign(1234,1001, 1, 5, 1.67, 3,1, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), listMS, new String[]{}));
		// Called after both campaigns are in the list; c1 is the same object as list element 0.
		c1.updateReachSoFar(50);
		
		GameMarket gameMarket = new GameMarket(listMS , listOfCampaigns);
		
		return gameMarket;
	}
	
	/**
	 * Combines the 32-segment list with the three-campaign list, whose first campaign has
	 * updateReachSoFar(500) applied.
	 */
	public static GameMarket gameMarket() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		ImmutableList<GameMarketSegment> gms = GameMarketTestLibrary.listOfGameMarketSegments();
		ArrayList<Campaign> campaigns = GameMarketTestLibrary.listOfCampaigns(gms);
		
		GameMarket gameMarket = StructureCreation.testGameMarketCreation(gms, campaigns);		
		
		return gameMarket;		
	}
	
	/**
	 * Builds its market from the same two builders as gameMarket, so the two return equal inputs
	 * as new objects.
	 */
	public static GameMarket gameMarket0() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		ImmutableList<GameMarketSegment> gms = GameMarketTestLibrary.listOfGameMarketSegments();
		ArrayList<Campaign> campaigns = GameMarketTestLibrary.listOfCampaigns(gms);
		
		GameMarket gameMarket = StructureCreation.testGameMarketCreation(gms, campaigns);		
		
		return gameMarket;		
	}
	
	/**
	 * Uses the eight-segment list with the same three campaigns as gameMarket.
	 */
	public static GameMarket gameMarket1() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		ImmutableList<GameMarketSegment> gms = GameMarketTestLibrary.listOfGameMarketSegments0();
		ArrayList<Campaign> campaigns = GameMarketTestLibrary.listOfCampaigns(gms);
		
		GameMarket gameMarket = StructureCreation.testGameMarketCreation(gms, campaigns);		
		
		return gameMarket;		
	}
	
	/**
	 * Pairs the seven-segment list with six campaigns, none of which has updateReachSoFar called.
	 */
	public static GameMarket gameMarket2() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		ImmutableList<GameMarketSegment> gms = GameMarketTestLibrary.listOfGameMarketSegments1();
		ArrayList<Campaign> campaigns = GameMarketTestLibrary.listOfCampaigns0(gms);
		
		GameMarket gameMarket = StructureCreation.testGameMarketCreation(gms, campaigns);		
		
		return gameMarket;		
	}
	
	/**
	 * Pairs the 32-segment list with one campaign per segment, giving 32 campaigns.
	 */
	public static GameMarket gameMarket3() throws GoodsCreationException, BidderCreationException, MarketCreationException
	{
		ImmutableList<GameMarketSegment> gms = GameMarketTestLibrary.listOfGameMarketSegments();
		ArrayList<Campaign> campaigns = GameMarketTestLibrary.listOfCampaigns1(gms);
		
		GameMarket gameMarket = StructureCreation.testGameMarketCreation(gms, campaigns);		
		
		return gameMarket;		
	}
	
	/**
	 * Enumerates every combination of 2 genders, 2 incomes, 2 ages, 2 devices and 2 ad types,
	 * giving 2^5 = 32 segments.
	 */
	public static ImmutableList<GameMarketSegment> listOfGameMarketSegments() throws GoodsCreationException
	{
		
		ArrayList<GameMarketSegment> gameMS = new ArrayList<GameMarketSegment>();
		
	    for (MarketSegment gender : new MarketSegment[] { MarketSegment.FEMALE, MarketSegment.MALE }) {
	        for (MarketSegment income : new MarketSegment[] { MarketSegment.HIGH_INCOME, MarketSegment.LOW_INCOME }) {
		        for (MarketSegment age : new MarketSegment[] { MarketSegment.YOUNG, MarketSegment.OLD }) {
			        for (Device device : new Device[] { Device.mobile, Device.pc }) {
				        for (AdType adtype : new AdType[] { AdType.text, AdType.video }) {
				        	// Every segment gets first argument 313 and trailing value 0.1.
				        	// Because gender is the outermost loop and ad type the innermost,
				        	// index 0 is FEMALE/HIGH_INCOME/YOUNG/mobile/text and index 31 is
				        	// MALE/LOW_INCOME/OLD/pc/video.
				        	gameMS.add(new GameMarketSegment(313 , MarketSegment.compundMarketSegment3(gender, income, age),"", device,adtype,0.1));
				        }
			        }
		        }
	        }
	    }
		
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		
		return gameMarketSegmentBuilder.build();
	}
	
	/**
	 * Builds eight three-attribute segments with first arguments from 100 up to 700. Most have a
	 * null device and ad type; only the first and sixth set a device.
	 */
	public static ImmutableList<GameMarketSegment> listOfGameMarketSegments0() throws GoodsCreationException
	{
		ArrayList<GameMarketSegment> gameMS = new ArrayList<GameMarketSegment>();
			gameMS.add(new GameMarketSegment(100 , MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG),"", Device.mobile, null));
			gameMS.add(new GameMarketSegment(200 , MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.LOW_INCOME, MarketSegment.OLD),"", null, null));
			gameMS.add(new GameMarketSegment(300 , MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG),"", null, null));
			gameMS.add(new GameMarketSegment(400 , MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD),"", null, null));
			
			gameMS.add(new GameMarketSegment(500 , MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.YOUNG),"", null, null));
			gameMS.add(new GameMarketSegment(600 , MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD),"", Device.mobile, AdType.video));
			gameMS.add(new GameMarketSegment(700 , MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.YOUNG),"", null, null));
			// This is the only entry here built with the six-argument constructor, with a trailing
			// 0.052. It shares first argument 700 with the entry before it.
			gameMS.add(new GameMarketSegment(700 , MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.LOW_INCOME, MarketSegment.OLD),"", null, null,0.052));
			
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		
		return gameMarketSegmentBuilder.build();
	}
	
	/**
	 * Builds seven segments that mix one-, two- and three-attribute compound segments. Only the
	 * first passes a trailing value, 0.0.
	 */
	public static ImmutableList<GameMarketSegment> listOfGameMarketSegments1() throws GoodsCreationException
	{
		ArrayList<GameMarketSegment> gameMS = new ArrayList<GameMarketSegment>();
		gameMS.add(new GameMarketSegment(100 , MarketSegment.compundMarketSegment2(MarketSegment.FEMALE, MarketSegment.LOW_INCOME),"", Device.mobile, null, 0.0));
		gameMS.add(new GameMarketSegment(200 , MarketSegment.compundMarketSegment1(MarketSegment.MALE), "", null, null));
		gameMS.add(new GameMarketSegment(300 , MarketSegment.compundMarketSegment2(MarketSegment.MALE, MarketSegment.HIGH_INCOME), "", null, null));
		gameMS.add(new GameMarketSegment(400 , MarketSegment.compundMarketSegment2(MarketSegment.YOUNG, MarketSegment.FEMALE), "", null, null));
		
		gameMS.add(new GameMarketSegment(500 , MarketSegment.compundMarketSegment1(MarketSegment.HIGH_INCOME), "", null, null));
		gameMS.add(new GameMarketSegment(600 , MarketSegment.compundMarketSegment1(MarketSegment.LOW_INCOME), "", null, null));
		// The attributes are passed as FEMALE, YOUNG, LOW_INCOME, an order different from the
		// gender, income, age order used in the other lists.
		gameMS.add(new GameMarketSegment(700 , MarketSegment.compundMarketSegment3(MarketSegment.FEMALE, MarketSegment.YOUNG, MarketSegment.LOW_INCOME), "", null, AdType.video));
			
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		
		return gameMarketSegmentBuilder.build();
	}
	
	/**
	 * Builds two single-attribute segments, FEMALE with 100 and MALE with 200, both mobile with
	 * video.
	 */
	public static ImmutableList<GameMarketSegment> listOfGameMarketSegments2() throws GoodsCreationException
	{
		
		ArrayList<GameMarketSegment> gameMS = new ArrayList<GameMarketSegment>();
		
			gameMS.add(new GameMarketSegment(100 , MarketSegment.compundMarketSegment1(MarketSegment.FEMALE),"" , Device.mobile, AdType.video));
			gameMS.add(new GameMarketSegment(200 , MarketSegment.compundMarketSegment1(MarketSegment.MALE),"" , Device.mobile, AdType.video));
		
		ImmutableList.Builder<GameMarketSegment> gameMarketSegmentBuilder = ImmutableList.builder();
		gameMarketSegmentBuilder.addAll(gameMS);
		
		return gameMarketSegmentBuilder.build();
	}
	
	/**
	 * Returns three campaigns with seventh arguments 0, 1 and 2, each bound to the given segment
	 * list.
	 */
	public static ArrayList<Campaign> listOfCampaigns(ImmutableList<GameMarketSegment> gameMarketSegments) throws BidderCreationException
	{
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		Campaign campaign = new Campaign(1245, 11121, 1, 5, 0.857, 1.562, 0, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), gameMarketSegments,new String[]{});
		// Only the first campaign is updated, and before it is added, so it reaches the caller
		// already carrying 500.
		campaign.updateReachSoFar(500);
		listOfCampaigns.add(campaign);
		listOfCampaigns.add(new Campaign(45235, 6561, 3, 7, 1.236, 0.978, 1,MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD),gameMarketSegments,new String[]{}));
		listOfCampaigns.add(new Campaign(85855, 4545, 2, 9, 1.100, 1.625, 2, MarketSegment.compundMarketSegment2(MarketSegment.MALE, MarketSegment.OLD),gameMarketSegments, new String[]{}));
		
		return listOfCampaigns;
	}
	
	/**
	 * Repeats the three parameter sets of listOfCampaigns twice with seventh arguments 0 to 5.
	 * None of the six campaigns has updateReachSoFar called.
	 */
	public static ArrayList<Campaign> listOfCampaigns0(ImmutableList<GameMarketSegment> gameMarketSegments) throws BidderCreationException
	{
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		listOfCampaigns.add(new Campaign(1245, 11121, 1, 5, 0.857, 1.562, 0, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), gameMarketSegments, new String[]{}));
		listOfCampaigns.add(new Campaign(45235, 6561, 3, 7, 1.236, 0.978, 1,MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD),gameMarketSegments, new String[]{}));
		listOfCampaigns.add(new Campaign(85855, 4545, 2, 9, 1.100, 1.625, 2, MarketSegment.compundMarketSegment2(MarketSegment.MALE, MarketSegment.OLD), gameMarketSegments, new String[]{}));
		listOfCampaigns.add(new Campaign(1245, 11121, 1, 5, 0.857, 1.562, 3, MarketSegment.compundMarketSegment1(MarketSegment.FEMALE), gameMarketSegments, new String[]{}));
		listOfCampaigns.add(new Campaign(45235, 6561, 3, 7, 1.236, 0.978, 4,MarketSegment.compundMarketSegment3(MarketSegment.MALE, MarketSegment.HIGH_INCOME, MarketSegment.OLD),gameMarketSegments, new String[]{}));
		listOfCampaigns.add(new Campaign(85855, 4545, 2, 9, 1.100, 1.625, 5, MarketSegment.compundMarketSegment2(MarketSegment.MALE, MarketSegment.OLD), gameMarketSegments, new String[]{}));
		
		return listOfCampaigns;
	}
	
	/**
	 * Creates one campaign per segment, in list order, targeting that segment's
	 * getMarketSegment(). All share the same numeric arguments, including seventh argument 0. An
	 * empty segment list yields an empty result.
	 */
	public static ArrayList<Campaign> listOfCampaigns1(ImmutableList<GameMarketSegment> gameMarketSegments) throws BidderCreationException
	{
		ArrayList<Campaign> listOfCampaigns = new ArrayList<Campaign>();
		
		for(GameMarketSegment gms : gameMarketSegments){
			listOfCampaigns.add(new Campaign(1234, 987, 1, 5, 0.857, 1.562, 0,gms.getMarketSegment(), gameMarketSegments,new String[]{}));	
		}
		
		return listOfCampaigns;
	}
	
}
