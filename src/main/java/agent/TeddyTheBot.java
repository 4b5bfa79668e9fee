/*
 * Builds an agent from a properties file. The file names which ad, campaign and UCS bidders,
 * objective function, allocation algorithm and market segment factory to use, and the constructor
 * instantiates each one by name and installs it in the game state or the inherited fields.
 * Optional database logging is switched on by a property; its connection settings are read from a
 * second file whenever a simulation is set up. At the end of a simulation the logger is closed and
 * a new state is started that keeps the configured segments and allocation algorithm, so the same
 * agent can play successive games.
 */
package agent;

import agent.bidders.basic.BasicAdBidder;
import agent.bidders.basic.BasicCampaignBidder;
import agent.bidders.basic.BasicUCSBidder;
import agent.bidders.basic.NullUCSBidder;
import agent.bidders.envyfree.SimpleEnvyFreeAdBidder;
import agent.bidders.experiments.Agent1AdBidder;
import agent.bidders.experiments.Agent2AdBidder;
import agent.bidders.experiments.TestCampaignBidder;
import agent.exceptions.AgentCreationException;
import agent.interfaces.AdBidder;
import agent.interfaces.CampaignBidder;
import agent.interfaces.UCSBidder;

import allocations.ConcaveAllocation;
import allocations.GreedyGameMultiStep;
import allocations.LinearAllocation;
import allocations.error.AllocationAlgoException;
import allocations.greedy.GreedyAllocation;
import allocations.greedy.GreedyMultiStepAllocation;
import allocations.interfaces.AllocationAlgo;
import allocations.objectivefunction.ConcaveObjectiveFunction;
import allocations.objectivefunction.ConvexObjectiveFunction;
import allocations.objectivefunction.EffectiveReachRatio;
import allocations.objectivefunction.IdentityObjectiveFunction;
import allocations.objectivefunction.LinearConvexObjectiveFunction;
import allocations.objectivefunction.LinearSigmoidObjectiveFunction;
import allocations.objectivefunction.interfaces.ObjectiveFunction;
import allocations.optimal.SingleStepWelfareMaxAllocationILP;

import com.google.common.collect.ImmutableList;

import game.exceptions.GameStateException;
import game.state.GameState;
import game.structures.Campaign;
import game.structures.GameMarket;
import game.structures.GameMarketSegment;
import game.structures.factory.SimpleGameMarketSegmentFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

import log.LogException;
import log.SQLDBLogger;

import structures.exceptions.GoodsCreationException;

public class TeddyTheBot extends BasicAgent {

	/**
	 * Value of the agentName property; it is also passed to the database logger.
	 */
	private String agentConfigName;
	
	/**
	 * Set only by the dblogging property. privateFileLocation is read only when this is enabled.
	 */
	private boolean dblogging = false;
	private String privateFileLocation;

	
	/**
	 * When null, Construct takes the config path from the launch command instead.
	 */
	private String configFileLocation;
	

	public TeddyTheBot() throws GoodsCreationException, AgentCreationException, GameStateException {
		Construct();
	}
	
	/**
	 * Uses the given path instead of deriving one from the launch command.
	 */
	public TeddyTheBot(String configFileLocation) throws GoodsCreationException, AgentCreationException, GameStateException {
		this.configFileLocation = configFileLocation;
		Construct();
	}
	
