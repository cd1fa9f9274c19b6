package com.telbemex.base.jsp.help;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Body-less tag that, at its end tag, rereads the help properties file behind the shared
 * JspPageHelp instance.
 */
public final class HelpPageReloadPropertiesTag extends TagSupport
{
	/**
	 * Default constructor
	 */
	public HelpPageReloadPropertiesTag()
	{
		super();
	}
	
	
	/**
	 * Start the tag
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() 
		throws JspException
	{
		return SKIP_BODY;
	}
	
	/**
	 * Process the end tag.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doEndTag()
		throws JspException
	{
		JspPageHelp jsph = JspPageHelp.getInstance();
		jsph.reloadHelpProperties();
		return EVAL_PAGE;
	}
	
	
	/** 
	 * Release all allocated resources.
	 */
	public void release()
	{
		super.release();
	}	
	
}
