/*
 * Tests WithdrawCash and WithdrawalReport as a customer reaches them. Each test creates its own
 * customer, and most give it an approved purchase so there is a balance, then a bank account
 * through saveBank or through UpdateBankDetails. The middle test keeps WithdrawCash's controller
 * so it can stop the screen while bank details are saved and then bring it back. The last test
 * checks the refusals in order: no bank, under 100, over the balance. It finally confirms through
 * paidneft that none of these refusals created a payout.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WithdrawCash and WithdrawalReport, as MyAccount opens them. */
public class WithdrawalTest extends AccountFixture {

    @Test
    public void aWithdrawalIsPaidAndShownInTheReport() throws Exception {
        JSONObject customer = newCustomer("Wanda", "");
        String code = customer.getString("customercode");
        // The bank account 40001111 is the key used later to find this customer's row in the
        // report.
        saveBank(customer.getInt("msrno"), "40001111");
        // The approved 10000 purchase provides the balance that the 150 withdrawal is taken from.
        approvedPurchase(code, "10000", unique("withdraw purchase"));
        signInCustomer(code, PASSWORD);

        WithdrawCash withdraw = launch(WithdrawCash.class);
        type(withdraw, R.id.txtAmount, "150");
        click(withdraw, R.id.btnSubmit);
        assertEquals("Withdrawal request submitted.", awaitDialog());

        WithdrawalReport report = launch(WithdrawalReport.class);
        RecyclerView rows = report.findViewById(R.id.rvMenu);
        // The report fills after opening, so the test waits for the row carrying the saved account
        // number.
        waitFor(() -> rowWith(rows, "40001111") != null);
        String row = screenText(rowWith(rows, "40001111"));
        // The row must show the account holder, the amount written as 150.0, and the NEFT payout
        // mode together.
        assertTrue(row, row.contains("Wanda Test") && row.contains("150.0") && row.contains("NEFT"));
    }

    /** The customer has no bank details, saves them from WithdrawCash's "Update", and comes back to withdraw. */
    @Test
    public void bankDetailsSavedFromItsUpdateLetTheWithdrawalGoThrough() throws Exception {
        String code = newCustomer("Nobank", "").getString("customercode");
        approvedPurchase(code, "10000", unique("no bank purchase"));
        signInCustomer(code, PASSWORD);
        MyAccount account = launch(MyAccount.class);
        // MyAccount's loading spinner must be gone before its card is clicked.
        awaitSpinnerGone();
        click(account, R.id.cvCashWithdraw);
        // Building WithdrawCash through a controller lets the test pause, stop and later restart
        // it, as if the customer had returned to it.
        ActivityController<WithdrawCash> withdraw = Robolectric.buildActivity(WithdrawCash.class, nextStarted(account)).setup();

        type(withdraw.get(), R.id.txtAmount, "150");
        click(withdraw.get(), R.id.btnSubmit);
        assertEquals("Please update bank details to activate wallet.", awaitDialog());
        // Pressing OK on this dialog starts UpdateBankDetails, whose intent is read next.
        pressOk();
        Intent update = nextStarted(withdraw.get());
        withdraw.pause().stop();
        UpdateBankDetails bank = launch(UpdateBankDetails.class, update);
        saveBankDetails(bank, 1, "Aminabad", "50002222", "SBIN0000456", "ABCPN1234K");
        // Confirms the saved-details dialog, after which the bank screen finishes.
        pressOk();
        waitFor(bank::isFinishing);

        // The restarted screen still holds the typed 150, so Submit is pressed again without
        // retyping; this time the newly saved bank lets the request go through.
        withdraw.restart().resume();
        click(withdraw.get(), R.id.btnSubmit);
        assertEquals("Withdrawal request submitted.", awaitDialog());
    }

    @Test
    public void amountsUnder100OverTheBalanceOrWithoutABankAccountAreRefused() throws Exception {
        JSONObject customer = newCustomer("Limits", "");
        String code = customer.getString("customercode");
        signInCustomer(code, PASSWORD);
        WithdrawCash withdraw = launch(WithdrawCash.class);
        type(withdraw, R.id.txtAmount, "150");
        click(withdraw, R.id.btnSubmit);
        // With no bank on file, the request is refused before the amount is judged.
        assertEquals("Please update bank details to activate wallet.", awaitDialog());

        saveBank(customer.getInt("msrno"), "60003333");
        // The customer signs in again after saveBank, so the session holds the new bank details.
        signInCustomer(code, PASSWORD);
        withdraw = launch(WithdrawCash.class);
        EditText amount = withdraw.findViewById(R.id.txtAmount);
        // 99 is below the 100 minimum.
        amount.setText("99");
        click(withdraw, R.id.btnSubmit);
        assertEquals("Enter atleast ₹100 to withdraw", amount.getError().toString());
        // 150 clears the minimum, but this customer has no purchase and so no balance, which gives
        // the insufficient-amount error.
        amount.setText("150");
        click(withdraw, R.id.btnSubmit);
        assertEquals("Insufficient amount to withdraw", amount.getError().toString());
        // An empty Data array from paidneft for this msrno shows that none of the refused attempts
        // recorded a payout.
        assertEquals(0, post("paidneft", "msrno", "" + customer.getInt("msrno")).getJSONArray("Data").length());
    }
}
