/*
 * Holds one database column's catalog metadata together with values derived from it for generating
 * Java source. Setting the name recomputes the maintenance-date flag and setting the data type
 * recomputes the primitive flag, so setMaintdate and setPrimative only stick when called after
 * those setters. The type-mapping methods turn a catalog type string into a JDBC type word or a
 * PreparedStatement setter name, and getCompareStatement emits equality-test source for a set of
 * columns.
 */
package com.telbemex.base.database.catalog;

import java.io.Serializable;

/**
 * A container object for column metadata.
 *
 */
public class RelationalDatabaseColumn implements Serializable, DBColumn {

    private String name;
    private String javaName;
    private String javaMethodName;
    private String dataType;
    private boolean primaryKey;
    private boolean nullable;
    private boolean maintdate;
    private boolean primative;

    private int precision;
    private int length;
    private int scale;
    private int order;
    private String remark;


    /**
     * Protected, so instances come from this package, such as the catalog factory, or from
     * subclasses.
     */
    protected RelationalDatabaseColumn() {

    }

    public String getName() {
        return name;
    }

    /**
     * The flag is true when the name contains "REC_M" or "RCD_M" and also "_TS" anywhere, for
     * example REC_MNT_TS or XRCD_MOD_TS_1; RCD_MOD_DT gives false. Each call overwrites any
     * earlier setMaintdate value.
     */
    public void setName(String name) {
        this.name = name;

        if (name.indexOf("REC_M") > -1 && (name.indexOf("_TS") > -1)) {

            maintdate = true;

        } else if (name.indexOf("RCD_M") > -1 && (name.indexOf("_TS") > -1)) {

            maintdate = true;

        } else {

            maintdate = false;

        }


    }

    public String getDataType() {
        return dataType;
    }

    /**
     * The flag is reset to true, then cleared for character, DECIMAL and NUMERIC, DATE, TIME,
     * timestamp, BLOB, CLOB, BINARY and VARBINARY types; VARCHAR and LONGVARCHAR give false,
     * INTEGER and DOUBLE give true. Matching is case-sensitive, so a lower-case "varchar" stays
     * primitive.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
        primative = true;

        if (dataType.endsWith("CHAR")) {
            primative = false;

        } else if (dataType.equals("DECIMAL") || dataType.equals("NUMERIC")) {
            primative = false;

        } else if (dataType.equals("DATE")) {
            primative = false;

        } else if (dataType.equals("TIMESTMP") || dataType.equals("TIMESTAMP")) {
            primative = false;

        } else if (dataType.equals("TIME")) {
            primative = false;

        } else if (dataType.equals("BLOB")) {
            primative = false;

        } else if (dataType.equals("CLOB")) {
            primative = false;

        } else if (dataType.equals("BINARY") || dataType.equals("VARBINARY")) {
            primative = false;
        }

    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public boolean getNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getJavaName() {
        return javaName;
    }

    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Works on the argument, not the field. Order matters: LONGVARCHAR and LONGVARBINARY are
     * tested before the broader endsWith CHAR and BINARY checks, so LONGVARCHAR maps to
     * CharacterStream rather than String, and DOUBLE PRECISION matches the startsWith DOUBLE test.
     * Any unmatched type, including lower-case names, returns "<unknown>".
     */
    public String getJDBCType(String dataType) {

        if (dataType.equals("LONGVARCHAR")) {

            return "CharacterStream ";

        } else if (dataType.endsWith("CHAR")) {

            return "String";

        } else if (dataType.equals("INTEGER") || dataType.equals("INT")) {

            return "Int";

        } else if (dataType.equals("BIGINT")) {

            return "Long";

        } else if (dataType.equals("SMALLINT")) {

            return "Short";

        } else if (dataType.equals("DECIMAL") || dataType.equals("NUMERIC")) {

            return "BigDecimal";

        } else if (dataType.equals("REAL")) {

            return "Float";

        } else if (dataType.equals("FLOAT") || dataType.startsWith("DOUBLE")) {

            return "Double";

        } else if (dataType.equals("DATE")) {

            return "Date";

        } else if (dataType.equals("TIMESTMP") || dataType.equals("TIMESTAMP")) {

            return "Timestamp ";

        } else if (dataType.equals("TIME")) {

            return "Time";

        } else if (dataType.equals("BOOLEAN") || dataType.equals("BIT")) {

            return "Boolean";

        } else if (dataType.equals("LONGVARBINARY")) {

            return "BinaryStream ";

        } else if (dataType.endsWith("BINARY")) {

            return "Bytes";

        } else if (dataType.equals("BLOB")) {

            return "Blob";

        } else if (dataType.equals("CLOB")) {

            return "Clob";

        } else {

            return "<unknown>";
        }

    }

