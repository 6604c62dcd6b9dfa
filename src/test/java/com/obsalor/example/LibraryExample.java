/*
 * Prints three keys from a default generator beside three from partition 1 of 4. It then seeds a
 * CLIENT table, prints each row through TableQueryResultList and copies the first row's columns by
 * index into a UserInfoBean.
 */
package com.obsalor.example;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import com.galvonor.util.keygenerator.KeyGenerator;
import com.obsalor.beans.UserInfoBean;
import com.obsalor.classes.RowQueryResultList;
import com.obsalor.classes.TableQueryResultList;

/**
 * Example caller of the library: makes keys, reads an H2 in-memory table through the
 * result lists and fills a UserInfoBean from one row.
 */
public class LibraryExample {

	public static void main(String[] args) throws Exception {
		KeyGenerator keys = KeyGenerator.createKeyGenerator();
		KeyGenerator partition = KeyGenerator.createKeyGenerator(1, 4);
		for (int i = 0; i < 3; i++) {
			System.out.println("key: " + keys.nextKey() + "   partition 1 of 4: " + partition.nextKey());
		}

		Connection conn = DriverManager.getConnection("jdbc:h2:mem:");
		Statement stmt = conn.createStatement();
		stmt.execute("CREATE TABLE CLIENT (ID DECIMAL(10), LEVEL_NUM DECIMAL(4), TERRITORY VARCHAR(40))");
		PreparedStatement insert = conn.prepareStatement("INSERT INTO CLIENT VALUES (?, ?, ?)");
		// The values are boxed as Integer, which is why they are cast back before becoming
		// BigDecimal for the DECIMAL columns.
		Object[][] clients = {{101, 1, "North"}, {102, 2, "South"}, {103, 2, "East"}};
		for (Object[] client : clients) {
			insert.setBigDecimal(1, new BigDecimal((Integer) client[0]));
			insert.setBigDecimal(2, new BigDecimal((Integer) client[1]));
			insert.setString(3, (String) client[2]);
			insert.executeUpdate();
		}

		TableQueryResultList table = new TableQueryResultList(stmt, "SELECT * FROM CLIENT ORDER BY ID");
		// size counts rows, so r walks the row index and get(r) prints each row's values.
		for (int r = 0; r < table.size(); r++) {
			System.out.println("table row " + r + ": " + table.get(r));
		}

		RowQueryResultList row = new RowQueryResultList(stmt, "SELECT * FROM CLIENT ORDER BY ID FETCH FIRST ROW ONLY");
		UserInfoBean user = new UserInfoBean();
		// SELECT * returns columns in table order (ID, LEVEL_NUM, TERRITORY), so indexes 0 to 2
		// line up with the bean's three setters.
		user.setClientID((BigDecimal) row.get(0));
		user.setTerritoryLevelNum((BigDecimal) row.get(1));
		user.setTerritoryName((String) row.get(2));
		System.out.println("user: client " + user.getClientID() + ", territory level "
				+ user.getTerritoryLevelNum() + ", territory " + user.getTerritoryName());
		// Closing the only connection ends the unnamed in-memory database with it.
		conn.close();
	}
}
