/*
 * Maps an entity class to one SQLite table by reflection. The constructor reads the entity type
 * from the subclass's generic declaration, the table name from @Table, the persistent fields from
 * the entity and its direct superclass, and the key column from the field marked @PrimaryKey.
 * Writes go through fillValues, which turns each non-null @Column field into a string value; reads
 * go through fillFromCursor, which builds one new entity per row. Each public method opens its own
 * database from the helper and closes it in finally, and it reports failure by logging or by
 * silently returning rather than throwing.
 */
package com.evrivex.manga.view.dao.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.dao.Dao;
import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.PrimaryKey;
import com.evrivex.manga.view.core.database.entity.annotation.Table;
import com.evrivex.manga.view.core.database.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqliteDao<T> implements Dao<T> {

    /**
     * Source of a fresh readable or writable database for every call; each method closes the
     * database it obtained.
     */
    protected SQLiteOpenHelper helper;
    /** The entity class which been mapping. */
    private Class<T> entityClass;
    /** The table name. */
    private String tableName;
    /** The column name of primary key. */
    private String idColumn;
    /** Fields of the entity class(with super class). */
    private List<Field> columns;

    /**
     * Must be reached from a subclass that names a concrete entity type, such as extends
     * SqliteDao<Book>. The runtime class's generic superclass is cast to ParameterizedType, so a
     * class whose superclass carries no type argument makes that cast fail.
     */
    public SqliteDao(final SQLiteOpenHelper helper) {
        this.helper = helper;
        ParameterizedType type = (ParameterizedType) super.getClass().getGenericSuperclass();
        entityClass = (Class<T>) type.getActualTypeArguments()[0];
        // Without @Table, tableName stays null.
        if (entityClass.isAnnotationPresent(Table.class)) {
            Table table = (Table) entityClass.getAnnotation(Table.class);
            tableName = table.name();
        }
        
        // Only the entity's own fields and its direct superclass's fields are considered; deeper
        // ancestors are not read.
        columns = ReflectUtil.mergeFields(entityClass.getDeclaredFields(), 
                entityClass.getSuperclass().getDeclaredFields());
        
        // The first @PrimaryKey field wins, and it must also carry @Column because its column name
        // is read from that annotation. With no key field, idColumn stays null.
        for (Field field : columns) {
            if (!field.isAnnotationPresent(PrimaryKey.class)) {
                continue;
            }
            Column column = (Column) field.getAnnotation(Column.class);
            idColumn = column.name();
            break;
        }
    }

    /**
     * Insert the entity as a new record. Return the new row id.
     */
    public final long insert(final T entity) {
        SQLiteDatabase db = null;
        // Stays 0 if anything fails before the insert runs; SQLiteDatabase.insert itself returns
        // -1 when the row cannot be inserted.
        long result = 0;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            fillValues(entity, values);
            // The values are built before the transaction starts, so the transaction covers only
            // the single insert.
            db.beginTransaction();
            result = db.insert(tableName, null, values); 
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // the insert is rolled back.
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }
    
    /**
     * Clean the table of current database.
     */
    public void deleteAll() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // A null where clause removes every row of the table.
            db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * Delete the only record of primary key id.
     */
    @Override
    public final void deleteById(int id) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            String where = idColumn + " = ?";
            String[] whereValue = { Integer.toString(id) };
            // Runs without a transaction, and any exception is discarded, so a failed delete looks
            // the same as deleting nothing.
            db.delete(tableName, where, whereValue);
        } catch (Exception e) {
            
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * General delete operation.
     */
    @Override
    public final void delete(String where, String[] whereArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(tableName, where, whereArgs);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Delete by primary key ids, each bound as an argument.
     * Example : delete from tablename where id in (?,?,?,?)
     */
    public final void deleteByIds(Integer... id) {
        SQLiteDatabase db = null;
        try {
            // An empty call does nothing and opens no database.
            if (id.length > 0) {
                StringBuffer sb = new StringBuffer();
                // Appends one placeholder and comma per id, then drops the trailing comma, so
                // three ids give ?,?,?.
                for (int i = 0; i < id.length; i++) {
                    sb.append('?').append(',');
                }
                sb.deleteCharAt(sb.length() - 1);
                db = helper.getWritableDatabase();
                // The Integer array is passed directly as the bind arguments, one per placeholder;
                // failures are ignored.
                db.execSQL(
                    "delete from " + tableName
                        + " where " + idColumn + " in (" + sb + ")",
                    (Object[]) id);
            }
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Update the Object that already existed, matched by primary key.
     * Return the number of updated rows.
     */
    @Override
    public final int update(final T entity) {
        SQLiteDatabase db = null;
        // -1 marks any failure, including a null key field.
        int result = -1;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Every non-null @Column field is written, the key column included; null fields are
            // left out and keep their stored value.
            fillValues(entity, values);
            String where = idColumn + " = ?";
            // The key value is taken from the filled values, so a null primary key field is absent
            // here and the resulting exception ends the update with -1.
            String[] whereValue = { values.get(idColumn).toString() };
            result = db.update(tableName, values, where, whereValue);
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * General query operation. Return the matching records.
     */
    @Override
    public final List<T> query(String where, String[] whereArgs, String orderBy) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Returned even on failure; an exception while reading rows leaves whatever entities were
        // built before it.
        List<T> result = new ArrayList<T>();
        String table = tableName;
        try {
            // A null column list selects every column, and the null group, having and limit
            // arguments leave those clauses out.
            db = helper.getReadableDatabase();
            cursor = db.query(table, null, // get all column
                              where, whereArgs, // where
                              null, // groupby
                              null, //having
                              orderBy, // orderby
                              null // limit
                              );
            fillFromCursor(result, cursor);
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }
    
    public final void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // Without bind arguments the single-argument execSQL is used and the statement runs as
            // given.
            if(bindArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, bindArgs);
            }
        } catch(Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * To query a set of records that specified by it's id, ordered by
     * primary key descending.
     * 
     * @param value
     *            The record's primary key value.
     * @return A set of records which satisfy the specified id.
     */
    public final List<T> findByColumn(Object value) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<T> result = new ArrayList<T>();
        String table = tableName;
        try {
            db = helper.getReadableDatabase();
            // Despite the method name, the match is always on the primary key column, with the
            // value bound as its String.valueOf text.
            cursor = db.rawQuery("select * from " + table + " where " + idColumn
                    + "=? order by "
                    + idColumn + " desc", new String[] { String.valueOf(value) });
    
            fillFromCursor(result, cursor);
        } catch (Exception e) {
            DebugLog.logError(e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    private void fillFromCursor(List<T> result, Cursor cursor) throws IllegalAccessException,
            InstantiationException {
        while (cursor.moveToNext()) {
            // Requires an accessible no-argument constructor; each row yields a new instance.
            T entity = entityClass.newInstance();
            for (Field field : columns) {
                if (!field.isAnnotationPresent(Column.class)) {
                    continue;
                }
                Column column = (Column) field.getAnnotation(Column.class);
                field.setAccessible(true);
                Class<?> type = (Class<?>) field.getType();
                int index = cursor.getColumnIndex(column.name());
                // A field whose column is absent from the result set keeps its default value.
                if (index < 0)
                    continue;
                // Field types not listed below, such as Date or boolean, are never set.
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == Blob.class) {
                    field.set(entity, cursor.getBlob(index));
                } else if (type == char.class) {
                    // A char field takes the first character of the stored text; null or empty
                    // text leaves it at its default.
                    String value = cursor.getString(index);
                    if (value != null && value.length() > 0) {
                        field.set(entity, value.charAt(0));
                    }
                }
            }
            result.add(entity);
        }
    }

    /**
     * Every value is stored as its toString text, so an Integer 5 becomes "5".
     */
    private void fillValues(final T entity, ContentValues values) throws IllegalAccessException {
        for (Field field : columns) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = (Column) field.getAnnotation(Column.class);
            field.setAccessible(true);
            Object value = field.get(entity);
            // Null fields are skipped rather than written as NULL.
            if (value != null) {
                String target = "";
                // A Date is written as an empty string, not as its text.
                if(!(value instanceof Date)) {
                    target = value.toString();
                }
                values.put(column.name(), target);
            }
        }
    }
}
