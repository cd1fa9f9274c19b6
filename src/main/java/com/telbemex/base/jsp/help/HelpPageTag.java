package com.telbemex.base.jsp.help;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

//***********************************************************************
/**
	Put a Help Page link on .jsp pages.<br>
	<br>
	The default tag links to the help page that coresponds to the
	page on which the linke is on if it can find a comparable entry.<br>
	<br>
	If the entry between jsp-page and help-page tags is NULL then it
	looks to the jsp-file-name tag for corresponding key to find match.<br>
	<br>
	If the jsp-page tag can not find a entry that macthes the page on
	which it is on, it will assume that the current page is a member
	of another application on the app server and remove the	contekst
	path from the file name and attempt to find a match.<br>
	<br>
	Address-Type can be set in jsp-page tag, it defaults to 'none' and 
	will use the address in the current page to address directly, 
	otherwise it will inject the file root directory set in the 
	HmrkJspHelpPage.properties file and return a valid URL.<br>
	<br>
	With addressType="absolute" the absolute address from the root of the filesystem 
	will be returned.<br>
	<br>
	ie.  &lt; jsp:page addressType=&quot;absolute&quot; link=&quot;yes/no&quot;/ &gt;<br>
	<br>
	With addressType="relative" the relative address up to and including the root of the application context accessed by this url will be returned
	ie.  &lt; jsp:page addressType=&quot;relative&quot; link=&quot;yes/no&quot;/ &gt;<br>	
	<br>
	The link attribute determines if the ending (&lt;/a&gt;) tag is output.<br>
	If link is null there is no ending tag.<br>
	<br>
*/
//***********************************************************************
public final class HelpPageTag extends TagSupport
{	
	/**
	 * Set only by setLink. The default link value "none" leaves it false.
	 */
	private boolean isALink = false;
	protected String jspPageName = null;
	protected String addressType = "none";
	protected String link = "none";
	
	/**
	 * Default constructor
	 */
	public HelpPageTag()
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
		// In link mode the start tag writes the opening anchor and the body becomes the link text.
		// Otherwise the body is skipped and all output happens in doEndTag.
		if (isALink)
			return doStartLinkTag();
		else
			return SKIP_BODY;
	}


	private int doStartLinkTag()
		throws JspException
	{
		StringBuffer sb = new StringBuffer();
		String lookUpPage;
		
		// Without jspPageName the request URI is used, which still carries the context path.
		// JspPageHelp strips ApplicationContextRoot when no direct match exists.
		if(getJspPageName() == null)
			 lookUpPage = ((HttpServletRequest)pageContext.getRequest()).getRequestURI();
		else
			 lookUpPage = getJspPageName();
   
		JspPageHelp jsph = JspPageHelp.getInstance();
		sb.append("<A HREF=\"");
		
		// "relative" and "absolute" (any case) add the root directory or server. With the default "none", the
		// HREF value is the mapped property value as it stands.
		if(addressType.toLowerCase().equals("relative"))
			sb.append(jsph.getRelativeUrlAddressHelpPage(lookUpPage));
		else if(addressType.toLowerCase().equals("absolute"))
				sb.append(jsph.getUrlAddressHelpPage(lookUpPage));
			else
				sb.append(jsph.getHelpPage(lookUpPage));
		// The space after the opening tag is written before the body text.
		sb.append("\"> ");
		outputResults(sb.toString());
			
		return EVAL_BODY_INCLUDE;
	}	
	
	
	/**
	 * Process the end tag.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doEndTag()
		throws JspException
	{
		if (isALink)
			return doEndLinkTag();
		else
			return doNonLinkEndTag();
	}


	private int doNonLinkEndTag()
		throws JspException
	{
		StringBuffer sb = new StringBuffer();
		String lookUpPage;
		
		if(getJspPageName() == null)
			 lookUpPage = ((HttpServletRequest)pageContext.getRequest()).getRequestURI();
		else
			 lookUpPage = getJspPageName();
   
		JspPageHelp jsph = JspPageHelp.getInstance();

		// Outside link mode, "none" writes the mapped property value as it stands. "relative" adds
		// the root directory, and "absolute" also adds the server.
		if(addressType.toLowerCase().equals("relative"))
			sb.append(jsph.getRelativeUrlAddressHelpPage(lookUpPage));
		else if(addressType.toLowerCase().equals("absolute"))
				sb.append(jsph.getUrlAddressHelpPage(lookUpPage));
			else
				sb.append(jsph.getHelpPage(lookUpPage));
			
		// Nothing is written for an empty result.
		if(sb.length() > 0)
 			outputResults(sb.toString());

		return EVAL_PAGE;
	}	


	/**
	 * Closes the anchor opened in doStartLinkTag. Both run only when isALink is true.
	 */
	private int doEndLinkTag()
		throws JspException
	{
		outputResults("</A>");
		return EVAL_PAGE;
	}	
	
	
	/** 
	 * Release all allocated resources.
	 */
	public void release()
	{
		super.release();
	}	
	
	
	//***********************************************************************
	/**
		Add a text string to the current JspWriter
			
	@param st is string to print on current JspWriter
	@exception JspException if a JSP exception has occurred
	*/
	//***********************************************************************
	private void outputResults(String st)
		throws JspException
	{
		// The IOException is turned into a JspException that keeps only its message.
		JspWriter writer = pageContext.getOut();
		try
		{
			writer.print(st);
		}
		catch(IOException e)
		{
			throw new JspException(e.getMessage());
		}
	}	

	//*************************************************************************
	/**
		Return name of the jsp page
	*/
	//*************************************************************************
	public String getJspPageName()
	{
		return jspPageName;
	}

	//*************************************************************************
	/**
		Set name of the jsp page
		
		@param jspPageName
	*/
	//*************************************************************************
	public void setJspPageName(String jspPageName)
	{
		this.jspPageName = jspPageName;
	}

	//*************************************************************************
	/**
		Return addressType
	*/
	//*************************************************************************
	public String getAddressType()
	{
		return addressType;
	}


	//*************************************************************************
	/**
		Set addressType
		
		@param addressType
	*/
	//*************************************************************************		
	public void setAddressType(String addressType)
	{
		// Compared in lower case when used, so "Relative" also works. A null value throws
		// NullPointerException when the tag runs.
		this.addressType = addressType;
	}

	//*************************************************************************
	/**
		Return link
	*/
	//*************************************************************************
	public String getLink()
	{
		return link;
	}
	
	
	//*************************************************************************
	/**
		Set Link
		
		@param link
	*/
	//*************************************************************************		
	public void setLink(String link)
	{
		// Case-insensitive: "yes" or "true" enables link mode and anything else disables it. A
		// null value throws NullPointerException.
		this.link = link;
		if (link.toLowerCase().equals("yes") || link.toLowerCase().equals("true"))
			isALink = true;
		else
			isALink = false;
	}	
	
}
