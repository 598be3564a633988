/*
 * Builds one of two service objects from seven injected providers, chosen by providerId. Both
 * branches call get() on all seven providers in the same order before building anything, so every
 * dependency is resolved on each call. Branch 0 also turns the installation value into a
 * transport, wraps it in Kh.i_2 and passes it to E_2. The same field is cast to different types in
 * each branch, so an instance works only with providers that match its id.
 */
package app.inappmessaging.di;

import Eh.r_2;
import Eh.s_2;

import Jj.A_2;
import Jj.E_2;
import Jj.F_2;
import Jj.j_2;
import Jj.t_2;

import java.util.concurrent.Executor;

import zj.u_2;

public final class ServiceProvider implements Km.a_2 {
  public final Km.a_2 logProvider;

  public final Km.a_2 installationProvider;

  public final Km.a_2 clientProvider;

  public final Km.a_2 pipelineProvider;

  public final Km.a_2 cacheProvider;

  public final Km.a_2 timeoutProvider;

  public final Km.a_2 executorProvider;

  public final int providerId;

  /**
   * pipelineProvider and timeoutProvider must be passed as ComponentProvider and Kj.a_2
   * respectively, though both are stored as Km.a_2.
   */
  public ServiceProvider(
      Km.a_2 logProvider,
      Km.a_2 installationProvider,
      Km.a_2 clientProvider,
      ComponentProvider pipelineProvider,
      Km.a_2 cacheProvider,
      Kj.a_2 timeoutProvider,
      Km.a_2 executorProvider,
      int providerId) {
    this.logProvider = logProvider;
    this.installationProvider = installationProvider;
    this.clientProvider = clientProvider;
    this.pipelineProvider = pipelineProvider;
    this.cacheProvider = cacheProvider;
    this.timeoutProvider = timeoutProvider;
    this.executorProvider = executorProvider;
    this.providerId = providerId;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          Si.g_2 logValue = (Si.g_2) logProvider.get();
          Bh.g_2 installation = (Bh.g_2) installationProvider.get();
          Wi.d_2 clientState = (Wi.d_2) clientProvider.get();
          Pj.f_2 pipeline = (Pj.f_2) pipelineProvider.get();
          Mj.a_2 cacheValue = (Mj.a_2) cacheProvider.get();
          Jj.i_2 timeouts = (Jj.i_2) timeoutProvider.get();
          Executor executor = (Executor) executorProvider.get();
          // The t_2 built with 20 goes in as the third argument to the transport factory, next to
          // a Bh.c_2 made from the string "proto".
          t_2 transform = new t_2(20);
          // The installation value must be both Bh.g_2 and r_2, or this cast throws
          // ClassCastException.
          r_2 transportFactory = (r_2) installation;
          s_2 transport =
              transportFactory.a("FIREBASE_INAPPMESSAGING", new Bh.c_2("proto"), transform);
          // The argument order differs from the fetch order: the wrapped transport comes first,
          // then clientState and logValue.
          return new E_2(
              new Kh.i_2(transport, 6),
              clientState,
              logValue,
              pipeline,
              cacheValue,
              timeouts,
              executor);
        }

      default:
        {
          A_2 logValue = (A_2) logProvider.get();
          F_2 installation = (F_2) installationProvider.get();
          Jj.h_2 clientState = (Jj.h_2) clientProvider.get();
          Pj.f_2 pipeline = (Pj.f_2) pipelineProvider.get();
          j_2 cacheValue = (j_2) cacheProvider.get();
          Jj.i_2 timeouts = (Jj.i_2) timeoutProvider.get();
          Executor executor = (Executor) executorProvider.get();
          // This branch builds u_2 from five of the fetched values.
          return new u_2(logValue, pipeline, cacheValue, timeouts, executor);
        }
    }
  }
}
