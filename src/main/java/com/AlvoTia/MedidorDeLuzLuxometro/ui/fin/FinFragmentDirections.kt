/*
 * Gives the two navigation actions that leave the fin screen, one to medidor and one to guardados,
 * each carrying only an action id and no arguments.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.fin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.AlvoTia.MedidorDeLuzLuxometro.R

class FinFragmentDirections private constructor() {
    companion object {
        fun actionNavFinToNavMedidor(): NavDirections = ActionOnlyNavDirections(R.id.action_nav_fin_to_nav_medidor)

        fun actionNavFinToNavGuardados(): NavDirections = ActionOnlyNavDirections(R.id.action_nav_fin_to_nav_guardados)
    }
}
