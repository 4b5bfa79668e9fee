/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package se.sics.tasim.props;

import se.sics.isl.transport.Transportable;

public class StartInfo implements Transportable {

	private final int simulationID;

	public StartInfo(int simulationID) {
		this.simulationID = simulationID;
	}

	public int getSimulationID() {
		return simulationID;
	}
}
