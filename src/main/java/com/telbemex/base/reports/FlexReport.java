package com.telbemex.base.reports;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A report class allows a flexible display of rows and optional column
 * headers. This class aids in displaying tabled results. The FlexReport
 * is a user friendly report allowing indexes to be used as key values.
 * The underlying storage is a Map to allow fast retrievals. 
 * Center around columns when accessing values.
 *
 */
public class FlexReport implements Report, Serializable {
    private boolean initialized;
    private int sortColumn;
    private int minColumn;
    private int maxColumn;
    private int minRow;
    private int maxRow;
    protected String title;

    /**
     * Keyed by String.valueOf(col), so keys sort as text: "10" comes before "2", and
     * getColumnHeaders puts the headers back in column order.
     */
    protected TreeMap headers = new TreeMap();
    /**
     * Keyed by zero-padded "row-col" strings, e.g. row 12, column 3 gives "0012-0003", so the
     * TreeMap keeps entries in row-then-column order.
     */
    protected TreeMap columnValues = new TreeMap();
    /**
     * Pads every index to at least 4 digits for the keys.
     */
    private NumberFormat intFormat = NumberFormat.getNumberInstance();
    /*
     * A report entry. A row and column is the only thing
     * that needs to be specified for an entry in the report.
     *
     */
    class Entry {
        int row; //row of object
        int col; //column desired under
        /**
         * Row the entry is shown at; equals row until sortValues renumbers it, and entries are
         * keyed by it.
         */
        int sortRow; //display row after sorting
        Object value;
    }

    public FlexReport() {
        intFormat.setMinimumIntegerDigits(4);
        resetValues();
    }

    /**
     *  Sets the title attribute of the FlexReport object
     *
     * @param  title  The new title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     *  Gets the title attribute of the FlexReport object
     *
     * @return    The title
     */
    public String getTitle() {
        return title;
    }


    /**
     *  Gets the columnCount attribute of the FlexReport object.
     *
     * @return    The columnCount
     */
    public int getColumnCount() {
        // The highest column index added, -1 when empty, not the number of distinct columns.
        return getMaxColumn();
    }

    /**
     *  Gets the rowCount attribute of the FlexReport object.
     *
     * @return    The rowCount
     */
    public int getRowCount() {
        // The highest row index currently keyed, -1 when empty.
        return getMaxRow();
    }

    /**
     *  Builds a table of columnHeaders.
     *
     * @return    An array of Strings being the headers of the table
     */
    public String[] getColumnHeaders() {
        String[] result = new String[headers.size()];
        TreeMap byColumn = new TreeMap();
        for (Iterator i = headers.values().iterator(); i.hasNext();) {
            Entry e = (Entry) i.next();
            byColumn.put(Integer.valueOf(e.col), e);
        }
        int k = 0;
        for (Iterator i = byColumn.values().iterator(); i.hasNext(); k++) {
            result[k] = (String) ((Entry) i.next()).value;
        }
        return result;
    }

    /**
     *  Gets a column header text value.
     *
     * @param  column  Column index of the header
     * @return         The columnHeader value
     */
    public String getColumnHeader(int column) {
        validateCol(column);
        // Headers are stored under the string form of the column.
        Entry t = (Entry) headers.get(String.valueOf(column));
        if (t == null) {
            return "";
        } else {
            return (String) t.value;
        }
    }


    /**
     *  Sets the header attribute of the FlexReport object
     *
     * @param  col    Column index of the header
     * @param  value  Header text
     */
    public void setHeader(int col, String value) {
        validateCol(col);
        Entry e = new Entry();
        e.col = col;
        e.value = value;
        headers.put(String.valueOf(e.col), e);
    }


    /**
     *  Sets the headers of the FlexReport object, replacing any existing ones.
     *
     * @param  headerStrings  Header texts, indexed by column
     */
    public void setHeaders(String[] headerStrings) {
        // Replaces all headers; the new ones take columns 0 to length-1.
        if (!headers.isEmpty()) {
            headers.clear();
        }
        for (int j = 0; j < headerStrings.length; j++) {
            Entry e = new Entry();
            e.col = j;
            e.value = headerStrings[j];
            headers.put(String.valueOf(e.col), e);
        }
    }


    /**
     *  The element returned by table
     *
     * @param  row     Row of the object
     * @param  column  Column of the object
     * @return         The rowElement value
     */
    public String getRowElement(int row, int column) {
        validateRowCol(row,column);
        return getEntryAsString(row, column);
    }


