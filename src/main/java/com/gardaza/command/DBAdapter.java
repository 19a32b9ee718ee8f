package com.gardaza.command;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter extends SQLiteOpenHelper {
  
  private static String DB_PATH = "/data/data/com.gardaza.activity/databases/";
  static final String DB_NAME = "matasoft.sqlite";
  
  private SQLiteDatabase myDataBase = null; 
  private final Context myContext;
  private DBAdapter myDbHelper;
  
  private static String TAG = "DB";
  
  /**
   * Keeps a reference of the passed context in order to access the application assets.
   * @param context context
   */
  public DBAdapter(Context context) {
    super(context, DB_NAME, null, 2);
    this.myContext = context;
  }
  
  /**
   * Creates an empty database on the system and overwrites it with the database from the assets,
   * unless the database already exists.
   */
                                                                             
  public DBAdapter createDataBase() throws IOException {
    boolean dbExist = checkDataBase();
    Log.i(TAG, "############ Baza podataka postoji: " + dbExist + "##########");
    if (dbExist == false) {
      myDbHelper = new DBAdapter(myContext);
      myDataBase = myDbHelper.getReadableDatabase();
      myDataBase.close();
      
      try { // Copy the database from assets
        copyDataBase();
      } catch (IOException e) {
        throw new Error("error copying database");
      }
    }
    return this;
  }
  
  /**
   * Copies the database from the local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
   *
   * This is done by transferring byte stream
   **/
                                                                
  public void copyDataBase() throws IOException {
    InputStream mInput = null;
    OutputStream mOutput = null;
    try {
      mInput = myContext.getAssets().open(DB_NAME);
      String outFileName = DB_PATH + DB_NAME; // Path to the just created empty db
      
      mOutput = new FileOutputStream(outFileName);//Open the empty db as the output stream
      
      byte[] mBuffer = new byte[1024]; // transfer bytes from the inputfile to the outputfile
      int mLength;
      while ((mLength = mInput.read(mBuffer)) > 0) {
        mOutput.write(mBuffer, 0, mLength);
      }
      
      // Close the streams
      mOutput.flush();
      mOutput.close();
      mInput.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (mOutput != null) try { mOutput.close(); } catch (IOException ignored) { }
      if (mInput != null) try { mInput.close(); } catch (IOException ignored) { }
    }
  }
  
  /**
   * Check if the database already exist to avoid re-copying the file each time you open the application
   * @return true if the database could be opened, false otherwise
   */
  private boolean checkDataBase() {
    SQLiteDatabase checkDB = null;
    String myPath = DB_PATH + DB_NAME;
    try {
      checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    } catch (SQLException e) {
      e.printStackTrace();
      //database doesn't exist yet.
    }
    
    if (checkDB != null) {
      checkDB.close();
    } else return false;
    
    return true;
  }
  
  /**
   * Open the database, so we can query it.
   *
   */
                                                                
  
  public void openDataBase() throws SQLException {
    String myPath = DB_PATH + DB_NAME;
    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
  }
  
  @Override
  public synchronized void close() {
    if (myDataBase != null) myDataBase.close();
    super.close();
  }
  
  @Override
  public void onCreate(SQLiteDatabase database) {

  }
  
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

  }
}
