package com.telbemex.base.personalization;

import java.util.Map;

/**
 * take all the values read from the xml file and place into a class for later use.
 */
public class PersonalizationRules {
    private Map persRules = null;
    private String authMethod = null;
    private String[] appRoles = null;

    /**
     * Constructor
     * @param authMethod
     * @param appRoles
     * @param persRules
     */
    public PersonalizationRules(String authMethod,
                                String[] appRoles,
                                Map persRules) {
        // initialize class variables
        this.authMethod = authMethod;
        // The array and map are kept as given, not copied; getAppRoles returns this same array.
        this.appRoles = appRoles;
        this.persRules = persRules;
    }

    /**
     * Return authorization method
     * @return
     */
    public String getAuthMethod() {
        return this.authMethod;
    }

    /**
     * Return application roles
     * @return
     */
    public String[] getAppRoles() {
        return this.appRoles;
    }


    /**
     * Return the personalization rule specified
     * @param ruleName
     * @return
     * @throws PersonalizationException
     */
    public PersonalizationRule getPersRule(String ruleName) throws PersonalizationException {
        // find the specific rule in the map of rules
        PersonalizationRule rule = null;
        // A null map, missing key, null value or non-rule value all throw the same exception, so
        // this never returns null.
        if (persRules != null && persRules.containsKey(ruleName)) {
            Object o = persRules.get(ruleName);
            if (o != null && o instanceof PersonalizationRule) {
                rule = (PersonalizationRule)o;
            } else {
                throw new PersonalizationException("Personalization rule not found. RuleName=" + ruleName);
            }
        } else {
            throw new PersonalizationException("Personalization rule not found. RuleName=" + ruleName);
        }
        return rule;
    }

}
