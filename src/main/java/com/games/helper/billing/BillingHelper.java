/*
 * Connects a Unity game to Google Play Billing for one-time in-app products and reports every
 * outcome back to Unity as a delimited string sent to the "MyApp" object. Unity loads product
 * details with requestInfoInapp, which fills a shared cache, and then calls purchaseProducts,
 * which only finds products already in that cache. Each billing call passes through
 * executeServiceRequest, which opens the connection on first use. Purchases that arrive through
 * onPurchasesUpdated or queryPurchase are consumed; each successful consume notifies Unity and
 * logs revenue to Adjust and GameHelper using a fixed price table.
 */
package com.games.helper.billing;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.games.helper.game.GameHelper;
import com.google.common.collect.ImmutableList;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {
    /**
     * Static, so it is read once when the class is initialised; that activity is used both to
     * build the client and to launch every purchase flow.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;
    private BillingClient mBillingClient = null;
    /**
     * Set only by a successful setup callback and cleared on disconnect; executeServiceRequest
     * uses it to decide whether to connect first.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Filled by querySkuDetailInapp and read by initiatePurchaseFlow and
     * sendSkuDetailInappSuccess, so a purchase can only start for an id loaded here.
     */
    private List<ProductDetails> mListSkuDetailInapp = new ArrayList<>(0);
    public static BillingHelper mInstance;

    public BillingHelper() {
        mListSkuDetailInapp.clear();
        // Registering this object as the listener routes every purchase result to
        // onPurchasesUpdated; the connection itself is opened by the first request, not here.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
    }

    public static BillingHelper getInstance()
    {
        // Creates the instance on first call, and every later call returns that same object.
        if (mInstance == null)
            mInstance = new BillingHelper();
        return mInstance;
    }

    public void destroy() {
        mListSkuDetailInapp.clear();
        // The connection is ended and the client dropped only when it reports ready; otherwise the
        // client is kept.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Any non-OK code, such as a user cancel, or a null list sends -3 with an empty id and
        // token to Unity.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            javaOnResultProducts(-3, "", "");
        }
    }

    private void executeServiceRequest(Runnable runnable) {
        // When not connected, the request runs from the setup callback; if setup does not return
        // OK the runnable never runs and Unity gets no reply.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    private boolean isSuportSubcription() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult == null) {
            return false;
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    private void handlePurchase(Purchase purchase) {
        // Only completed purchases are consumed, and pending ones are left as they are. Only the
        // first product id is passed on, which matches the single-product flows built in
        // initiatePurchaseFlow.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            consumeAsync(purchase.getProducts().get(0), purchase.getPurchaseToken());
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest call reconnect before it
                // runs.
                mIsServiceConnected = false;
            }
        });
    }

    private void querySkuDetailInapp(final String allProduct) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // For example, "gem1-gem5" becomes two INAPP product entries in a single details
                // query.
                List<String> list = getListSku(allProduct);
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for(int i=0;i<list.size(); i++){
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(list.get(i)).setProductType(BillingClient.ProductType.INAPP).build());
                }
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(ImmutableList.copyOf(products))
                                .build();
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                        // An empty result counts as a failure and sends -1 with empty info; on
                        // success the whole cache is replaced rather than merged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetails != null && productDetails.size() > 0) {
                            mListSkuDetailInapp.clear();
                            mListSkuDetailInapp.addAll(productDetails);
                            sendSkuDetailInappSuccess();
                        } else {
                            javaOnGetInfoInapp(-1, "");
                        }
                    }
                });
            }
        });
    }

    private void initiatePurchaseFlow(final String skuId) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
                // Ids are matched ignoring case, and the first match stops the search; if nothing
                // matches, the method returns without any message to Unity.
                for (int i = 0; i < mListSkuDetailInapp.size(); i++) {
                    ProductDetails productDetail = mListSkuDetailInapp.get(i);
                    if (productDetail.getProductId().equalsIgnoreCase(skuId)) {
                        list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetail).build());
                        break;
                    }
                }
                if (list.size() == 0) {
                    return;
                }
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(ImmutableList.copyOf(list))
                        .build();
                BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                // Only a failure to launch is reported here; the result of the flow itself arrives
                // later in onPurchasesUpdated.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    javaOnResultProducts(-1, "", "");
                }
            }
        });
    }
    /**
     * Looks up INAPP purchases the store still holds and sends each through handlePurchase, so
     * completed but unconsumed purchases get consumed and reported; a non-OK response is ignored.
     */
    public void queryPurchase() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : list) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                });
            }
        });
    }

    private void consumeAsync(final String sku, final String token) {
        // The listener captures the sku so the success message and the logs can name the product.
        // A failed consume sends nothing to Unity.
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    javaOnResultProducts(1, sku, outToken);
                    logEventWithSku(sku);
                    logFirIAP(sku);
                }
            }
        };

        // Consuming also goes through executeServiceRequest, so it waits for a connection if one
        // was lost.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                mBillingClient.consumeAsync(params, listener);
            }
        });
    }

    private List<String> getListSku(String allSku) {
        List<String> result = new ArrayList<>(0);
        // String.split drops trailing empty strings, and the length check drops empty pieces
        // between dashes: "a--b-" gives ["a","b"], and "" gives an empty list.
        String[] arr = allSku.split("-");
        for (String value : arr) {
            if (value.length() == 0) {
                continue;
            }
            result.add(value);
        }
        return result;
    }

    private void sendSkuDetailInappSuccess() {
        StringBuilder buff = new StringBuilder("");
        for (int i = 0; i < mListSkuDetailInapp.size(); i++) {
            ProductDetails productDetail = mListSkuDetailInapp.get(i);
            // Each entry is "id=formatted price", joined by dashes, for example
            // "p1=$0.99-p2=$1.99"; the price text comes as formatted by the store.
            String value = String.format("%s=%s", productDetail.getProductId(), productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice());
            if (buff.length() > 0) {
                buff.append("-");
            }
            buff.append(value);
        }
        // Code 1 is sent even if the cache is empty, with empty info.
        javaOnGetInfoInapp(1, buff.toString());
    }

    private void javaOnResultProducts(int code, String id, String token) {
        // The message has four fields separated by "=;=", for example "1=;=p1=;=token=;=0"; the
        // last field is always 0.
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnResultProduct", code + "=;=" + id + "=;=" + token + "=;=" + 0);
    }

    public void registObserver() {
        // Only makes sure the singleton and its billing client exist.
        BillingHelper.getInstance();
    }

    public void requestInfoInapp(String productIds) {
        // Once the cache holds anything, the productIds argument is ignored and the cached details
        // are sent again without a new query.
        if (mListSkuDetailInapp.size() > 0) {
            sendSkuDetailInappSuccess();
        } else {
            querySkuDetailInapp(productIds);
        }
    }

    public void purchaseProducts(String productId) {

        // Needs requestInfoInapp to have filled the cache first; an id that is not in the cache is
        // dropped silently.
        initiatePurchaseFlow(productId);
    }

    private void javaOnGetInfoInapp(int code, String info) {
        // Sends the code and the info separated by a semicolon, for example "1;p1=$0.99" or "-1;".
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetInfoInapp", code + ";" + info);
    }

    private void javaOnGetInfoSubscription(int code, String info) {

    }

    public void logFirIAP(String idItem) {
        // Ids missing from the price table yield -1, which is passed on to GameHelper unchanged.
        double inappPrice = getPricePack(idItem);
        GameHelper.logFirInApp("in_app_purchase", idItem, inappPrice);


    }
    private void logEventWithSku(String sku) {
        try {
            double revenue = getPricePack(sku);
            // Unknown ids (price -1) skip Adjust tracking. Any exception is caught so that logging
            // cannot break the consume callback after Unity has already been notified.
            if (revenue > 0) {
                AdjustEvent event = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN"); // Create event object.
                // The revenue comes from the local table and is tagged as USD, whatever currency
                // the store showed the player.
                event.setRevenue(revenue, "USD"); // Set event revenue.
                Adjust.trackEvent(event); // Track event.
            }
        } catch (Exception e) {

        }
    }

    // get price
    private double getPricePack(String idItem) {
        // Ids are compared ignoring case against a fixed table, and an id that matches no branch
        // returns -1. For example "COM.PACK.CHAPTER.1" returns 3.99.
        double inappPrice = -1;

        if (idItem.equalsIgnoreCase("com.starterpack.newbie") || idItem.equalsIgnoreCase("com.skysurvival.limitedoffer.powerup1") || idItem.equalsIgnoreCase("com.skysurvival.rune1time")) {
            inappPrice = 2.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.piggybank.2") || idItem.equalsIgnoreCase("com.skysurvival.limitedoffer.hero") || idItem.equalsIgnoreCase("com.skysurvival.eventlucky.p1")) {
            inappPrice = 1.99;
        } else if (idItem.equalsIgnoreCase("com.pack.chapter.1") || idItem.equalsIgnoreCase("com.skysuvival.piggybank.3")) {
            inappPrice = 3.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby1") || idItem.equalsIgnoreCase("com.skysuvival.piggybank.1") || idItem.equalsIgnoreCase("com.skysurvival.eventsummer.p1")) {
            inappPrice = 0.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby5") || idItem.equalsIgnoreCase("com.skysurvival.limitedoffer.powerup2") || idItem.equalsIgnoreCase("com.skysurvival.limitedoffer.gold") || idItem.equalsIgnoreCase("com.skysurvival.runeup") || idItem.equalsIgnoreCase("com.skysurvival.eventsummer.p2") || idItem.equalsIgnoreCase("com.skysurvival.eventlucky.p2")  || idItem.equalsIgnoreCase("com.skysuvival.newpiggybank")) {
            inappPrice = 4.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby10") || idItem.equalsIgnoreCase("com.skysuvival.battlepass.ss1") || idItem.equalsIgnoreCase("com.skysurvival.removeads") || idItem.equalsIgnoreCase("com.skysurvival.eventsummer.p3") || idItem.equalsIgnoreCase("com.skysurvival.comborune") || idItem.equalsIgnoreCase("com.skysuvival.assistant.alpha")){
            inappPrice = 9.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby20") || idItem.equalsIgnoreCase("com.skysuvival.biggrowth") || idItem.equalsIgnoreCase("com.pack.chapter.5") || idItem.equalsIgnoreCase("com.skysurvival.eventsummer.p4") || idItem.equalsIgnoreCase("com.skysurvival.eventlucky.p3") || idItem.equalsIgnoreCase("com.skysurvival.runeepic") || idItem.equalsIgnoreCase("com.skysurvival.removeads.permonth") || idItem.equalsIgnoreCase("com.skysuvival.assistant.delta")) {
            inappPrice = 19.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby50") || idItem.equalsIgnoreCase("com.skysurvival.eventsummer.p5")) {
            inappPrice = 49.99;
        } else if (idItem.equalsIgnoreCase("com.skysurvival.ruby100")) {
            inappPrice = 99.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.piggybank.4") || idItem.equalsIgnoreCase("com.pack.chapter.2") || idItem.equalsIgnoreCase("com.skysurvival.runesupper")) {
            inappPrice = 5.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.piggybank.5")) {
            inappPrice = 8.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.piggybank.6")) {
            inappPrice = 17.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.minigrowth")) {
            inappPrice = 6.99;
        } else if (idItem.equalsIgnoreCase("com.pack.chapter.3")) {
            inappPrice = 7.99;
        } else if (idItem.equalsIgnoreCase("com.pack.chapter.4")) {
            inappPrice = 11.99;
        }else if (idItem.equalsIgnoreCase("com.skysurvival.eventlucky.p4")) {
            inappPrice = 49.99;
        } else if (idItem.equalsIgnoreCase("com.skysuvival.assistant.beta")) {
            inappPrice = 14.99;
        }
        else {
            inappPrice = -1.0;
        }
        return inappPrice;
    }

}
