/*
 * Static test helpers build game structures and print them to standard output instead of asserting
 * on them. They build a market from segments and campaigns, campaigns over compound market
 * segments, demand sets derived from campaign target sets, and segment lists from the simple and
 * multiple factories. The methods share no fields, so they can be called in any order. The supply
 * check adds up factory output for one three-attribute segment and prints it beside an expected
 * figure, so the two can be compared by eye.
 */
package test;

import static tau.tac.adx.report.adn.MarketSegment.FEMALE;
import static tau.tac.adx.report.adn.MarketSegment.HIGH_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.LOW_INCOME;
import static tau.tac.adx.report.adn.MarketSegment.MALE;
import static tau.tac.adx.report.adn.MarketSegment.OLD;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment1;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment2;
import static tau.tac.adx.report.adn.MarketSegment.compundMarketSegment3;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameMarketSegmentFactoryException;
import game.state.GameState;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;
import game.structures.factory.MultipleGameMarketSegmentFactory;
import game.structures.factory.SimpleGameMarketSegmentFactory;

import java.util.ArrayList;
import java.util.Set;

import log.LogException;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;
import structures.exceptions.MarketCreationException;

import tau.tac.adx.report.adn.MarketSegment;

public class StructureCreation {
	
	/**
	 * Only forwards to the GameMarket constructor and returns the result, so any bidder, goods or
	 * market creation failure reaches the caller unchanged.
	 */
	public static GameMarket testGameMarketCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments, ArrayList<Campaign> listOfCampaigns) throws BidderCreationException, GoodsCreationException, MarketCreationException{
		GameMarket gameMarket = new GameMarket(listOfGameMarketSegments,listOfCampaigns);
		return gameMarket;
	}
		
	/**
	 * All three campaigns get identical numeric arguments and an empty string array and differ
	 * only in their target set, so the printed lines show the effect of the segment alone.
	 */
	public static void testCampaignCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments) throws GoodsCreationException, BidderCreationException{
	/*
	 * Tests creation of campaign structures
	 */
		
		System.out.println("testCampaignCreation, for the following game market segments -> " + listOfGameMarketSegments);
		/* Creates campaign for the following market segment s1 = (female, )*/
		final Campaign c1 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment1(FEMALE),listOfGameMarketSegments,new String[] {});
		System.out.println("\t --> " + c1);
		
		/*Creates campaign for the following market segment s1 = (male,)*/		
		final Campaign c2 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment1(MALE),listOfGameMarketSegments,new String[] {});
		System.out.println("\t --> " + c2);

		/*Creates campaign for the following market segment s1 = (male, HIGH_INCOME)*/		
		final Campaign c3 = new Campaign(1,1,0,10,0,0,0,compundMarketSegment2(MALE,HIGH_INCOME),listOfGameMarketSegments,new String[] {});
		// c3 targets a two-attribute set, unlike c1 and c2, which each target a single attribute.
		System.out.println("\t --> " + c3);

	}

	/**
	 * Demand sets are computed without building any campaign, and the targets narrow from two
	 * attributes to one, so the printed sets can be compared as the target widens.
	 */
	public static void testDemandSetCreation(ImmutableList<GameMarketSegment> listOfGameMarketSegments) throws GoodsCreationException, GameMarketSegmentFactoryException, LogException, BidderCreationException{
		/*
		 * Tests creation of campaigns structures and demand set.
		 * 
		 * Notice that a campaign is only define at a specific day with a set of specific parameters
		 * that define the campaign 
		 */
		
		System.out.println("testDemandSetCreation, for the following game market segments -> " + listOfGameMarketSegments);

		final Set<MarketSegment> campaignSegments1 = compundMarketSegment2(MALE, LOW_INCOME);
		// createDemandSet is called statically with only the segment list and the target set, so
		// its result depends on nothing else in this method.
		final Set<GameMarketSegment> demandSet1 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments1);
		System.out.println("A campaign has segments: " + campaignSegments1);
		System.out.println("\t demand set:" + demandSet1);
		
		final Set<MarketSegment> campaignSegments2 = compundMarketSegment2(FEMALE, LOW_INCOME);
		final Set<GameMarketSegment> demandSet2 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments2);
		System.out.println("A campaign has segments: " + campaignSegments2);
		System.out.println("\t demand set:" + demandSet2);
		
		final Set<MarketSegment> campaignSegments3 = compundMarketSegment1(FEMALE);
		final Set<GameMarketSegment> demandSet3 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments3);
		System.out.println("A campaign has segments: " + campaignSegments3);
		System.out.println("\t demand set:" + demandSet3);
		
		// HIGH_INCOME here and LOW_INCOME below are the two income values used in this file, so
		// their demand sets can be checked side by side.
		final Set<MarketSegment> campaignSegments4 = compundMarketSegment1(HIGH_INCOME);
		final Set<GameMarketSegment> demandSet4 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments4);
		System.out.println("A campaign has segments: " + campaignSegments4);
		System.out.println("\t demand set:" + demandSet4);

		final Set<MarketSegment> campaignSegments5 = compundMarketSegment1(LOW_INCOME);
		final Set<GameMarketSegment> demandSet5 = Campaign.createDemandSet(listOfGameMarketSegments, campaignSegments5);
		System.out.println("A campaign has segments: " + campaignSegments5);
		System.out.println("\t demand set:" + demandSet5);
		
	}
	
	public static void testMultipleUsersCreation() throws GoodsCreationException, GameMarketSegmentFactoryException{
		SimpleGameMarketSegmentFactory simpleFactory = new SimpleGameMarketSegmentFactory();
		
		// Each factory call gets a newly created GameState, so neither list depends on state left
		// by the other call.
		System.out.println(simpleFactory.getGameMarketSegments(new GameState()));
		MultipleGameMarketSegmentFactory multipleFactory = new MultipleGameMarketSegmentFactory();
		final ImmutableList<GameMarketSegment> multipleSegments = multipleFactory.getGameMarketSegments(new GameState());
		System.out.println(multipleSegments);
		int totalSupply = 0;
		// A segment counts when its attribute set contains all three of FEMALE, LOW_INCOME and
		// OLD. The check uses contains, so a segment that also carries other attributes is still
		// summed.
		for(GameMarketSegment gms : multipleSegments)
			if(gms.getMarketSegment().contains(FEMALE) && gms.getMarketSegment().contains(LOW_INCOME) && gms.getMarketSegment().contains(OLD))
				totalSupply += gms.getSupply();
		
		System.out.println(totalSupply);
		// The expected figure is the user count looked up for the compound (FEMALE, LOW_INCOME,
		// OLD) set, multiplied by the simple factory's static supplyMultiplier, so it can be
		// compared with the printed total above.
		double expectedSupply = MarketSegment.usersInMarketSegments().get(compundMarketSegment3(FEMALE,LOW_INCOME,OLD))*SimpleGameMarketSegmentFactory.supplyMultiplier;
		System.out.println(expectedSupply);
		
		// Prints a fixture list from GameMarketTestLibrary, which plays no part in the totals
		// above.
		System.out.println(GameMarketTestLibrary.listOfGameMarketSegments1());
	}
	
	

}
