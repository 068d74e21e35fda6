/*
 * Caches friends' big head images in a one-table SQLite database keyed by member id. Each read or
 * write opens the database through the helper and closes it before returning, so no connection
 * stays open between calls.
 */
package nornezo.android.entities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.table.DbModel;

// Friends' big head images (Base64) by member id.
public class FriendImageDB extends SQLiteOpenHelper
{
  public FriendImageDB(Context context)
  {
    super(context, "friendimage.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE friendimage (memberid TEXT PRIMARY KEY, bigheadimage TEXT)");
  }

  /**
   * The version passed to the helper is always 1, so this is never invoked.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  /**
   * Returns a DbModel with a single bigheadimage entry, or null when the member has no stored row,
   * so callers must check for null.
   */
  public DbModel getFrieldBigImageByMemberId(String memberId)
  {
    Cursor cursor = getReadableDatabase().rawQuery("SELECT bigheadimage FROM friendimage WHERE memberid = ?",
        new String[] { memberId });
    DbModel model = null;
    if (cursor.moveToFirst())
    {
      model = new DbModel();
      model.add("bigheadimage", cursor.getString(0));
    }
    cursor.close();
    close();
    return model;
  }

  public boolean saveFriendBigImage(String memberId, String base64Image)
  {
    ContentValues values = new ContentValues();
    values.put("memberid", memberId);
    values.put("bigheadimage", base64Image);
    // replace inserts or overwrites by the memberid primary key, so saving twice for one member
    // keeps only the newest image. A -1 return means failure and becomes false.
    boolean saved = getWritableDatabase().replace("friendimage", null, values) != -1;
    close();
    return saved;
  }
}
