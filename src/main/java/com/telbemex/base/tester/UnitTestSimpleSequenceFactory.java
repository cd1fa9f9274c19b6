/*
 * Checks how SimpleSequenceFactory treats sequence names. It draws ten values from SEQ1, drops
 * that reference, builds SEQ2 from a SequenceInitializer holding 550, then asks for SEQ1 again and
 * draws ten more, printing the current value before and after each run. A SequenceException stops
 * the remaining steps, and only its message is printed.
 */
package com.telbemex.base.tester;

import com.telbemex.base.utilities.Sequence;
import com.telbemex.base.utilities.SequenceException;
import com.telbemex.base.utilities.SequenceFactoryInterface;
import com.telbemex.base.utilities.SequenceInitializer;
import com.telbemex.base.utilities.SimpleSequenceFactory;

public class UnitTestSimpleSequenceFactory {

    public static void main(String[] args) {
        new UnitTestSimpleSequenceFactory().doTest();
    }

    public UnitTestSimpleSequenceFactory() {
        super();
    }

    public void doTest() {

        // All three sequences come from this one factory object.
        SequenceFactoryInterface cf = new SimpleSequenceFactory();
        Sequence s1;
        Sequence s2;
        Sequence s3;
        s1 = null;

        try {
            //Sequence named SEQ1, created with the factory's default settings
            s1 = cf.createSequence("SEQ1");
            System.out.println("s1 current = " + s1.getCurrent());
            for (int x = 0; x < 10; x++) {
                System.out.println("s1 next = " + s1.getNext());
            }
            System.out.println("s1 current = " + s1.getCurrent());

            //Release reference to original sequence
            s1 = null;

            //Separately named sequence SEQ2, initialized with 550
            s2 = cf.createSequence(new SequenceInitializer("SEQ2", 550l));
            System.out.println("s2 current = " + s2.getCurrent());
            for (int x = 0; x < 10; x++) {
                System.out.println("s2 next = " + s2.getNext());
            }
            System.out.println("s2 current = " + s2.getCurrent());

            //Requests SEQ1 again by name, to check whether it continues the values of s1
            s3 = cf.createSequence("SEQ1");
            // Printed before any getNext, so comparing it with the last s1 value shows whether
            // SEQ1 resumed or started over.
            System.out.println("s3 current = " + s3.getCurrent());
            for (int x = 0; x < 10; x++) {
                System.out.println("s3=s1 next = " + s3.getNext());
            }
            System.out.println("s3 current = " + s3.getCurrent());
        } catch (SequenceException e) {
            // print rather than println, so the message ends without a line break.
            System.out.print("Error = " + e.getMessage());

        }
    }
}
