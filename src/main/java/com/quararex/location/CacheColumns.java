/*
 * Defines the column names and CREATE statements for four SQLite tables, table_1 to table_4, and
 * wraps one writable SQLiteDatabase for inserting, deleting, updating, querying, counting and
 * recreating them. The database comes from LocationDbHelper in open(), so open() must run before
 * any other instance method, since db stays null until then. Every table is keyed by an id column
 * of varchar(20). The per-table column names reuse the same col_N strings, so the table name
 * passed to each method decides which column a constant means.
 */
package com.quararex.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quararex.location.util.Logger;

/**
 * 定义了各个Table所使用的表字段 以及表字段通用操作方法 --------未处理关键字段非空的情况
 */
public class CacheColumns {

	private final static String TAG = CacheColumns.class.getName();
	/**
	 * ID is the primary key of all four tables and also the nullColumnHack used by insert.
	 */
	public final static String ID = "id";
	
	
	/**
	 * TABLE1_COL1, TABLE2_COL1, TABLE3_COL1 and TABLE4_COL1 are all "col_1", so these constants
	 * are interchangeable strings.
	 */
	public final static String TABLE1_COL1 = "col_1";

	public final static String TABLE1_COL2 = "col_2";
	
	public final static String TABLE1_COL3 = "col_3";
	
	public final static String TABLE1_COL4 = "col_4";
	
	
	public final static String TABLE2_COL1 = "col_1";

	public final static String TABLE2_COL2 = "col_2";
	
	
	public final static String TABLE3_COL1 = "col_1";

	public final static String TABLE3_COL2 = "col_2";
	
	public final static String TABLE3_COL3 = "col_3";
	
	public final static String TABLE3_COL4 = "col_4";
	
	public final static String TABLE3_COL5 = "col_5";
	

    public final static String TABLE4_COL1 = "col_1";

    public final static String TABLE4_COL2 = "col_2";

	/**
	 * The columns by meaning. table_1 ranks the records of table_2, both keyed by KEY; table_3 is
	 * LocationCache's position cache; table_4 keeps the device records.
	 */
	public final static String KEY = ID;
	public final static String SOURCE = TABLE1_COL1;
	public final static String TYPE = TABLE1_COL2;
	public final static String LEVEL = TABLE1_COL3;
	public final static String ACCURACY = TABLE1_COL4;
	public final static String LOCATION = TABLE2_COL1;
	public final static String UPDATE_TIME = TABLE2_COL2;
	public final static String CONTENT = TABLE4_COL1;
	public final static String TIME = TABLE4_COL2;

	public final static String COLUMN_KEY = ID;
	public final static String COLUMN_LAT = TABLE3_COL1;
	public final static String COLUMN_LNG = TABLE3_COL2;
	public final static String COLUMN_ACC = TABLE3_COL3;
	public final static String COLUMN_SOURCE = TABLE3_COL4;
	public final static String COLUMN_UPDATE_TIME = TABLE3_COL5;
	/**
	 * COLUMN_UPDATE_TIME and COLUMN_TIME both name col_5 of table_3, so reading either returns the
	 * same value.
	 */
	public final static String COLUMN_TIME = TABLE3_COL5;
	
	/**
	 * "if not exists" makes running a statement again on an existing table do nothing;
	 * recreateTable drops the table first so it gets a new, empty one.
	 */
	private final static String CREATE_TABLE1 = 
		"create table if not exists table_1"
			+ "(" + ID + " varchar(20) PRIMARY KEY, "
			+ TABLE1_COL1 + " integer" + ", "
			+ TABLE1_COL2 + " integer" + ", "
			+ TABLE1_COL3 + " integer" + ", "
			+ TABLE1_COL4 + " float)"; 

	private final static String CREATE_TABLE2 = 
		"create table if not exists table_2"
			+ "(" + ID + " varchar(20) PRIMARY KEY, "
			+ TABLE2_COL1 + " varchar(200)" + ", "
			+ TABLE2_COL2 + " integer" + ")"; 
	

