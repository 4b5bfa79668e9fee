/*
 * Plays game 7077 with database logging turned on and checks the rows written to the games, days
 * and campaigns tables. The rows of that game are deleted before and after the run, so the counts
 * see only this game. The logger's connection is used for the cleanup and the checks, and it is
 * closed at the end.
 */
package log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agent.TeddyTheBot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tau.tac.adx.agentware.Main;

public class SQLDBLoggerTest {

	private static final int GAME = 7077;

	@Test
	public void aGameWithDBLoggingFillsGamesDaysAndCampaigns(@TempDir File dir) throws Exception {
		File config = new File(dir, "aw-db.conf");
		// Copies the config with the agent named DBLogTest and dblogging set to true; each
		// replaceAll rewrites the rest of the line after its key.
		Files.write(config.toPath(), new String(Files.readAllBytes(Paths.get("config/aw-1.conf")))
				.replaceAll("agentName=.*", "agentName=DBLogTest").replaceAll("dblogging=.*", "dblogging=true").getBytes());
		SQLDBLogger logger = TeddyTheBot.getSQLDBLogger(null, "private/dbinfo.txt");
		Connection conn = logger.getConnection();
		String[] tables = { "games", "days", "campaigns" };
		for (String table : tables)
			conn.createStatement().execute("DELETE FROM " + table + " WHERE game_id = " + GAME);

		Main.playGame(new TeddyTheBot(config.getPath()), GAME);

		assertEquals("None", row(conn, "SELECT reserve_price_type FROM games WHERE game_id = " + GAME).getString(1));
		ResultSet days = row(conn, "SELECT count(*), count(DISTINCT day_id), min(day_id), max(day_id) FROM days WHERE agent_id = 'DBLogTest' AND game_id = " + GAME);
		// Days 0 to 60 are each logged once: 61 rows with 61 distinct ids.
		assertEquals("61 61 0 60", days.getInt(1) + " " + days.getInt(2) + " " + days.getInt(3) + " " + days.getInt(4));
		ResultSet campaigns = row(conn, "SELECT count(*), count(DISTINCT campaign_id) FROM campaigns WHERE agent = 'DBLogTest' AND game_id = " + GAME);
		// The campaigns table holds 62 rows with 62 distinct campaign ids.
		assertEquals(62, campaigns.getInt(1));
		assertEquals(62, campaigns.getInt(2));
		for (String table : tables)
			conn.createStatement().execute("DELETE FROM " + table + " WHERE game_id = " + GAME);
		logger.closeConnection();
	}

	private static ResultSet row(Connection conn, String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		// Moves to the first row without checking that it exists; the caller reads column values
		// from it.
		rs.next();
		return rs;
	}

}
