/*
 * Builds a GuardadosViewModel holding the given Repositorio for ViewModelProvider. A request for
 * GuardadosViewModel, or for any supertype of it, gets a new instance; any other class throws
 * IllegalArgumentException.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio

class GuardadosViewModelFactory(
    private val repositorio: Repositorio
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GuardadosViewModel::class.java)) {
            @Suppress("unchecked_cast")
            return GuardadosViewModel(repositorio) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
