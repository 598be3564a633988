// The rest of BuySellDialogFragment.onCreateView: the rows' clicks wait for dialogs.BuySellClickListener and
// listeners.AdvertiseClickListener (missing; they open the J17 buy/sell screens, still pending).
import dialogs.BuySellClickListener;
import listeners.AdvertiseClickListener;

                            // Buy uses code 0 and credit-card buy uses code 1 on the same listener
                            // type; sell goes through AdvertiseClickListener with code 10.
                            buyLayout.setOnClickListener(new BuySellClickListener(this, 0));
                            sellLayout.setOnClickListener(new AdvertiseClickListener(this, 10));
                            buyWithCreditCardLayout.setOnClickListener(new BuySellClickListener(this, 1));
