/*
 * Shows each stored app entry as a tile with a logo and a name; tapping the tile launches that
 * app's package. The logo comes from a JPEG in the app's private files directory, named by the
 * entry's path. Every bind and count reads the shared mutable list directly, so changes to it
 * appear only after a notify call such as the one in clearAll.
 */
package com.example.goapp.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.goapp.R
import com.example.goapp.sql.AppNameEntity
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File

class AppLogoAdapter(private val context: Context,private val list: MutableList<AppNameEntity>):
    RecyclerView.Adapter<AppLogoAdapter.ViewHolder>() {

    /**
     * Empties the given list, the one this adapter shows, and tells the view to rebind from it.
     */
    fun clearAll(list:MutableList<AppNameEntity>){
        list.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppLogoAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_logo, parent, false))
    }

    override fun onBindViewHolder(holder: AppLogoAdapter.ViewHolder, position: Int) {
        // The file name is built from the entry's path; for example, path "abc" gives filesDir +
        // "/image/abc.jpeg".
        val file =  File(context.filesDir.path + "/image/" + list[position].path + ".jpeg")
        val uri = Uri.fromFile(file)
        holder.logo.setImageURI(uri,context)
        // The listener reads list[position] when the tile is tapped, using the position it was
        // bound with.
        holder.logo.setOnClickListener {
            // getLaunchIntentForPackage returns null for an uninstalled package or one with no
            // launcher activity; the tap then starts nothing.
            context.packageManager.getLaunchIntentForPackage(list[position].packageName)?.apply {
                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity;
                // RESET_TASK_IF_NEEDED brings an existing task of that app forward in its launch
                // state.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }?.let { context.startActivity(it) }
        }
        holder.name.text = list[position].name
    }

    override fun getItemCount(): Int {
        return list.size
    }
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val logo: SimpleDraweeView =itemView.findViewById(R.id.logo)
        val name: TextView = itemView.findViewById(R.id.textView2)
    }
}
