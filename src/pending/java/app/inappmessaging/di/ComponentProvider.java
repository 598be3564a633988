/*
 * Hands out parts of one Gj.e_2 by providerId. Id 0 returns its b field as Si.g_2 and id 1 its c
 * field as Pj.f_2, each passed to a.b_2.m first. Any other id builds a new V around b on every
 * call.
 */
package app.inappmessaging.di;

import Jj.V;

public final class ComponentProvider implements Km.a_2 {
  public final Gj.e_2 component;

  public final int providerId;

  public ComponentProvider(Gj.e_2 component, int providerId) {
    this.providerId = providerId;
    this.component = component;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      case 0:
        {
          Si.g_2 instance = (Si.g_2) component.b;
          a.b_2.m(instance);
          return instance;
        }

      case 1:
        {
          Pj.f_2 instance = (Pj.f_2) component.c;
          a.b_2.m(instance);
          return instance;
        }

      default:
        return new V((Si.g_2) component.b);
    }
  }
}
