/*
 * Checks ApiException's two constructors, one wrapping a caught SQLException and one taking a
 * plain message. testException calls each thrower inside its own try, so the second still runs
 * after the first throws, and for each it prints getLogMessage and the stack trace.
 */
package com.telbemex.base.tester;

import com.telbemex.base.kana.exception.ApiException;

import java.sql.SQLException;

public class UnitTestAPIException {
	
	public static void main(String[] args) {
		UnitTestAPIException ut = new UnitTestAPIException();
		ut.testException();
	}
	
	public void testException()
	{
	
		try {
			throughSQLException();
		} catch (ApiException e) {
			System.out.print(e.getLogMessage());
			e.printStackTrace();
		}
		
		// print adds no newline, so the separator runs on from the preceding log message text.
		System.out.print("==========================================================");
		
		try {
			throughSimpleException();
		} catch (ApiException e) {
			System.out.print(e.getLogMessage());
			e.printStackTrace();
		}
		
	}

	private void throughSQLException() 
	throws ApiException
	{
		try {
			throw new SQLException("sql failure");
		} catch (SQLException e)
		{
			throw new ApiException(e);
		}	
	}
	
	private void throughSimpleException() 
	throws ApiException
	{
		throw new ApiException("Simple Basic Exception");
	}
}
