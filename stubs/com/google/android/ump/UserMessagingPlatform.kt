/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves: only the members that SolitudDeConsentimiento calls. The consent status is kept in the
 * app's SharedPreferences: required until a form has been shown and closed, obtained after that,
 * unknown again after reset(). The form is a plain dialog with one button; nothing is fetched.
 */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation internal constructor(context: Context) {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    fun interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure(error: FormError) }

    private val preferences =
        context.applicationContext.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE)

    val consentStatus: Int
        get() = preferences.getInt("consent_status", ConsentStatus.UNKNOWN)

    val isConsentFormAvailable: Boolean
        get() = consentStatus != ConsentStatus.UNKNOWN

    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        // Unlike the real library, which asks a server and can answer NOT_REQUIRED, this stub
        // ignores the parameters, stores REQUIRED unless OBTAINED is stored, and always reports
        // success.
        if (consentStatus != ConsentStatus.OBTAINED) setStatus(ConsentStatus.REQUIRED)
        Handler(Looper.getMainLooper()).post { onSuccess.onConsentInfoUpdateSuccess() }
    }

    fun reset() = preferences.edit().remove("consent_status").apply()

    internal fun setStatus(status: Int) = preferences.edit().putInt("consent_status", status).apply()
}

class ConsentForm internal constructor(private val information: ConsentInformation) {
    fun interface OnConsentFormDismissedListener { fun onConsentFormDismissed(error: FormError?) }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        AlertDialog.Builder(activity)
            .setMessage("Consentimiento de anuncios")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                // Any dismissal stores OBTAINED, whereas the real form records the user's actual
                // choice.
                information.setStatus(ConsentInformation.ConsentStatus.OBTAINED)
                listener.onConsentFormDismissed(null)
            }
            .show()
    }
}

object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener { fun onConsentFormLoadSuccess(form: ConsentForm) }
    fun interface OnConsentFormLoadFailureListener { fun onConsentFormLoadFailure(error: FormError) }

    @JvmStatic
    fun getConsentInformation(context: Context) = ConsentInformation(context)

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        val form = ConsentForm(getConsentInformation(context))
        Handler(Looper.getMainLooper()).post { onSuccess.onConsentFormLoadSuccess(form) }
    }
}
