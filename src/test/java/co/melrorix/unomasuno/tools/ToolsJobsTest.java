/*
 * Walks the plans tab's screens against a fresh backend: the bank list, a bank's plans, a plan's
 * page and its share, the quote with term and extra fees, and the error paths. fromPlansTab signs
 * in, opens the tab, taps one item and launches the screen that item starts. The other tests sign
 * in first and then launch a screen directly, so the sign-in still reaches the real host. Results
 * and loaded pages are read through Robolectric's shadows.
 */
package co.melrorix.unomasuno.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import co.melrorix.unomasuno.ActivityMain;
import co.melrorix.unomasuno.AppStart;
import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.models.FinancialPlan;
import co.melrorix.unomasuno.network.Services;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static co.melrorix.unomasuno.AppStart.idleUntil;
import static co.melrorix.unomasuno.AppStart.launch;
import static co.melrorix.unomasuno.AppStart.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36 and 37: the plans tab's banks and plans, and the quote. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    /**
     * Reset by setUp; two tests change its data or the host URL after sign-in.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppStart.startBackend();
    }

    /** Signs in, opens the plans tab and taps one of its items; returns the screen it opens. */
    private static <T extends Activity> T fromPlansTab(int item, Class<T> type) {
        // Sign-in runs before anything else, because the failure test changes Services.HOST_URL
        // and its sign-in must still succeed.
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityMain main = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        AppStart.nextStarted();
        // imgCuatro opens the plans tab; idle(100) lets its items show before one is tapped.
        main.findViewById(R.id.imgCuatro).performClick();
        AppStart.idle(100);
        main.findViewById(item).performClick();
        Intent next = waitStarted();
        // Fails early with a clear message when the item opens some other screen than expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    @Test
    public void banksPlansAndShare() {
        ActivityBanks banks = fromPlansTab(R.id.itemBankPlans, ActivityBanks.class);
        ListView list = banks.findViewById(R.id.listViewBanks);
        assertTrue(idleUntil(() -> list.getAdapter() != null));
        // A ListView under Robolectric makes no rows until asked; populateItems creates them so
        // that getChildAt works.
        shadowOf(list).populateItems();
        // Row 1, the second bank, is the one titled Financiera del Sur on the next screen.
        list.getChildAt(1).findViewById(R.id.contentItemPlan).performClick();
        ActivityBank bank = launch(waitStarted());
        assertEquals("Financiera del Sur", ((TextView) bank.findViewById(R.id.textTitleTopBar)).getText().toString());
        RecyclerView plans = bank.findViewById(R.id.reciclador);
        assertTrue(idleUntil(() -> plans.getChildCount() > 0));
        plans.getChildAt(0).findViewById(R.id.contentItemPlan).performClick();
        ActivityPlan plan = launch(waitStarted());
        assertEquals("Cuota fija", ((TextView) plan.findViewById(R.id.namePlan)).getText().toString());
        WebView web = plan.findViewById(R.id.webView);
        // The plan's text arrives through loadData; page decodes the base64 data that the app
        // sends.
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadData() != null));
        assertTrue(AppStart.page(web).contains("Cuota fija mensual"));
        plan.findViewById(R.id.imgMore).performClick();
        // The more icon starts a chooser; the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent share = waitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Financiera del Sur", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Financiera del Sur: cuota fija con seguro incluido.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void quoteWithTermAndExtraFees() {
        QuotingActivity quoting = fromPlansTab(R.id.itemQuoting, QuotingActivity.class);
        ListView terms = quoting.findViewById(R.id.listTerms);
        assertTrue(idleUntil(() -> terms.getAdapter() != null));
        // Item 2 of the terms is the 36-month term, as the summary below shows.
        shadowOf(terms).performItemClick(2);
        quoting.findViewById(R.id.buttonExtraFees).performClick();
        // Extra fees are asked for a result, so the request intent is kept to match the result
        // later.
        ShadowActivity.IntentForResult forResult = shadowOf(quoting).getNextStartedActivityForResult();
        ExtraFeeQuotingActivity extra = launch(forResult.intent);
        // Waits for the three extra fees from the server; until then the picker has nothing to
        // choose.
        assertTrue(idleUntil(() -> extra.extraFees.size() == 3));
        extra.wheelPicker.setSelectedItemPosition(2);
        extra.findViewById(R.id.fab).performClick();
        assertTrue(extra.isFinishing());
        // Robolectric does not pass results between separately launched activities, so the
        // finished picker's code and data are handed to the quote screen by hand.
        shadowOf(quoting).receiveResult(forResult.intent, shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());
        assertEquals("Plazo: 36 meses\nCuotas extra: 2",
                ((TextView) quoting.findViewById(R.id.textChoices)).getText().toString());
    }

    @Test
    public void failedLoadsCloseTheScreens() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        // Requests go to a path the backend does not serve; the test expects the connection error
        // toast and the screens closing.
        Services.HOST_URL = backend.url() + "fuera/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotingActivity.class);
        QuotingActivity quoting = launch(intent);
        assertTrue(idleUntil(quoting::isFinishing));
        assertEquals(quoting.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        // The same intent is reused for the banks screen, which must close on the failed load as
        // well.
        ActivityBanks banks = launch(intent.setClass(quoting, ActivityBanks.class));
        assertTrue(idleUntil(banks::isFinishing));
        // A plan the server doesn't know.
        Services.HOST_URL = backend.url();
        ActivityPlan plan = launch(intent.setClass(quoting, ActivityPlan.class)
                .putExtra("financial_plan", new FinancialPlan(new JSONObject().put("id", "99"))));
        assertTrue(idleUntil(plan::isFinishing));
        assertEquals("No se pudo cargar el detalle del plan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planWithAPercentageShowsWhole() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        ActivityPlan plan = launch(new Intent(RuntimeEnvironment.getApplication(), ActivityPlan.class)
                .putExtra("financial_plan", new FinancialPlan(new JSONObject().put("id", "1"))));
        WebView web = plan.findViewById(R.id.webView);
        assertTrue(idleUntil(() -> shadowOf(web).getLastLoadData() != null));
        // The whole page is compared, so the percentage sign must come through the base64 round
        // trip unchanged.
        assertEquals("<p>Tasa desde 1,1% M.V. Plazo hasta 72 meses.</p>", AppStart.page(web));
    }

    @Test
    public void extraFeesNextWithNoFeeStaysOnTheScreen() throws Exception {
        AppStart.signIn("asesor@example.com", "asesor.123");
        // An empty extra-fee list, so next has nothing to return.
        backend.db.put("extraQuotas", new JSONArray());
        ExtraFeeQuotingActivity extra = launch(new Intent(RuntimeEnvironment.getApplication(), ExtraFeeQuotingActivity.class));
        // Before the server answers, then with its empty list.
        extra.findViewById(R.id.fab).performClick();
        AppStart.idle(300);
        // The first tap comes before the answer and the second after the empty list; the screen
        // must survive both without finishing.
        extra.findViewById(R.id.fab).performClick();
        assertFalse(extra.isFinishing());
    }
}
