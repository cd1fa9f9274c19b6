/*
 * Holds a string part with two int indexes, idx and bndidx, and a bound flag; the constructor
 * assigns all four through the setters, so any check later added to a setter also applies at
 * construction.
 */
package com.telbemex.base.nvr.utilities;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object
 * without custom handling.
 */
public class SqlParts implements Serializable {

    private int idx;
    private String part;
    private boolean bound;
    private int bndidx;

    public SqlParts(int idx, String part, boolean bound, int bndidx) {
        this.setIdx(idx);
        this.setPart(part);
        this.setBound(bound);
        this.setBndidx(bndidx);
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public boolean isBound() {
        return bound;
    }
    public int getIdx() {
        return idx;
    }
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getBndidx() {
        return bndidx;
    }

    public void setBndidx(int bndidx) {
        this.bndidx = bndidx;
    }
}
