/*
 * ApiException is a checked exception that carries an optional cause, a time-based id and a log
 * text that is built once when the exception is created. Each constructor first sets the id and
 * the log buffer through initialize, then fills the buffer through setLogMessage. When the cause
 * is itself an ApiException, its id and log text are taken over and no new text is added, so a
 * chain of wrapped exceptions shares one id. getMessage prefixes the id, and each printStackTrace
 * variant adds the cause's trace after its own.
 */
package com.telbemex.base.kana.exception;

import com.telbemex.base.exception.BaseException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.text.ParseException;

public class ApiException extends BaseException {

    /**
     * The wrapped exception; setLogMessage picks its log branch from this field's type.
     */
    private Exception cause;

    /**
     * Holds the System.currentTimeMillis text from creation, or the id taken from an ApiException
     * cause.
     */
    private String id;

    /**
     * Constructor
     */
    public ApiException() {
        super();
        initialize();
        // With no cause, setLogMessage writes the simple-message branch with the id and the super
        // message.
        setLogMessage(null);
    }

    /**
     * Constructor
     * @param error String error
     */
    public ApiException(String error) {
        super(error);
        initialize();
        setLogMessage(null);
    }

    /**
     * Constructor
     * @param cause Exception that caused this exception 
     */
    public ApiException(Exception cause) {
        super();
        initialize(cause);
        setLogMessage(cause);
    }

    /**
     * Constructor
     * @param error String error
     * @param cause Exception that caused this exception 
     */
    public ApiException(String error, Exception cause) {
        super(error);
        initialize(cause);
        setLogMessage(cause);
    }

    /*
     * Sets a time based id and an empty log message.
     */
    protected void initialize() {
        id = "" + System.currentTimeMillis();
        logMessage = new StringBuffer();
    }

    /*
     * Takes over id and log message from a cause that is an ApiException,
     * otherwise starts fresh.
     */
    protected void initialize(Exception cause) {
        this.cause = cause;
        if (cause != null && cause instanceof ApiException) {
            ApiException cause2 = (ApiException)cause;
            id = cause2.getId();
            // Setting isLogged here means the next setLogMessage call adds nothing, so the cause's
            // log text is carried over unchanged.
            logMessage = new StringBuffer(cause2.getLogMessage());
            isLogged = true;
        } else {
            this.initialize();
        }
    }

    public String getId() {
        if (id == null) {
            // Only reached if id was never set; each call then returns a new timestamp.
            return "" + System.currentTimeMillis();
        }
        return id;
    }

    public void printStackTrace() {
        super.printStackTrace();

        if (cause != null) {
            System.err.println("Caused by:");
            cause.printStackTrace();
        }
    }

    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);

        if (cause != null) {
            ps.println("Caused by:");
            cause.printStackTrace(ps);
        }
    }

    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);

        if (cause != null) {
            pw.println("Caused by:");
            cause.printStackTrace(pw);
        }
    }

    public String getMessage() {
        String msgSuper = super.getMessage();
        
        String msg = "";
        if(this.id != null && !id.equals("null"))
            msg += "Exception Id: " + id + ".\n";

        if (msgSuper != null){
            msg += msgSuper;
        }
        return msg;
    }

    public String getLogMessage() {
        return logMessage.toString();
    }

    /**
     * Field initializers run before the constructor body, so the buffer that initialize creates is
     * not reset to null.
     */
    private StringBuffer logMessage = null;

    /**
     * Becomes true once setLogMessage has appended, or when the log text is taken from an
     * ApiException cause; this stops a second append.
     */
    private boolean isLogged = false;

    protected void setLogMessage(Exception e) {
        try{
            if (!isLogged) {
                logMessage.append("\nStart logMessage from cause Exception\n");

                logMessage.append("Exception Id: " + id + "\n");

                if (e != null ) {
                    logMessage.append(getMessage()+"\r\n");
                    // The branch depends on the cause field, which the cause constructors set to
                    // the same object as e. A NoSuchMethodException cause, for example, falls to
                    // the Unknown Exception branch.
                    if (cause instanceof SQLException) {
                        logMessage.append("SQLException occured...\n" + cause.getMessage());
                    } else if (cause instanceof IndexOutOfBoundsException) {
                        logMessage.append("IndexOutOfBoundsException occured...\n" + cause.getMessage());
                    } else if (cause instanceof NullPointerException) {
                        logMessage.append("NullPointerException occured...\n" + cause.getMessage());
                    } else if (cause instanceof NumberFormatException) {
                        logMessage.append("NumberFormatException occured...\n" + cause.getMessage());
                    } else if (cause instanceof ParseException) {
                        logMessage.append("ParseException occured...\n" + cause.getMessage());
                    } else {
                        logMessage.append("Unknown Exception occured...\n" + cause.getMessage());
                    }
                } else {
                    logMessage.append("Exception Null - log a simple message without a cause Exception. \n");
                    logMessage.append("ID:"+id+" " + super.getMessage() + " \n");

                }

                isLogged = true;
            }
        } catch (Exception exception) {
            // Errors while building the log text are only printed, so a constructor does not fail
            // at this step.
            exception.printStackTrace();
        }
     
    }

}
