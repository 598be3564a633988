/*
 * Returns one of three Executor fields of the v_2 holder by providerId. Id 0 selects a, id 1
 * selects b, and every other value selects c. Each is passed to a.b_2.m before returning, and no
 * executor is created here.
 */
package app.inappmessaging.di;

import S4.v_2;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Km.a_2 {
  public final v_2 executors;

  public final int providerId;

  public ExecutorProvider(v_2 executors, int providerId) {
    this.providerId = providerId;
    this.executors = executors;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          Executor executor = (Executor) executors.a;
          a.b_2.m(executor);
          return executor;
        }

      case 1:
        {
          Executor executor = (Executor) executors.b;
          a.b_2.m(executor);
          return executor;
        }

      default:
        {
          Executor executor = (Executor) executors.c;
          a.b_2.m(executor);
          return executor;
        }
    }
  }
}
