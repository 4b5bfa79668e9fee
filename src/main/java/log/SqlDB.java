/*
 * Stores and looks up rows of experiment results through one JDBC connection, which the
 * constructor opens and nothing here closes. Each call names its table, and rows are keyed by m
 * and p. checkIfTACRowExists lets a caller skip an (m, p) pair that is already saved before it
 * calls saveTACExperiment.
 */
package log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SqlDB {

	private final Connection conn;

	public SqlDB(String dbProvider, String host, int port, String dbName, String user, String password) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		conn = DriverManager.getConnection("jdbc:" + dbProvider + "://" + host + ":" + port + "/" + dbName, user, password);
	}

	public boolean checkIfTACRowExists(String table, int m, double p) throws SQLException {
		String sql = "SELECT 1 FROM " + table + " WHERE m = ? AND p = ?";
		try (PreparedStatement preparedStatement = conn.prepareStatement(sql)) {
			preparedStatement.setInt(1, m);
			preparedStatement.setDouble(2, p);
			ResultSet rs = preparedStatement.executeQuery();
			// Returns true as soon as one row matches both m and p; p is matched by equality, so a
			// value that differs in its last digits finds no row.
			return rs.next();
		}
	}

	public void saveTACExperiment(String table, int m, double p, double greedyWelfare, double greedyRevenue, double greedyEF, double greedyWE, double greedyTime, double optimalWelfare, double optimalRevenue, double optimalEF, double optimalWE, double optimalTime) throws SQLException {
		String sql = "INSERT INTO " + table + " (m, p, greedywelfare, greedyrevenue, greedyef, greedywe, greedytime, optimalwelfare, optimalrevenue, optimalef, optimalwe, optimaltime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
		try (PreparedStatement preparedStatement = conn.prepareStatement(sql)) {
			preparedStatement.setInt(1, m);
			preparedStatement.setDouble(2, p);
			// The ten figures fill parameters 3 to 12 in the INSERT's column order, greedy figures
			// first and then optimal ones; reordering either list puts figures in the wrong
			// columns.
			double[] figures = { greedyWelfare, greedyRevenue, greedyEF, greedyWE, greedyTime, optimalWelfare, optimalRevenue, optimalEF, optimalWE, optimalTime };
			for (int i = 0; i < figures.length; i++)
				preparedStatement.setDouble(i + 3, figures[i]);
			preparedStatement.execute();
		}
	}

}
