/*
 * Shows an AdditionalCoinList as a list of coin rows in a TopCoinsAdapter. The list is stored
 * under EXTRA_KEY_DYNAMIC_COINS in both the arguments and the saved state. onCreate restores it
 * from saved state, but onViewCreated overwrites it from the arguments whenever arguments exist.
 * Each coin is wrapped in a NewHomeCoinModel with the current currency symbol. A currency LiveData
 * observer that holds this fragment is registered for the view's lifecycle.
 */
package com.fenmetix.crypto.home.new_home.coins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.fenmetix.crypto.home.new_home.tabs.fragment.Hilt_NewHomeAdditionalCoinListFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.AdditionalCoinList;
import home.model.NewHomeCoinModel;
import com.fenmetix.crypto.portfolio.R;

import observers.CallbackObserver;

import java.util.ArrayList;
import java.util.Objects;

import topcoins.AdditionalCoinsCurrencyObserver;
import app.home.TopCoinsAdapter;

import bindings.FragmentNewHomeAdditionalCoinsBinding;

public final class NewHomeAdditionalCoinListFragment
    extends Hilt_NewHomeAdditionalCoinListFragment<FragmentNewHomeAdditionalCoinsBinding> {

  private static final String EXTRA_KEY_DYNAMIC_COINS = "EXTRA_KEY_DYNAMIC_COINS";

  public FragmentNewHomeAdditionalCoinsBinding binding;
  public TopCoinsAdapter coinAdapter;

  public AdditionalCoinList additionalCoins;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_KEY_DYNAMIC_COINS)) {
      additionalCoins = savedInstanceState.getParcelable(EXTRA_KEY_DYNAMIC_COINS);
    }
  }

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // It is inflated with no parent, so the container's layout params are not applied. The root
    // must be a RecyclerView for the cast below.
    View view = inflater.inflate(R.layout.fragment_new_home_additional_coins, null, false);
    Objects.requireNonNull(view, "rootView");
    RecyclerView rootView = (RecyclerView) view;
    // The single RecyclerView serves both as the binding's root and as its recyclerView field.
    binding = new FragmentNewHomeAdditionalCoinsBinding(rootView, rootView, 1);
    return binding.getRoot();
  }

  @Override
  public final void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves whatever list is current, including null.
    outState.putParcelable(EXTRA_KEY_DYNAMIC_COINS, additionalCoins);
  }

  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();
    // When arguments exist, they win over the restored state. If the key is missing,
    // Bundle.getParcelable returns null and clears the restored list.
    if (args != null) {
      additionalCoins = args.getParcelable(EXTRA_KEY_DYNAMIC_COINS);
    }

    UserSettings settings = UserSettings.get();
    coinAdapter = new TopCoinsAdapter(settings);
    RecyclerView recyclerView = binding.recyclerView;
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    recyclerView.setAdapter(coinAdapter);
    recyclerView.setHasFixedSize(true);
    // Stays null when there is no list or no coins, and that null is then passed to submitList.
    ArrayList<NewHomeCoinModel> coinModels = null;
    if (additionalCoins != null) {
      Iterable<Coin> coins = additionalCoins.getCoins();
      if (coins != null) {
        // collectionSizeOrDefault gives the size of a Collection, or 10 for any other Iterable. It
        // is only a capacity hint.
        coinModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coins, 10));
        for (Coin coin : coins) {
          // The symbol is read again for each coin, but it gives the same value within one pass.
          String currency = UserSettings.get().getCurrencySymbol();
          coinModels.add(new NewHomeCoinModel(coin, currency, false));
        }
      }
    }
    coinAdapter.submitList(coinModels);

    // Tied to the view lifecycle owner, so the observer is removed when the view is destroyed, not
    // the fragment.
    UserSettings.getCurrencyLiveData().observe(getViewLifecycleOwner(),
        new CallbackObserver<>(new AdditionalCoinsCurrencyObserver(this), 9));
  }

  public static final int initialCount = 0;
}
