package com.obsalor.classes;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Class used to hold a ResultSet as a list of object(s_, where list is the row retrieved
 * from the ResultSet. A "table" in this context is then a list of rows, or list of object
 * specifying each row. These results are handled all at once by index (list and row)
 * rather than individually by name throughout. The query is executed once, the result is
 * stuffed into an ArrayList, and the column values are then read by index.
 */
public class TableQueryResultList {

ResultSet rs = null;
ResultSetMetaData rsmd = null;
ArrayList vQueryResultTable = null ;  
int numcols = 0;
int qrSize = 0;
int i = 0;   

	public TableQueryResultList(Statement stmt, String query) throws SQLException{
	Object obj = null;
	
		rs = stmt.executeQuery(query); 

		rsmd = rs.getMetaData();
		numcols = rsmd.getColumnCount();
		qrSize = 0;
		vQueryResultTable = new ArrayList();

		while (rs.next()) {
			// Each row gets its own list, so get(row, column) needs no offset arithmetic.
			ArrayList al = new ArrayList(numcols);
			for (i=1 ; i<=numcols; i++){
				obj = rs.getObject (i); 
				al.add(obj);
			}
			vQueryResultTable.add(al);
			qrSize++;
		}
	}
	
	public void reset(){ 
		rs = null;
		rsmd = null;
		// After reset qrSize and numcols are 0, so every get returns null.
		vQueryResultTable = null ;
		numcols = 0;
		qrSize = 0; 
	} 
	
	public Object get(int outerIndex, int innerIndex){
		// An index at or above the row or column count gives null, which looks the same as a SQL
		// NULL. A negative index reaches ArrayList and throws.
		if((outerIndex<qrSize)&&(innerIndex<numcols)){
			ArrayList al = (ArrayList)vQueryResultTable.get(outerIndex);
			return al.get(innerIndex);
		}else return null;
	}
	
	public Object get(int outerIndex){
		if(outerIndex<qrSize){
			// The stored row list itself is returned, so any change the caller makes alters this
			// table.
			return vQueryResultTable.get(outerIndex);
		}else return null;
	}
	
	public Object elementAt(int outerIndex, int innerIndex){
		return get(outerIndex, innerIndex);
	}

	/**
	 * Returns an ArrayList of a row in the table. If only one argument is passed to
	 * elementAt() then this is understood to be the row index.
	 * 
	 * @param outerIndex Index of ArrayList row in the table 
	 * @return The row as an ArrayList, or null if the index is out of range
	 */
	public Object elementAt(int outerIndex){
		return get(outerIndex);
	}
	
	public int size(){
		return qrSize;
	}
}
