/*
 * Takes the schema from version 2 to version 3 by adding a TEXT column inbox to the messages
 * table. It links back to MigrateV1ToV2, so the chain reads V1ToV2 followed by this step.
 */
package com.elritor.cuba.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MigrateV2ToV3 extends MigrationImpl {

  /* (non-Javadoc)
   * @see com.elritor.cuba.dao.MigrationImpl#getPreviousMigration()
   */
  @Override
  public Migration getPreviousMigration() {
    // A new instance is returned on each call. Walking the chain from here reaches MigrateV1ToV2,
    // and then null.
    return new MigrateV1ToV2();
  }

  @Override
  public int getTargetVersion() {
    return 2;
  }

  @Override
  public int getMigratedVersion() {
    return 3;
  }

  @Override
  public int applyMigration(SQLiteDatabase db, int version) {
    super.prepareMigration(db, version);
    
    Log.i("sql", "MigrateV2ToV3: started schema migration from version 2 to version 3");
    // Existing message rows get NULL for inbox.
    String alterMessages = "alter table messages add column inbox TEXT";
      
    Log.i("sql","Executing: " + alterMessages);
    db.execSQL(alterMessages);
      
    Log.i("sql", "MigrateV2ToV3: completed schema migration to version 3");

    // Returns 3 for the caller to record.
    return getMigratedVersion();
  }

}
