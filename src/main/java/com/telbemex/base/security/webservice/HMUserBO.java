package com.telbemex.base.security.webservice;

import java.io.Serializable;

public class HMUserBO implements Serializable {
    private String uID;
    private String[] rolesDN;
    private HMUserAttributeBO[] attributes;

    /**
     * Method setRolesDN.
     * @param rolesDN
     */
    public void setRolesDN(String[] rolesDN) {
        this.rolesDN = rolesDN;
    }

    /**
     * Method getRolesDN.
     * @return String[]
     */
    public String[] getRolesDN() {
        return rolesDN;
    }

    /**
     * Method getUID.
     * @return String
     */
    public String getUID() {
        return uID;
    }

    /**
     * Method setUID.
     * @param uid
     */
    public void setUID(String uid) {
        this.uID =uid;
    }

    /**
     * Method getAttributes.
     * @return HMUserAttributeBO[]
     */
    public HMUserAttributeBO[] getAttributes() {
        return attributes;
    }

    /**
     * Method setAttributes.
     * @param attributes
     */
    public void setAttributes(HMUserAttributeBO[] attributes) {
        this.attributes = attributes;
    }
}
