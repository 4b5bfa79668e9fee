package log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

public class SqlDBTest {

	@Test
	public void savesATACExperimentAndFindsIt() throws Exception {
		SqlDB sqlDB = new SqlDB("postgresql", "localhost", 5432, "teddythebot", "postgres", "");
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/teddythebot", "postgres", "")) {
			conn.createStatement().execute("DELETE FROM tacexperiments WHERE m = -7");

			assertFalse(sqlDB.checkIfTACRowExists("tacexperiments", -7, 0.75));
			sqlDB.saveTACExperiment("tacexperiments", -7, 0.75, 1, 0.9, 0.1, 0, 2.5, 1, 0.95, 0, 0, 7.5);
			assertTrue(sqlDB.checkIfTACRowExists("tacexperiments", -7, 0.75));
			assertFalse(sqlDB.checkIfTACRowExists("tacexperiments", -7, 0.5));
			ResultSet rs = conn.createStatement().executeQuery("SELECT greedytime, optimalrevenue FROM tacexperiments WHERE m = -7");
			rs.next();
			assertEquals(2.5, rs.getDouble("greedytime"));
			assertEquals(0.95, rs.getDouble("optimalrevenue"));

			conn.createStatement().execute("DELETE FROM tacexperiments WHERE m = -7");
		}
	}

}
