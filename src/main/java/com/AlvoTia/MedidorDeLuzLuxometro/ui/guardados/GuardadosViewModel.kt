/*
 * Exposes the repository's stored measurements to the UI as lifecycle-aware LiveData, and runs
 * deletion on a coroutine tied to the ViewModel.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GuardadosViewModel(private val repositorio: Repositorio) : ViewModel() {

	val allRegistros: LiveData<List<Medicion>> = repositorio.allMediciones.asLiveData()

	/**
	 * Launching in viewModelScope cancels the pending delete if the ViewModel is cleared first.
	 */
	fun delete(): Job = viewModelScope.launch {
		repositorio.delete()
	}

}
