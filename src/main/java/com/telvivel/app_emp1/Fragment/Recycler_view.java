/*
 * Shows the saved product quotes stored in the app's internal file pip_product_file.txt as a
 * vertical list whose rows can be swiped away. When the view is created, the file is read once to
 * warn the user if it already holds 50 or more non-empty lines. It is then read again to build the
 * rows that are handed to RViewAdapter, with each non-empty line split on semicolons. A left swipe
 * on a row comes back to this fragment, which asks the adapter to delete that entry.
 */
package com.telvivel.app_emp1.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.app_emp1.R;
import com.telvivel.app_emp1.RViewAdapter;
import com.telvivel.app_emp1.RecyclerItemTouchHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Recycler_view extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener{

    private RViewAdapter adapter;
    private RecyclerView recyclerView ;
    private RecyclerView.LayoutManager layoutManager ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_recycler_view,container,false); //referenciamos el fragment creado

        // The warning only informs the user and the list is still built; a missing or unreadable
        // file counts as not full.
        if(Memoria_llena()){
            Toast.makeText(getActivity().getApplicationContext(),"Ha llegado al límite de 50 proformas, porfavor elimine algunas para crear más.",Toast.LENGTH_SHORT).show();
        }
        //referenciar lista
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new RViewAdapter(getActivity().getApplicationContext(),getActivity(),Leer_memoria_interna());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //Respuesta swipe
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT,this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        return view;//retornamos todo el view del fragment
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        adapter = new RViewAdapter(getActivity().getBaseContext(),this.getActivity(),Leer_memoria_interna());
    }


    /*Método para leer toda la memoria interna y mostrar la informacion en
    la lista*/
    private ArrayList<String[]> Leer_memoria_interna() {
        ArrayList<String[]> data= new ArrayList<>();
        //Metodo lectura de datos
        try {
            String fichero="pip_product_file.txt";
            // If reading fails partway, the rows added before the failure are kept and returned.
            data= new ArrayList<>();
            BufferedReader fin = new BufferedReader(
                    new InputStreamReader(getActivity().openFileInput(fichero)));
            String texto=fin.readLine();
            while(null!=texto){
                if(!texto.equals("")) {
                    // For example, the line a;b;c gives the row {a, b, c}; String.split drops
                    // trailing empty fields, so a row can have fewer columns than its line has
                    // separators.
                    data.add(texto.split(";"));
                }
                texto=fin.readLine();
            }
            fin.close();
        }
        catch (Exception ex) {
            Log.e("Ficheros","Error al leer fichero desde memoria interna.");
        }
        // A missing file, an empty file or a read failure before the first row leaves no rows, so
        // one placeholder row of seven dash fields is shown instead, together with a toast.
        if(data.size()==0){
            data.add(new String[]{"------","--","--","--","--","--","--"});
            Toast.makeText(getActivity().getApplicationContext(),"No existen proformas guardadas.",Toast.LENGTH_SHORT).show();
        }
        return data;
    }

    private boolean Memoria_llena() {
        //Metodo lectura de datos
        try {
            ArrayList<String> auxiliar = new ArrayList<>();
            String line;

            String fichero="pip_product_file.txt";
            BufferedReader fin = new BufferedReader(
                    new InputStreamReader(getActivity().openFileInput(fichero)));
            line=fin.readLine();
            while(null!=line){
                if(!line.equals("")){
                    auxiliar.add(line);
                }
                line=fin.readLine();
            }
            fin.close();

            // Only non-empty lines are counted, so blank lines do not use up the limit; exactly 50
            // lines already counts as full.
            if(auxiliar.size()>=50){
                return true;
            }
            return false;
        }
        catch (Exception ex) {
            Log.e("Ficheros","Error al leer fichero desde memoria interna.");
        }
        return false;
    }


    @Override
    public void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The holder's current adapter position is used rather than the position argument; holders
        // of any other type are ignored.
        if(viewHolder instanceof RViewAdapter.DataObjectHolder){
            adapter.removeItem(viewHolder.getAdapterPosition(),getActivity());
        }
    }
}
