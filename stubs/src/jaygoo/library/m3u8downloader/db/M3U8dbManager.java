// Replacement for the m3u8 downloader's database (jaygoo.library.m3u8downloader.db.M3U8dbManager):
// a Room database of finished and unfinished downloads. doneDao() hands out the first commit's
// DoneDao_Impl; Room generates the rest. The callers query on the main thread.
package jaygoo.library.m3u8downloader.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import jaygoo.library.m3u8downloader.db.dao.DoneDao;
import jaygoo.library.m3u8downloader.db.dao.DoneDao_Impl;
import jaygoo.library.m3u8downloader.db.dao.DownloadingDao;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

@Database(entities = {M3u8DoneInfo.class, M3u8DownloadingInfo.class}, version = 1, exportSchema = false)
public abstract class M3U8dbManager extends RoomDatabase {
    private static volatile M3U8dbManager instance;
    private volatile DoneDao doneDao;

    public static M3U8dbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (M3U8dbManager.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), M3U8dbManager.class, "m3u8.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract DownloadingDao downingDao();

    public DoneDao doneDao() {
        if (doneDao == null) {
            synchronized (this) {
                if (doneDao == null) doneDao = new DoneDao_Impl(this);
            }
        }
        return doneDao;
    }
}
