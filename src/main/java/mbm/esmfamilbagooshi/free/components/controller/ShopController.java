/*
 * Takes a gem purchase from the shop dialog through to the server. The constructor builds one
 * CafebazaarBilling. Its listener shows and dismisses the dialogLoading field, and for a finished
 * purchase it consumes the purchase and calls reportPurchase. openShop fills the slots from
 * WordleGameConfig.CAFEBAZAAR_PRODUCTS, and a tapped slot calls purchase. The dialog, findProduct
 * and the server report all read that same config list.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.softrunapp.cafebazaarbilling.CafebazaarBilling;
import com.softrunapp.cafebazaarbilling.CafebazaarBillingListener;
import com.softrunapp.cafebazaarbilling.util.Inventory;
import com.softrunapp.cafebazaarbilling.util.Purchase;

import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.model.ConfigModel;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.utils.Utils;

/**
 * The wordle gem shop: dialog_gem lists the config's Bazaar products. A paid purchase is consumed
 * and reported to the server, which adds its gems; the stored user then has them and the listener
 * gets them. The owning activity hands its onActivityResult and onDestroy on through
 * activityResult and destroy.
 */
public class ShopController {

    /**
     * Three parallel arrays give the views of slot i. Slot i shows products.get(i), so a fifth
     * product is never offered.
     */
    private static final int[] LAYOUT_SHOP_IDS = {R.id.layoutShop1, R.id.layoutShop2, R.id.layoutShop3, R.id.layoutShop4};
    private static final int[] TEXT_GEM_IDS = {R.id.textViewGem1, R.id.textViewGem2, R.id.textViewGem3, R.id.textViewGem4};
    private static final int[] TEXT_PRICE_IDS = {R.id.textViewPrice1, R.id.textViewPrice2, R.id.textViewPrice3, R.id.textViewPrice4};

    private final Activity activity;
    private final UserRepository userRepository = new UserRepositoryImpl();
    private final CafebazaarBilling cafebazaarBilling;
    private ShopListener shopListener;
    /**
     * This is a field, not a local, because the billing callbacks read it when they run. purchase
     * replaces it, so the callbacks show and dismiss the newest loading dialog.
     */
    private Dialog dialogLoading;

    public ShopController(Activity activity) {
        this.activity = activity;
        // It is created here so the connection callback has a dialog to show even before the first
        // purchase.
        dialogLoading = AppDialog.with(activity).getDialogLoading();
        cafebazaarBilling = new CafebazaarBilling.Builder(activity)
                .setRsaKey("YOUR_BAZAAR_RSA_KEY")
                .setBillingListener(new CafebazaarBillingListener() {
                    @Override
                    public void onStartConnectingToBazaar() {
                        dialogLoading.show();
                    }

                    @Override
                    public void onConnectedToBazaar() {
                        // The purchase goes on by itself once connected.
                    }

                    @Override
                    public void onQueryInventoryFinished(Inventory inventory) {
                        // Every purchase is consumed when it is made, so none is left to restore.
                    }

                    @Override
                    public void onIabPurchaseFinished(Purchase purchase) {
                        // The consume is requested before the report is sent. The loading dialog
                        // closes in onConsumeFinished, not when the server answers.
                        cafebazaarBilling.consumePurchase(purchase);
                        reportPurchase(purchase);
                    }

                    @Override
                    public void onConsumeFinished() {
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel, failure and a finished consume each dismiss the loading dialog,
                        // so no ending leaves it on screen.
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onFailed(String message) {
                        dialogLoading.dismiss();
                        showMessage(message);
                    }
                }).build();
    }

    public void setShopListener(ShopListener shopListener) {
        this.shopListener = shopListener;
    }

    /**
     * Shows up to four products; slots without a product are hidden.
     */
    public void openShop() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_gem);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        List<ConfigModel.Cafebazaar> products = WordleGameConfig.CAFEBAZAAR_PRODUCTS;
        for (int i = 0; i < LAYOUT_SHOP_IDS.length; i++) {
            View layoutShop = dialog.findViewById(LAYOUT_SHOP_IDS[i]);
            // A null list hides all four slots. With three products, for example, only layoutShop4
            // is hidden.
            if (products == null || i >= products.size()) {
                layoutShop.setVisibility(View.GONE);
                continue;
            }
            // Each click lambda captures the product of its own iteration.
            ConfigModel.Cafebazaar product = products.get(i);
            ((TextView) dialog.findViewById(TEXT_GEM_IDS[i])).setText(Utils.toFarsiDigit(product.getCoin()));
            ((TextView) dialog.findViewById(TEXT_PRICE_IDS[i])).setText(Utils.toFarsiDigit(product.getPrice()) + " تومان");
            layoutShop.setOnClickListener(v -> {
                // The shop dialog closes before billing starts, so it is not left behind the
                // Bazaar purchase screen.
                dialog.dismiss();
                purchase(product.getSku());
            });
            AppRipple.setViewRipple(layoutShop);
        }

        dialog.show();
    }

    private void purchase(String sku) {
        // Each purchase gets a new loading dialog, which the next onStartConnectingToBazaar shows.
        dialogLoading = AppDialog.with(activity).getDialogLoading();
        cafebazaarBilling.purchase(sku);
    }

    /**
     * The server adds the product's gems to the user and answers with the user ({"data": user}),
     * which is stored. The purchase
     * is of one of the config's products, the only ones the dialog offers.
     */
    private void reportPurchase(Purchase purchase) {
        ConfigModel.Cafebazaar product = findProduct(purchase.getSku());
        // The price and coin sent come from the config entry, not from the Purchase. The purchase
        // token is passed on with the sku.
        userRepository.purchase(purchase.getSku(), purchase.getToken(), product.getPrice(), product.getCoin(), new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The stored user becomes the server's "data" object. The listener is then given
                // the config's coin count, not a value read from the response.
                AppStorage.getInstance().setUserModel(new Gson().fromJson(response.getAsJsonObject("data"), UserModel.class));
                if (shopListener != null)
                    shopListener.onPurchased(product.getCoin());
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    private ConfigModel.Cafebazaar findProduct(String sku) {
        // The first config product whose sku equals the purchased one is returned. null is
        // returned when none matches.
        for (ConfigModel.Cafebazaar product : WordleGameConfig.CAFEBAZAAR_PRODUCTS)
            if (product.getSku().equals(sku))
                return product;
        return null;
    }

    private void showMessage(String message) {
        AppDialog.with(activity).showAlertDialog(message);
    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        // The activity must forward its result here so the billing helper sees how the Bazaar
        // purchase screen ended.
        cafebazaarBilling.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // Hands the activity's destruction on to the billing helper.
        cafebazaarBilling.onDestroy();
    }

    public interface ShopListener {
        void onPurchased(int gem);
    }
}
