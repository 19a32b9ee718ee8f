package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.sql.SQLException;

/**
 * This class conducts communication with an Advantage Database Server.
 */

public final class AdsProtocol
{
	/**
	 * Communication socket connection.
	 */
	private AdsSocket socket;

	/**
	 * The stream for writing to server.
	 */
	private TapOutputStream outStream;

	/**
	 * The stream for reading from the server.
	 */
	private TrackingInputStream inStream;

	/**
	 * Maximum amount of data expected to be written to server.
	 */
	private int expectedLength;

	/**
	 * Number of bytes sent so far in write buffer.
	 */
	private int bytesWritten;

	/**
	 * Bytes sent by the server in response to the current request.
	 */
	private int responseLength;

	/**
	 * Bytes already read in by the client from current server response.
	 */
	private int bytesRead;

	/**
	 * Timeout for receiving response from server in milliseconds.
	 */
	private int waitTimeout;

	/**
	 * Number of requests sent to the server.
	 */
	private int sentPacketCount;

	/**
	 * The host of the server.
	 */
	private String host;

	/**
	 * The port number the server is at.
	 */
	private int port;

	private boolean connected;

	/**
	 * True when a cancel of the current request has been requested.
	 */
	private volatile boolean cancelled;

	/**
	 * Flag for keeping connection alive.
	 */
	private boolean keepAlive;

	/**
	 * The current protocol state.
	 */
	private int state;

	private boolean inTransaction;

	/**
	 * The amount of progress the server is indicating, as a percentage.
	 */
	private int progress;

	/**
	 * The security level reported by the server during authentication.
	 */
	private byte securityLevel;

	/**
	 * Indicates if the password sent for authentication was encrypted or not.
	 */
	private boolean passwordEncrypted;

	/**
	 * The collation type reported by the server at login.
	 */
	private short collationType;

	/** Bytes per integer. */
	private static final int INT_SIZE = 4;

	/** The size of the message header. */
	static final int  HEADER_SIZE = 8;

	/** The size of a response header that carries a status code. */
	private static final int RESPONSE_HEADER_SIZE = 12;

	/** Traffic Byte length for progress packets. */
	private static final int PROGRESS_PACKET_LENGTH = 20;

	/** A progress response has occurred. */
	private static final int RESPONSE_TYPE_PROGRESS = 0xAB;

	/** Response types that complete a request. */
	private static final int RESPONSE_TYPE_35 = 35;

	private static final int RESPONSE_TYPE_53 = 0x35;

	/** Command id of a regular request. */
	private static final int COMMAND_REQUEST = 0x35;

	/** Polling interval in ms. while waiting for a response. */
	private static final int POLL_INTERVAL_MS = 1000;

	/** Maximum length of a user name stored in the login packet. */
	private static final int MAX_USER_NAME_LENGTH = 15;

	/** Lowest accepted server version. */
	private static final int MIN_PROTOCOL_VERSION = 0x300;

	/** Lowest accepted server build. */
	private static final int MIN_SERVER_BUILD = 0x620;

	/** ADS Command id. */
	private static final int COMMAND_CONNECT = 0xBC;

	/** ADS Command id. */
	private static final int COMMAND_KEEP_ALIVE = 0x76;

	static final int COMMAND_PING_8 = 0x08;

	static final int STATUS_OK = 0;

	static final int BUFFER_SIZE_64 = 0x40;

	private static final int TIMEOUT_FLAG_8 = 8;

	private static final int FIELD_LENGTH_11 = 0x0B;

	private static final int PROTOCOL_FLAG_1 = 1;

	private static final int FLAG_INT_1B = 1;

	private static final int FLAG_INT_1C = 1;

	static final int FLAG_INT_1 = 1;

	static final int FLAG_INT_1D = 1;

	static final int FLAG_INT_1E = 1;

	static final int FLAG_INT_2 = 2;

	static final int FLAG_INT_2B = 2;

	static final int FLAG_INT_2F = 2;

	private static final int VERSION_MINOR_2 = 2;

	private static final int FLAG_INT_2C = 2;

	private static final int FLAG_INT_2D = 2;

	private static final int FLAG_INT_2E = 2;

	private static final int FLAG_INT_3 = 3;

	private static final int FLAG_INT_4 = 4;

	private static final int FLAG_INT_4D = 4;

	static final int FLAG_INT_4B = 4;

	static final int FLAG_INT_4C = 4;

	static final int FLAG_INT_8 = 8;

	static final int FLAG_INT_8B = 0x08;

	static final int FLAG_INT_16 = 0x10;

	private static final int FLAG_INT_16B = 0x10;

	static final int FLAG_INT_18 = 0x12;

	static final int FLAG_INT_32 = 0x20;

	private static final int FLAG_INT_40 = 0x28;

