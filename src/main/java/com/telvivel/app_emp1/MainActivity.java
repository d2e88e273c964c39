/*
 * Hosts one screen at a time in R.id.container, showing the home screen on a fresh start and
 * swapping to the home, list or info screen when an options-menu item is chosen. Each swap builds
 * a new fragment instance and replaces whatever is in the container, with a fade. closeKeyboard is
 * public so that other code holding this activity can hide the soft keyboard.
 */
package com.telvivel.app_emp1;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telvivel.app_emp1.Fragment.HomeFragment;
import com.telvivel.app_emp1.Fragment.Recycler_view;
import com.telvivel.app_emp1.Fragment.infoFragment;

/**
 * The start: holds the screens in R.id.container and reaches the list and info screens by menu.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after recreation the fragment manager restores the previous
        // screen, and adding home here would replace it.
        if (savedInstanceState == null) {
            showSelectedFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every choice builds a new fragment, so nothing from the previous screen carries over;
        // unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_inicio:
                showSelectedFragment(new HomeFragment());
                return true;
            case R.id.menu_proformas:
                showSelectedFragment(new Recycler_view());
                return true;
            case R.id.menu_informacion:
                showSelectedFragment(new infoFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the call is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSelectedFragment(Fragment fragment) {
        // commit() only schedules the transaction on the main looper, so the new fragment is in
        // the container after that loop runs, not on return.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }
}
