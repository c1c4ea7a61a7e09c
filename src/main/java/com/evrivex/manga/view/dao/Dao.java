package com.evrivex.manga.view.dao;

import java.util.List;

/**
 * Data access for one entity type T, with operations keyed by an int primary key or by a raw where
 * clause.
 */
public interface Dao<T> {

    void deleteById(int id);

    void delete(String whereClause, String[] whereArgs);

    /**
     * Update Entity by primary key, returns the number of the affected row.
     */
    int update(T entity);

    /**
     * The where clause uses "?" placeholders filled in order from whereArgs.
     */
    List<T> query(String where, String[] whereArgs, String orderBy);
}
