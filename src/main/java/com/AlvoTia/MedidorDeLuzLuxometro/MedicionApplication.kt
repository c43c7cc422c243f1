package com.AlvoTia.MedidorDeLuzLuxometro

import android.app.Application

import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.MedicionBaseDatos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

// Clase de Medición Application que crea una instancia de Dominio cuando se crea
// Esto es para tener un largo tiempo que dura toda las instancias como repositorios y dominios
class MedicionApplication : Application() {

    // Su tambien es un nivel de aplicacion CoroutineScope para cualquier coroutina de inicio que tiene un pequeño
    // larga vida
    val applicationScope = CoroutineScope(SupervisorJob())

    // Obtener una referencia a base de datos y la carga de manera lenta (lazy)
    // Esto significa que la base de datos solo se crera durante el uso por primera vez
    // Hay que usarlo en vez de Application onCreate() porque no hay efecto que sea asincrono
    val database by lazy { MedicionBaseDatos.getDatabase(this, applicationScope) }

    /**
     * The first read of repository also opens the database, since it calls database.medicionDao().
     * Both are created once per process and shared.
     */
    val repository by lazy { Repositorio(database.medicionDao()) }
}
