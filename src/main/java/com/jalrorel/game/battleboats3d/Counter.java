package com.jalrorel.game.battleboats3d;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An int value of the saved game, written as a big-endian int32.
 */
public final class Counter {
	private int value;

	public Counter(int initial) {
		value = initial;
	}

	public final int get() {
		return value;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int newValue) {
		value = newValue;
	}

	public final void increase(int amount) {
		value += amount;
	}

	public final void decrease(int amount) {
		value -= amount;
	}

	public final void wrap(int modulus) {
		value %= modulus;
	}

	public final void read(DataInputStream in) throws IOException {
		value = in.readInt();
	}

	public final void write(DataOutputStream out) throws IOException {
		out.writeInt(value);
	}

	public final String toString() {
		return Integer.toString(value);
	}
}
