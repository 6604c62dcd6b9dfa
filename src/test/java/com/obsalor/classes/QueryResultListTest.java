/*
 * Seeds a three-row TERRITORY table before each test and reads it through both lists.
 * RowQueryResultList is addressed by one flat index over all values, row after row.
 * TableQueryResultList is addressed by row and column. Both give null past the end and are empty
 * after reset.
 */
package com.obsalor.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs both result lists on an H2 in-memory database, which plays the caller's database.
 */
public class QueryResultListTest {

	private Connection conn;
	private Statement stmt;

	@Before
	public void openDatabase() throws Exception {
		// An unnamed in-memory URL gives a database private to this connection, so closing it in
		// closeDatabase lets each test start fresh.
		conn = DriverManager.getConnection("jdbc:h2:mem:");
		stmt = conn.createStatement();
		stmt.execute("CREATE TABLE TERRITORY (ID DECIMAL(10), NAME VARCHAR(40))");
		PreparedStatement insert = conn.prepareStatement("INSERT INTO TERRITORY VALUES (?, ?)");
		String[] names = {"North", "South", "East"};
		for (int i = 0; i < names.length; i++) {
			// IDs 1 to 3 follow array order, so ORDER BY ID reads North, South, East.
			insert.setBigDecimal(1, BigDecimal.valueOf(i + 1));
			insert.setString(2, names[i]);
			insert.executeUpdate();
		}
	}

	@After
	public void closeDatabase() throws Exception {
		conn.close();
	}

	@Test
	public void rowListReadsRowsByIndex() throws Exception {
		RowQueryResultList row = new RowQueryResultList(stmt,
				"SELECT ID, NAME FROM TERRITORY ORDER BY ID FETCH FIRST ROW ONLY");
		// One row of two columns: size counts rows, while index 0 is ID, 1 is NAME and 2 is past
		// the end.
		assertEquals(1, row.size());
		assertFalse(row.isEmpty());
		assertEquals(new BigDecimal(1), row.get(0));
		assertEquals("North", row.elementAt(1));
		assertNull(row.get(2));

		// No row has a null NAME, so this result is empty.
		RowQueryResultList none = new RowQueryResultList(stmt, "SELECT ID FROM TERRITORY WHERE NAME IS NULL");
		assertTrue(none.isEmpty());
		assertNull(none.get(0));

		RowQueryResultList rows = new RowQueryResultList(stmt, "SELECT ID, NAME FROM TERRITORY ORDER BY ID");
		assertEquals(3, rows.size());
		// Values run row after row, two per row: 0 is ID 1, 1 is North, 2 is ID 2, 3 is South, 4
		// is ID 3 and 5 is East.
		assertEquals("South", rows.get(3));
		assertEquals("East", rows.get(5));
		assertNull(rows.get(6));

		row.reset();
		assertEquals(0, row.size());
		assertNull(row.get(0));
	}

	@Test
	public void tableListReadsRowsAndColumns() throws Exception {
		TableQueryResultList table = new TableQueryResultList(stmt, "SELECT ID, NAME FROM TERRITORY ORDER BY ID");
		assertEquals(3, table.size());
		// Indexes are zero-based (row, column), so (1, 1) is the second row's NAME and (2, 0) is
		// the third row's ID.
		assertEquals("South", table.get(1, 1));
		assertEquals(new BigDecimal(3), table.elementAt(2, 0));
		assertEquals(Arrays.asList(new BigDecimal(1), "North"), table.get(0));
		// Row 3 and column 2 are each one past the end and give null rather than an exception.
		assertNull(table.get(3, 0));
		assertNull(table.get(0, 2));
		assertNull(table.elementAt(3));

		table.reset();
		assertEquals(0, table.size());
		assertNull(table.get(0));
	}
}
