package com.telbemex.example.web;

import com.telbemex.base.personalization.HMUser;
import com.telbemex.base.personalization.PersonalizationRule;

/**
 * The example application's personalization rule: satisfied when the user holds one of the roles
 * given by the "roles" property of the rule in personalization.xml.
 */
public class RoleRule implements PersonalizationRule {
    private String ruleName;
    private String[] roles = new String[0];

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

    public boolean isRuleSatisfied(HMUser user) {
        for (int i = 0; i < roles.length; i++) {
            if (user.isUserInRole(roles[i])) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return "RoleRule " + ruleName + " roles=" + java.util.Arrays.asList(roles);
    }
}
