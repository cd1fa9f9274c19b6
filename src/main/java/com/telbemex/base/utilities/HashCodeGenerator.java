/*
 * Hands out pseudo-random ints, not derived from any object, from one Random held by a lazily
 * created shared instance.
 */
package com.telbemex.base.utilities;

import java.util.Random;

public final class HashCodeGenerator {
    private Random numGen;
    private static HashCodeGenerator instance;

    
    private HashCodeGenerator(){
        numGen = new Random();
    }
    
    public static HashCodeGenerator getInstance(){
        
        if( instance == null ){
            instance = new HashCodeGenerator();
        }
        
        return instance;
    }
    
    public int getNextHashCode(){
        // Any int, negative included, can come back, and repeats are possible.
        return numGen.nextInt();
    }
}
