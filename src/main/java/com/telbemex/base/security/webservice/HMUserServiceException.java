package com.telbemex.base.security.webservice;

import java.io.Serializable;

public class HMUserServiceException extends Exception implements Serializable {

        /**
         * Constructor for HMUserServiceException.
         */
        public HMUserServiceException() {
            super();
        }

        /**
         * Constructor for HMUserServiceException.
         * @param message
         */
        public HMUserServiceException(String message) {
            super(message);
        }

        /**
         * Constructor for HMUserServiceException.
         * @param message
         * @param cause
         */
        public HMUserServiceException(String message, Throwable cause) {
            super(message, cause);
        }

        /**
         * Constructor for HMUserServiceException.
         * @param cause
         */
        public HMUserServiceException(Throwable cause) {
            super(cause);
        }

        /**
         * @param args
         */
        public static void main(String[] args) {
        }
    }
