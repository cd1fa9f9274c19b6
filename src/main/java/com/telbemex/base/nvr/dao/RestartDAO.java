/*
 * Saves and reloads per-process restart state as a Java-serialized object in an Oracle BLOB column
 * of table JLR, keyed by a numeric id read from the "dblgUid" attribute of the supplied ApiData.
 * putRestartPosition inserts or touches the row, locks it with SELECT ... FOR UPDATE and streams
 * the serialized ApiData into that row's BLOB, all in one transaction. getRestartPosition reads
 * the BLOB back and rebuilds an ApiData through AppDataFactory, while readAll lists the ids of
 * every row. Each public method opens its own connection through getConnected, which looks up a
 * JNDI DataSource and logs on with credentials from a security file, and closes it before
 * returning.
 */
package com.telbemex.base.nvr.dao;

import com.telbemex.base.exception.BaseException;
import com.telbemex.base.kana.cache.Environment;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.data.implementation.AppDataInterface;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.nvr.exception.BaseSystemException;
import com.telbemex.base.nvr.exception.ExceptionMessage;
import com.telbemex.base.security.HMSecurityFile;
import com.telbemex.base.security.HMSecurityFileException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.sql.BLOB;

import org.apache.log4j.Logger;

public class RestartDAO
{
  /**
   * Logger named after the runtime class, set once in the constructor and used by all instance
   * methods.
   */
  private Logger log;
  private final String READ_SQL = "SELECT A.JLR_ID FROM JLR A ";
  /**
   * Selects every column; callers read column 2 as the BLOB, so this depends on the table's column
   * order with the id first and the BLOB second.
   */
  private final String GET_RECORD_BY_ID = "SELECT * FROM jlr where jlr_id = ?";
  private final String COUNT_RECORDS_FOR_ID = "SELECT COUNT(*) FROM JLR WHERE JLR_ID = ?";
  /**
   * Values are positional: id, BLOB, then the six placeholders filled in putRestartPosition. The
   * BLOB starts as empty_blob() so that the locked re-select can return a writable locator for it.
   */
  private final String INSERT_RECORD = "INSERT INTO jlr VALUES (?,empty_blob(), ?, ?, ?, ?, ? )";
  /**
   * Refreshes the timestamp and sets both flags to '1' but leaves the BLOB alone; its new contents
   * are written afterwards through SELECT_FOR_UPDATE.
   */
  private final String UPDATE_RECORD = "UPDATE jlr SET JLR_RCD_MNTN_TS = ?,  JLR_IN = '1', JLR_PCS_IN = '1' WHERE JLR_ID = ?";
  /**
   * Oracle requires the row to be locked before its LOB is written, so the BLOB is fetched through
   * this query inside the open transaction.
   */
  private final String SELECT_FOR_UPDATE = "SELECT * FROM jlr where jlr_id = ? for update";
  /**
   * Attribute whose value is cast to String and parsed with new BigDecimal, so it must be a
   * numeric string such as "1042". A missing (null) value makes the BigDecimal constructor throw
   * NullPointerException, which the public methods wrap in BaseSystemException.
   */
  private final String DB_LOG_UID = "dblgUid";

  public RestartDAO()
  {
    log = Logger.getLogger(getClass().getName());
  }

  /**
   * Using a connection to the DB, takes a java object and loads it into an Oracle BLOB.
   * @param conn
   * @param blob
   * @param obj
   * @throws ApiException
   */
  static void putObjectInBlob(Connection conn, BLOB blob, Object obj)throws ApiException
	{
    OutputStream outstream     = null;
    OutputStream bufferedStream= null;
    ObjectOutput objectStream  = null;

    try
    {
      // Writes go straight into the BLOB through the locator, so the BLOB must come from a row
      // locked in the caller's open transaction.
      outstream       = blob.getBinaryOutputStream();
      bufferedStream  = new BufferedOutputStream(outstream);
      // The constructor already writes the serialization header. An obj that is not Serializable
      // fails with an IOException, which becomes an ApiException.
      objectStream    = new ObjectOutputStream(bufferedStream);
      objectStream.writeObject(obj);
    }
    catch (SQLException e)
    {
      throw new ApiException("Error handling blob", e);
    }
    catch (IOException e)
    {
      throw new ApiException("Error handling blob: ", e);
    }
    finally
    {
      try
      {
        if (objectStream != null){
          // Closing flushes the BufferedOutputStream and closes the BLOB stream beneath it;
          // without this the serialized bytes could stay in the buffer and never reach the
          // database.
          objectStream.close();
        }
      }
      catch (IOException e)
      {
        throw new ApiException("Error handling blob: ", e);
      }
    }
  }

