/*
 * Carries a sequence name and starting value; SimpleSequenceFactory passes both on, while
 * OracleSequenceFactory uses only the name.
 */
package com.telbemex.base.utilities;

public class SequenceInitializer {
	
	private String sequenceName;
	private long  initValue;

	public SequenceInitializer(String sequenceName, long initValue){
		this.sequenceName = sequenceName;
		this.initValue = initValue;
	}

	/**
	 * @return Returns the sequenceName.
	 */
	public String getSequenceName() {
		return sequenceName;
	}

	/**
	 * @return Returns the initValue.
	 */
	public long getInitValue() {
		return initValue;
	}


}
