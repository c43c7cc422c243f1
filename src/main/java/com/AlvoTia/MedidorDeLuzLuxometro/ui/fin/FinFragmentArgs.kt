/*
 * Moves eight required string values into the fin screen through navigation. toBundle writes each
 * value under a key that matches its property name, and fromBundle reads them back by the same
 * keys to build a new instance. fromBundle checks the keys in declaration order and throws
 * IllegalArgumentException at the first one that is absent or holds null, so it never builds a
 * partial instance. Both methods must use identical key strings, or the round trip breaks.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.fin

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Every property is a non-null String with no default, so whoever navigates here must supply all
 * eight.
 */
data class FinFragmentArgs(
    val minima: String,
    val media: String,
    val maxima: String,
    val lista: String,
    val fecha: String,
    val hora: String,
    val duracion: String,
    val registros: String) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // These key literals must match the ones fromBundle looks up, since a key renamed on only
        // one side makes fromBundle throw for that argument.
        val result = Bundle()
        result.putString("minima", this.minima)
        result.putString("media", this.media)
        result.putString("maxima", this.maxima)
        result.putString("lista", this.lista)
        result.putString("fecha", this.fecha)
        result.putString("hora", this.hora)
        result.putString("duracion", this.duracion)
        result.putString("registros", this.registros)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FinFragmentArgs {
            // Sets the loader the bundle uses to unparcel its contents, before any value is read
            // below.
            bundle.classLoader = FinFragmentArgs::class.java.classLoader
            val __minima : String?
            if (bundle.containsKey("minima")) {
                // getString also returns null when the key holds a non-String value, so a wrongly
                // typed argument fails at the null check below too.
                __minima = bundle.getString("minima")
                if (__minima == null) {
                    throw IllegalArgumentException("Argument \"minima\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"minima\" is missing and does not have an android:defaultValue")
            }
            val __media : String?
            if (bundle.containsKey("media")) {
                __media = bundle.getString("media")
                if (__media == null) {
                    throw IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue")
            }
            val __maxima : String?
            if (bundle.containsKey("maxima")) {
                __maxima = bundle.getString("maxima")
                if (__maxima == null) {
                    throw IllegalArgumentException("Argument \"maxima\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"maxima\" is missing and does not have an android:defaultValue")
            }
            val __lista : String?
            if (bundle.containsKey("lista")) {
                __lista = bundle.getString("lista")
                if (__lista == null) {
                    throw IllegalArgumentException("Argument \"lista\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lista\" is missing and does not have an android:defaultValue")
            }
            val __fecha : String?
            if (bundle.containsKey("fecha")) {
                __fecha = bundle.getString("fecha")
                if (__fecha == null) {
                    throw IllegalArgumentException("Argument \"fecha\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"fecha\" is missing and does not have an android:defaultValue")
            }
            val __hora : String?
            if (bundle.containsKey("hora")) {
                __hora = bundle.getString("hora")
                if (__hora == null) {
                    throw IllegalArgumentException("Argument \"hora\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"hora\" is missing and does not have an android:defaultValue")
            }
            val __duracion : String?
            if (bundle.containsKey("duracion")) {
                __duracion = bundle.getString("duracion")
                if (__duracion == null) {
                    throw IllegalArgumentException("Argument \"duracion\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"duracion\" is missing and does not have an android:defaultValue")
            }
            val __registros : String?
            if (bundle.containsKey("registros")) {
                __registros = bundle.getString("registros")
                if (__registros == null) {
                    throw IllegalArgumentException("Argument \"registros\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"registros\" is missing and does not have an android:defaultValue")
            }
            // After the checks each local is smart-cast to non-null, which lets it fill a non-null
            // parameter. All eight are Strings, so arguments passed out of order would still
            // compile, and the order here must follow the constructor's.
            return FinFragmentArgs(__minima, __media, __maxima, __lista, __fecha, __hora,
                    __duracion, __registros)
        }
    }
}
