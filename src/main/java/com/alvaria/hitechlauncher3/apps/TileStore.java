/*
 * Keeps the launcher's tile assignments in one SQLite table, reached through a private
 * SQLiteOpenHelper subclass. open() must run first, because it creates the helper and the writable
 * database that getTiles, updateTile and close use. When the database file is first created, the
 * helper builds the table and seeds fourteen default tiles. When the schema version rises, it
 * drops the table and seeds it again. getTiles reads every row into TileInfo objects ordered by
 * tile number, and updateTile rewrites the name and package text of an existing tile number.
 */
package com.alvaria.hitechlauncher3.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TileStore {
	/**
	 * Kept so that open() can build the helper from it.
	 */
	private final Context context;
	/**
	 * Both stay null until open() runs; getTiles, updateTile and close dereference them without a
	 * check, so calling any of them earlier throws NullPointerException.
	 */
	private TileDbHelper helper;
	private SQLiteDatabase database;

	public TileStore(Context c) {
		this.context = c;
	}

	/**
	 * Returns this so a caller can construct and open in one expression; getWritableDatabase
	 * creates or upgrades the file here when needed and may throw if it cannot be opened.
	 */
	public TileStore open() throws SQLException {
		helper = new TileDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public List<TileInfo> getTiles() {
		String[] tableColumns = { "TILE_NO", "APP_NAME", "PACKAGE_NAME" };
		// distinct is true, so rows identical in all three columns come back once; with no
		// selection every row is read, sorted by TILE_NO ascending.
		Cursor c = database.query(true, "TAB_TILE_INFO", tableColumns, null, null,
				null, null, "TILE_NO ASC", null);
		// An empty table yields null rather than an empty list, so callers must check for null
		// before iterating.
		List<TileInfo> tiles = null;
		if (c.getCount() == 0) {
			c.close();
			return tiles;
		}
		tiles = new ArrayList<TileInfo>();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			TileInfo tile = new TileInfo();
			// Column indexes 0 to 2 follow the order of tableColumns. Reordering that array changes
			// which value lands in which field.
			tile.setTileNo(c.getInt(0));
			tile.setAppName(c.getString(1));
			tile.setPackageName(c.getString(2));
			tiles.add(tile);
			c.moveToNext();
		}
		c.close();
		return tiles;
	}

	/**
	 * The WHERE text is built from an int, so it can only hold a number. Every row with that tile
	 * number is changed; if none has it, nothing is inserted and the row count returned by update
	 * is discarded.
	 */
	public void updateTile(int tileNo, String name, String packageName) {
		ContentValues vals = new ContentValues();
		vals.put("APP_NAME", name);
		vals.put("PACKAGE_NAME", packageName);
		database.update("TAB_TILE_INFO", vals, "TILE_NO=" + tileNo, null);
	}

	private static class TileDbHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "com_alvaria_hitechlauncher3.db";
		/**
		 * Raising this makes the framework call onUpgrade on the next open, which replaces all
		 * stored tiles with the defaults.
		 */
		private static final int DATABASE_VERSION = 7;

		TileDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Called by the framework only when the database file does not yet exist. Any exception is
		 * caught and only its message is printed, so this returns normally even if the table or
		 * some default rows were not written.
		 */
		public void onCreate(SQLiteDatabase database) {
			try {
				Log.i("create sql tables: ", "create");
				database.execSQL("CREATE TABLE [TAB_TILE_INFO] ([TILE_NO] Integer,[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(200));");
				insertDefaultTiles(database);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		
		// PACKAGE_NAME holds either a package or alternatives of the form activity##package separated by '|'
		private void insertDefaultTiles(SQLiteDatabase database) {
			// Tiles are numbered 1 to 14, and these numbers are what updateTile matches on. Rows
			// like this one list activity##package pairs separated by '|', while rows like tile 2
			// hold a bare package.
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(1,'Phone','com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(2,'Gmail','com.google.android.gm');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(3,'Messaging','com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(4,'Chrome','com.android.chrome');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(5,'Google Play Store','com.android.vending');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(6,'YouTube','com.google.android.youtube');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(7,'WhatsApp','com.whatsapp');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(8,'Facebook','com.facebook.katana');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(9,'Twitter','com.twitter.android');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(10,'Instagram','com.instagram.android');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(11,'Maps','com.google.android.apps.maps');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(12,'Contacts','com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts|com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.dialer|com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(13,'Calender','com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar');");
			database.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(14,'Camera','com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.CameraLauncher##org.cyanogenmod.snap|com.android.camera.CameraLauncher##com.android.camera2|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraActivity##com.android.camera|com.motorola.camera.Camera##com.motorola.camera|com.oppo.camera.Camera##com.oppo.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.android.camera.CameraLauncher##com.android.gallery3d');");
		}

		/**
		 * Both version numbers are ignored: the table is dropped and onCreate rebuilds and reseeds
		 * it, so tile edits made through updateTile are lost on every version increase.
		 */
		public void onUpgrade(SQLiteDatabase database, int oldVersion,
				int newVersion) {
			database.execSQL("DROP TABLE IF EXISTS TAB_TILE_INFO");
			onCreate(database);
		}
	}
}
