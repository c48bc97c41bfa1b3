package com.valleren.industry.search2c9480b74a75493e014acc93303a13e4.sqlite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/** Example caller: runs the statements of {@link SQL} on a SQLite database file. */
public class Example {

	/** each command with the number of values it takes */
	private static final String[] COMMANDS = {"init 0", "hot 0", "city 1", "keyword 1", "keywords 0", "clear-keywords 0",
		"visit 9", "history 0", "history 1", "clear-history 0"};

	/** Example &lt;database file&gt; &lt;command&gt; [values] */
	public static void main(String[] args) {
		if (args.length < 2 || !Arrays.asList(COMMANDS).contains(args[1] + " " + (args.length - 2))) {
			System.err.println("usage: Example <database file> init | hot | city <keyword> | keyword <word> | keywords | clear-keywords"
				+ " | visit <id> <type> <url> <title> <content> <name> <price> <img> <time> | history [<title>] | clear-history");
			System.exit(2);
		}
		String[] values = Arrays.copyOfRange(args, 2, args.length);
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + args[0])) {
			switch (args[1]) {
			case "init":
				try (Statement statement = connection.createStatement()) {
					statement.execute(SQL.CREATE_CITY_TABLE);
					statement.execute(SQL.CREATE_SEARCH_TABLE);
					statement.execute(SQL.CREATE_HISTORY_TABLE);
					System.out.println(statement.executeUpdate(SQL.INSERT_CITY) + " cities");
				}
				break;
			case "hot":
				run(connection, SQL.SELECT_HOTCITY);
				break;
			case "city":
				run(connection, SQL.SELECT_CITY, "%" + values[0] + "%", "%" + values[0] + "%");
				break;
			case "keyword":
				run(connection, "INSERT INTO search(keyword) VALUES(?)", values);
				break;
			case "keywords":
				run(connection, SQL.SELECT_SEARCH);
				break;
			case "clear-keywords":
				run(connection, SQL.DELETE_SEARCH);
				break;
			case "visit":
				run(connection, "INSERT INTO history(id,type,url,title,content,name,price,img,time) VALUES(?,?,?,?,?,?,?,?,?)", values);
				break;
			case "history":
				run(connection, values.length == 0 ? SQL.SELECT_HISTORY : SQL.SELECT_HISTORY_BYID, values);
				break;
			case "clear-history":
				run(connection, SQL.DELETE_HISTORY);
				break;
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/** Runs sql with the values bound in order: prints each row of a query on one line, tab-separated, else the rows changed. */
	private static void run(Connection connection, String sql, String... values) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			if (!statement.execute()) {
				System.out.println(statement.getUpdateCount() + " rows");
				return;
			}
			ResultSet rows = statement.getResultSet();
			int columns = rows.getMetaData().getColumnCount();
			while (rows.next()) {
				StringBuilder line = new StringBuilder(String.valueOf(rows.getString(1)));
				for (int i = 2; i <= columns; i++) {
					line.append('\t').append(rows.getString(i));
				}
				System.out.println(line);
			}
		}
	}
}
