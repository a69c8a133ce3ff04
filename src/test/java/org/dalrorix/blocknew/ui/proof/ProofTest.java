/*
 * Robolectric tests of proofs (certificates). The BlankProof rows a customer owns make up the
 * available-uses count on the proof list, and issuing a certificate uses one up. With no blank
 * proofs, the list leads to the mall goods that sell them. proofs() is the shared route from the
 * mine tab to ProofListActivity, while fill() and sign() drive the editing screen's text inputs
 * and signature pad. Most tests seed rows straight into the backend; the purchase test goes
 * through the mall checkout, then marks the order paid on the test server because PayTask answers
 * unpaid.
 */
package org.dalrorix.blocknew.ui.proof;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.BlankProof;
import org.dalrorix.blocknew.models.Proof;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.IndexWebViewActivity;
import org.dalrorix.blocknew.ui.activity.home.ProofCategoryListActivity;
import org.dalrorix.blocknew.ui.activity.home.ProofListActivity;
import org.dalrorix.blocknew.models.mall.OrderResult;
import org.dalrorix.blocknew.ui.activity.mall.GoodsDetailsActivity;
import org.dalrorix.blocknew.ui.activity.mall.OrderListActivity;
import org.dalrorix.blocknew.ui.activity.mall.PayActivity;
import org.dalrorix.blocknew.ui.activity.mall.SubmitVirtualOrderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Proofs (certificates): getting blank ones, issuing one. */
@RunWith(RobolectricTestRunner.class)
public class ProofTest {

    /** The seed's proof category (作品确权), sold as goods 1003. */
    static final String CATEGORY = "9b8d3c1e0f2a4e6b8c7d5a3b1e0f2c4d";

    static ProofListActivity proofs(MainActivity main) {
        tap(main.findViewById(R.id.navigation_mine));
        // Polled because btn_proof only exists once the mine tab has shown its content.
        runUntil(() -> main.findViewById(R.id.btn_proof) != null);
        tap(main.findViewById(R.id.btn_proof));
        return AppDriver.next(ProofListActivity.class);
    }

    @Test
    public void withNoBlankProofTheCategoryListLeadsToItsGoods() {
        ProofListActivity list = proofs(AppDriver.startLoggedIn(newMobile()));
        // A new user owns no blank proofs, so the count reads 0.
        runUntil(() -> AppDriver.texts(list).contains("可用存证次数：0"));
        // With nothing to use, empty_top leads to the category list.
        tap(list.findViewById(R.id.empty_top));
        ProofCategoryListActivity categories = AppDriver.next(ProofCategoryListActivity.class);
        // The seeded category shows that the user owns 0 of it.
        runUntil(() -> AppDriver.texts(categories).contains("作品确权 0 张"));
        tap(categories.findViewById(R.id.btn));
        GoodsDetailsActivity goods = AppDriver.next(GoodsDetailsActivity.class);
        runUntil(() -> AppDriver.texts(goods).contains("空白证书"));
    }

    @Test
    public void aBlankProofBoughtInTheMallCountsOnceItsOrderIsPaid() {
        ProofListActivity list = proofs(AppDriver.startLoggedIn(newMobile()));
        runUntil(() -> AppDriver.texts(list).contains("可用存证次数：0"));
        tap(list.findViewById(R.id.empty_top));
        // Taps the view whose text is "去购买>".
        tap(AppDriver.next(ProofCategoryListActivity.class), "去购买>");
        GoodsDetailsActivity goods = AppDriver.next(GoodsDetailsActivity.class);
        tap(goods, "立即购买");
        // Confirms the dialog that "立即购买" opened before the order is submitted.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        tap(AppDriver.next(SubmitVirtualOrderActivity.class), "提交订单");
        PayActivity pay = AppDriver.next(PayActivity.class);
        tap(pay, "确定支付");
        // Payment leaves the order unpaid and lands on the order list; the server is told it is
        // paid next.
        AppDriver.next(OrderListActivity.class);
        // The order number comes from the results PayActivity was started with; markPaid must
        // return true, so that order exists on the server.
        assertTrue(TestBackend.server().markPaid(pay.getIntent().<OrderResult>getParcelableArrayListExtra("results").get(0).order_sn));
        // Backs out screen by screen until the proof list is current again, where the bought blank
        // proof must now be counted.
        while (AppDriver.current() != list) {
            AppDriver.back();
        }
        runUntil(() -> AppDriver.texts(list).contains("可用存证次数：1"));
    }

    /** One InPutDataActivity field: the row opens it, the text comes back. */
    static void fill(EditProofActivity edit, int row, String text) {
        // Each row opens its own InPutDataActivity, and bar_right_tv hands the typed text back to
        // the edit screen.
        tap(edit.findViewById(row));
        InPutDataActivity input = AppDriver.next(InPutDataActivity.class);
        ((EditText) input.findViewById(R.id.edit_data)).setText(text);
        tap(input.findViewById(R.id.bar_right_tv));
        AppDriver.back();
    }

