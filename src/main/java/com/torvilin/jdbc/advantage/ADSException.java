/*
 * Builds the SQLException the driver throws, turning a message, an SQL state and an error code
 * into the final message text, SQL state and vendor code. The public constructor passes the same
 * raw inputs to three static helpers. buildMessage takes default text from MESSAGES or adds the
 * bracketed prefix to server text. parseSqlState falls back to a general-failure state.
 * parseNativeErrorCode masks out-of-range codes to 16 bits and, for the SQL error code, reads the
 * number that follows "NativeError = " in the message. The driver's own codes start at
 * AE_ERROR_OFFSET and index MESSAGES by their distance from it.
 */
package com.torvilin.jdbc.advantage;

import java.sql.SQLException;

/**
 * Advantage JDBC driver exception.
 *
 */
public class ADSException extends SQLException
{
	//Error Codes
	public static final int AE_SUCCESS                        = 0;
	
	/**
	 * Base of the driver's own codes: MESSAGES[code - AE_ERROR_OFFSET] is the default text for
	 * each one. A new code must be appended at the next offset, with its message at the same array
	 * position, or buildMessage shows the wrong text or the generic fallback.
	 */
	private static final int AE_ERROR_OFFSET                  = 5400;
	public static final int AE_INTERNAL_ERROR                 = AE_ERROR_OFFSET + 0;
	public static final int AE_SOCKET_EXCEPTION               = AE_ERROR_OFFSET + 1;
	public static final int AE_SOCKET_TIMEOUT                 = AE_ERROR_OFFSET + 2;
	public static final int AE_INCORRECT_RECV_AMOUNT          = AE_ERROR_OFFSET + 3;
	public static final int AE_INCORRECT_SEND_AMOUNT          = AE_ERROR_OFFSET + 4;
	public static final int AE_UNKNOWN_RESPONSE_TYPE          = AE_ERROR_OFFSET + 5;
	public static final int AE_PRNG_NOT_AVAIL                 = AE_ERROR_OFFSET + 6;
	public static final int AE_CONNECTION_NOT_OPEN            = AE_ERROR_OFFSET + 7;
	public static final int AE_INVALID_CHARSETTYPE            = AE_ERROR_OFFSET + 8;
	public static final int AE_INVALID_TABLETYPE              = AE_ERROR_OFFSET + 9;
	public static final int AE_INVALID_LOCKTYPE               = AE_ERROR_OFFSET + 10;
	public static final int AE_INVALID_SERVER_NAME_OR_PORT    = AE_ERROR_OFFSET + 11;
	public static final int AE_INVALID_CONNECTION_STRING      = AE_ERROR_OFFSET + 12;
	public static final int AE_ISOLATION_LEVEL_NOT_SUPPORTED  = AE_ERROR_OFFSET + 13;
	public static final int AE_CONNECTION_IS_READONLY         = AE_ERROR_OFFSET + 14;
	public static final int AE_CANNOT_CHANGE_CATALOG          = AE_ERROR_OFFSET + 15;
	public static final int AE_INVALID_RESULT_SET_TYPE        = AE_ERROR_OFFSET + 16;
	public static final int AE_INVALID_CONCUR_TYPE            = AE_ERROR_OFFSET + 17;
	public static final int AE_NOT_SUPPORTED                  = AE_ERROR_OFFSET + 18;
	public static final int AE_RESULTSET_EXPECTED             = AE_ERROR_OFFSET + 19;
	public static final int AE_RESULTSET_NOTEXPECTED          = AE_ERROR_OFFSET + 20;
	public static final int AE_INVALID_OPTION                 = AE_ERROR_OFFSET + 21;
	public static final int AE_DD_CONNECTION_EXPECTED         = AE_ERROR_OFFSET + 22;
	public static final int AE_CONVERSION_ERROR               = AE_ERROR_OFFSET + 23;
	public static final int AE_BAD_CATALOG                    = AE_ERROR_OFFSET + 24;
	public static final int AE_INVALID_VALUE                  = AE_ERROR_OFFSET + 25;
	public static final int AE_AFTER_LAST_ROW                 = AE_ERROR_OFFSET + 26;
	public static final int AE_BEFORE_FIRST_ROW               = AE_ERROR_OFFSET + 27;
	public static final int AE_RESULTSET_CLOSED               = AE_ERROR_OFFSET + 28;
	public static final int AE_INVALID_COLUMN_INDEX           = AE_ERROR_OFFSET + 29;
	public static final int AE_INVALID_COLUMN_NAME            = AE_ERROR_OFFSET + 30;
	public static final int AE_ROW_DELETED                    = AE_ERROR_OFFSET + 31;
	public static final int AE_INVALID_ROW_NUMBER             = AE_ERROR_OFFSET + 32;
	public static final int AE_RESULTSET_NOT_UPDATABLE        = AE_ERROR_OFFSET + 33;
	public static final int AE_NOT_ON_INSERT_ROW              = AE_ERROR_OFFSET + 34;
	public static final int AE_ON_INSERT_ROW                  = AE_ERROR_OFFSET + 35;
	public static final int AE_NO_DELETE_PERMISSION           = AE_ERROR_OFFSET + 36;
	public static final int AE_NO_INSERT_PERMISSION           = AE_ERROR_OFFSET + 37;
	public static final int AE_NO_UPDATE_PERMISSION           = AE_ERROR_OFFSET + 38;
	public static final int AE_COLUMN_NOT_NULLABLE            = AE_ERROR_OFFSET + 39;
	public static final int AE_STREAM_IO_ERROR                = AE_ERROR_OFFSET + 40;
	public static final int AE_METADATA_CLOSED                = AE_ERROR_OFFSET + 41;
	public static final int AE_INVALID_PARAMETER_INDEX        = AE_ERROR_OFFSET + 42;
	public static final int AE_UNSUPPORTED_PARAMETER_TYPE     = AE_ERROR_OFFSET + 43;
	public static final int AE_ILLEGAL_OPERATION              = AE_ERROR_OFFSET + 44;
	public static final int AE_STATEMENT_CLOSED               = AE_ERROR_OFFSET + 45;
	public static final int AE_PARAMETER_NOT_SET              = AE_ERROR_OFFSET + 46;
	public static final int AE_UNSUPPORTED_STATEMENT          = AE_ERROR_OFFSET + 47;
	
