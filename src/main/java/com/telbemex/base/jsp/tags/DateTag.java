package com.telbemex.base.jsp.tags;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Each tag instance holds its own SimpleDateFormat. setFormat rebuilds it, so the pattern used at
 * doEndTag is always the one last set.
 */
public final class DateTag extends TagSupport
{
    /**
     * Full day name, full month name, two-digit day and four-digit year.
     */
    private static final String DEFAULT_DATE_FORMAT = "EEEE, MMMM dd, yyyy";
    private SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
    private String format = DEFAULT_DATE_FORMAT;
	
	/**
	 * @return Returns the format.
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @param format The format to set.
	 */
	public void setFormat(String format) {
		this.format = format;
		// A malformed pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException here.
		sdf = new SimpleDateFormat(format);
	}
	
	public int doStartTag() throws JspException
    {
        // The tag has no body to evaluate.
        return SKIP_BODY;
    }
    
    public int doEndTag() throws JspException
    {
    	Date now = new Date();
    	// Formats the moment the end tag runs, using the JVM's default locale and time zone.
    	outputResults(sdf.format(now));
        
        // Always evaluate the rest of the page.
        return EVAL_PAGE;
    }
    public void release()
    {
        super.release();
	
    }
    private void outputResults(String st) throws JspException
    {
        JspWriter writer = pageContext.getOut();
        try
        {
            writer.print(st);
        }
        catch(IOException e)
        {
            // Observe standard exception-handling protocol.
            // JSP will catch this exception and deal with it.
            throw new JspException(e.getMessage());
        }
    }
}
