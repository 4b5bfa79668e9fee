/*
 * Inserts day rows for test agents, captures the LaTeX table that Statistics.createProfitTable
 * prints, and deletes those rows again in finally. Only the day-60 rows count, and agents appear
 * in descending order of profit.
 */
package log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class StatisticsTest {

	@Test
	public void createProfitTablePrintsEachAgentsProfitAtDay60() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/teddythebot", "postgres", "")) {
			String delete = "DELETE FROM days WHERE agent_id LIKE 'StatsTest%'";
			conn.createStatement().execute(delete);
			conn.createStatement().execute("INSERT INTO days (day_id, game_id, agent_id, profit) VALUES "
					+ "(60, 1, 'StatsTestA', 100), (60, 2, 'StatsTestA', 200), (59, 2, 'StatsTestA', 5000), (60, 1, 'StatsTestB', 500)");

			PrintStream out = System.out;
			ByteArrayOutputStream captured = new ByteArrayOutputStream();
			System.setOut(new PrintStream(captured));
			try {
				Statistics.createProfitTable(new ArrayList<String>(Arrays.asList("StatsTestA", "StatsTestB", "StatsTestC")), conn);
			} finally {
				System.setOut(out);
				// The test rows are deleted even when printing fails.
				conn.createStatement().execute(delete);
			}

			// For A, the day-60 profits 100 and 200 give 300 and a standard deviation of 70.71, or
			// √5000, while its day-59 row of 5000 is left out; B has one row, so its deviation is
			// 0.00, and C has no rows, so it gets 0.00 and NaN.
			assertEquals(String.join(System.lineSeparator(),
					"\\begin{tabular}{|c|c|c|} \\hline",
					"Agent & Profit & Std \\\\\\hline",
					"StatsTestB & 500.00 & 0.00\\\\\\hline",
					"StatsTestA & 300.00 & 70.71\\\\\\hline",
					"StatsTestC & 0.00 & NaN\\\\\\hline",
					"\\end{tabular}", ""), captured.toString());
		}
	}

}
