package com.telbemex.base.datatypes;

import java.io.Serializable;

/**
 * A label and its value, as a drop-down option or a name/value pair.
 */
public class LabelValueBean implements Serializable {

    private String label;
    private String value;

    public LabelValueBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
