package cn.melnoto.main.page.main.found.book.book_dp.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import cn.melnoto.main.page.main.found.book.Chapter

@Dao
interface ChapterDao {
    /** The book's chapters in reading order. */
    @Query("SELECT * FROM Chapter WHERE bookId = :bookId ORDER BY number, id")
    fun getById(bookId: String): List<Chapter>

    @Insert
    fun insert(chapter: Chapter)

    @Update
    fun update(chapter: Chapter)

    @Delete
    fun delete(chapter: Chapter)
}
