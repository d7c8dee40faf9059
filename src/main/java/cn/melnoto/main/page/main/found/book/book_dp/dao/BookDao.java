package cn.melnoto.main.page.main.found.book.book_dp.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import cn.melnoto.main.page.search.searchmanager.Book;

@Dao
public interface BookDao {
    @Query("SELECT * FROM Book WHERE novel = :isNovel")
    List<Book> get(boolean isNovel);

    @Query("SELECT * FROM Book WHERE name = :name AND author = :author AND source = :source")
    Book get(String name, String author, String source);

    @Insert
    void insert(Book book);

    @Update
    void update(Book book);

    @Delete
    void delete(Book book);
}
