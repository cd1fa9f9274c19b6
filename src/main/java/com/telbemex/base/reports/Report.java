package com.telbemex.base.reports;

import java.util.Iterator;

/**
 * Tabular report with a title, column headers and rows of values.
 * 
 */

public interface Report {
    public String getTitle();

    public int getColumnCount();

    public int getRowCount();

    public String[] getColumnHeaders();

    public String getColumnHeader(int column);

    /**
     * Returns the row's values in column order. How empty cells appear is left to the
     * implementation.
     */
    public Iterator getRow(int row);

    public String getRowElement(int row, int column);
}
