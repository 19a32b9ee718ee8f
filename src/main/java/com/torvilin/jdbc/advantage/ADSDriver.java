package com.torvilin.jdbc.advantage;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * <p>ADSDriver is an implementation of the ADS JDBC driver. ADSDriver 
 * implements methods that return information about the ADS JDBC driver.
 * ADSDriver implements the java.sql.Driver interface. You do not need to 
 * explicitly construct an ADSDriver object. The ADS JDBC driver 
 * automatically registers itself with the java.sql.DriverManager when 
 * this class is loaded.</p>
 */
public class ADSDriver implements Driver
{
    private static String catalogKey = "catalog";
    static final String URL_PREFIX = "jdbc:torvilin:advantage";
    static final String DRIVER_NAME = "Extended Systems Advantage JDBC Driver";
    static final String VERSION_SUFFIX = ".0.38";

    private static String CHAR_TYPE_KEY = "CharType";
    private static String PASSWORD_KEY = "password";
    private static String TABLE_TYPE_KEY = "TableType";

    static final int MAJOR_VERSION = 8;
    private static final int DEFAULT_PORT = 6930;
    private static String SHOW_DELETED_KEY = "ShowDeleted";
    static final int MINOR_VERSION = 10;
    private static String USER_KEY = "user";
    private static String LOCK_TYPE_KEY = "LockType";

    // Property names known to connect(String, Properties).
    private static String[] PROPERTY_NAMES = { catalogKey, USER_KEY, PASSWORD_KEY, SHOW_DELETED_KEY, TABLE_TYPE_KEY,
        LOCK_TYPE_KEY, CHAR_TYPE_KEY };

    /**
     * PROPERTY_NAMES, PROPERTY_REQUIRED and PROPERTY_CHOICES are parallel arrays: entry i of each
     * describes the same property, so their order and length must stay in step. A null choices
     * entry accepts any value.
     */
    private static boolean[] PROPERTY_REQUIRED = { true, false, false, false, false, false, false };

    private static String[][] PROPERTY_CHOICES = { null, null, null, {"true", "false"}, {"adt", "cdx", "ntx"},
        {"proprietary", "compatible"}, {"ansi", "oem"} };

	/**
	 * Registration runs when the class is loaded. A registration failure is dropped, leaving the
	 * driver unregistered.
	 */
	static 
	{
		try {
			DriverManager.registerDriver(new ADSDriver());
		}
		catch (SQLException e) { }
	}

	public ADSDriver()
	{
	}

	private static int indexOfProperty(String name)
		throws SQLException
	{
		for (int i=0; i<PROPERTY_NAMES.length; ++i)
			if (name.equalsIgnoreCase(PROPERTY_NAMES[i]))
				return i;
		throw new ADSException("Unknown property: " + name, null,
			5412);
	}

	private static String normalizePropertyValue(int index, String value)
		throws SQLException
	{
		// Guards against an index beyond the choices table.
		if (index >= PROPERTY_CHOICES.length)
			throw new ADSException("", null, 5400);
		if (PROPERTY_CHOICES[index] == null)
			return value;

		// Returns the table's own spelling, so "CDX" is stored as "cdx". A value not in the list
		// throws 5412.
		for (int i=0; i<PROPERTY_CHOICES[index].length; ++i)
			if (value.equalsIgnoreCase(PROPERTY_CHOICES[index][i]))
				return PROPERTY_CHOICES[index][i];

		throw new ADSException("Invalid property value for property <" +
			PROPERTY_NAMES[index] + ">", null, 5412);
	}

