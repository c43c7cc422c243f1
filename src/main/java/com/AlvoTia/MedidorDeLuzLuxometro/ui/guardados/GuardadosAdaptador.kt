/*
 * Shows saved Medicion records as rows in a RecyclerView. ListAdapter diffs each submitted list
 * with MedidorComparator and builds rows through GuardadosViewHolder.create. Each row's six text
 * fields are filled from one Medicion. A tap on the row's container goes through
 * GuardadosListener, which hands on only the record's medicionId, so the screen navigates by id
 * and never receives the object itself.
 */
package com.AlvoTia.MedidorDeLuzLuxometro.ui.guardados

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.AlvoTia.MedidorDeLuzLuxometro.R
import com.AlvoTia.MedidorDeLuzLuxometro.basedatos.Medicion

class GuardadosAdaptador(
    val clickListener: GuardadosListener
) : ListAdapter<Medicion, GuardadosAdaptador.GuardadosViewHolder>(MedidorComparator()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardadosViewHolder {
        return GuardadosViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: GuardadosViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current!!, clickListener)
    }

    class GuardadosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val nombreItemView: TextView = itemView.findViewById(R.id.item_recycler_nombre)
        private val fechaItemView: TextView = itemView.findViewById(R.id.item_recycler_fecha)
        private val horaItemView: TextView = itemView.findViewById(R.id.item_recycler_hora)
        private val mediaItemView: TextView = itemView.findViewById(R.id.item_recycler_media)
        private val maximaItemView: TextView = itemView.findViewById(R.id.item_recycler_maxima)
        private val minimaItemView: TextView = itemView.findViewById(R.id.item_recycler_minima)
        private val contenedor: LinearLayout = itemView.findViewById(R.id.con_recyler_guardados)

        /**
         * A recycled holder is bound again for another row, so every field and the click listener
         * are overwritten each time. The listener captures this medicion, so a tap reports the
         * record bound last. The hour gets an " h" suffix, and average, maximum and minimum are
         * each followed by a space and the R.string.lux text.
         */
        fun bind(medicion: Medicion, clickListener: GuardadosListener) {
            nombreItemView.text = medicion.nombre
            fechaItemView.text = medicion.fecha
            horaItemView.text = "${medicion.hora} h"
            mediaItemView.text = "${medicion.medio} ${itemView.resources.getString(R.string.lux)}"
            maximaItemView.text = "${medicion.maximo} ${itemView.resources.getString(R.string.lux)}"
            minimaItemView.text = "${medicion.minimo} ${itemView.resources.getString(R.string.lux)}"
            contenedor.setOnClickListener { clickListener.onClick(medicion) }
        }

        companion object {
            fun create(parent: ViewGroup): GuardadosViewHolder {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recycler, parent, false)
                return GuardadosViewHolder(view)
            }
        }
    }

    /**
     * Rows are matched by medicionId, so an edited record keeps its row. areContentsTheSame then
     * uses Medicion's equals to decide whether that row must be rebound.
     */
    class MedidorComparator : DiffUtil.ItemCallback<Medicion>() {
        override fun areContentsTheSame(
            oldItem: Medicion,
            newItem: Medicion
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: Medicion,
            newItem: Medicion
        ): Boolean {
            return oldItem.medicionId == newItem.medicionId
        }
    }

    /**
     * Adapts an id-only callback to the per-row Medicion, so the adapter passes just medicionId
     * upward.
     */
    class GuardadosListener(val clickListener: (medicionId: Long) -> Unit) {
        fun onClick(medicion: Medicion) = clickListener(medicion.medicionId)
    }
}
