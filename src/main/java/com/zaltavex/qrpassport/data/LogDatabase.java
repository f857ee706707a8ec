/*
 * Room database base class whose single member hands out the log DAO.
 */
package com.zaltavex.qrpassport.data;

import androidx.room.RoomDatabase;

/**
 * Logs Room Database
 */
public abstract class LogDatabase extends RoomDatabase {
    public abstract LogDao getLogDao();
}
