/* Stand-in for the TAC AdX agentware and game server (not served by any registry): a plain replacement written for this project. */
package tau.tac.adx.users.properties;

public enum Age {
	Age_18_24, Age_25_34, Age_35_44, Age_45_54, Age_55_64, Age_65_PLUS
}
