package com.AlvoTia.MedidorDeLuzLuxometro

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InicioTest : PruebaApp() {

    @Test
    fun arrancaEnElMedidorConBanner() {
        assertEquals(R.id.nav_medidor, destino())
        assertEquals(activity.getString(R.string.titulo_medidor_of), titulo())
        assertEquals("0", texto(R.id.eti_contador))
        val banner = activity.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0)
        assertTrue(banner is AdView)
    }
}
