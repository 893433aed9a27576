/*
 * Checks the billing flow reached through GameHelper: product info requests against the products
 * the BillingClient store holds, unpaid and paid purchases, and consumption of purchases still
 * owned. Results are read from the messages sent to the game and the Adjust and Firebase Analytics
 * logs. The store is filled after the base class has reset it and started the activity.
 */
package com.games.helper.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.games.helper.game.GameHelper;
import com.unity3d.player.BridgeTest;

import org.junit.Test;

public class BillingTest extends BridgeTest {
    private static final String RUBY = "com.skysurvival.ruby1"; // 0.99 in getPricePack

    @Override
    public void startActivity() throws Exception {
        // Called first, so the store maps are cleared before being filled here.
        super.startActivity();
        BillingClient.storeProducts.put(RUBY, "$0.99");
        BillingClient.storeProducts.put("b", "$1.99");
        GameHelper.registObserver();
    }

    @Test
    public void infoForKnownProductsThenFromTheLoadedList() {
        // Three ids joined by '-'. The unknown id is left out of the reply, and the leading 1
        // marks that some ids were found, against -1 when none are.
        GameHelper.requestInfoIAP(RUBY + "-b-unknown");
        idle();
        // Asking for b alone still returns both, from the list loaded by the first request.
        GameHelper.requestInfoIAP("b");
        idle();
        String info = "MyApp.nativeOnGetInfoInapp 1;" + RUBY + "=$0.99-b=$1.99";
        assertEquals("[" + info + ", " + info + "]", unity().toString());
    }

    @Test
    public void infoWhenTheStoreKnowsNoneOfThem() {
        GameHelper.requestInfoIAP("x-y");
        idle();
        assertEquals("[MyApp.nativeOnGetInfoInapp -1;]", unity().toString());
    }

    @Test
    public void unpaidPurchaseReportsMinusThree() {
        GameHelper.requestInfoIAP(RUBY);
        idle();
        GameHelper.purchaseProduct(RUBY);
        idle();
        // Index 1 because the info reply is message 0. An unpaid purchase gives -3 with empty
        // fields, separated by =;=.
        assertEquals("MyApp.nativeOnResultProduct -3=;==;==;=0", unity().get(1));
    }

    @Test
    public void paidPurchaseIsConsumedReportedAndLogged() {
        GameHelper.requestInfoIAP(RUBY);
        idle();
        BillingClient.paid = true;
        GameHelper.purchaseProduct(RUBY);
        idle();
        String result = unity().get(1);
        // A paid purchase reports code 1, the product id, a 36-character token and 0.
        assertTrue(result, result.matches("MyApp.nativeOnResultProduct 1=;=" + RUBY + "=;=[-0-9a-f]{36}=;=0"));
        assertTrue(BillingClient.owned.isEmpty());
        // Logged with the 0.99 price known for RUBY.
        assertEquals("[YOUR_ADJUST_EVENT_TOKEN 0.99 USD]", logs("Adjust").toString());
        assertEquals("[in_app_purchase {currency=USD, price=0.99, product_id=" + RUBY + ", quantity=1, value=0.99}]",
                logs("FirebaseAnalytics").toString());
    }

    @Test
    public void aProductWhoseDetailsWereNeverLoadedStartsNoFlow() {
        BillingClient.paid = true;
        GameHelper.purchaseProduct(RUBY);
        idle();
        // Without an earlier requestInfoIAP, nothing reaches the game and nothing is bought.
        assertTrue(unity().isEmpty());
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void queryPurchaseConsumesWhatIsStillOwned() {
        BillingClient.owned.add(new Purchase("b", "left-over"));
        BillingHelper.getInstance().queryPurchase();
        idle();
        assertEquals("[MyApp.nativeOnResultProduct 1=;=b=;=left-over=;=0]", unity().toString());
        assertTrue(BillingClient.owned.isEmpty());
        assertTrue(logs("Adjust").isEmpty()); // no price known for "b"
    }
}
