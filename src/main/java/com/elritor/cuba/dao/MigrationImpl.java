package com.elritor.cuba.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the migrations in the chain. Before a migration applies itself, the previous one in the
 * chain brings an older database up to this migration's target version.
 */
public abstract class MigrationImpl implements Migration {

	protected int prepareMigration(SQLiteDatabase db, int version) {
		Migration previous = getPreviousMigration();
		if (previous != null && version < getTargetVersion()) {
			version = previous.applyMigration(db, version);
		}
		return version;
	}
}