    // Properties keys may be given in different case.
    private static String getPropertyIgnoreCase(Properties props, String key, String defaultValue) {
        // Tries the exact key first, then the first key equal ignoring case, so "showdeleted"
        // finds "ShowDeleted". propertyNames includes keys from the defaults as well.
        String val = props.getProperty(key);
        if (val != null)
            return val;

        for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
            String k = (String)e.nextElement();
            if (key.equalsIgnoreCase(k))
                return props.getProperty(k, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Parses "key=value;key=value". Keys must be known (otherwise 5412) and are stored under their
     * canonical name, overwriting entries in the caller's Properties. For example, "tabletype =
     * CDX;user=bob" sets TableType=cdx and user=bob. A trailing fragment without '=' is allowed
     * only if it is blank, and an '=' as the last character throws.
     */
    private static void parseProperties(String prop, Properties info)
		throws SQLException
    {
        int i = 0;
        while (i < prop.length()) {
            int sep = prop.indexOf('=', i);
            if (sep < 0) {
                if (prop.substring(i).trim().length() != 0) {
                    throw new ADSException("Incorrect property format.", null,
						5412);
				}
				break;
            }

            String key = prop.substring(i, sep).trim();
			int index;
			index = indexOfProperty(key);

            if (sep == (prop.length() - 1))
                throw new ADSException("Incorrect property format.", null,
					5412);

            int end = prop.indexOf(';', sep + 1);
            if (end < 0) {
                String res = prop.substring(sep + 1).trim();
				info.setProperty(PROPERTY_NAMES[index],
					normalizePropertyValue(index, res));
                i = prop.length();
                continue;
            }

            String res = prop.substring(sep + 1, end).trim();
			info.setProperty(PROPERTY_NAMES[index],
				normalizePropertyValue(index, res));
            i = end + 1;
        }
    }

    // Returns host[:port] from a jdbc URL. Properties and a path after the
    // host are stored in props.
    private static String parseUrlHost(String url, Properties props)
		throws SQLException
    {
        // "jdbc:torvilin:advantage://"
        if (url.length() < ADSDriver.URL_PREFIX.length() + 4 ||
            url.charAt(ADSDriver.URL_PREFIX.length()) != ':' ||
            url.charAt(ADSDriver.URL_PREFIX.length() + 1) != '/' ||
            url.charAt(ADSDriver.URL_PREFIX.length() + 2) != '/')
		{
            throw new ADSException("Invalid URL.", null, 5411);
        }

        String url2 = url.substring(ADSDriver.URL_PREFIX.length() + 1).trim();

        // jdbc:torvilin:advantage://<host>:<port>;key=value;...
        int index = url2.indexOf(';');
        if (index > 0) {
            String propString = url2.substring(index + 1).trim();
            parseProperties(propString, props);
            url2 = url2.substring(0, index).trim();
        }

        index = url2.indexOf('/', 2);
        String hostname;

        // jdbc:torvilin:advantage://<host>:<port>/.../.../
        // The path becomes the catalog or is put in front of it.
        if (index <= 0) {
            hostname = url2.substring(2);
        }
        else {
            hostname = url2.substring(2, index);

            // With no catalog property, the whole "//host/path" text becomes the catalog.
            // Otherwise the catalog is appended with one '/' between the two, so "//srv/data" plus
            // "/x.add" gives "//srv/data/x.add".
            String dir = getPropertyIgnoreCase(props, catalogKey, "");

            if (dir.length() == 0)
                props.setProperty(catalogKey, url2);
            else {
                if (dir.charAt(0) == '/') {
                    if (url2.charAt(url2.length() - 1) == '/')
                        url2 = url2 + dir.substring(1);
                    else
                        url2 = url2 + dir;
                }
                else {
                    if (url2.charAt(url2.length() - 1) != '/')
                        url2 = url2 + "/";

                    url2 = url2 + dir;
                }

                props.setProperty("catalog", url2);
            }
        }

        hostname = hostname.trim();

        return hostname;
    }

	public boolean acceptsURL(String url)
		throws SQLException
	{
		String prefix;

		if (url == null)
			return false;
		// Any text after URL_PREFIX must start with ':'. The prefix comparison ignores case.
		if (url.length() < URL_PREFIX.length())
			return false;
		if (url.length() > URL_PREFIX.length() && url.charAt(URL_PREFIX.length()) != ':')
			return false;

		prefix = url.substring(0, URL_PREFIX.length());

		if (URL_PREFIX.equalsIgnoreCase(prefix))
			return true;
		else
			return false;
	}

	public Connection connect(String url, Properties info)
		throws SQLException
	{
		// Returning null for a URL this driver does not accept lets DriverManager try other
		// drivers.
		if (!acceptsURL(url))
			return null;

        if (info == null)
            info = new Properties();
        else
            info = new Properties(info);

        // parseUrlHost may update the properties.
        String hostname = parseUrlHost(url, info);

        int port = ADSDriver.DEFAULT_PORT;

        // The port follows the first ':' and only negative numbers are rejected. Without a ':',
        // 6930 is used.
        int index = hostname.indexOf(':');
        if (index >= 0) {
            try {
                port = Integer.parseInt(hostname.substring(index+1).trim());
            }
            catch (NumberFormatException e) {
                throw new ADSException("Port number is not a valid integer.",
					null, 5411);
            }

            if (port < 0)
                throw new ADSException("Port number cannot be negative.", null,
					5411);

            hostname = hostname.substring(0, index);
        }

        // Boolean(String) is true only for "true" in any case; any other text, including invalid
        // text, means false.
        boolean showdeleted = new Boolean(getPropertyIgnoreCase(info, SHOW_DELETED_KEY, "false").trim()).
			booleanValue();

        // Connects to the database.
        ADSConnection con = new ADSConnection(hostname, port,
			getPropertyIgnoreCase(info, catalogKey, ""),    // User-specified catalog.
			getPropertyIgnoreCase(info, USER_KEY, ""),      // User-specified user name.
			getPropertyIgnoreCase(info, PASSWORD_KEY, ""),  // User-specified password.
			showdeleted);					 // User-specified "show deleted records".

        // Table type default: adt. Other options: adt, cdx, ntx.
        String tabletype = getPropertyIgnoreCase(info, TABLE_TYPE_KEY, "");
        if (tabletype != "") {
            if (tabletype.trim().equalsIgnoreCase("adt"))
                con.setTableType(ADSConnection.TABLE_TYPE_ADT);
            else if (tabletype.trim().equalsIgnoreCase("cdx"))
                con.setTableType(ADSConnection.TABLE_TYPE_CDX);
            else if (tabletype.trim().equalsIgnoreCase("ntx"))
                con.setTableType(ADSConnection.TABLE_TYPE_NTX);
            else
            {
                // The connection is already open at this point, so it is closed before throwing.
                con.close();
				throw new ADSException("TableType must be adt, cdx or ntx.", null,
					5409);
            }
        }
        // Default lock type: proprietary. Other options: proprietary, compatible.
        String locktype = getPropertyIgnoreCase(info, LOCK_TYPE_KEY, "");
        if (locktype != "") {
            if (locktype.trim().equalsIgnoreCase("proprietary"))
                con.setLockType(ADSConnection.LOCK_TYPE_PROPRIETARY);
            else if (locktype.trim().equalsIgnoreCase("compatible"))
                con.setLockType(ADSConnection.LOCK_TYPE_COMPATIBLE);
            else {
                con.close();
				throw new ADSException("LockType must be proprietary or " +
					"compatible.", null, 5410);
            }
        }
        // Default char type: ansi. Other options: ansi, oem.
        String chartype = getPropertyIgnoreCase(info, CHAR_TYPE_KEY, "");
        if (chartype != "") {
            if (chartype.trim().equalsIgnoreCase("ansi"))
                con.setCharType(ADSConnection.CHAR_TYPE_ANSI);
            else if (chartype.trim().equalsIgnoreCase("oem"))
                con.setCharType(ADSConnection.CHAR_TYPE_OEM);
            else
            {
                con.close();
				throw new ADSException("CharType must be ansi or oem.",
					null, 5408);
            }
        }

        return con;
	}

	public int getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	public int getMinorVersion()
	{
		return MINOR_VERSION;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
		throws SQLException
	{
		if (!acceptsURL(url))
			return null;
			
		DriverPropertyInfo[] result = 
			new DriverPropertyInfo[PROPERTY_NAMES.length];
		
		// Always describes all seven properties with null values, and only catalog is marked
		// required. Choices are copied into fresh arrays so callers cannot alter the static table.
		for (int i=0; i<PROPERTY_NAMES.length; ++i)
		{
			result[i] = new DriverPropertyInfo(PROPERTY_NAMES[i], null);
			result[i].required = PROPERTY_REQUIRED[i];
			if (PROPERTY_CHOICES[i] != null) {
				result[i].choices = new String[ADSDriver.PROPERTY_CHOICES[i].length];
				for (int j=0; j < ADSDriver.PROPERTY_CHOICES[i].length; ++j)
					result[i].choices[j] = 
						new String(ADSDriver.PROPERTY_CHOICES[i][j]);
			}
		}

		return result;
	}

	public boolean jdbcCompliant()
	{
		return true;
	}

	// JDBC 3.0 and 4.x methods, in their plainest form.
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }

}
