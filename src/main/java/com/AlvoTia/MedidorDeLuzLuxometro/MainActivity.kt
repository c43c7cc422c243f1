package com.AlvoTia.MedidorDeLuzLuxometro

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var firebaseAnalytics: FirebaseAnalytics


    // Tamaño adaptable del anuncio banner
    private fun getAdSize(): AdSize {
        // Determina el ancho de la pantalla en dp
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        val adWidthPixels = outMetrics.widthPixels
        // Adaptive banners take a width in dp, not pixels. For example, 1080 px at density 2.75
        // gives 392 dp, with the fraction dropped.
        val adWidth = (adWidthPixels / density).toInt()

        // Llama al adSize de tamaño adaptable con el ancho
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setear el tema de la ventana una vez más antes de llamar a super.onCreate
        setTheme(R.style.Theme_MedidorDeLuzLuxómetro)
        super.onCreate(savedInstanceState)
        // setContentView comes after setTheme, so the inflated layout uses that theme.
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)


        // Crear una instancia del formulario de consentimiento
        SolitudDeConsentimiento(this).initialise()

        // Crear una instancia de Intento de Revisión
        opinionesIntegradasApp(this)


        val navController = findNavController(R.id.nav_host_fragment)
        // De forma predeterminada, NavigationUI reconoce que debe utilizar ID android:label en Destino para leer la etiqueta
        // Este segmento de código ayuda a leer el nombre de cada vista del xml que se encuentra en Navigation
        appBarConfiguration = AppBarConfiguration(navController.graph,null) {
            // Definiendo lo que pasará con cada boton que retorna a vistas anteriores
            false // retornar false para su funcionamiento predeterminado
        }
        // This needs the toolbar registered as support action bar above. The navigation graph's
        // labels then drive its title and up button.
        NavigationUI.setupActionBarWithNavController(this, navController)

        firebaseAnalytics = Firebase.analytics

        //CONTENEDOR DE ANUNCIOS.
        val adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)

        MobileAds.initialize(this) {}
        // Ads play with sound off for the whole app.
        MobileAds.setAppMuted(true)

        // Cree un objeto AdView y agreguelo a la vista
        adView = AdView(this)
        // adView must be assigned before loadBanner reads it.
        adContainerView.addView(adView)

        // The banner loads without waiting for the initialize callback above.
        loadBanner()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Carga el menu, esto agrega item a la barra
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val appId = packageName
        when (item.itemId) {
            // If no app can open the link, the exception is dropped and the tap does nothing.
            R.id.action_valorar -> try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appId")
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
            R.id.action_compartir -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.texto_para_compartir_app) + " \n http://play.google.com/store/apps/details?id=$appId"
                    )
                    type = "text/plain"
                }
                // The chooser makes the user pick the target app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(sendIntent, null))
            }

            R.id.action_anuncios -> {
                // Cambiar consentimiento
                val cambiarConsentimiento = SolitudDeConsentimiento(this)
                // resetConsent runs before initialise, so initialise works from the cleared state.
                cambiarConsentimiento.resetConsent()
                cambiarConsentimiento.initialise()
            }
            R.id.action_privacidad -> try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://apps-maker.example/politica-de-privacidad-medidor-de-luz-luxometro/")
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }

        }
        // Every branch, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item)

    }

    /**
     * Each activity holds its own banner, which pauses, resumes and is destroyed with it. Reading
     * it before onCreate throws.
     */
    lateinit var adView: AdView

    override fun onPause() {
        adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView.resume()
    }

    override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    private fun loadBanner(){
        adView.adUnitId = getString(R.string.anuncio_banner)
        adView.setAdSize(getAdSize())

        // Crear nuestra solicitud de anuncios (Ad Request)
        val adRequest = AdRequest.Builder().build()

        // Cargue su solicitud de anuncios de Admob en la adView
        adView.loadAd(adRequest)
    }

    //Crear una instancia de Intento de Revisión
    fun opinionesIntegradasApp(context: Context) {
        val manager: ReviewManager = ReviewManagerFactory.create(context)//create factory
        val requestReviewFlow = manager.requestReviewFlow()

        // The dialog is shown on this activity, not on the context argument. A failed request
        // shows nothing, and its error is dropped.
        requestReviewFlow.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Obtiene el objeto de información de revisiones(ReviewInfo object)
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->

                }

            }
        }
    }

}