    /**
     *  Builds a list of elements for a particular row starting from
     *  the min column to the max column for a given row. Null values are eliminated.
     *
     * @param  row  Row to return
     * @return      Contents of the entire row (matching columns)
     */
    public Iterator getRow(int row) {
        validateRow(row);
        Vector values = new Vector();
        Entry e;
        // Before any entry both bounds are -1, so this finds nothing and returns an empty
        // iterator.
        for (int j = minColumn; j <= maxColumn; j++) {
            e = getColumnValue(row, j);
            if (e != null) {
                values.add(e.value);
            }
        }
        return values.iterator();
    }


    /**
     *  Add a row/column value into the table/report.
     *
     * @param  row   Row Index of the element stored in the report
     * @param  col   Column index of the element stored in the report
     * @param  value The value stored in the report
     */
    public void addEntry(int row, int col, Object value) {
        validateRowCol(row, col);
        // On the first entry after a reset, the minima are set above the valid range so this entry
        // lowers them; the maxima start at -1.
        initMinMax();
        Entry e = new Entry();
        if (col > maxColumn) {
            maxColumn = col;
        }
        if (row > maxRow) {
            maxRow = row;
        }
        if (col < minColumn) {
            minColumn = col;
        }
        if (row < minRow) {
            minRow = row;
        }

        e.col = col;
        e.row = row;
        e.sortRow = row;
        e.value = value;
        // An entry at the same row and column replaces the earlier one.
        columnValues.put(getRowColKey(e), e);
    }


    /**
     *  Get the entry associated with the row/column value.
     *
     * @param  row  Row Index of the desired element
     * @param  col  Column index value for the element
     * @return      The value of the entry cast to the Object
     */
    public Object getEntry(int row, int col) {
        validateRowCol(row, col);
        Entry t = getColumnValue(row, col);
        if (t == null) {
            return null;
        } else {
            return t.value;
        }
    }


    /**
     *  Get the entry at a row/column coordinate.
     *
     * @param  row  Row Index of the desired element
     * @param  col  Column index value for the element
     * @return      The entry cast to a string
     */
    public String getEntryAsString(int row, int col) {
        validateRowCol(row, col);
        Entry t = getColumnValue(row, col);
        if (t == null || t.value == null) {
            return "";
        }
        if (t.value instanceof String) {
            return (String) t.value;
        } else {
            return t.value.toString();
        }
    }


    /**
     *  Clear out all the values into the table/report. Headers and title values
     *  are preserved.
     */
    public void clearEntries() {
        columnValues.clear();
        // Also clears the initialized flag, so the next addEntry re-seeds the bounds.
        resetValues();
    }


    /**
     *  Clear out all values in the table including headers and title values.
     */
    public void clear() {
        headers.clear();
        title = null;
        columnValues.clear();
        resetValues();
    }

    /**
     * Reset the sort values so they are restored to the original entry
     * order in the report. The columns never change order.
     */
    public void resetOrder() {
        Iterator i = this.columnValues.values().iterator();
        TreeMap orderedValues = new TreeMap();
        // One past the highest valid row, so any entry lowers it.
        int minR = 10000;
        int maxR = -1;
        while (i.hasNext()) {
            Entry se = (Entry) i.next();
            se.sortRow = se.row;
            // Re-keys by the original row, undoing any sortValues renumbering.
            orderedValues.put(getRowColKey(se.row, se.col), se);
            if (se.row > maxR) maxR = se.row;
            if (se.row < minR) minR = se.row;
        }
        // With no entries, the map and bounds are left as they are.
        if (!orderedValues.isEmpty()) {
            this.columnValues.clear();
            this.columnValues = orderedValues;
            minRow = minR;
            maxRow = maxR;
        }
    }

