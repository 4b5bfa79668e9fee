/*
 * Entry point that builds twenty agents, alternating between two config files ten times, runs one
 * simulation and prints the statistics handler.
 */
package simulator;

import agent.TeddyTheBot;
import agent.exceptions.AgentCreationException;

import game.exceptions.GameStateException;

import java.util.ArrayList;

import simulator.exception.SimulationException;

import structures.exceptions.BidderCreationException;
import structures.exceptions.GoodsCreationException;

public class Test {

    public static void main(String[] args) throws GoodsCreationException, AgentCreationException, GameStateException,
                BidderCreationException, SimulationException {
        System.out.println("Test simulator");
        ArrayList<TeddyTheBot> agents = new ArrayList<>();
        for (int i=0 ; i<10 ; i++) {
            agents.add(new TeddyTheBot("config/aw-1.conf"));
            agents.add(new TeddyTheBot("config/aw-2.conf"));
        }
        Simulator s = new Simulator(agents);
        s.runSimulation();
        // The printout shows the won-campaigns map, the total number of campaigns won and the
        // impressions map.
        System.out.println("StatisticsHandler \n " + s.getStatisticsHandler());
    }

}
