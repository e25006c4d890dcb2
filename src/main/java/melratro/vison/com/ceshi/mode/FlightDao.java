/*
 * Persists FlightBean records in one SQLite table through SQLiteOpenHelper, which opens the
 * database on the first getWritableDatabase or getReadableDatabase call and runs onCreate if the
 * file is new. save copies the bean into a row and writes back the row id; getAll maps each row to
 * a new bean; delete matches on that id, so a bean must have been saved or read back before delete
 * can find its row.
 */
package melratro.vison.com.ceshi.mode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores flight records in the SQLite database "flight.db", table "flight".
 */
public class FlightDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "flight.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "flight";

    public FlightDao(Context context) {
        // The application context keeps the helper from holding an Activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 and are never reused after a delete, so an old id can never
        // point at a newer record.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date INTEGER NOT NULL, "
                + "duration INTEGER NOT NULL, "
                + "distance REAL NOT NULL, "
                + "altitude REAL NOT NULL, "
                + "speed REAL NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far, so there is nothing to migrate.
    }

    /**
     * Inserts the record and gives the bean its new row id.
     */
    public void save(FlightBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("duration", bean.getDuration());
        values.put("distance", bean.getDistance());
        values.put("altitude", bean.getAltitude());
        values.put("speed", bean.getSpeed());
        // insert returns -1 on failure, leaving the bean with id -1, which delete then matches to
        // no row.
        bean.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /**
     * All records, newest start time first.
     */
    public List<FlightBean> getAll() {
        List<FlightBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"id", "date", "duration", "distance", "altitude", "speed"},
                null, null, null, null, "date DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                FlightBean bean = new FlightBean();
                // Column indexes follow the projection order above.
                bean.setId(cursor.getLong(0));
                bean.setDate(cursor.getLong(1));
                bean.setDuration(cursor.getLong(2));
                bean.setDistance(cursor.getFloat(3));
                bean.setAltitude(cursor.getFloat(4));
                bean.setSpeed(cursor.getFloat(5));
                list.add(bean);
            }
        } finally {
            // Closed in finally so a failing read still releases the cursor.
            cursor.close();
        }
        return list;
    }

    public void delete(FlightBean bean) {
        // An unsaved bean has id 0, which no row carries, so nothing is deleted.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(bean.getId())});
    }
}
