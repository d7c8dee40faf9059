/*
 * Opens one Room database file, bookData.db, on first read of db. saveApplication must run before
 * that read, because the builder takes the stored Application's context and reading an unset
 * lateinit throws. The builder registers CreatedCallBack and the MIGRATIONS list, and when the
 * file is first created the callback runs each listed migration on it.
 */
package cn.melnoto.main.page.main.found.book.book_dp

import android.app.Application

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object BookManager {

    private const val DB_NAME = "bookData.db"
    private lateinit var application: Application
    val db:BookDatabase by lazy {
        Room.databaseBuilder(application.applicationContext,BookDatabase::class.java, DB_NAME)
            .addCallback(CreatedCallBack)
            .addMigrations(*MIGRATIONS)
            .build()
    }

    fun saveApplication(application: Application){
        this.application = application
    }

    /**
     * 迁移列表
     */
    private val MIGRATIONS = arrayOf(Migration1)


    object Migration1 : Migration(1,2){
        override fun migrate(database: SupportSQLiteDatabase) {
        }

    }

    object CreatedCallBack : RoomDatabase.Callback(){
        override fun onCreate(db: SupportSQLiteDatabase) {
            // Migrations run in array order on the new database.
            MIGRATIONS.forEach {
                it.migrate(db)
            }
        }
    }
}