    @Test
    public void aBlankProofBecomesACertificateWithTheFileAndTheSignature() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        BlankProof bought = new BlankProof();
        bought.customer_id = BlockNewApi.getMeId();
        bought.proof_category_id = CATEGORY;
        // Ties the blank proof to goods 1003, the goods the category is sold as.
        bought.shopping_goods_id = "1003";
        // Exactly one use, so after one certificate the count returns to 0.
        bought.quantity = 1;
        TestBackend.await(BlockNewApi.getInstance().save_new(bought));
        ProofListActivity list = proofs(main);
        runUntil(() -> AppDriver.texts(list).contains("可用存证次数：1"));
        // btn_use opens a dialog listing the proof types to choose from.
        tap(list.findViewById(R.id.btn_use));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycle);
        // The dialog's list fills asynchronously, so the test waits until row 0 exists.
        runUntil(() -> types.findViewHolderForAdapterPosition(0) != null);
        tap(types.findViewHolderForAdapterPosition(0).itemView);
        EditProofActivity edit = AppDriver.next(EditProofActivity.class);
        fill(edit, R.id.rl_name, "张三");
        fill(edit, R.id.rl_proof_name, "我的画");
        fill(edit, R.id.rl_proof_desc, "一幅画");
        tap(edit.findViewById(R.id.btn_upload));
        AppDriver.allow(edit);
        AppDriver.pick(edit, "painting.png");
        // The upload is finished once tv_path ends with the picked file's name.
        runUntil(() -> ((TextView) edit.findViewById(R.id.tv_path)).getText().toString().endsWith("painting.png"));
        tap(edit.findViewById(R.id.rl_sign));
        FrameLayout pad = ShadowDialog.getLatestDialog().findViewById(R.id.tablet_view);
        // The pad's first child is the view that takes the stroke.
        sign(pad.getChildAt(0));
        // write_pad_ok saves the signature; waiting for the dialog to close ensures it is stored
        // before submitting.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.write_pad_ok));
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // bar_right_tv submits the certificate, and the edit screen finishing marks the save as
        // done.
        tap(edit.findViewById(R.id.bar_right_tv));
        runUntil(edit::isFinishing);
        AppDriver.back();
        // The new certificate's title appearing shows that the list has reloaded.
        runUntil(() -> AppDriver.texts(list).contains("我的画"));

        List<Proof> issued = TestBackend.await(BlockNewApi.getInstance().query_new(Proof.class, Conditions.build("customer_id", BlockNewApi.getMeId())));
        assertEquals("张三", issued.get(0).name);
        assertEquals(CATEGORY, issued.get(0).proof_category_id);
        // The count returns to 0 because issuing the certificate used up the one blank proof.
        runUntil(() -> AppDriver.texts(list).contains("可用存证次数：0"));
    }

    /** A stroke across the signature pad. */
    static void sign(View pad) {
        // All three events share one downTime and are 10 ms apart, making one down-move-up stroke
        // from (10,10) through (60,40) to (120,80).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 80, 0));
    }

    @Test
    public void aCertificateInTheListOpensItsPageWhoseBridgeOpensTheGoods() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        BlankProof bought = new BlankProof();
        bought.customer_id = BlockNewApi.getMeId();
        bought.proof_category_id = CATEGORY;
        bought.quantity = 1;
        TestBackend.await(BlockNewApi.getInstance().save_new(bought));
        Proof proof = new Proof();
        proof.customer_id = BlockNewApi.getMeId();
        proof.proof_category_id = CATEGORY;
        proof.title = "我的歌";
        proof.name = "李四";
        proof.comment = "一首歌";
        // The saved copy carries the server id that the share page URL must contain.
        Proof issued = TestBackend.await(BlockNewApi.getInstance().save_new(proof));
        ProofListActivity list = proofs(main);
        runUntil(() -> AppDriver.texts(list).contains("我的歌"));
        RecyclerView rows = list.findViewById(R.id.recycle);
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        IndexWebViewActivity page = AppDriver.next(IndexWebViewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wvContent)).getChildAt(0);
        // The certificate page is the test server's share page with the proof's id as the query.
        assertEquals(TestBackend.server().url() + "/share/proof?id=" + issued.id, shadowOf(web).getLastLoadedUrl());
        ((IndexWebViewActivity.EventJsInterface) shadowOf(web).getJavascriptInterface("blocknew")).openNative("{\"type\": 2, \"id\": \"1003\"}");
        // Type 2 with id 1003 makes the bridge open goods 1003, whose page shows the blank
        // certificate.
        GoodsDetailsActivity goods = AppDriver.next(GoodsDetailsActivity.class);
        runUntil(() -> AppDriver.texts(goods).contains("空白证书"));
    }
}
