/*
 * Builds a G_2 from the application and a fixed file name chosen by providerId. Ids 0 and 1 pick
 * two distinct names, and any other value, negatives included, falls to the third. The application
 * is fetched again from applicationProvider on every get(), so each call returns a new G_2.
 */
package app.inappmessaging.di;

import android.app.Application;

import Jj.G_2;

public final class CacheFileProvider implements Km.a_2 {
  public final ii.e_2 module;

  public final Km.a_2 applicationProvider;

  public final int providerId;

  public CacheFileProvider(ii.e_2 module, Km.a_2 applicationProvider, int providerId) {
    this.providerId = providerId;
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          Application application = (Application) applicationProvider.get();
          return new G_2(application, "fiam_eligible_campaigns_cache_file");
        }

      case 1:
        {
          Application application = (Application) applicationProvider.get();
          return new G_2(application, "fiam_impressions_store_file");
        }

      default:
        {
          Application application = (Application) applicationProvider.get();
          return new G_2(application, "rate_limit_store_file");
        }
    }
  }
}
