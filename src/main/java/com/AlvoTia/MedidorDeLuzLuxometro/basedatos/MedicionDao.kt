/*
 * Declares the Room queries for the mediciones table. The full-list and single-row reads return
 * Flows that emit again when the table changes, while inserts and deletes are suspend calls.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.basedatos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface  MedicionDao{

    @Query("SELECT * FROM mediciones ORDER BY medicionId DESC")
    fun getListaCompleta(): Flow<List<Medicion>>

    @Query("SELECT * FROM mediciones where medicionId = :id")
    fun consultarUno(id: Long): Flow<Medicion>

    /**
     * REPLACE makes an insert with an existing medicionId overwrite that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertar(medicion: Medicion)

    @Query("DELETE FROM mediciones")
    suspend fun deleteAll()

    @Query("DELETE FROM mediciones WHERE medicionId = :id")
    suspend fun deleteOne(id: Long)


}
