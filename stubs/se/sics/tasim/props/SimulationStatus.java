/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package se.sics.tasim.props;

import se.sics.isl.transport.Transportable;

/**
 * The end of a day: the agent answers with its bid bundle.
 */
public class SimulationStatus implements Transportable {
}
