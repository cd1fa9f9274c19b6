package com.telbemex.base.exception;

public class BaseException extends Exception {

    //
    //	Attributes
    //

    private String id;

    //
    //	Constructors
    //

    /**
     *
     *	Default that will call initialize()
     *
     */

    public BaseException() {

        super();
        // initialize() is overridable and runs from the constructor, before any subclass field
        // initializers.
        initialize();
    } // BaseException

    /**
     *
     *	Will call initialize()
     *
     */

    public BaseException(String s) {

        super(s);
        initialize();
    } // BaseException

    /**
     *
     *	Will call initialize with exception
     *
     */
    public BaseException(Exception e) {

        // Exception(Throwable) takes the cause's toString() as the message. Wrapping a
        // BaseException with id 42 and message "boom" therefore yields "Exception Id: 42.
        // com.telbemex.base.exception.BaseException: Exception Id: 42. boom".
        super(e);
        initialize(e);
    } // BaseException

    /**
     *
     *	Will call initialize with exception
     *
     */
    public BaseException(String s, Exception e) {

        super(s, e);
        initialize(e);
    } // BaseException

    //
    //	Methods
    //
    /**
     *
     *	Creates a new identifier for the exception
     *	and sets such id into the exception
     *
     */

    protected void initialize() {

        // Millisecond timestamp text, so ids repeat for exceptions created in the same
        // millisecond.
        id = "" + System.currentTimeMillis();
    } // initialize

    /**
     *
     *	If the exception passed is a BaseException
     *	then it will be cast and its id will be used
     *	through getId(). If the exception is not a
     *	BaseException then initialize() will be called
     *
     */

    protected void initialize(Exception e) {

        // A BaseException cause passes on its id so a wrapped chain shares one id; null or any
        // other cause gets a new one.
        if (e != null && e instanceof BaseException) {

            try {

                BaseException endException = (BaseException) e;
                id = endException.getId();
            } //try
            catch (Exception ex) {

                initialize();
            } //catch
        } //if
        else {

            initialize();
        } //else
    } //initialize

    /**
     *
     *	Getter method for the id
     *
     */

    public String getId() {

        return id;
    } //getId

    /**
     *
     *	Overridden getMessage() to return
     *	a more informative message
     *
     */

    public String getMessage() {

        String msgSuper = super.getMessage();
        String msg = "Exception Id: " + id + ". ";

        if (msgSuper != null) {
            msg += msgSuper;
        }

        return msg;
    } //getMessage        
} //BaseException
