/*
 * Robolectric tests of taking a measurement with fake light readings. They cover the live counter
 * and statistics, the back-confirmation while measuring, and the end screen. On the end screen
 * they check the saving, discarding, and up or back confirmation paths, and they check what is
 * stored through guardadas().
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MedicionTest : PruebaApp() {

    @Test
    fun medirActualizaContadorYValores() {
        pulsar(R.id.buttonPlay)
        leer(100f, 40f, 70f)
        // The counter shows the last reading, 70. The mean of 100, 40 and 70 is 210 / 3 = 70.
        assertEquals("70", texto(R.id.eti_contador))
        assertEquals("40", texto(R.id.medidor_minimo))
        assertEquals("70", texto(R.id.medidor_medio))
        assertEquals("100", texto(R.id.medidor_maximo))
        assertEquals(activity.getString(R.string.titulo_medidor_on), titulo())
        // While measuring, these menu items are hidden.
        assertFalse(menuVisible(R.id.action_guardados))
        assertFalse(menuVisible(R.id.action_valorar))
        assertFalse(menuVisible(R.id.action_anuncios))
    }

    @Test
    fun atrasDuranteLaMedicionPregunta() {
        pulsar(R.id.buttonPlay)
        leer(10f, 20f)
        atras()
        // Answering no keeps the activity running, and readings keep arriving, as the counter
        // showing 30 proves.
        no()
        assertFalse(activity.isFinishing)
        leer(30f)
        assertEquals("30", texto(R.id.eti_contador))
        atras()
        si()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pararAbreLaPantallaFinal() {
        medir(100f, 40f, 70f)
        assertEquals(R.id.nav_fin, destino())
        val lux = activity.getString(R.string.lux)
        assertEquals("70 $lux", texto(R.id.eti_media))
        assertEquals("100 $lux", texto(R.id.eti_maxima))
        assertEquals("40 $lux", texto(R.id.eti_minima))
        assertEquals(convertirtLongaFechaString(System.currentTimeMillis()), texto(R.id.eti_fecha))
        assertTrue(texto(R.id.eti_hora).matches(Regex("\\d\\d:\\d\\d h.")))
        assertEquals("00:00:00 hrs.", texto(R.id.eti_duracion))
        // Three readings were taken.
        assertEquals("3", texto(R.id.eti_lista))
    }

    @Test
    fun guardarConNombre() {
        medir(5f, 15f)
        activity.findViewById<EditText>(R.id.editTextNombre).setText("Salón")
        pulsar(R.id.buttonGuardar)
        assertEquals(R.id.nav_guardados, destino())
        esperar { guardadas().size == 1 }
        val medicion = guardadas()[0]
        assertEquals("Salón", medicion.nombre)
        // The readings 5 and 15 give a minimum of 5, a mean of 10, a maximum of 15 and 2 readings,
        // all stored as strings.
        assertEquals(listOf("5", "10", "15", "2"), listOf(medicion.minimo, medicion.medio, medicion.maximo, medicion.registros))
        // Each reading is numbered from 1 in the stored list, in the form "n:  value " followed by
        // a newline.
        assertEquals("1:  5 \n2:  15 \n", medicion.lista)
        atras()
        assertEquals(R.id.nav_medidor, destino())
    }

    @Test
    fun guardarSinNombreConLaTeclaHecho() {
        medir(5f, 15f)
        val nombre = activity.findViewById<EditText>(R.id.editTextNombre)
        // The keyboard's Done action on the name field saves just as the button does.
        nombre.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(R.id.nav_guardados, destino())
        esperar { guardadas().size == 1 }
        val medicion = guardadas()[0]
        // An empty name falls back to "fecha - hora", as nombreMedicion does in UtilTest.
        assertEquals("${medicion.fecha} - ${medicion.hora}", medicion.nombre)
    }

    @Test
    fun descartarVuelveAlMedidorSinGuardar() {
        medir(5f, 15f)
        pulsar(R.id.buttonDescartar)
        assertEquals(R.id.nav_medidor, destino())
        assertEquals("0", texto(R.id.eti_contador))
        Thread.sleep(100)
        assertTrue(guardadas().isEmpty())
    }

    @Test
    fun atrasYArribaEnLaPantallaFinalPreguntan() {
        medir(5f, 15f)
        atras()
        // On the end screen, back asks first, and yes saves the measurement and opens the saved
        // list.
        si()
        assertEquals(R.id.nav_guardados, destino())
        esperar { guardadas().size == 1 }
        atras()
        assertEquals(R.id.nav_medidor, destino())

        medir(8f, 9f)
        arriba()
        // Up asks too, and no discards the 8 and 9 measurement, so only the first one stays
        // stored.
        no()
        assertEquals(R.id.nav_medidor, destino())
        atras()
        // On the idle meter, back finishes the activity without a dialog.
        assertTrue(activity.isFinishing)
        assertEquals(1, guardadas().size)
    }
}
