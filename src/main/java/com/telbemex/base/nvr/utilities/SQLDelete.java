package com.telbemex.base.nvr.utilities;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.SQLTO;

import java.sql.Connection;

/**
 * Every step is empty and getResults() returns null. Running a statement through this class
 * prepares and executes nothing.
 */
public class SQLDelete extends SQLUtilABS implements SQLInterface {

	public SQLDelete(SQLTO statement) {
		super(statement);
	}

	public void initialize(ApiData apiData, Connection conn) throws ApiException {
	}


	public void prepare() throws ApiException {
	}


	public void validate() throws ApiException {
	}


	public void bind() throws ApiException {
	}


	public void execute() throws ApiException {
	}


	public Object getResults() throws ApiException {
		return null;
	}


	public void addResults(SQLTO sql, ApiData apidata) throws ApiException {
	}
}
