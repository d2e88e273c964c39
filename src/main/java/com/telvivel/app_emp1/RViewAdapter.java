/*
 * Shows saved records as cards, each a String[] of seven fields in the order FormFragment writes
 * them, and deletes one after the user confirms. removeItem asks through a dialog that cannot be
 * dismissed without answering. "Si" removes the entry and rewrites the whole file from what
 * remains, while "No" redraws the card at the same position. The list passed to the constructor is
 * kept by reference, so removals also change the caller's list.
 */
package com.telvivel.app_emp1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RViewAdapter extends RecyclerView.Adapter<RViewAdapter.DataObjectHolder> {
    private static LayoutInflater inflater = null;
    private Context context;
    /**
     * Position of the item awaiting confirmation. The dialog listeners read it when a button is
     * pressed, not when they are created.
     */
    public int posicion = 0;
    private Activity act;
    private ArrayList<String[]> datos;

    public RViewAdapter(Context context, Activity actividad, ArrayList<String[]> datos) {
        this.context = context;
        this.datos = datos;
        act = actividad;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, null, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        // Each array needs at least seven entries, since index 6 is read below.
        String[] proformas = datos.get(position);
        holder.nombre.setText(proformas[0]);
        // The "$", "%" and " u" decorations are for display only, and the stored values carry none
        // of them.
        holder.pvp.setText("$" + proformas[1]);
        holder.porcentaje.setText(proformas[2] + "%");
        holder.cantidad.setText(proformas[3] + " u");
        holder.costo.setText("$"+ proformas[4]);
        holder.total.setText("$"+proformas[5]);
        holder.ganancia.setText("$"+proformas[6]);
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public void removeItem(int position, Activity activity) {
        posicion = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Eliminar proyecto de la lista.")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The list is changed before the rewrite, so GuardarInfo writes only the
                        // remaining records.
                        datos.remove(posicion);
                        notifyItemRemoved(posicion);
                        GuardarInfo();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removing and then inserting at the same index makes the RecyclerView
                        // rebind that card, bringing back the row the swipe had moved aside.
                        notifyItemRemoved(posicion);
                        notifyItemInserted(posicion);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces the file's contents with the current list. The file is deleted, then reopened in
     * append mode, which therefore starts empty, so an empty list leaves an empty file. Records
     * keep FormFragment's "\r"...";"..."\n" layout, so HomeFragment still counts one line per
     * record.
     */
    private void GuardarInfo() {
        try {
            File root = new File(act.getApplicationContext().getFilesDir(), "");
            File fichero = new File(root, "pip_product_file.txt");
            fichero.delete();
            try (OutputStreamWriter fout =
                    new OutputStreamWriter( act.getApplicationContext().openFileOutput("pip_product_file.txt", Context.MODE_APPEND))) {
                String[] s;
                for (int i = 0; i < datos.size(); i++) {
                    s = datos.get(i);
                    fout.append("\r");
                    fout.write(s[0] + ";" + s[1] + ";" + s[2] + ";" + s[3] + ";" + s[4] + ";" + s[5] + ";" + s[6] + "\n");
                }
            }
        } catch (Exception ex) {
            Log.e("Ficheros", "Error al escribir fichero en la memoria interna.");
            // The toast shows the exception's toString text.
            Toast.makeText(act.getApplicationContext(),
                    ""+ex,Toast.LENGTH_SHORT).show();
        }
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView nombre,pvp, porcentaje, costo, total, ganancia, cantidad;
        /**
         * The child view that RecyclerItemTouchHelper slides and draws during a swipe, in place of
         * the whole card.
         */
        public RelativeLayout layout_borrar;

        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            nombre = itemView.findViewById(R.id.lista_nombre);
            pvp = itemView.findViewById(R.id.lista_precio);
            cantidad = itemView.findViewById(R.id.lista_cantidad);
            costo = itemView.findViewById(R.id.lista_costo);
            total = itemView.findViewById(R.id.lista_total);
            ganancia = itemView.findViewById(R.id.lista_ganancia_num);
            porcentaje = itemView.findViewById(R.id.lista_porcentaje);
            layout_borrar = itemView.findViewById(R.id.aborrar);
        }
    }
}