  /**
   *  Takes the restart info BLOB from the DB and inflates it into a java object.
   * @param conn
   * @param blob
   * @return
   * @throws ApiException
   */
  static Object getObjectFromBlob(Connection conn, BLOB blob) throws ApiException
  {
    Object obj = null;
    InputStream instream     = null;
    InputStream bufferedStream= null;
    ObjectInput objectStream  = null;

    try
    {
      // A null blob, as when no row matched the id, throws NullPointerException here; this method
      // does not catch it, so it reaches the caller's NullPointerException handler.
      instream         = blob.getBinaryStream();
      bufferedStream  = new BufferedInputStream(instream);
      objectStream    = new ObjectInputStream(bufferedStream);
      // Reads exactly one object; a ClassNotFoundException arises when the stored class is not on
      // the classpath of the reading process.
      obj             = objectStream.readObject();
    }
    catch (SQLException e)
    {
      throw new ApiException("Error handling blob: ", e);
    }
    catch (IOException e)
    {
      throw new ApiException("Error handling blob: ", e);
    }
    catch (ClassNotFoundException e)
    {
      throw new ApiException("Error handling blob: ", e);
    }
    finally
    {
      try
      {
        if (objectStream != null){
          objectStream.close();
        }
      }
      catch (IOException e)
      {
        throw new ApiException("Error handling blob", e);
      }
    }
    return obj;
  }

