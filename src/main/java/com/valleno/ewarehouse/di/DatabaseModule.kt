/*
 * Koin module that builds one Room database for the app and registers it and its two DAOs as
 * singletons; each DAO provider resolves that same database through get().
 */
package com.valleno.ewarehouse.di

import android.app.Application
import androidx.room.Room
import com.valleno.ewarehouse.database.EWarehouseDatabase
import com.valleno.ewarehouse.database.LanguageResourcesDao
import com.valleno.ewarehouse.database.NotificationMessageDao
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val databaseModule = module {
    single { provideDatabase(androidApplication()) }

    single { provideLanguageResourcesDao(get()) }
    single { provideNotificationMessageDao(get()) }

}

private fun provideDatabase(application: Application): EWarehouseDatabase {
    // Without a matching migration, a schema version change drops and recreates all tables, so
    // stored data is lost.
    return Room.databaseBuilder(application, EWarehouseDatabase::class.java, "eWarehouseDatabase")
        .fallbackToDestructiveMigration()
        .build()
}

private fun provideLanguageResourcesDao(database: EWarehouseDatabase): LanguageResourcesDao {
    return database.getLanguageResourcesDao()
}

private fun provideNotificationMessageDao(database: EWarehouseDatabase): NotificationMessageDao {
    return database.getNotificationMessageDao()
}
