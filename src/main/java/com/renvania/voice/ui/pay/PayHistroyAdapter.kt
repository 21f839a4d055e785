/*
 * A plain RecyclerView adapter over a fixed list of spending records. It binds each record to its
 * name with a count, its time and a negative diamond amount.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.PayHistroyBean
import com.renvania.voice.R

/** Diamond spendings, one row each: what, when, how many diamonds. Shows the caller's list as it is. */
class PayHistroyAdapter(private val items: List<PayHistroyBean>, private val context: Context) :
    RecyclerView.Adapter<PayHistroyAdapter.Holder>() {

    /**
     * Finds the three text views once per holder, so binding only sets text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name_tv)
        val time: TextView = view.findViewById(R.id.time_tv)
        val diamond: TextView = view.findViewById(R.id.diamond_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_pay_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // For example, name "Rose" with num 3 gives "Rose x3".
        holder.name.text = "${item.name} x${item.num}"
        holder.time.text = item.time
        // Shown as spent, so diamond 50 reads "-50钻石".
        holder.diamond.text = "-${item.diamond}钻石"
    }

    override fun getItemCount() = items.size
}
