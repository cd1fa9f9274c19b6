package com.telbemex.base.utilities;

/**
 * Creates a Sequence that will use an existing Oracle sequence
 */
public class OracleSequenceFactory implements SequenceFactoryInterface {


	/**
	 * 
	 * @see com.telbemex.base.utilities.SequenceFactoryInterface#createSequence(java.lang.String)
	 */
	public Sequence createSequence(String sequenceName) {

		// Each call returns a new sequence with no connection set.
		return new OracleSequence(sequenceName);
	}

	/**
	 * 
	 * @see com.telbemex.base.utilities.SequenceFactoryInterface#createSequence(com.telbemex.base.utilities.SequenceInitializer)
	 */
	public Sequence createSequence(SequenceInitializer initValues) {

		// Only the name is used. The initial value is not passed on, so the database sequence
		// keeps its own value.
		return new OracleSequence(initValues.getSequenceName());
	}

}
