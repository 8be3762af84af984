/*
 * Holds a 64-byte buffer, a count and four int state words set to fixed starting values. The copy
 * constructor fills new arrays element by element, so the copy can change independently.
 */
package com.quararex.location.util;

final class Md5State {
	int[] state;
	long count;
	byte[] buffer;
	public Md5State() {
		this.buffer = new byte[64];
		this.count = 0;
		this.state = new int[4];
		this.state[0] = 1732584193;
		this.state[1] = -271733879;
		this.state[2] = -1732584194;
		this.state[3] = 271733878;
	}

	public Md5State(Md5State from) {
		this();
		for (int i = 0; i < this.buffer.length; i++)
			this.buffer[i] = from.buffer[i];
		for (int i = 0; i < this.state.length; i++)
			this.state[i] = from.state[i];
		this.count = from.count;
	}
}
