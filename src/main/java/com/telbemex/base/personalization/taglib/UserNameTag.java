package com.telbemex.base.personalization.taglib;

import com.telbemex.base.datatypes.PersonName;
import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.HMUserFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Writes the current user's name in the form picked by the format attribute. It writes an empty
 * string when there is no user or the name is empty.
 */
public class UserNameTag extends TagSupport {
    /**
     * These are the accepted format codes, matched case-sensitively in doEndTag.
     */
    private static final String FIRSTLAST = "FL";
    private static final String FIRSTMIDLAST = "FML";
    private static final String LASTFIRSTMID = "LFM";
    private static final String LAST = "L";
    private static final String FIRST = "F";

    /**
     * This is used when the page gives no format.
     */
    protected String format = FIRSTMIDLAST;

    public UserNameTag() {
        super();
    }

    // The tag body is skipped
    public int doStartTag() throws JspException {
        return SKIP_BODY;
    }

    //  Perform final tag processing.
    //
    //<UL>
    //<LI>Get the user object from the request object (pageContext).
    //<LI>write the username to the output stream.
    //<LI>if The username is NULL write an empty string to the output stream.
    //</UL>
    //
    //@return int - EVAL_PAGE
    public int doEndTag() throws JspException {
        StringBuffer sb = new StringBuffer();
        PersonName userName = null;

        //Get the user from the portal.
        HttpServletRequest request = 
            (HttpServletRequest)pageContext.getRequest();
        HMUser user = HMUserFactory.getHMUser(request);
        if (user != null) {
            userName = user.getUserName();
        }
        // No user, no name, or a name whose text is empty all print an empty string instead of
        // failing.
        if (userName == null || userName.toString().length() == 0) {
            sb.append("");
        } else if (format.equals(FIRSTMIDLAST)) {
            sb.append(userName.getShortFullName());
        } else if (format.equals(LASTFIRSTMID)) {
            sb.append(userName.getLastNameFirstNameMidInit());
        } else if (format.equals(FIRST)) {
            sb.append(userName.getFirstName());
        } else if (format.equals(LAST)) {
            sb.append(userName.getLastName());
        } else if (format.equals(FIRSTLAST)) {
            // "FL" prints the first name, one space, then the last name.
            sb.append(userName.getFirstName())
                .append(" ")
                .append(userName.getLastName());
        } else {
            // Any unknown code prints the same output as "FML".
            sb.append(userName.getShortFullName());
        }
        JspWriter writer = pageContext.getOut();
        try {
            writer.print(sb.toString());
        } catch (IOException e) {
            // A write failure is rethrown as a JspException that carries only the text of the
            // IOException.
            throw new JspException(e.toString());
        }
        return EVAL_PAGE;
    }

    //  Release of all resources
    public void release() {
        super.release();
    }

    /**
     * Returns the format.
     * @return String
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the format.
     * @param format The format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }
}
