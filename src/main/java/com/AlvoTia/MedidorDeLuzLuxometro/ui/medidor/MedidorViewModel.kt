/*
 * Runs one light-sensor measuring session and publishes live readings and summary statistics
 * through LiveData. comenzarMedicion stamps the start time and registers the inner listener. For
 * every sensor event, the listener updates a running minimum, maximum, integer mean and numbered
 * text log. finalizarMedicion stamps date, time and duration, shows the play button again and
 * unregisters the listener. onCleared calls finalizarMedicion, so the listener is released with
 * the ViewModel.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.medidor

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.AlvoTia.MedidorDeLuzLuxometro.convertirDuracionAFormato
import com.AlvoTia.MedidorDeLuzLuxometro.convertirtLongaFechaString
import com.AlvoTia.MedidorDeLuzLuxometro.convertirtLongaHoraString

import kotlin.properties.Delegates

class MedidorViewModel(application: Application) : AndroidViewModel(application) {


	val _registros = MutableLiveData<String>()
	val registros: LiveData<String> get() = _registros

	val _contador = MutableLiveData<String>()
	val contador: LiveData<String> get() = _contador

	private val _minimo = MutableLiveData<String>()
	val minimo: LiveData<String> get() = _minimo

	private val _medio = MutableLiveData<String>()
	val medio: LiveData<String> get() = _medio

	private val _maximo = MutableLiveData<String>()
	val maximo: LiveData<String> get() = _maximo

	private val _botonVisiblePlay = MutableLiveData<Boolean>()
	val botonVisiblePlay: LiveData<Boolean> get() = _botonVisiblePlay

	private val _listaRegistrosTotales = MutableLiveData<String>()
	val listaRegistrosTotales: LiveData<String> get() = _listaRegistrosTotales

	private val _fecha = MutableLiveData<String>()
	val fecha: LiveData<String> get() = _fecha

	private val _hora = MutableLiveData<String>()
	val hora: LiveData<String> get() = _hora

	private val _duracion = MutableLiveData<String>()
	val duracion: LiveData<String> get() = _duracion

	var timeStart: Long = 0
	var timeEnd: Long = 0

	inner class SensorLuzLiveData : LiveData<String>(), SensorEventListener {

		/**
		 * Delegates.notNull makes any read before the first sensor event throw.
		 */
		var valorInt: Int by Delegates.notNull()
		var contadorEventos: Int = 0
		var sumaValoresInt: Int = 0
		var minimaInt: Int = 0
		var maximaInt: Int = 0
		var mediaInt: Int = 0
		var listaRegistros: String = ""


		private val sensorManager: SensorManager
			get() = getApplication<Application>().getSystemService(Context.SENSOR_SERVICE) as SensorManager

		/**
		 * Resets the totals at the start of each session. minimaInt needs no reset because the
		 * first event overwrites it. maximaInt restarts at 0, so a session's maximum is never
		 * below 0.
		 */
		fun registarSensor() {

			val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
			listaRegistros = ""
			contadorEventos = 0
			sumaValoresInt = 0
			maximaInt = 0
			sensorManager.registerListener(
				this,
				sensor,
				SensorManager.SENSOR_DELAY_NORMAL
			)

		}

		fun apagarSensor() {
			sensorManager.unregisterListener(this)
		}

		override fun onSensorChanged(event: SensorEvent) {
			// The lux reading is truncated toward zero, so 12.9 becomes 12 and every statistic is
			// in whole lux.
			valorInt = event.values[0].toInt()
			sumaValoresInt += valorInt
			contadorEventos++

			val registro: String = "$contadorEventos:  $valorInt \n"
			listaRegistros = "$listaRegistros$registro"

			if (contadorEventos == 1) {
				minimaInt = valorInt
			} else {
				if (valorInt < minimaInt) {
					minimaInt = valorInt
				}
			}
			if (valorInt > maximaInt) {
				maximaInt = valorInt
			}

			// Integer division truncates, so readings 3 and 4 sum to 7 over 2 events and give a
			// mean of 3.
			mediaInt = sumaValoresInt / contadorEventos

			// postValue delivers asynchronously, so these four values can reach observers after
			// the two direct .value assignments below.
			_contador.postValue(valorInt.toString())
			_minimo.postValue(minimaInt.toString())
			_medio.postValue(mediaInt.toString())
			_maximo.postValue(maximaInt.toString())
			_listaRegistrosTotales.value = listaRegistros
			_registros.value = contadorEventos.toString()
		}

		override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
		}

	}


	init {
		_botonVisiblePlay.value = true
		_contador.value = "0"
		_minimo.value = "0"
		_medio.value = "0"
		_maximo.value = "0"
		_fecha.value = ""
		_hora.value = ""
		_duracion.value = ""
		_listaRegistrosTotales.value = ""
		_registros.value = "0"
	}

	/**
	 * Must be paired with finalizarMedicion, which is the only place the listener is unregistered.
	 */
	fun comenzarMedicion() {
		timeStart = System.currentTimeMillis()
		sensorLuzLiveData.registarSensor()
		_botonVisiblePlay.value = false
	}

	fun finalizarMedicion() {
		timeEnd = System.currentTimeMillis()
		// Date and hour come from fresh clock reads, not from timeEnd, so they can differ from it
		// by a few milliseconds.
		_fecha.value = convertirtLongaFechaString(System.currentTimeMillis())
		_hora.value = convertirtLongaHoraString(System.currentTimeMillis())
		_duracion.value = convertirDuracionAFormato(timeStart, timeEnd)
		_botonVisiblePlay.value = true
		sensorLuzLiveData.apagarSensor()
	}

	override fun onCleared() {
		super.onCleared()
		// Also overwrites date, time and duration and sets the play button visible before the
		// ViewModel goes away.
		finalizarMedicion()
	}

	/**
	 * Declared after init, but init never touches it, and it is only used by methods called after
	 * construction.
	 */
	val sensorLuzLiveData: SensorLuzLiveData = SensorLuzLiveData()

}
