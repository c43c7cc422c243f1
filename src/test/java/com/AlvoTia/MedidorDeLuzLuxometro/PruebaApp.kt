/*
 * Base class for the app's Robolectric tests. Before each test, iniciar clears static caches, adds
 * a fake light sensor, starts MainActivity, and waits for the fresh database's startup work. The
 * helpers act as a user would: press views, menu items, up and back, answer dialogs, and feed
 * sensor readings. After each action they run the paused main looper, so the results are visible
 * at once. esperar polls for work that finishes on other threads, and guardadas reads the stored
 * measurements straight from the repository.
 */
package com.AlvoTia.MedidorDeLuzLuxometro

import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.MedicionBaseDatos
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

// Starts the app as its launcher does and drives it as a user would
@RunWith(RobolectricTestRunner::class)
abstract class PruebaApp {
    lateinit var activity: MainActivity
    /**
     * The sensor is registered with the SensorManager in iniciar before the activity is built, so
     * the activity finds a light sensor when it starts.
     */
    private val sensor: Sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)

    @Before
    fun iniciar() {
        // Static caches would keep the previous test's Application and database
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Clearing the database singleton makes the next lookup open a database for this test's
        // Application.
        MedicionBaseDatos::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication() as MedicionApplication
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(sensor)
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Opening the new database empties it in applicationScope: let that finish first
        guardadas()
        // This joins only the child jobs that exist at this moment; a job started later is not
        // waited for.
        runBlocking { app.applicationScope.coroutineContext.job.children.forEach { it.join() } }
    }

    /**
     * Runs every task queued on the main looper, including the Handler posts made by the ad and
     * consent stubs.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 10 ms for up to 5 s, running the main looper before each check. It fails with
     * "timed out" once the deadline has passed.
     */
    fun esperar(condicion: () -> Boolean) {
        val fin = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condicion()) return
            assertTrue("timed out", System.currentTimeMillis() < fin)
            Thread.sleep(10)
        }
    }

    /**
     * Throws if the navigation controller has no current destination.
     */
    fun destino() = activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    fun titulo() = activity.findViewById<Toolbar>(R.id.toolbar).title.toString()

    fun menuVisible(id: Int) = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id).isVisible

    fun texto(id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun pulsar(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun menu(id: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    fun arriba() {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
    }

    fun atras() {
        // Goes through the activity's own back handling, so any confirmation a screen registers is
        // shown.
        activity.onBackPressed()
        idle()
    }

    fun dialogo(boton: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(boton).performClick()
        idle()
    }

    fun si() = dialogo(DialogInterface.BUTTON_POSITIVE)

    fun no() = dialogo(DialogInterface.BUTTON_NEGATIVE)

    fun leer(vararg lux: Float) {
        val sensorManager = activity.getSystemService(SensorManager::class.java)
        for (valor in lux) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(valor))
                    .setTimestamp(1).build()
            )
        }
        // One idle after all events lets the screen apply the updates that the readings queued.
        idle()
    }

    // Play, the readings, then stop: the end screen opens
    fun medir(vararg lux: Float) {
        pulsar(R.id.buttonPlay)
        leer(*lux)
        // The second press of the same button stops the measurement.
        pulsar(R.id.buttonPlay)
    }

    // The text of the ACTION_SEND intent just started through the system chooser
    fun textoCompartido(): String {
        // nextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val envio = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("text/plain", envio.type)
        return envio.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    fun guardadas(): List<Medicion> =
        runBlocking { (activity.application as MedicionApplication).repository.allMediciones.first() }
}
