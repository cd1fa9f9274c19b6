/*
 * Prints StringUtility.titleCase for lower-case, upper-case, two-word, trailing-space and
 * single-letter inputs, ending with a longer phrase, so the results can be checked by eye.
 */
package com.telbemex.base.tester;

import com.telbemex.base.string.StringUtility;

public class UnitTestTitleCase {
    public UnitTestTitleCase() {
        super();
    }

    public static void main(String[] args) {
        System.out.println(StringUtility.titleCase("first"));
        System.out.println(StringUtility.titleCase("last"));
        System.out.println(StringUtility.titleCase("FIRST"));
        System.out.println(StringUtility.titleCase("LAST"));
        System.out.println(StringUtility.titleCase("first last"));
        System.out.println(StringUtility.titleCase("FIRST LAST"));
        // The same words with a trailing space, to show whether it is kept or trimmed.
        System.out.println(StringUtility.titleCase("first "));
        System.out.println(StringUtility.titleCase("last "));
        System.out.println(StringUtility.titleCase("FIRST "));
        System.out.println(StringUtility.titleCase("LAST "));
        System.out.println(StringUtility.titleCase("a"));
        System.out.println(StringUtility.titleCase("A"));
        // A phrase with a comma and several short words.
        System.out.println(StringUtility.titleCase("System Consulatant iii, dr jones"));

    }
}