	//Other error codes
	public static final int ERR_AXS_SQL                       = 0x1C20;
	public static final int ERR_DATA_TRUNCATED                = 0x1C2C;
	public static final int DBNET_AUTHENT_ERROR               = 0x1917;
	public static final int DBNET_MISMATCHED_COMM             = 0x18A9;
	
	
	
	//SQL State Values
	public static final String SS_NOT_SUPPORTED               = "0A000";
	public static final String SS_CONNECTION_FAILED           = "08001";
	public static final String SS_COMM_FAILURE                = "08S01";
	public static final String SS_NO_CONNECTION               = "08002";
	/**
	 * Fallback state that parseSqlState returns when the caller gives no state and none can be
	 * read from the message.
	 */
	public static final String SS_GENERAL_FAILURE             = "S0000";
	public static final String SS_TRANSACTION_STATE           = "25000";
	public static final String SS_TRANSACTION_ACTIVE          = "25S02";

	/**
	 * Array of error messages.
	 */
	private static String[] MESSAGES = {"Internal Error.",                   			//5400
	                                    "General socket failure.",                  //5401
	                                    "Timeout expired.",                         //5402
	                                    "Unexpected data from server.",             //5403
	                                    "Unexpected data sent to server.",          //5404
	                                    "Unexpected response from server.",         //5405
	                                    "Psudo-random number generator does not exist.",  //5406
	                                    "Connection is not open.",                  //5407
	                                    "Invalid character set type.",              //5408
	                                    "Invalid table type.",                      //5409
	                                    "Invalid lock type.",                       //5410
	                                    "The server name or port number is not valid.", //5411
	                                    "The connection URL is not valid.",         //5412
	                                    "Transaction isolation level not supported.", //5413
	                                    "Connection is read only.",                 //5414
	                                    "Cannot change catalog.",                   //5415
	                                    "Invalid result set type.",                 //5416
	                                    "Invalid concurrency type.",                //5417
	                                    "Feature not supported.",                   //5418
	                                    "Query returned result set.",               //5419
	                                    "Query did not return result set.",         //5420
	                                    "Invalid options specified.",               //5421
	                                    "Data Dictionary connection was expected.", //5422
	                                    "Conversion error.",                        //5423
	                                    "The catalog is not valid path.",           //5424
	                                    "Invalid value for the column.",            //5425
	                                    "Result set is after last row.",            //5426
	                                    "Result set is before first row.",          //5427
	                                    "Operation not allowed on a closed result set.",   //5428
	                                    "The specified column index is not valid.", //5429
	                                    "The specified column name is not valid.",  //5430
	                                    "The current row is deleted.",              //5431
	                                    "The specified row number is not valid.",   //5432
	                                    "The result set is not updatable.",         //5433
	                                    "The result set is not on the insert row.", //5434
	                                    "The result set is on the insert row.",     //5435
	                                    "The delete permission is not granted to the user on this result set.",
	                                    "The insert permission is not granted to the user on the result set or the column in the result set.",
	                                    "The update permission is not granted to the user on the result set or the column in the result set.",
	                                    "The column cannot be null.",              //5439
	                                    "Error reading or writing to the IO stream.", //5440
	                                    "The meta data is closed.",                   //5441
	                                    "The index specified for the parameter is not valid.",  //5442
	                                    "The data type is not supported for parameters.",       //5443
	                                    "The operation is not legal in current state.",         //5444
	                                    "The statement is closed.",                      //5445
	                                    "A required parameter value is not set.",        //5446
	                                    "The statement is not supported."                //5447
	                                   };
	
