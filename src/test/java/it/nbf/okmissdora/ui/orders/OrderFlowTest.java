/*
 * Robolectric tests that drive the order screens end to end against a stub HTTP order service,
 * started before each test and stopped after it. The stub's URL goes into the pref_serviceurl
 * preference that ServiceCaller reads. Because replies arrive from a background thread, await
 * polls while it advances the paused main looper. Helpers start screens with a prepared
 * OrderParams, read the next started intent and wait for list rows to be laid out.
 */
package it.nbf.okmissdora.ui.orders;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import java.net.ServerSocket;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BooleanSupplier;
import it.nbf.okmissdora.R;
import it.nbf.okmissdora.model.MenuItemParam;
import it.nbf.okmissdora.ui.MainActivity;
import it.nbf.okmissdora.ui.webview.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubs.OrderService;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    HttpServer server;
    /**
     * Starts as tomorrow and is moved past Saturday and Sunday in startService; for example a run
     * on Friday goes from Saturday to Monday.
     */
    LocalDate day = LocalDate.now().plusDays(1);

    @Before
    public void startService() throws Exception {
        // The service URL uses the port that the started server reports.
        server = OrderService.start(0);
        setServiceUrl(server.getAddress().getPort());
        // getValue runs from 1 for Monday to 7 for Sunday, so a value above 5 is a weekend day.
        while (day.getDayOfWeek().getValue() > 5) {
            day = day.plusDays(1);
        }
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    static void setServiceUrl(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_serviceurl", "http://localhost:" + port + "/").commit();
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus 500 ms of looper time; after that, the final
        // assert fails the test if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        // Moves the main looper's clock forward and runs posted tasks, such as handleResponse
        // callbacks, that fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume to visible, so its views and
        // any load begun in onCreate exist.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, String key, String value) {
        OrderParams params = new OrderParams(new MenuItemParam("ORDINI", "Ordina", new HashMap<>(Map.of(key, value))));
        // Every screen started this way gets cart data PIZ01:2 and a single menu setting.
        params.setItemsData("PIZ01:2");
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ORDINI_PARAM", params));
    }

    static Intent next(Activity screen, Class<?> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static OrderParams nextParams(Activity screen, Class<?> expected) {
        return (OrderParams) next(screen, expected).getSerializableExtra("ORDINI_PARAM");
    }

    static View row(Activity screen, int listId, int index) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // Waits because rows appear only after the adapter is filled and laid out.
        await(() -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static OrderMenuActivity openMenu() {
        // MainActivity only forwards, so the intent it started is replayed to build the menu
        // screen.
        return start(OrderMenuActivity.class, next(start(MainActivity.class, (Intent) null), OrderMenuActivity.class));
    }

    static void press(OrderMenuActivity menu, int index, int buttonId) throws Exception {
        row(menu, R.id.ordermenu_productlist, index).findViewById(buttonId).performClick();
    }

    @Test
    public void startOpensTheMenuWhichKeepsTheTotalsAndGoesOnOnlyWithItems() throws Exception {
        OrderMenuActivity menu = openMenu();
        assertEquals("1.00", text(row(menu, R.id.ordermenu_productlist, 2).findViewById(R.id.ordermenuitem_txtPrice)));
        // A plus and then two minuses: the second minus is clamped at zero, leaving an empty cart,
        // the price bar hidden, and moving on starting no screen.
        press(menu, 0, R.id.ordermenuitem_btnPlus);
        press(menu, 0, R.id.ordermenuitem_btnMinus);
        press(menu, 0, R.id.ordermenuitem_btnMinus);
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.ordermenu_llprice).getVisibility());
        menu.onAvantiClick(null);
        assertNull(shadowOf(menu).getNextStartedActivity());
        press(menu, 0, R.id.ordermenuitem_btnPlus);
        press(menu, 0, R.id.ordermenuitem_btnPlus);
        press(menu, 2, R.id.ordermenuitem_btnPlus);
        // Two of index 0 and one of index 2 give 3 items; 14.00 together with the 1.00 row means
        // 6.50 for the first product.
        assertEquals("3 14.00", text(menu.quantityView) + " " + text(menu.priceView));
        menu.findViewById(R.id.ordermenu_txtAvanti).performClick();
        OrderParams params = nextParams(menu, OrderDateListActivity.class);
        assertEquals("PIZ01:2;BIB01:1 3;14.00", params.getItemsData() + " " + params.getTotalData());
    }

    @Test
    public void unreachableServiceOrNoConnectionShowsADialog() throws Exception {
        // The socket gives its port back on close, so the call to that port fails and the reported
        // error text names ConnectException.
        try (ServerSocket closed = new ServerSocket(0)) {
            setServiceUrl(closed.getLocalPort());
        }
        openMenu();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(dialogMessage().contains("ConnectException"));
        // No active network; the menu should then show the no-connection message and load no
        // items.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OrderMenuActivity menu = openMenu();
        // Waits and then drains the looper, so any late reply would show up before the checks.
        Thread.sleep(300);
        idle();
        assertEquals(menu.getString(R.string.lbl_nessunaconnessione), dialogMessage());
        assertEquals(0, menu.menuAdapter.getItemCount());
    }

    @Test
    public void dateAndPaymentListsPassTheChoiceOn() throws Exception {
        OrderDateListActivity dates = start(OrderDateListActivity.class, "dateListDescription", "Scegli");
        assertEquals("Scegli", text(dates.findViewById(R.id.orderdatelist_txtDescr1)));
        View first = row(dates, R.id.orderdatelist_rv, 0);
        assertEquals(DateTimeFormatter.ofPattern("EEEE dd/MM/yyyy", Locale.ITALIAN).format(day), text(first));
        first.performClick();
        assertEquals(day.toString(), nextParams(dates, OrderPaymentListActivity.class).getDate());
        // An empty key and value leave the payment description setting blank, so its bar is
        // hidden.
        OrderPaymentListActivity payments = start(OrderPaymentListActivity.class, "", "");
        assertEquals(View.GONE, payments.findViewById(R.id.orderpaymentlist_llDescr1).getVisibility());
        row(payments, R.id.orderpaymentlist_rv, 1).performClick();
        assertEquals("CARTA", nextParams(payments, OrderFormActivity.class).getPaymentCode());
    }

    OrderFormActivity order(String date, String paymentCode, String address) throws Exception {
        OrderFormActivity form = start(OrderFormActivity.class, "newOrderLabel", "Nuovo ordine");
        // Date and payment are set directly on the screen's params, skipping the earlier screens.
        form.orderParams.setDate(date);
        form.orderParams.setPaymentCode(paymentCode);
        field(form, 0).setText("Mario");
        field(form, 1).setText(address);
        form.findViewById(R.id.orderform_btnConferma).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Stops on either a started screen or a newer dialog, which covers both success and
        // refusal.
        await(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != confirm);
        return form;
    }

    static EditText field(OrderFormActivity form, int index) throws Exception {
        return (EditText) ((ViewGroup) row(form, R.id.orderform_rvForm, index)).getChildAt(1);
    }

    @Test
    public void formRefusesAnEmptyRequiredFieldOrAnUnofferedDate() throws Exception {
        // An address of one space fails the trimmed required check.
        OrderFormActivity form = order(day.toString(), "CONTR", " ");
        Thread.sleep(300);
        idle();
        assertEquals("Indirizzo obbligatorio", dialogMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
        // An empty date expects the unavailable-date message instead.
        order("", "CONTR", "Via Roma 1");
        assertEquals("Data di consegna non disponibile", dialogMessage());
    }

    @Test
    public void cashOrderReachesTheResultScreenWhichStartsANewOrder() throws Exception {
        OrderFormActivity form = order(day.toString(), "CONTR", "Via Roma 1");
        OrderRequestEsitoActivity esito = start(OrderRequestEsitoActivity.class, next(form, OrderRequestEsitoActivity.class));
        assertEquals("Ordine inviato", text(esito.findViewById(R.id.orderrequestesito_txtDescrEsito)));
        // The pattern accepts any order number.
        assertTrue(text(esito.findViewById(R.id.orderrequestesito_txtMessaggio)).matches("Ordine n. \\d+ registrato, totale 13.00 EUR"));
        View nuovo = esito.findViewById(R.id.orderrequestesito_btnNuovo);
        assertEquals("Nuovo ordine", text(nuovo));
        nuovo.performClick();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next(esito, MainActivity.class).getFlags());
    }

    static void returnToForm(OrderFormActivity form, Intent page, WebActivity web, int resultCode) {
        assertEquals(resultCode, shadowOf(web).getResultCode());
        // Delivers the web screen's result intent to the form as the result of the original page
        // request.
        shadowOf(form).receiveResult(page, resultCode, shadowOf(web).getResultIntent());
    }

    @Test
    public void cardOrderLocksTheFormAndThePaymentPageReportsBack() throws Exception {
        OrderFormActivity form = order(day.toString(), "CARTA", "Via Roma 1");
        Intent page = next(form, WebActivity.class);
        String url = ((WebActivityParam) page.getParcelableExtra("WEBACTIVITY_PARAM")).getUrl();
        assertTrue(url.contains("/pay?order="));
        // After a card order the form is locked, with the back button hidden and fields disabled,
        // yet confirm still opens the payment page again.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.header_btnBack).getVisibility());
        assertFalse(field(form, 0).isEnabled());
        form.findViewById(R.id.orderform_btnConferma).performClick();
        next(form, WebActivity.class);
        int dialogs = ShadowDialog.getShownDialogs().size();
        WebActivity web = start(WebActivity.class, page);
        web.findViewById(R.id.header_btnBack).performClick();
        returnToForm(form, page, web, RESULT_CANCELED);
        // A cancel through the back button adds no dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        web = start(WebActivity.class, page);
        WebView view = web.findViewById(R.id.webview_wv);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page URL already has a query, so &esito=KO adds a parameter; WebActivity returns OK
        // with response KO, which the form reports as not paid.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&esito=KO");
        returnToForm(form, page, web, RESULT_OK);
        assertEquals("Ordine non pagato", nextParams(form, OrderRequestEsitoActivity.class).getResultDescription());
    }
}
