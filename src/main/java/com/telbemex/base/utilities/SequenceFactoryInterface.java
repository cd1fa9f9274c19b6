package com.telbemex.base.utilities;

/**
 * Builds Sequence objects by name, optionally with a starting value.
 */
public interface SequenceFactoryInterface {
	
	/**
	 * Creates a Sequence using the sequenceName
	 * @param sequenceName
	 * @return
	 */
	public Sequence createSequence(String sequenceName);

	/**
	 * Creates a Secquence using the sequenceInitializer
	 * @param sequenceInitializer
	 * @return
	 */
	public Sequence createSequence(SequenceInitializer sequenceInitializer);
}
