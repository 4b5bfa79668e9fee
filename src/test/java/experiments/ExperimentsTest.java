/*
 * Runs the experiment programs' main methods and checks what they print or save. printed captures
 * standard output during one call and restores it afterwards. Experiment1 is rerun up to five
 * times until it prints a win map, and its output is then split into days and runs on fixed
 * phrases. The TAC distribution run writes into a schema of its own and is then run a second time
 * to see each stored pair skipped.
 */
package experiments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class ExperimentsTest {

	private static String printed(Executable program) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is global, so restoring it in finally stops a failing program from leaving
		// later output captured.
		System.setOut(new PrintStream(captured));
		try {
			program.execute();
		} finally {
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	public void experiment1BidsInEveryRunAndKeepsARevenueARun() throws Throwable {
		String output = "";
		// now and then the sampled campaigns are too large for any bid: sample again
		for (int i = 0; i < 5 && !output.contains("WinMap"); i++)
			output = printed(() -> Experiment1.main(new String[0]));
		assertTrue(output.contains("WinMap"));
		// Splitting on this phrase yields each day's text first and the simulation's summary last.
		String[] days = output.split("Total revenue for day ");
		assertEquals(3, days.length); // two days, then the simulation's total
		for (int d = 0; d < 2; d++) {
			// Each day's text, from its first 'Run AdAuctions' on, is split at each run's total.
			String[] runs = days[d].substring(days[d].indexOf("Run AdAuctions")).split("\t\t\tTotal revenue = ");
			assertEquals(3, runs.length); // two runs
			// the second run has the bids of the first
			assertEquals(runs[0].split("\t\t YES").length, runs[1].split("\t\t YES").length, "day " + d);
			// The next part must begin with this day's number and a statistics summary with n: 2,
			// one value per run; (?s) lets the trailing .* span lines and \R matches any line
			// break.
			assertTrue(days[d + 1].matches("(?s)" + d + " = DescriptiveStatistics:\\Rn: 2\\R.*"), "day " + d);
		}
	}

	@Test
	public void tacDistributionSavesEachMAndPOnceWithRatios() throws Throwable {
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/teddythebot", "postgres", "")) {
			// a table of its own, beside the experiments' results
			conn.createStatement().execute("CREATE SCHEMA IF NOT EXISTS experimentstest;"
					+ "CREATE TABLE IF NOT EXISTS experimentstest.tacexperiments (LIKE public.tacexperiments INCLUDING ALL);"
					+ "DELETE FROM experimentstest.tacexperiments");
			// These static fields are set before main so that it samples 2 campaigns in 2 trials;
			// they stay set for any later test in the same JVM.
			ExperimentTACDistribution.numberOfCampaigns = 2;
			ExperimentTACDistribution.numTrials = 2;
			// The database name carries currentSchema, so that tables without a schema name
			// resolve to the test schema.
			String[] args = { "postgresql", "localhost", "5432", "teddythebot?currentSchema=experimentstest", "postgres", "" };

			ExperimentTACDistribution.main(args);
			ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM experimentstest.tacexperiments ORDER BY p");
			// The rows, sorted by p, are read alongside pContinues in its order; each must have m
			// = 1, every ratio between 0 and 1, and positive times.
			for (double p : ExperimentTACDistribution.pContinues) {
				assertTrue(rs.next());
				assertEquals(1, rs.getInt("m"));
				assertEquals(p, rs.getDouble("p"));
				for (String figure : Arrays.asList("welfare", "revenue", "ef", "we"))
					for (String algo : Arrays.asList("greedy", "optimal"))
						assertTrue(rs.getDouble(algo + figure) >= 0 && rs.getDouble(algo + figure) <= 1 + 1e-9, algo + figure);
				assertTrue(rs.getDouble("greedytime") > 0 && rs.getDouble("optimaltime") > 0);
			}
			assertTrue(!rs.next());

			String again = printed(() -> ExperimentTACDistribution.main(args));
			// The second run finds every pair already stored and prints 'Already have data' once
			// per pair, four times in all.
			assertEquals(4, again.split("Already have data").length - 1);
		}
	}

	@Test
	public void testMain0PrintsBothRevenues() throws Throwable {
		// Splitting on 'Revenue: ' yields the text before the first revenue plus one part per
		// revenue, and each part must start with a positive number.
		String[] revenues = printed(() -> experiments.Test.main0(new String[0])).split("Revenue: ");
		assertEquals(3, revenues.length);
		for (int i = 1; i < 3; i++)
			assertTrue(Double.parseDouble(revenues[i].trim().split("\\s")[0]) > 0, revenues[i]);
	}

}
