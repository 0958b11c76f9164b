package com.elritor.cuba.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Interface of DB migrations. Every migration should have defined target and migrated versions.
 * Target - the version from db migration could be applied. Migrated - db version after migration applied.
 * <br/>
 * Migrations are linked to one another. They should define the previous migration which this one depends upon.
 * If this reference is null this migration should be first in chain.
 * 
 */
public interface Migration {
	/**
	 * Null only for the first migration in the chain.
	 */
	public Migration getPreviousMigration();
	
	/**
	 * The version the database must be at for this migration to apply.
	 */
	public int getTargetVersion();
	
	public int getMigratedVersion();
	
	/**
	 * Returns the database version after this migration is applied.
	 */
	public int applyMigration(SQLiteDatabase db, int version);
}
