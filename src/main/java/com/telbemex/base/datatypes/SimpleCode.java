/*
 * Immutable pair of a code and its description, set once by the constructor and only read
 * afterwards, with no null checks on either value.
 */
package com.telbemex.base.datatypes;

import java.io.Serializable;

/**
 * One code and its description, as held by CodeValueSet.
 */
public class SimpleCode implements Serializable {

    private String code;
    private String description;

    public SimpleCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
