/*
 * Creates in-memory sequences by delegating to SimpleSequence's named cache, so each name maps to
 * one shared counter.
 */
package com.telbemex.base.utilities;

/**
 * Returns Sequence that will increment starting from 0
 */
public class SimpleSequenceFactory implements SequenceFactoryInterface {

	/**
	 * 
	 * @see com.telbemex.base.utilities.SequenceFactoryInterface#createSequence(java.lang.String)
	 */
	public Sequence createSequence(String sequenceName) {
		return SimpleSequence.getInstance(sequenceName);
	}

	/**
	 * 
	 * @see com.telbemex.base.utilities.SequenceFactoryInterface#createSequence(com.telbemex.base.utilities.SequenceInitializer)
	 */
	public Sequence createSequence(SequenceInitializer initValues) {
		// The initial value applies only when the name is not yet cached; an existing sequence
		// keeps its current value.
		return SimpleSequence.getInstance(initValues.getSequenceName(), initValues.getInitValue());
	}

}
