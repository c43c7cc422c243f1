package com.AlvoTia.MedidorDeLuzLuxometro

import android.annotation.SuppressLint
import android.text.TextUtils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

//Constantes
private val ONE_MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES)
private val ONE_HOUR_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)


/**
 * Obtener la diferencia entre dos tiempos, la hora de inicio y el tiempo final
 * para devolver un String para indicar la duración del tiempo como HH:MM:SS
 * Donde HH indica Hora, MM indica minutos y SS, segundos (dos dígitos)
 */
@SuppressLint("DefaultLocale")
fun convertirDuracionAFormato(startTimeMilli: Long, endTimeMilli: Long): String {
    val durationInMilli = endTimeMilli-startTimeMilli
    var stringBuilder = ""
    var hours = ""
    var minutes = ""
    var seconds = ""
    when {
        // TimeUnit.convert truncates, so 59,999 ms becomes 59 s and is shown as "00:00:59". An end
        // before the start gives a negative value, which also lands here.
        durationInMilli < ONE_MINUTE_MILLIS -> {
            // Convierta milisegundos a segundo
            val duration = TimeUnit.SECONDS.convert(durationInMilli, TimeUnit.MILLISECONDS).toString()
            seconds = if (duration.length < 2) "0$duration" else duration
            stringBuilder = "00:00:$seconds"
        }
        // For example, 125,000 ms gives 2 min and 125 - 120 = 5 s, so the result is "00:02:05".
        durationInMilli < ONE_HOUR_MILLIS -> {
            //Convierta Milisegundos a minutos
            minutes = TimeUnit.MINUTES.convert(durationInMilli, TimeUnit.MILLISECONDS).toString()
            // Obtenga los segundos restantes y elimina los minutos
            val duration = TimeUnit.SECONDS.convert(durationInMilli, TimeUnit.MILLISECONDS) - (60 * minutes.toLong())
            seconds = if (duration.toString().length < 2) "0$duration" else duration.toString()
            minutes = if (minutes.length < 2) "0$minutes" else minutes
            stringBuilder = "00:$minutes:$seconds"
        }
        else -> {
            //Convierta Milisegundos a minutos
            minutes= TimeUnit.MINUTES.convert(durationInMilli, TimeUnit.MILLISECONDS).toString()
            val minutesNum = TimeUnit.MINUTES.convert(durationInMilli, TimeUnit.MILLISECONDS)
            //Obtener los segundos restantes y eliminar los segundos y minutos
            val secondsNum = TimeUnit.SECONDS.convert(durationInMilli, TimeUnit.MILLISECONDS)
            // Obterner los horas restantes y eliminar los segundos y minutos
            val hoursNum = TimeUnit.HOURS.convert(durationInMilli, TimeUnit.MILLISECONDS)
            // Crea nuestros strings a mostrar
            seconds = (secondsNum - (60 * minutesNum)).toString()
            // For example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so the
            // result is "01:02:05".
            minutes = (minutesNum - (60 * hoursNum)).toString()
            hours = hoursNum.toString()
            // Agregar un 0 si tiene solo unan cifra "6"
            seconds = if (seconds.length < 2) "0$seconds" else seconds
            minutes = if (minutes.length < 2) "0$minutes" else minutes
            // Padding only adds a leading zero, so 100 hours or more keeps every digit, as in
            // "100:00:00".
            hours = if (hours.length < 2) "0$hours" else hours
            stringBuilder = "$hours:$minutes:$seconds"
        }
    }
    return stringBuilder
}


/**
 * Obtener el nombre de entrada
 * Si el nombre está vacío, devuelve la fecha y la hora
 *
 */
fun nombreMedicion(nombre: CharSequence, fecha: String, hora: String): String{
    // Only a zero-length name counts as empty, so a name made of spaces is returned as is.
    return if(TextUtils.isEmpty(nombre)) "$fecha - $hora" else nombre.toString()
}

// Cambiar el formato de tiempo a una fecha general
fun convertirtLongaFechaString(systemTime: Long):String{
    // The date uses the default locale and default date style, and the Long is read as epoch
    // milliseconds.
    return DateFormat.getDateInstance().format(systemTime)
}

// Cambiar el formato de tiempo a formato de hora
@SuppressLint("SimpleDateFormat")
fun convertirtLongaHoraString(systemTime: Long):String{
    // The time uses a 24-hour clock in the default time zone, so 3:05 pm shows as "15:05".
    return SimpleDateFormat("HH:mm").format(systemTime).toString()
}
