// Replacement for the m3u8 downloader's finished-download record (jaygoo.library.m3u8downloader
// .db.table.M3u8DoneInfo): a Room entity whose columns match the first commit's DoneDao_Impl.
package jaygoo.library.m3u8downloader.db.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_m3u8_done")
public class M3u8DoneInfo {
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
    /** Watched position in ms. */
    @ColumnInfo(name = "cur_progress")
    private long curProgress;
    @ColumnInfo(name = "task_key")
    private String taskKey;
    @ColumnInfo(name = "headers")
    private String headers;
    @ColumnInfo(name = "issethead")
    private String issethead;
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
    public long getCurProgress() { return curProgress; }
    public void setCurProgress(long curProgress) { this.curProgress = curProgress; }
    public String getTaskKey() { return taskKey; }
    public void setTaskKey(String taskKey) { this.taskKey = taskKey; }
    public String getHeaders() { return headers; }
    public void setHeaders(String headers) { this.headers = headers; }
    public String getIssethead() { return issethead; }
    public void setIssethead(String issethead) { this.issethead = issethead; }
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { isChecked = checked; }
}
