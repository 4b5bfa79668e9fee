/*
 * Holds the game's one-time setup data: reserve price type, publisher names, agent addresses,
 * start info, market segments and allocation algorithm. Each setter accepts its value once and
 * throws GameStateException on any later call, and each getter returns null until its setter has
 * run. setStartInfo and setReservePriceType also write to the owning GameState's SQL logger when
 * one exists. setPublisherCatalog derives the publisher names and fills the same slot as
 * setPublishersNames, so whichever of the two runs second fails.
 */
package game.state;

import allocations.interfaces.AllocationAlgo;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameStateException;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;

import java.util.ArrayList;

import se.sics.tasim.props.StartInfo;

import tau.tac.adx.props.PublisherCatalog;
import tau.tac.adx.props.PublisherCatalogEntry;
import tau.tac.adx.props.ReservePriceType;

final class StaticInfoHandler {
	
	/**
	 * Owning game state, used here only for its SQL logger; when that logger is null nothing is
	 * persisted.
	 */
	private final GameState gameState;
	
	private ReservePriceType reservePriceType;
	private PublisherCatalog publisherCatalog;
	private String[] publisherNames;
	private String demandAgentAddress;
	private String adxAgentAddress;
	private StartInfo startInfo;
	private ImmutableList<GameMarketSegment> gameMarketSegments;
	private AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo;
	
	protected StaticInfoHandler(GameState gameState){
		this.gameState = gameState;
	}
	
	/**
	 * A second call throws even when it passes the same value. When a SQL logger exists, startInfo
	 * must already be set, because its simulation id keys the saved reserve price type.
	 */
	protected void setReservePriceType(ReservePriceType reservePriceType) throws GameStateException {
		if(this.reservePriceType == null){
			this.reservePriceType = reservePriceType;
			if(this.gameState.getSQLDBLogger() != null)
				this.gameState.getSQLDBLogger().saveReservePriceType(this.startInfo.getSimulationID(), reservePriceType.toString());
		}else{
			throw new GameStateException("The ReservePriceType can only be set once.");
		}
	}
	
	/**
	 * A null catalog is rejected. Names are copied in the catalog's iteration order, so a catalog
	 * of three entries yields a three-element array. The call also fails if publisher names were
	 * already supplied directly.
	 */
	protected void setPublisherCatalog(PublisherCatalog publisherCatalog) throws GameStateException {
		this.publisherCatalog = publisherCatalog;
		if(this.publisherCatalog == null || this.publisherNames != null)
			throw new GameStateException("The PublisherCatalog can only be set once");
		
		ArrayList<String> names = new ArrayList<String>();
		for(PublisherCatalogEntry pce : this.publisherCatalog)
			names.add(pce.getPublisherName());

		this.setPublishersNames(names.toArray(new String[names.size()]));
	}
	
	/**
	 * Shares its once-only rule with setPublisherCatalog, since that method fills this same slot.
	 * Passing null leaves the slot open for a later call.
	 */
	protected void setPublishersNames(String[] publisherNames) throws GameStateException{
		if(this.publisherNames == null)
			this.publisherNames = publisherNames;
		else
			throw new GameStateException("The publisherNames can only be set once");
	}
	
	protected void setDemandAgentAddress(String demandAgentAddress) throws GameStateException {
		if(this.demandAgentAddress == null)
			this.demandAgentAddress = demandAgentAddress;
		else
			throw new GameStateException("The demandAgentAddress can only be set once.");
	}
	
	protected void setAdxAgentAddress(String adxAgentAddress) throws GameStateException {
		if(this.adxAgentAddress == null)
			this.adxAgentAddress = adxAgentAddress;
		else
			throw new GameStateException("The adxAgentAddress can only be set once.");
	}
	
	/**
	 * When logging is on, this must run before setReservePriceType. It registers the game with the
	 * logger under its simulation id.
	 */
	protected void setStartInfo(StartInfo startInfo) throws GameStateException {
		if(this.startInfo == null){
			this.startInfo = startInfo;
			if(gameState.getSQLDBLogger() != null)
				gameState.getSQLDBLogger().saveGame(startInfo.getSimulationID());
		}else{
			throw new GameStateException("The startInfo can only be set once.");
		}
	}
	
	protected void setGameMarketSegments(ImmutableList<GameMarketSegment> gameMarketSegments) throws GameStateException{
		if(this.gameMarketSegments == null){
			this.gameMarketSegments = gameMarketSegments;
		}else{
			throw new GameStateException("The GameMarketSegments can only be set once.");
		}
	}
	
	protected void setAllocationAlgo(AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo) throws GameStateException{
		if(this.allocationAlgo == null){
			this.allocationAlgo = allocationAlgo;
		}else{
			throw new GameStateException("The AllocationAlgo can only be set once.");
		}
	}
	
	/**
	 * Returns null until setReservePriceType has been called; the other getters behave the same
	 * way for their fields.
	 */
	protected ReservePriceType getReservePriceType() {
		return reservePriceType;
	}
	
	protected String[] getPublisherNames() {
		return publisherNames;
	}

	protected String getDemandAgentAddress() {
		return demandAgentAddress;
	}

	protected String getAdxAgentAddress() {
		return adxAgentAddress;
	}

	protected StartInfo getStartInfo() {
		return startInfo;
	}
	
	protected ImmutableList<GameMarketSegment> getGameMarketSegments() {
		return gameMarketSegments;
	}

	protected AllocationAlgo<GameMarket, GameMarketSegment, Campaign> getAllocationAlgo() {
		return allocationAlgo;
	}
}
