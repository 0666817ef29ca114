package com.rennero.gocheck;

/**
 * Ids of the layouts' binding variables, as the kept binding classes use them: sorted by name,
 * from 1 (0 stands for all of them).
 */
public class BR {
  /**
   * A change notified with id 0 refreshes every variable of a binding at once, not just one.
   */
  public static final int _all = 0;

  /**
   * Binding classes refer to these numbers, so the ids must stay the same as the ones those
   * classes were built with.
   */
  public static final int cardDetails = 1;

  public static final int constants = 2;

  public static final int loyaltyCardDetail = 3;

  public static final int offerAndLoyaltyData = 4;

  public static final int offerNames = 5;

  public static final int offersStatus = 6;

  public static final int productCode = 7;

  public static final int productName = 8;

  public static final int scanCode = 9;

  public static final int sellingValue = 10;

  public static final int settingFragment = 11;
}
