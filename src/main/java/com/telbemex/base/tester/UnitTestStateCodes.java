package com.telbemex.base.tester;

import com.telbemex.base.datatypes.CodeValueSet;

/**
 *   An example of taking a concrete CodeValueSet subclass and turning it into a singleton (code value) container
 *
 */

public class UnitTestStateCodes extends CodeValueSet implements java.io.Serializable {
    /**
     * Created eagerly at class initialization, so getInstance always returns this one object
     * without locking. The private constructor blocks other instances made with new.
     */
    private static UnitTestStateCodes instance = new UnitTestStateCodes();

    private UnitTestStateCodes() {
        super();
    }

    public static UnitTestStateCodes getInstance() {
        return instance;
    }

}
