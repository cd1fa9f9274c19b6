/*
 * Captures a tester's standard output by swapping System.out for a UTF-8 buffer around a
 * reflective call to the tester's static main.
 */
package com.telbemex.base;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Runs a tester's main as a user would and gives back what it printed.
 */
public final class TesterOutput {

    private TesterOutput() {
    }

    /**
     * Synchronized because System.out is global, so two runs at once would mix their output.
     */
    public static synchronized String run(Class tester, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Method main = tester.getMethod("main", String[].class);
            // The cast passes args as main's single String[] argument rather than spreading it as
            // varargs.
            main.invoke(null, (Object) args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }
}
