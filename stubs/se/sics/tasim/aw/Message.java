/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package se.sics.tasim.aw;

import se.sics.isl.transport.Transportable;

public class Message {

	private final String receiver;
	private final Transportable content;

	public Message(String receiver, Transportable content) {
		this.receiver = receiver;
		this.content = content;
	}

	public String getReceiver() {
		return receiver;
	}

	public Transportable getContent() {
		return content;
	}
}
