/*
 * Provides the one navigation action from details to the saved list. It carries no arguments, and
 * the private constructor leaves only the companion factory.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.detalles

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.AlvoTia.MedidorDeLuzLuxometro.R

class DetallesFragmentDirections private constructor() {
    companion object {
        fun actionNavDetallesToNavGuardados(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_nav_detalles_to_nav_guardados)
        }
    }
}
