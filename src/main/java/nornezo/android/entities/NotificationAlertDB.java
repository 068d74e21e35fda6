/*
 * Persists alerts in SQLite so that an alert can be added, tested for by plan code and exact alert
 * time, or removed for a whole plan. Every public method opens the database through the helper and
 * closes it before returning. The schema keeps its own id, so rows carry no uniqueness on plan
 * code or time.
 */
package nornezo.android.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The grab-start alerts the member has switched on, one row per plan code and alert time.
public class NotificationAlertDB extends SQLiteOpenHelper
{
  public NotificationAlertDB(Context context)
  {
    super(context, "notificationalert.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // The key is an autoincremented id, so adding the same plan code and alert time twice stores
    // two rows.
    db.execSQL("CREATE TABLE notificationalert (id INTEGER PRIMARY KEY AUTOINCREMENT, plancode TEXT, productname TEXT,"
        + " alertdate INTEGER, createdate INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  public boolean AddNotificationAlert(NotificationAlert alert)
  {
    ContentValues values = new ContentValues();
    values.put("plancode", alert.getPlanCode());
    values.put("productname", alert.getProductName());
    values.put("alertdate", alert.getAlertDate());
    values.put("createdate", alert.getCreateDate());
    // insert returns the new row id, or -1 on failure, which becomes false.
    boolean added = getWritableDatabase().insert("notificationalert", null, values) != -1;
    close();
    return added;
  }

  public boolean getNotificationAlert(String planCode, long alertTime)
  {
    Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM notificationalert WHERE plancode = ? AND alertdate = ?",
        new String[] { planCode, String.valueOf(alertTime) });
    boolean exists = cursor.moveToFirst();
    cursor.close();
    close();
    return exists;
  }

  public boolean deleteNotificationAlertByPlanCode(String planCode)
  {
    // Returns true only when at least one row was removed; deleting a plan with no alerts returns
    // false.
    boolean deleted = getWritableDatabase().delete("notificationalert", "plancode = ?", new String[] { planCode }) > 0;
    close();
    return deleted;
  }
}
