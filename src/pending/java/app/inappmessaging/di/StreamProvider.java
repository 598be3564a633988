/*
 * For providerId 0, builds a BUFFER-mode n0_2 stream from the source wrapped in Kh.i_2 and calls
 * l() on it before returning. Other ids return source.b cast to F_2 after passing it to a.b_2.m.
 */
package app.inappmessaging.di;

import Jj.F_2;

import vm.n0_2;

public final class StreamProvider implements Km.a_2 {
  public final xq.h_2 source;

  public final int providerId;

  public StreamProvider(xq.h_2 source, int providerId) {
    this.providerId = providerId;
    this.source = source;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          n0_2 stream = lm.e_2.a(new Kh.i_2(source, 5), lm.a_2.BUFFER).h();
          stream.l();
          return stream;
        }

      default:
        {
          F_2 instance = (F_2) source.b;
          a.b_2.m(instance);
          return instance;
        }
    }
  }
}
