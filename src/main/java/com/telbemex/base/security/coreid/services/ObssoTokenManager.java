package com.telbemex.base.security.coreid.services;

import java.io.Serializable;

/**
 *  Class used to provide a place to manage / retrieve / store a token for a logged in user 
 *  
 *  Designed to mimic a session for non-web application
 *
 */
public class ObssoTokenManager implements Serializable {
    
    /**
     * Static, so the whole JVM shares one token instead of one per instance, and serialization
     * does not carry it.
     */
    private static String activeToken = null;
    private static ObssoTokenManager instance = null;
    
    /**
     * Private constructor for the singlton TokenManager
     */
    private ObssoTokenManager() {
        //intentionally left empty
    }
    
    /**
     * Method to return the singleton instance of the ObssoTokenManager
     * @return ObssoTokenManager
     */
    protected static ObssoTokenManager getInstance() {
        if (instance == null)
            instance = new ObssoTokenManager();
        return instance;
    }
    
    /**
     * Method to return the stored token, or null if it is missing or its session is no longer valid
     * @return activeToken
     */
    protected String getStoredTokenIfStillValid() {
        if (activeToken == null)
            return null;
        else if (ObssoCookie.getSessionStatus(activeToken) != ObssoCookie.SESSION_VALID) {
            activeToken = null;
            return null;
        }

        return activeToken;
    }
    
    protected void setStoredToken(String token) {
        activeToken = token;
    }
}
