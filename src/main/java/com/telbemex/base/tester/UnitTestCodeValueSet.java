/*
 * Fills the UnitTestStateCodes instance from getInstance with three state codes, prints it, then
 * looks up a code from its description, a description from its code, and whether the set is empty.
 */
package com.telbemex.base.tester;

public class UnitTestCodeValueSet {
	
	public static void main(String[] args) {
		
		UnitTestStateCodes stCd = UnitTestStateCodes.getInstance();
		
		stCd.addCode("pa","Pennsylvania");
		stCd.addCode("nj","New Jersey");
		stCd.addCode("ny","New York");
		
		System.out.println(stCd.toString());
		
		System.out.println("=========================");
		
		System.out.println(stCd.getCode("New York"));
		System.out.println("=========================");
		System.out.println(stCd.getDescription("nj"));
		System.out.println("=========================");
		System.out.println(stCd.isEmpty());
		System.out.println("=========================");
		
	}

}
