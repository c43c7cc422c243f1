/*
 * Checks the duration format and the default name. From 1 000 to 60 999 ms is 59 999 ms, shown as
 * 00:00:59 with the partial second dropped, and hours are not capped at two digits. An empty name
 * becomes "fecha - hora".
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun duracionEnSusTresRangos() {
        assertEquals("00:00:59", convertirDuracionAFormato(1_000, 60_999))
        assertEquals("00:02:05", convertirDuracionAFormato(0, 125_000))
        assertEquals("01:02:05", convertirDuracionAFormato(0, 3_725_000))
        assertEquals("100:00:00", convertirDuracionAFormato(0, 360_000_000))
    }

    @Test
    fun nombreVacioTomaFechaYHora() {
        assertEquals("1 ene 2026 - 10:00", nombreMedicion("", "1 ene 2026", "10:00"))
        assertEquals("Cocina", nombreMedicion("Cocina", "1 ene 2026", "10:00"))
    }
}
