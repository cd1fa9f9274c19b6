package com.telbemex.base.email;

/**
 * This Class assists with creating instances of TelbemexMessenger.
 */
public class TelbemexEmailFactory {

	public TelbemexEmailFactory() {
		super();
	}

	/**
	 * This Factory method returns the most appropriate implementation of the TelbemexMessenger object.
	 * Currently the Factory uses the "BasicMessenger" implementation.
	 * @return TelbemexMessenger object
	 */
	public TelbemexMessenger createMessanger(){
		// Always returns a new TelbemexBasicMessenger. Its protected constructor is reachable here
		// because this class is in the same package.
		return new TelbemexBasicMessenger();
	}
}
