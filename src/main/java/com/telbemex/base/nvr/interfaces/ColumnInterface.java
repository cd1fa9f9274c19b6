/*
 * Bean-style accessors for a column's name, column type, and data type as both a short code and a
 * name.
 */
package com.telbemex.base.nvr.interfaces;

public interface ColumnInterface
{
  public String getColumnName();
  public void setColumnName(String n);
  public short getColumnType();
  public void setColumnType(short t);
  public short getDataType();
  public void setDataType(short t);
  public String getDataTypeName();
  public void setDataTypeName(String tn);
}
