/*
 * Home screen that loads a banner ad and an interstitial ad, and opens FormFragment from its
 * "nuevo" button. Before opening the form, Memoria_llena counts the records in
 * pip_product_file.txt, and at 50 or more a toast is shown and no form opens. Otherwise the
 * interstitial is shown if it has already loaded, and the form replaces this fragment either way.
 */
package com.telvivel.app_emp1.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.telvivel.app_emp1.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HomeFragment extends Fragment {
    Button boton;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View vista = inflater.inflate(R.layout.fragment_home, container, false);
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = vista.findViewById(R.id.adView);

        AdRequest adRequestbanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestbanner);


        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. isLoaded stays false until it completes, and until then the
        // button skips the ad.
        mInterstitialAd.loadAd(adRequest);

        boton = vista.findViewById(R.id.btn_nuevo);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Memoria_llena() == true) {
                    Toast.makeText(getActivity().getApplicationContext(), "Ha llegado al límite de 50 proformas, porfavor elimine algunas para crear más.", Toast.LENGTH_SHORT).show();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    // Runs whether or not the ad was shown.
                    showSelectedFragment(new FormFragment());
                }
            }
        });
        return vista;
    }

    private void showSelectedFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        // Swaps the fragment held in R.id.container, so this home view is removed when the form
        // appears.
        fragmentManager.beginTransaction().replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Returns true only when 50 or more non-empty lines are read. A missing or unreadable file
     * gives false, so creating records is allowed on first use.
     */
    private boolean Memoria_llena() {
        try {
            ArrayList<String> datos_f = new ArrayList<String>();
            BufferedReader fin =
                    new BufferedReader(
                            new InputStreamReader(getActivity().openFileInput("pip_product_file.txt")));

            // readLine ends a line at "\r", "\n" or "\r\n", so the "\r" before each record yields
            // an empty line. For example, "\rA;...\n\rB;...\n" reads as "", "A;...", "", "B;...",
            // and skipping the empty ones counts 2.
            String linea = fin.readLine();
            while (linea != null) {
                if (linea.equals("")) {
                } else {
                    datos_f.add(linea);
                }
                linea = fin.readLine();
            }
            fin.close();
            // This limit matches the 50 stated in the button's toast.
            if (datos_f.size() >= 50) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("Ficheros", "Error al leer fichero desde memoria interna.");
            return false;
        }
        return false;
    }
}
