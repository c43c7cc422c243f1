/*
 * Carries the details screen's single required Long argument under the key "id". toBundle writes
 * it and fromBundle reads it back.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.detalles

import android.os.Bundle

import androidx.navigation.NavArgs

data class DetallesFragmentArgs(val id: Long) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetallesFragmentArgs {
            bundle.setClassLoader(DetallesFragmentArgs::class.java.classLoader)
            // Checked first because getLong returns 0 for a missing key, which would pass as an
            // id.
            if (bundle.containsKey("id")) {
                val id: Long = bundle.getLong("id")
                return DetallesFragmentArgs(id)
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
        }
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putLong("id", this.id)
        return bundle
    }
}
