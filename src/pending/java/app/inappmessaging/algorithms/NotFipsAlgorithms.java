/*
 * Holds a single d_2 algorithm constant as a public static field.
 */
package app.inappmessaging.algorithms;

import Hi.d_2;

import Ki.h_2;

public final class NotFipsAlgorithms implements h_2 {
  public static final d_2 algorithm = d_2.ALGORITHM_NOT_FIPS;
}
