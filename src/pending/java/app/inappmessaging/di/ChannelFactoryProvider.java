/*
 * Builds one of two objects chosen by providerId. Id 0 assembles a Jj.h_2 that holds a collector
 * and an AtomicBoolean seeded from the module, and registers a callback on the registry. Any other
 * id wraps a channel in an interceptor and returns a p_2 stub carrying the wrapped channel and
 * blocking call options. Both providers and the holder are read on each get(), and the types they
 * must have differ by branch.
 */
package app.inappmessaging.di;

import Jj.V;

import Ol.d0_2;

import Zi.l;

import ij.v0_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ok.p_2;

public final class ChannelFactoryProvider implements Km.a_2 {
  public final Km.a_2 dataProvider;

  public final Km.a_2 statsProvider;

  public final Object holder;

  public final int providerId;

  public ChannelFactoryProvider(
      Object holder,
      Km.a_2 dataProvider,
      Km.a_2 statsProvider,
      int providerId) {
    this.providerId = providerId;
    this.dataProvider = dataProvider;
    this.statsProvider = statsProvider;
    this.holder = holder;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          V collector = (V) dataProvider.get();
          wj.c_2 component = (wj.c_2) statsProvider.get();
          Gj.e_2 module = (Gj.e_2) holder;
          Jj.h_2 state = new Jj.h_2();
          state.a = collector;
          // The flag copies h() from the module's b field once, at construction. Later changes at
          // that source do not reach it.
          state.b = new AtomicBoolean(((Si.g_2) module.b).h());
          B.e_2 callback = new B.e_2(21);
          l registry = (l) component;
          // Registration happens on every get() with id 0, so each call adds another callback.
          registry.a(registry.c, callback);
          return state;
        }

      default:
        {
          Ol.e_2 channel = (Ol.e_2) dataProvider.get();
          d0_2 metadata = (d0_2) statsProvider.get();
          // A one-element list, so the loop below applies exactly one wrapping layer.
          List<Ul.h_2> interceptors = Arrays.asList(new Ul.h_2[] {new Ul.h_2(metadata)});
          v0_2.v(channel, "channel");
          // Each interceptor wraps the channel built so far.
          for (Ul.h_2 interceptor : interceptors) {
            channel = new Ol.h_2(channel, interceptor);
          }
          Ol.d_2 callOptions = Ol.d_2.k.c(Ul.f_2.c, Ul.c_2.BLOCKING);
          Ul.a_2 stub = new p_2();
          v0_2.v(channel, "channel");
          stub.a = channel;
          stub.b = callOptions;
          return stub;
        }
    }
  }
}
