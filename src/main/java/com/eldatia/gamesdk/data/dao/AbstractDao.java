/*
 * Base for DAOs that map objects to rows by reflection: a subclass supplies the table name and
 * gets insert, update and query helpers. The constructor opens a writable database through its own
 * SDKSqliteHelper, which may create or upgrade the tables. Column names are matched to declared
 * field names. Only fields of type Integer, String, Long and Float are mapped, in both directions.
 */
package com.eldatia.gamesdk.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldatia.gamesdk.data.SDKSqliteHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T> {
	protected Context mContext;
	protected SQLiteOpenHelper mSqlLiteOpenHelper;
	protected SQLiteDatabase mDb;

	public AbstractDao(Context mContext) {
		this.mContext = mContext;
		mSqlLiteOpenHelper = new SDKSqliteHelper(mContext);
		mDb = mSqlLiteOpenHelper.getWritableDatabase();
	};

	/**
	 * 获取表名
	 * 
	 * @return
	 */
	public abstract String getTableName();

	/**
	 * 字段只能以string的形式存入数据库
	 * 
	 * @param cursor
	 * @param t
	 */
	protected void cursorToBean(Cursor cursor, T t) {
		if (cursor == null || t == null)
			return;
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field f : fields) {
			try {
				f.setAccessible(true);
				// getColumnIndex returns -1 when the result has no column named after the field,
				// and such a field keeps its current value.
				int index = cursor.getColumnIndex(f.getName());
				if (index > -1) {
					// Types are compared exactly, so fields of primitive int, long or float type,
					// or of any other type, are left untouched.
					if (f.getType() == Integer.class) {
						f.set(t, cursor.getInt(index));
					} else if (f.getType() == String.class) {
						f.set(t, cursor.getString(index));
					} else if (f.getType() == Long.class) {
						f.set(t, cursor.getLong(index));
					} else if (f.getType() == Float.class) {
						f.set(t, cursor.getFloat(index));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param t
	 * @return 用于插入或更新语句
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	protected ContentValues getContentValuesFromObject(T t)
			throws IllegalAccessException, IllegalArgumentException {
		ContentValues values = new ContentValues();
		if (t == null) {
			return values;
		}
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			if (f.getType() == Integer.class) {
				values.put(f.getName(), (Integer) f.get(t));
			} else if (f.getType() == String.class) {
				// A null String is left out, so an insert leaves that column NULL and an update
				// keeps its old value. Null Integer, Long and Float values are put as null and do
				// overwrite.
				if (f.get(t) != null) {
					values.put(f.getName(), f.get(t).toString());
				}
			} else if (f.getType() == Long.class) {
				values.put(f.getName(), (Long) f.get(t));
			} else if (f.getType() == Float.class) {
				values.put(f.getName(), (Float) f.get(t));
			}
		}
		return values;
	}

	/**
	 * Reflection errors are printed and not rethrown, and the row id returned by insert is
	 * discarded.
	 */
	public void insertModel(T t) {
		try {
			mDb.insert(getTableName(), null, getContentValuesFromObject(t));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void updateModel(T t, String whereClause, String[] whereArgs) {
		try {
			mDb.update(getTableName(), getContentValuesFromObject(t),
					whereClause, whereArgs);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when no row matches. Otherwise it builds one new instance
	 * per row with clazz's no-arg constructor, and skips any row whose instance cannot be created.
	 */
	protected List<T> getList(Class clazz, String sql, String[] whereAgrs) {
		Cursor c = mDb.rawQuery(sql, whereAgrs);
		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			List<T> list = new ArrayList<T>();
			while (c.moveToNext()) {
				try {
					Object model = clazz.newInstance();
					cursorToBean(c, (T) model);
					list.add((T) model);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			c.close();
			return list;
		}
	}

	/**
	 * Returns null when no row matches or the instance cannot be created. Each matching row is
	 * mapped onto the same object in turn, so the last row wins: rows with name "x" and then "y"
	 * yield name "y".
	 */
	protected T getSigleModelByKey(Class clazz, String sql,
			String[] where_agrs) {
		try {
			Object model = clazz.newInstance();
			Cursor c = mDb.rawQuery(sql, where_agrs);
			if (c.getCount() == 0) {
				model = null;
			} else {
				while (c.moveToNext()) {
					cursorToBean(c, (T) model);
				}
			}
			c.close();
			return (T) model;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

}
