/*
 * Carries one converted column value in whichever public field matches the type it was built from,
 * while the other fields keep Java defaults. Instances are created only through the `of`
 * factories, each backed by a private constructor, and the no-argument constructor always throws.
 * Nothing records which field was filled, so the caller must know which one to read.
 */
package com.torvilin.jdbc.advantage;

class Value {
    public byte byteValue;
    public double doubleValue;
    public float floatValue;
    public int intValue;
    public long longValue;
    public short shortValue;
    public boolean booleanValue;

    /**
     * Any direct no-argument construction fails with ADSException 5400.
     */
    Value() throws ADSException {
	throw new ADSException("", null, 5400);
    }

    private Value(byte b) {
	byteValue = b;
    }

    private Value(double d) {
	doubleValue = d;
    }

    private Value(float f) {
	floatValue = f;
    }

    private Value(int i) {
	intValue = i;
    }

    private Value(long l) {
	longValue = l;
    }

    private Value(short s) {
	shortValue = s;
    }

    private Value(boolean b) {
	booleanValue = b;
    }

    public static Value of(byte b) {
	return new Value(b);
    }

    public static Value of(double d) {
	return new Value(d);
    }

    public static Value of(float f) {
	return new Value(f);
    }

    public static Value of(int i) {
	return new Value(i);
    }

    public static Value of(long l) {
	return new Value(l);
    }

    public static Value of(short s) {
	return new Value(s);
    }

    public static Value of(boolean b) {
	return new Value(b);
    }
}
