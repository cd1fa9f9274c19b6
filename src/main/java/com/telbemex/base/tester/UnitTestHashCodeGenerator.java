/*
 * Prints three batches of 100 values from HashCodeGenerator, separated by rule lines, so repeats
 * across batches can be spotted by eye.
 */
package com.telbemex.base.tester;

import com.telbemex.base.utilities.HashCodeGenerator;

public class UnitTestHashCodeGenerator {
    //############################ static method ############################
    public static void main(String[] args)
    {
        UnitTestHashCodeGenerator tr = new UnitTestHashCodeGenerator();
        tr.doIt();
        System.out.println("================");
        tr.doIt();
        System.out.println("================");
        tr.doIt();
    }

    private void doIt(){
        for (int x=0; x< 100; x++){
            // getInstance is called on every pass, so all 300 values come from whatever instance
            // it returns.
            System.out.println(HashCodeGenerator.getInstance().getNextHashCode());
        }
    }
}
