/*
 * Writes arrays to a DataOutputStream in a compact typed form, each starting with a one-byte
 * length, so no array may hold more than 127 elements. writeArray adds a type code found by
 * matching the first element's class against ARRAY_TYPES, then writes every element with the
 * matching writer. Boolean arrays are packed into bits.
 */
package com.jalrorel.game.battleboats3d;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class TypedDataWriter extends DataOutputStream implements DataWritable {

	public TypedDataWriter(final OutputStream os) {
		super(os);
	}

	/**
	 * The result is the index in ARRAY_TYPES; writeArray handles only codes 1 to 4.
	 */
	private static final byte typeCodeOf(Object arr) {
		Class c = arr.getClass().getComponentType();
		
		for (byte i = 0; i < ARRAY_TYPES.length; i++) {
			if(c.equals(ARRAY_TYPES[i])) return i;
		}

		throw new IllegalArgumentException("wrong arr type: " + arr);
	}

	private final void writeSize(int size) throws IOException {
		// A length above 127 fails with IOException before anything of this array is written.
		if(size > Byte.MAX_VALUE) {
			throw new IOException("size > Byte.MAX_VALUE " + size);
		}

		writeByte(size); 
	}
	
	public final void writeFloatArray(float[] value) throws IOException { 
		writeSize(value.length);
		for (int i = 0; i < value.length; i++) {
			writeFloat(value[i]);
		}
	}
	
	public final void writeIntArray(int[] value) throws IOException { 
		writeSize(value.length);
		for (int i = 0; i < value.length; i++) {
			writeInt(value[i]);
		}
	}

	public final void writeLongArray(long[] value) throws IOException { 
		writeSize(value.length);
		for (int i = 0; i < value.length; i++) {
			writeLong(value[i]);
		}
	}
	
	public final void writeWritableArray(SerializableItem[] value) throws IOException {
		writeSize(value.length);
		for (int i = 0; i < value.length; i++) {
			value[i].writeTo(this);
		}
	}
 
	public final void writeArray(Object[] value) throws IOException {
		writeSize(value.length);
		
		// the first element decides the element type of the whole array
		byte elementType = typeCodeOf(value[0]);
	
		writeByte(elementType);
		for (int i = 0; i < value.length; i++) {
			// Each element is cast to the first element's type, so a mixed array fails with
			// ClassCastException part way through.
			switch(elementType) {
			case 1:
				writeIntArray((int[])value[i ]);
				break;
			case 2:
				writeLongArray((long[])value[i ]);
				break;
			case 3:
				writeFloatArray((float[])value[i ]);
				break;
			case 4:
				writeWritableArray((SerializableItem[])value[i ]);
				break;
			default:
				throw new IOException("wrong element type (" + i + ")");
			}
		}
	}
	public final void writeBooleanArray(boolean[] value) throws IOException {
		writeSize(value.length);
		if (value.length > 0) {
			// eight flags per byte, lowest bit first
			final byte[] cache = new byte[value.length / 8 + ((value.length % 8 > 0) ? 1 : 0)];
			int curBit = 0;
			int curByte = 0;
			for (int i = 0; i < value.length; i++) {
				if (value[i]) {
					cache[curByte] |= 1 << curBit;
				}
				if (++curBit > 7) {
					curByte++;
					curBit = 0;
				}
			}
			write(cache);
		}
	}
}
