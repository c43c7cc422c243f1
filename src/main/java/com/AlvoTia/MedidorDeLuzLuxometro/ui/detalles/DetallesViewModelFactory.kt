/*
 * Hands the repository and measurement id to each DetallesViewModel that ViewModelProvider asks it
 * to build.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.detalles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio

class DetallesViewModelFactory(
    private val repositorio: Repositorio,
    private val idMedicion: Long = 0L
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also accepts a supertype such as ViewModel, since the check asks whether that class can
        // hold a DetallesViewModel.
        if (modelClass.isAssignableFrom(DetallesViewModel::class.java)) {
            @Suppress("unchecked_cast")
            return DetallesViewModel(repositorio, idMedicion) as T
        }
        // Any unrelated class fails here instead of returning a wrongly typed object.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