	private void Construct() throws GoodsCreationException, AgentCreationException, GameStateException {
		Properties prop;
		InputStream input;

		AdBidder adBidder_l = null;
		CampaignBidder campaignBidder_l = null;
		UCSBidder ucsBidder_l = null;
		
		AllocationAlgo<GameMarket, GameMarketSegment, Campaign> allocationAlgo = null;
		ObjectiveFunction objFunction;
		
		ImmutableList<GameMarketSegment>  listOfGameMarketSegments = null;
		
		try {

			prop = new Properties();

			// Without an explicit location, the path is the launch command string from a fixed
			// character offset onward, so it depends on how the JVM was started.
			String configFile = configFileLocation == null ? 
					System.getProperty("sun.java.command").substring(35) : configFileLocation;
					
			input = new FileInputStream(configFile);

			// load a properties file

			prop.load(input);
			input.close();

			// get the agent name

			agentConfigName = prop.getProperty("agentName");

			// The state is created here, before the segment factory that reads it. simulationSetup
			// in this class does not replace it.
			gameState = new GameState();


			// get the AdBidder, CampaignBidder and UCSBidder, objective function,
			// and the
			// allocation algorithm
			switch (prop.getProperty("adbidder")) {
			// Each switch maps a property value to a class, and an unlisted value throws
			// AgentCreationException. A missing property makes the switch on a null string throw
			// NullPointerException, which Construct does not catch.
			case "BasicAdBidder":
				adBidder_l = new BasicAdBidder();
				break;
			case "EnvyFreeAdBidder":
				adBidder_l = new SimpleEnvyFreeAdBidder();
				break;
			case "Agent1AdBidder":
				adBidder_l = new Agent1AdBidder();
				break;
			case "Agent2AdBidder":
				adBidder_l = new Agent2AdBidder();
				break;
			default:
				throw new AgentCreationException("Unknown AdBidder");
			}

			switch (prop.getProperty("campaignbidder")) {
			case "BasicCampaignBidder":
				campaignBidder_l = new BasicCampaignBidder();
				break;
			case "TestCampaignBidder":
				campaignBidder_l = new TestCampaignBidder();
				break;
			default:
				throw new AgentCreationException("Unknown CamapignBidder");
			}

			switch (prop.getProperty("ucsbidder")) {
			case "BasicUCSBidder":
				ucsBidder_l = new BasicUCSBidder();
				break;
			case "NullUCSBidder":
				ucsBidder_l = new NullUCSBidder();
				break;
			default:
				throw new AgentCreationException("Unknown UCSBidder");
			}
			
			
			switch (prop.getProperty("objectivefunction")) {
			case "IdentityObjectiveFunction":
				objFunction = new IdentityObjectiveFunction();
				break;
				 
			case "ConcaveObjectiveFunction":
				objFunction = new ConcaveObjectiveFunction();
				break;
			case "ConvexObjectiveFunction":
				objFunction = new ConvexObjectiveFunction();
				break;
			case "LinearConvexObjectiveFunction":
				objFunction = new LinearConvexObjectiveFunction();
				break;
			case "LinearSigmoidObjectiveFunction":
				objFunction = new LinearSigmoidObjectiveFunction();
				break;
			case "EffectiveReachRatio":
				objFunction = new EffectiveReachRatio();
				break;
			default:
				throw new AgentCreationException("Unknown Objective Function");
			}
			
			
			
			switch (prop.getProperty("allocationalgorithm")) {
			// Only the two greedy multi-step algorithms receive the objective function, each with
			// a first argument of 1. For the other algorithms the chosen function is built and
			// printed but not passed on.
			case "SingleStepWelfareMaxAllocationILP":
				allocationAlgo = new SingleStepWelfareMaxAllocationILP();
				break;
			case "LinearAllocation":
				allocationAlgo = new LinearAllocation();
				break;
			case "GreedyAllocation":
				allocationAlgo = new GreedyAllocation();
				break;
			case "GreedyMultiStepAllocation":
				allocationAlgo = new GreedyMultiStepAllocation(1, objFunction);
				break;
			case "GreedyGameMultiStep":
				allocationAlgo = new GreedyGameMultiStep(1, objFunction);
				break;
			case "ConcaveAllocation":
				allocationAlgo = new ConcaveAllocation();
				break;
			default:
				throw new AgentCreationException("Unknown Allocation Algorithm");
			}
			
			
			//Setting the Game Market Segments
			switch (prop.getProperty("gamemarketsegmentfactory")) {
			// The value none stores null segments, which the printout reports as no segments
			// defined.
			case "none":
				listOfGameMarketSegments = null;
				break;
			case "SimpleGameMarketSegmentFactory":
				// The factory derives the segments from the state created above.
				listOfGameMarketSegments = new SimpleGameMarketSegmentFactory().
										getGameMarketSegments(gameState);
				break;
			default:
				throw new AgentCreationException("Unknown Game Market Segment Factory");
			}
			
			
			gameState.setGameMarketSegments(listOfGameMarketSegments);
			
			
			// Bidders reach the inherited fields only after every name has been recognised, so an
			// unknown name leaves them unset.
			adBidder = adBidder_l;
			campaignBidder = campaignBidder_l;
			ucsBidder = ucsBidder_l;
			
			gameState.setAllocationAlgo(allocationAlgo);

			
			// parseBoolean returns false for a missing value or any value other than true, which
			// leaves logging off.
			if(Boolean.parseBoolean(prop.getProperty("dblogging")))
			{
				dblogging = true;
				privateFileLocation = prop.getProperty("privatefilelocation");
			}
			

			// The summary calls getClass on each component, so it runs only after all of them have
			// been created.
			System.out.println("Initializing agent " + agentConfigName +
				"\n\t Game Markets Segments = " + printNiceListGameMarketSegment(gameState.getGameMarketSegments()) + 
				"\n\t adBidder = " + adBidder.getClass().getName() + 
				"\n\t cmpBidder = " + campaignBidder.getClass().getName() + 
				"\n\t ucsBidder = " + ucsBidder.getClass().getName() + 
				"\n\t objective function = " + objFunction.getClass().getName() + 
				"\n\t allocationAlgo = " + allocationAlgo.getClass().getName() +
				"\n\t dblogging = " + dblogging);

		} catch (FileNotFoundException e) {
			System.out.println("A FileNotFoundException occured! " + e);
			e.printStackTrace();
			// File errors are rethrown as AgentCreationException, so construction fails.
			throw new AgentCreationException("Cannot read the config file: " + e);
		} catch (IOException e) {
			System.out.println("A IOException occured! " + e);
			e.printStackTrace();
			throw new AgentCreationException("Cannot read the config file: " + e);
		} catch (AllocationAlgoException e) {
			// An allocation algorithm failure is only logged. Construction then returns normally,
			// with the bidders, segments and algorithm unset.
			System.out.println("An AllocationAlgoException occured! " + e);
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Returns one indented line per segment, or a fixed message when the list is null.
	 */
	public String printNiceListGameMarketSegment(ImmutableList<GameMarketSegment> gameMarketSegments)
	{
		String ret = "";
		if(gameMarketSegments != null)
		{
			for(GameMarketSegment gms : gameMarketSegments)
				ret += "\n\t\t" + gms; 
		}
		else
		{
			ret += "No game market segments defined";
		}
		
		return ret;
	}
	

	/**
	 * Construct runs only from the constructors, so a location set here after construction is
	 * never read by this class.
	 */
	public void setConfigFileLocation(String configFileLocation)
	{
		this.configFileLocation = configFileLocation;
	}
	
	public AdBidder getAdBidder() {
		return adBidder;
	}

	public CampaignBidder getCampaignBidder() {
		return campaignBidder;
	}
	
	public String getAgentConfigName() {
		return agentConfigName;
	}

	/**
	 * Reads host, port, dbname, username and password from the private properties file and opens
	 * an SQLDBLogger with them. A null location, unreadable file, non-numeric port or logger error
	 * is logged and produces a null return, so callers get no logger rather than an exception.
	 */
	public static SQLDBLogger getSQLDBLogger(String agentName, String privateFileLocation)
	{
		Properties prop;
		InputStream input;
		SQLDBLogger sqldblogger_l = null;
		try
		{
			if(privateFileLocation == null)
				throw new FileNotFoundException("The privatefile location cannot null if you want to use DB Logging capabilities.");
			
			input = new FileInputStream(privateFileLocation);
			prop = new Properties();
			prop.load(input);
			input.close();
			sqldblogger_l = new SQLDBLogger(
					agentName,
					prop.getProperty("host"),
					Integer.parseInt(prop.getProperty("port")),
					prop.getProperty("dbname"),
					prop.getProperty("username"),
					prop.getProperty("password"));

			
			return sqldblogger_l;

			
		} catch (FileNotFoundException e) {
			System.out.println("A FileNotFoundException occured! " + e);
			e.printStackTrace();
			return null;
		}
		catch (NumberFormatException e) {
			System.out.println("A NumberFormatException occured! " + e);
			e.printStackTrace();
			return null;
		}
		catch (LogException e) {
			System.out.println("A LogException occured! " + e);
			e.printStackTrace();
			return null;
		}
		catch (IOException e) {
			System.out.println("A IOException occured! " + e);
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	/**
	 * Does not call super, so the state built in the constructor, with its segments and algorithm,
	 * is kept. The logger is attached only when dblogging was set, and it may be null if
	 * getSQLDBLogger failed.
	 */
	@Override
	public void simulationSetup() {
		System.out.println("simulationSetup");
		/* if we enabled the dblogging get the SQLDBLogger object else keep it null */
		if(dblogging)
		{
			try {
				gameState.setSQLDBLogger(getSQLDBLogger(agentConfigName, privateFileLocation));
			} catch (GameStateException e) {
				System.out.println("A GameStateException occured! " + e);
				e.printStackTrace();
			}
		}
		
		
	}
	
	@Override
	public void simulationFinished() {
		System.out.println("simulationFinished");

		// close the logger of the finished game before resetting the state
		try {
			// The logger is closed before the state that holds it is replaced.
			if (gameState.getSQLDBLogger() != null)
				gameState.getSQLDBLogger().closeConnection();
		} catch (SQLException e) {
			System.out.println("A SQLException occured! " + e);
			e.printStackTrace();
		}
		// the next game keeps the configured market segments and allocation algorithm
		GameState finishedGameState = gameState;
		// The new state gets the old segments and algorithm but no logger. simulationSetup
		// attaches a fresh logger for the next game.
		gameState = new GameState();
		try {
			gameState.setGameMarketSegments(finishedGameState.getGameMarketSegments());
			gameState.setAllocationAlgo(finishedGameState.getAllocationAlgo());
		} catch (GameStateException e) {
			System.out.println("A GameStateException occured! " + e);
			e.printStackTrace();
		}
	}
	

}
