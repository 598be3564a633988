/*
 * Returns a field of the D5.d_2 module by providerId. Id 0 gives b as J_2, and any other id gives
 * c as wj.c_2, each passed to a.b_2.m before returning.
 */
package app.inappmessaging.di;

import Jj.J_2;

public final class DelegateProvider implements Km.a_2 {
  public final D5.d_2 module;

  public final int providerId;

  public DelegateProvider(D5.d_2 module, int providerId) {
    this.providerId = providerId;
    this.module = module;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          J_2 instance = (J_2) module.b;
          a.b_2.m(instance);
          return instance;
        }

      default:
        {
          wj.c_2 instance = (wj.c_2) module.c;
          a.b_2.m(instance);
          return instance;
        }
    }
  }
}
