/*
 * Reads logged results through the SQLDBLogger connection for a fixed list of agent names. It
 * prints a LaTeX table of summed final-day profit and opens two line charts of per-day averages.
 * It also opens a bar chart comparing final-day profit with campaigns owned. Day 60 is treated as
 * the final day, and days 0 to 60 as the plotted range. Averages divide by the fixed value total
 * (101 * 2 = 202 in main), not by the number of rows found.
 */
package log;

import agent.TeddyTheBot;

import com.google.common.collect.HashBasedTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Statistics {

	/**
	 * Sorts by stat in descending order, so the table lists the highest profit first; equal stats
	 * compare as 0.
	 */
	protected static class agentStatComparator implements Comparator<agentStat> {
		@Override
		public int compare(agentStat o1, agentStat o2) {
			if (o1.getStat() > o2.getStat())
				return -1;
			else if (o1.getStat() < o2.getStat())
				return 1;
			else
				return 0;
		}
	}

	public static void main(String[] args) throws SQLException {

		SQLDBLogger sqlDB = TeddyTheBot.getSQLDBLogger(null,
				"private/dbinfo.txt");
		// main closes this connection only after every query and chart call has finished.
		Connection conn = sqlDB.getConnection();

		ArrayList<String> agentsNames = new ArrayList<String>();
		// These must match agent_id values in the days table; the table and line charts ignore
		// unlisted agents, while createBarGraph groups over every agent in the database.
		agentsNames.add("GAIdentity");
		agentsNames.add("GAERR");
		agentsNames.add("GAConcave");
		agentsNames.add("GAConvex");
		agentsNames.add("GALSigmoid");
		agentsNames.add("GALConvex");
		agentsNames.add("MAConcave");
		agentsNames.add("MALinear");

		createProfitTable(agentsNames, conn);
		createAveragePlot(agentsNames, conn, 101 * 2., "profit",
				"Evolution of Average Profit", "Average Profit$/Day");
		createAveragePlot(agentsNames, conn, 101 * 2., "qualityscore",
				"Evolution of Average Quality Score",
				"Average Quality Score/Day");
		createBarGraph(101 * 2., conn);
		sqlDB.closeConnection();
	}

	public static void createBarGraph(double total, Connection conn)
			throws SQLException {

		// Gives each agent's mean final-day profit across all logged games.
		String sql = "SELECT agent_id, AVG(profit) AS avg FROM days WHERE day_id = 60 GROUP BY agent_id ORDER BY avg DESC";
		Statement statement = conn.createStatement();
		ResultSet rs = statement.executeQuery(sql);

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		while (rs.next()) {
			String agent = rs.getString("agent_id");
			Double average = rs.getDouble("avg");
			dataset.addValue(average, agent, "profit");
		}

		// count the campaigns
		sql = "SELECT agent, count(*) / " + total
				+ " AS avg FROM campaigns WHERE isagentowner = true GROUP BY agent ORDER BY avg DESC";
		// total is concatenated as a Java double, so its text is "202.0" and the count is divided
		// without truncation. For example, an agent owning 404 campaigns scores 2.0.
		statement = conn.createStatement();
		rs = statement.executeQuery(sql);

		while (rs.next()) {
			String agent = rs.getString("agent");
			Double average = rs.getDouble("avg");
			// Both queries fill one dataset keyed by agent, so each agent gets a profit bar and a
			// campaigns bar. An agent returned by only one query appears in only that category.
			dataset.addValue(average, agent, "campaigns");
		}

		JFreeChart barChart = ChartFactory.createBarChart(
				"Profit at the end vs. campaign ownership", "Category",
				"Avg. Profit vs Avg. Campaign Ownership", dataset,
				PlotOrientation.VERTICAL, true, true, false);
		ChartFrame frame = new ChartFrame("", barChart);
		frame.pack();
		frame.setVisible(true);

	}

	public static void createProfitTable(ArrayList<String> agentsNames,
			Connection conn) throws SQLException {
		ArrayList<agentStat> stats = new ArrayList<agentStat>();

		for (String agentName : agentsNames) {
			DescriptiveStatistics profit = new DescriptiveStatistics();
			// For each agent, sums day-60 profit across games. It also takes their standard
			// deviation, which is 0 when the agent has a single game.
			String sql = "SELECT profit FROM days WHERE agent_id = ? AND day_id = 60";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setString(1, agentName);

			ResultSet rs = preparedStatement.executeQuery();
			while (rs.next()) {
				Double profitA = rs.getDouble("profit");
				profit.addValue(profitA);
			}
			// The Profit column therefore holds a sum, not a mean.
			stats.add(new agentStat(agentName, profit.getSum(), profit
					.getStandardDeviation()));
		}

		Collections.sort(stats, new agentStatComparator());

		// Each "\\\\\\hline" in Java prints \\\hline, a LaTeX row break followed by a horizontal
		// rule.
		System.out.println("\\begin{tabular}{|c|c|c|} \\hline");
		System.out.println("Agent & Profit & Std \\\\\\hline");
		for (agentStat agentstat : stats) {
			// Prints rows like "MALinear & 1234.50 & 12.30\\\hline", with two decimals.
			System.out.println(agentstat.getName() + " & "
					+ String.format("%.2f", agentstat.getStat()) + " & "
					+ String.format("%.2f", agentstat.getStdDev())
					+ "\\\\\\hline");
		}
		System.out.println("\\end{tabular}");

	}

	public static void createAveragePlot(ArrayList<String> agentsNames,
			Connection conn, double total, String field, String title,
			String ylabel) throws SQLException {
		
		
		// Maps each agent to a table whose only row key is that agent's name and whose columns are
		// day numbers.
		HashMap<String, HashBasedTable<String, Integer, Double>> series = new HashMap<String, HashBasedTable<String, Integer, Double>>();
		
		for (String agentName : agentsNames) {

			// sum the field per day over all games of this agent
			String sql = "SELECT game_id, day_id, " + field
					+ " FROM days WHERE agent_id = ? ORDER BY game_id,day_id";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setString(1, agentName);
			ResultSet rs = preparedStatement.executeQuery();
			HashBasedTable<String, Integer, Double> agentToDay = HashBasedTable
					.create();
			series.put(agentName, agentToDay);

			// Pre-filling days 0 to 60 with zero lets the loop add without a null check; this
			// requires day_id to stay within that range.
			for (int i = 0; i < 61; i++)
				agentToDay.put(agentName, i, 0.);

			// game_id only orders the rows, so values for the same day are summed across all of
			// the agent's games.
			while (rs.next()) {
				int day = rs.getInt("day_id");
				Double fieldValue = rs.getDouble(field);
				agentToDay.put(agentName, day,
						agentToDay.get(agentName, day) + fieldValue);
			}
		}

		ArrayList<XYSeries> listOfSeries = new ArrayList<XYSeries>();
		for (String agentName : agentsNames) {
			HashBasedTable<String, Integer, Double> table = series.get(agentName);
			XYSeries serie = new XYSeries(agentName);
			listOfSeries.add(serie);
			
			// Each point is the day's sum divided by total. For example, a summed profit of 40400
			// with total 202 plots as 200.
			for (int i = 0; i < 61; i++)
				serie.add(i, table.get(agentName, i) / total);
		}

		createXYChart(title, ylabel, listOfSeries);
	}

	public static void createXYChart(String title, String ylabel,
			ArrayList<XYSeries> listOfSeries) {

		XYSeriesCollection dataset = new XYSeriesCollection();
		for (XYSeries serie : listOfSeries) {
			dataset.addSeries(serie);
		}

		// Days are on the x-axis; the legend is shown but tooltips are not.
		JFreeChart chart = ChartFactory.createXYLineChart(title, "Day", ylabel,
				dataset, PlotOrientation.VERTICAL, true, false, false);

		ChartFrame frame = new ChartFrame("", chart);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Holds one table row: the agent name, the value used for sorting and printing, and its
	 * standard deviation.
	 */
	protected static class agentStat {
		public String name;
		public Double stat;
		public double stddev;

		agentStat(String name, Double stat, double stddev) {
			this.name = name;
			this.stat = stat;
			this.stddev = stddev;
		}

		public String getName() {
			return name;
		}

		public Double getStat() {
			return stat;
		}

		public double getStdDev() {
			return stddev;
		}
	}
}
