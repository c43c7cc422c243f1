/*
 * Runs a measuring screen driven by MedidorViewModel: onCreateView binds the views and observes
 * the view model's LiveData. It switches the whole UI between an idle look and a measuring look
 * whenever botonVisiblePlay changes. The play button reads medicionStart, which that observer
 * keeps in step, to either start a measurement or finish it. Finishing navigates to the next
 * screen with the last observed values. While measuring, the back key opens an exit confirmation
 * dialog instead of navigating, and the options menu entries are hidden.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.medidor

import android.content.DialogInterface
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.AlvoTia.MedidorDeLuzLuxometro.MedicionApplication
import com.AlvoTia.MedidorDeLuzLuxometro.R
import com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados.GuardadosViewModel
import com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados.GuardadosViewModelFactory

class MedidorFragment : Fragment() {

    /**
     * Menu item references are null until onCreateOptionsMenu runs, so the safe-call writes to
     * them in the observers do nothing before the menu exists.
     */
    private var itemMenuGuardar: MenuItem? = null
    private var itemMenuValorar: MenuItem? = null
    private var itemMenuCompartir: MenuItem? = null
    private var itemMenuPrivacidad : MenuItem? = null
    private var itemMenuAnuncios : MenuItem? = null
    /**
     * Starts at "0" so the navigation argument has a value even if registros has not emitted yet.
     */
    private var numeroRegistros = "0"
    /**
     * Set only by the botonVisiblePlay observer (true in its measuring branch); the play button
     * reads it to choose between finishing and starting.
     */
    private var medicionStart = false

    private lateinit var medidorViewModel: MedidorViewModel
    /**
     * These lateinit values are set only by their observers below, and the finish branch of the
     * play button reads all of them, so each must have emitted before a measurement is finished,
     * or the read throws.
     */
    private lateinit var minima : String
    private lateinit var media : String
    private lateinit var maxima : String
    private lateinit var lista : String
    private lateinit var fecha : String
    private lateinit var hora : String
    private lateinit var duracion : String


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        val application = requireNotNull(this.activity).application
        // The viewModels delegate creates the view model lazily through the factory, and the cast
        // requires the application object to be a MedicionApplication.
        val guardados by viewModels<GuardadosViewModel> { GuardadosViewModelFactory((application as MedicionApplication).repository) }
        val allRegistros = guardados.allRegistros

        // Is null only when the fragment has no activity; the back callback later dereferences it
        // with !!.
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            // The theme is set on the builder's context before create(), so the built dialog uses
            // it.
            builder.context.setTheme(R.style.AlertDialogDanger)
            builder.apply {
                this.setMessage(R.string.dialogo_salir_mensaje)
                    .setTitle(R.string.dialogo_salir_titulo)
                // finishAffinity closes this activity and the ones below it in the same task.
                this.setPositiveButton(R.string.dialogo_salir_si,
                    DialogInterface.OnClickListener { dialog, id ->
                        ActivityCompat.finishAffinity(it)
                    })
                // The empty listener still adds the button; clicking it only dismisses the dialog.
                this.setNegativeButton(R.string.dialogo_salir_no,
                    DialogInterface.OnClickListener { dialog, id ->

                    })
            }
            // Create the AlertDialog
            builder.create()
        }

        // The callback is registered disabled and tied to this fragment's lifecycle. While enabled
        // it consumes back presses and shows the dialog. It is enabled only in the measuring
        // branch of the botonVisiblePlay observer and disabled again in the idle branch.
        val callback = requireActivity().onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            false
        ) {
            dialog!!.show()
        }
        callback.isEnabled = false


        val view: View = inflater.inflate(R.layout.fragment_medidor, container, false)

        val textoContador: TextView = view.findViewById(R.id.eti_contador)

        val textoMinimo: TextView = view.findViewById(R.id.medidor_minimo)

        val textoMedio: TextView = view.findViewById(R.id.medidor_medio)

        val textoMaximo: TextView = view.findViewById(R.id.medidor_maximo)

        val buttonPlay: ImageButton = view.findViewById(R.id.buttonPlay)

        val conMinima: LinearLayout = view.findViewById(R.id.con_medidor_minima)

        val conMedia: LinearLayout = view.findViewById(R.id.con_medidor_media)

        val conMaxima: LinearLayout = view.findViewById(R.id.con_medidor_maxima)

        val conContador: ConstraintLayout = view.findViewById(R.id.con_contador)

        val etiLuxContador: TextView = view.findViewById(R.id.eti_lux_contador)

        val etiLuxMin: TextView = view.findViewById(R.id.eti_lux_minima)

        val etiLuxMed: TextView = view.findViewById(R.id.eti_lux_media)

        val etiLuxMax: TextView = view.findViewById(R.id.eti_lux_maxima)

        val etiMinima: TextView = view.findViewById(R.id.eti_titulo_minima)

        val etiMedia: TextView = view.findViewById(R.id.eti_titulo_media)

        val etiMaxima: TextView = view.findViewById(R.id.eti_titulo_maxima)


        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned after a configuration change.
        medidorViewModel =
            ViewModelProvider(this).get(MedidorViewModel::class.java)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not get duplicate ones.
        medidorViewModel.registros.observe(viewLifecycleOwner, Observer {

            numeroRegistros = it

        })

        medidorViewModel.contador.observe(viewLifecycleOwner, Observer {
            textoContador.text = it
        })

        medidorViewModel.minimo.observe(viewLifecycleOwner, Observer {
            textoMinimo.text = it
            minima = it
        })

        medidorViewModel.medio.observe(viewLifecycleOwner, Observer {
            textoMedio.text = it
            media = it
        })

        medidorViewModel.maximo.observe(viewLifecycleOwner, Observer {
            textoMaximo.text = it
            maxima = it
        })

        medidorViewModel.listaRegistrosTotales.observe(viewLifecycleOwner, Observer {
            lista = it
        })

        medidorViewModel.fecha.observe(viewLifecycleOwner, Observer {
            fecha = it
        })

        medidorViewModel.hora.observe(viewLifecycleOwner, Observer {
            hora = it
        })

        medidorViewModel.duracion.observe(viewLifecycleOwner, Observer {
            duracion = it
        })


        // A true value means idle (play shown), and false means measuring. Each branch sets
        // medicionStart, the button drawable, the title, the colours, the counter background and
        // the back callback, so the two branches must stay symmetric.
        medidorViewModel.botonVisiblePlay.observe(viewLifecycleOwner, Observer { isVisible ->

            if (isVisible) {
                medicionStart = false
                // A null activity leaves the button with no background.
                buttonPlay.background = this.activity?.let {
                    ActivityCompat.getDrawable(
                        it,
                        R.drawable.btn_play
                    )
                }
                (activity as AppCompatActivity?)!!.supportActionBar!!.setTitle(R.string.titulo_medidor_of)

                // Only the displayed text is reset to "0"; the minima, media and maxima fields
                // keep their last observed values.
                textoContador.text = "0"
                textoMinimo.text = "0"
                textoMaximo.text = "0"
                textoMedio.text = "0"
                conMaxima.setBackgroundResource(R.drawable.fondo_marcadores_medicion_off)
                conMedia.setBackgroundResource(R.drawable.fondo_marcadores_medicion_off)
                conMinima.setBackgroundResource(R.drawable.fondo_marcadores_medicion_off)

                textoContador.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                textoMinimo.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                textoMaximo.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                textoMedio.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiLuxContador.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiLuxMin.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiLuxMed.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiLuxMax.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiMinima.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiMedia.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))
                etiMaxima.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOf))

                // The current background is stopped before it is replaced; in the measuring state
                // it is the rotating animation set below.
                val animacion = conContador.background
                if (animacion is Animatable) {
                    animacion.stop()
                }
                conContador.setBackgroundResource(R.drawable.circulo_off)
                callback.isEnabled = false
            } else {
                medicionStart = true
                buttonPlay.background = this.activity?.let {
                    ActivityCompat.getDrawable(
                        it,
                        R.drawable.btn_stop
                    )
                }
                (activity as AppCompatActivity?)!!.supportActionBar!!.setTitle(R.string.titulo_medidor_on)
                // Anuncios is not touched here; observadorMenu hides it together with the other
                // four items.
                itemMenuGuardar?.isVisible = false
                itemMenuValorar?.isVisible = false
                itemMenuCompartir?.isVisible = false
                itemMenuPrivacidad?.isVisible = false

                conMaxima.setBackgroundResource(R.drawable.fondo_marcadores_medicion_on)
                conMedia.setBackgroundResource(R.drawable.fondo_marcadores_medicion_on)
                conMinima.setBackgroundResource(R.drawable.fondo_marcadores_medicion_on)

                textoContador.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                textoMinimo.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                textoMaximo.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                textoMedio.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                etiLuxContador.setTextColor(ContextCompat.getColor(application, R.color.primaryLightColor))
                etiLuxMin.setTextColor(ContextCompat.getColor(application, R.color.primaryLightColor))
                etiLuxMed.setTextColor(ContextCompat.getColor(application, R.color.primaryLightColor))
                etiLuxMax.setTextColor(ContextCompat.getColor(application, R.color.primaryLightColor))
                etiMinima.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                etiMedia.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))
                etiMaxima.setTextColor(ContextCompat.getColor(application, R.color.colotTextoOn))



                // The animation must be installed as the background and read back before start();
                // starting it earlier would act on the old drawable.
                conContador.setBackgroundResource(R.drawable.animacion_rotacion_contador)
                val animacion = conContador.background
                if (animacion is Animatable) {
                    animacion.start()

                }
                callback.isEnabled = true
            }
        })


        // The button itself changes no UI. The view model calls change botonVisiblePlay, and its
        // observer then updates medicionStart and the screen.
        buttonPlay.setOnClickListener {

            Log.d("ok", "medicionStart: $medicionStart")
            if (medicionStart) {

                Log.d("ok", "finalizarMedicion: ")
                // The navigation arguments come from the fields as last set by the observers, in
                // the order the generated Safe Args action expects; the last one is
                // numeroRegistros.
                medidorViewModel.finalizarMedicion()
                val controlador = findNavController()

                controlador.navigate(
                    MedidorFragmentDirections.actionNavMedidorToNavFin(
                        minima,
                        media,
                        maxima,
                        lista,
                        fecha,
                        hora,
                        duracion,
                        numeroRegistros
                    )
                )


            } else {

                Log.d("ok", "comenzarMedicion: ")
                // The switch to the measuring look happens later, when the view model emits false
                // on botonVisiblePlay.
                medidorViewModel.comenzarMedicion()

            }

        }


        return view
    }


    /**
     * Only action_guardados is handled here. The result of super is returned even in that case,
     * and other items are left to super and the host activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_guardados -> {
                val controlador = findNavController()
                controlador.navigate(

                    MedidorFragmentDirections
                        .actionNavMedidorToNavGuardados()
                )
            }


        }
        return super.onOptionsItemSelected(item)
    }

    // One instance, so observing it again from a later menu preparation adds no second observer
    private val observadorMenu = Observer<Boolean> { isVisible ->
        if (!isVisible) {
            // Only hides items. A true value (idle) leaves them as they are, so nothing here makes
            // them visible again.
            itemMenuGuardar?.isVisible = false
            itemMenuValorar?.isVisible = false
            itemMenuCompartir?.isVisible = false
            itemMenuPrivacidad?.isVisible = false
            itemMenuAnuncios?.isVisible = false
        }
    }

    /**
     * LiveData delivers its current value on observe, so if a measurement is running when the menu
     * is prepared, the items are hidden at once.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Needs the fragment's view to exist, because viewLifecycleOwner is not available outside
        // the view's lifetime.
        medidorViewModel.botonVisiblePlay.observe(viewLifecycleOwner, observadorMenu)
    }

    /**
     * Items are taken by position, so the menu must already hold at least six items in this order,
     * with valorar first and guardar fifth. A shorter menu makes getItem throw, and reordering the
     * menu resource would bind the wrong items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        itemMenuValorar = menu.getItem(0)
        itemMenuCompartir = menu.getItem(1)
        itemMenuPrivacidad = menu.getItem(2)
        itemMenuAnuncios = menu.getItem(3)
        itemMenuGuardar = menu.getItem(4)
        // The sixth item is always hidden on this screen and gets no field.
        menu.getItem(5).isVisible = false
    }


}
