/*
 * Creates and upgrades the SDK's SQLite database, building one table per registered model class by
 * reflection. Each table is named after the class's upper-cased simple name and has one TEXT
 * column per declared field. When the version rises, every registered table is dropped and
 * rebuilt, so rows stored in those tables are lost.
 */
package com.eldatia.gamesdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldatia.gamesdk.model.InitInfoModel;
import com.eldatia.gamesdk.util.SDKLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class SDKSqliteHelper extends SQLiteOpenHelper {
	private final String TAG = "SDKSQLiteHelper";
	private static final String DB_NAME = "ELDATIA_SDK.db";
	private static final int DB_VERSION = 1;
	/**
	 * Only classes added here get a table, because onCreate and onUpgrade both iterate this set.
	 */
	private Set<Class> modelSet = new HashSet<Class>();

	public SDKSqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		modelSet.add(InitInfoModel.class);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class clazz : modelSet) {//注册表
			db.execSQL(createTableSQL(clazz));
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			for (Class clazz : modelSet) {
				db.execSQL(dropTableSQL(clazz));// 先删除
			}
			onCreate(db);// 再重建
		}

	}

	// 创建SQL语句
	private String createTableSQL(Class clazz) {
		StringBuilder sb = new StringBuilder("CREATE TABLE ");
		sb.append(clazz.getSimpleName().toUpperCase()).append("(");
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			sb.append(f.getName()).append(" ").append("TEXT").append(",");
		}
		sb.append(")");
		// Strips the comma the loop leaves at the end: fields appId and name give "...(appId
		// TEXT,name TEXT,)", which becomes "...(appId TEXT,name TEXT)".
		String sql = sb.toString().replace(",)", ")");
		SDKLog.i("TAG", sql);
		return sql;
	}

	// 删除表的语句
	private String dropTableSQL(Class clazz) {
		StringBuilder sb = new StringBuilder("DROP TABLE IF EXISTS ");
		sb.append(clazz.getSimpleName().toUpperCase());
		SDKLog.i("TAG", sb.toString());
		return sb.toString();
	}

}
