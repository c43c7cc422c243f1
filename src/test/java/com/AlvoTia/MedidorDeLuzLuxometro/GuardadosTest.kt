/*
 * Robolectric tests of the saved-measurements list and its details screen, driven through
 * PruebaApp's helpers. Most tests first save two named measurements with guardarDos. They then
 * check the rows, the delete-all menu item, one row's details with its share text, or deleting one
 * measurement, where each deletion needs a yes in a confirming dialog. Rows come newest first, and
 * guardadas() returns the stored measurements in that same order.
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GuardadosTest : PruebaApp() {
    private val lux get() = activity.getString(R.string.lux)

    // Two measurements saved through the app, then the saved list open
    private fun guardarDos() {
        medir(10f, 20f)
        activity.findViewById<EditText>(R.id.editTextNombre).setText("Primera")
        pulsar(R.id.buttonGuardar)
        // Saving is asynchronous, so the first measurement must be stored before the second one is
        // taken.
        esperar { guardadas().size == 1 }
        // Back from the saved list returns to the meter, ready for the next measurement.
        atras()
        medir(100f, 300f, 200f)
        activity.findViewById<EditText>(R.id.editTextNombre).setText("Segunda")
        pulsar(R.id.buttonGuardar)
        // Waits until the adapter holds both rows, not just until the database does.
        esperar { filas() == 2 }
    }

    /**
     * Forces a measure and layout pass at a fixed 1080×1920 size, so the adapter's rows exist as
     * children before getChildAt reads them.
     */
    private fun lista() = activity.findViewById<RecyclerView>(R.id.recycler_guardados).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun filas() = lista().adapter!!.itemCount

    /**
     * Here posicion is a child index among the laid-out rows. With the list at its top and only
     * two rows, it matches the adapter position.
     */
    private fun fila(posicion: Int, id: Int) = lista().getChildAt(posicion).findViewById<android.widget.TextView>(id).text.toString()

    @Test
    fun listaVaciaYListaConFilas() {
        menu(R.id.action_guardados)
        assertEquals(R.id.nav_guardados, destino())
        // The "add a measurement" label shows only once an empty list has arrived.
        esperar { activity.findViewById<View>(R.id.eti_anadir_medicion).visibility == View.VISIBLE }
        // Whether the menu is made before or after the list arrives, delete-all hides
        assertFalse(menuVisible(R.id.action_borrar_todo))
        activity.invalidateOptionsMenu()
        idle()
        assertFalse(menuVisible(R.id.action_borrar_todo))
        arriba()
        assertEquals(R.id.nav_medidor, destino())

        guardarDos()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.eti_anadir_medicion).visibility)
        assertTrue(menuVisible(R.id.action_borrar_todo))
        assertEquals("Segunda", fila(0, R.id.item_recycler_nombre))
        assertEquals("Primera", fila(1, R.id.item_recycler_nombre))
        // Index 0 is the newest measurement, matching row 0 of the list.
        val segunda = guardadas()[0]
        assertEquals(segunda.fecha, fila(0, R.id.item_recycler_fecha))
        assertEquals("${segunda.hora} h", fila(0, R.id.item_recycler_hora))
        // The second measurement read 100, 300 and 200, so its mean is 600 / 3 = 200, its maximum
        // 300 and its minimum 100.
        assertEquals("200 $lux", fila(0, R.id.item_recycler_media))
        assertEquals("300 $lux", fila(0, R.id.item_recycler_maxima))
        assertEquals("100 $lux", fila(0, R.id.item_recycler_minima))
    }

    @Test
    fun borrarTodoPregunta() {
        guardarDos()
        menu(R.id.action_borrar_todo)
        no()
        // A delete wrongly started on a background thread gets time to run before the count. A
        // "nothing happened" check cannot be polled with esperar.
        Thread.sleep(100)
        assertEquals(2, guardadas().size)
        menu(R.id.action_borrar_todo)
        si()
        esperar { activity.findViewById<View>(R.id.eti_anadir_medicion).visibility == View.VISIBLE }
        // The menu exists by now, so the emptied list hides delete-all
        assertFalse(menuVisible(R.id.action_borrar_todo))
        assertTrue(guardadas().isEmpty())
    }

    @Test
    fun detallesDeUnaFila() {
        guardarDos()
        // Child 1 is the older row, "Primera".
        lista().getChildAt(1).findViewById<View>(R.id.con_recyler_guardados).performClick()
        idle()
        assertEquals(R.id.nav_detalles, destino())
        val primera = guardadas()[1]
        esperar { texto(R.id.eti_detalles_nombre) == "Primera" }
        assertEquals(primera.fecha, texto(R.id.eti_detalles_fecha))
        assertEquals("${primera.hora} h", texto(R.id.eti_detalles_hora))
        assertEquals("${primera.duracion} hrs.", texto(R.id.eti_detalles_duracion))
        // "Primera" read 10 and 20, so its mean is 15, its maximum 20, its minimum 10, and it has
        // 2 readings.
        assertEquals("15 $lux", texto(R.id.eti_detalles_media))
        assertEquals("20 $lux", texto(R.id.eti_detalles_maxima))
        assertEquals("10 $lux", texto(R.id.eti_detalles_minima))
        assertEquals("2", texto(R.id.eti_detalles_registros))

        pulsar(R.id.floatbutton_compartir_medicion)
        val texto = textoCompartido()
        assertTrue(texto.contains("${activity.getString(R.string.nombre)}: Primera"))
        assertTrue(texto.contains("${activity.getString(R.string.maximo)}: 20 $lux"))
        assertTrue(texto.endsWith("details?id=${activity.packageName}"))

        // Up from the details goes to the saved list, and back from there goes to the meter, not
        // to the details.
        arriba()
        assertEquals(R.id.nav_guardados, destino())
        atras()
        assertEquals(R.id.nav_medidor, destino())
    }

    @Test
    fun borrarUnaMedicionPregunta() {
        guardarDos()
        // Child 0 is the newer row, "Segunda".
        lista().getChildAt(0).findViewById<View>(R.id.con_recyler_guardados).performClick()
        esperar { texto(R.id.eti_detalles_nombre) == "Segunda" }
        pulsar(R.id.floatbutton_borrar_medicion)
        no()
        assertEquals(R.id.nav_detalles, destino())
        pulsar(R.id.floatbutton_borrar_medicion)
        si()
        // Confirming the deletion leaves the details screen for the list, which then shrinks to
        // the one remaining row.
        assertEquals(R.id.nav_guardados, destino())
        esperar { filas() == 1 }
        assertEquals(listOf("Primera"), guardadas().map { it.nombre })
        atras()
        assertEquals(R.id.nav_medidor, destino())
    }
}
