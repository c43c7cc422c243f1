/*
 * Builds the navigation requests that leave the measuring screen. One goes to the finish
 * destination and carries eight string results in a Bundle. The other goes to the saved list with
 * no arguments. Callers reach both only through the companion factories, because the
 * argument-carrying data class is private.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.medidor

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.AlvoTia.MedidorDeLuzLuxometro.R

class MedidorFragmentDirections private constructor() {
  private data class ActionNavMedidorToNavFin(
    val minima: String,
    val media: String,
    val maxima: String,
    val lista: String,
    val fecha: String,
    val hora: String,
    val duracion: String,
    val registros: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_medidor_to_nav_fin

    /**
     * Each field is stored under a key equal to its own name. The receiving destination must read
     * exactly these keys, or it gets no value.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("minima", this.minima)
      result.putString("media", this.media)
      result.putString("maxima", this.maxima)
      result.putString("lista", this.lista)
      result.putString("fecha", this.fecha)
      result.putString("hora", this.hora)
      result.putString("duracion", this.duracion)
      result.putString("registros", this.registros)
      return result
    }
  }

  companion object {
    fun actionNavMedidorToNavFin(
      minima: String,
      media: String,
      maxima: String,
      lista: String,
      fecha: String,
      hora: String,
      duracion: String,
      registros: String
    ): NavDirections = ActionNavMedidorToNavFin(minima, media, maxima, lista, fecha, hora,
        duracion, registros)

    /**
     * ActionOnlyNavDirections supplies just the action id, with an empty argument set.
     */
    fun actionNavMedidorToNavGuardados(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_medidor_to_nav_guardados)
  }
}
