package com.telbemex.base.personalization;

/**
 * Implementations are looked up by name in PersonalizationRules and tested against an HMUser.
 */
public interface PersonalizationRule
{
	/**
	 * To get the rule name.
	 */
	public String getRuleName();
	
	/**
	 * To set the rule name.
	 * @param ruleName
	 */
	public void setRuleName(String ruleName);
	
	/**
	 * Check if a user satisfies a rule. 
	 * @param user
	 */
	public boolean isRuleSatisfied(HMUser user);
	
	/**
	 * To produce a human-friendly rule name with its parameters.
	 */
	public String toString();
}
