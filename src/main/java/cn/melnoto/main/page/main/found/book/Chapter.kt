package cn.melnoto.main.page.main.found.book

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One chapter of a book; bookId is the book's id as text, number its place in reading order. */
@Entity
class Chapter {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var bookId: String = ""
    var number: Int = 0
    var title: String = ""
    var url: String = ""
    var content: String? = null
}
