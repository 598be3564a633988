/*
 * Has two modes chosen by providerId. Any non-zero id builds a new Jj.b_2 from a Wi.d_2 config. Id
 * 0 takes a Jj.b_2 from the delegate and returns the n0_2 stream in its b field, so that holder
 * has to come from a provider of the other mode.
 */
package app.inappmessaging.di;

import vm.n0_2;

public final class SessionHolderProvider implements Km.a_2 {
  public final Ml.c_2 module;

  public final Km.a_2 delegate;

  public final int providerId;

  public SessionHolderProvider(Ml.c_2 module, Km.a_2 delegate, int providerId) {
    this.providerId = providerId;
    this.module = module;
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          Jj.b_2 holder = (Jj.b_2) delegate.get();
          n0_2 stream = holder.b;
          a.b_2.m(stream);
          return stream;
        }

      default:
        {
          Wi.d_2 config = (Wi.d_2) delegate.get();
          return new Jj.b_2(config);
        }
    }
  }
}
