package com.AlvoTia.MedidorDeLuzLuxometro.ui.fin

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class FinViewModel(private val repositorio : Repositorio) : ViewModel(){
    /**
     * The insert starts in viewModelScope but is not cancelled when the ViewModel is cleared, as
     * saving leaves this screen at once; the returned Job lets callers wait for it.
     */
    fun insert(medicion: Medicion) = viewModelScope.launch(NonCancellable){
        repositorio.insert(medicion)
    }

    /**
     * The repository's flow is collected only while this LiveData has active observers.
     */
    val allRegistros: LiveData<List<Medicion>> = repositorio.allMediciones.asLiveData()

}
