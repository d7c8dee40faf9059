/*
 * Stores and loads M3u8DoneInfo rows in the t_m3u8_done table. The constructor builds three
 * statement adapters for insert, delete and update, and each public write method runs one of them
 * inside its own transaction on the shared database. The three read methods follow one pattern.
 * Each binds an optional string argument to a pooled query, looks up every column index by name,
 * then copies each cursor row into a new M3u8DoneInfo. Every write and read first asserts that it
 * is not running inside a suspending transaction.
 */
package jaygoo.library.m3u8downloader.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

/**
 * All SQL here targets one table. The writes quote it in lower case and the reads name it in upper
 * case, which SQLite treats as the same table because table names are case-insensitive.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DoneDao_Impl implements DoneDao {
    // Single database handle used by all three adapters and all three queries; every transaction
    // and cursor goes through it.
    private final RoomDatabase __db;

    // Insert statement held for the life of this object and reused on each call; the order in its
    // bind method must match the column list in createQuery.
    private final EntityInsertionAdapter<M3u8DoneInfo> __insertionAdapterOfM3u8DoneInfo;

    // Delete statement keyed only on the id column.
    private final EntityDeletionOrUpdateAdapter<M3u8DoneInfo> __deletionAdapterOfM3u8DoneInfo;

    // Update statement that rewrites every column of the row whose id matches the bound object.
    private final EntityDeletionOrUpdateAdapter<M3u8DoneInfo> __updateAdapterOfM3u8DoneInfo;

    public DoneDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfM3u8DoneInfo = new EntityInsertionAdapter<M3u8DoneInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record whose id is 0 is stored
                // without an explicit key, while id 5 is stored as 5. OR ABORT makes a conflicting
                // row throw, and the surrounding transaction is then not marked successful.
                return "INSERT OR ABORT INTO `t_m3u8_done` (`id`,`task_id`,`task_data`,`task_name`,`task_poster`,`cur_progress`,`task_key`,`headers`,`issethead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, M3u8DoneInfo value) {
                // Parameters are 1-based and follow the column list: 1 id, 2 task_id, 3 task_data,
                // 4 task_name, 5 task_poster, 6 cur_progress, 7 task_key, 8 headers, 9 issethead.
                // Each nullable string is checked first and bound as SQL NULL instead of being
                // passed to bindString.
                stmt.bindLong(1, value.getId());
                if (value.getTaskId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTaskId());
                }
                if (value.getTaskData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskData());
                }
                if (value.getTaskName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTaskName());
                }
                if (value.getTaskPoster() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTaskPoster());
                }
                // Progress is bound as an integer with no null check, the same as id.
                stmt.bindLong(6, value.getCurProgress());
                if (value.getTaskKey() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTaskKey());
                }
                if (value.getHeaders() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHeaders());
                }
                if (value.getIssethead() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIssethead());
                }
            }
        };
        this.__deletionAdapterOfM3u8DoneInfo = new EntityDeletionOrUpdateAdapter<M3u8DoneInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the object's id is used; its other fields are ignored. If no row has that
                // id, nothing is deleted and no error is raised.
                return "DELETE FROM `t_m3u8_done` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, M3u8DoneInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfM3u8DoneInfo = new EntityDeletionOrUpdateAdapter<M3u8DoneInfo>(__db) {
            @Override
            public String createQuery() {
                // All nine columns, id included, are overwritten from the object. The WHERE clause
                // selects the row by id, so an object whose id matches no row changes nothing.
                return "UPDATE OR ABORT `t_m3u8_done` SET `id` = ?,`task_id` = ?,`task_data` = ?,`task_name` = ?,`task_poster` = ?,`cur_progress` = ?,`task_key` = ?,`headers` = ?,`issethead` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, M3u8DoneInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getTaskId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTaskId());
                }
                if (value.getTaskData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTaskData());
                }
                if (value.getTaskName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTaskName());
                }
                if (value.getTaskPoster() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTaskPoster());
                }
                stmt.bindLong(6, value.getCurProgress());
                if (value.getTaskKey() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTaskKey());
                }
                if (value.getHeaders() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHeaders());
                }
                if (value.getIssethead() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIssethead());
                }
                // Parameter 10 feeds the WHERE clause. Because it carries the same value as
                // parameter 1, the row keeps its key: an object with id 7 rewrites row 7 in place.
                stmt.bindLong(10, value.getId());
            }
        };
    }

    @Override
    public void insert(M3u8DoneInfo data) {
        // Throws if called inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        // The insert is marked successful only after it returns. If it throws, endTransaction in
        // the finally block runs without that mark and the transaction is rolled back.
        try {
            __insertionAdapterOfM3u8DoneInfo.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(M3u8DoneInfo data) {
        // Same transaction pattern as insert: a failed delete leaves the table unchanged.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfM3u8DoneInfo.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(M3u8DoneInfo data) {
        // Same transaction pattern as insert: a failed update, such as an aborted constraint
        // conflict, is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfM3u8DoneInfo.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<M3u8DoneInfo> getAll() {
        final String _sql = "SELECT * FROM T_M3U8_DONE";
        // Takes a query object with zero arguments from a shared pool. It must be released in the
        // finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the shared database with no cancellation signal. The cursor
        // is read here and closed before the method returns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before the loop, so column order in the
            // table does not matter. A missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "task_data");
            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
            final int _cursorIndexOfTaskPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "task_poster");
            final int _cursorIndexOfCurProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_progress");
            final int _cursorIndexOfTaskKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_key");
            final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
            final int _cursorIndexOfIssethead = CursorUtil.getColumnIndexOrThrow(_cursor, "issethead");
            // The list is sized to the row count up front. An empty table yields an empty list,
            // never null.
            final List<M3u8DoneInfo> _result = new ArrayList<M3u8DoneInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final M3u8DoneInfo _item;
                _item = new M3u8DoneInfo();
                // id is read as an int and cur_progress below as a long, matching the setters they
                // feed.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                // A NULL column becomes a null field rather than an empty string; the same check
                // is applied to every string column.
                _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getString(_cursorIndexOfTaskId));
                _item.setTaskData(_cursor.isNull(_cursorIndexOfTaskData) ? null : _cursor.getString(_cursorIndexOfTaskData));
                _item.setTaskName(_cursor.isNull(_cursorIndexOfTaskName) ? null : _cursor.getString(_cursorIndexOfTaskName));
                _item.setTaskPoster(_cursor.isNull(_cursorIndexOfTaskPoster) ? null : _cursor.getString(_cursorIndexOfTaskPoster));
                _item.setCurProgress(_cursor.getLong(_cursorIndexOfCurProgress));
                _item.setTaskKey(_cursor.isNull(_cursorIndexOfTaskKey) ? null : _cursor.getString(_cursorIndexOfTaskKey));
                _item.setHeaders(_cursor.isNull(_cursorIndexOfHeaders) ? null : _cursor.getString(_cursorIndexOfHeaders));
                _item.setIssethead(_cursor.isNull(_cursorIndexOfIssethead) ? null : _cursor.getString(_cursorIndexOfIssethead));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<M3u8DoneInfo> getById(String taskId) {
        // Returns every row whose task_id equals the argument, so duplicates all appear in the
        // list. A null argument is bound as NULL, and "task_id = NULL" is never true in SQL, so
        // null yields an empty list.
        final String _sql = "SELECT * FROM T_M3U8_DONE WHERE task_id=? ";
        // One argument slot; index 1 below is the only placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (taskId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskId);
        }
        __db.assertNotSuspendingTransaction();
        // The row mapping below matches getAll column for column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "task_data");
            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
            final int _cursorIndexOfTaskPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "task_poster");
            final int _cursorIndexOfCurProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_progress");
            final int _cursorIndexOfTaskKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_key");
            final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
            final int _cursorIndexOfIssethead = CursorUtil.getColumnIndexOrThrow(_cursor, "issethead");
            final List<M3u8DoneInfo> _result = new ArrayList<M3u8DoneInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final M3u8DoneInfo _item;
                _item = new M3u8DoneInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getString(_cursorIndexOfTaskId));
                _item.setTaskData(_cursor.isNull(_cursorIndexOfTaskData) ? null : _cursor.getString(_cursorIndexOfTaskData));
                _item.setTaskName(_cursor.isNull(_cursorIndexOfTaskName) ? null : _cursor.getString(_cursorIndexOfTaskName));
                _item.setTaskPoster(_cursor.isNull(_cursorIndexOfTaskPoster) ? null : _cursor.getString(_cursorIndexOfTaskPoster));
                _item.setCurProgress(_cursor.getLong(_cursorIndexOfCurProgress));
                _item.setTaskKey(_cursor.isNull(_cursorIndexOfTaskKey) ? null : _cursor.getString(_cursorIndexOfTaskKey));
                _item.setHeaders(_cursor.isNull(_cursorIndexOfHeaders) ? null : _cursor.getString(_cursorIndexOfHeaders));
                _item.setIssethead(_cursor.isNull(_cursorIndexOfIssethead) ? null : _cursor.getString(_cursorIndexOfIssethead));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup order matches getAll, so the pooled query is returned even on failure.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<M3u8DoneInfo> getByKey(String taskKey) {
        // Same lookup as getById but on task_key. A null key also returns an empty list, because
        // comparing with NULL never matches.
        final String _sql = "SELECT * FROM T_M3U8_DONE WHERE task_key=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (taskKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskKey);
        }
        __db.assertNotSuspendingTransaction();
        // Rows are mapped exactly as in getAll, with the same null handling for each string
        // column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
            final int _cursorIndexOfTaskData = CursorUtil.getColumnIndexOrThrow(_cursor, "task_data");
            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "task_name");
            final int _cursorIndexOfTaskPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "task_poster");
            final int _cursorIndexOfCurProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_progress");
            final int _cursorIndexOfTaskKey = CursorUtil.getColumnIndexOrThrow(_cursor, "task_key");
            final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
            final int _cursorIndexOfIssethead = CursorUtil.getColumnIndexOrThrow(_cursor, "issethead");
            final List<M3u8DoneInfo> _result = new ArrayList<M3u8DoneInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final M3u8DoneInfo _item;
                _item = new M3u8DoneInfo();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : _cursor.getString(_cursorIndexOfTaskId));
                _item.setTaskData(_cursor.isNull(_cursorIndexOfTaskData) ? null : _cursor.getString(_cursorIndexOfTaskData));
                _item.setTaskName(_cursor.isNull(_cursorIndexOfTaskName) ? null : _cursor.getString(_cursorIndexOfTaskName));
                _item.setTaskPoster(_cursor.isNull(_cursorIndexOfTaskPoster) ? null : _cursor.getString(_cursorIndexOfTaskPoster));
                _item.setCurProgress(_cursor.getLong(_cursorIndexOfCurProgress));
                _item.setTaskKey(_cursor.isNull(_cursorIndexOfTaskKey) ? null : _cursor.getString(_cursorIndexOfTaskKey));
                _item.setHeaders(_cursor.isNull(_cursorIndexOfHeaders) ? null : _cursor.getString(_cursorIndexOfHeaders));
                _item.setIssethead(_cursor.isNull(_cursorIndexOfIssethead) ? null : _cursor.getString(_cursorIndexOfIssethead));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen on every exit path.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list: the entity needs no type converters, because each field is bound and
    // read directly as a string or integer.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