    /**
     * Same branch order as getJDBCType, returning the matching PreparedStatement setter name;
     * DECIMAL gives setBigDecimal and VARBINARY gives setBytes.
     */
    public String getSetType(String dataType) {

        if (dataType.equals("LONGVARCHAR")) {

            return "setCharacterStream";

        } else if (dataType.endsWith("CHAR")) {

            return "setString";

        } else if (dataType.equals("INTEGER") || dataType.equals("INT")) {

            return "setInt";

        } else if (dataType.equals("BIGINT")) {

            return "setLong";

        } else if (dataType.equals("SMALLINT")) {

            return "setShort";

        } else if (dataType.equals("DECIMAL") || dataType.equals("NUMERIC")) {

            return "setBigDecimal";

        } else if (dataType.equals("REAL")) {

            return "setFloat";

        } else if (dataType.equals("FLOAT") || dataType.startsWith("DOUBLE")) {

            return "setDouble";

        } else if (dataType.equals("DATE")) {

            return "setDate";

        } else if (dataType.equals("TIMESTMP") || dataType.equals("TIMESTAMP")) {

            return "setTimestamp";

        } else if (dataType.equals("TIME")) {

            return "setTime";

        } else if (dataType.equals("BOOLEAN") || dataType.equals("BIT")) {

            return "setBoolean";

        } else if (dataType.equals("LONGVARBINARY")) {

            return "setBinaryStream";

        } else if (dataType.endsWith("BINARY")) {

            return "setBytes";

        } else if (dataType.equals("BLOB")) {

            return "setBlob";

        } else if (dataType.equals("CLOB")) {

            return "setClob";

        } else {

            return "<unknown>";
        }

    }

    /***
     * Builds the source of an if-statement that compares the given columns
     * with the getters of the named object.
     */
    public static String getCompareStatement(String compareObjectName, DBColumn[] columns) {
        // Generates source text. Primitive columns use "==", BINARY and VARBINARY columns use
        // java.util.Arrays.equals, and others use equals on this side.
        // For example, with id (primitive) and name, and object "o", it gives "if (\nid ==
        // o.getId()\n && name.equals(o.getName())\n)\nreturn true;\n  else \nreturn false;".
        StringBuffer sb = new StringBuffer("if (\n");
        // Columns are joined with " && " from the second one on; with an empty array the loop adds
        // nothing.
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" && ");
            }
            // The binary test reads the data type and runs before the primitive test, so a BINARY
            // or VARBINARY column uses Arrays.equals whatever its primitive flag says.
            if (isBinary(columns[i])) {
                sb.append("java.util.Arrays.equals(").append(columns[i].getJavaName()).append(", " + compareObjectName + ".get").append(columns[i].getJavaMethodName()).append("())\n");
            } else if (columns[i].isPrimative()) {
                sb.append(columns[i].getJavaName()).append((" == " + compareObjectName + ".get").toString()).append(columns[i].getJavaMethodName()).append("()\n");
            } else {
                sb.append(columns[i].getJavaName()).append(".equals(" + compareObjectName + ".get").append(columns[i].getJavaMethodName()).append("())\n");
            }
        }
        sb.append(")\n");
        sb.append("return true;\n");
        sb.append("  else \n");
        sb.append("return false;");
        return sb.toString();
    }

    /**
     * Exact, case-sensitive match; LONGVARBINARY does not count as binary here.
     */
    private static boolean isBinary(DBColumn column) {
        String type = column.getDataType();
        return "BINARY".equals(type) || "VARBINARY".equals(type);
    }

    public boolean isMaintenanceDate() {
        return maintdate;
    }

    public void setMaintdate(boolean maintdate) {
        this.maintdate = maintdate;
    }

    public boolean isPrimative() {
        return primative;
    }

    public void setPrimative(boolean primative) {
        this.primative = primative;
    }

    public String getJavaMethodName() {
        return javaMethodName;
    }

    public void setJavaMethodName(String javaMethodName) {
        this.javaMethodName = javaMethodName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
