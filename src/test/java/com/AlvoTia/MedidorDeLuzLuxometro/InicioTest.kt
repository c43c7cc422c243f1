/*
 * Checks the state right after launch. The meter screen shows its "off" title and a zero counter,
 * and a banner AdView sits first in the ad container, sized to the screen width in dp. Every main
 * menu item is visible except delete-all.
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InicioTest : PruebaApp() {

    @Test
    fun arrancaEnElMedidorConBannerYMenu() {
        assertEquals(R.id.nav_medidor, destino())
        assertEquals(activity.getString(R.string.titulo_medidor_of), titulo())
        assertEquals("0", texto(R.id.eti_contador))
        assertTrue(activity.findViewById<View>(R.id.nav_host_fragment).height > 0)

        val banner = activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as AdView
        assertEquals(activity.getString(R.string.anuncio_banner), banner.adUnitId)
        val metrics = activity.resources.displayMetrics
        // The banner width is the screen width in dp, truncated. For example, 1080 px at density
        // 2.625 gives 411.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), banner.getAdSize()!!.width)

        for (id in listOf(R.id.action_valorar, R.id.action_compartir, R.id.action_privacidad,
                R.id.action_anuncios, R.id.action_guardados)) {
            assertTrue(menuVisible(id))
        }
        assertFalse(menuVisible(R.id.action_borrar_todo))
        // The review request fails without a store and opens nothing
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
