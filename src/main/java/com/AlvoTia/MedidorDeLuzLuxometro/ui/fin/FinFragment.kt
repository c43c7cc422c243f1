/*
 * Shows the summary of a finished run of lux readings passed in through navigation arguments, and
 * lets the user save it under a name or discard it. The system back key and the toolbar home item
 * both open a confirmation dialog whose buttons reuse the save and discard click handlers. Saving
 * builds a Medicion, inserts it through FinViewModel and navigates to the saved list, while
 * discarding navigates to the meter screen. Both paths then try to show an interstitial ad. That
 * ad is requested in onStart when none is held or loading, and re-requested after each dismissal,
 * with mAdIsLoading and mInterstitialAd shared between the load callbacks, onStart and
 * showInterstitial.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.fin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.AlvoTia.MedidorDeLuzLuxometro.MainActivity
import com.AlvoTia.MedidorDeLuzLuxometro.MedicionApplication
import com.AlvoTia.MedidorDeLuzLuxometro.R
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion
import com.AlvoTia.MedidorDeLuzLuxometro.nombreMedicion
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class FinFragment : Fragment() {
    private lateinit var appContext : Context
    /**
     * Set to true when a request starts and back to false when either load callback fires, so a
     * repeated onStart does not start a second request.
     */
    private var mAdIsLoading : Boolean = false
    /**
     * Null whenever no ad is ready; set by onAdLoaded and cleared once the ad is dismissed or
     * fails to show.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Built once per view in onCreateView, shown by the back key and the home item, and dismissed
     * in onDestroyView.
     */
    private var alertDialog: AlertDialog? = null

    override fun onStart() {

        super.onStart()
        // If onStart runs again while a request is pending, or while a loaded ad is still unused,
        // nothing new is requested.
        if (!mAdIsLoading && mInterstitialAd == null) {
            mAdIsLoading = true
            loadAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true)

        // The application context outlives this fragment's view, and it is what MobileAds is
        // given.
        appContext = requireContext().applicationContext

        MobileAds.initialize(appContext) {}

        // An empty builder, so ad requests use the default configuration.
        val configuration = RequestConfiguration.Builder()
            .build()
        MobileAds.setRequestConfiguration(configuration)

        val root = inflater.inflate(R.layout.fragment_fin, container, false)

        val buttonDescartar = root.findViewById<Button>(R.id.buttonDescartar)
        val buttonGuardar = root.findViewById<Button>(R.id.buttonGuardar)
        val editTextNombre = root.findViewById<EditText>(R.id.editTextNombre)

        val etimedia = root.findViewById<TextView>(R.id.eti_media)
        val etimaxima = root.findViewById<TextView>(R.id.eti_maxima)
        val etiminima = root.findViewById<TextView>(R.id.eti_minima)
        val etifecha = root.findViewById<TextView>(R.id.eti_fecha)
        val etihora = root.findViewById<TextView>(R.id.eti_hora)
        val etiduracion = root.findViewById<TextView>(R.id.eti_duracion)
        val etilista = root.findViewById<TextView>(R.id.eti_lista)

        val application = requireNotNull(activity).application

        // The factory takes the repository from MedicionApplication, so the cast fails with
        // ClassCastException if the app runs under any other Application class.
        val finViewModel : FinViewModel by viewModels {
            FinViewModelFactory((application as MedicionApplication).repository)
        }

        finViewModel.allRegistros.observe(viewLifecycleOwner) {
        }

        val finArgs = FinFragmentArgs.fromBundle(requireArguments())

        // The arguments arrive as strings, and only the units are appended here; for example, a
        // media of "350" is shown as "350 " followed by the lux string.
        etimedia.text = finArgs.media + " " + resources.getString(R.string.lux)
        etimaxima.text = finArgs.maxima + " " + resources.getString(R.string.lux)
        etiminima.text = finArgs.minima + " " + resources.getString(R.string.lux)


        etifecha.text = finArgs.fecha
        etihora.text = finArgs.hora + " h."
        etiduracion.text = finArgs.duracion + " hrs."

        // The readings text is shown as passed in; lista is not displayed but is stored on save.
        etilista.text = finArgs.registros

        //Botón para DESCARTAR la medición
        buttonDescartar.setOnClickListener {
            //Cerrando (ocultando) el teclado virtual =============================
            val activity = activity as MainActivity
            // currentFocus is null when no view has focus, so the keyboard is hidden only when
            // there is a focused window token to use.
            val view = activity.currentFocus
            val inputMethodManager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager

            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
            //=====================================================================

            findNavController().navigate(
                FinFragmentDirections.actionNavFinToNavMedidor()
            )
            // Called after navigate, so the ad opens over the meter screen, not this summary.
            showInterstitial()
        }

        //Botón para GUARDAR la medición
        buttonGuardar.setOnClickListener {

            //Cerrando (ocultando) el teclado virtual =============================
            val activity = activity as MainActivity
            val view = activity.currentFocus
            val inputMethodManager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager

            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
            //=====================================================================

            val medicion = Medicion(
                0,
                nombreMedicion(editTextNombre.text, finArgs.fecha, finArgs.hora),
                finArgs.fecha,
                finArgs.hora,
                finArgs.duracion,
                finArgs.minima,
                finArgs.media,
                finArgs.maxima,
                finArgs.lista,
                finArgs.registros
            )

            // The record is queued through the view model before leaving, so the saved list
            // reached next can show it.
            finViewModel.insert(medicion)

            findNavController().navigate(
                FinFragmentDirections.actionNavFinToNavGuardados()
            )
            showInterstitial()
        }

        //Botón "ENTER" del teclado para guardar la medición
        editTextNombre.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                // The keyboard's Done key saves exactly as the button does; returning true
                // consumes the action, while any other action returns false and keeps its default
                // handling.
                EditorInfo.IME_ACTION_DONE -> {
                    buttonGuardar.callOnClick()
                    true
                }
                else -> false
            }
        }

        // Diálogo de fin de medición
        val builder = activity?.let { AlertDialog.Builder(it) }

        // The AlertDialogDanger style is applied to the builder's context before the dialog is
        // created.
        builder?.context?.setTheme(
            R.style.AlertDialogDanger
        )
        // Yes saves and no discards, by invoking the same click listeners as the on-screen
        // buttons, so both exits also hide the keyboard and show the ad.
        builder  ?.setMessage(R.string.dialogo_salirdefin_mensaje)
            ?.setTitle(R.string.dialogo_salirdefin_titulo)
            ?.setPositiveButton(R.string.dialogo_salirdefin_si) { _, _ ->
                buttonGuardar.callOnClick()
            }
            ?.setNegativeButton(R.string.dialogo_salirdefin_no) { _, _ ->
                buttonDescartar.callOnClick()
            }

        // The dialog is null when the fragment has no activity, and the later !! calls depend on
        // it having been built here.
        alertDialog = builder?.create()

        //Este bloque es de cuando se activa el botón físico para
        //salir del fragmento y pasar al anterior!
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            alertDialog!!.show()
        }.isEnabled = true

        return root

    }

    // The dialog belongs to the activity's window: close it with the view that made it
    override fun onDestroyView() {
        alertDialog?.dismiss()
        super.onDestroyView()
    }

    // Poner invisibles las opciones de menú que aparecen en este fragment
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The activity's menu must hold at least six items, or getItem throws
        // IndexOutOfBoundsException.
        menu.getItem(0).isVisible = false
        menu.getItem(1).isVisible = false
        menu.getItem(2).isVisible = false
        menu.getItem(3).isVisible = false
        menu.getItem(4).isVisible = false
        menu.getItem(5).isVisible = false
    }

    //Opciones de items del menú
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow does not navigate directly: it hides the keyboard and asks through the
            // same dialog as the back key.
            android.R.id.home -> {
                //Cerrando (ocultando) el teclado virtual =============================
                val activity = activity as MainActivity
                val view = activity.currentFocus
                val inputMethodManager = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager

                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0)
                }
                //=====================================================================

                alertDialog!!.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    Para crear un nuevo InterstitialAd.
     */
    private fun loadAd() {

        var adRequest = AdRequest.Builder().build()

        // The ad unit id comes from a string resource; the result arrives later through the
        // callbacks, which update the two shared fields.
        InterstitialAd.load(activity, getString(R.string.anuncio_pantalla), adRequest, object : InterstitialAdLoadCallback() {
            // Clearing both fields lets the next onStart request a new ad.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdIsLoading = false
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mAdIsLoading = false
            }
        })
    }

    /*
    Muestra el InterstitialAd si está disponible.
    */
    private fun showInterstitial() {

        // With no ad ready, nothing is shown and the user simply stays on the destination screen.
        if (mInterstitialAd != null) {

            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {

                // After the user closes the ad, the next one is requested at once, so a later save
                // or discard can show it.
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                    loadAd()
                }

                // A failed display drops the ad without reloading; a new one is requested on the
                // next onStart.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                }
            }

            // The ad is shown over the hosting activity, not over this fragment's view.
            mInterstitialAd?.show(activity)
        }
    }


}
