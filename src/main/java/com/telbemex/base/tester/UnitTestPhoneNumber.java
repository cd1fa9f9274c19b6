/*
 * Feeds a list of phone number strings, or the command-line arguments when any are given, into one
 * reused PhoneNumber and prints each format. An InvalidPhoneNumber prints its message and the loop
 * moves on to the next input.
 */
package com.telbemex.base.tester;

import com.telbemex.base.datatypes.InvalidPhoneNumber;
import com.telbemex.base.datatypes.PhoneNumber;

public class UnitTestPhoneNumber
{

    public static void main(String[] args)
    {
        PhoneNumber pn = new PhoneNumber();
        // The defaults cover 10 digits with separators, 7 digits with and without a dash, 10 plain
        // digits, and short 5- and 6-digit strings.
        String nums[] =
            { "717/555-1212", "5551212", "7175551212","515-1212","53212","123456"};
        if (args.length > 0)
            nums = args;
        for (int x = 0; x < nums.length; x++)
        {
            System.out.println("input=" + nums[x]);
            try
            {
                pn.setPhoneNumber(nums[x]);
                System.out.println(pn.toString());
                System.out.println(pn.getFormatedPhoneNumber());
                System.out.println(pn.getDashFormatedPhoneNumber());
                System.out.println(pn.getDotFormatedPhoneNumber());
            }
            catch (InvalidPhoneNumber e)
            {
                System.out.println(e.getMessage());
            }
        }

    }

}
