/*
 * Wraps a SQLiteOpenHelper around one loans table. The constructor only prepares the helper,
 * resume opens the database, saveLoan inserts one row per LoanRecord, and getLoans reads every row
 * back into LoanRecords. Both data methods use the database field, which is null before resume and
 * after pause, so they must run between the two.
 */
package app.loancalc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the saved loans in the app's own SQLite database. resume() opens it and pause() closes it,
 * in step with the screen that uses it.
 */
public class LoanPresenter
{
	private static final String TABLE = "loans";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public LoanPresenter(Context context)
	{
		// Version 1, with the schema made in onCreate the first time the file is opened.
		helper = new SQLiteOpenHelper(context, "loans.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
						+ "amount REAL, interest REAL, length REAL, start_date INTEGER, show_by_year INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Opens the database; calling it while open keeps the same connection. */
	public void resume()
	{
		database = helper.getWritableDatabase();
	}

	public void pause()
	{
		helper.close();
		database = null;
	}

	public void saveLoan(LoanRecord loan)
	{
		ContentValues values = new ContentValues();
		values.put("name", loan.getLoanName());
		values.put("amount", loan.getLoanAmount());
		values.put("interest", loan.getInterest());
		values.put("length", loan.getLoanLength());
		// Dates are kept as epoch milliseconds and the flag as 1 or 0; getLoans reverses both and
		// reads only 1 as true.
		values.put("start_date", loan.getStartDate().getTime());
		values.put("show_by_year", loan.isShowByYear() ? 1 : 0);
		database.insert(TABLE, null, values);
	}

	/** The saved loans, in the order they were saved. */
	public ArrayList getLoans()
	{
		ArrayList loans = new ArrayList();
		Cursor cursor = database.query(TABLE, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext())
			{
				loans.add(new LoanRecord(cursor.getString(cursor.getColumnIndexOrThrow("name")),
						cursor.getDouble(cursor.getColumnIndexOrThrow("amount")),
						cursor.getDouble(cursor.getColumnIndexOrThrow("interest")),
						cursor.getDouble(cursor.getColumnIndexOrThrow("length")),
						new Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))),
						cursor.getInt(cursor.getColumnIndexOrThrow("show_by_year")) == 1));
			}
		} finally {
			// Closed in finally, so the cursor is not left open when getColumnIndexOrThrow throws
			// on a missing column.
			cursor.close();
		}
		return loans;
	}
}
