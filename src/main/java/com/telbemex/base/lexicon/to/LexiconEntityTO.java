/*
 * Holds one lexicon entry as five independent string properties (the lexicon's name and
 * description, plus one word's name, value and description), with plain getters and setters and no
 * validation. It is Serializable and carries no logic of its own. The word name is the key that
 * LexiconComparatorByName sorts on.
 */
package com.telbemex.base.lexicon.to;

import java.io.Serializable;

/**
 * <code>LexiconEntityTO</code> contains
 * different attributes of Lexicon Entity. 
 * 
 */
public class LexiconEntityTO implements Serializable
{
    private String lexiconName;
    private String lexiconDescription;
    /**
     * Must be non-null for any entry sorted with LexiconComparatorByName, which calls
     * compareToIgnoreCase on it from either side; for example, "apple" and "Apple" compare as
     * equal there.
     */
    private String lexiconWordName;
    private String lexiconWordValue;
    private String lexiconWordDescription;
    
    public String getLexiconWordDescription()
    {
        return lexiconWordDescription;
    }

    public String getLexiconWordName()
    {
        return lexiconWordName;
    }

    public String getLexiconWordValue()
    {
        return lexiconWordValue;
    }

    public void setLexiconWordDescription(String lexiconWordDescription)
    {
        this.lexiconWordDescription = lexiconWordDescription;
    }

    public void setLexiconWordName(String lexiconWordName)
    {
        this.lexiconWordName = lexiconWordName;
    }

    public void setLexiconWordValue(String lexiconWordValue)
    {
        this.lexiconWordValue = lexiconWordValue;
    }

    /**
     * @return Returns the lexiconName.
     */
    public String getLexiconName() {
        return lexiconName;
    }
    /**
     * @param lexiconName The lexiconName to set.
     */
    public void setLexiconName(String lexiconName) {
        this.lexiconName = lexiconName;
    }
    /**
     * @return Returns the lexiconDescription.
     */
    public String getLexiconDescription() {
        return lexiconDescription;
    }
    /**
     * @param lexiconDescription The lexiconDescription to set.
     */
    public void setLexiconDescription(String lexiconDescription) {
        this.lexiconDescription = lexiconDescription;
    }
}
