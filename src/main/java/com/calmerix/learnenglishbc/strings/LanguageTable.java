/*
 * Holds the table name and column names that DatabaseHelper uses to build and query the string
 * table. It also has two static helpers that work on a SQLiteDatabase handed in by the caller.
 * createTable creates the same four-column table and inserts rows with ids 1 through 15. getText
 * reads one language column for a key and then closes the database it was given.
 */
package com.calmerix.learnenglishbc.strings;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmerix.learnenglishbc.episodes.StringKeys;

public final class LanguageTable {

	/**
	 * Used in the CREATE TABLE and DROP TABLE statements and in every query. Renaming it without
	 * raising the database version leaves existing devices with the old table, because onCreate
	 * does not run again.
	 */
	public static final String TABLE_NAME = "tbl_lang";

	/**
	 * An inner class whose fields are compile-time constants, so they are read as
	 * LanguageTable.Columns.X with no instance of either class.
	 */
	public final class Columns {
		// To prevent someone from accidentally instantiating the
		// contract class,
		// give it a private constructor.

		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_KEY = "key";
		/**
		 * vn holds the Vietnamese text and en the English text; getText picks one of the two
		 * columns by its isVi flag.
		 */
		public static final String COLUMN_VN = "vn";
		public static final String COLUMN_EN = "en";

		private Columns() {
		}
	}

	/**
	 * The caller supplies an open, writable db and keeps it open afterwards. Because CREATE TABLE
	 * has no IF NOT EXISTS, calling this on a database that already has the table throws before
	 * any row is inserted.
	 */
	private static void createTable(SQLiteDatabase db) {
		// CREATE the sql table in a db and fill it
		db.execSQL("CREATE TABLE " + LanguageTable.TABLE_NAME +
				"(" + 
				LanguageTable.Columns.COLUMN_ID + " TEXT PRIMARY KEY ," +
				LanguageTable.Columns.COLUMN_KEY + " TEXT," +
				LanguageTable.Columns.COLUMN_VN + " TEXT," +
				LanguageTable.Columns.COLUMN_EN + " TEXT)");
		// Each insert that hits an _id already present returns -1 and leaves that row out without
		// throwing, so ids here must stay distinct.
		ContentValues initialValues = new ContentValues();
		initialValues.put(LanguageTable.Columns.COLUMN_ID, "1");
		initialValues.put(LanguageTable.Columns.COLUMN_KEY, StringKeys.APP_DESCRIPTION);
		// Text column is java string
		initialValues.put(
				LanguageTable.Columns.COLUMN_VN,
				"Bộ sưu tập gồm 4 series chứa những đoạn hội thoại, các tình huống phổ biến trong giao tiếp( Từ Big City Small World - British Council )");
		initialValues.put(LanguageTable.Columns.COLUMN_EN,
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
		// Seeding stops at id 15, so StringKeys.downloadTitle and StringKeys.downloadCancel get no
		// row here, and getText returns "" for them on a table filled this way.
		initialValues.clear();

	}

	/**
	 * Parameters run db, isVi, key, a different order from DatabaseHelper.getText. The method
	 * returns the vn or en column of the first row with the given key.
	 */
	private static String getText(SQLiteDatabase db, boolean isVi, String key) {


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
		// Kept when the cursor is empty, so an unknown key gives an empty string rather than null.
		String result = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			result = cursor.getString(0);
		}
		cursor.close();
		// Closes the caller's db as well as the cursor, so that handle cannot be used for further
		// queries after this returns.
		db.close();
		return result;
	}
}