	/**
	 * Protected Constructor.
	 */
	protected ADSException()
	{
		// Builds an exception with no message, state or code, and writes its stack trace to
		// standard error as soon as it is created.
		super();
		this.printStackTrace();
	}

	/**
	 * Public constructor.
	 * @param strError error text.
	 * @param state state information.
	 * @param errorCode nativeErrorCode.
	 */
	public ADSException(String strError, String state, int errorCode)
	{
		// Each helper gets the unprocessed arguments, so the message text is chosen from the raw
		// errorCode while the vendor code may be masked or replaced. For example, a message
		// containing "State = 42S02" and "NativeError = 2121", with errorCode ERR_AXS_SQL and a
		// null state, gives state 42S02 and vendor code 2121.
		super(buildMessage(strError, errorCode) 
				,parseSqlState(strError,state,errorCode)
				,parseNativeErrorCode(strError, errorCode));
	}
	
	/**
	 * Get error code as unsigned short value. 
	 * @param nError signed error code.
	 * @return error code as unsigned short value.
	 */
	static int unsignedCode(int nError)
	{
		// Keeps only the low 16 bits, so a code read as a negative signed value becomes its
		// unsigned counterpart: -1 gives 0xFFFF (65535), and 0x11C20 gives 0x1C20.
		return nError & 0xFFFF;
	}
	
