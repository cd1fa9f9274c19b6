package com.telbemex.base.personalization.taglib;

import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.HMUserFactory;
import com.telbemex.base.personalization.PersonalizationException;
import com.telbemex.base.personalization.PersonalizationRule;
import com.telbemex.base.personalization.PersonalizationRules;
import com.telbemex.base.personalization.PersonalizationRulesFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

/**
 * Skips the tag body if the rule is satisfied by the current user,
 * otherwise the body is included.
 */
public class ExcludeTag extends TagSupport {
    /**
     * Name of the rule to test. A page must set it, since a null rule makes doStartTag throw.
     */
    protected String rule = null;

    private static Logger logger = 
        Logger.getLogger(ExcludeTag.class);
    //------------------------------------------------------------------------
    //                       METHODS                                      
    //------------------------------------------------------------------------    
    public ExcludeTag() {
        super();
    }

    // This is the accessor for the rule property.
    //
    //@return String - The rule name the tag will operate against.
    public String getRule() {
        return rule;
    }

    // This is the mutator for the rule property.
    //
    //@param String - The rule name the tag will operate against.
    public void setRule(String rule) {
        this.rule = rule;
    }

    // setup processing on a tag StartElement
    public int doStartTag() throws JspException {
        // This is the inverse of IncludeTag: a satisfied rule hides the body. Every failure path
        // in isRuleSatisfied returns false, so in those cases the body is shown.
        if (isRuleSatisfied() == true) {
            return SKIP_BODY;
        }
        return EVAL_BODY_INCLUDE;
    }

    // Perform final tag processing.
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    // Release of all resources
    public void release() {
        super.release();

        // Drops the rule name along with the base state when the handler is released.
        rule = null;
    }

    //         Determine if the rule is satisfied for the user.
    //         Get the user object from the request object (pageContext).
    //         runs the rule against the specified user.
    //
    //@return boolean - true if satisfied and
    //                              false if the not satisfied.
    private boolean isRuleSatisfied() throws JspException {

        String rule_name = rule;
        PersonalizationRule personalizedRule = null;


        // A missing rule attribute is a page error, whereas a missing rule set, rule or user only
        // counts as not satisfied.
        if (rule == null) {
            throw new JspException
                        ("Invalid use of the IsUserInRolesTag. roles=null");
        }


        /**
         * Retrieve the Rule to be executed
         */
        try  {
            PersonalizationRulesFactory PersRulesFactory = 
                new PersonalizationRulesFactory();
            PersonalizationRules persRules = 
                PersRulesFactory.getPersonalizationRules();

            //if there are no rules retrieved
            if (persRules==null) {
                // If no rule set is loaded, the rule counts as not satisfied, so this tag includes
                // its body.
                return false;
            }

            //We have rules.  Retrieve this rule if it exists
            personalizedRule = persRules.getPersRule(rule);
        }
        catch (PersonalizationException pe) {
            // A lookup failure is logged and then treated like an unknown rule, so the page still
            // renders.
            logger.error("Error while retrieving the " +
                            "PersonalizationRule. Handling error, continuing " +
                            "processing", pe);

            personalizedRule = null;
        }

        /**
         * retreive the requesting user.
         */
        
        HttpServletRequest request = 
            (HttpServletRequest)pageContext.getRequest();
        

        // Without both a user and a found rule the answer is false; only a found rule evaluated
        // against a user can return true.
        HMUser user = HMUserFactory.getHMUser(request);
        if (user != null) {
            if (personalizedRule != null) {
                return personalizedRule.isRuleSatisfied(user);  
            }

        }
        return false;
    }
}
