// Replacement for the m3u8 downloader's unfinished-download DAO
// (jaygoo.library.m3u8downloader.db.dao.DownloadingDao): a Room DAO.
package jaygoo.library.m3u8downloader.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

@Dao
public interface DownloadingDao {
    @Insert
    void insert(M3u8DownloadingInfo data);

    @Delete
    void delete(M3u8DownloadingInfo data);

    @Update
    void update(M3u8DownloadingInfo data);

    @Query("SELECT * FROM t_m3u8_downloading")
    List<M3u8DownloadingInfo> getAll();

    @Query("SELECT * FROM t_m3u8_downloading WHERE task_id = :taskId")
    List<M3u8DownloadingInfo> getById(String taskId);

    @Query("SELECT * FROM t_m3u8_downloading WHERE task_key = :taskKey")
    List<M3u8DownloadingInfo> getByKey(String taskKey);
}
