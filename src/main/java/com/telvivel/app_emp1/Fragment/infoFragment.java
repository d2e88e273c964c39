/*
 * Builds the information screen: it starts the Google Mobile Ads SDK, loads a banner into the
 * layout's AdView and fills a justified text view with a fixed Spanish description of the app. The
 * ad view and text view references are looked up again each time the view is created.
 */
package com.telvivel.app_emp1.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.telvivel.app_emp1.R;

import me.biubiubiu.justifytext.library.JustifyTextView;

public class infoFragment extends Fragment {

    private AdView mAdView;
    private JustifyTextView jtv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info,container,false);
        //Inicializa el SDK de anuncios
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = v.findViewById(R.id.adView);//se usa directamente sobre el fragmento

        // This is a default request with no extra options; the ad unit and size are not set
        // anywhere in this code.
        AdRequest adRequest = new AdRequest.Builder().build();
       //Cargar AD
        mAdView.loadAd(adRequest);

        // The text is hard-coded here rather than read from string resources, so it appears in
        // Spanish on every device locale.
        jtv = v.findViewById(R.id.texto_justificado);

        // Paragraphs are separated by newline characters inside the concatenated string. The text
        // covers pricing from production costs and the chosen profit margin, storage on the device
        // only, the dollar as display currency, and Spanish as the only language.
        jtv.setText("My Product es una aplicación diseñada para obtener el mejor precio de su producto "+
                "en base a los costos generados durante la producción del mismo.\n"+
                "La información guardada por el usuario solo será visible dentro del dispositivo en donde se "+
                "encuentra instalada, la información respeciva de cada proforma de productos es almacenada "+
                "debidamente en el dispositivo.\n"+
                "Su uso es práctico e intuitivo, estimando el precio más adecuado para el porcentaje de ganancia "+
                "que cada usuario designa al crear una nueva proforma. Sin embargo, no se han considerado "+
                "variables como la competencia o el precio del producto en el mercado, por lo que el valor designado "+
                "puede llegar a variar.\n"+
                "La moneda considerada para la visualización de los precios es el dolar ($), pero la valoración "+
                "es indistinta al tipo de moneda que se emplea. La aplicación puede ser empleada en distintas partes "+
                "del mundo.\n"+
                "El lenguaje disponible en la app actualmente es el español, y es ápta para todo público mayor de "+
                "10 años.\n"
        );

        return v;
    }
}
