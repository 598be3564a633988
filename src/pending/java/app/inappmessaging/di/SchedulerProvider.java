/*
 * Returns a static scheduler by providerId without reading the stored module. Ids 0 and 1 read two
 * Hm.f_2 fields and pass them to a.b_2.m, and other ids read mm.b_2.a.
 */
package app.inappmessaging.di;

import lm.s_2;

public final class SchedulerProvider implements Km.a_2 {
  public final km.c_2 module;

  public final int providerId;

  public SchedulerProvider(km.c_2 module, int providerId) {
    this.providerId = providerId;
    this.module = module;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          s_2 scheduler = Hm.f_2.a;
          a.b_2.m(scheduler);
          return scheduler;
        }

      case 1:
        {
          s_2 scheduler = Hm.f_2.b;
          a.b_2.m(scheduler);
          return scheduler;
        }

      default:
        {
          mm.e_2 scheduler = mm.b_2.a;
          // This branch checks for null itself and throws a NullPointerException with a message
          // instead of returning null.
          if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
          }
          return scheduler;
        }
    }
  }
}
