/*
 * A command-line tool that opens the SQLite file named by the first argument, runs the one
 * statement chosen by the second, and prints what it returns. main checks the command, picks a
 * statement and hands it, with the remaining arguments, to run. run binds the arguments and turns
 * the rows or the update count into lines. init instead creates the tables and seeds the cities.
 */
package com.valleren.industry.search2c9480b74a75493e014acc93303a13e4.sqlite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Example caller: runs the statements of {@link SQL} on a SQLite database file. */
public class Example {

	/** each command with the number of values it takes */
	private static final String[] COMMANDS = {"init 0", "hot 0", "city 1", "keyword 1", "keywords 0", "clear-keywords 0",
		"visit 9", "history 0", "history 1", "clear-history 0"};

	/** saves a keyword in the search table */
	static final String INSERT_SEARCH = "INSERT INTO search(keyword) VALUES(?)";

	/** saves a viewed entry in the history table */
	static final String INSERT_HISTORY = "INSERT INTO history(id,type,url,title,content,name,price,img,time) VALUES(?,?,?,?,?,?,?,?,?)";

	/** Example &lt;database file&gt; &lt;command&gt; [values] */
	public static void main(String[] args) {
		// The command name and its value count are joined and must match an entry, so "city 大连"
		// becomes "city 1". history appears twice so it takes zero or one value, and every
		// accepted name has a case below.
		if (args.length < 2 || !Arrays.asList(COMMANDS).contains(args[1] + " " + (args.length - 2))) {
			System.err.println("usage: Example <database file> init | hot | city <keyword> | keyword <word> | keywords | clear-keywords"
				+ " | visit <id> <type> <url> <title> <content> <name> <price> <img> <time> | history [<title>] | clear-history");
			System.exit(2);
		}
		String[] values = Arrays.copyOfRange(args, 2, args.length);
		List<String> lines = Collections.emptyList();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + args[0])) {
			switch (args[1]) {
			case "init":
				lines = Collections.singletonList(init(connection) + " cities");
				break;
			case "hot":
				lines = run(connection, SQL.SELECT_HOTCITY);
				break;
			case "city":
				// The word is wrapped in % for a substring match and bound to both placeholders of
				// SELECT_CITY.
				lines = run(connection, SQL.SELECT_CITY, "%" + values[0] + "%", "%" + values[0] + "%");
				break;
			case "keyword":
				lines = run(connection, INSERT_SEARCH, values);
				break;
			case "keywords":
				lines = run(connection, SQL.SELECT_SEARCH);
				break;
			case "clear-keywords":
				lines = run(connection, SQL.DELETE_SEARCH);
				break;
			case "visit":
				lines = run(connection, INSERT_HISTORY, values);
				break;
			case "history":
				// With no value, the whole history is listed. With one value, the value is bound
				// to SELECT_HISTORY_BYID, which the test gives a title.
				lines = run(connection, values.length == 0 ? SQL.SELECT_HISTORY : SQL.SELECT_HISTORY_BYID, values);
				break;
			case "clear-history":
				lines = run(connection, SQL.DELETE_HISTORY);
				break;
			}
		} catch (SQLException e) {
			// A database error prints only its message and exits with 1, which keeps it apart from
			// the usage exit of 2.
			System.err.println(e.getMessage());
			System.exit(1);
		}
		// Printing waits until the connection has closed.
		for (String line : lines) {
			System.out.println(line);
		}
	}

	/** Creates the city, search and history tables and seeds the cities: returns the cities put in. */
	static int init(Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(SQL.CREATE_CITY_TABLE);
			statement.execute(SQL.CREATE_SEARCH_TABLE);
			statement.execute(SQL.CREATE_HISTORY_TABLE);
			// The tables exist before the insert that fills city. The update count is the number
			// of cities seeded, 361 in the test.
			return statement.executeUpdate(SQL.INSERT_CITY);
		}
	}

	/** Runs sql with the values bound in order: returns each row of a query as one line, tab-separated, else the rows changed. */
	static List<String> run(Connection connection, String sql, String... values) throws SQLException {
		List<String> lines = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are numbered from 1, so values[0] fills the first ?, and every
				// value is bound as a string.
				statement.setString(i + 1, values[i]);
			}
			// execute returns false for an insert or delete, whose count becomes one line, such as
			// "2 rows".
			if (!statement.execute()) {
				lines.add(statement.getUpdateCount() + " rows");
				return lines;
			}
			ResultSet rows = statement.getResultSet();
			int columns = rows.getMetaData().getColumnCount();
			while (rows.next()) {
				// String.valueOf turns a null first column into "null", as append does for later
				// columns. A city row reads 北京\t北京\t101010100\t1.
				StringBuilder line = new StringBuilder(String.valueOf(rows.getString(1)));
				for (int i = 2; i <= columns; i++) {
					line.append('\t').append(rows.getString(i));
				}
				lines.add(line.toString());
			}
		}
		return lines;
	}
}
