/*
 * Defines one row of the Room table "mediciones" for one stored measurement. Every summary value,
 * including minimum, mean and maximum, is kept as text, and the numeric columns default to "0".
 */
package com.AlvoTia.MedidorDeLuzLuxometro.basedatos

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mediciones")
data class Medicion (
    @PrimaryKey (autoGenerate = true)
    var medicionId: Long = 0L,
    @ColumnInfo(name = "nombre")
    var nombre: String = "",
    @ColumnInfo(name = "fecha")
    var fecha: String = "",
    @ColumnInfo(name = "hora")
    var hora: String = "",
    @ColumnInfo(name = "duracion")
    var duracion: String = "0",
    @ColumnInfo(name = "minimo")
    var minimo: String = "0",
    @ColumnInfo(name = "medio")
    var medio: String = "0",
    @ColumnInfo(name = "maximo")
    var maximo: String = "0",
    @ColumnInfo(name = "lista")
    var lista: String = "",
    @ColumnInfo(name = "registros")
    var registros: String = ""
)