	public final static String CREATE_TABLE3 = 
		"create table if not exists table_3"
			+ "(" + ID + " varchar(20) PRIMARY KEY, "
			+ TABLE3_COL1 + " double" + ", "
			+ TABLE3_COL2 + " double" + ", "
			+ TABLE3_COL3 + " float" + ", "
			+ TABLE3_COL4 + " integer" + ", "
			+ TABLE3_COL5 + " integer)"; 
	

	
    public final static String CREATE_TABLE4 = 
        "create table if not exists table_4"
            + "(" + ID + " varchar(20) PRIMARY KEY, "
            + TABLE4_COL1 + " varchar(500)" + ", "
            + TABLE4_COL2 + " integer" + ")"; 
	
    /**
     * These package-level getters expose the two private CREATE statements; table_3 and table_4
     * are public constants instead.
     */
    static String getCreateTable2() {
		return CREATE_TABLE2;
	}


    static String getCreateTable1() {
		return CREATE_TABLE1;
	}
    
	private Context context = null;
	public SQLiteDatabase db = null;
	private LocationDbHelper dbHelper = null;
	
	
	public CacheColumns(Context context){
		this.context = context;
	}	
	
	/**
	 * Calling open() again builds a new helper and replaces db.
	 */
	public final void open(){
		dbHelper = new LocationDbHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	
	
	/**
	 * With ID as nullColumnHack, an empty ContentValues still inserts a row whose id is null;
	 * SQLiteDatabase.insert returns the new row id, or -1 on error.
	 */
	public final long insert(String table , ContentValues values){
		return db.insert(table, ID, values);
	}
	
	public final int delete(String table , String where , String[] whereArgs){
		return db.delete(table, where, whereArgs);
	} 
	
	public final boolean update(String table , ContentValues values, String where , String[] whereArgs){
		// True only when at least one row matched; zero matched rows gives false.
		return db.update(table, values, where, whereArgs) > 0;
	}
	
	public final Cursor query(String table , String[] cols , String where , String[] whereArgs , String sortBy , int limit){
		// A limit of 0 or below becomes null, which means no LIMIT clause; a limit of 5 becomes
		// "5".
		String limitStr = (limit > 0)? String.valueOf(limit) : null;
		// distinct is true, so duplicate result rows collapse into one; the caller owns the
		// returned cursor and must close it.
		return db.query(true, table, cols, where, whereArgs, null, null, sortBy, limitStr);
	}
	
	/**
	 * 统计表中记录数，返回的值大于等于0
	 */
	public final int count(String table){
		int count = 0;

		StringBuffer sql = new StringBuffer();
		// count(id) skips rows whose id is null; for "table_3" the statement is "select count(id)
		// from table_3".
		sql.append("select count(").append(ID).append(")");
		sql.append(" from ").append(table);
		Cursor c = null;
		try{
			c = db.rawQuery(sql.toString(), null);
			if(c != null && c.getCount() > 0 && c.moveToFirst()){
				count = c.getInt(0);
			}
		}catch(SQLException e){
			Logger.logThrowable(TAG, e);
		}finally{
			if(c != null){
				c.close();
			}
		}
		return count;
	}
	
	public final void recreateTable(String table){
		try{
			// Any table name is dropped, but only the four names below are created again; the
			// match ignores case, so "TABLE_3" also matches.
			db.execSQL("DROP TABLE IF EXISTS " + table);
			// create table
			if(table.equalsIgnoreCase("table_1")){
				db.execSQL(CREATE_TABLE1);
			}else if(table.equalsIgnoreCase("table_2")){
				db.execSQL(CREATE_TABLE2);
			}else if(table.equalsIgnoreCase("table_3")){
				db.execSQL(CREATE_TABLE3);
			}else if(table.equalsIgnoreCase("table_4")){
                db.execSQL(CREATE_TABLE4);
            }
		}catch(SQLException e){
			Logger.logThrowable(TAG, e);
		}
	}
	
}
