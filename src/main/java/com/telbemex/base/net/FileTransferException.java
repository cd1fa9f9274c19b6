/*
 * A checked exception for file transfer failures that can carry a second, caller-facing message
 * beside the usual one. getTelbemexInterfaceMessage returns that second message when a constructor
 * set it, and otherwise returns getMessage(). For example, new FileTransferException("x") returns
 * "x" from both methods.
 */
package com.telbemex.base.net;

public class FileTransferException extends Exception {
    String TelbemexInterfaceMessage;
    
    public FileTransferException() {
        super();
    }
    public FileTransferException(String message) {
        super(message);
    }
    
    public FileTransferException(String message, String telbemexInterfaceMessage) {
        super(message);
        TelbemexInterfaceMessage = telbemexInterfaceMessage;
    }
    public FileTransferException(String message, Throwable t) {
        super(message, t);
    }    
    public FileTransferException(Throwable t) {
        super(t);
    }
    
    public FileTransferException(Throwable t, String telbemexInterfaceMessage) {
        super(t);
        TelbemexInterfaceMessage = telbemexInterfaceMessage;
    }
    
	public String getTelbemexInterfaceMessage() {
		if(TelbemexInterfaceMessage == null)
			return getMessage();
		return TelbemexInterfaceMessage;
	}
}
