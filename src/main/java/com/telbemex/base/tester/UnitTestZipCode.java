/*
 * Drives ZipCode through its three setters with well-formed and malformed strings and prints what
 * each one leaves behind. Each try method builds a fresh ZipCode, sets one value, and passes it to
 * p for printing. An InvalidZipCode from the setter is caught there, so one bad input prints a
 * failure line and the run goes on to the next case.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.InvalidZipCode;
import com.telbemex.base.datatypes.ZipCode;

/**
 * Unit test for ZipCode: tries valid and invalid codes, bases and extensions
 */
public class UnitTestZipCode {


	/**
	 * The cases run in order: full codes with and without a hyphen, letters in either part, wrong
	 * lengths, then bases and extensions alone, ending with empty and null extensions.
	 */
	public static void main(String[] args) {
		UnitTestZipCode ut= new UnitTestZipCode();
		String nl=null;
		ut.tryCode("01234");
		ut.tryCode("01234-4321");
		ut.tryCode("012344321");
		ut.tryCode("01234-4X21");
		ut.tryCode("01X34-4321");
		ut.tryCode("01234431");
		ut.tryCode("0123");
		ut.tryBase("01234");
		ut.tryBase("01234-4321");
		ut.tryBase("012344321");
		ut.tryBase("012x4");
		ut.tryBase("0123");
		ut.tryExt("01234");
		ut.tryExt("012");
		ut.tryExt("0123");
		ut.tryExt("01x4");
		ut.tryExt("");
		ut.tryExt(nl);
	}

	/**
	 * Each call uses a new ZipCode, so values left by an earlier case cannot show up in this one.
	 */
	private void tryCode(String s) {
		try {
			System.out.println("======tryCode========");
			ZipCode zc= new ZipCode();
			System.out.println("setting zipCode "+s);
			zc.setZipCode(s);
			p(zc);
		}
		catch (InvalidZipCode e) {
			System.out.println("Failure: "+e.getMessage());
		}
	}

	private void tryBase(String s) {
		try {
			System.out.println("======tryBase========");
			ZipCode zc= new ZipCode();
			System.out.println("setting zipBase "+s);
			zc.setZipBase(s);
			p(zc);
		}
		catch (InvalidZipCode e) {
			System.out.println("Failure: "+e.getMessage());
		}
	}
	
	private void tryExt(String s) {
		try {
			System.out.println("========tryExt======");
			ZipCode zc= new ZipCode();
			System.out.println("setting zipExtenstion "+s);
			zc.setZipExtention(s);
			p(zc);
		}
		catch (InvalidZipCode e) {
			System.out.println("Failure: "+e.getMessage());
		}
	}
	
	/**
	 * Prints every getter plus valid(), so a case that was partly accepted shows which parts were
	 * kept.
	 */
	private void p(ZipCode zc) {
		System.out.println("BASE  - "+zc.getZipBase());
		System.out.println("EXT   - "+zc.getZipExtention());
		System.out.println("CODE  - "+zc.getZipCode());
		System.out.println("CODEF - "+zc.getZipCodeFormated());
		System.out.println("valid?- "+zc.valid());
	}

}
