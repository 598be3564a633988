// The rest of HoldingsFragment that waits for the holdings screen (transactions.HoldingsActivity: a coin's
// transactions, open orders, order and trade history in one portfolio), which is not in the tree. Goes back
// into HoldingsFragment once it compiles.

import com.fenmetix.crypto.transactions.HoldingsActivity;

// openHoldings(portfolioId, tab, accountType), after the analytics call:
        Intent intent = HoldingsActivity.Companion.createIntent(activity, mCoin, portfolioId, tab);
        startActivityForResult(intent, REQUEST_CODE_ADD_TRANSACTION);

// The one-manual-portfolio branch waits for the embedded transactions list (transactions.transactions.TransactionsFragment:
// its view model, type picker and the TransactionKt members it reads are not in the build).
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.transactions.transactions.TransactionsFragment;

// updateHoldings(...), between the empty branch and the rows branch:
        } else if (holdingsGroups.size() == 1 && holdingsGroups.get(0).isManual() && isAdded()) {
            mEmptyView.setVisibility(View.GONE);
            mAverageLayout.setVisibility(View.GONE);
            mContainer.setVisibility(View.GONE);
            mTransactionsContainer.setVisibility(View.VISIBLE);

            // The child fragment is reused when it is already attached, and only its data is
            // refreshed. commitAllowingStateLoss lets the server callback commit even after state
            // has been saved.
            TransactionsFragment transactionsFragment = (TransactionsFragment) getChildFragmentManager().findFragmentById(R.id.container);
            HoldingsGroup holdingsGroup = holdingsGroups.get(0);
            if (transactionsFragment == null) {
                transactionsFragment = TransactionsFragment.Companion.newInstance(mCoin, holdingsGroup.getPortfolioId(), PortfolioKt.Type.Companion.fromValue(holdingsGroup.getPortfolioType()), false);
                getChildFragmentManager().beginTransaction().replace(R.id.container, transactionsFragment).commitAllowingStateLoss();
            } else {
                transactionsFragment.updateView(holdingsGroup);
            }
        } else {
