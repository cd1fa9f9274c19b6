package com.telbemex.base.webtest;

import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.PersonalizationRule;

/**
 * An application's rule, as personalization.xml names it: satisfied when the user holds one of
 * the roles of its "roles" property.
 */
public class WebRoleRule implements PersonalizationRule {
    private String ruleName;
    private String[] roles = new String[0];

    public String getRuleName() { return ruleName; }
    public void setRuleName(String ruleName) { this.ruleName = ruleName; }
    public String[] getRoles() { return roles; }
    public void setRoles(String[] roles) { this.roles = roles; }

    public boolean isRuleSatisfied(HMUser user) {
        for (int i = 0; i < roles.length; i++) {
            if (user.isUserInRole(roles[i])) {
                return true;
            }
        }
        return false;
    }
}
