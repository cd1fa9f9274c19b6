/*
 * Runs a stored-procedure call written in escape form, such as {call NAME(:a, 5, :b)}, and copies
 * its output parameters back as named attributes. initialize splits the statement into a name and
 * a parameter list, loads parameter metadata for the uppercased name, and pairs each ':' variable
 * with the metadata at its position. prepare, bind and execute then build, fill and run the
 * CallableStatement from that bound list. getResults collects OUT and INOUT values, and addResults
 * writes them into the ApiData held since initialize, then reads and closes the dbms_output
 * buffer. Calls must follow that order, because each step reads fields set by the one before.
 */
package com.telbemex.base.nvr.utilities;

import com.telbemex.base.datatypes.LabelValueBean;
import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.exception.ApiException;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.interfaces.ColumnInterface;
import com.telbemex.base.nvr.interfaces.SQLInterface;
import com.telbemex.base.nvr.to.ParameterTO;
import com.telbemex.base.nvr.to.SQLTO;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SQLProcedure extends SQLUtilABS implements SQLInterface{
  /**
   * Static, so every instance shares it; each constructor call assigns it again.
   */
  private static Logger log;

  private Connection      connection;
  private CallableStatement callableStatement;
  /**
   * Holds the LabelValueBean list that getResults builds during execute; addResults reads it.
   */
  private ArrayList         resultSet;
  private DbmsOutput        dbmsOutput;
  private ApiData           apiData;
  private String            procedurePortion;
  private String            parameterPortion;
  private String            procedureNamePortion;
  private Hashtable         procedureMetaData;   //column meta data from database
  private ArrayList         parameters;
  /**
   * Names and literals from the parameter list, in source order; a part's index plus one is the
   * parameter position used for the metadata lookup.
   */
  private ArrayList         parameterParts;
  /**
   * Keys are ':' variable names with the colon stripped, each mapped to itself;
   * getParameterParts(String) fills it and the code only tests for membership.
   */
  private Hashtable         isBoundParameter;
  /**
   * Holds one ParameterTO per ':' variable in source order, with no literal parts; getResults
   * reads output values at list index plus one.
   */
  private ArrayList         boundParameters;     //bound columns to API data
  
  public SQLProcedure(SQLTO statement)
  {
    super(statement);
    log = Logger.getLogger(this.getClass().getName());
    this.setStatement(statement.getStatement());
    this.setParameters(new ArrayList());
  }
  public void initialize(ApiData apiData, Connection conn) throws ApiException 
  {
    log.debug("Start of initialize() for Stored Procedure"); 
    this.setConnection(conn);
    this.setApiData(apiData); 
    
    log.debug("Setting the SQL statement type to PROCEDURE"); 
    this.setType("PROCEDURE"); 

    //enable dbms_output
    try 
    {
    log.debug("Turning on dbms_output collection"); 
    dbmsOutput = new DbmsOutput(conn);
    // Enabled before execute so the procedure's dbms_output text can be collected; addResults
    // later reads the buffer and closes it.
    dbmsOutput.enable( 1000000 );    
    } 
    catch (SQLException e) 
    {
      throw new ApiException(e);
    }
    //get procedure portion: "{" xxx-portion "}";
    this.setProcedurePortion(this.getProcedurePortion(this.getStatement()));
    log.debug("<B>Procedure Portion:</B><BR>"+this.getProcedurePortion());
       
    //get the values within the paren: "(" xxx-portion ")";
    this.setParameterPortion(this.getParameterPortion(this.getStatement()));
    log.debug("<B>Parameter Portion:</B><BR>"+this.getParameterPortion()); 

    // For "{call pkg.proc(:a)}" this yields pkg.proc, which is uppercased before the metadata
    // lookup.
    this.setProcedureNamePortion(this.getProcedureNamePortion(this.getStatement()));
    log.debug("<B>Procedure Name Portion:</B><BR>"+this.getProcedureNamePortion()); 

    //get the meta data from the database for this procedure
    try 
    {
      log.debug("<B>Get the meta data from the database for the procedure</B><BR>");
      // The metadata is expected as a Hashtable keyed by Integer parameter position starting at 1,
      // which is how getBoundParameters reads it.
      this.setProcedureMetaData(this.getProcedureMetaData(this.getProcedureNamePortion().toUpperCase(), conn, log));
    } 
    catch (SQLException e) 
    {
      throw new ApiException(e);
    }
    
    //parse into parts: separated by spaces, ")" and ","
    this.getParameterParts(this.getParameterPortion());
    log.debug("<B>Parameter Parts:</B><BR>"+this.getParameterParts()); 
    
    //pull out the ":" variables from parameterParts
    ArrayList parts = this.getParameterParts();
    log.debug("Parts Count:"+parts.size());
    ArrayList boundParameters = this.getBoundParameters(parts, conn);
    log.debug("boundParameters Count:"+boundParameters.size());
    this.setBoundParameters(boundParameters);
    
    log.debug("End of initialize() for Stored Procedure"); 
  }
  
  public void prepare() throws ApiException
  {
    try 
    {
      // The text to prepare comes from the inherited parameterizeCallableStatement applied to the
      // bound list; a driver SQLException is rethrown as ApiException.
      this.setCallableStatement(getConnection().prepareCall(this.parameterizeCallableStatement(this.getStatement(), this.getBoundParameters(), log)));
    } 
    catch (SQLException e) 
    {
      throw new ApiException("Unable to prepare", e);
    }
  }
  
  public void validate() throws ApiException
  {
    
  }
  
  public void bind()throws ApiException
  {
    // Requires prepare to have set the statement; the data container is the one held since
    // initialize.
    this.registerData(this.getCallableStatement(), this.getBoundParameters(), this.getApiData().getDataContainer(), log);
  }
  
  
  public void execute()throws ApiException
  {
    CallableStatement cs = null;
    boolean result = false;

    try 
    {
      log.debug("Start procedure. Get statement.");
      
      cs = this.getCallableStatement();
     
      log.debug("Execute statement");
      // A null statement means prepare was not called or did not complete.
      if (cs != null) 
        result = cs.execute();
      else
        throw new ApiException("No executable statement. ");
      
      log.debug("Statement executed, result: "+result);
      // Output values are read right after execution, while the statement is still open;
      // getResults builds an ArrayList, so the cast holds.
      this.setResultSet((ArrayList)this.getResults());
      log.debug("results complete");
    }
    catch (SQLException e) 
    {
      throw new ApiException("Unable to execute statement: "+e.getMessage(), e);
    }catch (Exception e) 
    {
      log.error("Exception: "+e.getMessage());
      throw new ApiException("Unable to execute statement: "+e.getMessage(), e);
    }
  }

  public Object getResults() throws ApiException
  {
    log.debug("Start getResults"); //transfer output parameters
    ArrayList valuePairs = new ArrayList();
    LabelValueBean valuePair = null;
    // Walks the bound list and skips IN parameters, so the result holds only OUT and INOUT values,
    // in bound-list order.
    for (int i=0; i < boundParameters.size(); i++) 
    {
      ColumnInterface column = (ColumnInterface)boundParameters.get(i);
      if (    column.getColumnType() ==  DatabaseMetaData.procedureColumnInOut
           || column.getColumnType() ==  DatabaseMetaData.procedureColumnOut  )
      {
        log.debug("output "+column.getColumnName());
        try 
        {
          // JDBC positions start at 1, so list index 0 reads parameter 1.
          Object obj = this.getCallableStatement().getObject(i + 1);
          switch (column.getDataType()) 
          {
          case Types.DECIMAL:
            // DECIMAL values must come back as BigDecimal. Other types are stored as their text,
            // and a null value stays null.
            valuePair = new LabelValueBean(column.getColumnName(), obj == null ? null : ((BigDecimal)obj).toString());
            break;
          case Types.TIMESTAMP:
            valuePair = new LabelValueBean(column.getColumnName(), obj == null ? null : obj.toString());
            break;
          default:
            valuePair = new LabelValueBean(column.getColumnName(), obj == null ? null : obj.toString());
          }
          valuePairs.add(valuePair);
        } 
        catch (SQLException e) 
        {
          throw new ApiException(e);
        }catch (Exception e) 
        {
          throw new ApiException("Get Results Exception: "+e.getMessage(), e);
        }
      }      
    }
    return valuePairs;
  }

  public void addResults(SQLTO sql, ApiData apidata)  throws ApiException
  {
    // Requires execute to have run first; until then resultSet is null.
    ArrayList results = this.getResultSet();
    LabelValueBean lvb = null;
    for (int i=0; i<results.size(); i++) 
    {
      lvb = (LabelValueBean)results.get(i);
      if (lvb.getValue() == null) 
      {
        log.debug("Adding Name: "+lvb.getLabel()+" Value is null: "+lvb.getValue());
        // A null output is stored as a single space rather than null.
        apiData.setAttribute(lvb.getLabel(), " "); 
      }
      else 
      {
        log.debug("Adding Name: "+lvb.getLabel()+" Value: "+lvb.getValue());
        apiData.setAttribute(lvb.getLabel(), lvb.getValue()); 
      }
    }
    try {
      // The buffer is read once, logged and then closed, which ends the dbms_output use begun in
      // initialize.
      String dbmsResults = dbmsOutput.getOutput();  
      log.debug("DBMS Results:\n" + dbmsResults);
      dbmsOutput.close();
    }
    catch (SQLException e) {
      throw new ApiException("Unable to get dbms output", e);
    }
  }

  public Connection getConnection()
  {
    return connection;
  }

  public void setConnection(Connection connection)
  {
    this.connection = connection;
  }

  public ApiData getApiData()
  {
    return apiData;
  }

  public void setApiData(ApiData data)
  {
    apiData = data;
  }

  public String getProcedurePortion()
  {
    return procedurePortion;
  }

  public void setProcedurePortion(String procedurePortion)
  {
    this.procedurePortion = procedurePortion;
  }

  public String getProcedurePortion(String statement)
  {
    String portion = null;
    
    // For example, "{call P(:a)}" gives "call P(:a)".
    portion = StringUtils.substringBetween(statement, "{", "}").trim();  
        
    return portion;
  }  

  public String getParameterPortion()
  {
    return parameterPortion;
  }

  public void setParameterPortion(String parameterPortion)
  {
    this.parameterPortion = parameterPortion;
  }

  public String getParameterPortion(String statement)
  {
    String portion = null;
    
    // For example, "{call P(:a, 5)}" gives ":a, 5"; the procedure name must contain no '(' for
    // this to work.
    portion = StringUtils.substringBetween(statement, "(", ")").trim();  
        
    return portion;
  }

  public String getProcedureNamePortion()
  {
    return procedureNamePortion;
  }

  public void setProcedureNamePortion(String procedureNamePortion)
  {
    this.procedureNamePortion = procedureNamePortion;
  }

  public String getProcedureNamePortion(String statement)
  {
    String portion = null;

    // The keyword is normalised so that a lowercase "call" is found by the search below.
    String newStatement = StringUtils.replaceMulti(statement, "call", "CALL");
    portion = StringUtils.substringBetween(newStatement, "CALL", "(").trim();  
        
    return portion;
  }

  public ArrayList getParameters()
  {
    return parameters;
  }
  
  public void setParameters(ArrayList parameters)
  {
   this.parameters = parameters;
  }

  public ArrayList getParameterParts()
  {
    return parameterParts;
  }

  public void setParameterParts(ArrayList parameterParts)
  {
    this.parameterParts = parameterParts;
  }

  /**
   * Splits the list on spaces, commas and ')' into parameterParts, and records each ':' name in
   * isBoundParameter. For ":a, 5, :b" the parts become a, 5 and b, and the bound names a and b.
   * The space after each comma gives an empty piece, which is dropped.
   */
  public void getParameterParts(String parameterPortion)
  {
    this.parameterParts = new ArrayList();
    StringBuffer column = new StringBuffer();
    StringBuffer boundColumn = new StringBuffer();
    isBoundParameter = new Hashtable(10, 10.0F);
    char [] chars = parameterPortion.toCharArray();
    boolean bound = false;
    
    for (int i=0; i < chars.length; i++) 
    {
      column.append(chars[i]);
      if (chars[i] == ':') 
        bound = true;
      
      // The separator ends the variable before it could be appended, so the stored name never
      // includes it; the leading ':' is stripped when the name is stored.
      if ((chars[i] == ',' || chars[i] == ' ' ||  chars[i] == ')') && bound) 
      {
        bound = false;
        log.debug("Parameter Bound Variable: "+boundColumn.toString());
        isBoundParameter.put(StringUtils.replace(boundColumn.toString(), ":", ""), StringUtils.replace(boundColumn.toString(), ":", ""));
        boundColumn = new StringBuffer();
      }
      
      if (bound)
        boundColumn.append(chars[i]);
      
      
      if (chars[i] == ' ' || chars[i] == ')' || chars[i] == ',') 
      {
        String cleanup = this.cleanUpColumn(column);
        // cleanUpColumn clears a literal such as 5, so literalPart is tried to keep it as a
        // position holder.
        if (cleanup.equals(""))
          cleanup = this.literalPart(column);
        if (!cleanup.equals("")) 
        {
          parameterParts.add(cleanup);
          log.debug("Parameter column: "+cleanup);
        }
        column = new StringBuffer("");
      }
    }
    // A variable at the end of the text has no closing separator, so it is recorded here.
    if (bound) 
    {
      log.debug("Parameter Bound Variable: "+boundColumn.toString());
      isBoundParameter.put(StringUtils.replace(boundColumn.toString(), ":", ""), StringUtils.replace(boundColumn.toString(), ":", ""));
    }
    
    // Handles the last piece, for example :b in ":a, 5, :b".
    if (!column.equals("")) 
    {
      String cleanup = this.cleanUpColumn(column);
      if (cleanup.equals(""))
        cleanup = this.literalPart(column);
      if (!cleanup.equals("")) 
      {
        parameterParts.add(cleanup);
        log.debug("Parameter column: "+cleanup);
      }
    }               
  }
  
  /**
   * Returns the name with brackets, "+", commas, spaces and ":" removed. It returns "" for an
   * operator, "and", "or", "in", a numeric or quoted literal, or empty text. Of these, only
   * literals take a place in parameterParts, kept there as position holders.
   */
  public String cleanUpColumn(StringBuffer column)
  {
    if (!column.equals("")) 
    {
      String cleanup = column.toString().trim(); //remove whitespace;
      cleanup = StringUtils.replace(cleanup, "(", "");
      cleanup = StringUtils.replace(cleanup, "+", "");
      cleanup = StringUtils.replace(cleanup, ")", "");
      cleanup = StringUtils.replace(cleanup, ",", "");
      cleanup = StringUtils.replace(cleanup, " ", "");
      cleanup = StringUtils.replace(cleanup, ":", "");
      if (!(   cleanup.equalsIgnoreCase("and")
            || cleanup.equalsIgnoreCase("or")
            || cleanup.equalsIgnoreCase("=")
            || cleanup.equalsIgnoreCase("in")
            || cleanup.startsWith("0")
            || cleanup.startsWith("1")
            || cleanup.startsWith("2")
            || cleanup.startsWith("3")
            || cleanup.startsWith("4")
            || cleanup.startsWith("5")
            || cleanup.startsWith("6")
            || cleanup.startsWith("7")
            || cleanup.startsWith("8")
            || cleanup.startsWith("9")
            || cleanup.startsWith("'")
            || cleanup.equals("<")
            || cleanup.equals(">")
            || cleanup.equals("")
      )) {
        return cleanup.toString();
      }        
    }
    return "";        
  }

  /**
   * Keeps the trimmed text, with commas and ')' removed, only when it starts with a digit or a
   * quote. "5," gives "5", while "+5" gives "" because the sign comes first.
   */
  private String literalPart(StringBuffer column)
  {
    String literal = column.toString().trim();
    literal = StringUtils.replace(literal, ",", "");
    literal = StringUtils.replace(literal, ")", "");
    literal = literal.trim();
    if (literal.length() > 0 && (Character.isDigit(literal.charAt(0)) || literal.charAt(0) == '\''))
      return literal;
    return "";
  }

  public CallableStatement getCallableStatement()
  {
    return callableStatement;
  }

  public void setCallableStatement(CallableStatement preparedStatement)
  {
    this.callableStatement = preparedStatement;
  }

  public ArrayList getBoundParameters()
  {
    return boundParameters;
  }

  public void setBoundParameters(ArrayList boundColumns)
  {
    this.boundParameters = boundColumns;
  }
  
  /**
   * Pairs each bound name in parameterParts with the metadata at its part index plus one. For
   * parts a, 5 and b with a and b bound, it takes positions 1 and 3 and returns two entries.
   * Requires procedureMetaData and isBoundParameter to be set; a missing position raises
   * ApiException.
   */
  public ArrayList getBoundParameters(ArrayList parameterParts, Connection conn) throws ApiException
  {
    ArrayList boundColumns = new ArrayList();
    ParameterTO boundColumn = null;
    String testName = null;
    ParameterTO parameterMeta = null;
    log.debug("Start method...");
    try
    {
      if (procedureMetaData == null) 
        throw new ApiException("procedureMetaData variable is null and required!! ");

      for (int i=0; i < parameterParts.size(); i++) 
      {
        testName = (String)parameterParts.get(i);
        log.debug("Bound Parameter ("+i+") part name: "+testName);
        // Literals and unbound names are skipped here but still advance i, which keeps positions
        // aligned with the statement.
        if (isBoundParameter.get(testName) != null) //check if parameter part is a bound variable
        {
          //setup the bound parameter meta data from database and code
          boundColumn = new ParameterTO();
          //retrieve the database meta data for the parameter position
          parameterMeta = (ParameterTO)procedureMetaData.get(new Integer(i+1));
          if (parameterMeta == null) 
            throw new ApiException("procedureMeta variable not found! ");
          boundColumn.setBound(true);
          boundColumn.setColumnName(testName);
          // The data type and IN/OUT kind come from the database, which lets getResults pick out
          // the output columns.
          boundColumn.setDataTypeName(parameterMeta.getDataTypeName());
          boundColumn.setDataType(parameterMeta.getDataType());
          boundColumn.setColumnType(parameterMeta.getColumnType());
          boundColumns.add(boundColumn);          
        }    
      }
      log.debug("Bound Column count: "+boundColumns.size());
       return boundColumns;
    }   
    catch (NullPointerException e)
    {
      throw new ApiException(e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new ApiException(e.getMessage(), e);
    }
  }  
  public Hashtable getProcedureMetaData()
  {
    return procedureMetaData;
  }

  public void setProcedureMetaData(Hashtable procedureMetaData)
  {
    this.procedureMetaData = procedureMetaData;
  }
  public ArrayList getResultSet()
  {
    return resultSet;
  }
  public void setResultSet(ArrayList resultSet)
  {
    this.resultSet = resultSet;
  }
}
