/*
 * Shows one saved light measurement, lets the user delete it after a confirmation dialog, and
 * shares its values as plain text. The record id comes from the navigation arguments and is
 * passed, with the application's repository, to the view model factory. The view model's record
 * LiveData then fills eight labels. The share action reads those labels back, so it sends whatever
 * they show when tapped. Deleting and the toolbar's home button both navigate to the
 * saved-measurements destination through the same generated action.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.detalles

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.AlvoTia.MedidorDeLuzLuxometro.MedicionApplication
import com.AlvoTia.MedidorDeLuzLuxometro.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DetallesFragment : Fragment() {

    /**
     * Built again for each new view and dismissed in onDestroyView. It stays null when the
     * fragment has no activity, and then the delete button does nothing.
     */
    var alertDialog: AlertDialog?= null



    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState: Bundle?): View{

        // Without this call the options-menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
        // Throws IllegalArgumentException if the arguments bundle has no id entry.
        val args = DetallesFragmentArgs.fromBundle(requireArguments())
        val application = requireNotNull(activity).application
        // The factory runs only when the view model is first created in this fragment's store.
        // Later views reuse that instance, and their id is not passed in again.
        val detallesViewModel: DetallesViewModel by viewModels{
            DetallesViewModelFactory( (application as MedicionApplication).repository , args.id )
        }

        val root=inflater.inflate(R.layout.fragment_detalles,container,false)

        val etiNombre:TextView=root.findViewById(R.id.eti_detalles_nombre)
        val etiFecha:TextView=root.findViewById(R.id.eti_detalles_fecha)
        val etiHora:TextView=root.findViewById(R.id.eti_detalles_hora)
        val etiDuracion:TextView=root.findViewById(R.id.eti_detalles_duracion)
        val etiMedia:TextView=root.findViewById(R.id.eti_detalles_media)
        val etiMaxima:TextView=root.findViewById(R.id.eti_detalles_maxima)
        val etiMinima:TextView=root.findViewById(R.id.eti_detalles_minima)
        val etiRegistros:TextView=root.findViewById(R.id.eti_detalles_registros)
        val botonBorrar:FloatingActionButton=root.findViewById(R.id.floatbutton_borrar_medicion)
        val botonCompartir:FloatingActionButton=root.findViewById(R.id.floatbutton_compartir_medicion)

        // Observed with the view's lifecycle, so updates stop when the view is destroyed and each
        // new view adds its own observer. Time, duration and the three light values get a unit
        // suffix; the lux string resource follows a space.
        detallesViewModel.unRegistro.observe(viewLifecycleOwner, Observer { uno ->
                etiNombre.text=uno.nombre
                etiFecha.text=uno.fecha
                etiHora.text=uno.hora+" h"
                etiDuracion.text=uno.duracion+" hrs."
                etiMedia.text=uno.medio+" "+resources.getString(R.string.lux)
                etiMaxima.text=uno.maximo+" "+resources.getString(R.string.lux)
                etiMinima.text=uno.minimo+" "+resources.getString(R.string.lux)
                etiRegistros.text=uno.registros
        })

        alertDialog = activity?.let{
            val builder=AlertDialog.Builder(it).apply {
                context.setTheme(R.style.AlertDialogDanger)
                setMessage(R.string.dialogo_borraruno_mensaje).
                setTitle(R.string.eliminar_medicion)
                // The record is deleted before navigating away from its details.
                setPositiveButton(R.string.dialogo_borraruno_si,DialogInterface.OnClickListener { dialog, which ->
                    detallesViewModel.deleteUno()
                    irAtras()
                })
                // The empty listener still lets the button close the dialog, with nothing deleted.
                setNegativeButton(R.string.dialogo_borraruno_no,DialogInterface.OnClickListener { dialog, which ->
                })
            }
            builder.create()
        }

        botonBorrar.setOnClickListener {
            alertDialog?.show()
        }

        botonCompartir.setOnClickListener {

            val tituloparacompartir=getString(R.string.texto_para_compartir)
            // Built from the labels' current text, one "label: value" line each, and ends with a
            // store link made from the activity's package name. Before the record loads, the
            // labels still hold their layout text.
            val texto = ("${getString(R.string.nombre)}: ${etiNombre.text} \n " +
                    "${getString(R.string.fecha)}: ${etiFecha.text} \n " +
                    "${getString(R.string.hora)}: ${etiHora.text} \n " +
                    "${getString(R.string.duracion)}: ${etiDuracion.text} \n " +
                    "${getString(R.string.registros)}: ${etiRegistros.text} \n " +
                    "${getString(R.string.medio)}: ${etiMedia.text} \n " +
                    "${getString(R.string.maximo)}: ${etiMaxima.text} \n " +
                    "${getString(R.string.minimo)}: ${etiMinima.text} \n\n " +
                    "http://play.google.com/store/apps/details?id=${activity?.packageName}")

            val sendIntent:Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT,"$tituloparacompartir: \n $texto")
                type = "text/plain"
            }
            // A null title leaves the chooser with the system's default title.
            val shareIntent=Intent.createChooser(sendIntent,null)
            startActivity(shareIntent)

        }

        return root
    }


    // The dialog belongs to the activity's window: close it with the view that made it
    override fun onDestroyView() {
        alertDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * The menu must hold at least six items when this runs, since getItem throws for any missing
     * index.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The first six menu items are hidden on this screen
        menu.getItem(0).setVisible(false)
        menu.getItem(1).setVisible(false)
        menu.getItem(2).setVisible(false)
        menu.getItem(3).setVisible(false)
        menu.getItem(4).setVisible(false)
        menu.getItem(5).setVisible(false)
    }

    override fun onOptionsItemSelected( item:MenuItem):Boolean {
        if (item.itemId==android.R.id.home) {
            findNavController().navigate(DetallesFragmentDirections.actionNavDetallesToNavGuardados())
        }
        // Navigation happens first, and the superclass result is still returned for every item,
        // home included.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses the same action as the home button and reaches the saved-measurements destination.
     */
    fun irAtras(){

        findNavController().navigate(DetallesFragmentDirections.actionNavDetallesToNavGuardados())

    }



}
