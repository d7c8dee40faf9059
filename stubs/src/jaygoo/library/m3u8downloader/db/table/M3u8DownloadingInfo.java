// Replacement for the m3u8 downloader's unfinished-download record (jaygoo.library.m3u8downloader
// .db.table.M3u8DownloadingInfo): a Room entity. taskState: -1 queued, 2 downloading, 4 error,
// 5 paused (the codes DownloadingFragment shows); taskSize: whole percent done.
package jaygoo.library.m3u8downloader.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_m3u8_downloading")
public class M3u8DownloadingInfo {
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "task_id")
    private String taskId;
    /** The playlist URL. */
    @ColumnInfo(name = "task_data")
    private String taskData;
    @ColumnInfo(name = "task_name")
    private String taskName;
    @ColumnInfo(name = "task_poster")
    private String taskPoster;
    @ColumnInfo(name = "task_key")
    private String taskKey;
    @ColumnInfo(name = "headers")
    private String headers;
    @ColumnInfo(name = "issethead")
    private String issethead;
    @ColumnInfo(name = "task_state")
    private int taskState;
    @ColumnInfo(name = "task_size")
    private int taskSize;
    @Ignore
    private boolean isChecked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskData() { return taskData; }
    public void setTaskData(String taskData) { this.taskData = taskData; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getTaskPoster() { return taskPoster; }
    public void setTaskPoster(String taskPoster) { this.taskPoster = taskPoster; }
    public String getTaskKey() { return taskKey; }
    public void setTaskKey(String taskKey) { this.taskKey = taskKey; }
    public String getHeaders() { return headers; }
    public void setHeaders(String headers) { this.headers = headers; }
    public String getIssethead() { return issethead; }
    public void setIssethead(String issethead) { this.issethead = issethead; }
    public int getTaskState() { return taskState; }
    public void setTaskState(int taskState) { this.taskState = taskState; }
    public int getTaskSize() { return taskSize; }
    public void setTaskSize(int taskSize) { this.taskSize = taskSize; }
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { isChecked = checked; }
}