  /**
   * Retrieves the restart data from the database (the last position within a process).
   * @param getApiData
   * @return
   * @throws BaseSystemException
   */
  public AppDataInterface getRestartPosition(ApiData getApiData) throws BaseSystemException
  {
	  Connection conn = null;
	  int updatedRecords = 0;
	  PreparedStatement pstmt = null;
	  ResultSet rset  = null;
	  ApiData apiData = null;
	  ApiData restartApiData = null;
	  BLOB blob = null;
	  Environment environ = null;

      try
      {
    	  // Setup
    	  log.debug("Initializing Environment");
          // Environment supplies the DB_DATASOURCE and DB_SECURITY_FILE properties used to
          // connect.
          environ = Environment.getInstance();

          // Create apiData from given appData
          AppDataFactory adf = new AppDataFactory();
          adf.createFactory();
          adf.initializeFactory(getApiData);

          // Initialize local copy
          log.debug("Initializing local copy of user's cache");
          apiData = (ApiData) adf.getFactory(new ApiData());

          // Get connected
          log.debug("Getting connection");
          conn = getConnected(environ.getProperty("DB_DATASOURCE"), environ.getProperty("DB_SECURITY_FILE"));

    	  // Retrieve restart info
    	  log.debug("Preparing the SQL statement");
    	  pstmt = conn.prepareStatement(GET_RECORD_BY_ID);
    	  // Same id conversion as in putRestartPosition, so both methods address the same row.
    	  pstmt.setBigDecimal(1,new BigDecimal((String)apiData.getAttribute(DB_LOG_UID)));
    	  rset = pstmt.executeQuery();

    	  // Keeps the BLOB of the last row returned; with no matching row blob stays null and the
    	  // later read fails with a wrapped NullPointerException.
    	  while(rset.next())
    	  {
    		  blob = (BLOB)rset.getBlob(2);   // (PK is field 1)
    	  }
    	  rset.close();

    	  // Extract the Object
    	  Object obj = getObjectFromBlob(conn, blob);

    	  // Assign restart data to the return AppData
    	  adf.initializeFactory((AppDataInterface)obj);
	      apiData = (ApiData) adf.getFactory(new ApiData());

    	  pstmt.close();
    	  conn.close();
      }
      catch (BaseException e)
      {
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("Base Exception: ", e.getLocalizedMessage()));
          throw bse;
      } // end catch
      catch (SQLException e)
      {
    	  log.error("SQLException", e);
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("SQL Exception", e.getLocalizedMessage()));
          throw bse;
      }
      catch (NullPointerException e)
      {
        log.error("NullPointerException: ",e);
        BaseSystemException bse = new BaseSystemException(e);
        bse.addExceptionMessage(new ExceptionMessage("Null Pointer Exception", e.getLocalizedMessage()));
        throw bse;
      }
      finally
      {
        try
        {
        	// Runs on success and failure alike; closing a JDBC statement or connection that is
        	// already closed has no effect, so the earlier closes are harmless.
        	if (pstmt!=null)
        	{
        		pstmt.close();
        	}
        	if (conn!=null)
        	{
        		conn.close();
        	}
        }
        catch (SQLException e)
        {
            log.error("SQLException: ",e);
            BaseSystemException bse = new BaseSystemException(e);
            bse.addExceptionMessage(new ExceptionMessage("SQL Exception", e.getLocalizedMessage()));
            throw bse;
        }
      }
    return apiData;
  }


  /**
   * Puts a position within a process into the database.
   * Retrieve environment values.  Get the Connection, and start a transaction.
   * Then put the AppData Object into the database.
   * @param putApiData the data to store; the environment values are loaded from
   * the Environment object
   * @return void
   * @throws BaseSystemException
   */
  public void putRestartPosition(ApiData putApiData) throws BaseSystemException
  {
	  Connection conn = null;
	  int updatedRecords = 0;
	  PreparedStatement pstmt = null;
	  ResultSet rset  = null;
	  ApiData apiData = null;
	  BLOB blob = null;
	  Environment environ = null;
	  boolean committed = false;

      try{
    	  // Setup
    	  log.debug("Initializing Environment");
          environ = Environment.getInstance();

          // Create apiData from given appData
          AppDataFactory adf = new AppDataFactory();
          adf.createFactory();
          adf.initializeFactory(putApiData);
          log.debug("Initializing local copy of user's cache");
          apiData = (ApiData) adf.getFactory(new ApiData());

          // Get connected
          conn = getConnected(environ.getProperty("DB_DATASOURCE"), environ.getProperty("DB_SECURITY_FILE"));
          // Auto-commit is off so the insert or update, the row lock and the BLOB write are
          // committed together or rolled back together.
          conn.setAutoCommit(false);

    	  // See if a record for this process exists
    	  log.debug("Preparing Statement");
    	  pstmt = conn.prepareStatement(COUNT_RECORDS_FOR_ID);
    	  pstmt.setBigDecimal(1,new BigDecimal((String)apiData.getAttribute(DB_LOG_UID)));
    	  rset = pstmt.executeQuery();
    	  // COUNT(*) always returns exactly one row, so next() is not checked.
    	  rset.next();

    	  // Check if we already have a record
    	  int found = rset.getInt(1);
    	  pstmt.close();
    	  // Zero means no row for this id yet, so one is inserted; any other count updates the
    	  // existing row.
    	  if (found == 0)
    	  {
    		  // Insert a new record, a blob will be added in subsequent code (PK is field 1)
    		  pstmt = conn.prepareStatement(INSERT_RECORD);
    		  pstmt.setBigDecimal(1,new BigDecimal((String)apiData.getAttribute(DB_LOG_UID)));
    		  // One timestamp feeds both date columns, so on insert the two dates are equal;
    		  // java.sql.Date is built from the epoch milliseconds.
    		  long time = System.currentTimeMillis();
    		  pstmt.setDate(2, new java.sql.Date(time));
      		  pstmt.setString(3, "1");
    		  pstmt.setString(4, "1");
    		  pstmt.setDate(5, new java.sql.Date(time));
    		  pstmt.setString(6, "SYSTEM");

    		  updatedRecords = pstmt.executeUpdate();
    	  }
    	  else
    	  { // Update the existing record with a new Date and _IN flag.
    		  log.debug("Preparing statement");
    		  pstmt = conn.prepareStatement(UPDATE_RECORD);
    		  long time = System.currentTimeMillis();
    		  pstmt.setDate(1, new java.sql.Date(time));
    		  pstmt.setBigDecimal(2,new BigDecimal((String)apiData.getAttribute(DB_LOG_UID)));
    		  updatedRecords = pstmt.executeUpdate();
    	  }

    	  // Load the Object

		  // Get a record and locks it (PK is field 1)
		  pstmt.close();
		  // Re-reads the row just inserted or updated and locks it until commit or rollback.
		  pstmt = conn.prepareStatement(SELECT_FOR_UPDATE);

		  pstmt.setBigDecimal(1,new BigDecimal((String)apiData.getAttribute(DB_LOG_UID)));
		  rset = pstmt.executeQuery();

		  while(rset.next())
		  {
			// The locator comes from the locked row, so writes through it are part of this
			// transaction.
			blob = (BLOB)rset.getBlob(2); // (PK is field 1)
		  }
		  rset.close();

    	  // Put the Object in the BLOB
    	  putObjectInBlob(conn, blob, apiData);

    	  // Commit and release the connection
          conn.commit();
          // Tells the finally block that the work is committed and must not be rolled back.
          committed = true;
          pstmt.close();
          conn.close();
      }
      catch (BaseException e){
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("Base Exception", e.getLocalizedMessage()));
          throw bse;
      } // end catch
      catch (SQLException e)
      {
    	  log.error("SQLException", e);
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("SQL Exception", e.getLocalizedMessage()));
          throw bse;
      }
      catch (NullPointerException e){
        log.error("NullPointerException",e);
        BaseSystemException bse = new BaseSystemException(e);
        bse.addExceptionMessage(new ExceptionMessage("Null Pointer Exception", e.getLocalizedMessage()));
        throw bse;
      }
      finally
      {
        try
        {
        	try
        	{
        		if (pstmt!=null)
        		{
        			pstmt.close();
        		}
        		// Any failure before commit leaves committed false, so the insert or update and
        		// any partial BLOB write are undone.
        		if (conn!=null && !committed)
        		{
        			conn.rollback();
        		}
        	}
        	finally
        	{
        		// Nested finally closes the connection even when closing the statement or the
        		// rollback throws.
        		if (conn!=null)
        		{
        			conn.close();
        		}
        	}
        }
        catch (SQLException e){
          log.error("SQLException", e);
          BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("SQL Exception", e.getLocalizedMessage()));
          throw bse;
        }
      }
  }

  /**
   * Retrieves the ids of all restart records that have previously been persisted in the database.
   * @return The List of restart record ids
   * @throws BaseSystemException
   */
  public Object readAll(String datasourceName, String securityFile)throws BaseSystemException
  {
	  Connection conn = null;
	  PreparedStatement pstmt = null;
	  ResultSet rset = null;
	  String uid = null;
	  // Raw list of id strings; an empty table yields an empty list, not null.
	  ArrayList records = new ArrayList();

	  try
	  {
		  conn = getConnected(datasourceName, securityFile);
		  pstmt = conn.prepareStatement(READ_SQL);
		  rset = pstmt.executeQuery();

		  while (rset.next())
		  {
			  // Ids are read as text through getString, so numeric keys come back as their string
			  // form, for example "1042".
			  uid = new String(rset.getString("JLR_ID"));
			  records.add(uid);
		  }

		  pstmt.close();
		  rset.close();
		  conn.close();
	  }
	  catch(BaseException e)
	  {
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
          throw bse;
	  }
	  catch(SQLException e)
	  {
		  log.error("SQLException", e);
    	  BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
          throw bse;
	  }
	  catch (NullPointerException e){
		  log.error("NullPointerException", e);
          BaseSystemException bse = new BaseSystemException(e);
          bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
          throw bse;
	  }
	  finally
	  {
	  try
	  {
		  if (pstmt!=null)
		  {
			  pstmt.close();
		  }
		  if (conn!=null)
		  {
			  conn.close();
		  }
	  }
	  catch (SQLException e){
		  log.error("SQLException", e);
		  BaseSystemException bse = new BaseSystemException(e);
		  bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
		  throw bse;
	    }
	  }
      // Returned as Object; callers must cast it to a List of String ids.
      return records;
  }

  /**
   * Given a data source and security file, reach out to the database and get a Connection
   * @param datasourceName
   * @param securityFile
   * @return
   * @throws BaseException
   */
  private Connection getConnected(String datasourceName, String securityFile)throws BaseException
  {
	  Connection conn = null;
	  boolean retry = false;
	  int numOfRetries = 0;
	  InitialContext initialContext = null;
	  DataSource ds = null;
	  HMSecurityFile hmsf = null;

	  try
	  {
	        // The security file provides the logon id and password passed to getConnection below.
	        hmsf = new HMSecurityFile(securityFile);
	        initialContext = new InitialContext();
            // The DataSource is found by its JNDI name; a name that is not bound throws
            // NamingException, which is wrapped as BaseSystemException.
            ds = (DataSource)initialContext.lookup(datasourceName);
            // The naming context is only needed for the lookup, so it is closed before the
            // connection is requested.
            initialContext.close();
            conn = ds.getConnection(hmsf.getLogonId(), hmsf.getPassword());
	  }
	  catch(HMSecurityFileException e){
		  BaseSystemException bse = new BaseSystemException(e);
		  bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
		  throw bse;
	  }
	  catch(NamingException e)
	  {
		  BaseSystemException bse = new BaseSystemException(e);
		  bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
		  throw bse;
	  }
	  catch(SQLException e)
	  {
		  BaseSystemException bse = new BaseSystemException(e);
		  bse.addExceptionMessage(new ExceptionMessage("error.dao.exception", e.getLocalizedMessage()));
		  throw bse;
	  }
	  return conn;
  }
}
