/*
 * Builds a single process-wide Room database file, "luxometro_database", that holds Medicion rows
 * and exposes its DAO. Callers obtain it through getDatabase, which builds the instance on first
 * use and reuses it afterwards. A creation callback then empties the table in a coroutine launched
 * on the caller's scope.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.basedatos

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Database(entities = [Medicion::class], version = 1, exportSchema = false)
abstract class MedicionBaseDatos : RoomDatabase() {

    abstract fun medicionDao(): MedicionDao

    companion object {
        @Volatile
        private var INSTANCE: MedicionBaseDatos? = null

        fun getDatabase(context: Context, scope: CoroutineScope): MedicionBaseDatos {
            // Once INSTANCE is set, it is returned without taking the companion's lock; otherwise
            // the database is built inside the lock.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MedicionBaseDatos::class.java,
                    "luxometro_database"
                )
                    .addCallback(MedicionBaseDatosCallback(scope))
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }

    private class MedicionBaseDatosCallback(
        private val scope: CoroutineScope
    ) : RoomDatabase.Callback() {
        // Empties the table when the database is first created
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // If INSTANCE is still null here, the clear is skipped. deleteAll is a suspend call,
            // so it runs in a coroutine launched on the given scope.
            INSTANCE?.let { database ->
                scope.launch {
                    database.medicionDao().deleteAll()
                }
            }
        }
    }

}
