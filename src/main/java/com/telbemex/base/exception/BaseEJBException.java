package com.telbemex.base.exception;

import javax.ejb.EJBException;

public class BaseEJBException extends EJBException {

    //
    //	Attributes
    //

    private Exception cause;
    /**
     * Set by initialize in every constructor, so getId() never returns null unless a wrapped
     * BaseException had a null id.
     */
    private String id;

    //
    //	Constructors
    //

    /**
     *
     *	Creates a BaseEJBException with an error id
     *	assigned
     */

    public BaseEJBException() {

        super();
        initialize();
    } // BaseEJBException

    /**
     *
     *	Creates a BaseEJBException with an error id
     *	assigned
     *
     */

    public BaseEJBException(String s) {

        super(s);
        initialize();
    } // BaseEJBException

    /**
     *
     *	Creates a BaseEJBException with an error id
     *	assigned
     *
     */
    public BaseEJBException(Exception e) {

        super(e);
        initialize(e);
    } // BaseEJBException

    /**
     *
     *	Creates a BaseEJBException with an error id
     *	assigned
     *
     */
    public BaseEJBException(String s, Exception e) {

        super(s, e);
        initialize(e);
    } // BaseEJBException

    //
    //	Methods
    //
    /**
     *
     *	Initalize a default id
     *
     */

    private void initialize() {

        // Millisecond timestamp text, so exceptions created in the same millisecond share an id.
        id = "" + System.currentTimeMillis();
    } // initialize

    /**
     *
     *	Initalizes the id to the id of
     *	the BaseException inside the
     *	EJBException or it will
     *	create one
     *
     */

    private void initialize(Exception e) {

        // Wrapping a BaseException reuses its id, so the whole chain logs under one id. Any other
        // cause, or null, gets a fresh timestamp.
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
        // The id prefix is always present: id 42 with message "boom" gives "Exception Id: 42.
        // boom", and with no message just "Exception Id: 42. ".
        String msg = "Exception Id: " + id + ". ";

        if (msgSuper != null) {
            msg += msgSuper;
        }

        return msg;
    } //getMessage
} //BaseEJBException
