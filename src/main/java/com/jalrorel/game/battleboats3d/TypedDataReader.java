package com.jalrorel.game.battleboats3d;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads what TypedDataWriter writes, big-endian through DataInputStream.
 */
public final class TypedDataReader extends DataInputStream {

	public TypedDataReader(final InputStream is) {
		super(is);
	}
}
