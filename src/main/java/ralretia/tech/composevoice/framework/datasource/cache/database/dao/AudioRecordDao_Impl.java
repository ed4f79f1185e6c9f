/*
 * Stores and reads FileEntity rows through Room for the AudioRecordDao interface. The constructor
 * builds three statement adapters once against the shared RoomDatabase. insert, delete and update
 * each run their adapter inside a separate transaction, which commits only if the adapter returns
 * normally. getAll and getAudioById run SELECT queries, look up column indexes by name, and map
 * each cursor row into a FileEntity. Every public DAO method first asserts that it is not running
 * inside a suspending transaction, and both queries release their cursor and pooled statement in a
 * finally block.
 */
package ralretia.tech.composevoice.framework.datasource.cache.database.dao;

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

import ralretia.tech.composevoice.framework.datasource.cache.model.FileEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioRecordDao_Impl implements AudioRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileEntity> __insertionAdapterOfFileEntity;

  private final EntityDeletionOrUpdateAdapter<FileEntity> __deletionAdapterOfFileEntity;

  private final EntityDeletionOrUpdateAdapter<FileEntity> __updateAdapterOfFileEntity;

  public AudioRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileEntity = new EntityInsertionAdapter<FileEntity>(__db) {
      @Override
      protected String createQuery() {
        // The nullif(?, 0) wrapper stores an id of 0 as NULL rather than as literal 0. OR ABORT
        // makes a constraint conflict, such as a duplicate id, throw and end the statement.
        return "INSERT OR ABORT INTO `FileEntity` (`id`,`name`,`uri`,`path`,`timeCreated`,`duration`,`size`,`dirPath`,`pathSave`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FileEntity value) {
        // Bind indexes are 1-based and must follow the column list above, with id at 1 and
        // pathSave at 9; an entity with id 0 therefore binds 0 here, which nullif turns into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getUri());
        stmt.bindString(4, value.getPath());
        stmt.bindLong(5, value.getTimeCreated());
        stmt.bindLong(6, value.getDuration());
        // size is a float bound as a double; getAll and getAudioById read it back with getFloat.
        stmt.bindDouble(7, value.getSize());
        stmt.bindString(8, value.getDirPath());
        stmt.bindString(9, value.getPathSave());
      }
    };
    this.__deletionAdapterOfFileEntity = new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is matched, so the other fields of the passed entity are ignored; an id with
        // no row deletes nothing and raises no error.
        return "DELETE FROM `FileEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FileEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFileEntity = new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
      @Override
      protected String createQuery() {
        // All nine columns, id included, are overwritten for the row whose id equals the tenth
        // argument.
        return "UPDATE OR ABORT `FileEntity` SET `id` = ?,`name` = ?,`uri` = ?,`path` = ?,`timeCreated` = ?,`duration` = ?,`size` = ?,`dirPath` = ?,`pathSave` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, FileEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getUri());
        stmt.bindString(4, value.getPath());
        stmt.bindLong(5, value.getTimeCreated());
        stmt.bindLong(6, value.getDuration());
        stmt.bindDouble(7, value.getSize());
        stmt.bindString(8, value.getDirPath());
        stmt.bindString(9, value.getPathSave());
        // The tenth argument repeats the entity's id, so SET id = ? leaves the key unchanged, and
        // an entity whose id is absent updates no rows.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insert(final FileEntity audioRecord) {
    // Throws IllegalStateException when called from a coroutine context inherited from a
    // suspending Room transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileEntity.insert(audioRecord);
      // Marking success before endTransaction is what commits the insert; if insert throws, this
      // line is skipped and endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileEntity audioRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here, so callers cannot tell
      // whether a row matched.
      __deletionAdapterOfFileEntity.handle(audioRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FileEntity audioRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As in delete, the affected-row count is dropped; a failure throws and the finally block
      // rolls back.
      __updateAdapterOfFileEntity.handle(audioRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FileEntity> getAll() {
    final String _sql = "SELECT * FROM FileEntity";
    // Takes a pooled query object with no argument slots; it must go back to the pool through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name, so mapping does not depend on the column order
      // of SELECT *; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfPathSave = CursorUtil.getColumnIndexOrThrow(_cursor, "pathSave");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileEntity _item;
        final long _tmpId;
        // Numeric columns are read without a null check, while each text column below is tested
        // with isNull so that a NULL stays null instead of going through getString.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpTimeCreated;
        _tmpTimeCreated = _cursor.getLong(_cursorIndexOfTimeCreated);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final float _tmpSize;
        _tmpSize = _cursor.getFloat(_cursorIndexOfSize);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        final String _tmpPathSave;
        if (_cursor.isNull(_cursorIndexOfPathSave)) {
          _tmpPathSave = null;
        } else {
          _tmpPathSave = _cursor.getString(_cursorIndexOfPathSave);
        }
        // Constructor arguments follow the entity column order: id, name, uri, path, timeCreated,
        // duration, size, dirPath, pathSave.
        _item = new FileEntity(_tmpId,_tmpName,_tmpUri,_tmpPath,_tmpTimeCreated,_tmpDuration,_tmpSize,_tmpDirPath,_tmpPathSave);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor before the statement is released to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileEntity getAudioById(final long id) {
    final String _sql = "SELECT * FROM FileEntity WHERE id = ?";
    // One argument slot; the id is bound at index 1 to the single ? placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
      final int _cursorIndexOfPathSave = CursorUtil.getColumnIndexOrThrow(_cursor, "pathSave");
      final FileEntity _result;
      // Only the first row is mapped; if no row has this id the method returns null, so callers
      // must handle a null result.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpTimeCreated;
        _tmpTimeCreated = _cursor.getLong(_cursorIndexOfTimeCreated);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final float _tmpSize;
        _tmpSize = _cursor.getFloat(_cursorIndexOfSize);
        final String _tmpDirPath;
        if (_cursor.isNull(_cursorIndexOfDirPath)) {
          _tmpDirPath = null;
        } else {
          _tmpDirPath = _cursor.getString(_cursorIndexOfDirPath);
        }
        final String _tmpPathSave;
        if (_cursor.isNull(_cursorIndexOfPathSave)) {
          _tmpPathSave = null;
        } else {
          _tmpPathSave = _cursor.getString(_cursorIndexOfPathSave);
        }
        _result = new FileEntity(_tmpId,_tmpName,_tmpUri,_tmpPath,_tmpTimeCreated,_tmpDuration,_tmpSize,_tmpDirPath,_tmpPathSave);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every FileEntity field maps directly to a long, float or
  // text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
