package com.telbemex.base.security.resource;

public class BlowfishKey
{

	private long[] P;
	private long[] S;

	/**
	 *
	 * @param P subkeys
	 * @param S S-boxes
	 */
	BlowfishKey(long[] P, long[] S) {
		this.P = P.clone();
		this.S = S.clone();
	}

	/**
	 *
	 * @return subkeys
	 */
	final long[] getP() {
	    return this.P;
	}

	/**
	 *
	 * @return S-boxes
	 */
	final long[] getS() {
	    return this.S;
	}

	/**
	 *
	 * @param newP subkeys
	 */
	final void setP(long[] newP) {
		this.P = newP.clone();
	}

	/**
	 *
	 * @param newS S-boxes
	 */
	final void setS(long[] newS) {
		this.S = newS.clone();
	}
}
