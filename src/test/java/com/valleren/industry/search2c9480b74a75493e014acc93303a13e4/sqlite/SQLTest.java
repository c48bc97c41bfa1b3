/*
 * Checks the statements of SQL against a fresh in-memory SQLite database that Example.init builds
 * before every test. Results come back through Example.run as tab-separated lines, so the
 * assertions compare whole rows as strings.
 */
package com.valleren.industry.search2c9480b74a75493e014acc93303a13e4.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the statements of {@link SQL} on an in-memory SQLite database, one test a job. */
public class SQLTest {

	private Connection connection;

	/** rows that INSERT_CITY put in */
	private int cities;

	@Before
	public void setUp() throws SQLException {
		// An in-memory database lasts only as long as its connection, so each test starts from the
		// seeded tables alone.
		connection = DriverManager.getConnection("jdbc:sqlite::memory:");
		cities = Example.init(connection);
	}

	@After
	public void tearDown() throws SQLException {
		// Closing discards the database, so rows one test adds never reach the next.
		connection.close();
	}

	/** Runs sql through {@link Example#run} with the values bound in order. */
	private List<String> run(String sql, String... values) throws SQLException {
		return Example.run(connection, sql, values);
	}

	@Test
	public void setUpSeedsTheCities() throws SQLException {
		assertEquals(361, cities);
		// The insert count and a full select must both agree on 361 seeded rows.
		assertEquals(361, run("SELECT * FROM city").size());
	}

	@Test
	public void hotCities() throws SQLException {
		List<String> hot = run(SQL.SELECT_HOTCITY);
		assertEquals(21, hot.size());
		// 北京, whose last column is 1, is among the 21 rows, while 大连, with 0, is not.
		assertTrue(hot.contains("北京\t北京\t101010100\t1"));
		assertFalse(hot.contains("辽宁\t大连\t101070201\t0"));
	}

	@Test
	public void citiesByCityOrProvince() throws SQLException {
		// One pattern fills both placeholders. A name found in no row, such as 伦敦, gives an empty
		// list rather than an error.
		assertEquals(Collections.singletonList("辽宁\t大连\t101070201\t0"), run(SQL.SELECT_CITY, "%大连%", "%大连%"));
		List<String> hainan = run(SQL.SELECT_CITY, "%海南%", "%海南%");
		assertEquals(18, hainan.size());
		for (String city : hainan) {
			assertTrue(city, city.startsWith("海南\t"));
		}
		assertEquals(Collections.emptyList(), run(SQL.SELECT_CITY, "%伦敦%", "%伦敦%"));
	}

	@Test
	public void keywordsSavedAndCleared() throws SQLException {
		run(Example.INSERT_SEARCH, "酒店");
		run(Example.INSERT_SEARCH, "机票");
		// Keywords come back in the order they were saved, one column per line.
		assertEquals(Arrays.asList("酒店", "机票"), run(SQL.SELECT_SEARCH));
		run(SQL.DELETE_SEARCH);
		assertEquals(Collections.emptyList(), run(SQL.SELECT_SEARCH));
	}

	@Test
	public void historyListedLookedUpAndCleared() throws SQLException {
		run(Example.INSERT_HISTORY, "1", "hotel", "http://localhost/1", "海景房", "面朝大海", "三亚酒店", "680", "1.png", "2026-12-01");
		run(Example.INSERT_HISTORY, "2", "ticket", "http://localhost/2", "早班机", "北京到上海", "航空", "900", "2.png", "2026-12-02");
		assertEquals(2, run(SQL.SELECT_HISTORY).size());
		// The lookup by title returns only the matching row, with all nine columns in the order
		// they were inserted.
		assertEquals(Collections.singletonList("2\tticket\thttp://localhost/2\t早班机\t北京到上海\t航空\t900\t2.png\t2026-12-02"),
			run(SQL.SELECT_HISTORY_BYID, "早班机"));
		run(SQL.DELETE_HISTORY);
		assertEquals(Collections.emptyList(), run(SQL.SELECT_HISTORY));
	}
}
