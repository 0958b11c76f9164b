package com.elritor.cuba.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.elritor.dao.DaoMaster;

/**
 * Creates all tables on a new database and upgrades an older one through the migration chain,
 * keeping its rows.
 */
public class ElriTorUpgradeHelper extends DaoMaster.OpenHelper {

	public ElriTorUpgradeHelper(Context context, String name, CursorFactory factory) {
		super(context, name, factory);
	}

	/**
	 * The newest migration runs the older ones first, so one call brings any old version to the
	 * schema version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new MigrateV2ToV3().applyMigration(db, oldVersion);
	}
}
