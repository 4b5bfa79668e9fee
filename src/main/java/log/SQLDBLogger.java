/*
 * Opens one PostgreSQL connection in the constructor and writes game, per-day and campaign rows
 * through it. Day and campaign rows are tagged with the agent id given at construction. Each save
 * method prepares a parameterized statement, executes it and closes it. SQL errors are printed and
 * swallowed, so callers get no signal that a row was not written. saveReservePriceType updates an
 * existing games row, so it only takes effect after saveGame has inserted that game_id.
 */
package log;

import game.structures.Campaign;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SQLDBLogger {
	
	private final Connection conn;
	protected final String agent_id;
	
	public SQLDBLogger(String agent_id, String host, int port, String dbName, String user, String pass) throws LogException{
		this.agent_id = agent_id;
		try {
			// Loading the driver class lets DriverManager resolve the jdbc:postgresql URL below;
			// if the driver jar is absent, this raises ClassNotFoundException, which is wrapped in
			// the catch.
			Class.forName("org.postgresql.Driver");
			conn = DriverManager.getConnection("jdbc:postgresql://" 
					+ (host)
					+ ":"
					+(port)
					+ "/"
					+ dbName + "?" + "user=" + user + "&password=" + pass);

			if (conn == null) {
				throw new LogException("NOT Connected to database..." );
			}
		} catch (SQLException | ClassNotFoundException e) {
			// Driver and connection failures both become a LogException holding the original
			// exception's text, so a constructed logger always has a connection.
			throw new LogException("Error connecting to database for logging purposes -> "+e);
		}
	}
	
	public void closeConnection() throws SQLException{
		conn.close();
	}
	
	/**
	 * Statistics runs its own queries on this shared connection, so closeConnection ends them as
	 * well.
	 */
	public Connection getConnection(){
		return conn;
	}
	
	public void saveGame(int game_id){
		try {
			String sql="INSERT INTO games (game_id) VALUES (?)";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setInt(1, game_id);
			preparedStatement.execute();
			preparedStatement.close();
			
		} catch (SQLException e) {
			System.out.println("A SQLException occured! "+ e);
			e.printStackTrace();
		}
	}
	
	public void saveReservePriceType(int game_id,String reservePriceType){
		try {
			String sql="UPDATE games SET reserve_price_type = ? WHERE game_id = ?";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setString(1, reservePriceType);
			preparedStatement.setInt(2, game_id);
			preparedStatement.execute();
			preparedStatement.close();
			
		} catch (SQLException e) {
			System.out.println("A SQLException occured! "+ e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Statistics later reads profit and qualityscore from these rows by agent_id, and treats
	 * day_id 60 as the final day.
	 */
	public void saveDayInfo(int game_id, int day_id, double profit, double ucslevel,double ucscost,double qualityscore){
		try {
			String sql="INSERT INTO days (day_id, game_id, agent_id, profit, ucslevel, ucscost, qualityscore) VALUES (?,?,?,?,?,?,?)";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setInt(1, day_id);
			preparedStatement.setInt(2, game_id);
			preparedStatement.setString(3, agent_id);
			preparedStatement.setDouble(4, profit);
			preparedStatement.setDouble(5, ucslevel);
			preparedStatement.setDouble(6, ucscost);
			preparedStatement.setDouble(7, qualityscore);
			preparedStatement.execute();
			preparedStatement.close();
			
		} catch (SQLException e) {
			System.out.println("A SQLException occured! "+ e);
			e.printStackTrace();
		}
	}
	
	
	public void saveCampaign(int game_id, int day_id,Campaign c , boolean isagentowner) {
		try {
			// The campaign's demand goes into the reach column and its reward into the budget
			// column.
			String sql="INSERT INTO campaigns (agent, isagentowner, campaign_id, day_id, game_id, dayStart, dayEnd, marketSegment, reach, budget) VALUES (?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement preparedStatement = conn.prepareStatement(sql);
			preparedStatement.setString(1, agent_id);
			preparedStatement.setBoolean(2, isagentowner);
			preparedStatement.setInt(3, c.getId());
			preparedStatement.setInt(4, day_id);
			preparedStatement.setInt(5, game_id);
			// The casts narrow whatever numeric type the day getters return to the integer
			// columns.
			preparedStatement.setInt(6, (int)c.getStartDay());
			preparedStatement.setInt(7, (int)c.getEndDay());
			// Target segments are stored as their toString text, not as separate values.
			preparedStatement.setString(8, c.getTargetSegments().toString());
			preparedStatement.setInt(9, c.getDemand());
			preparedStatement.setDouble(10, c.getReward());
			preparedStatement.execute();
			preparedStatement.close();
			
		} catch (SQLException e) {
			System.out.println("A SQLException occured! "+ e);
			e.printStackTrace();
		}		
	}

}
