package com.telbemex.base.security;

/**
 * Thrown when no Fine Grain Access values exist for a searched function code.
 */
public class HMDSFineGrainAccessValueNotFoundException extends Exception {

    public HMDSFineGrainAccessValueNotFoundException(String message) {
        super(message);
    }

}
