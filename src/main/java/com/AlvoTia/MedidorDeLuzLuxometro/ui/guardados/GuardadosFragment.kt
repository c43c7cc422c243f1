/*
 * Screen that lists saved measurements and offers to delete all of them. onCreateView connects a
 * GuardadosViewModel, built from the application's repository, to a GuardadosAdaptador, and swaps
 * between the list and an empty-state text as allRegistros changes. It also builds a confirmation
 * dialog whose positive button deletes every record and then tries to show an interstitial ad. The
 * delete-all menu item's visibility is set both by the list observer and by onCreateOptionsMenu,
 * so it is right whichever of the two runs last. One ad is preloaded, and another is loaded after
 * each dismissal.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.AlvoTia.MedidorDeLuzLuxometro.MedicionApplication
import com.AlvoTia.MedidorDeLuzLuxometro.R

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class GuardadosFragment : Fragment() {

    private var mInterstitialAd: InterstitialAd? = null
    private var mAdIsLoading: Boolean = false
    var alertDialog: AlertDialog? = null
    private var itemMenuBorrarTodo: MenuItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        val root = inflater.inflate(R.layout.fragment_guardados, container, false)

        val guardadosTextView = root.findViewById<TextView>(R.id.eti_anadir_medicion)

        val application = requireNotNull(this.activity).application

        // The delegate is lazy, so the factory runs on first access, which is the observe call
        // below; the model is scoped to this fragment.
        val viewModel: GuardadosViewModel by viewModels {
            GuardadosViewModelFactory((application as MedicionApplication).repository)
        }

        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_guardados)
        val adapter = GuardadosAdaptador(GuardadosAdaptador.GuardadosListener {
            // it is the medicionId passed up from GuardadosListener, sent as the details
            // destination's id argument.
            findNavController().navigate(GuardadosFragmentDirections.actionNavGuardadosToNavDetalles(it))
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(application)
        // Tied to the view's lifecycle, so the observer is removed when the view is destroyed,
        // even if the fragment instance lives on.
        viewModel.allRegistros.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            if (it.isEmpty()) {
                recyclerView.visibility = View.GONE
                guardadosTextView.visibility = View.VISIBLE
                // If the list arrives before the menu exists, the safe call skips this and
                // onCreateOptionsMenu takes the visibility from the list.
                itemMenuBorrarTodo?.isVisible = false
            } else {
                recyclerView.visibility = View.VISIBLE
                guardadosTextView.visibility = View.GONE
                itemMenuBorrarTodo?.isVisible = true
            }
        }

        // Rebuilt for each view; it stays null when the fragment has no activity, and then the
        // delete-all action shows nothing.
        alertDialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.context.setTheme(R.style.AlertDialogDanger)
            builder.apply {
                setMessage(R.string.dialogo_borrartodo_mensaje).setTitle(R.string.dialogo_borrartodo_titulo)
                setPositiveButton(R.string.dialogo_borrartodo_si) { _, _ ->
                    viewModel.delete()
                    // The delete is requested first; showInterstitial does nothing if no ad has
                    // finished loading.
                    showInterstitial()
                }
                setNegativeButton(R.string.dialogo_borraruno_no) { _, _ -> }
            }
            builder.create()
        }

        // These fields outlive view recreation, so a new view neither starts a second load while
        // one is pending nor replaces an ad already held; after a failed load both conditions hold
        // again and a retry starts.
        if (!mAdIsLoading && mInterstitialAd == null) {
            mAdIsLoading = true
            loadAd()
        }

        return root
    }

    // The dialog belongs to the activity's window: close it with the view that made it
    override fun onDestroyView() {
        alertDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu arrives already filled and is addressed by position: items 0–4 are hidden and
        // item 5 is taken as delete-all, so getItem throws if there are fewer than six items.
        menu.getItem(0).isVisible = false
        menu.getItem(1).isVisible = false
        menu.getItem(2).isVisible = false
        menu.getItem(3).isVisible = false
        menu.getItem(4).isVisible = false
        itemMenuBorrarTodo = menu.getItem(5)
        // If the view does not exist yet, the safe calls give null, null != GONE is true, and the
        // item starts visible until the observer corrects it.
        itemMenuBorrarTodo?.isVisible = view?.findViewById<View>(R.id.recycler_guardados)?.visibility != View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigate(GuardadosFragmentDirections.actionNavGuardadosToNavMedidor())
            }
            R.id.action_borrar_todo -> {
                alertDialog?.show()
            }
        }
        // The super result is returned even for the two handled ids.
        return super.onOptionsItemSelected(item)
    }

    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        // Both callbacks clear mAdIsLoading, so after a failure mInterstitialAd stays null and the
        // next onCreateView may load again.
        InterstitialAd.load(
            activity,
            getString(R.string.anuncio_pantalla),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    mAdIsLoading = false
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                    mAdIsLoading = false
                }
            })
    }

    private fun showInterstitial() {
        // Shows only an ad that has already loaded. The callback drops the reference once the ad
        // is dismissed or fails to show, so the same ad is never shown twice; only dismissal
        // starts the next load.
        mInterstitialAd?.let { ad ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mInterstitialAd = null
                }
                override fun onAdShowedFullScreenContent() {}
            }
            mInterstitialAd?.show(activity)
        }
    }

}
