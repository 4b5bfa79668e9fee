/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package se.sics.isl.transport;

/**
 * Marker for the messages that the agentware carries between the agent and the server.
 */
public interface Transportable {
}
