package com.AlvoTia.MedidorDeLuzLuxometro

import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.MedicionDao

import kotlinx.coroutines.flow.Flow

// Declara el DAO como un constructor de propiedad privada
// Pasa el DAO al repositorio para que el DAO este disponible
class Repositorio(private val medicionDao: MedicionDao) {

    // Room ejecuta consultas en subprocesos separados
    // Observar Flows hara que se actualizen los datos dentro de si mismo
    // Esto es Flow DB, sera notificado cada vez que los datos cambien
    // y esto se hace codigo seguro con coroutine
    val allMediciones: Flow<List<Medicion>> = medicionDao.getListaCompleta()

    // Un metodo como suspend, la palabra Suspend es para indicar corrutina (Coroutine)
    // Que no se bloquee el hilo principal haciendo que se llame desde una coroutine
    suspend fun insert(medicion: Medicion) {
        medicionDao.insertar(medicion)
    }

    /**
     * This clears every stored measurement, while deleteUno removes a single row by id.
     */
    suspend fun delete() {
        medicionDao.deleteAll()
    }

    suspend fun deleteUno(id: Long) {
        medicionDao.deleteOne(id)
    }

    /**
     * This is not suspend. The Flow runs its query when collected and emits again when the row
     * changes.
     */
    fun consultaUno(id: Long): Flow<Medicion> {
        return medicionDao.consultarUno(id)

    }
}
