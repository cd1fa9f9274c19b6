/*
 * Runs one SQL statement against a JNDI data source and puts its output into the app data. execute
 * opens a connection through getConnected and wraps the app data in an ApiData via the factory
 * chain. It then asks SQLFactory for the handler that fits the SQLTO and drives that handler
 * through initialize, prepare, validate, bind, execute and addResults, in that order. Each failure
 * it catches leaves as a BaseSystemException carrying a labelled message, and the connection is
 * closed on the way out.
 */
package com.telbemex.base.nvr.dao;

import com.telbemex.base.exception.BaseException;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.nvr.exception.BaseSystemException;
import com.telbemex.base.nvr.exception.ExceptionMessage;
import com.telbemex.base.nvr.factories.SQLFactory;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.SQLTO;
import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**********************************************
 *   This class is used to execute a SQL
 *   statement against a datasource and add
 *   the results to the app data container.
***********************************************/

public class ProcessSQLDAO {
    private Logger log = Logger.getLogger(this.getClass().getName());

    public ProcessSQLDAO() {
    }

    /**
     * Given a datasource name, security file, SQL statement and app data
     * container, execute the statement.
     *
     * @param datasourceName
     * @param securityFile
     * @param sqlTO
     * @param appDataContainer
     * @return AppDataInterface
     * @throws BaseSystemException
     */
    public AppDataInterface execute(String datasourceName, String securityFile, SQLTO sqlTO, AppDataInterface appDataContainer) throws BaseSystemException {
        Connection conn = null;
        int updatedRecords = 0;
        Statement stmt = null;
        ResultSet rset = null;
        ApiData apiData = null;

        try {

            // The connection comes first, so a lookup or credential failure ends the call before
            // any app data is touched.
            conn = this.getConnected(datasourceName, securityFile);

            // get work data
            AppDataFactory adf = new AppDataFactory();
            adf.createFactory();
            adf.initializeFactory(appDataContainer);
            apiData = (ApiData) adf.getFactory(new ApiData());

            SQLFactory sqlf = new SQLFactory();
            // The handler is chosen from the SQLTO alone. initialize hands it the ApiData and the
            // open connection before any of the later calls run.
            SQLInterface sqli = sqlf.getFactory(sqlTO);
            sqli.initialize(apiData, conn);

            this.log.debug("Calling prepare");
            sqli.prepare();

            this.log.debug("Calling validate");
            sqli.validate();

            this.log.debug("Calling bind");
            sqli.bind();

            this.log.debug("Calling execute");
            //applies the values of output params to the container
            sqli.execute();

            //adds any returned results to the container
            this.log.debug("Calling add results");
            // Results land in the same ApiData that is returned below, so the caller reads the
            // output through the return value.
            sqli.addResults(sqlTO, apiData);

            conn.close();
        } catch (BaseException e) {
            // Framework BaseExceptions are rewrapped with the label "Base Exception". Runtime
            // exceptions other than NullPointerException are not caught and pass out unwrapped.
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("Base Exception", e.getLocalizedMessage()));
            throw bse;
        } catch (SQLException e) {
            log.error("SQLException", e);
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("SQL Exception", e.getLocalizedMessage()));
            throw bse;
        } catch (NullPointerException e) {
            log.error("NullPointerException", e);
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("Null Pointer Exception", e.getLocalizedMessage()));
            throw bse;
        } finally {
            // Runs on success and failure alike. A failure while closing is thrown here as its own
            // BaseSystemException.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException sqle) {
                log.error("SQLException", sqle);
                BaseSystemException bse = new BaseSystemException(sqle);
                bse.addExceptionMessage(new ExceptionMessage("SQL Exception", sqle.getLocalizedMessage()));
                throw bse;
            }
        }
        // Every catch above throws, so this line is reached only when the whole try block
        // completed and apiData has been set.
        return apiData;
    }

    /**
     * Looks up the DataSource by its JNDI name and opens the connection with the logon id and
     * password read from the named security file. Each of the three checked failures becomes a
     * BaseSystemException tagged "error.dao.exception".
     */
    private Connection getConnected(String datasourceName, String securityFile) throws BaseException {

        Connection conn = null;
        boolean retry = false;
        int numOfRetries = 0;
        InitialContext initialContext = null;
        DataSource ds = null;
        HMSecurityFile hmsf = null;

        try {
            hmsf = new HMSecurityFile(securityFile);
            initialContext = new InitialContext();
            ds = (DataSource) initialContext.lookup(datasourceName);
            // The naming context is closed right after the lookup, because only the DataSource it
            // returned is needed afterwards.
            initialContext.close();
            conn = ds.getConnection(hmsf.getLogonId(), hmsf.getPassword());
        } catch (HMSecurityFileException e) {
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
            throw bse;
        } catch (NamingException e) {
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
            throw bse;
        } catch (SQLException e) {
          BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
          throw bse;
        }

        return conn;
    }
}
