/*
 * Stores and reads NotificationMessage rows in the NotificationMessages table through a Room
 * database. The constructor builds two reusable statements on the shared database handle: an
 * insert that replaces a clashing row, and a delete that empties the table. Each of the three
 * writes (add, addAll, deleteAll) runs its statement in a transaction that commits only if the
 * statement returns without throwing. The two reads map cursor columns, found by name, into new
 * NotificationMessage objects. Every method first asserts it is not inside a suspending
 * transaction, so these blocking calls fail at once if made from one.
 */
package com.valleno.ewarehouse.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valleno.ewarehouse.data.models.NotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationMessageDao_Impl implements NotificationMessageDao {
  // Database handle shared by the insert adapter, the delete statement and both queries; every
  // transaction below is opened on it.
  private final RoomDatabase __db;

  // Compiles the insert once and binds one entity's six fields per execution, reused by both add
  // and addAll.
  private final EntityInsertionAdapter<NotificationMessage> __insertionAdapterOfNotificationMessage;

  // Reusable delete statement: acquire hands it out and release returns it, so deleteAll must
  // always release what it acquired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationMessage = new EntityInsertionAdapter<NotificationMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing row on a unique or primary key
        // delete that row and write the new one, instead of failing.
        return "INSERT OR REPLACE INTO `NotificationMessages` (`messageKey`,`isRead`,`actionName`,`notifyId`,`createdOn`,`messageData`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationMessage value) {
        // Placeholders are 1-based and follow the column list above: 1 messageKey, 2 isRead, 3
        // actionName, 4 notifyId, 5 createdOn, 6 messageData; each null string is bound as SQL
        // NULL.
        if (value.getMessageKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageKey());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the queries read any
        // non-zero value back as true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getActionName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getActionName());
        }
        if (value.getNotifyId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotifyId());
        }
        if (value.getCreatedOn() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedOn());
        }
        if (value.getMessageData() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessageData());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NotificationMessages";
        return _query;
      }
    };
  }

  @Override
  public void addAll(final List<NotificationMessage> data) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any row's insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call. An empty list commits with
    // nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationMessage.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void add(final NotificationMessage data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit-or-roll-back pattern as addAll, for one row.
      __insertionAdapterOfNotificationMessage.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<NotificationMessage> getAllResources() {
    // No ORDER BY, so list order is whatever SQLite yields.
    final String _sql = "SELECT * FROM NotificationMessages";
    // Zero bind arguments; the pooled query object is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfNotifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      // Sized to the row count up front to avoid growing the list while reading.
      final List<NotificationMessage> _result = new ArrayList<NotificationMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationMessage _item;
        final String _tmpMessageKey;
        // isNull is checked first so a NULL column becomes a null field rather than whatever
        // getString would return for it.
        if (_cursor.isNull(_cursorIndexOfMessageKey)) {
          _tmpMessageKey = null;
        } else {
          _tmpMessageKey = _cursor.getString(_cursorIndexOfMessageKey);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        // For example a stored 1 gives isRead true, and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpNotifyId;
        if (_cursor.isNull(_cursorIndexOfNotifyId)) {
          _tmpNotifyId = null;
        } else {
          _tmpNotifyId = _cursor.getString(_cursorIndexOfNotifyId);
        }
        final String _tmpCreatedOn;
        if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
          _tmpCreatedOn = null;
        } else {
          _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        }
        final String _tmpMessageData;
        if (_cursor.isNull(_cursorIndexOfMessageData)) {
          _tmpMessageData = null;
        } else {
          _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
        }
        // Arguments must follow the constructor's parameter order; a swap among the five string
        // fields would still compile.
        _item = new NotificationMessage(_tmpMessageKey,_tmpIsRead,_tmpActionName,_tmpNotifyId,_tmpCreatedOn,_tmpMessageData);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationMessage getNotificationData(final String messageKey) {
    final String _sql = "SELECT * FROM NotificationMessages WHERE messageKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and messageKey = NULL is never true in SQL, so a null key always
    // returns null.
    if (messageKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "messageKey");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfActionName = CursorUtil.getColumnIndexOrThrow(_cursor, "actionName");
      final int _cursorIndexOfNotifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      final NotificationMessage _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpMessageKey;
        if (_cursor.isNull(_cursorIndexOfMessageKey)) {
          _tmpMessageKey = null;
        } else {
          _tmpMessageKey = _cursor.getString(_cursorIndexOfMessageKey);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final String _tmpActionName;
        if (_cursor.isNull(_cursorIndexOfActionName)) {
          _tmpActionName = null;
        } else {
          _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        }
        final String _tmpNotifyId;
        if (_cursor.isNull(_cursorIndexOfNotifyId)) {
          _tmpNotifyId = null;
        } else {
          _tmpNotifyId = _cursor.getString(_cursorIndexOfNotifyId);
        }
        final String _tmpCreatedOn;
        if (_cursor.isNull(_cursorIndexOfCreatedOn)) {
          _tmpCreatedOn = null;
        } else {
          _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        }
        final String _tmpMessageData;
        if (_cursor.isNull(_cursorIndexOfMessageData)) {
          _tmpMessageData = null;
        } else {
          _tmpMessageData = _cursor.getString(_cursorIndexOfMessageData);
        }
        _result = new NotificationMessage(_tmpMessageKey,_tmpIsRead,_tmpActionName,_tmpNotifyId,_tmpCreatedOn,_tmpMessageData);
      } else {
        // No matching row gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a String or to the boolean handled inline,
  // with no type converter involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
