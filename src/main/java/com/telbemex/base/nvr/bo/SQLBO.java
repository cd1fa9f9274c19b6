package com.telbemex.base.nvr.bo;

import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.to.SQLTO;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/****************************************************
 *  This class is responsible for splitting a string
 *  of SQL statements into SQLTO objects, formatting
 *  each statement and determining its type.
 ***************************************************/

public class SQLBO implements Serializable {
    
    private static Logger log;
   
    public SQLBO() {
        	log = Logger.getLogger(this.getClass().getName());
    }
    
    /**
     * Turns "\n" into a blank, so the words of two lines stay apart, then rejoins the
     * space-separated parts with one space after each, so the stored statement ends with a
     * trailing space.
     */
    public void formatStatement(SQLTO sqlTO) {
    	
    	log.debug("Removing carraige returns from statement");
    	String noReturns = StringUtils.replace(sqlTO.getOriginalStatement(),"\n"," ");
    	String trimmedStatement = StringUtils.trim(noReturns);
    	String[] parts = null;
    	
    	log.debug("Splitting statement into parts removing extra space");
    	parts = StringUtils.split(trimmedStatement);
        
		log.debug("Putting statement back together with one space between parts");
		StringBuffer formattedStatement = new StringBuffer();
    	for (int i = 0; i < parts.length; i++) {
			formattedStatement.append(parts[i]);
			formattedStatement.append(" ");
		}

        sqlTO.setStatement(formattedStatement.toString());
        log.debug("Setting statement type");
        // Typing runs on the formatted text, so leading whitespace and line breaks do not hide the
        // keyword.
        sqlTO.setType(getType(sqlTO.getStatement()));

    }
    
    public String getType(String statement) {

        // Seven characters cover the longest keyword tested, "DECLARE". Upper-casing makes the
        // check case-insensitive.
        String testStatementType = StringUtils.substring(statement,0,7).toUpperCase();
        
        log.debug("Check statement type: " + testStatementType);
        
        if (testStatementType.startsWith("SELECT")) {
            return "SELECT";
        } else if (testStatementType.startsWith("INSERT")) {
            return "INSERT";
        } else if (testStatementType.startsWith("UPDATE")) {
            return "UPDATE";
        } else if (testStatementType.startsWith("DELETE")) {
            return "DELETE";
        } else if (testStatementType.startsWith("BEGIN")) {
        	return "BLOCK";
        } else if (testStatementType.startsWith("{")) {
            return "PROCEDURE";
        } else if (testStatementType.startsWith("DECLARE")) {
        	return "BLOCK";
        } else {
            log.debug("Unknown SQL statement type");
            return "UNKNOWN";
        }

    }
    
    /**
     * Splits on ";" and regroups PL/SQL blocks. For example, "DECLARE x NUMBER; BEGIN x := 1; END;
     * SELECT 1 FROM dual" yields "DECLARE x NUMBER;BEGIN x := 1;END;" and "SELECT 1 FROM dual;".
     */
    public ArrayList splitStatementStrings(String statementStrings) {
    	
    	String[] sqlStatements;
        String checkEnd;
        ArrayList statements = new ArrayList();
        String test = null;
        boolean inBlock = false;
        int depth = 0;
        
        StringBuffer formattedStatement = null;
        StringBuffer block = null;
        SQLTO sqlTO = null;
        
    	log.debug("Trimming any extra space off of combined statement string.");
        checkEnd = StringUtils.trim(statementStrings);
        
        log.debug("Splitting string into parts based on ';'");
        sqlStatements = StringUtils.split(checkEnd,";");
        
        log.debug("Number of statements after split: "+ sqlStatements.length);
        
        log.debug("Format SQL statements");
        for (int i = 0; i < sqlStatements.length; i++) {
			
        	test = StringUtils.stripStart(sqlStatements[i], null);
        	        	
        	if (test.toUpperCase().startsWith("BEGIN") || 
    				test.toUpperCase().startsWith("DECLARE")) {
        		
        		log.debug("Start of a PL/SQL block");
        		// A new buffer is made only outside a block, so a BEGIN after DECLARE stays in the
        		// same block.
        		if (!inBlock && test.toUpperCase().startsWith("BEGIN")) {
        			block = new StringBuffer();
        		} else if (!inBlock && test.toUpperCase().startsWith("DECLARE")) {
        			block = new StringBuffer();
        		}
        		
        		inBlock = true;
        		
			} else if (inBlock && test.toUpperCase().trim().startsWith("END") && !isInnerEnd(test) && --depth == 0) {
    			
				log.debug("End of a PL/SQL block");
    			// Cleared before the check below so the END piece is appended only once. An END
    			// that closes a nested BEGIN stays inside the block.
    			inBlock = false;
    			block.append(test);
    			block.append(";");
    			
    			statements.add(new SQLTO(block.toString()));
    			
    		} else if (!inBlock) {
    			log.debug("Statements in block");	
				formattedStatement = new StringBuffer(test);
				formattedStatement.append(";");
				statements.add(new SQLTO(formattedStatement.toString()));
			}
        	
        	// The opening BEGIN or DECLARE piece and each inner piece are added here, each with
        	// its ";" restored, and each BEGIN in them opens one more level.
        	if (inBlock) {
        		depth += countBegins(test);
				block.append(test);
				block.append(";");
			}
            
		}
        // set the statements attributes based on type and format them
		// if needed
		for (int i = 0; i < statements.size(); i++) {
			formatStatement((SQLTO)statements.get(i));
			log.debug("Statement: "+ ((SQLTO)statements.get(i)).getStatement()
					+" Type: "+((SQLTO)statements.get(i)).getType());
		}
    	
		return statements;
    	
    }
    
    private int countBegins(String piece) {
        String[] words = StringUtils.split(piece.toUpperCase());
        int count = 0;
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("BEGIN")) {
                count++;
            }
        }
        return count;
    }
    
    private boolean isInnerEnd(String piece) {
        String[] words = StringUtils.split(piece.toUpperCase().trim());
        return words.length > 1 && (words[1].equals("IF") || words[1].equals("LOOP")
                || words[1].equals("CASE"));
    }
    
}
