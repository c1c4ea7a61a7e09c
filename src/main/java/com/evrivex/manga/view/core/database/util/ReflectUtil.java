package com.evrivex.manga.view.core.database.util;

import android.database.sqlite.SQLiteDatabase;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.Index;
import com.evrivex.manga.view.core.database.entity.annotation.PrimaryKey;
import com.evrivex.manga.view.core.database.entity.annotation.Table;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the entity annotations: builds each entity's table from the Column fields of the class and
 * of its direct superclass, the same fields SqliteDao maps.
 */
public final class ReflectUtil {

	private ReflectUtil() {
	}

	/**
	 * Creates the table of each entity class unless it exists already, with one index named
	 * "table_index" over its Index fields.
	 */
	public static void createTables(SQLiteDatabase db, Class<?>[] tables) {
		for (Class<?> entity : tables) {
			// A class without Table gets no table, and no error is raised.
			if (!entity.isAnnotationPresent(Table.class)) {
				continue;
			}
			String tableName = entity.getAnnotation(Table.class).name();
			// Superclass columns first, so ID leads the table as in the upgrade SQL.
			List<Field> fields = mergeFields(entity.getSuperclass().getDeclaredFields(),
					entity.getDeclaredFields());
			StringBuilder columns = new StringBuilder();
			StringBuilder indexed = new StringBuilder();
			for (Field field : fields) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				if (columns.length() > 0) {
					columns.append(", ");
				}
				columns.append(column.name()).append(' ').append(columnType(field, column));
				if (field.isAnnotationPresent(Index.class)) {
					if (indexed.length() > 0) {
						indexed.append(", ");
					}
					indexed.append(column.name());
				}
			}
			// IF NOT EXISTS leaves an existing table as it is. Column fields added later are not
			// added to it here.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
			if (indexed.length() > 0) {
				// One composite index over every Index column, in field order. An existing index
				// is not changed when those fields change.
				db.execSQL("CREATE INDEX IF NOT EXISTS " + tableName + "_index ON " + tableName
						+ " (" + indexed + ")");
			}
		}
	}

	/**
	 * The fields of both arrays, first before second; a field of second named like one of first
	 * (hidden by it) is left out.
	 */
	public static List<Field> mergeFields(Field[] first, Field[] second) {
		List<Field> merged = new ArrayList<Field>();
		List<String> names = new ArrayList<String>();
		for (Field field : first) {
			merged.add(field);
			names.add(field.getName());
		}
		for (Field field : second) {
			// Fields match by name alone, so a subclass field is dropped even when its type
			// differs.
			if (!names.contains(field.getName())) {
				merged.add(field);
			}
		}
		return merged;
	}

	/**
	 * Precedence: primary key, then an explicit type, then a length, then the Java type.
	 */
	private static String columnType(Field field, Column column) {
		// The primary key grows with each insert; readers take MAX(ID) as the latest row.
		if (field.isAnnotationPresent(PrimaryKey.class)) {
			return "INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		if (column.type().length() > 0) {
			return column.type();
		}
		if (column.length() > 0) {
			return "varchar(" + column.length() + ")";
		}
		Class<?> type = field.getType();
		// boolean, byte, char, String and any other type fall through to TEXT.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		// Only java.sql.Blob maps to BLOB; byte[] becomes TEXT.
		if (type == Blob.class) {
			return "BLOB";
		}
		return "TEXT";
	}
}
