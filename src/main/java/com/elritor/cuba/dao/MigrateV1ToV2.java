/*
 * Defines the first step of the schema migration chain, taking version 1 to version 2 by adding an
 * INTEGER column new_msg_count to the conversations table.
 */
package com.elritor.cuba.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Migration of db from version 1 to version 2. Added new_msg_count field to conversations DB table.
 */
public class MigrateV1ToV2 extends MigrationImpl {

  /* (non-Javadoc)
   * @see com.elritor.cuba.dao.MigrationImpl#getPreviousMigration()
   */
  @Override
  public Migration getPreviousMigration() {
    // Returning null marks this migration as the head of the chain.
    return null;
  }

  @Override
  public int getTargetVersion() {
    return 1;
  }

  @Override
  public int getMigratedVersion() {
    return 2;
  }

  @Override
  public int applyMigration(SQLiteDatabase db, int version) {
    // prepareMigration from the base class runs before any SQL.
    prepareMigration(db, version);
    
    Log.i("sql", "MigrateV1ToV2: started schema migration from version 1 to version 2");
    // Existing conversation rows get NULL in the new column.
    String alterConversations = "alter table conversations add column new_msg_count INTEGER";
      
    Log.i("sql","Executing: " + alterConversations);
    db.execSQL(alterConversations);
      
    Log.i("sql", "MigrateV1ToV2: completed schema migration to version 2");

    // The returned version, 2, is what the caller records as the new schema version.
    return getMigratedVersion();
  }

}
