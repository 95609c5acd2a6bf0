/*
 * Declares a Room database holding only AppEntity at schema version 1, stored under the name
 * "easyjapanese"; its one instance is built when the companion is first touched, using
 * MyApplication.appContext().
 */
package com.galsatra.easyjapanese.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galsatra.easyjapanese.MyApplication
import dao.AppDao
import entity.AppEntity

@Database(entities = [AppEntity::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): AppDao

    companion object {
        val instance: AppDatabase =
            Room.databaseBuilder(MyApplication.appContext(), AppDatabase::class.java, "easyjapanese")
                .build()
    }
}
