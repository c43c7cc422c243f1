package com.AlvoTia.MedidorDeLuzLuxometro

import android.app.Activity

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

// Solicitud del consentimiento de anuncios (User Messaging Platform)
class SolitudDeConsentimiento(private val activity: Activity) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    // Pide la información de consentimiento y muestra el formulario si hace falta
    fun initialise() {
        val parametros = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(activity, parametros, {
            if (consentInformation.isConsentFormAvailable) {
                cargarFormulario()
            }
        }, { })
    }

    private fun cargarFormulario() {
        UserMessagingPlatform.loadConsentForm(activity, { formulario ->
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                formulario.show(activity) { }
            }
        }, { })
    }

    // Borra el consentimiento guardado, así el siguiente initialise lo pide otra vez
    fun resetConsent() {
        consentInformation.reset()
    }
}
