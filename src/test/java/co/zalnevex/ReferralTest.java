/*
 * Robolectric tests for the referral screen against a local shop server started fresh for each
 * test: joining, copying and changing the code, history, and the refusals. open builds
 * ReferralActivity, and info takes the first tab's fragment and polls until its view shows a given
 * text, which is how each test waits for the server's reply before clicking. andiNotJoined signs
 * in the second user by writing preferences directly instead of calling signInSeedUser.
 */
package co.zalnevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.zalnevex.Referral.ReferralActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import referral.ReferralFragment;
import referral.ReferralHistoryFragment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopTesting.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() drives the activity through create, start and resume, so its tabs and first request
     * are under way on return.
     */
    private static ReferralActivity open() {
        return Robolectric.buildActivity(ReferralActivity.class).setup().get();
    }

    private static ReferralFragment info(ReferralActivity a, String shows) throws Exception {
        // Index 0 of the tab adapter is the info tab; the history test takes index 1.
        ReferralFragment f = (ReferralFragment) a.tabAdapter.fragments.get(0);
        // getView() is null until the fragment is laid out, so it is checked before the screen
        // text is read.
        ShopTesting.waitFor("the referral info", () -> f.getView() != null && ShopTesting.screen(f.requireView()).contains(shows));
        return f;
    }

    // ---- jobs

    @Test
    public void aMemberCopiesTheCodeAndSetsACustomOne() throws Exception {
        ShopTesting.signInSeedUser();
        ReferralFragment f = info(open(), "BUDI01");
        f.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BUDI01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        f.codeInput.setText("budiseru");
        f.submitButton.performClick();
        // The code is typed in lower case and stored upper case on the server: "budiseru" becomes
        // "BUDISERU".
        ShopTesting.waitFor("the new code", () -> server.shop().user("1").optString("kode_referral").equals("BUDISERU"));
        // The server write and the screen update are polled separately, since the screen changes
        // only after the reply.
        ShopTesting.waitFor("the new code on screen", () -> f.codeText.getText().toString().equals("BUDISERU"));
    }

    /** The programme's page for Andi, who has not joined; signed in as LoginActivity.saveLogin keeps him. */
    private ReferralFragment andiNotJoined() throws Exception {
        // commit() writes before open(), so the activity reads these values at once; the "2" is
        // the id later checked through server.shop().user("2").
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("<Xy3ggAI7g8uiHrK", "2").putString("95FL>jRSp4u", "token-andi")
                .putString("h8xofn32foci48", "andi@example.com").commit();
        return info(open(), "Saat ini kamu belum bergabung ke program Referral, Klik tombol dibawah untuk bergabung ke program referral.");
    }

    @Test
    public void aUserJoinsTheProgrammeAndGetsACode() throws Exception {
        ReferralFragment f = andiNotJoined();
        f.joinButton.performClick();
        // status_referral "2" on the server marks Andi as joined.
        ShopTesting.waitFor("the membership", () -> server.shop().user("2").optString("status_referral").equals("2"));
        // Andi's generated code, ANDI02, should reach the code text after the join reply.
        ShopTesting.waitFor("the code on screen", () -> f.codeText.getText().toString().equals("ANDI02"));
    }

    @Test
    public void aRefusedJoinShowsTheReasonInsteadOfLoadingForever() throws Exception {
        ReferralFragment f = andiNotJoined();
        // The shop puts the account under moderation while the page is open: set_referral.php refuses.
        server.shop().user("2").put("status_akun", "moderasi");
        f.joinButton.performClick();
        ShopTesting.waitFor("the reason", () -> ShopTesting.screen(f.requireView()).contains("Saat ini akun anda belum aktif, silahkan hubungi admin untuk mengaktifkan akun."));
        // The loading bar must be hidden again once the refusal is shown.
        assertEquals(View.GONE, f.loadingBar.getVisibility());
    }

    @Test
    public void historyListsTheUsersWhoRegisteredWithTheCode() throws Exception {
        ShopTesting.signInSeedUser();
        // What auth/register_v2.php keeps when Sari registers with BUDI01.
        server.shop().table("users").put(new JSONObject().put("id_user", "3").put("nama_user", "Sari Dewi")
                .put("email", "sari@example.com").put("status_email", "1").put("kode_referral", "REF3"));
        server.shop().table("referral").put(new JSONObject().put("id_referral", "1").put("id_user_ref", "1").put("id_user", "3")
                .put("nama_user", "Sari Dewi").put("id_android", "a1").put("komisi", 5000).put("tanggal", "2024-06-01 10:00:00"));
        ReferralActivity a = open();
        ReferralHistoryFragment history = (ReferralHistoryFragment) a.tabAdapter.fragments.get(1);
        ShopTesting.waitFor("the history", () -> history.getView() != null && ShopTesting.screen(history.historyList).contains("Sari Dewi"));
        // The screen text is passed as the failure message, so a wrong amount shows what was
        // listed.
        assertTrue(ShopTesting.screen(history.historyList).toString(), ShopTesting.screen(history.historyList).toString().contains("Rp5.000"));
        // The info tab counts the downline against the shop's maximum.
        assertTrue(ShopTesting.screen(info(a, "BUDI01").requireView()).contains("1 / 10"));
    }

    // ---- rules and error paths

    @Test
    public void aCustomCodeMustBeFree() throws Exception {
        ShopTesting.signInSeedUser();
        ReferralFragment f = info(open(), "BUDI01");
        // "andi02" upper-cases to ANDI02, the code Andi already holds, so the server refuses it.
        f.codeInput.setText("andi02");
        f.submitButton.performClick();
        ShopTesting.waitFor("the refusal", () -> "Kode referral sudah digunakan, silahkan masukkan kode yang lain.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves the seed user's code unchanged on the server.
        assertEquals("BUDI01", server.shop().user("1").optString("kode_referral"));
        // Too short a code is not sent at all.
        f.codeInput.setText("ab");
        // "ab" has two characters, under the three-character minimum, so the field shows an error
        // and no request is sent.
        f.submitButton.performClick();
        assertEquals("Kode Referral minimal 3 karakter", f.codeInput.getError().toString());
    }

    @Test
    public void aGuestIsAskedToSignInFirst() throws Exception {
        ReferralActivity a = open();
        // No one is signed in, so the latest dialog is the sign-in prompt that open() triggered.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShopTesting.texts(prompt.getWindow().getDecorView()).contains("Silahkan login atau daftar terlebih dulu"));
        // The negative button closes the screen; idle() runs the posted work before isFinishing is
        // read.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShopTesting.idle();
        assertTrue(a.isFinishing());
    }
}
