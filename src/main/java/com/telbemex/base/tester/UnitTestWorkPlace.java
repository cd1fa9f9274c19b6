/*
 * Fills a WorkPlace and the SimpleAddress it holds with fixed values, then prints each one back.
 * Each printed label shows the value that was set, so a reader can compare the two by eye. The
 * address is attached through setCompleteAddress before the getters run, which lets the second
 * block read it back from the WorkPlace.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.SimpleAddress;
import com.telbemex.base.datatypes.WorkPlace;

/**
 * Unit Test
 */
public class UnitTestWorkPlace {

	public static void main(String[] args) {
		WorkPlace wp= new WorkPlace();
		wp.setBuilding("Sample Road");
		wp.setBuildingCode("CS");
		wp.setCity("Springfield");
		wp.setFloor("Level 2");
		wp.setLocation("2A-L2");
		SimpleAddress add= new SimpleAddress();
		add.setCity("Springfield");
		add.setAddressee("Me");
		add.setLine1("100 Sample Road");
		add.setLine2("");
		add.setZip("12345");
		add.setState("PA");
		add.setCounty("Lincoln");
		add.setCountry("US");
		// The address is fully filled before it is attached, so reading it back shows whether the
		// WorkPlace keeps the object it was given.
		wp.setCompleteAddress(add);
		wp.setSuite("2al2");


		System.out.println("building[Sample Road]: "+wp.getBuilding());
		System.out.println("buildingCode[CS]: "+wp.getBuildingCode());
		System.out.println("city[Springfield]: "+wp.getCity());
		System.out.println("floor[level 2]: "+wp.getFloor());
		System.out.println("location[2A-L2]: "+wp.getLocation());
		System.out.println("suite[2al2]: "+wp.getSuite());
		// The local variable is reassigned from the getter, so the lines below print what the
		// WorkPlace returns, not the object built above.
		add=wp.getCompleteAddress();
		// The guard skips the address block when the getter returns null, so nothing is printed
		// for it instead of throwing.
		if(add!=null) {
			System.out.println("address[Me]: "+add.getAddressee());
			System.out.println("line1[100 Sample Road]: "+add.getLine1());
			System.out.println("line2[]: "+add.getLine2());
			System.out.println("city[Springfield]: "+add.getCity());
			System.out.println("state[PA]: "+add.getState());
			System.out.println("zip[123452]: "+add.getZip());
			System.out.println("county[Lincoln]: "+add.getCounty());
			System.out.println("country[US]: "+add.getCountry());
		}
	}
}
