/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package se.sics.tasim.aw;

import java.util.function.BiConsumer;

import se.sics.isl.transport.Transportable;

/**
 * An agent of the game: it receives the server's messages and sends its own to a host (tau.tac.adx.agentware.Main),
 * which plays the game in-process.
 */
public abstract class Agent {

	private BiConsumer<String, Transportable> host;

	protected abstract void messageReceived(Message message);

	protected abstract void simulationSetup();

	protected abstract void simulationFinished();

	protected void sendMessage(String receiver, Transportable content) {
		host.accept(receiver, content);
	}

	/* the host's side: where sent messages go, and the calls into the agent */

	public final void setHost(BiConsumer<String, Transportable> host) {
		this.host = host;
	}

	public final void deliverMessage(Message message) {
		messageReceived(message);
	}

	public final void startSimulation() {
		simulationSetup();
	}

	public final void stopSimulation() {
		simulationFinished();
	}
}
