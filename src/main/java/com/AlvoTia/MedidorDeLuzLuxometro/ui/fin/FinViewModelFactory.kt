/*
 * Builds a FinViewModel holding the given Repositorio for ViewModelProvider. A request for
 * FinViewModel, or for any supertype of it, gets a new instance; any other class throws
 * IllegalArgumentException.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.fin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio

class FinViewModelFactory(
    private val repositorio: Repositorio
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FinViewModel::class.java)) {
            @Suppress("unchecked_cast")
            return FinViewModel(repositorio) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
