/*
 * Robolectric tests of the toolbar menu actions. They check the store and privacy links, sharing
 * the app, and the consent form from the UMP stub. The stub keeps the consent status in
 * SharedPreferences, so it outlasts a second activity start within the same test.
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import android.content.Intent
import android.net.Uri
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class MenuTest : PruebaApp() {
    /**
     * The store link is plain http with the package name as the id, and it is the same link the
     * share texts end with.
     */
    private val tienda get() = "http://play.google.com/store/apps/details?id=${activity.packageName}"

    @Test
    fun valorarYPrivacidadAbrenSuPagina() {
        menu(R.id.action_valorar)
        var intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(tienda), intent.data)
        menu(R.id.action_privacidad)
        intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https", intent.data!!.scheme)

        // Without an app that opens the link, nothing happens
        shadowOf(activity.application).checkActivities(true)
        menu(R.id.action_valorar)
        menu(R.id.action_privacidad)
        // Once checking is on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves. For this line to be reached, both menu actions must handle that
        // exception.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun compartirLaApp() {
        menu(R.id.action_compartir)
        // The share text is the app's text, a space, a newline, a space, and then the store link.
        assertEquals(activity.getString(R.string.texto_para_compartir_app) + " \n " + tienda, textoCompartido())
    }

    @Test
    fun consentimientoSePideUnaVezYOtraTrasCambiarlo() {
        val consentimiento = UserMessagingPlatform.getConsentInformation(activity)
        // At the first start the stub status is REQUIRED, so the consent form opens once.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(ConsentStatus.REQUIRED, consentimiento.consentStatus)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        idle()
        // In the stub, dismissing the form stores OBTAINED.
        assertEquals(ConsentStatus.OBTAINED, consentimiento.consentStatus)

        // A later start does not ask again
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // With OBTAINED stored, the form still loads but is not shown, because only REQUIRED shows
        // it.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        menu(R.id.action_anuncios)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        // The ads menu action leads to a second form and a REQUIRED status again. In the stub,
        // that is what reset() followed by a new requestConsentInfoUpdate gives.
        assertEquals(ConsentStatus.REQUIRED, consentimiento.consentStatus)
    }
}
