package com.telbemex.base.security.webservice;

import java.io.Serializable;

/**
 * One attribute of an HMUserBO: its name and values.
 */
public class HMUserAttributeBO implements Serializable {
    private String attributeName;
    private String[] attributeValues;

    /**
     * Method getAttributeName.
     * @return String
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Method setAttributeName.
     * @param attributeName
     */
    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * Method getAttributeValues.
     * @return String[]
     */
    public String[] getAttributeValues() {
        return attributeValues;
    }

    /**
     * Method setAttributeValues.
     * @param attributeValues
     */
    public void setAttributeValues(String[] attributeValues) {
        this.attributeValues = attributeValues;
    }
}
