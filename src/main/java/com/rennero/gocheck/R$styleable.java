/*
 * Attribute id array for the OtpView styleable, used when reading that view's styled attributes.
 */
package com.rennero.gocheck;

public final class R$styleable {
  public static final int[] OtpView = new int[] { 16843056, 16843090, 2130968852, 2130968853, 2130969003, 2130969046, 2130969048, 2130969056, 2130969065, 2130969072, 2130969166, 2130969169, 2130969589 };
}