	/**
	 * Try to parse native error code from server error message.
	 * @param strMsg server error message.
	 * @param nGivenCode returned from server.
	 * @return native error code.
	 */
	static int parseNativeErrorCode(String strMsg, int nGivenCode)
	{
		// Codes above 0x10000 or below zero are reduced to their low 16 bits before the comparison
		// below, so -1 becomes 65535; other codes pass through unchanged.
		int nCode = nGivenCode;
		// A null message is treated as empty so that the indexOf calls below cannot throw.
		if (null == strMsg) strMsg = "";
		
		/*Compute unsigned integer.*/
		if ((nCode > 0x10000) || (nCode < 0))
			nCode &= 0xFFFF;
			
		// Only the SQL error code has a native code embedded in its message; any other code is
		// returned as given, or masked.
		if (nCode != ERR_AXS_SQL) return nCode;
		
		// Up to four characters after the marker are taken. "NativeError = 2121" gives 2121, but
		// a shorter number followed by other text fails to parse, and the masked code is kept.
		String strToFind = "NativeError = ";
		int nPos = strMsg.indexOf(strToFind);
		if (nPos < 0) return nCode; //use given error code as native error code.
		// The end index is clamped to the message length. A marker at the very end therefore gives
		// an empty string, which fails to parse and leaves the masked code in place.
		strMsg = strMsg.substring(nPos + strToFind.length(), 
				           Math.min(strMsg.length(), nPos + strToFind.length() + 4));
		try
		{
			nCode = Integer.parseInt(strMsg);
		} catch (NumberFormatException e)
		{
			//not a number: keep the given code
		}
		return nCode;
	}
	
	/**
	 * Try to parse SQL state from given state/error code/server error message.
	 * @param strMsg server error message returned from server.
	 * @param state state code returned from server.
	 * @param nCode error code returned from server.
	 * @return SQL state value.
	 */
	static String parseSqlState(String strMsg, String state, int nCode)
	{
		String strState = state;
		if (null == strMsg) strMsg = ""; 
		
		/*Check for SQL state.*/
		if ((null == strState) && (nCode == ERR_AXS_SQL))
		{
			// Reached only when no state was given and the code equals ERR_AXS_SQL without
			// masking. The five characters after the eight-character marker "State = " are taken,
			// so "State = 42000 ..." gives 42000.
			int nPos = strMsg.indexOf("State = ");
			if (nPos >= 0)
			{
				try
				{
					// If fewer than five characters follow the marker, substring throws; the
					// exception is swallowed and strState stays null.
					strState = strMsg.substring(nPos + 8, nPos + 8 + 5);
				} catch (Exception e)
				{
					//message too short: fall back to general failure
				}
			}
		}
		// This also covers a null state with any code other than ERR_AXS_SQL, so the returned
		// state is never null.
		if (null == strState)
		{
			strState = ADSException.SS_GENERAL_FAILURE;
		}
		return strState;
	}
	
	
	/**
	 * Internal method. Builds final text of error message 
	 * using given server message and error code.
	 * @param strMsg server message content.
	 * @param nCode error code returned from server.
	 * @return final text of error message.
	 */
	static String buildMessage(String strMsg, int nCode)
	{
		StringBuffer buf = null;
		if ((null == strMsg) || (strMsg.length() == 0))
		{
			// With no server text, the code alone picks the message. 5407 gives MESSAGES[7],
			// "Connection is not open.", behind the bracketed prefix. Codes below AE_ERROR_OFFSET
			// or past the last table entry, including raw server codes, get the generic
			// not-available text.
			if ((nCode < AE_ERROR_OFFSET) || (nCode >= (AE_ERROR_OFFSET + MESSAGES.length)))
			{
				return "[Extended Systems][Advantage JDBC]Error message not available. Please check Advantage error guide.";
			}
			buf = new StringBuffer("[Extended Systems][Advantage JDBC]");
			buf.append(MESSAGES[nCode - AE_ERROR_OFFSET]);
		}
		else
		{
			buf = new StringBuffer();
			// Server text that already contains the vendor prefix is returned from that prefix
			// onward, which drops anything before it and keeps the prefix from appearing twice;
			// other text gets the prefix prepended.
			int nPos = strMsg.indexOf("[Extended Systems]");
			if (nPos >= 0)
			{
				return strMsg.substring(nPos);
			}
		    buf.append("[Extended Systems][Advantage JDBC]").append(strMsg);
		}
		
		return buf.toString();
	}
}
