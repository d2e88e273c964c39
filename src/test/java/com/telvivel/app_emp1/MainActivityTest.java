/*
 * Starts MainActivity under Robolectric and drives the app through its real buttons, options menu
 * and touch events. Each test checks the fragment in R.id.container, toast texts, dialogs and the
 * records file in the app files directory. Helpers seed that file before start(), so screens read
 * it when created. They also click, fill the form and advance the main looper, because fragment
 * commits and delayed results only run when the looper is idled. A saved record is one line
 * between "\r" and "\n" with seven semicolon-separated fields.
 */
package com.telvivel.app_emp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.app_emp1.Fragment.FormFragment;
import com.telvivel.app_emp1.Fragment.HomeFragment;
import com.telvivel.app_emp1.Fragment.Recycler_view;
import com.telvivel.app_emp1.Fragment.infoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Starts MainActivity as the host does and drives each job through the real views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The exact line that saving the "Pan" form writes: name, price, percent, quantity, cost,
     * total, profit. Holding it whole lets tests compare full file contents.
     */
    private static final String PAN = "\rPan;12.00;20;10.00;100.00;120.00;20.00\n";
    private static final String TE = "\rTe;2.00;0;5.00;10.00;10.00;0.00\n";
    /**
     * Toast texts are compared exactly, so any change to the app's messages must be made here too.
     */
    private static final String COMPLETE = "Complete todos los campos para poder continuar.";
    private static final String CALCULE = "Calcule los resultados antes de guardar.";
    private static final String LIMITE = "Ha llegado al límite de 50 proformas, porfavor elimine algunas para crear más.";
    private MainActivity activity;

    private File file() {
        // Tests that never seed expect this file to be absent, as the placeholder and empty-field
        // tests assert.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "pip_product_file.txt");
    }

    private void seed(String records) throws Exception {
        Files.writeString(file().toPath(), records);
    }

    private void idleFor(long millis) {
        // Runs main-looper tasks due within the given time: 0 runs only pending work such as
        // fragment commits, while 1500 also runs the delayed result display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void start() {
        // setup() takes the activity through create, start and resume, and the following idle
        // executes the home fragment's pending commit.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(0);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(0);
    }

    private void menu(int id) {
        // Sends the item id through the options panel so it reaches onOptionsItemSelected as a tap
        // on the menu would.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        idleFor(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fill(String... values) {
        // This order fixes the argument order of fill: name, percent, fixed cost, variable cost,
        // quantity; fewer than five values throws.
        int[] ids = {R.id.nombre, R.id.ganancia, R.id.costo_fijo, R.id.costo_variable, R.id.cant_producida};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    private void calculate(String... values) {
        // Each call starts a new activity, and the results are not shown until the looper is idled
        // afterwards.
        start();
        click(R.id.btn_nuevo);
        fill(values);
        click(R.id.btn_calcular);
    }

    private RecyclerView list() {
        start();
        menu(R.id.menu_proformas);
        return activity.findViewById(R.id.recycler_view);
    }

    private String row(RecyclerView lista, int position, int id) {
        // getChildAt counts laid-out child views, not adapter positions; that matches only while
        // every row fits on screen.
        return ((TextView) lista.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Drags the row left past half its width, as a finger does, and answers the dialog. */
    private void swipeAndAnswer(RecyclerView lista, int position, int button) {
        View row = lista.getChildAt(position);
        // Touch starts one pixel inside the right edge, at mid-height, so the press lands on the
        // row itself.
        float x = row.getRight() - 1, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // After a 40 px move the drag goes a full row width left, well past half the width, and
        // then lifts there.
        float[] xs = {x, x - 40, x - row.getWidth(), x - row.getWidth()};
        for (int i = 0; i < actions.length; i++) {
            lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0));
        }
        // Lets the swipe settle and the confirmation dialog appear, then checks its message before
        // pressing the chosen button.
        idleFor(1000);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Eliminar proyecto de la lista.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idleFor(1000);
    }

    @Test
    public void startShowsHomeWithBannerAndNewButton() {
        start();
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.adView).isShown());
        assertTrue(activity.findViewById(R.id.btn_nuevo).isShown());
    }

    @Test
    public void menuOpensListInfoAndHome() {
        start();
        menu(R.id.menu_proformas);
        assertTrue(shown() instanceof Recycler_view);
        menu(R.id.menu_informacion);
        assertTrue(shown() instanceof infoFragment);
        menu(R.id.menu_inicio);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void newButtonOpensFormBelowFiftyRecords() throws Exception {
        // 49 records is one below the limit of 50 named in LIMITE, so the form must still open.
        seed(PAN.repeat(49));
        start();
        click(R.id.btn_nuevo);
        assertTrue(shown() instanceof FormFragment);
    }

    @Test
    public void discardReturnsHome() {
        start();
        click(R.id.btn_nuevo);
        click(R.id.btn_descartar);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void calculateShowsResultsAfterDelay() {
        // Costs 60 + 40 = 100 over 10 units give 10.00 each; 20% on top gives 12.00, times 10 is
        // 120.00, so profit is 20.00.
        calculate("Pan", "20", "60", "40", "10");
        // Right after the tap only the "----" placeholder shows; the figures appear once 1500 ms
        // are idled.
        assertEquals("----", text(R.id.resultado_pvp));
        idleFor(1500);
        assertEquals("12.00", text(R.id.resultado_pvp));
        assertEquals("100.00", text(R.id.resultdo_costo));
        assertEquals("10.00", text(R.id.resultado_cant));
        assertEquals("120.00", text(R.id.resultado_total));
        assertEquals("20.00", text(R.id.resultado_ganancias));
    }

    @Test
    public void priceUnderOneKeepsLeadingZero() {
        // (3 + 2) / 10 = 0.5 with 0% markup must show as "0.50", keeping the zero before the
        // point.
        calculate("Clavo", "0", "3", "2", "10");
        idleFor(1500);
        assertEquals("0.50", text(R.id.resultado_pvp));
    }

    @Test
    public void saveAppendsRecordAndClearsForm() throws Exception {
        seed(TE);
        calculate("Pan", "20", "60", "40", "10");
        idleFor(1500);
        click(R.id.btn_guardar);
        // The new line is appended after the seeded TE record rather than replacing the file.
        assertEquals(TE + PAN, Files.readString(file().toPath()));
        assertEquals("Proforma guardada con éxito", ShadowToast.getTextOfLatestToast());
        assertEquals("----", text(R.id.resultado_pvp));
        assertEquals("", text(R.id.nombre));
    }

    @Test
    public void emptyFieldComputesAndWritesNothing() {
        // The empty quantity raises a toast at once, and after the delay no results appear.
        calculate("Pan", "20", "60", "40", "");
        assertEquals(COMPLETE, ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        assertEquals("----", text(R.id.resultado_pvp));
        click(R.id.btn_guardar);
        // A count of 2 shows that pressing save raised its own toast rather than saving.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(COMPLETE, ShadowToast.getTextOfLatestToast());
        assertFalse(file().exists());
    }

    @Test
    public void saveBeforeResultsIsRefused() {
        start();
        click(R.id.btn_nuevo);
        fill("Pan", "20", "60", "40", "10");
        click(R.id.btn_guardar);
        assertEquals(CALCULE, ShadowToast.getTextOfLatestToast());
        // A field changed after calculating leaves the shown results stale.
        click(R.id.btn_calcular);
        idleFor(1500);
        // Fixed cost changes from 60 to 80 after results were shown.
        fill("Pan", "20", "80", "40", "10");
        click(R.id.btn_guardar);
        // Both toasts are the save refusal; calculating with valid fields added none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(CALCULE, ShadowToast.getTextOfLatestToast());
        assertFalse(file().exists());
    }

    @Test
    public void pointOnlyOrZeroQuantityComputesNothing() {
        // A lone "." is not a number, so it gets the numeric-value toast rather than the
        // empty-field one.
        calculate("Pan", ".", "60", "40", "10");
        assertEquals("Ingrese valores numéricos válidos.", ShadowToast.getTextOfLatestToast());
        // A quantity of 0 is refused separately, since the cost per unit divides by it.
        fill("Pan", "20", "60", "40", "0");
        click(R.id.btn_calcular);
        assertEquals("La cantidad producida debe ser mayor a cero.", ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        assertEquals("----", text(R.id.resultado_pvp));
    }

    @Test
    public void failedWriteToastsAndReturnsHome() {
        // A directory created at the file's path makes the write fail, which should toast and go
        // back home.
        file().mkdirs();
        calculate("Pan", "20", "60", "40", "10");
        idleFor(1500);
        click(R.id.btn_guardar);
        assertEquals("No se pudo guardar la proforma. Por favor intente más tarde.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void listShowsSavedRecordsWithMarks() throws Exception {
        seed(PAN + TE);
        RecyclerView lista = list();
        assertEquals(2, lista.getChildCount());
        // Shows how the seven fields of a record map to the row views, with "$", "%" and " u"
        // added for display.
        String[] expected = {"Pan", "$12.00", "20%", "10.00 u", "$100.00", "$120.00", "$20.00"};
        int[] ids = {R.id.lista_nombre, R.id.lista_precio, R.id.lista_porcentaje, R.id.lista_cantidad,
                R.id.lista_costo, R.id.lista_total, R.id.lista_ganancia_num};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], row(lista, 0, ids[i]));
        }
        assertEquals("Te", row(lista, 1, R.id.lista_nombre));
    }

    @Test
    public void noFileShowsPlaceholderRow() {
        RecyclerView lista = list();
        assertEquals("No existen proformas guardadas.", ShadowToast.getTextOfLatestToast());
        // With no file, the list still shows one row, filled with dashes.
        assertEquals(1, lista.getChildCount());
        assertEquals("------", row(lista, 0, R.id.lista_nombre));
    }

    @Test
    public void fiftyRecordsBlockNewButListStillOpens() throws Exception {
        // At exactly 50 records, the new button stays on home and shows the limit toast.
        seed(PAN.repeat(50));
        start();
        click(R.id.btn_nuevo);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(LIMITE, ShadowToast.getTextOfLatestToast());
        menu(R.id.menu_proformas);
        assertTrue(shown() instanceof Recycler_view);
        // Opening the list is allowed, but it raises the limit toast again, giving two toasts in
        // all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(LIMITE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeYesDeletesRecordFromFile() throws Exception {
        seed(PAN + TE);
        RecyclerView lista = list();
        swipeAndAnswer(lista, 0, DialogInterface.BUTTON_POSITIVE);
        // Deleting the first row rewrites the file with only the remaining record and shrinks the
        // adapter to one item.
        assertEquals(TE, Files.readString(file().toPath()));
        assertEquals(1, lista.getAdapter().getItemCount());
    }

    @Test
    public void swipeNoKeepsListAndFile() throws Exception {
        seed(PAN + TE);
        RecyclerView lista = list();
        swipeAndAnswer(lista, 0, DialogInterface.BUTTON_NEGATIVE);
        // Answering no leaves both the file and the row order untouched.
        assertEquals(PAN + TE, Files.readString(file().toPath()));
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Pan", row(lista, 0, R.id.lista_nombre));
    }

    @Test
    public void infoShowsHelpText() {
        start();
        menu(R.id.menu_informacion);
        // Only the opening of the help text is checked, so later edits to it do not break this
        // test.
        assertTrue(text(R.id.texto_justificado).startsWith("My Product es una aplicación diseñada"));
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }
}
