/*
 * Stores the app's interface strings in a SQLite table and looks each one up by key in Vietnamese
 * or English. The constructor passes the database name and schema version to SQLiteOpenHelper. On
 * the first open of a device without the schema, SQLiteOpenHelper calls onCreate. onCreate builds
 * the table from LanguageTable's column names and inserts seventeen rows. When the stored version
 * is lower than DATABASE_VERSION, onUpgrade drops that table and rebuilds it the same way. getText
 * opens the database, reads one column of the matching row and closes the database again, so the
 * next lookup reopens it.
 */
package com.calmerix.learnenglishbc.strings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.calmerix.learnenglishbc.episodes.StringKeys;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static String TAG = "DataBaseHelper"; // Tag just for the LogCat
	// destination path (location) of our database on device
	private static String databasePath = "";
	/**
	 * SQLiteOpenHelper opens or creates the database file under this name in the app's databases
	 * directory.
	 */
	private static String DATABASE_NAME = "QOU";// Database name

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which discards every
	 * row and reseeds from onCreate. For example, a device that stored 7 and opens with 8 gets the
	 * table rebuilt.
	 */
	private static final int DATABASE_VERSION = 8;

	/**
	 * Closed in close() before the helper's own connection, and only when it is non-null.
	 */
	private SQLiteDatabase database;

	private final Context context;

	public DatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// API 17 and later take the data directory from ApplicationInfo. Older devices build the
		// /data/data path from the package name. Both branches end in databases/.
		if (Build.VERSION.SDK_INT >= 17) {
			databasePath = context.getApplicationInfo().dataDir
					+ "/databases/";
		} else {
			databasePath = "/data/data/" + context.getPackageName()
					+ "/databases/";
		}
		this.context = context;
	}

	@Override
	public synchronized void close() {
		// The null check lets close() run even when this field was never set.
		if (database != null)
			database.close();
		super.close();
	}

	/**
	 * SQLiteOpenHelper calls this inside its own transaction, so an exception here rolls back the
	 * table and every seed row together. onUpgrade also calls it directly after dropping the
	 * table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("onCreate", "onCreateDatabase");

		// No IF NOT EXISTS, so the table must not exist yet or execSQL throws. _id is the only
		// unique column and compares as text. key has no constraint, so two rows may share a key.
		db.execSQL("CREATE TABLE " + LanguageTable.TABLE_NAME +
				"(" + 
				LanguageTable.Columns.COLUMN_ID + " TEXT PRIMARY KEY ," +
				LanguageTable.Columns.COLUMN_KEY + " TEXT," +
				LanguageTable.Columns.COLUMN_VN + " TEXT," +
				LanguageTable.Columns.COLUMN_EN + " TEXT)");
		// insert has finished reading the values when it returns, so clearing or replacing this
		// object afterwards leaves already inserted rows unchanged.
		ContentValues initialValues = new ContentValues();
		// Ids run from "1" to "17". A new row needs an id not used here, because a duplicate makes
		// insert return -1 and that row is dropped without an error.
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "1");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.APP_DESCRIPTION);
		// Text column is java string
		initialValues.put(
				LanguageTable.Columns.COLUMN_VN,
				"Bộ sưu tập gồm 4 series chứa những đoạn hội thoại, các tình huống phổ biến trong giao tiếp( Từ Big City Small World - British Council )");
		initialValues
				.put(LanguageTable.Columns.COLUMN_EN,
						"The collection contains 4 English lession series, popular english conversations (known as Big City Small World, an useful english learning program)");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "2");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.AUTOSCROLL_OFF);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Đã tắt tự động cuộn");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Turn off autoscroll");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "3");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.AUTOSCROLL_ON);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Mở tự động cuộn!");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Auto scroll active!");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "4");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.CHOOSE_LANGUAGE);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Chọn ngôn ngữ");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Choose language");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "5");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.PRESS_BACK_AGAIN);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Bấm phím Back lần nữa để thoát");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Click back key again to exit");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "6");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.LESSON);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Bài");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Lession");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "7");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.LOADING);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Đang nạp dữ liệu");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Loading");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "8");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.LISTEN_ALL);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Nghe tất cả bài học");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Listen all lessions");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "9");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.LISTEN_SINGLE);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Nghe bài hiện tại");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Listen single lession");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "10");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.SAVED);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Đã lưu");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Saved");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "11");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.PLAY);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Play");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Play");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "12");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.PAUSE);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Tạm dừng");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Pause");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "13");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.VIEW_NOW);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Xem ngay");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "View now");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "14");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.VIEW_LATER);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Xem sau");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "View later");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "15");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.DOWNLOADING_DATA);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Đang tải dữ liệu..");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Downloading data..");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "16");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.downloadTitle);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Tải âm thanh");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Download audio");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
		initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "17");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.downloadCancel);
		initialValues.put(LanguageTable.Columns.COLUMN_VN, "Hủy");
		initialValues.put(LanguageTable.Columns.COLUMN_EN, "Cancel");
		db.insert(LanguageTable.TABLE_NAME, null, initialValues);
		initialValues.clear();
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed even when the table is missing. onCreate then recreates
		// and reseeds it, so any row not written by onCreate is lost on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + LanguageTable.TABLE_NAME);

		onCreate(db);
	}
	
	/**
	 * Returns the vn text when isVi is true and the en text otherwise, for the row whose key
	 * equals key. For example, getText(StringKeys.PAUSE, false) yields "Pause". It returns "" when
	 * no row matches, and null when the chosen column holds NULL.
	 */
	public String getText(String key, boolean isVi) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The key is bound as a ? argument, so its characters are matched literally and never
		// parsed as SQL.
		String selection = LanguageTable.Columns.COLUMN_KEY + " = ?";
		String[] selectionArgs = { key };

		Cursor cursor = db.query(
				LanguageTable.TABLE_NAME, // The table to query
				new String[] { isVi ? LanguageTable.Columns.COLUMN_VN : LanguageTable.Columns.COLUMN_EN }, // The columns to return
				selection, // The columns for the WHERE clause
				selectionArgs, // The values for the WHERE clause
				null, // don't group the rows
				null, // don't filter by row groups
				null, // The sort order
				null);
		String result = "";
		// Without an ORDER BY, when several rows share a key, whichever row SQLite returns first
		// is used.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			result = cursor.getString(0);
		} 
		cursor.close();
		// Closing here leaves nothing open between lookups. Any later getText or
		// getReadableDatabase call opens the database again.
		db.close();
		return result;
	}
}
