package cn.melnoto.main.page.search.searchmanager;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A novel or comic on the bookshelf, found on one book site. */
@Entity
public class Book implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String author;
    /** Host of the site the book was found on. */
    public String source;
    /** Title of that site. */
    public String type;
    public String desc;
    public String imgUrl;
    public String chapterUrl = "";
    public String newestChapterUrl;
    public int historyChapterNum;
    public String historyChapterId;
    public int lastReadPosition;
    public int chapterTotalNum;
    public boolean novel;
    @Ignore
    public boolean isSelected;

    public void setName(String name) { this.name = name; }

    public void setAuthor(String author) { this.author = author; }

    public void setSource(String source) { this.source = source; }

    public void setType(String type) { this.type = type; }

    public void setDesc(String desc) { this.desc = desc; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public void setChapterUrl(String chapterUrl) { this.chapterUrl = chapterUrl; }

    public String getNewestChapterUrl() { return newestChapterUrl; }

    public void setNewestChapterUrl(String newestChapterUrl) { this.newestChapterUrl = newestChapterUrl; }
}
