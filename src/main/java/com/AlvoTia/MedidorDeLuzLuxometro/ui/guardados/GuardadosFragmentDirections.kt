/*
 * Navigation actions from the saved list: one to the details screen, carrying the record id as a
 * Long under the key "id", and one without arguments back to the meter screen. The details
 * action's class is private, so callers obtain both only through the companion factories.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.AlvoTia.MedidorDeLuzLuxometro.R

class GuardadosFragmentDirections private constructor() {
  private data class ActionNavGuardadosToNavDetalles(
    val id: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_guardados_to_nav_detalles

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        return result
      }
  }

  companion object {
    fun actionNavGuardadosToNavDetalles(id: Long): NavDirections =
        ActionNavGuardadosToNavDetalles(id)

    fun actionNavGuardadosToNavMedidor(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_guardados_to_nav_medidor)
  }
}