    /**
     * Sort the values of the report by a column. Rows with equal values keep their previous
     * order.
     *
     * @param      col Column index to sort the values by.
     */
    public void sortValues(int col) {
        validateCol(col);
        sortColumn = col;
        TreeMap sortedValues = new TreeMap(new Comparator() {
            public int compare(Object a, Object b) {
                int c = ((Comparable) ((Entry) a).value).compareTo(((Entry) b).value);
                return (c != 0) ? c : ((Entry) a).sortRow - ((Entry) b).sortRow;
            }
        });
        int newRow = -1;
        Vector unsorted = new Vector();
        if (!this.columnValues.isEmpty()) {
            Entry[] all = (Entry[]) this.columnValues.values().toArray(new Entry[0]);
            for (int x = 0; x < all.length; x++) {
                // The cells of the sort column become TreeMap keys ordered by value, then by
                // display row, so every row stays; the values must be mutually Comparable, e.g.
                // all Strings; mixed types throw ClassCastException.
                if (all[x].col == sortColumn) {
                    Entry t = new Entry();
                    t.sortRow = all[x].sortRow;
                    t.row = all[x].row;
                    t.col = all[x].col;
                    t.value = all[x].value;
                    sortedValues.put(t, t);
                } else if (getColumnValue(all[x].sortRow, sortColumn) == null) {
                    unsorted.add(all[x]);
                }
            }
            Iterator i = sortedValues.values().iterator();
            TreeMap orderedValues = new TreeMap();
            while (i.hasNext()) {
                newRow++;
                Entry se = (Entry) i.next();
                Entry e;
                for (int j = minColumn; j <= maxColumn; j++) {
                    // Looks up by the current display row, so a second sort starts from the layout
                    // left by the first.
                    e = getColumnValue(se.sortRow, j);
                    if (e != null) {
                        // Rows are renumbered from 0 in value order: values "b" at row 5 and "a"
                        // at row 7 give row 7 display row 0 and row 5 display row 1. The original
                        // row stays in e.row for resetOrder.
                        e.sortRow = newRow;
                        orderedValues.put(getRowColKey(newRow, e.col), e);
                    }
                }
            }
            // Rows with no entry in the sort column follow, in their current order.
            int lastRow = -1;
            for (Iterator u = unsorted.iterator(); u.hasNext();) {
                Entry ue = (Entry) u.next();
                if (ue.sortRow != lastRow) {
                    newRow++;
                    lastRow = ue.sortRow;
                }
                ue.sortRow = newRow;
                orderedValues.put(getRowColKey(newRow, ue.col), ue);
            }
            if (!orderedValues.isEmpty()) {
                this.columnValues.clear();
                this.columnValues = orderedValues;
                // After a sort, display rows run from 0 to newRow.
                minRow = 0;
                maxRow = newRow;
            }
            all = null;
            if (!sortedValues.isEmpty()) {
                sortedValues.clear();
            }
            sortedValues = null;
            Entry se = null;
            Entry e = null;
            Entry t = null;
        }
    }


    /**
     * Looks up by display position, which is sortRow after a sort.
     */
    private Entry getColumnValue(int row, int col) {
        return (Entry) columnValues.get(getRowColKey(row, col));
    }

    private String getRowColKey(Entry e) {
        StringBuffer sb = new StringBuffer();
        sb.append(intFormat.format(e.row)).append('-').append(intFormat.format(e.col));
        return sb.toString();
    }

    private String getRowColKey(int row, int col) {
        StringBuffer sb = new StringBuffer();
        sb.append(intFormat.format(row)).append('-').append(intFormat.format(col));
        return sb.toString();
    }

    private void resetValues() {
        sortColumn = -1;
        minColumn = -1;
        maxColumn = -1;
        minRow = -1;
        maxRow = -1;
        initialized = false;
    }

    private void initMinMax() {
        if (!initialized) {
            initialized = true;
            // One past the validated maxima of 999 and 9999, so the first entry always lowers
            // them.
            this.minColumn = 1000;
            this.minRow = 10000;
        }
    }

    /**
     * Rows 0-9999 and columns 0-999 fit within the 4-digit key padding.
     */
    private void validateRow(int row) { if (row >= 0 && row <= 9999) { return; }
        throw new IndexOutOfBoundsException("Row must be between 0 - 9999."); }
    private void validateCol(int col) { if (col >= 0 && col <= 999) { return; }
        throw new IndexOutOfBoundsException("Column must be between 0 - 999."); }
    private void validateRowCol(int row, int col) { validateRow(row); validateCol(col); }


    /**
     *  Gets the minColumn attribute of the FlexReport object
     *
     * @return    The minColumn value
     */
    public int getMinColumn() {
        return minColumn;
    }


    /**
     *  Gets the maxColumn attribute of the FlexReport object
     *
     * @return    The maxColumn value
     */
    public int getMaxColumn() {
        return maxColumn;
    }


    /**
     *  Gets the minRow attribute of the FlexReport object
     *
     * @return    The minRow value
     */
    public int getMinRow() {
        return minRow;
    }


    /**
     *  Gets the maxRow attribute of the FlexReport object
     *
     * @return    The maxRow value
     */
    public int getMaxRow() {
        return maxRow;
    }
}