	private static final int PROGRESS_LIMIT = 50;

	static final int FLAG_INT_128 = 0x80;

	private static final int FLAG_INT_205 = 0xCD;

	private static final int FLAG_INT_256 = 0x100;

	static final short FLAG_SHORT_1 = 1;

	static final short FLAG_SHORT_1B = 1;

	static final short FLAG_SHORT_1C = 1;

	static final short FLAG_SHORT_2 = 2;

	static final short FLAG_SHORT_2B = 2;

	static final short PROTOCOL_SHORT_2 = 2;

	static final short FLAG_SHORT_3 = 3;

	static final short FLAG_SHORT_3B = 3;

	static final short FLAG_SHORT_4 = 4;

	static final short FLAG_SHORT_4B = 0x04;

	static final short FLAG_SHORT_4C = 0x04;

	static final short FLAG_SHORT_5 = 5;

	static final short FLAG_SHORT_5B = 0x05;

	static final short FLAG_SHORT_6 = 6;

	static final short FLAG_SHORT_8 = 8;

	/** Byte storage constant. */
	static final byte FLAG_NONE = 0;

	static final byte FLAG_BYTE_1 = 0x01;

	static final byte FLAG_BYTE_2 = 0x02;

	private static final byte FLAG_BYTE_2B = 0x02;

	static final byte FLAG_BYTE_4 = 4;

	static final byte FLAG_BYTE_5 = 5;

	static final byte FLAG_BYTE_80 = 80;

	/** ADS Command id. */
	static final byte COMMAND_LOGIN = 0x5D;

	static final byte FLAG_BYTE_99 = 99;

	static final byte FLAG_BYTE_100 = 100;

	/**
	 * Write the passed string into the buffer.
	 * @param string the string to write
	 * @param buffer the buffer to write the string into
	 * @param offset the offset within the buffer to begin writing
	 * @return the number of bytes written.
	 */

	private static int writeString(String string, byte[] buffer, int offset)
	{
		if (string == null)
			return 0;
		byte[] stringBuffer = string.getBytes();
		System.arraycopy(stringBuffer, 0, buffer, offset, stringBuffer.length);
		return stringBuffer.length;
	}

	/**
	 * Read an ADS formatted integer from the supplied buffer.
	 * @param buffer a byte buffer to read from
	 * @param offset the offset within the buffer to begin reading
	 * @return an integer from the buffer
	 */

	private static int readIntLE(byte[] buffer, int offset)
	{
		int result = 0;
		for(int i = 3; i >= 0; i--)
			result = (result << 8) | (buffer[offset + i] >= 0 ? buffer[offset + i] : (buffer[offset + i] + 256));
		return result;
	}

	/**
	 * Turn an array of bytes into a string.
	 * @param bytes a byte array to convert into a string
	 * @param offset the offset to begin reading from
	 * @param length the number of bytes to read
	 * @return a string from the buffer
	 */

	private static String decodeString(byte[] bytes, int offset, int length)
	{
		return new String(bytes, offset, length);
	}

	/**
	 * Write the supplied double into the supplied buffer in a little endian format.
	 * @param value the value to write
	 * @param buffer the buffer to write in
	 * @param offset the offset to begin writting at
	 */

