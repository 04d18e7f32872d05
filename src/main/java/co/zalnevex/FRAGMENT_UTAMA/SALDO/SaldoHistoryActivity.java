package co.zalnevex.FRAGMENT_UTAMA.SALDO;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.adapter.SaldoActionClickListener;
import co.zalnevex.R;

/**
 * The balance screen: balance, Top-up and Withdraw, links to the three detailed histories, and
 * the latest balance entries (tipe "saldo_history", one page). With the extra "cairkan" = 1 the withdraw
 * form opens at once.
 */
public class SaldoHistoryActivity extends SaldoHistorySingleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("tipe", "saldo_history");
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getIntExtra("cairkan", 0) == 1) {
            new SaldoActionClickListener(this, 1).onClick(balanceText);
        }
    }

    @Override
    public String getScreenTitle() {
        return "Riwayat " + app.util3.AppHelper.getSaldoName(this);
    }

    @Override
    public void buildViews() {
        super.buildViews();
        findViewById(R.id.saldoLinks).setVisibility(View.VISIBLE);
        openList(R.id.saldoRiwayatTopup, "riwayat_topup");
        openList(R.id.saldoCatatan, "catatan_saldo");
        openList(R.id.saldoPenarikan, "withdraw");
    }

    private void openList(int id, final String type) {
        findViewById(id).setOnClickListener(v -> {
            Intent intent = new Intent(this, SaldoHistorySingleActivity.class);
            intent.putExtra("tipe", type);
            startActivity(intent);
        });
    }

    @Override
    public int getEntryListType() {
        return 0;
    }

    /** Only the latest entries are shown here; the type 0 list has no loading row to page with. */
    @Override
    public void onResult(int resultCode, String message) {
        super.onResult(resultCode, message);
        lastPage = true;
    }
}
