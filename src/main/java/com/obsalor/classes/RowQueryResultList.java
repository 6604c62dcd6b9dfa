package com.obsalor.classes;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Class used to hold a ResultSet as a list of object handling all columns at once by index
 * rather than individually by name. The query is executed once, the result is stuffed
 * into an ArrayList, and the column values are then read by index.
 */

public class RowQueryResultList {

ResultSet rs = null;
ResultSetMetaData rsmd = null;
ArrayList vQueryResult = null ;  
int numcols = 0;
int qrSize = 0;
int i = 0;   

	/**
	 * Constructor that resets all instance variables.
	 * 
	 */
	public RowQueryResultList(){
		this.reset();
	}

	/**
	 * Constructor that uses an SQL statement to execute a query.
	 * 
	 * @param stmt
	 * @param query
	 * @throws SQLException
	 */
	public RowQueryResultList(Statement stmt, String query) throws SQLException{
		executeQuery(stmt, query);
	}

	/**
	 * reset all instance variables to default unassigned.
	 * 
	 */
	public void reset(){
		rs = null;
		rsmd = null;
		vQueryResult = null ; 
		numcols = 0;
		qrSize = 0;   
	}
	
	/**
	 * Pass in an SQL statement (stmt) and a query to be executed. The query can
	 * take any form and be associated with a an SQL stored procedure "{call ....}" or more
	 * simply a select statement. 
	 * 
	 * @param stmt (SQL database statement)
	 * @param query (query text either a stored procedure also a simple select statement)
	 * @throws SQLException
	 */
	public void executeQuery(Statement stmt, String query) throws SQLException{
	Object obj = null;
		rs = stmt.executeQuery(query); 

		rsmd = rs.getMetaData();
		numcols = rsmd.getColumnCount();
		qrSize = 0;
		
		// Rows are stored one after another in a single list, so row r, column c sits at r *
		// numcols + c. The capacity only presizes one row, and the list grows as needed.
		vQueryResult = new ArrayList(numcols);
		
		while (rs.next()) {
			for (i=1 ; i<=numcols; i++){
				// JDBC columns are numbered from 1, while the list starts at 0. SQL NULL values
				// are stored as null.
				obj = rs.getObject (i); 
				vQueryResult.add(obj);
			}
			// qrSize counts rows, not elements. For example, 3 rows of 4 columns give 12 elements
			// and size() returns 3.
			qrSize++;
		}
	}

	/**
	 * Retrieve the specific index element on an ArrayList result set
	 * 
	 * @param index (int index from 0 to size()
	 * @return An Object from the array
	 */
	public Object get(int index){
		// Every element of every row is served, row r, column c at r * numcols + c. Larger
		// indexes return null, which looks the same as a SQL NULL value.
		if(index<numcols*qrSize)
			return vQueryResult.get(index);
		else return null;
	}
	
	/**
	 * Custom method that mimics elementAt() method of the java.util.Vector class.
	 * Retrieve the specific index element on an ArrayList result set.
	 * 
	 * @param index (int index from 0 to size()
	 * @return An Object from the array
	 */
	public Object elementAt(int index){
		return get(index);
	}

	/**
	 * Returns true if ArrayList result set is empty
	 * 
	 * @return boolean True if List is empty
	 */
	public boolean isEmpty(){
		// This is also true for a query that returns columns but no rows.
		return (qrSize == 0);
	}

	/**
	 * Retrieve the actual number of rows in an ArrayList result set.
	 * 
	 * @return Size of total number of rows in ArrayList
	 */
	public int size(){
		return qrSize;
	}
	
}
