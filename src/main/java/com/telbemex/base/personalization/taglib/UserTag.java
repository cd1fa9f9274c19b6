/*
 * Writes the current request user's id to the page output when the tag opens, then lets the JSP
 * evaluate the tag body after that text.
 */
package com.telbemex.base.personalization.taglib;

import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.HMUserFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class UserTag extends TagSupport {

    public UserTag() {
        super();
    }

    // setup processing on a tag StartElement
    public int doStartTag() throws JspException {
        // Stays empty when HMUserFactory finds no user for the request, so the tag then prints
        // nothing before its body.
        String userid = "";
        HttpServletRequest request = 
            (HttpServletRequest)pageContext.getRequest();
        HMUser user = HMUserFactory.getHMUser(request);
        if (user != null) {
            userid = user.getUserId();
        }

        JspWriter writer = pageContext.getOut();
        try {
            writer.print(userid);
        } catch (IOException e) {
            // Only the IOException's text is carried over into the JspException.
            throw new JspException(e.toString());
        }

        return EVAL_BODY_INCLUDE;
    }

    //  Release of all resources
    public void release() {
        super.release();
    }
}
