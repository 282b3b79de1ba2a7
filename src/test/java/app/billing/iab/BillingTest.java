/*
 * Exercises BillingHelper's setup and inventory query under Robolectric, with an
 * IInAppBillingService.Stub bound where the platform billing service would be. installService
 * makes the bind intent resolve and links the resolved component to the stub. setUp calls
 * startSetup and then drains the main looper, so the setup callback has already fired when it
 * returns. results collects every BillingResult from every helper in a test, in arrival order, so
 * each test indexes it by how many callbacks came before. collect builds an inventory listener
 * that feeds both lists.
 */
package app.billing.iab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/** Billing setup and inventory query against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One stub serves every helper in a test, so setResponse and setFailing settings carry over
     * into later setUp calls.
     */
    final IInAppBillingService.Stub stub = new IInAppBillingService.Stub();
    /**
     * Grows with every setup and query callback in the test; the assertions index it by call
     * order, not by helper.
     */
    final List<BillingResult> results = new ArrayList<>();
    final List<Inventory> inventories = new ArrayList<>();

    void installService() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Billing";
        // Until this resolve entry exists the bind intent finds no service, which is the case
        // supportChecks tests first.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        // Binding to this component hands back the stub as the binder, so the helper's service
        // calls land in the stub.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), stub);
    }

    BillingHelper setUp() {
        BillingHelper helper = new BillingHelper(app);
        helper.startSetup(results::add);
        // The bind completes through posted main-looper work; idling runs it and the setup
        // listener before the helper is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    BillingHelper.InventoryListener collect() {
        return (r, inv) -> { results.add(r); inventories.add(inv); };
    }

    @Test
    public void setupThenInventoryOfAnUnpaidInstall() throws Exception {
        installService();
        BillingHelper helper = setUp();
        assertEquals("Setup successful. (response: 0:OK)", results.get(0).message);
        assertTrue(helper.setupDone && helper.subsSupported && helper.subsIapSupported);

        // The query finishes off the test thread, so the loop polls up to 100 rounds of a 20 ms
        // sleep and a looper idle, about two seconds, stopping once an inventory arrives.
        helper.queryInventoryAsync(true, Collections.singletonList("pro"), null, collect());
        for (int i = 0; i < 100 && inventories.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 1, because index 0 holds the setup result.
        assertEquals(0, results.get(1).responseCode);
        assertTrue(inventories.get(0).purchaseMap.isEmpty());
        assertTrue(inventories.get(0).skuToDetails.isEmpty());
        assertFalse(helper.asyncInProgress);
    }

    @Test
    public void supportChecks() {
        // installService has not run yet, so there is no service to bind and setup reports 3.
        setUp();   // no billing service on the device
        assertEquals(3, results.get(0).responseCode);

        installService();
        // The message below names the billing v3 check, so this answer of 3 for inapp at version 3
        // fails setup before any subscription check.
        stub.setResponse(3, "inapp", 3);
        BillingHelper helper = setUp();
        assertEquals("Error checking for billing v3 support. (response: 3:Billing Unavailable)", results.get(1).message);
        assertFalse(helper.setupDone || helper.subsSupported);

        stub.setResponse(3, "inapp", 0);
        // With inapp back at 0, failing only the version 5 subs check leaves subsSupported true
        // but turns subsIapSupported off.
        stub.setResponse(5, "subs", 3);
        helper = setUp();
        assertTrue(helper.setupDone && helper.subsSupported);
        assertFalse(helper.subsIapSupported);

        // Failing the version 3 subs check turns off both subscription flags, while setup itself
        // still succeeds.
        stub.setResponse(3, "subs", 3);
        helper = setUp();
        assertTrue(helper.setupDone);
        assertFalse(helper.subsSupported || helper.subsIapSupported);
    }

    @Test
    public void remoteFailureAndDispose() {
        installService();
        // While the stub is failing, setup reports -1001 and setupDone stays false.
        stub.setFailing(true);
        BillingHelper failed = setUp();
        assertEquals(-1001, results.get(0).responseCode);
        assertFalse(failed.setupDone);

        stub.setFailing(false);
        BillingHelper helper = setUp();
        // Setup has already succeeded, so this failure only reaches the query run directly below.
        stub.setFailing(true);
        Handler main = new Handler(Looper.getMainLooper());
        // The task is run on the test thread rather than through queryInventoryAsync; its result
        // is posted to the main handler, hence the idle.
        new InventoryQueryTask(helper, true, null, null, collect(), main).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2: the failed setup and the second setup filled indexes 0 and 1.
        assertEquals(-1001, results.get(2).responseCode);
        assertNull(inventories.get(0));

        stub.setFailing(false);
        helper.dispose();
        // After dispose the task delivers nothing, so the count stays at three.
        new InventoryQueryTask(helper, true, null, null, collect(), main).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, results.size());
    }
}
