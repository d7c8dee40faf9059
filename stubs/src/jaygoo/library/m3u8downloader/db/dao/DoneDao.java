// Replacement for the m3u8 downloader's finished-download DAO (jaygoo.library.m3u8downloader.db
// .dao.DoneDao). Implemented by the first commit's Room-generated-style DoneDao_Impl, so it carries
// no @Dao annotation (Room would generate a second DoneDao_Impl); M3U8dbManager builds the impl.
package jaygoo.library.m3u8downloader.db.dao;

import java.util.List;

import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

public interface DoneDao {
    void insert(M3u8DoneInfo data);

    void delete(M3u8DoneInfo data);

    void update(M3u8DoneInfo data);

    List<M3u8DoneInfo> getAll();

    List<M3u8DoneInfo> getById(String taskId);

    List<M3u8DoneInfo> getByKey(String taskKey);
}
