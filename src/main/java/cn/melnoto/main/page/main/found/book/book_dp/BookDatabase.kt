/*
 * Room database holding the Book and Chapter tables at schema version 1. Room generates the bodies
 * of the two abstract DAO getters.
 */
package cn.melnoto.main.page.main.found.book.book_dp

import androidx.room.Database
import androidx.room.RoomDatabase

import cn.melnoto.main.page.main.found.book.Chapter
import cn.melnoto.main.page.main.found.book.book_dp.dao.BookDao
import cn.melnoto.main.page.main.found.book.book_dp.dao.ChapterDao
import cn.melnoto.main.page.search.searchmanager.Book

@Database(entities = [Book::class, Chapter::class],version = 1, exportSchema = false)
abstract class BookDatabase : RoomDatabase(){

    abstract fun bookDao(): BookDao

    abstract fun chapterDao(): ChapterDao

    /**
     * bDao and cDao call their getter once on first access and then hand back that same DAO each
     * time.
     */
    val bDao : BookDao by lazy { bookDao() }

    val cDao : ChapterDao by lazy { chapterDao() }
}
