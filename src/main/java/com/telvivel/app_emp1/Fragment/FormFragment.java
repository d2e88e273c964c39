/*
 * Collects a product's name, profit percentage, fixed and variable costs and produced quantity,
 * then derives unit price, total and profit and appends them as one record to the app's internal
 * file pip_product_file.txt. Calcular checks and parses the inputs into the *_resp fields, keeps a
 * copy of the raw text in entradas_calculadas, and has AsignarValores show "----" before filling
 * in the results 1.5 s later. Guardar writes only when results are shown and the inputs still
 * match that copy, then clears the form. Descartar, and a failed write, both replace this fragment
 * with HomeFragment in R.id.container.
 */
package com.telvivel.app_emp1.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvivel.app_emp1.MainActivity;
import com.telvivel.app_emp1.R;

import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

public class FormFragment extends Fragment {
    /**
     * Result views. They hold "----" whenever no current result exists, and Guardar tests precio
     * for that text.
     */
    TextView precio, costo, cantidad_res, ganancia, total;
    EditText nombre, p_ganancia, costo_f, costo_v, cantidad;
    /**
     * Parsed inputs from the last successful Calcular, where costo_resp is fixed plus variable
     * cost. The delayed runnable reads them when it runs, not when it was posted.
     */
    double ganancia_resp, costo_resp;
    /**
     * Raw input text at the moment of the last successful Calcular. It is null before the first
     * one.
     */
    String entradas_calculadas;
    int cant_resp;
    Button descartar, calcular, guardar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vista = inflater.inflate(R.layout.fragment_form, container, false);
        precio = vista.findViewById(R.id.resultado_pvp);
        costo = vista.findViewById(R.id.resultdo_costo);
        cantidad_res = vista.findViewById(R.id.resultado_cant);
        ganancia = vista.findViewById(R.id.resultado_ganancias);
        total = vista.findViewById(R.id.resultado_total);
        nombre = vista.findViewById(R.id.nombre);
        p_ganancia = vista.findViewById(R.id.ganancia);
        costo_f = vista.findViewById(R.id.costo_fijo);
        costo_v = vista.findViewById(R.id.costo_variable);
        cantidad = vista.findViewById(R.id.cant_producida);
        calcular = vista.findViewById(R.id.btn_calcular);
        descartar = vista.findViewById(R.id.btn_descartar);
        guardar = vista.findViewById(R.id.btn_guardar);

        calcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTecladoMovil();
                ObtenerInfo();
            }
        });
        descartar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectedFragment(new HomeFragment());
            }
        });
        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validar_CamposVacios shows its own toast when it returns false, so no message is
                // needed here.
                if(validar_CamposVacios()==true){
                    // "----" means either no calculation has run or one is still pending within
                    // the 1.5 s delay in AsignarValores. Saving in either state is refused, as it
                    // is when a field changed after the last calculation.
                    if(precio.getText().toString().equals("----") || !leerEntradas().equals(entradas_calculadas)){
                        Toast.makeText(getActivity().getApplicationContext(),"Calcule los resultados antes de guardar.",Toast.LENGTH_SHORT).show();
                    }else{
                        GuardarInfo();
                        // Runs even when GuardarInfo caught a write error, because that method
                        // does not report failure back.
                        limpiarCampos();
                    }
                }
            }
        });
        return vista;
    }
    private void showSelectedFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Fields must be filled, hold numbers and give a quantity above zero. Fixed and variable costs
     * are summed into one total cost.
     */
    private void ObtenerInfo() {
        if(validar_CamposVacios()==true){
            try {
                // Non-numeric or whitespace-only text throws here, since the check above rejects
                // only empty strings.
                ganancia_resp = Double.parseDouble(p_ganancia.getText().toString());
                costo_resp = Double.parseDouble(costo_f.getText().toString()) + Double.parseDouble(costo_v.getText().toString());
                // The quantity must be a whole number: "2.5" fails Integer.parseInt and shows the
                // numeric-values toast.
                cant_resp = Integer.parseInt(cantidad.getText().toString());
            } catch (NumberFormatException ex) {
                Toast.makeText(getActivity().getApplicationContext(), "Ingrese valores numéricos válidos.", Toast.LENGTH_SHORT).show();
                return;
            }
            // AsignarValores divides by cant_resp, so it depends on this check.
            if (cant_resp == 0) {
                Toast.makeText(getActivity().getApplicationContext(), "La cantidad producida debe ser mayor a cero.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The copy is taken only after parsing succeeds. A failed Calcular leaves the earlier
            // copy and results, and edited inputs then no longer match them.
            entradas_calculadas = leerEntradas();
            AsignarValores();
        }
    }

    private String leerEntradas() {
        // Joins the five raw field texts with newlines. Guardar compares this with
        // entradas_calculadas, so any edit since the last calculation, even to the name, blocks
        // saving.
        return nombre.getText() + "\n" + p_ganancia.getText() + "\n" + costo_f.getText() + "\n" + costo_v.getText() + "\n" + cantidad.getText();
    }
    private void closeTecladoMovil() {
        ((MainActivity)getActivity()).closeKeyboard();
        // Making each field non-focusable removes focus from whichever field had it.
        nombre.setFocusable(false);
        p_ganancia.setFocusable(false);
        costo_f.setFocusable(false);
        costo_v.setFocusable(false);
        cantidad.setFocusable(false);

        // Each touch listener restores touch focus before the EditText handles the event.
        // Returning false lets the normal touch handling, such as placing the cursor, continue.
        // Each Calcular replaces these listeners with equal ones.
        nombre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nombre.setFocusableInTouchMode(true);
                return false;
            }
        });
        p_ganancia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                p_ganancia.setFocusableInTouchMode(true);
                return false;
            }
        });
        costo_f.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                costo_f.setFocusableInTouchMode(true);
                return false;
            }
        });
        costo_v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                costo_v.setFocusableInTouchMode(true);
                return false;
            }
        });
        cantidad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                cantidad.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    private void AsignarValores() {
        // Placeholders go in first, so Guardar is refused until the delayed runnable below fills
        // in real values.
        costo.setText("----");
        cantidad_res.setText("----");
        precio.setText("----");
        total.setText("----");
        ganancia.setText("----");
        final DecimalFormat df = new DecimalFormat("0.00");
        // The no-argument Handler binds to the calling thread's looper. Here that is the UI thread
        // of the click listener, so the runnable may set views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // DecimalFormat uses the default locale, so the decimal separator may be a comma.
                // These strings are later saved to the file exactly as shown.
                costo.setText(df.format(costo_resp));
                cantidad_res.setText(df.format(cant_resp));
                // The price marks up total cost by the percentage and splits it over the units.
                // For example, costs 100 + 50 = 150, 20 % gives 150 + 30 = 180, and 10 units give
                // 18.00 each.
                double precio_n = (costo_resp + costo_resp * (ganancia_resp / 100));
                precio_n = precio_n / cant_resp;
                // The "0.00" pattern keeps the integer digit for values under 1, so 0.5 shows as
                // "0.50".
                precio.setText(df.format(precio_n));
                // Uses the unrounded unit price, so with the numbers above the total is 180.00 and
                // the profit is 180 - 150 = 30.00.
                double total_n = cant_resp * precio_n;
                total.setText(df.format(total_n));
                double ganancia_n = total_n - costo_resp;
                ganancia.setText(df.format(ganancia_n));
            }
        }, 1500);
    }
    private boolean validar_CamposVacios(){
        // Only empty text fails here. Whitespace passes and is caught by parsing in ObtenerInfo.
        if( (p_ganancia.getText().toString().isEmpty()) || (costo_f.getText().toString().isEmpty()) || (costo_v.getText().toString().isEmpty()) || (cantidad.getText().toString().isEmpty()) || (nombre.getText().toString().isEmpty())){
            Toast.makeText(getActivity().getApplicationContext(), "Complete todos los campos para poder continuar.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void limpiarCampos() {
        // Restoring "----" means a new Calcular is required before the next save.
        precio.setText("----");
        costo.setText("----");
        cantidad_res.setText("----");
        ganancia.setText("----");
        total.setText("----");
        nombre.setText("");
        p_ganancia.setText("");
        costo_f.setText("");
        costo_v.setText("");
        cantidad.setText("");
    }

    private void GuardarInfo() {
        // MODE_APPEND creates the file if absent and adds to its end. Try-with-resources closes
        // the writer even when a write throws.
        try (OutputStreamWriter fout =
                    new OutputStreamWriter(getActivity().openFileOutput("pip_product_file.txt", Context.MODE_APPEND))) {
            // Each record is "\r", then seven ";"-separated fields, then "\n", and HomeFragment's
            // reader skips the empty line the "\r" produces. Field order must match RViewAdapter's
            // indices: name, price, percentage, quantity, cost, total, profit.
            fout.append("\r");
            // A ";" in the name is written as "," so that the record keeps its seven fields.
            fout.write(nombre.getText().toString().replace(";", ",") + ";" + precio.getText().toString() + ";" + p_ganancia.getText().toString() + ";" + cantidad_res.getText().toString() + ";" + costo.getText().toString()+ ";" + total.getText().toString()+ ";" + ganancia.getText().toString() + "\n");
            Toast.makeText(getActivity().getApplicationContext(), "Proforma guardada con éxito", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.e("Ficheros", "Error al escribir fichero en la memoria interna.");
            Toast.makeText(getActivity().getApplicationContext(), "No se pudo guardar la proforma. Por favor intente más tarde.", Toast.LENGTH_SHORT).show();
            // After the error toast the user is sent home, and the Guardar listener then still
            // clears the form.
            showSelectedFragment(new HomeFragment());
        }
    }
}
