package com.AlvoTia.MedidorDeLuzLuxometro.ui.detalles

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.AlvoTia.MedidorDeLuzLuxometro.Repositorio
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion

import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class DetallesViewModel(private val repositorio: Repositorio, private val idMedicion: Long = 0) : ViewModel() {

    val unRegistro: LiveData<Medicion> = repositorio.consultaUno(idMedicion).asLiveData()

    /**
     * Call only once unRegistro holds a value, which asLiveData delivers only while observed;
     * otherwise the !! throws. Not cancelled when the ViewModel is cleared, as deleting leaves
     * this screen at once.
     */
    fun deleteUno(): Job = viewModelScope.launch(NonCancellable) {
        repositorio.deleteUno((unRegistro.value!!.medicionId))
    }
    override fun onCleared() {
        super.onCleared()
    }
}
