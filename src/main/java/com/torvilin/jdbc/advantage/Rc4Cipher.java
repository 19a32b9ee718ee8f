package com.torvilin.jdbc.advantage;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.SQLException;

/**
 * RC4 cipher implementation.
 */
public final class Rc4Cipher {

	//~ Static fields/initializers ---------------------------------------------

	static final int SEED_SIZE = 20;
	static final int KEY_SIZE  = 20;
	static final int SALT_SIZE = 20;

	// placeholder key
	private static final byte[] defaultKey = {
		0, 0, 0, 0, 0
	};

	//~ Instance fields --------------------------------------------------------

	private int    stateX;
	private int    stateY;
	private byte[] sbox = new byte[256];
	private byte[] initialSbox = new byte[256];

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new Rc4Cipher object.
	 */
	Rc4Cipher() {

	}

	/**
	 * Creates a new Rc4Cipher object.
	 *
	 * @param      key encryption key.
	 */
	Rc4Cipher(byte[] key) {
		this.initState(key);
	}


	//~ Methods ----------------------------------------------------------------

	static int mod(int i, int j) {
		int m = i % j;

		while (m < 0) {
			m = m + j;
		}

		return m;
	}


	/**
	 * Restores the keyed S-box and derives the two RC4 indices from the seed.
	 *
	 * @param      seed seed number; 0 resets both indices.
	 */
	private void initKey(long seed) {
		System.arraycopy(this.initialSbox, 0, this.sbox, 0, sbox.length);

		if (0 == seed) {
			this.stateX = 0;
			this.stateY = 0;
		} else {
			int  s        = (int)seed;
			int  index    = mod(s, 253);
			byte t        = this.sbox[index];
			int  tempSeed = (t >= 0) ? (int)t : ((int)t + 256);

			t           = this.sbox[index + 1];
			tempSeed    = tempSeed << 8;
			tempSeed    |= (t >= 0) ? (int)t : ((int)t + 256);
			t           = this.sbox[index + 2];
			tempSeed    = tempSeed << 8;
			tempSeed    |= (t >= 0) ? (int)t : ((int)t + 256);
			t           = this.sbox[index + 3];
			tempSeed    = tempSeed << 8;
			tempSeed    |= (t >= 0) ? (int)t : ((int)t + 256);

			RandomGenerator rand = new RandomGenerator(tempSeed, s);

			this.stateY = (int)(mod((int)(rand.nextDouble() * 256), 256));
			this.stateX = (int)(mod((int)(rand.nextDouble() * 256), 256));
		}
	}


	/**
	 * Encrypts or decrypts a buffer range in place, keyed by the given key or
	 * by the default key when none is given.
	 *
	 * @param      buf    the data.
	 * @param      offset first byte to transform.
	 * @param      len    number of bytes to transform.
	 * @param      seed   the key, which also yields the seed number.
	 */
	static void crypt(byte[] buf, int offset, int len, byte[] seed) {
		int seedSize = (seed != null) ? seed.length : 0;
		long seedNumber = 1;

		while (seedSize > 0) {
			seedNumber += (long)((seedSize * (seed[seedSize - 1] >= 0 ? (int)seed[seedSize - 1] : ((int)seed[seedSize - 1] + 256))));
			--seedSize;
		}

		Rc4Cipher cipher = new Rc4Cipher();

		if ((seed != null) && (seed.length > 0) && (seed[0] != 0)) {
			cipher.initState(seed);
		} else {
			cipher.initState(defaultKey);
		}
		cipher.transformWithKey(seedNumber, buf, offset, len);
	}

	static byte[] randomSeed() throws SQLException {
		byte[]          bytes = new byte[SEED_SIZE];
		RandomGenerator rand = new RandomGenerator();

		for (int i = 0; i < SEED_SIZE; ++i) {
			bytes[i] = (byte)((rand.nextDouble() * 256));
		}

		return bytes;
	}

	/**
	 *  Encrypts a data block
	 * @param data The block to encrypt
	 * @param offset The position within the block to start encrypting
	 * @param len The number of bytes to encrypt.
	 * @param key The key used to encrypt the block.
	 */
	static void encrypt(byte[] data, int offset, int len, byte[] key) {
		crypt(data, offset, len, key);
	}
	static byte[] secureRandomSeed() throws SQLException
	{
		byte[] bytes;
		SecureRandom rand;
	    try
		{
			rand = SecureRandom.getInstance("SHA1PRNG");
		} catch(NoSuchAlgorithmException e)
		{
			throw new ADSException(e.getMessage(),null,5406);
		}
	    bytes = new byte[SEED_SIZE];
	    rand.nextBytes(bytes);
		return bytes;
	}

	void transformWithSeed(long seedNumber, byte[] buf, int offset, int len) {
		transformWithKey(seedNumber, buf, offset, len);
	}

	void transform(byte[] buf) {
		transformRange(buf, 0, buf.length);
	}


	void transformRange(byte[] buf, int offset, int len) {
		for (int i = offset; i < (len + offset); ++i) {
			this.stateY = mod(++this.stateY, 256);
			this.stateX = mod(sbox[this.stateY] + this.stateX, 256);

			byte tmp = sbox[this.stateY];

			sbox[this.stateY] = sbox[this.stateX];
			sbox[this.stateX] = tmp;

			int rnd = mod((sbox[this.stateY] + sbox[this.stateX]), 256);

			buf[i] = (byte)(buf[i] ^ sbox[rnd]);
		}
	}


	void transformWithKey(long seed, byte[] buf, int offset, int len) {
		this.initKey(seed);
		this.transformRange(buf, offset, len);
	}


	void initState(byte[] key) {
		int keyLength = key.length;
		int i         = 0;

		while (i < 256) {
			sbox[i] = (byte)i;
			++i;
		}

		i           = 0;
		this.stateY = 0;
		this.stateX = 0;

		int index1 = 0;
		int index2 = 0;

		while (i < 256) {
			index2 = mod((key[index1] + sbox[i] + index2), 256);

			byte tmp = sbox[i];

			sbox[i]      = sbox[index2];
			sbox[index2] = tmp;
			++index1;
			index1 = mod(index1, keyLength);
			++i;
		}

		System.arraycopy(sbox, 0, this.initialSbox, 0, sbox.length);
	}
}