	private static void writeDoubleLE(double value, byte[] buffer, int offset)
	{
		long longValue = Double.doubleToRawLongBits(value);
		buffer[offset] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 1] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 2] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 3] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 4] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 5] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 6] = (byte)longValue;
		longValue = longValue >> 8;
		buffer[offset + 7] = (byte)longValue;
	}

	/**
	 * Process the progress indicator from the server.
	 * @param responseLength indicates the number of byte for the progress message.
	 * @exception SQLException if exception occurs during execution
	 */

	private void handleProgress(int responseLength)
	    throws SQLException
	{
		if(responseLength != PROGRESS_PACKET_LENGTH)
			throw new ADSException("Unexpected progress packet length", null, 5403);
		double progressPercent = readDoubleField();
		int progressTotal = readInt();
		if(progressTotal == 0)
			progressTotal = 1;
		progress = (int)((progressPercent * 100.0D) / (double)progressTotal);
	}

	/**
	 * Sets the socket to a state of sending data only.
	 * @param commandId the command id sent in the header.
	 * @param totalNumberOfBytes the number of bytes to send over socket
	 * @param progressTimeout The timeout for waiting on the response, 0 for none.
	 * @exception SQLException error during operation.
	 */

	private void sendInit(int commandId, int totalNumberOfBytes, int progressTimeout)
	    throws SQLException
	{
		inStream.stopTracking();
		outStream.stopCapture();
		if(responseLength != bytesRead)
		{
			discardInput();
			throw new ADSException("Client did not read all data sent by server.", null, 5403);
		}
		try
		{
			if(inStream.available() > 0 && !isStreamClean())
			{
				discardInput();
				throw new ADSException("Server sent too much data.", null, 5403);
			}
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
		if(totalNumberOfBytes <= 0)
		{
			throw new ADSException("Invalid length sent to SendInit", null, 5400);
		} else
		{
			expectedLength = totalNumberOfBytes + HEADER_SIZE;
			bytesWritten = 0;
			waitTimeout = progressTimeout;
			cancelled = false;
			setTimeout(0);
			state = 2;
			writeIntValue(expectedLength);
			writeIntValue(commandId);
			outStream.startCapture();
			sentPacketCount++;
			return;
		}
	}

	/**
	 * Write a two byte number into the buffer.
	 *
	 * @param shortValue a short to write to the buffer
	 * @param buffer the buffer to write into
	 * @param offset the offset in the buffer to begin writing
	 */

	private static void writeShortLE(short shortValue, byte[] buffer, int offset)
	{
		buffer[offset] = (byte)shortValue;
		buffer[offset + 1] = (byte)(shortValue >> 8);
	}

	/**
	 * Login to the ads server.
	 *
	 * @param dictionary The dictionary to open
	 * @param userName Login user name
	 * @param password Login password
	 * @param localTables Only allow access to local tables
	 * @param ignoreCollation Ignore collating sequence mismatch
	 * @param applicationMajorRevision the application's major version
	 * @param applicationMinorRevision the application's minor version
	 * @param options Additional flags
	 *
	 * @exception SQLException If there is a problem connecting
	 */

	private void login(String dictionary, String userName, String password, boolean localTables,
						boolean ignoreCollation, int applicationMajorRevision,
						int applicationMinorRevision, int options)
							throws SQLException
	{
		if(userName == null)
			userName = "";
		if(password == null)
			password = "";
		else if(password.length() > 20)
			password = password.substring(0, 19);
		byte encryptBuffer[] = Rc4Cipher.randomSeed();
		byte[] userCipher = System.getProperty("user.name").getBytes();
		if(userCipher.length > 15)
		{
			byte textBuffer[] = System.getProperty("user.name").getBytes();
			userCipher = new byte[15];
			System.arraycopy(textBuffer, 0, userCipher, 0, 15);
		}
		byte requestBuffer[] = new byte[369];
		writeShortLE((short)0, requestBuffer, 0);
		requestBuffer[2] = localTables ? 0 : FLAG_BYTE_1;
		requestBuffer[3] = ignoreCollation ? FLAG_BYTE_1 : FLAG_NONE;
		writeShortLE((short)applicationMajorRevision, requestBuffer, 4);
		writeShortLE((short)applicationMinorRevision, requestBuffer, 6);
		writeString("CCYY-MM-DD", requestBuffer, 8);
		requestBuffer[18] = 0;
		if(dictionary.length() + 2 > 256)
			throw new ADSException("Catalog too long.", null, 5424);
		writeString(dictionary, requestBuffer, 19);
		requestBuffer[dictionary.length() + 19] = 0;
		if(dictionary.charAt(1) != ':' && dictionary.charAt(dictionary.length() - 1) != '\\' && dictionary.charAt(dictionary.length() - 1) != '/')
		{
			// count path separators; a short path gets a trailing backslash
			int forwardSlashes = 0;
			int i = 0;
			do
			{
				if(forwardSlashes >= 4 || i >= dictionary.length())
					break;
				i = dictionary.indexOf('\\', i);
				if(i == -1)
					break;
				forwardSlashes++;
				i++;
			} while(true);
			i = 0;
			do
			{
				if(forwardSlashes >= 4 || i >= dictionary.length())
					break;
				i = dictionary.indexOf('/', i);
				if(i == -1)
					break;
				forwardSlashes++;
				i++;
			} while(true);
			if(forwardSlashes < 4)
			{
				writeString("\\", requestBuffer, dictionary.length() + 19);
				requestBuffer[dictionary.length() + 19 + 1] = 0;
			}
		}
		Rc4Cipher.crypt(requestBuffer, 19, 256, userCipher);
		requestBuffer[275] = 1;
		writeString(userName, requestBuffer, 276);
		requestBuffer[276 + userName.length()] = 0;
		System.arraycopy(encryptBuffer, 0, requestBuffer, 327, 20);
		writeShortLE((short)40, requestBuffer, 347);
		Rc4Cipher.crypt(requestBuffer, 276, 73, userCipher);
		System.arraycopy(userCipher, 0, requestBuffer, 349, userCipher.length);
		requestBuffer[349 + userCipher.length] = 0;
		writeIntLE(options | 0x10, requestBuffer, 365);
		sendInit(20, 369, 0);
		writeBytes(requestBuffer, 369);
		executeRequest(false);
		int loginStatus = readInt();
		if(loginStatus != STATUS_OK)
		{
			discardInput();
			throw new ADSException("Login failed.", "08001", loginStatus);
		}
		readShortValue();
		short serverVersion = readShortValue();
		short serverBuild = readShortValue();
		if(serverVersion < 768 || serverBuild < 1568)
			throw new ADSException("The server is older than the client.", "08001", 6313);
		short loginOptions = readShortValue();
		collationType = readByte();
		if((loginOptions & PROTOCOL_FLAG_1) == 0)
			collationType = 0;
		readByte();
		readInt();
		if((loginOptions & PROTOCOL_SHORT_2) == 0)
			passwordEncrypted = false;
		else
		{
			passwordEncrypted = true;
			authenticate(encryptBuffer, password, readBytes(60));
		}
	}

	/**
	 * Authenticate the client with an encrypted login method.
	 *
	 * Verify the password from server (note this must be done first
	 * since the server uses the unmodified password during the encryption).
	 * Increment all the clients random values by 1 and generate a key that
	 * will be used to ensure that the server's response was correct.
	 * Send a login packet to the server which contains the passwords, random
	 * values, and key.
	 * Ensure the serveres login response contains the correct key, verifying that
	 * the client and server are both verified.
	 * @param randomBytes 20 arbitrary bytes
	 * @param password Password
	 * @param randomResponse Server response to login.
	 * @exception SQLException if connection unacceptable
	 */

	private void authenticate(byte[] randomBytes, String password, byte[] randomResponse)
	    throws SQLException
	{
		for(int i = 0; i < 20; i++)
			randomBytes[i]++;
		Rc4Cipher.encrypt(randomResponse, 0, randomResponse.length, randomBytes);
		for(int i = 0; i < 20; i++)
			if(randomBytes[i] != randomResponse[i])
				throw new ADSException("Cannot verify communication with the Advantage Database Server.  Authenticity of server could not be verified.", "08001", 6423);

		byte[] resultBytes = new byte[20];
		System.arraycopy(randomResponse, 20, resultBytes, 0, 20);
		byte[] publicBytes = new byte[20];
		System.arraycopy(randomResponse, 40, publicBytes, 0, 20);
		byte[] passwordBytes = toBytes(password);
		byte[] workBytes = null;
		if(passwordBytes.length > 0)
		{
			Rc4Cipher.encrypt(publicBytes, 0, 20, passwordBytes);
			workBytes = toBytes(password);
			Rc4Cipher.crypt(workBytes, 0, workBytes.length, publicBytes);
			Rc4Cipher.encrypt(resultBytes, 0, 20, workBytes);
		} else
		{
			Rc4Cipher.encrypt(publicBytes, 0, 20, null);
		}
		for(int i = 0; i < 20; i++)
			resultBytes[i]++;
		sendInit(COMMAND_REQUEST, 62, 0);
		byte authBuffer[] = new byte[44];
		System.arraycopy(resultBytes, 0, authBuffer, 4, 20);
		System.arraycopy(publicBytes, 0, authBuffer, 24, 20);
		if(passwordBytes.length > 0)
			Rc4Cipher.crypt(authBuffer, 0, authBuffer.length, workBytes);
		else
			Rc4Cipher.crypt(authBuffer, 0, authBuffer.length, resultBytes);
		writeByte(COMMAND_LOGIN);
		writeShort((short)0);
		padRequest();
		writeBytes(authBuffer, authBuffer.length);
		executeRequest(false);
		int authStatus = readInt();
		if(authStatus != STATUS_OK)
		{
			if(ADSException.unsignedCode(authStatus) == 7109)
			{
				StringBuffer errorBuffer = (new StringBuffer()).append("Login Failed. ").append(readErrorMessage());
				discardInput();
				throw new ADSException(errorBuffer.toString(), "08001", authStatus);
			} else
			{
				discardInput();
				throw new ADSException("Login failed.", "08001", authStatus);
			}
		}
		for(int i = 0; i < 20; i++)
			resultBytes[i]++;
		byte[] encryptedMessage = readBytes(25);
		if(passwordBytes.length > 0)
			Rc4Cipher.encrypt(encryptedMessage, 0, encryptedMessage.length, workBytes);
		else
			Rc4Cipher.encrypt(encryptedMessage, 0, encryptedMessage.length, resultBytes);
		securityLevel = encryptedMessage[4];
		int startingIndex;
		for(startingIndex = 0; startingIndex < 20 && resultBytes[startingIndex] == encryptedMessage[startingIndex + 4 + 1]; startingIndex++);
		if(startingIndex < 20)
		{
			throw new ADSException("Cannot verify second stage communication with the Advantage Database Server.  Authenticity of server could not be verified.", "08001", 6423);
		} else
		{
			if(securityLevel == 2)
				socket.resetCipher(publicBytes);
			return;
		}
	}

	/**
	 * Queue up an abort command and send to server.
	 */

	private void sendAbort()
	    throws SQLException
	{
		bytesWritten = 0;
		expectedLength = HEADER_SIZE;
		writeIntValue(HEADER_SIZE);
		writeIntValue(COMMAND_CONNECT);
		flushOutput();
	}

	/**
	 * Determine if all data sent by server has been received.
	 *
	 * @return true if nothing or only a progress packet is pending.
	 */

	private boolean isStreamClean()
	{
		try
		{
			if(inStream.available() == 0)
				return true;
			if(inStream.available() < 2 * INT_SIZE)
				return false;
			responseLength = PROGRESS_PACKET_LENGTH;
			bytesRead = 0;
			if(readInt() != PROGRESS_PACKET_LENGTH)
				return false;
			if(readInt() != RESPONSE_TYPE_PROGRESS)
				return false;
			readDoubleField();
			readInt();
			if(inStream.available() > 0)
				return false;
		}
		catch(Exception exception)
		{
			return false;
		}
		return true;
	}

	/**
	 * Eat away any pending trickle from the server until the socket is clear.
	 */

	private void discardInput()
	{
		expectedLength = 0;
		bytesWritten = 0;
		responseLength = 0;
		bytesRead = 0;
		state = 1;
		try
		{
			for(; inStream.available() > 0; inStream.read());
		}
		catch(IOException ioException) { }
	}

	/**
	 * Read a little endian double from the passed array.
	 * @param buffer a byte array
	 * @param offset a starting offset
	 * @return a double
	 */

	private static double readDoubleLE(byte[] buffer, int offset)
	{
		long result = 0L;
		for(int i = 7; i >= 0; i--)
			result = (result << 8) | (buffer[offset + i] >= 0 ? buffer[offset + i] : (buffer[offset + i] + 256));
		return Double.longBitsToDouble(result);
	}

	/**
	 * Get the current connection read timeout.
	 */

	private int getTimeout()
	    throws SQLException
	{
		try
		{
			return socket.getSoTimeout();
		}
		catch(SocketException socketException)
		{
			throw new ADSException(socketException.getMessage(), "08S01", 5401);
		}
	}

	/**
	 * Wait for a server response.
	 * @exception SQLException when the server terminates the connection.
	 */

	private void readResponse() throws SQLException
	{
		try
		{
			long startTime = System.currentTimeMillis();
			progress = 0;
			boolean complete = false;
			while(!complete)
			{
				setTimeout(POLL_INTERVAL_MS);
				bytesRead = 0;
				responseLength = INT_SIZE;
				int commandLength;
				try
				{
					commandLength = readInt();
				}
				catch(SQLException exception)
				{
					if(exception.getErrorCode() != 5402)
						throw exception;
					if(cancelled)
						sendAbort();
					else
					if(waitTimeout > 0 && (System.currentTimeMillis() - startTime) > (long)waitTimeout)
						sendAbort();
					else
					if(keepAlive)
						sendKeepAlive();
					continue;
				}
				setTimeout(0);
				responseLength += INT_SIZE;
				switch(readInt())
				{
				case RESPONSE_TYPE_35:
				case RESPONSE_TYPE_53:
					responseLength = commandLength;
					complete = true;
					break;
				case RESPONSE_TYPE_PROGRESS:
					responseLength = commandLength;
					handleProgress(commandLength);
					break;
				default:
					throw new ADSException("Unknown response type from server", null, 5405);
				}
			}
			state = 4;
		}
		finally
		{
			setTimeout(0);
		}
	}

	/**
	 * Flush any output remaining on the socket.
	 * @exception SQLException when an I/O error occurs.
	 */

	private void flushOutput()
	    throws SQLException
	{
		try
		{
			outStream.flush();
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
	}

	/**
	 * Read an ADS formatted long integer from the supplied buffer.
	 * @param buffer a byte buffer to read from
	 * @param offset the offset within the buffer to begin reading
	 * @return a long from the buffer
	 */

	private static long readLongLE(byte[] buffer, int offset)
	{
		long result = 0L;
		for(int i = 7; i >= 0; i--)
			result = (result << 8) | (buffer[offset + i] >= 0 ? buffer[offset + i] : (buffer[offset + i] + 256));
		return result;
	}

	/**
	 * Read a little endian short from the supplied buffer.
	 * @param buffer a byte buffer to read from
	 * @param offset the offset within the buffer to begin reading
	 * @return a short from the buffer
	 */

	private static short readShortLE(byte[] buffer, int offset)
	{
		short result = 0;
		for(int i = 1; i >= 0; i--)
			result = (short)((result << 8) | (buffer[offset + i] >= 0 ? buffer[offset + i] : (buffer[offset + i] + 256)));
		return result;
	}

	/**
	 * Convert a string to a byte array.
	 * @param string the string to convert
	 * @return a byte array.
	 */

	private byte[] toBytes(String string)
	{
		if(string == null)
			return new byte[0];
		else
			return string.getBytes();
	}

	/**
	 * A socket connection time limit.
	 *
	 * @param timeout in milliseconds.
	 * @exception SQLException server connection problems.
	 */

	private void setTimeout(int timeout)
	    throws SQLException
	{
		try
		{
			socket.setSoTimeout(timeout);
		}
		catch(SocketException socketException)
		{
			throw new ADSException(socketException.getMessage(), "08S01", 5401);
		}
	}

	/**
	 * Send a keep alive command to the server to keep the server from closing
	 * the connection due to inactivity.
	 *
	 * @exception SQLException if connection closed
	 */

	private void sendKeepAlive()
	    throws SQLException
	{
		bytesWritten = 0;
		expectedLength = HEADER_SIZE;
		writeIntValue(HEADER_SIZE);
		writeIntValue(COMMAND_KEEP_ALIVE);
		flushOutput();
	}

	/**
	 * Calculate the length of a null terminated string.
	 * @param string the string to be null terminated.
	 * @return the length of the string when nulled terminated.
	 */

	int lengthWithTerminator(String string)
	{
		return string.length() + 1;
	}

	/**
	 * Perform a generic request against the server.
	 *
	 * @param waitForResponse whether a status code is read from the response and checked
	 * @return length of response buffer
	 * @exception SQLException if an exception occurs
	 */

	int executeRequest(boolean waitForResponse)
	    throws SQLException
	{
		inStream.stopTracking();
		outStream.stopCapture();
		if(bytesWritten != expectedLength)
		{
			discardInput();
			throw new ADSException("Invalid amount of data was sent during a protocol request", null, 5404);
		}
		try
		{
			outStream.flush();
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
		state = 3;
		bytesRead = 0;
		readResponse();
		inStream.startTracking();
		if(!waitForResponse)
			return responseLength - HEADER_SIZE;
		int errorCode = readInt();
		if(errorCode == STATUS_OK)
			return responseLength - RESPONSE_HEADER_SIZE;
		String errorMessage = "";
		if(responseLength - RESPONSE_HEADER_SIZE > 5)
		{
			int errorEndpoint = readInt();
			if(errorEndpoint == responseLength - 16)
				errorMessage = readString(errorEndpoint);
		}
		discardInput();
		throw new ADSException(errorMessage, null, errorCode);
	}

	/**
	 * Return the connection endpoint.
	 * @return a string indicating the host and port number.
	 */

	String getEndpoint()
	{
		return (new StringBuffer()).append(host).append(":").append(Integer.toString(port)).toString();
	}

	/**
	 * Write a byte of data.
	 * @param value the value to write
	 */

	void writeByte(byte value)
	    throws SQLException
	{
		writeBytes(new byte[] {
			value
		}, 1);
	}

	/**
	 * Send a double to the server.
	 * @param value the double value to send to the server.
	 */

	void writeDouble(double value)
	    throws SQLException
	{
		byte[] buffer = new byte[8];
		writeDoubleLE(value, buffer, 0);
		writeBytes(buffer, 8);
	}

	/**
	 * Requests that data be written to the destination server.  Prior to
	 * any data packet being sent to the destination server, a header is
	 * sent that indicates the format of the message being sent to or from
	 * the server.
	 *
	 * @param totalLength total number of bytes to be passed  to server
	 * @param timeout timeout in milliseconds for waiting on the response
	 * @exception SQLException if connection closed.
	 */

	void writeCommand(int totalLength, int timeout)
	    throws SQLException
	{
		sendInit(COMMAND_REQUEST, totalLength, timeout);
	}

	/**
	 * Send a long to the server.
	 * @param value a long to send to the server
	 */

	void writeLong(long value)
	    throws SQLException
	{
		byte[] buffer = new byte[8];
		writeLongLE(value, buffer, 0);
		writeBytes(buffer, 8);
	}

	/**
	 * Send a short to the server.
	 * @param value a short to send to the server
	 */

	void writeShort(short value)
	    throws SQLException
	{
		byte[] buffer = new byte[2];
		writeShortLE(value, buffer, 0);
		writeBytes(buffer, 2);
	}

	/**
	 * Flags the current request as cancelled; an abort is sent to the
	 * server on the next poll timeout while waiting for the response.
	 */

	void cancel()
	{
		cancelled = true;
	}

	/**
	 * Method isPasswordEncrypted returns the send password flag.
	 *
	 * @return the sent password is encrypted.
	 */

	boolean isPasswordEncrypted()
	{
		return passwordEncrypted;
	}

	/**
	 * Close the ads socket.
	 *
	 * @exception SQLException Exception during sql operation.
	 */

	void close()
	    throws SQLException
	{
		try
		{
			socket.close();
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
		socket = null;
	}

	/**
	 * Adds a reference to a socket class for communication with the
	 * ADS server.  This client will attempt to connect with the server
	 * immediately.  If we return from the constructor without
	 * exception, then the client has a valid connection with the server.
	 *
	 *
	 * @param host The host name or IP of the server to connect to
	 * @param port The port on host where the server is located
	 * @param dictionary Location of server or global dictionary
	 * @param userName Login user name
	 * @param password Login user password
	 * @param readOnly Only allow access to local tables
	 * @param brokenRecover Ignore collation mismatches
	 * @param majorVer Your Application's major version
	 * @param minorVer Your Application's minor version
	 * @param connectOptFlags Connection flags to determine connect properties.
	 */

	AdsProtocol(String host, int port, String dictionary, String userName, String password,
			boolean readOnly, boolean brokenRecover, int majorVer, int minorVer,
			int connectOptFlags)
				throws SQLException
	{
		progress = 0;
		cancelled = false;
		try
		{
			socket = new AdsSocket(host, port);
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08001", 5401);
		}
		try
		{
			outStream = (TapOutputStream)socket.getOutputStream();
			inStream = (TrackingInputStream)socket.getInputStream();
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
		expectedLength = 0;
		bytesWritten = 0;
		responseLength = 0;
		bytesRead = 0;
		waitTimeout = 0;
		sentPacketCount = 0;
		state = 1;
		connected = false;
		inTransaction = false;
		this.host = new String(host);
		this.port = port;
		try
		{
			login(dictionary, userName, password, readOnly, brokenRecover, majorVer,
					minorVer, connectOptFlags);
		}
		catch(SQLException sqlException)
		{
			close();
			throw sqlException;
		}
	}

	/**
	 * Fetch a null terminated string.
	 * @param userMaxLength the maximum number of characters to fetch
	 *               from the result set.
	 * @exception SQLException database access error.
	 */

	String readString(int userMaxLength)
	    throws SQLException
	{
		if(userMaxLength == 0)
			return "";
		byte strBuffer[] = readBytes(userMaxLength);
		if(userMaxLength > 0 && strBuffer[userMaxLength - 1] == 0)
			userMaxLength--;
		return decodeString(strBuffer, 0, userMaxLength);
	}

	/**
	 * Read a single byte.
	 * @return a single byte
	 */

	byte readByte()
	    throws SQLException
	{
		byte buffer[] = readBytes(1);
		return buffer[0];
	}

	/**
	 * Read a four byte integer.
	 *
	 * @return an int
	 * @exception SQLException when server connection closes abnormally
	 */

	int readInt()
	    throws SQLException
	{
		byte buffer[] = readBytes(4);
		return readIntLE(buffer, 0);
	}

	/**
	 * Requests that data be sent and received from the server.  Prior to
	 * any data packet being sent to the destination server, a header is
	 * sent that indicates the format of the message being sent to or from
	 * the server.
	 *
	 * @param totalNumberOfBytes total number of bytes in message
	 * @exception SQLException if a socket error occurs.
	 */

	void sendCommand(int totalNumberOfBytes)
	    throws SQLException
	{
		sendInit(COMMAND_REQUEST, totalNumberOfBytes, 0);
	}

	/**
	 * Read an ads error message.
	 * @exception SQLException if bad message
	 */

	String readErrorMessage()
	    throws SQLException
	{
		return readString(readInt());
	}

	/**
	 * Read a double.
	 * @return a double
	 */

	double readDoubleField()
	    throws SQLException
	{
		byte buffer[] = readBytes(8);
		return readDoubleLE(buffer, 0);
	}

	/**
	 * SetKeepAlive set flag for keep alive.
	 * @param shouldKeepAlive Keep the connection alive
	 */

	void setKeepAlive(boolean shouldKeepAlive)
	{
		keepAlive = shouldKeepAlive;
	}

	/**
	 * Method readFully.
	 *
	 * @param readBuffer buffer to return read data into
	 * @param buffOffset where to begin depositing
	 * @param readNumBytes number of bytes to deposit
	 * @exception SQLException error during operation
	 */

	void readFully(byte readBuffer[], int buffOffset, int readNumBytes)
	    throws SQLException
	{
		if(readNumBytes < 0 || readNumBytes > responseLength - bytesRead)
			throw new ADSException("Server did not send enough data.", null, 5403);
		int saveTimeout = getTimeout();
		int endOffset = buffOffset + readNumBytes;
		int currentTimeout = saveTimeout;
		try
		{
			while(buffOffset < endOffset)
			{
				try
				{
					// once part of the data has arrived, wait for the rest without a timeout
					if(buffOffset > 0 && currentTimeout > 0)
					{
						setTimeout(0);
						currentTimeout = 0;
					}
					int count = inStream.read(readBuffer, buffOffset, endOffset - buffOffset);
					if(count < 0)
						throw new IOException("Connection closed by server.");
					buffOffset += count;
				}
				catch(InterruptedIOException interruptedEx)
				{
					throw new ADSException(interruptedEx.getMessage(), "08S01", 5402);
				}
				catch(IOException ioException)
				{
					throw new ADSException(ioException.getMessage(), "08S01", 5401);
				}
			}
		}
		finally
		{
			if(saveTimeout != currentTimeout)
				setTimeout(saveTimeout);
		}
		bytesRead += readNumBytes;
		if(bytesRead == responseLength)
			if(state == 4)
				state = 1;
	}

	/**
	 * Read a set of bytes returning that data into an array of bytes.
	 * @param howMany number of bytes to read
	 * @return a byte array
	 */

	byte[] readBytes(int howMany)
	    throws SQLException
	{
		if(howMany < 0 || howMany > responseLength - bytesRead)
			throw new ADSException("Server did not send enough data.", null, 5403);
		byte result[] = new byte[howMany];
		readInto(result, howMany);
		return result;
	}

	/**
	 * Get the current response progress.
	 * @return the current progress as a percentage.
	 */

	int getProgress()
	{
		return progress;
	}

	/**
	 * Write an array of bytes with a specific length.
	 * @param buffer the buffer to write
	 * @param writeBytes how many bytes to write
	 */

	void writeBytes(byte buffer[], int writeBytes)
	    throws SQLException
	{
		if(bytesWritten + writeBytes > expectedLength)
			throw new ADSException("Client is sending more data than than specified.", null, 5404);
		try
		{
			outStream.write(buffer, 0, writeBytes);
		}
		catch(IOException ioException)
		{
			throw new ADSException(ioException.getMessage(), "08S01", 5401);
		}
		bytesWritten += writeBytes;
	}

	/**
	 * Write empty bytes so that the message length is at least the
	 * shortest recognized length.
	 */

	void padRequest()
	    throws SQLException
	{
		int minRequestLength = 26;
		if(bytesWritten >= minRequestLength)
		{
			return;
		} else
		{
			int padding = minRequestLength - bytesWritten;
			writeBytes(new byte[padding], padding);
			return;
		}
	}

	/**
	 * Read in a two byte value.
	 * @return a short from the buffer
	 */

	short readShortValue()
	    throws SQLException
	{
		byte buffer[] = readBytes(2);
		return readShortLE(buffer, 0);
	}

	/**
	 * Write an integer.
	 * @param value the value to send to the server
	 */

	void writeIntValue(int value)
	    throws SQLException
	{
		byte buffer[] = new byte[4];
		writeIntLE(value, buffer, 0);
		writeBytes(buffer, 4);
	}

	/**
	 * Read from response buffer.
	 *
	 * @param readBuffer destination buffer to readBuffer into
	 * @param readNumBytes number of bytes to readBuffer
	 * @exception SQLException if i/o error
	 */

	void readInto(byte readBuffer[], int readNumBytes)
	    throws SQLException
	{
		readFully(readBuffer, 0, readNumBytes);
	}

	/**
	 * Read a four byte integer, adding 2^32 when it is negative.
	 * @return a long from the buffer
	 */

	long readUnsignedInt()
	    throws SQLException
	{
		long longValue = readInt();
		return longValue >= 0L ? longValue : longValue + 0x100000000L;
	}

	/**
	 * Write a four byte integer into the buffer in little endian format.
	 * @param intVal the value to write
	 * @param buffer the buffer to write into
	 * @param offset the offset in the buffer to begin writing
	 */

	private static void writeIntLE(int intVal, byte[] buffer, int offset)
	{
		buffer[offset] = (byte)intVal;
		intVal = intVal >>> 8;
		buffer[offset + 1] = (byte)intVal;
		intVal = intVal >>> 8;
		buffer[offset + 2] = (byte)intVal;
		intVal = intVal >>> 8;
		buffer[offset + 3] = (byte)intVal;
	}

	/**
	 * Read in an eight byte value.
	 * @return a long integer
	 */

	long readLongValue()
	    throws SQLException
	{
		byte buffer[] = readBytes(8);
		return readLongLE(buffer, 0);
	}


    /**
     * Write a long to the buffer provided.
	 * @param longVal the value to write
	 * @param buffer the buffer to write into
	 * @param offset the offset in the buffer to begin writing
     */

    private static void writeLongLE(long longVal, byte[] buffer, int offset)
    {
		int pos = offset + 8;
		do
		{
			buffer[offset] = (byte)longVal;
			longVal = longVal >>> 8;
			offset++;
		} while(offset < pos);
    }
}
