/*
 * Holds one name and value pair tagged with a node type string, and renders itself as text by
 * reading its own declared fields through reflection.
 */
package com.telbemex.base.processdefinition.to;

import java.io.Serializable;
import java.lang.reflect.Field;

public class NodeDataTO implements Serializable {
    
    private String nodeType;
    private String name;
    private String value;
    
    public NodeDataTO() {
    }
    
    public NodeDataTO(String inNodeType, String inName, String inValue) {
        this.nodeType = inNodeType; 
        this.name = inName;
        this.value = inValue;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName( String value ) {
        this.name = value;
    }
    
    public void setValue( String string ) {
        this.value = string;
    }
    
    public String getValue() {
        return value;
    }
    
    public String getNodeType() {
        return nodeType;
    }    
    
    public void setNodeType( String value ) {
        this.nodeType = value;
    }
    
    /**
     * Walks the array from getDeclaredFields from its last element to its first and appends each
     * field as [fieldName=value]. Reflection does not fix the order of that array, so the order of
     * entries in the output can differ between runtimes.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        Field[] fields = this.getClass().getDeclaredFields();
        
        for (int i=fields.length-1; i>=0; i--) {
            sb.append("[");
            sb.append(fields[i].getName());
            sb.append("=");
            fields[i].getType();
            Field field = fields[i];
            // A refused read is swallowed, which leaves that entry as [fieldName=] with nothing
            // after the equals sign.
            try {
                //NOTE:will need to handle Array and Pointer Types
                sb.append(field.get(this));
            } catch (IllegalAccessException e) {
                
            }
            sb.append("]");
        }
        return sb.toString();
    }
}
