/*
 * Builds seven PersonName objects in different ways and prints every name format for each, so the
 * formats can be compared across inputs.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.PersonName;

public class UnitTestPersonName
{

    public static void main(String[] args)
    {
        PersonName[] pn = new PersonName[7];
        pn[0] = new PersonName("John","Doe");
        pn[0].setPrefix("Dr.");
        pn[0].setSuffix("VII");
        pn[1] = new PersonName("Judy","The","Judge");
        pn[2] = new PersonName("Phil","J","McKrackin");
        pn[2].setSuffix("Jr.");
        // Cases 3 to 5 pass a single string: last name, comma and first name with a space after
        // the comma and without one, and a lone token with no comma.
        pn[3] = new PersonName();
        pn[3].setFullName("Baiter, Master P");
        pn[4] = new PersonName();
        pn[4].setFullName("Manager,Scot N.");
        pn[5] = new PersonName();
        pn[5].setFullName("Jones");
        // Slot 6 is left with nothing set, to show each format for an empty name.
        pn[6] = new PersonName();
        for (int x=0; x<pn.length; x++)
        {
            System.out.println("Person ======="+x);
            System.out.println(pn[x].toString());
            System.out.println(pn[x].getFullName());
            System.out.println(pn[x].getShortFullName());
            System.out.println(pn[x].getLastNameFirstName());
            System.out.println(pn[x].getLastNameFirstNameMidInit());
            System.out.println("toString():"+pn[x].toString());
        }
    }

}
