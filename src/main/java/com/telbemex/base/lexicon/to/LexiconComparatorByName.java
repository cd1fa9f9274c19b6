package com.telbemex.base.lexicon.to;

import java.util.Comparator;

/**
 * Provide comparator to sort the list of element by Name.
 *  
 */
public class LexiconComparatorByName implements Comparator
{
    /**
     * Orders by word name ignoring case, so names differing only in case sort as equal; a null
     * name on A throws NullPointerException.
     */
    public int compare(Object A, Object B) 
    {
        LexiconEntityTO toA = (LexiconEntityTO) A;
        LexiconEntityTO toB = (LexiconEntityTO) B;
        return (toA.getLexiconWordName()).compareToIgnoreCase(toB.getLexiconWordName());
    }
}
